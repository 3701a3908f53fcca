/*
 * Starts the app the way the launcher does and checks the first screen after 1 s of frames, saving
 * it as target/ecran.png. A second test checks that tapping M before the first link check makes
 * the tablet master.
 */
package processing.test.instavionbis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/* Démarrage par l'intent du lanceur ; l'écran est écrit dans target/ecran.png */
public class DemarrageTest extends Banc {
	@Test
	public void laPage0SAfficheEnPaysage() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent lanceur = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails with ClassCastException if the manifest's launcher activity is not a MainActivity.
		Class<? extends MainActivity> classe = Class.forName(lanceur.getComponent().getClassName()).asSubclass(MainActivity.class);
		lancer(Robolectric.buildActivity(classe, lanceur).setup().get());
		images(1000);

		Bitmap ecran = ecran();
		// FileOutputStream throws if the target folder does not exist in the working directory.
		try (FileOutputStream png = new FileOutputStream("target/ecran.png")) {
			ecran.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activite.getRequestedOrientation());
		assertEquals(0, sketch.page);
		assertEquals(Color.rgb(150, 150, 150), ecran.getPixel(640, 104)); // collerette du grand instrument
		assertEquals(Color.rgb(255, 0, 0), ecran.getPixel(11, 29)); // bouton ? rouge
		assertEquals(Color.rgb(0, 100, 0), ecran.getPixel(11, 560)); // bouton > vert
	}

	@Test
	public void maitreDesLaPremiereSeconde() {
		lancer();
		images(300);
		toucher(1251, 771); // M, avant le premier contrôle des liaisons
		images(1000);
		assertTrue(sketch.MAITRE);
	}
}
