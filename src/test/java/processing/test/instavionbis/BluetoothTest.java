/*
 * Plays the app's Bluetooth peers with Robolectric shadows. appairer makes each peer a paired
 * device, and entrer connects it to the socket the app listens on. envoyer feeds bytes to the app,
 * and recu reads what the app wrote. KetaiBluetooth opens the listening socket on a thread of its
 * own, so AdaptateurEcoute captures it, and attendre waits for the stub's threads without moving
 * the frame clock.
 */
package processing.test.instavionbis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/* Les pairs Bluetooth (boîtier CDD, télécommande BAB, autres tablettes) joués par les ombres de Robolectric */
@Config(shadows = BluetoothTest.AdaptateurEcoute.class)
public class BluetoothTest extends Banc {
	/** Garde la prise d'écoute que l'appli ouvre, pour y faire entrer les pairs. */
	@Implements(BluetoothAdapter.class)
	public static class AdaptateurEcoute extends ShadowBluetoothAdapter {
		/**
		 * Volatile because KetaiBluetooth's listening thread writes it while entrer reads it on
		 * the test thread.
		 */
		static volatile BluetoothServerSocket serveur;

		@Implementation
		@Override
		protected BluetoothServerSocket listenUsingRfcommWithServiceRecord(String name, UUID uuid) throws IOException {
			return serveur = super.listenUsingRfcommWithServiceRecord(name, uuid);
		}
	}

	BluetoothAdapter adaptateur = BluetoothAdapter.getDefaultAdapter();
	/**
	 * Kept because setBondedDevices replaces the whole set: pairing CDD and then BAB leaves both
	 * bonded.
	 */
	HashSet<BluetoothDevice> appaires = new HashSet<>();

	@Before
	public void allumer() {
		// The field is static, so without this reset entrer could go ahead on a previous test's
		// socket before this app listens.
		AdaptateurEcoute.serveur = null;
		shadowOf(adaptateur).setEnabled(true);
	}

	BluetoothDevice appairer(String nom, String adresse) {
		BluetoothDevice d = adaptateur.getRemoteDevice(adresse);
		// Named on the shadow because the stub finds devices by name, both to connect and to
		// write.
		shadowOf(d).setName(nom);
		appaires.add(d);
		shadowOf(adaptateur).setBondedDevices(appaires);
		return d;
	}

	/** Le pair se connecte à l'appli, qui écoute. */
	BluetoothSocket entrer(BluetoothDevice d) throws InterruptedException {
		attendre(() -> AdaptateurEcoute.serveur != null);
		// The returned socket is the one accept() hands to the app; the test acts as the peer
		// through its shadow.
		BluetoothSocket s = shadowOf(AdaptateurEcoute.serveur).deviceConnected(d);
		attendre(() -> sketch.bt_CDD.getConnectedDeviceNames().contains(d.getName()));
		return s;
	}

	void envoyer(BluetoothSocket s, String message) throws IOException {
		shadowOf(s).getInputStreamFeeder().write(message.getBytes());
		shadowOf(s).getInputStreamFeeder().flush();
	}

	/** Ce que l'appli a écrit au pair depuis la dernière lecture. */
	String recu(BluetoothSocket s) throws IOException {
		InputStream sortie = shadowOf(s).getOutputStreamSink();
		byte[] octets = new byte[sortie.available()];
		sortie.read(octets);
		return new String(octets);
	}

	/** Fait tourner les images en vidant ce que l'appli écrit au pair, dont le tuyau est petit. */
	String images(long ms, BluetoothSocket pair) throws IOException {
		StringBuilder tout = new StringBuilder();
		// For example, ms = 1000 gives ten 100 ms slices, each followed by a read, so the pipe is
		// drained between frames.
		for (long t = 0; t < ms; t += 100) {
			images(100);
			tout.append(recu(pair));
		}
		return tout.toString();
	}

