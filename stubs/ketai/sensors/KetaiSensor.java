/*
 * Stand-in for Ketai's ketai.sensors.KetaiSensor, which no registry serves here: the
 * accelerometer, magnetic-field and orientation sensors through Android's SensorManager, each
 * event handed to the sketch's onAccelerometerEvent, onMagneticFieldEvent or onOrientationEvent.
 */
package ketai.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.lang.reflect.Method;
import java.util.HashMap;

import processing.core.PApplet;

public class KetaiSensor implements SensorEventListener {
	final PApplet sketch;
	final HashMap<Integer, Method> rappels = new HashMap<>();

	public KetaiSensor(PApplet sketch) {
		this.sketch = sketch;
	}

	@SuppressWarnings("deprecation")
	public void start() {
		SensorManager gestionnaire = (SensorManager) sketch.getActivity().getSystemService(Context.SENSOR_SERVICE);
		// Only these three sensors, and only callbacks with three floats, are looked for here.
		// Ketai also serves other sensors, such as gyroscope, light and proximity, and callbacks
		// that add a timestamp and accuracy.
		int[] types = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ORIENTATION};
		String[] noms = {"onAccelerometerEvent", "onMagneticFieldEvent", "onOrientationEvent"};
		for (int i = 0; i < types.length; i++) {
			Sensor capteur = gestionnaire.getDefaultSensor(types[i]);
			if (capteur == null) continue;
			try {
				rappels.put(types[i], sketch.getClass().getMethod(noms[i], float.class, float.class, float.class));
				gestionnaire.registerListener(this, capteur, SensorManager.SENSOR_DELAY_GAME);
			} catch (NoSuchMethodException e) {
				// le sketch n'écoute pas ce capteur
			}
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		Method rappel = rappels.get(event.sensor.getType());
		try {
			if (rappel != null) rappel.invoke(sketch, event.values[0], event.values[1], event.values[2]);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
