/*
 * Stand-in for Ketai's ketai.net.bluetooth.KetaiBluetooth, which no registry serves here: serial
 * links (RFCOMM) with the paired devices through android.bluetooth, in and out, each read on its
 * own thread and handed to the sketch's onBluetoothDataEvent(String address, byte[] data) on the
 * main thread.
 */
package ketai.net.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import processing.core.PApplet;

/**
 * Keeps serial RFCOMM sockets keyed by remote device. Incoming links come from a listening thread,
 * started by start() or after the enable request succeeds; outgoing links come from
 * connectToDeviceByName, which returns true before the connection is even tried. Each socket is
 * read on its own daemon thread, and every chunk is posted to the main looper and passed by
 * reflection to the sketch's onBluetoothDataEvent. When reading ends, or that method is absent,
 * the socket is closed and removed. A device without a name is listed as an empty string.
 */
public class KetaiBluetooth {
	static final UUID PORT_SERIE = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	static final int DEMANDE_ACTIVATION = 1;

	final PApplet sketch;
	final BluetoothAdapter adaptateur = BluetoothAdapter.getDefaultAdapter();
	final Handler principal = new Handler(Looper.getMainLooper());
	/** Connexions ouvertes, par appareil distant. */
	final Map<BluetoothDevice, BluetoothSocket> connexions = new ConcurrentHashMap<>();

	public KetaiBluetooth(PApplet sketch) {
		this.sketch = sketch;
	}

	/** Adaptateur éteint : demande à l'utilisateur de l'allumer ; allumé : attend les connexions. */
	public boolean start() {
		if (!adaptateur.isEnabled()) {
			sketch.getActivity().startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), DEMANDE_ACTIVATION);
			return false;
		}
		ecouter();
		return true;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == DEMANDE_ACTIVATION && resultCode == Activity.RESULT_OK) ecouter();
	}

	void ecouter() {
		tache(() -> {
			try {
				BluetoothServerSocket serveur = adaptateur.listenUsingRfcommWithServiceRecord("InstAvion", PORT_SERIE);
				while (true) {
					BluetoothSocket socket = serveur.accept();
					ouvrir(socket.getRemoteDevice(), socket);
				}
			} catch (IOException e) {
				// plus d'écoute
			}
		});
	}

	void ouvrir(BluetoothDevice appareil, BluetoothSocket socket) {
		String adresse = appareil.getAddress();
		connexions.put(appareil, socket);
		tache(() -> {
			byte[] tampon = new byte[1024];
			try {
				Method reception = sketch.getClass().getMethod("onBluetoothDataEvent", String.class, byte[].class);
				InputStream entree = socket.getInputStream();
				for (int n; (n = entree.read(tampon)) >= 0; ) {
					byte[] donnees = Arrays.copyOf(tampon, n);
					principal.post(() -> {
						try {
							reception.invoke(sketch, adresse, donnees);
						} catch (ReflectiveOperationException e) {
							throw new RuntimeException(e);
						}
					});
				}
			} catch (IOException | NoSuchMethodException e) {
				// lecture impossible : la connexion est fermée
			}
			fermer(appareil, socket);
		});
	}

	void fermer(BluetoothDevice appareil, BluetoothSocket socket) {
		connexions.remove(appareil, socket);
		try {
			socket.close();
		} catch (IOException e) {
			// déjà fermée
		}
	}

	static void tache(Runnable travail) {
		Thread fil = new Thread(travail);
		fil.setDaemon(true);
		fil.start();
	}

	BluetoothDevice appareil(String nom) {
		for (BluetoothDevice d : adaptateur.getBondedDevices()) if (nom.equals(d.getName())) return d;
		return null;
	}

	static String nom(BluetoothDevice d) {
		return d.getName() == null ? "" : d.getName();
	}

	public ArrayList<String> getPairedDeviceNames() {
		ArrayList<String> noms = new ArrayList<>();
		for (BluetoothDevice d : adaptateur.getBondedDevices()) noms.add(nom(d));
		return noms;
	}

	public ArrayList<String> getConnectedDeviceNames() {
		ArrayList<String> noms = new ArrayList<>();
		for (BluetoothDevice d : connexions.keySet()) noms.add(nom(d));
		return noms;
	}

	public String lookupAddressByName(String name) {
		BluetoothDevice d = appareil(name);
		return d == null ? null : d.getAddress();
	}

	/** Se connecte, sur un fil à part, à l'appareil appairé de ce nom s'il ne l'est pas déjà. */
	public boolean connectToDeviceByName(String name) {
		BluetoothDevice d = appareil(name);
		if (d == null || connexions.containsKey(d)) return false;
		tache(() -> {
			try {
				BluetoothSocket socket = d.createRfcommSocketToServiceRecord(PORT_SERIE);
				socket.connect();
				ouvrir(d, socket);
			} catch (IOException e) {
				// échec : reste non connecté
			}
		});
		return true;
	}

	BluetoothDevice connecte(String nom) {
		for (BluetoothDevice d : connexions.keySet()) if (nom(d).equals(nom)) return d;
		return null;
	}

	public boolean writeToDeviceName(String name, byte[] data) {
		BluetoothDevice d = connecte(name);
		if (d == null) return false;
		BluetoothSocket socket = connexions.get(d);
		try {
			socket.getOutputStream().write(data);
			return true;
		} catch (IOException e) {
			fermer(d, socket);
			return false;
		}
	}

	public void disconnectDevice(String name) {
		BluetoothDevice d = connecte(name);
		if (d != null) fermer(d, connexions.get(d));
	}
}