	@Test
	public void leMaitreRelaieLeBoitierEtLacheLesEsclavesMuets() throws Exception {
		BluetoothDevice cdd = appairer("CDD", "00:00:00:00:00:01");
		BluetoothDevice bab = appairer("BAB", "00:00:00:00:00:02");
		BluetoothDevice tab2 = appairer("TAB2", "00:00:00:00:00:03");
		lancer();
		BluetoothSocket boitier = entrer(cdd);
		entrer(bab);
		BluetoothSocket esclave = entrer(tab2);
		images(1000, esclave);
		assertTrue(sketch.MAITRE);

		envoyer(boitier, "1000/120/25/5000/35/90/30/40/25/150/160/170/180/600/610/620/630/\n");
		// attendre, not images, because the bytes reach the sketch through a post from the stub's
		// read thread. A 25 in the third field gives Vz 2.5, so that field is in tenths.
		attendre(() -> sketch.Vz == 2.5F);
		assertEquals(1000, sketch.altitude, 0);
		assertEquals(5000, sketch.regime);
		assertEquals(150, sketch.cht[0], 0);
		assertEquals(630, sketch.egt[3], 0);
		// The relay to TAB2 reformats the fields: decimals gain .0, the fourth, seventh and eighth
		// fields stay integers, and the third stays in tenths (25.0).
		assertTrue(images(200, esclave).contains("1000.0/120.0/25.0/5000/35.0/90.0/30/40/25.0/150.0/160.0/170.0/180.0/600.0/610.0/620.0/630.0/\n"));

		// s = 0, 2, ..., 10 gives six rounds of 2 s, 12 s in which TAB2 answers OK and each answer
		// brings shakehand back to 0.
		for (int s = 0; s < 12; s += 2) {
			images(2000, esclave);
			envoyer(esclave, "OK");
			attendre(() -> sketch.shakehand == 0);
		}
		assertTrue(sketch.bt_CDD.getConnectedDeviceNames().contains("TAB2"));
		int muet = 0; // secondes de silence, jusqu'à ce que le maître lâche TAB2 (il le rappellera ensuite)
		while (muet < 15 && sketch.bt_CDD.getConnectedDeviceNames().contains("TAB2")) {
			images(1000, esclave);
			muet++;
		}
		// TAB2 is still connected after 10 silent seconds and gone during the 11th; the cap of 15
		// ends the loop if it never drops.
		assertEquals(11, muet);
		assertTrue(sketch.bt_CDD.getConnectedDeviceNames().contains("CDD"));
	}

	@Test
	public void lEsclavePrendLesValeursDuMaitreEtRepondOK() throws Exception {
		BluetoothDevice tab1 = appairer("TAB1", "00:00:00:00:00:04");
		lancer();
		BluetoothSocket maitre = entrer(tab1);
		images(1000, maitre);
		assertFalse(sketch.MAITRE);

		envoyer(maitre, "500.0/90.0/-15.0/2400/30.0/80.0/12/14/20.0/110.0/120.0/130.0/140.0/500.0/510.0/520.0/530.0/\n");
		attendre(() -> sketch.regime == 2400);
		assertEquals(-1.5F, sketch.Vz, 0.001);
		assertEquals(110, sketch.cht[0], 0);
		assertTrue(images(200, maitre).contains("OK"));
	}

	@Test
	public void laTelecommandeTourneLesPages() throws Exception {
		BluetoothDevice bab = appairer("BAB", "00:00:00:00:00:02");
		lancer();
		BluetoothSocket telecommande = entrer(bab);
		images(1000);
		envoyer(telecommande, "4");
		// The test expects page 3 as soon as the 4 is handled, then page 4 after 100 ms more of
		// frames.
		attendre(() -> sketch.page == 3);
		images(100);
		assertEquals(4, sketch.page);
	}

	@Test
	public void leControleDesLiaisonsConnecteUnAppareilAppaire() throws Exception {
		BluetoothDevice cdd = appairer("CDD", "00:00:00:00:00:01");
		appairer("TAB2", "00:00:00:00:00:03");
		lancer();
		entrer(cdd);
		images(1000);
		// Nothing here connects TAB2, so this passes only if the app itself connects out to it
		// from the paired devices.
		attendre(() -> sketch.bt_CDD.getConnectedDeviceNames().contains("TAB2"));
	}

	@Test
	public void laMaquetteEstVerteAvecLeBoitierSeul() throws Exception {
		BluetoothDevice cdd = appairer("CDD", "00:00:00:00:00:01");
		lancer();
		entrer(cdd);
		images(1000);
		toucher(1120, 400); // le conservateur de cap devient l'instrument central
		images(500);
		Bitmap ecran = ecran();
		boolean vert = false;
		// Looks in the 200 px square around the screen centre for any pixel with green above 200
		// and red and blue below 100.
		for (int x = 540; x < 740; x++)
			for (int y = 300; y < 500; y++) {
				int p = ecran.getPixel(x, y);
				vert |= Color.green(p) > 200 && Color.red(p) < 100 && Color.blue(p) < 100;
			}
		assertTrue(vert);
	}

	@Test
	public void laDemandeDActivationDemarreLEcoute() throws Exception {
		shadowOf(adaptateur).setEnabled(false);
		BluetoothDevice tab2 = appairer("TAB2", "00:00:00:00:00:03");
		lancer();
		Intent demande = shadowOf(activite).getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, demande.getAction());
		assertNull(AdaptateurEcoute.serveur);

		shadowOf(adaptateur).setEnabled(true);
		// The result goes through MainActivity.onActivityResult to the sketch. The adapter is
		// switched on first, as if the user had accepted; entrer succeeds only once listening
		// starts.
		shadowOf(activite).receiveResult(demande, Activity.RESULT_OK, null);
		entrer(tab2);
	}
}
