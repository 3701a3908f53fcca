/*
 * Stand-in for Processing-for-Android's processing.android.PFragment, which no registry serves
 * here: it hands a sketch to its activity and puts the sketch's view into a layout.
 */
package processing.android;

import android.app.Activity;
import android.view.ViewGroup;

import processing.core.PApplet;

public class PFragment {
	final PApplet sketch;

	public PFragment(PApplet sketch) {
		this.sketch = sketch;
	}

	public void setView(ViewGroup frame, Activity activity) {
		frame.addView(sketch.demarrer(activity));
	}
}
