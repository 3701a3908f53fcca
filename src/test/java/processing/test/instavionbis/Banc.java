package processing.test.instavionbis;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/* Banc d'essai : l'appli lancée sur une tablette en paysage, touchée et regardée comme à la main */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class Banc {
	MainActivity activite;
	InstAvionbis sketch;

	MainActivity lancer() {
		return lancer(Robolectric.buildActivity(MainActivity.class).setup().get());
	}

	MainActivity lancer(MainActivity a) {
		activite = a;
		sketch = a.sketch;
		return a;
	}

	/** Fait tourner le sketch ms millisecondes. */
	void images(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Attend, sans faire avancer les images, ce que font les fils du Bluetooth. */
	void attendre(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	View vue() {
		ViewGroup contenu = activite.findViewById(android.R.id.content);
		return ((ViewGroup) contenu.getChildAt(0)).getChildAt(0);
	}

	void doigt(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		vue().dispatchTouchEvent(e);
		e.recycle();
	}

	/** Une tape, puis quelques images pour que le sketch la traite. */
	void toucher(float x, float y) {
		doigt(MotionEvent.ACTION_DOWN, x, y);
		doigt(MotionEvent.ACTION_UP, x, y);
		images(200);
	}

	void glisser(float x1, float y1, float x2, float y2) {
		doigt(MotionEvent.ACTION_DOWN, x1, y1);
		doigt(MotionEvent.ACTION_MOVE, x2, y2);
		doigt(MotionEvent.ACTION_UP, x2, y2);
		images(200);
	}

	Bitmap ecran() {
		View v = vue();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	/** Les pixels d'une zone de l'écran. */
	int[] zone(int x, int y, int l, int h) {
		int[] p = new int[l * h];
		ecran().getPixels(p, 0, l, x, y, l, h);
		return p;
	}
}
