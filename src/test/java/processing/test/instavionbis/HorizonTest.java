/*
 * Gives the emulated device an accelerometer before launch, so that KetaiSensor.start finds it and
 * registers. It then sends readings through the shadow SensorManager and checks either the colour
 * drawn in the horizon or that page 7's right-hand instrument stays the same, pixel for pixel.
 */
package processing.test.instavionbis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/* L'horizon artificiel suit l'accéléromètre */
public class HorizonTest extends Banc {
	SensorManager capteurs = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	Sensor accelerometre = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

	@Before
	public void demarrer() {
		shadowOf(capteurs).addSensor(accelerometre);
		lancer();
		images(1000);
	}

	void accelerer(float x, float y, float z) {
		shadowOf(capteurs).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
			.setSensor(accelerometre).setValues(new float[] {x, y, z}).setTimestamp(1).build());
		images(500);
	}

	@Test
	public void cielEtTerreSelonLAssiette() {
		toucher(29, 560); // page 1
		toucher(1120, 133); // l'horizon devient l'instrument central
		// z = -10 and z = 10 are opposite attitudes; the pixel at (740,410) is expected to be sky
		// blue for the first and earth brown for the second.
		accelerer(0, 0, -10);
		assertEquals(Color.rgb(100, 150, 200), ecran().getPixel(740, 410));
		accelerer(0, 0, 10);
		assertEquals(Color.rgb(150, 80, 20), ecran().getPixel(740, 410));
	}

	/** L'instrument de droite de la page 7, peint sur un écran tout juste effacé. */
	int[] instrumentDeDroite() {
		toucher(29, 29); // ?
		images(500);
		// 580 × 800 pixels from x = 700, which is the right part of the 1280 × 800 screen.
		int[] p = zone(700, 0, 580, 800);
		toucher(29, 29); // R
		return p;
	}

	@Test
	public void lInclinaisonNeDeplacePasLInstrumentDeDroite() {
		sketch.inst[20] = 4; // l'horizon à gauche
		int[] aPlat = instrumentDeDroite();
		sketch.inclinaison = 30; // la page 7 ne relit pas l'accéléromètre
		assertArrayEquals(aPlat, instrumentDeDroite());
	}
}
