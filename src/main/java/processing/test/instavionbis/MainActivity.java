/*
 * Puts the InstAvionbis sketch on screen: onCreate gives the activity an empty FrameLayout, and
 * PFragment fills it with the sketch's view.
 */
package processing.test.instavionbis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import processing.android.PFragment;

/* Démarrage : crée le sketch et le confie au moteur Processing */
public class MainActivity extends Activity {
	InstAvionbis sketch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout frame = new FrameLayout(this);
		setContentView(frame);
		sketch = new InstAvionbis();
		new PFragment(sketch).setView(frame, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The sketch needs these results, for example the answer to its Bluetooth enable request.
		sketch.onActivityResult(requestCode, resultCode, data);
	}
}
