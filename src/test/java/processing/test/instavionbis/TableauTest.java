/*
 * Drives the dashboard as a finger would, with taps, drags and two-finger presses at fixed screen
 * points, and checks the sketch's fields or the pixels drawn.
 */
package processing.test.instavionbis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToneGenerator;

/* Les gestes sur le tableau de bord (écran 1280x800 : centre 640,400 ; petits instruments en x 160 et 1120, y 133, 400, 666) */
public class TableauTest extends Banc {
	/**
	 * Each test starts from page 0 after 1 s of frames.
	 */
	@Before
	public void demarrer() {
		lancer();
		images(1000);
	}

	@Test
	public void altimetre() {
		// Each tap on the centre moves UNITE_ALTI on by one: 1, then 2, then back to 0.
		toucher(640, 400);
		assertEquals(1, sketch.UNITE_ALTI);
		toucher(640, 400);
		assertEquals(2, sketch.UNITE_ALTI);
		toucher(640, 400);
		assertEquals(0, sketch.UNITE_ALTI);

		images(500);
		int[] avant = zone(758, 373, 119, 54); // la boîte du QNH
		// After one upward drag QNH is 1019; each downward drag then takes one off, from 1019 to
		// 1017.
		glisser(640, 700, 640, 450);
		assertEquals(1019, sketch.QNH);
		images(500);
		assertFalse(Arrays.equals(avant, zone(758, 373, 119, 54)));
		glisser(640, 450, 640, 700);
		glisser(640, 450, 640, 700);
		assertEquals(1017, sketch.QNH);
	}

	@Test
	public void badin() {
		toucher(160, 400);
		assertEquals(2, sketch.inst[0]);
		toucher(640, 400);
		assertEquals(1, sketch.UNITE_BADIN);
	}

	@Test
	public void vario() {
		toucher(160, 666);
		assertEquals(3, sketch.inst[0]);
		// Longer drags make bigger steps: 250 px up gives 10.1, then 650 px up adds 1.0 to reach
		// 11.1, and 250 px down takes 0.1 off, giving 11.0.
		glisser(640, 700, 640, 450);
		assertEquals(10.1F, sketch.Vz, 0.001);
		glisser(640, 750, 640, 100);
		assertEquals(11.1F, sketch.Vz, 0.001);
		glisser(640, 100, 640, 350);
		assertEquals(11.0F, sketch.Vz, 0.001);
		toucher(640, 400);
		assertEquals(1, sketch.UNITE_VARIO);
	}

	/**
	 * Builds one event with nombre pointers at x = 500, 600, ... and y = 700. For nombre = 2,
	 * pointer index 1 is shifted into the action, so ACTION_POINTER_DOWN names the second finger.
	 */
	void doigts(int action, int nombre) {
		MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[nombre];
		MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[nombre];
		for (int i = 0; i < nombre; i++) {
			p[i] = new MotionEvent.PointerProperties();
			p[i].id = i;
			c[i] = new MotionEvent.PointerCoords();
			c[i].x = 500 + 100 * i;
			c[i].y = 700;
		}
		long t = SystemClock.uptimeMillis();
		vue().dispatchTouchEvent(MotionEvent.obtain(t, t, action | ((nombre - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT), nombre, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void horlogeEtChronometre() throws Exception {
		toucher(1120, 133);
		assertEquals(0, sketch.inst[0]);
		toucher(640, 400);
		assertTrue(sketch.START);
		// Both clocks move: images advances the looper's clock and sleep advances the real one,
		// 100 ms each per turn.
		for (int i = 0; i < 25; i++) { // au moins 2,5 s à la pendule
			images(100);
			Thread.sleep(100);
		}
		toucher(640, 400);
		assertFalse(sketch.START);
		assertTrue(sketch.cumul_sec >= 2 && sketch.cumul_sec <= 5);

		doigts(MotionEvent.ACTION_DOWN, 1);
		doigts(MotionEvent.ACTION_POINTER_DOWN, 2);
		// Two fingers held for 300 ms of frames reset cumul_sec and sound a beep on the sketch's
		// ToneGenerator.
		images(300);
		doigts(MotionEvent.ACTION_POINTER_UP, 2);
		doigts(MotionEvent.ACTION_UP, 1);
		assertEquals(0, sketch.cumul_sec);
		ShadowToneGenerator bip = Shadow.extract(sketch.beep);
		assertFalse(bip.getPlayedTones().isEmpty());

		glisser(640, 700, 640, 450);
		assertTrue(sketch.NUMERIQUE);
		glisser(640, 450, 640, 700);
		assertFalse(sketch.NUMERIQUE);
	}

	@Test
	public void reservoirGaucheEnAlarme() {
		toucher(1120, 666);
		assertEquals(6, sketch.inst[0]);
		images(500);
		assertNotEquals(Color.rgb(255, 0, 0), ecran().getPixel(590, 360));
		// Setting the left tank to the alarm level turns the pixel at (590,360) red within 500 ms.
		sketch.ess_g = sketch.ALARM_ESSENCE;
		images(500);
		assertEquals(Color.rgb(255, 0, 0), ecran().getPixel(590, 360));
	}

	@Test
	public void pages() {
		toucher(29, 560); // >
		assertEquals(1, sketch.page);
		toucher(29, 771); // <
		// The second < finds page 0 and leaves it there; likewise, nine right swipes stop at page
		// 7.
		toucher(29, 771);
		assertEquals(0, sketch.page);
		for (int i = 0; i < 9; i++) glisser(400, 700, 900, 700);
		assertEquals(7, sketch.page);
		glisser(900, 700, 400, 700);
		assertEquals(6, sketch.page);
	}

	@Test
	public void reglages() {
		for (int i = 0; i < 3; i++) toucher(29, 560);
		toucher(603, 240); // + Vitesse max
		assertEquals(350, sketch.MAX_VITESSE);
		toucher(29, 560);
		toucher(189, 360); // - Réservoirs
		toucher(189, 360);
		assertEquals(1, sketch.NB_RESERVOIRS);
		toucher(29, 560);
		// Five taps on each button show NB_CHT held between 1 and 4.
		for (int i = 0; i < 5; i++) toucher(189, 100); // - Nombre CHT
		assertEquals(1, sketch.NB_CHT);
		for (int i = 0; i < 5; i++) toucher(603, 100);
		assertEquals(4, sketch.NB_CHT);
	}

	@Test
	public void pageDouble() {
		toucher(29, 29); // ?
		assertEquals(7, sketch.page);
		toucher(320, 400);
		assertEquals(2, sketch.inst[20]);
		toucher(960, 400);
		assertEquals(3, sketch.inst[21]);
		// Five more taps on the left half take inst[20] from 2 back to 0.
		for (int i = 0; i < 5; i++) toucher(320, 400);
		assertEquals(0, sketch.inst[20]);
		toucher(29, 29); // R
		assertEquals(0, sketch.page);
	}

	@Test
	public void maitreEtSimulation() {
		// S is ignored while the tablet is a slave, so regime stays 0.
		toucher(1251, 29); // S sur un esclave : rien ne bouge
		images(500);
		assertEquals(0, sketch.regime);
		toucher(1251, 771); // M
		assertTrue(sketch.MAITRE);
		images(2000);
		assertTrue(sketch.regime > 0);
		assertTrue(sketch.altitude > 0);
		assertNotEquals(0, sketch.cap);
		toucher(1251, 771);
		assertFalse(sketch.MAITRE);
	}
}
