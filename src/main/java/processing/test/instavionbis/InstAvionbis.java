/*
 * Draws a full-screen set of aircraft gauges on an Android device and exchanges their readings
 * with other devices over Bluetooth through KetaiBluetooth. The gauges are a clock with stopwatch,
 * altimeter, airspeed indicator, variometer, artificial horizon, heading rose and an RPM dial with
 * engine and fuel bars. setup sizes everything from the screen through dimensions and reduction.
 * Each frame, draw first handles the pending event code set by touch or Bluetooth callbacks, and
 * polls Bluetooth connections once per FPS frames. It then draws either one gauge slot chosen by
 * the rotating boucle counter or a settings or twin page, optionally advances simulated values,
 * and lets maj_valeurs send data or a handshake. The inst array maps slot numbers to gauge kinds.
 * cX and cY give slot centres in the coordinate space left by colerette's scale. All drawing
 * methods share the fields cx and cy and Processing's current transform, which Processing resets
 * at the start of each frame.
 */
package processing.test.instavionbis;

import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.media.ToneGenerator;
import android.os.Bundle;

import java.util.ArrayList;

import ketai.net.bluetooth.KetaiBluetooth;
import ketai.sensors.KetaiSensor;

import processing.core.PApplet;
import processing.core.PFont;

/* Instruments d'Avions */
public class InstAvionbis extends PApplet {
	/**
	 * Palette indexes understood only by colore and bouton's switches (1 red through 9 light
	 * grey), not RGB values.
	 */
	int ROUGE = 1, ORANGE = 2, BLEU = 3, VERT = 4, BLANC = 5, NOIR = 6, JAUNE = 7, GRIS = 8, GRISCLAIR = 9;
	/**
	 * Real packed colours from color(); BT_connexion assigns one of them to MAQUETTE to show which
	 * peers are linked.
	 */
	int BLACK = color(50, 50, 50), RED = color(255, 0, 0), YELLOW = color(255, 255, 0);
	int GREEN = color(0, 255, 0), BLUE = color(0, 0, 255), PURPLE = color(255, 0, 255);
	int CYAN = color(0, 255, 255), WHITE = color(255, 255, 255);
	/**
	 * Stroke colour of the plane silhouette in the heading gauge, so the connection state is
	 * visible on that gauge.
	 */
	int MAQUETTE = BLACK;
	// Variables globales
	int FREQ = 100; /* Fréquence en millisecondes de rafraichissement des instruments */
	float PASINCL = 1, PASINCID = 5; /* variations incidence et inclinaison */
	/**
	 * Toggled by event 12; simulated values advance in draw only while SIMU and MAITRE are both
	 * true.
	 */
	boolean SIMU = false;  /* MODE SIMULATION */
	/**
	 * When true this device transmits instrument records, otherwise it only sends the handshake;
	 * BT_connexion sets it once a paired device named CDD exists, and event 16 toggles it.
	 */
	boolean  MAITRE = false;  /* MODE MAITRE ou ESCLAVE */
	boolean MASTER = true ;   /* Définit si on utilise l'appli pour un maître ou un esclave */
	boolean SLAVE = false ;
	boolean BEEP = true;
	/**
	 * CONNECT is true while at least one device is connected, which stops buttons being drawn;
	 * LIST_CONNECT becomes true after the first poll and gates the handshake.
	 */
	boolean CONNECT = false, LIST_CONNECT = false; // Statuts liaisons BT
	int COUL_FOND = 0;
	/**
	 * Overwritten in setup with a screen-scaled value.
	 */
	int DECALAGE_MARQUE = 160; // Décalage marque /centre instrument
	int PAS = 1, PAS_CAP = 2, PAS_MOTEUR = 50; /* PARAMETRES D'INCREMENTATION */
	// PARAMETRES INTERFACE GRAPHIQUE
	float HAUT_RET = 75;
	int  INCLINAISON = 60;
	/**
	 * Pages 0 to 2 show gauges, 3 to 6 are settings screens and 7 is the two-gauge view; page
	 * changes are clamped to 0..MAX_PAGES.
	 */
	int MAX_PAGES = 7, ENTOURAGE = 20, COUL_ENTOUR = 150, FOND = 0;
	/**
	 * Slider spacing, thickness and index length; setup replaces these with screen-scaled values.
	 */
	int INTERSLIDER = 40, EPAISLIDER = 50, INDEXSLIDER = 10;
	// PARAMETRES INSTRUMENTS
	int UNITE_BADIN = 0;
	/**
	 * Major and minor tick spacing of the airspeed scale, and its start angle in degrees clockwise
	 * from the top.
	 */
	int PAS_BADIN_G = 50, PAS_BADIN_P = 10, ANGLE_DEBUT_VITESSE = 0;
	/**
	 * MAX_VITESSE speed units are spread over MAX_ANGLE_VITESSE degrees; with both at 300 the dial
	 * turns one degree per unit.
	 */
	int MAX_ANGLE_VITESSE = 300, MAX_VITESSE = 300;
	/**
	 * Band limits and VNE in the same speed units as vitesse; the settings page adjusts them in
	 * steps of 5.
	 */
	int MIN_VOLETS = 80, MAX_VOLETS = 140, MIN_VNO = 200, MAX_VNO = 260, MIN_LISSE=90, MAX_LISSE=200, VNE = 260;

	/**
	 * A start angle of 180 puts altimeter zero at the bottom of the dial; any other value puts it
	 * at the top. UNITE_ALTI 0 is feet, 1 metres, 2 flight level and other values apply the QNH
	 * correction.
	 */
	int ANGLE_DEBUT_ALTI = 180, UNITE_ALTI = 0;
	//PARAMETRES AFFICHAGE
	int FPS = 50; // FramePerSeconds
	boolean START = false;
	boolean NUMERIQUE = false;
	int MILIEU_HOR = 110; /* définit où se croisent le plan & l'horizon/2 */
	/**
	 * Vertical-speed step for a short vertical swipe; a long swipe applies ten times this.
	 */
	float PAS_VARIO = 0.1F;
	/**
	 * Variometer labels: NB_ECHELLE_VARIO labels per side, with angular spacing derived from
	 * MAX_ECHELLE_VARIO in vario.
	 */
	int MAX_ECHELLE_VARIO = 10, NB_ECHELLE_VARIO = 3;
	int UNITE_VARIO = 0;
	// PARAMETRES MOTEUR
	int MAX_ANGLE_RPM = 220;
	boolean PRIORITE_MOTEUR = true; // Priorité affichage jauges vs vario/conservateur
	/**
	 * Engine limits used by the cylinder, oil and fuel bars; the settings handlers keep NB_CHT and
	 * NB_EGT within 1..4 to match the four-element arrays.
	 */
	int NB_EGT = 4, MAX_EGT = 800, ALARM_EGT = 700;
	int NB_CHT = 4, MAX_CHT = 300, ALARM_CHT = 250, MIN_CHT = 100;
	float MAX_P_HUILE = 6, MIN_P_HUILE = 2, ALARM_P_HUILE = 4;
	int MIN_T_HUILE = 40, ALARM_T_HUILE = 130, MAX_T_HUILE = 150;
	float ALARM_MAX_P_ESSENCE = 5, ALARM_MIN_P_ESSENCE = 2, MAX_P_ESSENCE = 6;
	int NB_RESERVOIRS = 2, ALARM_ESSENCE = 15, MAX_RESERVOIR = 50;
	int MAX_CPTE_TOURS = 7000, MAX_REGIME = 5800;
	int MAX_REGIME_ALARM = 5400, MIN_REGIME_ALARM = 1500;
	// VARIABLES BLUETOOTH
	KetaiBluetooth bt_CDD;
	UsbManager mUsbManager;

	/**
	 * Name lists refreshed by BT_connexion; the names CDD and BAB get special treatment there and
	 * in onBluetoothDataEvent.
	 */
	ArrayList<String> devices, connected = new ArrayList<String>();
	/**
	 * shakehand counts polls since the last useful packet; old cycles 0..9 so maj_valeurs sends on
	 * every fifth frame.
	 */
	int shakehand = 0, old = 0, old_mil = 0;// compteurs pour le Bluetooth
	String MsgBT;
	ToneGenerator beep;
	KetaiSensor sensor;
	// VARIABLES GLOBALES
	int[] inst = new int[50];
	/**
	 * boucle is the slot drawn this frame; event holds a pending action code (0 none, 1 twin page,
	 * 2 next, 3 previous, 12 simulation, 16 master, 20-39 settings minus/plus).
	 */
	int boucle, event=0, X1 = 0, X2 = 0, Y1 = 0, Y2 = 0;
	/**
	 * False right after a page change so Affiche_page draws its panel frame once; Affiche_page
	 * sets it true at the end.
	 */
	boolean flag = false;
	/**
	 * Centre of the gauge being drawn; reticule, aiguilles, colerette and the engine bars all read
	 * these shared fields, so each gauge sets them first.
	 */
	int cx, cy, cxb, cyb;
	/**
	 * Half of the square area each large gauge occupies, in unscaled pixels.
	 */
	int bigradius;
	/**
	 * Scale factors for small slots: ratio for slots 1-6 and 8-13, ratio4 for slots 14 and up.
	 */
	float ratio;
	float ratio4;
	int TAILLE1, TAILLE2, TAILLE3;
	String intitule = "";
	int cap, index;
	/**
	 * Slot centres expressed in the scaled coordinate space, so that after colerette's scale they
	 * land on the intended screen point.
	 */
	int[] cX = new int[50], cY = new int[50];
	float reticule_radius;
	/**
	 * Anchor points for the engine bar columns drawn under the RPM dial.
	 */
	int cXBM[] = new int[20], cYBM[] = new int[20];
	/**
	 * QNH in hPa, changed by vertical swipes on the altimeter; the cumul_* fields are the
	 * stopwatch, advanced when second() differs from old_sec.
	 */
	int QNH = 1018, old_sec = 0, cumul_sec = 0, cumul_min = 0, cumul_heu = 0; // variables décalage instruments
	// VARIABLES D'ENTREE
	float altitude, accX, accY, accZ; // altitude en mètres
	float vitesse;
	float  magX, magY, magZ, penteX, penteY, penteZ;
	/**
	 * Screen scale relative to a 1080-pixel reference square; reduction multiplies by it.
	 */
	float reduc; // rapport multiplicatif d'homothétie
	// VARIABLES 3D
	float inclinaison, incidence;
	// Diamètre des instruments
	float InstDiameter;
	// VARIABLES HORIZON
	float diametre_ext, diametre_int;
	// VARIABLES BADIN
	float vitradius, arcradius, originebadin;
	// VARIABLES VARIO
	float varioradius, indexradius;
	// VARIABLES ALTIMETRE
	float uniteradius, centaineradius, originealt;
	int haut_trait1, haut_trait2, haut_trait3, ep_trait1, ep_trait2, ep_trait3;
	// VARIABLES HORLOGE & REGLES
	float secondsRadius, minutesRadius, hoursRadius;
	float regradius;
	// VARIABLES COMPTE-TOURS
	float originecpte;
	// Page affichée
	int page =0;
	// VARIABLES MOTEUR
	int regime;
	/**
	 * Vertical speed; in simulation it is also integrated into altitude every frame.
	 */
	float Vz = 10;
	/**
	 * Heading step applied by the simulation.
	 */
	int inccap = 1;
	float p_huile=3.5F, t_huile=115.0F;
	int ess_g = 18, ess_d = 23;
	float press_ess = 2.5F;
	/**
	 * One reading per cylinder, four cylinders at most; filled from the Bluetooth record.
	 */
	float cht[] , egt[];
	/**
	 * cXI/cYI are tap targets of the small gauges; cXB/cYB are button centres, with 20-29 the
	 * minus and 30-39 the plus buttons of the settings pages.
	 */
	int[] cXI = new int[20], cYI = new int[20], cXB = new int[40], cYB=new int[40]; /* cX position des instruments / cXI position texte Instruments / cXB position des boutons */
	/**
	 * action gives the event code a button raises when tapped; but_valide marks buttons currently
	 * drawn, since mousePressed only accepts those.
	 */
	int[] action = new int[40]; /* Décrit l'action associée au bouton pressé */
	boolean but_valide[] = new boolean [40];
	/**
	 * Gives the cylinder arrays a spread of starting readings so the bars show something before
	 * Bluetooth data or the simulation updates them.
	 */
	public InstAvionbis() {
		cht = new float[4];
		egt = new float[4];
		cht[0] = 40.0F;
		cht[1] = 120.0F;
		cht[2] = 170.0F;
		cht[3] = 260.0F;

		egt[0] = 350.0F;
		egt[1] = 450.0F;
		egt[2] = 750.0F;
		egt[3] = 500.0F;
	}

	public void setup() {
		orientation(PApplet.LANDSCAPE);
		// Gauges are drawn one slot per frame, so this also sets how fast a full page is
		// refreshed.
		frameRate(FPS);// fréquence de rafraichissement 
		
		// The Ketai callbacks onAccelerometerEvent, onOrientationEvent and onMagneticFieldEvent
		// fill the sensor fields from here on.
		sensor = new KetaiSensor(this);// instancie l'objet capteur de type KetaiSensor
		sensor.start(); // active les capteurs -> Callback onAccelerometerEvent
		
		// Must run before any use of bigradius or reduction, since it computes reduc and bigradius
		// from the screen size.
		dimensions(5); // Fonction qui définit les positions des instruments
		init_inst(); // Positionne les instruments à leur valeur de départ dans la matrice inst[]
		// paramètres instruments
		InstDiameter = bigradius * 1.85F; // définit taille des instruments

		reticule_radius = bigradius * 0.85F;
		strokeCap(SQUARE);
		colorMode(RGB);
		
		PFont MsgFont;// crée la fonte PFont
		MsgFont = createFont("andalemo.ttf", 36);
		textFont(MsgFont);// utilise la fonte
		colorMode(RGB, 255);
		
		background(COUL_FOND);// définit la couleur de fond


		// Recomputed now that reduc is known; on a 1920x1080 screen mini is min(960, 1080) = 960,
		// reduc is 0.888 and TAILLE1 becomes 62.
		TAILLE1 = reduction(70);
		TAILLE2 = reduction(50);
		TAILLE3 = reduction(35);
		DECALAGE_MARQUE = reduction(140);
		HAUT_RET = reduction(75) ;
		ENTOURAGE = reduction(10);
		INTERSLIDER= reduction(35);
		EPAISLIDER = reduction(45);
		INDEXSLIDER = reduction(10);
		MsgBT="0";
		// Tone generator used for the beep when the stopwatch is reset in horloge.
		beep = new ToneGenerator(1, 500);
		// Relies on bt_CDD having been created in onCreate.
		bt_CDD.start(); // démarre l'interface bluetooth
	}   

	public void draw() {
		// Touch and Bluetooth callbacks only store an event code; handling it here keeps page and
		// setting changes on the drawing thread.
		if (event>0) traiter_event() ;

		// Bluetooth polling runs once every FPS frames, about once a second at 50 fps.
		if (frameCount % FPS == 0) BT_connexion() ;

		// Pages 3 to 7 are drawn by Affiche_page; gauge pages are drawn below, one slot per frame.
		if (page>2) Affiche_page();

		if (!CONNECT) dessin_boutons(); 
		// boucle walks the current page's seven slots: on page 1 it runs 7..13 and wraps back to
		// 7, so each gauge is redrawn once every seven frames.
		boucle++;
		if (boucle > page*7+6) boucle = page*7;
		// Guards against a boucle left outside the slot range by a page change.
		if ((boucle < 0)|| (boucle>30)) boucle = 0;
		
		if (page<3) aff_inst(boucle);
        
		
		// Simulated values follow regime; at regime 4000 this gives fuel pressure 4.0, oil
		// pressure 5.0, oil temperature 100, cht[0] 200 and egt[0] 444.4.
		if (SIMU && MAITRE ) {
			// SIMULATION
			press_ess = regime/1000.0F;
			p_huile = regime/800.0F;
			t_huile = regime/40.0F;
			cht[0] = regime/20.0F;
			egt[0] = regime/9.0F;
			regime += 10;
			if (regime > MAX_CPTE_TOURS) regime = 0;
			// The heading changes by one step every tenth frame.
			if (frameCount % 10 == 0) cap += inccap;
			if ((cap % 360) >= 0) inccap *= -1;
			// Vz is per second, so each frame adds Vz/FPS; with Vz 10 at 50 fps altitude rises 0.2
			// per frame.
			altitude += Vz/FPS; 
			if (altitude >=10000) altitude = 0;
			vitesse += 0.1F;
			if (vitesse >= 250) vitesse = 0;
		}
		// Called every frame; it only sends on every fifth.
		maj_valeurs(); //fin du draw
	}

	/**
	 * Draws slot numero with the method matching its inst code; codes outside 0..6 draw nothing.
	 */
	public void aff_inst(int numero) {
		switch (inst[numero]) {

			case 0:  horloge(numero);  break ;

			case 1: alti(numero); break;

			case 2: badin(numero);
				break;

			case 3:  vario(numero); break;

			case 4:  
				horizon(numero); 
				// Bank and pitch are refreshed after the horizon is drawn, so it shows the
				// previous reading; accY 5 maps to a 45-degree bank and accZ 0 to incidence 90,
				// the level case.
				inclinaison = map(accY,-10.0F,10.0F,-90.0F,90.0F);
				incidence = map(accZ,-10.0F,10.0F,180.0F,0.0F);
				break;

			case 5: conservateur(numero); break;

			case 6: CpteTours(numero);  break ;
		}
	}

	public void Aide(int cadrant) {
	}

	public void alarme_temp_huile(int temp) {
		push();
		colore(temp,'F');
		
	}


	/**
	 * Draws the altimeter in a slot: converts altitude from metres to the chosen unit, turns it
	 * into two needle angles, then draws scale, numerals, the pressure box and a digital readout.
	 */
	public void alti(int position) {
		float alt_unit;
		switch (UNITE_ALTI) {
			case 0: intitule = "Altitude\nfeet x 100";
				// 3.28084 feet per metre.
				alt_unit = altitude * 3.28084F;
				break;
			case 1: intitule = "Altitude\nmeters x 100";
				alt_unit = altitude;
				break;
			case 2: intitule = "Altitude\nFL 1013";
				alt_unit = altitude * 3.28084F;
				break;
			// Adds 28 per hPa of QNH above 1013 before converting, so QNH 1018 adds 140.
			default: alt_unit = (altitude + ((QNH - 1013) * 28)) * 3.28084F;
		}
		uniteradius = bigradius * 0.7F;
		centaineradius = bigradius * 0.45F;
		if (ANGLE_DEBUT_ALTI==180) originealt = -PI / 2.0F;
		else originealt = PI / 2.0F;
		// The long needle turns once per 1000 units and the short one once per 10000; with
		// alt_unit 2350 the long needle is 0.35 turn and the short 0.235 turn past the scale
		// origin.
		float alt1 = map(alt_unit % 1000, 0, 1000, 0, TWO_PI) - originealt;
		float alt2 = map(alt_unit / 10.0F, 0, 1000, 0, TWO_PI) - originealt;

		cx = cX[position];
		cy = cY[position];
		colerette(position);
		haut_trait1 = reduction(30); haut_trait2 = reduction(50); ep_trait1 = reduction(3); ep_trait2=reduction(6);
		colore(BLANC,'S'); 
		reticule(ANGLE_DEBUT_ALTI, 360, 100, reticule_radius, reticule_radius - haut_trait1, ep_trait1);
		reticule(ANGLE_DEBUT_ALTI, 360, 20, reticule_radius, reticule_radius - haut_trait2, ep_trait1);
		reticule(ANGLE_DEBUT_ALTI, 360, 10, reticule_radius, reticule_radius - haut_trait2, ep_trait2);
		fill(255, 255, 255);

		nombres(cx, cy, uniteradius, TAILLE1, 10, ANGLE_DEBUT_ALTI, 360, 0.0F, 1.0F, 0.0F);
		cache_axes(cx, cy);
		// Caption only on the large slot 0.
		if (position==0) marque(cx,  DECALAGE_MARQUE+cy,TAILLE2,intitule,0);
	
		strokeWeight(reduction(5));
		textSize(reduction(80));
		textAlign(RIGHT, CENTER);
		// In flight-level mode the box shows a fixed 1013 in orange instead of the adjustable QNH.
		if (UNITE_ALTI==2) 
				{colore(ORANGE,'S'); fill(NOIR);	
				 rect(cx + reduction(200), cy-reduction(45) , reduction(200), reduction(90), reduction(5));
				 colore(ORANGE,'F'); text("1013", cx + reduction(390), cy);
				}
		else	 {colore(BLANC,'S'); noFill();										 
				  rect(cx + reduction(200), cy - reduction(45), reduction(200), reduction(90), reduction(5));
			  	  colore(BLANC,'F'); text(str(QNH), cx + reduction(390), cy);
				} 
		strokeWeight(reduction(10));
		fill(NOIR);
		textSize(reduction(130)); textAlign(CENTER, CENTER);
		if (UNITE_ALTI == 2) {
			colore(BLANC,'S');
			rect(cx - reduction(200), cy + reduction(200), reduction(400), reduction(160), reduction(20));
			colore(BLANC,'F');
			// Rounds to the nearest hundred: 2350 gives (2350 + 50) / 100 = 24.
			text(str((int) (50 + alt_unit) / 100), cx, cy + reduction(280));

		}
		else 
			
		{
			rect(cx, cy + reduction(230), reduction(200), reduction(100), reduction(20));
			rect(cx - reduction(200), cy + reduction(200), reduction(230), reduction(160), reduction(20));
			noStroke();
			rect(cx + 20, cy + reduction(235), reduction(30), reduction(90), reduction(20));
			colore(BLANC,'F');
			// Hundreds in large digits and the remainder in small ones: 2350 shows 023 and 50.
			text(nf((int) (alt_unit / 100.0F),3), cx - reduction(85), cy + reduction(280));
			textSize(reduction(80));
			text(nf((int) (alt_unit % 100.0F),2), cx + reduction(110), cy + reduction(280));

		}
		colore(BLANC,'S');
		// Long needle for the unit turn, short needle for the ten-thousand turn.
		aiguilles(alt1, uniteradius, 0.0F, reduction(15));
		aiguilles(alt2, centaineradius, 0.0F, reduction(25));
	}

	/**
	 * Polls Bluetooth once a second from draw. It connects to paired devices named CDD and BAB
	 * when they are not connected, and, when CDD is paired, to every other paired device except
	 * BAB. It then drops idle peers and sets CONNECT and the silhouette colour from the resulting
	 * list.
	 */
	public void BT_connexion()
	{
		// Raised on each poll; onBluetoothDataEvent resets it when useful data arrives.
		shakehand++;
		connected = bt_CDD.getConnectedDeviceNames();
		devices = bt_CDD.getPairedDeviceNames();

		// Only ever sets MAITRE; clearing it is left to event 16.
		if (devices.contains("CDD")) MAITRE=true; 

		if ((devices.contains("CDD")) &!(connected.contains("CDD")))
		{
			bt_CDD.connectToDeviceByName("CDD"); delay(10);
		}
		if ((devices.contains("BAB")) &!(connected.contains("BAB")))
		{
			bt_CDD.connectToDeviceByName("BAB"); delay(10);
		}
		LIST_CONNECT=true;
		// Other peers are only sought when a CDD device is paired.
		if (devices.contains("CDD")) // Ne cherche PAS connexion s'il n'y a pas de maître
			for (int i=0; i<devices.size(); i++)
				if (  !(connected.contains( devices.get(i) )) &!(devices.get(i).equals("BAB")) ) { 
					bt_CDD.connectToDeviceByName( devices.get(i)); delay(10); 
				}
		// With CDD paired and no resetting packet for more than ten polls (about 11 seconds at 50
		// fps), every peer other than CDD, BAB and unnamed entries is disconnected and counting
		// restarts.
		if (devices.contains("CDD") && (shakehand > 10)) {
			shakehand=0;  
			for (int i=0; i<connected.size(); i++) {
				if (!connected.get(i).equals("CDD") && !connected.get(i).equals("BAB") &&!connected.get(i).equals("")) 
					bt_CDD.disconnectDevice(connected.get(i));
			}
		}
		if (connected.size() >0) CONNECT=true; else CONNECT=false;
		// Silhouette colour by link set: CDD and BAB with others red, CDD and BAB alone cyan, CDD
		// plus one other yellow, BAB plus one other purple, CDD alone green, one other device
		// white, BAB alone blue; any other set, including an empty one, keeps the previous colour.
		if (connected.contains("CDD") && connected.contains("BAB") && (connected.size() > 2)) MAQUETTE = RED;
		else  
			if (connected.contains("CDD") && connected.contains("BAB") && (connected.size() == 2)) MAQUETTE = CYAN;
			else 
				if (connected.contains("CDD") && !connected.contains("BAB") && (connected.size() == 2)) MAQUETTE = YELLOW;
				else 
					if (!connected.contains("CDD") && connected.contains("BAB") && (connected.size() == 2)) MAQUETTE = PURPLE;
					else 
						if (connected.contains("CDD") && !connected.contains("BAB") && (connected.size() == 1)) MAQUETTE = GREEN;
						else 
							if (!connected.contains("CDD") && !connected.contains("BAB") && (connected.size() == 1)) MAQUETTE = WHITE;
							else 
								if (!connected.contains("CDD") && connected.contains("BAB") && (connected.size() == 1)) MAQUETTE = BLUE;
	}

	/**
	 * Handles one incoming packet, fields separated by '/'.
	 */
	public void onBluetoothDataEvent(String who, byte[] data)
	{
		String[] Valeurs; 
		Valeurs = new String (data).split("/");
		if (who.equals(bt_CDD.lookupAddressByName("BAB"))) {
			// A packet from BAB selects a page: its first field minus one is stored and event 2
			// then advances it, so a value of 3 ends on page 3 with the screen cleared.
			page=PApplet.parseInt(Valeurs[0])-1; event=2;
		}
		else  
			if (!who.equals(bt_CDD.lookupAddressByName("CDD"))) {shakehand=0; }

		// The 17-field record is taken only from CDD when this device is master, or from any other
		// sender when it is slave; & binds tighter than |, giving (not CDD and slave) or (CDD and
		// master).
		if (Valeurs.length >= 17 && (!who.equals(bt_CDD.lookupAddressByName("CDD")) & !MAITRE |
			who.equals(bt_CDD.lookupAddressByName("CDD")) & MAITRE))	{
			altitude = PApplet.parseFloat(Valeurs[0]);
			vitesse = PApplet.parseFloat(Valeurs[1]);
			// The sender multiplies Vz, oil pressure and fuel pressure by ten, so these divisions
			// restore them.
			Vz = PApplet.parseFloat(Valeurs[2])/10.0F;
			regime = PApplet.parseInt(Valeurs[3]);
			p_huile = PApplet.parseFloat(Valeurs[4])/10.0F;
			t_huile = PApplet.parseFloat(Valeurs[5]);
			ess_g = PApplet.parseInt(Valeurs[6]); 
			ess_d = PApplet.parseInt(Valeurs[7]);
			press_ess = PApplet.parseFloat(Valeurs[8])/10.0F;
			// Fields 9-12 are the four CHT values and fields 13-16 the four EGT values.
			for (int i =0; i<4; i++) cht[i] = PApplet.parseInt(Valeurs[i+9]);
			for (int i =0; i<4; i++) egt[i] = PApplet.parseInt(Valeurs[i+13]);
		// A slave that receives a valid record resets its idle count.
		if (!MAITRE) shakehand=0;

		} // fin réception valeurs

	} // fin fonction réception BT


	/**
	 * Builds one text record in the order of the layout comment below and writes it to every
	 * connected device except CDD, BAB and unnamed entries.
	 */
	public void BT_Transmit_inst()
	{
		// altitude/vitesse/Vz*10/régime/P.huile*10/T.huile/ess.G/ess.D/P.ess*10/CHT x4/EGT x4
		String buffer;
		byte[] byt;
		int i;


		buffer = str(altitude) + "/";		 
		buffer += str(vitesse) + "/";
		buffer += str(Vz*10.0F) + "/";
		buffer += str(regime) + "/";
		buffer += str(p_huile*10.0F) + "/";
		buffer += str(t_huile) + "/";
		buffer += str(ess_g) + "/";  
		buffer += str(ess_d) + "/";
		buffer += str(press_ess*10.0F) + "/";

		// The trailing '/' and newline make split return 18 pieces, which still satisfies the
		// receiver's check for at least 17.
		for (i=0;i<4;i++) buffer += cht[i] + "/";
		for (i=0;i<4;i++) buffer += egt[i] + "/";
		buffer += '\n';
		byt = buffer.getBytes();
		for (i=0; i<connected.size(); i++) if (!connected.get(i).equals("CDD") && !connected.get(i).equals("BAB") && !connected.get(i).equals("")) bt_CDD.writeToDeviceName( connected.get(i), byt);

	}// fin fonction d'émission BT

	/**
	 * Sends the text OK to the same peers while the idle count is 11 or less. On the master such a
	 * packet from a device that is neither CDD nor BAB resets shakehand in onBluetoothDataEvent,
	 * which keeps that peer from being disconnected.
	 */
	public void BT_envoi_shakehand()
	{
		String buffer = "OK";
		byte[] byt;
		if ( LIST_CONNECT  && shakehand < 11) { // envoie SHAKEHAND tant qu'il y a au plus 10 tentatives infructueuses
			byt =buffer.getBytes();
			for (int i=0; i<connected.size(); i++) if (!connected.get(i).equals("CDD") && !connected.get(i).equals("BAB") && !connected.get(i).equals("")) bt_CDD.writeToDeviceName( connected.get(i), byt);
		}
	}// fin fonction shakehand BT
	
	  /**
	   * Creates the Bluetooth interface that setup later starts.
	   */
	  public void onCreate(Bundle savedInstanceState)
	  {
	    super.onCreate(savedInstanceState);
	    bt_CDD = new KetaiBluetooth(this);
	  }
	  // Transmet le résultat d'activité à l'interface Bluetooth
	  public void onActivityResult(int requestCode, int resultCode, Intent data)
	  {
		  bt_CDD.onActivityResult(requestCode, resultCode, data);
	  }
	  
	/**
	 * Draws the airspeed dial: converts speed to an angle through ang, draws the flap, smooth-air
	 * and caution bands, ticks, VNE mark and numerals, then the needle. The unit setting changes
	 * only the caption; vitesse is drawn as received.
	 */
	public void badin(int position ) {
		switch (UNITE_BADIN) {
			case 0: intitule = "Air speed\nKnots";
			break;

			case 1: intitule = "Air speed\nkm/H";
			break;

			case 2: intitule = "Air speed\nMpH";

		}

		// Degrees per speed unit; with MAX_VITESSE 350 over 300 degrees this is about 0.857.
		float ang= map(1.0F,0.0F,MAX_VITESSE,0.0F,MAX_ANGLE_VITESSE);
		vitradius = bigradius * 0.65F;
        arcradius = bigradius * 2  * 0.85F;
		// Zero sits at the top, shifted clockwise by the start angle.
		originebadin = -PI / 2.0f - radians(-ANGLE_DEBUT_VITESSE);
		// At one degree per unit, 120 knots puts the needle 120 degrees clockwise from the zero
		// mark.
		float v = (vitesse * radians(ang) + originebadin);
		cx=cX[position];
		cy=cY[position];
		colerette(position);
		noFill() ; colore(BLANC,'S');
		strokeWeight(reduction(40));
		// Flap band as a white arc on a slightly smaller radius, from MIN_VOLETS to MAX_VOLETS.
		float deb = originebadin + radians(MIN_VOLETS*ang);
		float fin = originebadin + radians(MAX_VOLETS*ang);
		arc(cx, cy, arcradius - reduction(80), arcradius - reduction(80), deb, fin);
		
		colore(VERT,'S');
		deb = originebadin + radians(MIN_LISSE*ang);
		fin = originebadin + radians(MAX_LISSE*ang);
		arc(cx, cy, arcradius, arcradius, deb, fin);
		
		colore(ORANGE,'S');
		deb = originebadin + radians(MIN_VNO*ang);
		fin = originebadin + radians(MAX_VNO*ang);
		arc(cx, cy, arcradius, arcradius, deb, fin);
		
		
		colore(BLANC,'S'); 
		// Minor ticks every PAS_BADIN_P and major every PAS_BADIN_G: 30 and 6 intervals for a 300
		// scale.
		reticule(ANGLE_DEBUT_VITESSE, MAX_ANGLE_VITESSE, MAX_VITESSE/PAS_BADIN_P, reticule_radius, reticule_radius - reduction(80), reduction(4));
		reticule(ANGLE_DEBUT_VITESSE, MAX_ANGLE_VITESSE, MAX_VITESSE/PAS_BADIN_G, reticule_radius, reticule_radius - reduction(110), reduction(10));
		
		colore(ROUGE,'S');
		deb = originebadin + radians(VNE*ang);
		// VNE is a short red radial mark outside the needle's reach, not a needle from the centre.
		aiguilles(deb, vitradius + reduction(130), vitradius, reduction(40));
		// One label per major step including both ends: 300 / 50 + 1 = 7 labels from 0 to 300.
		int nb=MAX_VITESSE/PAS_BADIN_G+1;
		fill(255, 255, 255);
		// The step angle is passed explicitly so labels follow the speed-to-angle ratio instead of
		// being spread evenly.
		nombres(cx, cy, vitradius * 0.85F, TAILLE1, nb, ANGLE_DEBUT_VITESSE, ANGLE_DEBUT_VITESSE+MAX_ANGLE_VITESSE, 0.0F, PAS_BADIN_G, PAS_BADIN_G * ang);

		cache_axes(cx, cy);
		if (position==0)		marque(cx,  cy+DECALAGE_MARQUE,TAILLE2,intitule,0);
		colore(BLANC,'S');
		aiguilles(v, vitradius, 0.0F, reduction(20));
		
	} // fin badin
	
	  /* Gestion BOUTONS */
	public void blank(int numero)
	{
		stroke(COUL_FOND); fill(COUL_FOND);
		but_valide[numero] = false;
		ellipse(cXB[numero],cYB[numero],80,80);
		
	}

	/**
	 * Draws a round button and registers its event code; on page 7 only buttons 1 and 3 are drawn
	 * and registered.
	 */
	public void bouton(int numero, int couleur, String symbole, int action_param)
	{
		
		if ((page==7) && !(numero==1 || numero==3)) 
		{}
		else
		{
			textAlign(CENTER, CENTER);
		action[numero]=action_param;
		noStroke();
		but_valide[numero]=true;
		// bouton's codes differ from colore's: 2 gives green and 4 gives yellow.
		switch (couleur)
		{

		case 1: colore(ROUGE,'F');  break;

		case 2: colore(VERT,'F');  break;

		case 3: colore(BLEU,'F');  break;

		case 4: colore(JAUNE,'F');  break;

		case 5: colore(BLANC,'F');  break;
		
		default : break;
		}
		
		ellipse(cXB[numero],cYB[numero] ,reduction(80), reduction(80));
		stroke(255, 255, 255); strokeWeight(3);
		
		// Java switches on strings by equals, so only these exact one-character symbols draw
		// anything.
		switch (symbole)
		{

		case "S": colore(BLANC,'F'); textSize(reduction(80)); text("S",cXB[numero],cYB[numero]); break;

		case "C": colore(BLANC,'F'); textSize(reduction(80)); text("C",cXB[numero],cYB[numero]); break;

		case "R": colore(BLANC,'F');  textSize(reduction(80)); text("R",cXB[numero],cYB[numero]); break;
		case "U": colore(BLANC,'F'); textSize(reduction(80)); text("U",cXB[numero],cYB[numero]); break;
		case "N": colore(BLANC,'F'); textSize(reduction(80)); text("N",cXB[numero],cYB[numero]); break;
		case "A": colore(BLANC,'F'); textSize(reduction(80)); text("A",cXB[numero],cYB[numero]); break;
		case "M": colore(BLANC,'F'); textSize(reduction(80)); text("M",cXB[numero],cYB[numero]); break;
		// The symbol "0" is drawn as a question mark.
		case "0": colore(BLANC,'F'); textSize(reduction(80)); text("?",cXB[numero],cYB[numero]); break;
		case "<": fill(255, 255, 255); triangle (cXB[numero]+10,cYB[numero]-10,cXB[numero]-15,cYB[numero],cXB[numero]+10, cYB[numero]+10); break;
		case ">": fill(255, 255, 255); triangle (cXB[numero]-10,cYB[numero]-10,cXB[numero]+15,cYB[numero],cXB[numero]-10, cYB[numero]+10); break;
		// Both symbols draw the horizontal bar here.
		case "+":
		case "-":
				line(cXB[numero]-reduction(25),cYB[numero],cXB[numero]+reduction(25), cYB[numero]);
				if (symbole == "+")
				  line(cXB[numero],cYB[numero]-reduction(25),cXB[numero], cYB[numero]+reduction(25)); // barre verticale du +
				break;
		
		}
		
		}

	}



	/**
	 * Draws the heading rose turned by cap, with labels every 30 degrees, the plane silhouette in
	 * the link-status colour and the heading caption.
	 */
	public void conservateur(int position) {
		// Caption is the reverse of cap: cap 30 shows 330.
		intitule = str((360 - cap) % 360);
		regradius = bigradius * 0.7F;
		cx = cX[position];
		cy = cY[position];
		colerette(position);
		colore(BLANC,'S');
		// Ticks start at cap so the whole rose turns with the heading.
		reticule(cap, 360, 72, reticule_radius, reticule_radius - reduction(15), reduction(1));
		reticule(cap, 360, 36, reticule_radius, reticule_radius - reduction(30), reduction(3));
		fill(255, 255, 255);
		textSize(reduction(60));
		textAlign(CENTER, CENTER);

		for(int i=0; i<360; i+=30)
		{
		
		 String texte;
		if (i==0) texte="N";
		else  
			if (i==90) texte="E";
			else 
				if (i==180) texte="S";
				else 
					if (i==270) texte="W";
					else texte=str((i/10)%360); 
	
		 // With cap 0 and i 0 the angle is PI, so sin is 0 and cos is -1 and N sits straight above
		 // the centre; the label is rotated to follow the circle, then the rotation and
		 // translation are undone in reverse order.
		 float angle = radians(180 - cap - i);
		           float x = cx + sin(angle) * regradius;
		           float y = cy + cos(angle) * regradius;
		           float rot = (-angle) - PI; 
		           translate(x, y);
		           rotate(rot);
					
		text(texte, 0.0F, 0.0F);
		rotate(-rot);
		translate(-x, -y);
		}
		// Trace avion au milieu
		float coef = 1.9F;
		// The silhouette is drawn under a 1.9 scale, so its centre is divided by the same factor:
		// cx 960 becomes 505; the scale is undone right after.
		scale(coef);
		int cxx,cyy;
		cxx=PApplet.parseInt(cx/coef); cyy= PApplet.parseInt((cy-20)/coef);
		
		stroke(MAQUETTE);
		maquette(cxx,cyy,0.15F);
		scale(1/coef);
		// Mode 1 prints the heading larger near the centre.
		if (position==0) marque(cx,  cy+DECALAGE_MARQUE,TAILLE2,intitule,1);
    }

	public void onMagneticFieldEvent(float x, float y, float z) {
		
			magX=x;
			magY=y;
			magZ=z;
		
	}
	/* Gestion Cpte Tours */
	public void CpteTours(int position) {
		// paramètres cercle exterieur

		float ang= map(1.0F, 0.0F, MAX_CPTE_TOURS,0.0F,MAX_ANGLE_RPM);
		// ang is degrees per rpm: 220 / 7000, about 0.0314.
		regradius = bigradius*0.7F;
		arcradius = bigradius * 2  * 0.85F;
		originecpte = -radians(MAX_ANGLE_RPM/2) - PI / 2.0F;
		// The origin lies half the sweep left of the top, so at 3500 rpm out of 7000 the needle
		// points straight up.
		float r = regime*radians(ang) + originecpte;
		cx=cX[position];
		cy=cY[position];
		colerette(position);
		// Large slots get a box over the lower half of the dial to hold the engine bars.
		if ((position % 7) == 0) special_moteur(1);
		noFill() ; colore(ORANGE,'S');
		strokeWeight(reduction(40));
		// Three coloured bands: orange up to MIN_REGIME_ALARM, green up to MAX_REGIME_ALARM and
		// red up to the scale end, each starting where the previous ended.
		float deb = originecpte;
		float fin = originecpte + radians(MIN_REGIME_ALARM*ang);
		arc(cx, cy, arcradius - 20, arcradius - 20, deb, fin);
		
		colore(VERT,'S');  
		deb =  fin;
		fin = originecpte + radians(MAX_REGIME_ALARM*ang);
		arc(cx, cy, arcradius - 20, arcradius - 20, deb, fin);
		
		colore(ROUGE,'S'); 
		deb =  fin;
		fin = originecpte + radians(MAX_CPTE_TOURS*ang);
		arc(cx, cy, arcradius - 20, arcradius - 20, deb, fin);
		
		colore(BLANC,'S'); 
		// Start angle +110 with a -220 sweep covers the same arc as the bands, walked the other
		// way; 7000 rpm gives 14, 7 and 70 intervals for the three tick sets.
		reticule(MAX_ANGLE_RPM/2, -MAX_ANGLE_RPM, MAX_CPTE_TOURS/500, reticule_radius, reticule_radius-reduction(70), 5);
		reticule(MAX_ANGLE_RPM/2, -MAX_ANGLE_RPM, MAX_CPTE_TOURS/1000, reticule_radius, reticule_radius - reduction(50),5);
		reticule(MAX_ANGLE_RPM/2, -MAX_ANGLE_RPM, MAX_CPTE_TOURS/100, reticule_radius, reticule_radius - reduction(30), 2);
		int nb = MAX_CPTE_TOURS/1000;
		fill( 255, 255, 255);
		// Labels start at degrees(originecpte) + 90, the scale's zero, and step 1000 rpm apart
		// with values 0, 10, 20 and so on, read as hundreds of rpm.
		nombres(cx, cy, regradius*0.85F ,TAILLE1, nb+1, PApplet.parseInt(degrees(originecpte)) + 90, MAX_ANGLE_RPM, 0.0F, 10.0F,1000.0F * ang);
		// Side bars are added only on a large slot and only when the sweep leaves room below the
		// dial.
		if (MAX_ANGLE_RPM<230 && (position % 7)==0) {
			aff_cht(1,'H',reduction(160));
			aff_egt(2,'H',reduction(160));
			aff_oil(3,'H',reduction(160));
		}
		// The fuel display is always drawn, centred on the dial.
		aff_fuel();
		colore(BLANC,'S'); aiguilles(r, regradius, reduction(250), reduction(15));
		intitule = "RPM x 100";
		if (position==0)
		{
			fill(255, 255, 255);
			textSize(TAILLE2);
			textAlign(CENTER, CENTER);
			text(intitule, cx, cy - reduction(250));
		}

	}

	/* Gestion CHT */
	public void aff_cht(int numero, char sens, int taille) {
		int x1,y1,i;
		x1 = calcul_position_X(numero, sens, taille); 
		y1 = calcul_position_Y(numero, sens, taille) ;
		int oil = PApplet.parseInt(map(MAX_CHT,0,MAX_CHT,0,100)),
			huile = PApplet.parseInt(map(MIN_CHT,0,MAX_CHT,0,100)),
			eau = PApplet.parseInt(map(ALARM_CHT,0,MAX_CHT,0,100));
		// With the last argument 0 only the title is drawn, no frame.
		entourage(x1,y1,taille,NB_CHT,sens,"CHT",0);
		for (i=0;i<NB_CHT;i++) {
			float val = map(cht[i],0,MAX_CHT,0,100);
if (cht[i]>=ALARM_CHT) slider_fin(x1,y1,sens,oil,huile,eau,taille,val,ROUGE,MAX_CHT);
else {if (cht[i]<=MIN_CHT) slider_fin(x1,y1,sens,oil,huile,eau,taille,val,ORANGE,MAX_CHT); 
		else slider_fin(x1,y1,sens,oil,huile,eau,taille,val,VERT,MAX_CHT);};
			// Each further bar is offset by one bar thickness.
			if (sens=='V') x1+=EPAISLIDER;
			else y1+=EPAISLIDER; 
		}
	
}
	/* Gestion EGT */
	public void aff_egt(int numero, char sens, int taille) {
		int x1,y1,i;
		x1 = calcul_position_X(numero, sens, taille); 
		y1 = calcul_position_Y(numero, sens, taille) ;
		int oil = PApplet.parseInt(map(MAX_EGT,0,MAX_EGT,0,100)),
			huile = 0,
			eau = PApplet.parseInt(map(ALARM_EGT,0,MAX_EGT,0,100));
		entourage(x1,y1,taille,NB_EGT,sens,"EGT",0);
		for (i=0;i<NB_EGT;i++) {
			float val = map(egt[i],0,MAX_EGT,0,100);
if (egt[i]>=ALARM_EGT) slider_fin(x1,y1,sens,oil,huile,eau,taille,val,ROUGE,MAX_EGT);
 else {slider_fin(x1,y1,sens,oil,huile,eau,taille,val,VERT,MAX_EGT);};
			if (sens=='V') x1+=EPAISLIDER;
			else y1+=EPAISLIDER; 
		}
	}
	
	/* Gestion HUILE p et T */
	public void aff_oil(int numero, char sens, int taille) {
		int x1,y1;
		x1 = calcul_position_X(numero, sens, taille); 
		y1 = calcul_position_Y(numero, sens, taille) ;
		entourage(x1,y1,taille,4,sens,"OIL",0);
		textSize(TAILLE3); 
		textAlign(CENTER, BOTTOM);			
		colore(BLANC,'F');
		if (sens=='H')
			{
			text("Pression", (taille + 10) / 2 + x1, y1 + EPAISLIDER * 0.7F); 
			text("Température", (taille + 10) / 2 + x1, y1 + EPAISLIDER * 2.7F);
			
			}
		int oil = PApplet.parseInt(map(MAX_P_HUILE,0,MAX_P_HUILE,0,100)),
			huile = PApplet.parseInt(map(MIN_P_HUILE,0,MAX_P_HUILE,0,100)),
			eau = PApplet.parseInt(map(ALARM_P_HUILE,0,MAX_P_HUILE,0,100));
		if (sens=='V') x1+=EPAISLIDER;
			else y1+=EPAISLIDER; 
		// p_huile 3.5 of a 6 scale fills 58.3 percent of the bar.
		float val = map(p_huile,0.0F,MAX_P_HUILE,0.0F,100.0F); 
if (p_huile>=ALARM_P_HUILE) slider_fin(x1,y1,sens,oil,huile,eau,taille,val,ROUGE,(int)MAX_P_HUILE);
else {if (p_huile<=MIN_P_HUILE) slider_fin(x1,y1,sens,oil,huile,eau,taille,val,ROUGE,(int)MAX_P_HUILE);
		else slider_fin(x1,y1,sens,oil,huile,eau,taille,val,VERT,(int)MAX_P_HUILE);};
		oil = PApplet.parseInt(map(MAX_T_HUILE,0,MAX_T_HUILE,0,100));
		huile = PApplet.parseInt(map(MIN_T_HUILE,0,MAX_T_HUILE,0,100));
		eau = PApplet.parseInt(map(ALARM_T_HUILE,0,MAX_T_HUILE,0,100));
		if (sens=='V') x1+=EPAISLIDER;
			else y1+=EPAISLIDER*2; 
		val = map(t_huile,0,MAX_T_HUILE,0,100); 
if (t_huile>=ALARM_T_HUILE) slider_fin(x1,y1,sens,oil,huile,eau,taille,val,ROUGE,MAX_T_HUILE);
else {if (t_huile<MIN_T_HUILE) slider_fin(x1,y1,sens,oil,huile,eau,taille,val,ROUGE,MAX_T_HUILE);
		else slider_fin(x1,y1,sens,oil,huile,eau,taille,val,VERT,MAX_T_HUILE);};
	}

	/* Gestion CHARGEMENT ESSENCE */
	public void aff_fuel() {
		int x1, y1,taille;
		float niv_g,niv_d;
		x1 = cx-EPAISLIDER; 
		y1 = cy+reduction(235);
		taille = reduction(160);
		char sens = 'V';
		noStroke();
		colore(GRIS,'F');colore(GRIS,'S');
		rect(cx-reduction(180),cy-reduction(180),reduction(360),reduction(430),reduction(40));
		strokeWeight(reduction(40));
		arc(cx, cy, reduction(450), reduction(450), 3 * PI / 4.0F,5 * PI / 4.0F);
		arc(cx, cy, reduction(450), reduction(450), -PI / 4.0F,PI / 4.0F);
		noStroke();colore(ROUGE,'F');
		if (ess_g<=ALARM_ESSENCE) rect(cx-reduction(180),cy-reduction(170),reduction(180),reduction(330),reduction(180),0,0,reduction(180));
		if ((NB_RESERVOIRS==2) && (ess_d<=ALARM_ESSENCE)) rect(cx,cy-reduction(170),reduction(180),reduction(330),0,reduction(180),reduction(180),0);
		colore(BLANC,'F');colore(BLANC,'S'); noFill() ; strokeWeight(reduction(5));
		rect(cx+reduction(-160),cy+reduction(170),reduction(100),reduction(60),reduction(5)); 
		if (NB_RESERVOIRS == 2) {
			rect(cx+reduction(60),cy+reduction(170),reduction(100),reduction(60),reduction(5));
		};
		textSize(TAILLE2); textAlign(CENTER, CENTER);	
	    text("FUEL", cx, cy-reduction(150));
		text("Pression", cx, cy+reduction(50));   
		textSize(TAILLE1);
		// The left tank runs from 135 to 225 degrees and the right from 45 to -45 degrees; with a
		// 50 L tank, alarm 15 places the left red zone's end 27 degrees past 135.
		float rouge_g = map(ALARM_ESSENCE,0,MAX_RESERVOIR, 3 * PI / 4.0F, 5 * PI / 4.0F);
		float rouge_d = map(ALARM_ESSENCE,0,MAX_RESERVOIR, PI / 4.0F, -PI / 4.0F);
		// ess_g 18 of 50 places the left needle 32.4 degrees past 135.
		niv_g= map(ess_g,0,MAX_RESERVOIR, 3 * PI / 4.0F, 5 * PI / 4.0F);
		niv_d = map(ess_d,0,MAX_RESERVOIR, PI / 4.0F, -PI / 4.0F);
		text(ess_g,cx-reduction(110),cy+reduction(200));
		if (NB_RESERVOIRS == 2) text(ess_d,cx+reduction(110),cy+reduction(200));

		strokeWeight(reduction(20));
		colore(VERT,'S');
		arc(cx, cy, reduction(450), reduction(450), 3 * PI / 4.0F, 5 * PI / 4.0F);
		colore(ROUGE,'S'); 
		arc(cx, cy, reduction(450), reduction(450), 3 * PI / 4.0F,rouge_g);
		if (NB_RESERVOIRS == 2) 
			{
			 colore(VERT,'S'); 
			 arc(cx, cy, reduction(450), reduction(450), -PI / 4.0F,PI / 4.0F);
			 colore(ROUGE,'S'); 
			 arc(cx, cy, reduction(450), reduction(450), rouge_d, PI / 4.0F);
			};
		// One tick per 10 L over a 90-degree arc: a 50 L tank gives 6 ticks, 900 / 50 = 18 degrees
		// apart.
		int nb_traits = MAX_RESERVOIR/10+1; 
		int angle_trait = 900/MAX_RESERVOIR;
		strokeWeight(reduction(5));
		colore(BLANC,'S');
		for (int i = 0; i < nb_traits; i++ ) { aiguilles(radians(i * angle_trait + 135), reduction(230), reduction(200), reduction(5)); }
		if (NB_RESERVOIRS == 2) {
					for (int i = 0; i < nb_traits; i++ ) { aiguilles(radians(45 - i * angle_trait), reduction(230), reduction(200), reduction(5)); }
			};
			
		strokeWeight(reduction(10));
		colore(BLANC,'S'); fill(255, 255, 255);
		ellipse(cx,cy,reduction(50),reduction(50));
		aiguilles(niv_g, reduction(220), 0.0F, reduction(10));
		if (NB_RESERVOIRS == 2) aiguilles(niv_d, reduction(220), 0.0F, reduction(10));
		// Doubled for the wider pressure bar and halved back afterwards, so anything drawn in
		// between sees the double width.
		EPAISLIDER*=2;
		float val = map(press_ess,0.0F,MAX_P_ESSENCE,0.0F,100.0F); 
		int oil = PApplet.parseInt(map(ALARM_MIN_P_ESSENCE,0.0F,MAX_P_ESSENCE,0.0F,100.0F)),
			huile = PApplet.parseInt(map(ALARM_MAX_P_ESSENCE,0.0F,MAX_P_ESSENCE,0.0F,100.0F)),
			eau = PApplet.parseInt(map(ALARM_MIN_P_ESSENCE,0.0F,MAX_P_ESSENCE,0.0F,100.0F));
// At or below the minimum pressure the bar is drawn full and red whatever the reading.
if (press_ess<=ALARM_MIN_P_ESSENCE) slider_fin(x1,y1,sens,oil,huile,eau,taille,100,ROUGE,(int)MAX_P_ESSENCE);
else {if (press_ess>ALARM_MAX_P_ESSENCE) slider_fin(x1,y1,sens,oil,huile,eau,taille,val,ORANGE,(int)MAX_P_ESSENCE);
		else slider_fin(x1,y1,sens,oil,huile,eau,taille,val,VERT,(int)MAX_P_ESSENCE);};
		EPAISLIDER /=2;
		colore(BLANC,'F');
		// slider_fin prints readings only for horizontal bars, so the vertical pressure bar gets
		// its own one-decimal text.
		text(nf(press_ess,1,1),cx,cy+reduction(100));
	}
	  /**
	   * Computes all positions from the screen size. mini is the side of a square fitting half the
	   * width: on 2400x1080 it is 1080, so reduc is 1.0, bigradius 540 and left is (2400 - 1080) /
	   * 4 = 330. The echelle argument does not enter the calculation.
	   */
	  public void dimensions(int echelle){
		  int mini, top, middle, bottom, left, right,bord ;
        mini=min(width/2,height);
		top=height/6;
		middle=height/2;
		bottom=height*5/6;
		left=(width-mini)/4;
		right=width-left;
		bord=50;
		reduc=mini/1080.0F;
		ratio=0.35F; 
		ratio4=0.54F;
		bigradius=mini/2; 
		cX[0]=cX[7] = width/2; cY[0]=cY[7]=height/2; 
		// Centres are divided by the slot scale so that, once colerette scales, they land on
		// screen: left 330 gives cX 942, and 942 x 0.35 is back at 330.
		cX[1] = cX[2] = cX[3] = cX[8] = cX[9] = cX[10] = PApplet.parseInt(left/ratio); 	
		cX[4] = cX[5] = cX[6] = cX[11] = cX[12] = cX[13] = PApplet.parseInt(right/ratio); 	
		cY[1] = cY[4] = cY[8] = cY[11] = PApplet.parseInt(top/ratio); 	
		cY[2] = cY[5] = cY[9] = cY[12] = PApplet.parseInt(middle/ratio); 	
		cY[3] = cY[6] = cY[10] = cY[13] =  PApplet.parseInt(bottom/ratio);
		// Page 2 places six gauges on a 3x2 grid at scale ratio4, outer columns pushed 80 pixels
		// outwards.
		cX[14] = cX[15] = PApplet.parseInt( width/(4.0F*ratio4 )) -80; 		
		cX[16] = cX[17] = PApplet.parseInt( width/(2.0F*ratio4 )); 	
		cX[18] = cX[19] = PApplet.parseInt( width*3/(4.0F*ratio4 ))  +80;
		cY[14] = cY[16] = cY[18] = PApplet.parseInt( height/(4.0F*ratio4 )); 	
		cY[15] = cY[17] = cY[19] = PApplet.parseInt( height*3/(4.0F*ratio4 )); 	
		
		/* 20 position "invisible" pour les instruments sans bouton arrière */
		cX[20] = -5000; cY[20] = -5000;
		// Tap targets are in screen coordinates, at the on-screen centres of small slots 1-6.
		cXI[7] = cXI[3] = cXI[2] = cXI[1] = left; cYI[7] = cYI[4] = cYI[1] = top; 
		cXI[6] = cXI[5] = cXI[4] = right; cYI[5] = cYI[2] = middle; cYI[6] = cYI[3] = bottom;
		// Button layout: buttons 1-3 along the left edge, 8-10 on the right edge, 4-7 and 14-17
		// near the gauge columns.
		cXB[3] = cXB[2] = cXB[1] = reduction(bord); cYB[8] = cYB[6] = cYB[4] = cYB[1] = reduction(bord);
		cXB[5] = cXB[15] = cXB[14] = cXB[4] = left*2-reduction(bord); 
		cXB[7] = cXB[17] = cXB[16] = cXB[6] = right-left+reduction(bord);
		cYB[14]= cYB[16] = PApplet.parseInt(middle*0.6F);	
		cYB[2]= cYB[9] = cYB[15] = cYB[17] = PApplet.parseInt(middle*1.4F);		
		cXB[10] = cXB[9] = cXB[8] = width-reduction(bord);
		cYB[10] =  cYB[7] = cYB[5] = cYB[3] = height-reduction(bord);
		
		// Three slider columns left, centre and right of the central dial, with rows below its
		// centre.
		cXBM[1] = cXBM[4] = cXBM[7] = cX[0]-PApplet.parseInt(bigradius / 1.5F) - reduction(50);
		cXBM[2] = cXBM[5] = cXBM[8] = cX[0]-reduction(50); 
		cXBM[3] = cXBM[6] = cXBM[9] = cX[0]+PApplet.parseInt(bigradius / 1.5F) - reduction(50);
		cYBM[3] = cYBM[2] = cYBM[1] = cY[0]+reduction(300); 
		cYBM[4] = cYBM[5] = cYBM[6] = cY[0]+reduction(350); 
		cYBM[7] = cYBM[8] = cYBM[9] = cY[0]+reduction(350); 
		  } 
	  
	
	  /**
	   * Records where a swipe starts; touchEnded compares it with the end point.
	   */
	  public void touchStarted() { 
		  X1=mouseX;
		  Y1=mouseY;	  
	  }
	  public void touchEnded() { 
		  X2=mouseX;
		  Y2=mouseY;
		 
		  // Only movements of at least a quarter of the width or height count as a swipe; the
		  // larger component decides between horizontal and vertical.
		  if ((abs(X1-X2)>=width/4) || (abs(Y1-Y2)>=height/4)) {
		  if (abs(X1-X2)>abs(Y1-Y2))
		  {
			  // Left-to-right asks for the next page, right-to-left for the previous one.
			  if (X1<X2) event=2;
			  if (X1>X2) event=3;
			  		  }
	  			else
	  				{
	  					// Vertical swipes act on the gauge in slot 0, whatever page is shown: on
	  					// the clock a downward swipe selects the dial and an upward one the
	  					// digital readout; on the altimeter up raises QNH by 1 and down lowers it.
	  					if (inst[0]==0){
							if (Y1<Y2) NUMERIQUE=false; else NUMERIQUE=true; }
					  if (inst[0]==1){
					  if (Y1<Y2) QNH=QNH-1;
					  if (Y1>Y2) QNH=QNH+1;	}

					  if (inst[0]==3){
						 // A vario swipe longer than half the screen height changes Vz by 1.0 and
						 // a shorter one by 0.1.
						 if (abs(Y1-Y2)>height/2){
					  if (Y1<Y2) Vz-=(PAS_VARIO * 10.0F);
					  if (Y1>Y2) Vz+=(PAS_VARIO * 10.0F);}
					  else{
						if (Y1<Y2) Vz-=PAS_VARIO ;
					  	if (Y1>Y2) Vz+=PAS_VARIO;  
					  }
					  }
				  }//else VERTIC 
	  	}     
	  }// ANDROID touchEnded 
	 
	  public void mousePressed(){

		  // Hit area for taps is a square of twice this half-size.
		  int marge = reduction(50);

		  // The first drawn button under the finger sets event; on pages above 2 buttons 4-19 are
		  // not tested.
		  for (int i=1; i<40; i++) // vérifie si un bouton a été pressé
			  if (((page>2) && ((i>3) && (i<20)))) {}
		  else
			 if (abs(mouseX-cXB[i]) < marge && abs(mouseY-cYB[i]) < marge && but_valide[i]) {
				event = action[i];
				break;}
// On pages 0 and 1, tapping small gauge i copies its kind into the page's large slot: on page 1,
// gauge 3 sets inst[7] to inst[10].
if ((page<2) && (event==0)) for (int i=1; i<7; i++)
	 if (abs(mouseX-cXI[i]) < marge && abs(mouseY-cYI[i]) < marge ) { 
		efface_boutons();
		inst[page*7 + 0] = inst[page*7 + i];
		break;}
// A tap at the screen centre on page 0 starts or stops the stopwatch on the clock, or cycles the
// unit of the altimeter (3 values), airspeed (3) or vario (2).
if (page==0 && abs(mouseX-width/2) < marge && abs(mouseY-height/2) < marge) {
	if (inst[0]==0) START = ! START;
	if (inst[0]==1){UNITE_ALTI++; UNITE_ALTI %=3;};
		if (inst[0]==2){UNITE_BADIN++; UNITE_BADIN %=3;};
	if (inst[0]==3){UNITE_VARIO++; UNITE_VARIO %=2;};}
	// On page 7, taps on the left and right quarters cycle the two shown gauges through kinds
	// 0..6.
	if (page==7){
				if (abs(mouseX-width/4) < marge && abs(mouseY-height/2) < marge * 5) 
					{inst[20]++; 
					if (inst[20]> 6) inst[20]=0;
					}
				if (abs(mouseX-width*3/4) < marge && abs(mouseY-height/2) < marge * 5) 
					{inst[21]++;
					if (inst[21]> 6) inst[21]=0;
					}
	}
		} // fin souris appuyée
		
	  /**
	   * Routes settings events (20 and above) to the handler of the current settings page; any
	   * other code is handled by the switch. The event is cleared at the end in every case, so it
	   * acts once.
	   */
	  public void traiter_event()
	  {	if (((page==3) && (event>19)))
		{
		traiter_params_badin();
		}
		else
			if (((page==4) && (event>19)))
			{
			traiter_params_cpteTours();
			}
			else
				if (((page==5) && (event>19)))
					{
					traiter_params_moteur();
					}
					else
						if (((page==6) && (event>19)))
							{
							traiter_params_huile();
							}
								else
									  switch (event)
									  {

									  case 0: break ;

									  case 1:
										  background(COUL_FOND); 
										  // Toggles between the twin page and page 0 after
										  // clearing the screen.
										  if (page<7) page=7; else page=0;
										  flag=false;
										  modif_boucle();
										  break ;

									  case 2:
										  page++;
										  flag = false;
										  background(COUL_FOND); 
										  // Page changes stop at 0 and MAX_PAGES; flag is cleared
										  // so Affiche_page redraws its panel.
										  if (page == MAX_PAGES+1) page = MAX_PAGES;
										  break ;

									  case 3:
										  page--;
										  flag = false;
										  background(COUL_FOND); 
										  if (page == -1) page = 0;
										  break ;

									  case 12:
										  SIMU = !(SIMU);
										  break ;

									  case 16:
										  MAITRE = !(MAITRE);
										  break ;


									  } 
		event=0;} // fin TraiterEvent
    /**
     * Minus events 20-28 and plus events 30-38 move airspeed settings by 5, or by 50 for the
     * maximum speed.
     */
    public void traiter_params_badin() 
    { 
	switch (event)
		{
		
		case 20: ANGLE_DEBUT_VITESSE -= 5; break;
		case 21: MAX_ANGLE_VITESSE -= 5; break;
		case 22: MAX_VITESSE -= 50; break;
		case 23: VNE -= 5; break;
		case 24: MIN_VOLETS-= 5; break;
		case 25: MAX_VOLETS-= 5; break;
		case 26: MIN_LISSE-= 5; break;
		// Moving the end of the green band also moves the start of the orange band to the same
		// value, so the two stay contiguous: 200 becomes 205 for both.
		case 27: MIN_VNO= MAX_LISSE-= 5; break;
		case 28: MAX_VNO-= 5; break;
		case 30: ANGLE_DEBUT_VITESSE += 5; break;
		case 31: MAX_ANGLE_VITESSE += 5; break;
		case 32: MAX_VITESSE += 50; break;
		case 33: VNE += 5; break;
		case 34: MIN_VOLETS+= 5; break;
		case 35: MAX_VOLETS+= 5; break;
		case 36: MIN_LISSE+= 5; break;
		case 37: MIN_VNO= MAX_LISSE+= 5; break;
		case 38: MAX_VNO+= 5; break;
		}
		event=0;} // fin traiter paramètres Badin
	/**
	 * Handles the ten rows of page 4: dial sweep, rpm limits, tank count, capacity, alarm and fuel
	 * pressure limits, keeping the pressure limits in order minimum, alarm maximum, scale maximum.
	 */
	public void traiter_params_cpteTours() 
	{ 
	switch (event)
		{
		
		case 20: MAX_ANGLE_RPM-= 5; break;
		case 21: MAX_CPTE_TOURS-= 100; break;
		case 22: MIN_REGIME_ALARM-= 50; break;
		case 23: MAX_REGIME_ALARM-= 50; break;
		case 24: if (NB_RESERVOIRS==2) NB_RESERVOIRS=1; break;
		case 25: if (MAX_RESERVOIR>1) MAX_RESERVOIR-= 1; break;
		case 26: if (ALARM_ESSENCE>0) ALARM_ESSENCE-= 1; break;
		case 27: if (ALARM_MAX_P_ESSENCE>ALARM_MIN_P_ESSENCE) ALARM_MAX_P_ESSENCE-= 0.1F; break;
		case 28: if (ALARM_MIN_P_ESSENCE>0) ALARM_MIN_P_ESSENCE-= 0.1F; break;
		case 29: if (MAX_P_ESSENCE>ALARM_MAX_P_ESSENCE) MAX_P_ESSENCE-= 0.1F; break;
		case 30: MAX_ANGLE_RPM+= 5; break;
		case 31: MAX_CPTE_TOURS+= 100; break;
		case 32: MIN_REGIME_ALARM+= 50; break;
		case 33: MAX_REGIME_ALARM+= 50; break;
		case 34: if (NB_RESERVOIRS==1) NB_RESERVOIRS=2; break;
		case 35: MAX_RESERVOIR+= 1; break;
		case 36: ALARM_ESSENCE+= 1; break;
		case 37: if (ALARM_MAX_P_ESSENCE<MAX_P_ESSENCE) ALARM_MAX_P_ESSENCE+= 0.1F; break;
		case 38: if (ALARM_MIN_P_ESSENCE<ALARM_MAX_P_ESSENCE) ALARM_MIN_P_ESSENCE+= 0.1F; break;
		case 39: MAX_P_ESSENCE+= 0.1F; break;
		}
		// Rounds the pressure limits to one decimal so repeated 0.1 steps do not build up float
		// error: 1.9000001 becomes 19 and then 1.9.
		ALARM_MAX_P_ESSENCE=round(ALARM_MAX_P_ESSENCE*10);
		ALARM_MAX_P_ESSENCE/=10;
		ALARM_MIN_P_ESSENCE=round(ALARM_MIN_P_ESSENCE*10);
		ALARM_MIN_P_ESSENCE/=10;
		MAX_P_ESSENCE=round(MAX_P_ESSENCE*10);
		MAX_P_ESSENCE/=10;
		event=0;} // fin traiter paramètres Compte-tours
	
	/**
	 * Handles page 5: CHT and EGT counts kept within 1..4, and limits stepped by 10 while kept in
	 * order.
	 */
	public void traiter_params_moteur() 
	{ 
	switch (event)
		{
		
		case 20: if (NB_CHT>1) NB_CHT-= 1; break;
		case 21: if (MIN_CHT>0) MIN_CHT-= 10; break;
		case 22: if (ALARM_CHT>MIN_CHT) ALARM_CHT-= 10; break;
		case 23: if (MAX_CHT>ALARM_CHT) MAX_CHT-= 10; break;
		case 24: if (NB_EGT>1) NB_EGT-= 1; break;
		case 25: if (ALARM_EGT>0) ALARM_EGT-= 10; break;
		case 26: if (MAX_EGT>ALARM_EGT) MAX_EGT-= 10; break;
		case 30: if (NB_CHT<4) NB_CHT+= 1; break;
		case 31: if (MIN_CHT<ALARM_CHT) MIN_CHT+= 10; break;
		case 32: if (ALARM_CHT<MAX_CHT) ALARM_CHT+= 10; break;
		case 33: MAX_CHT+= 10; break;
		case 34: if (NB_EGT<4) NB_EGT+= 1; break;
		case 35: if (ALARM_EGT<MAX_EGT) ALARM_EGT+= 10; break;
		case 36: MAX_EGT+= 10; break;
		}
		} // fin traiter paramètres moteur
    
	/**
	 * Handles page 6: oil pressure limits stepped by 0.1 and temperature limits by 1, then rounded
	 * to one decimal as in the rpm settings.
	 */
	public void traiter_params_huile() 
	{ 
	switch (event)
		{
		
		case 20: if (MIN_P_HUILE>0) MIN_P_HUILE-= 0.1F; break;
		case 21: if (MIN_P_HUILE<ALARM_P_HUILE) ALARM_P_HUILE-= 0.1F; break;
		case 22: if (MAX_P_HUILE>ALARM_P_HUILE) MAX_P_HUILE-= 0.1F; break;
		case 23: if (MIN_T_HUILE>0) MIN_T_HUILE-= 1; break;
		case 24: if (MIN_T_HUILE<ALARM_T_HUILE) ALARM_T_HUILE-= 1; break;
		case 25: if (MAX_T_HUILE>ALARM_T_HUILE) MAX_T_HUILE-= 1; break;
		case 30: if (MIN_P_HUILE<ALARM_P_HUILE) MIN_P_HUILE+= 0.1F; break;
		case 31: if (MAX_P_HUILE>ALARM_P_HUILE) ALARM_P_HUILE+= 0.1F; break;
		case 32: MAX_P_HUILE+= 0.1F; break;
		case 33: if (MIN_T_HUILE<ALARM_T_HUILE) MIN_T_HUILE+= 1; break;
		case 34: if (MAX_T_HUILE>ALARM_T_HUILE) ALARM_T_HUILE+= 1; break;
		case 35: MAX_T_HUILE+= 1; break;
		}
		MIN_P_HUILE=round(MIN_P_HUILE*10);
		MIN_P_HUILE/=10;
		ALARM_P_HUILE=round(ALARM_P_HUILE*10);
		ALARM_P_HUILE/=10;
		MAX_P_HUILE=round(MAX_P_HUILE*10);
		MAX_P_HUILE/=10;
	} // fin traiter paramètres huile
	/* Horizon artificiel */
	public void horizon( int position){

		diametre_ext= bigradius * 1.75F; // diamètre extérieur
		diametre_int = bigradius * 1.5F; 
		cx = cX[position];
		cy = cY[position];
		colerette(position);
		// calcul des vecteurs projetés sin(inclinaison) et cos(Inclinaison) -> rotation du vecteur initial
		float sinus = sin(radians(inclinaison));
		float cosinus = cos(radians(inclinaison));

		colore(NOIR,'S');strokeWeight(1); fill(100,150,200); // fond ciel
		ellipse(cx,cy,diametre_ext,diametre_ext);

		fill(150,80,20); // fond terre
		// Angles are screen radians with y pointing down, so -PI/2 is the top; marks sit at 10,
		// 20, 30, 60 and 90 degrees either side of it.
		colore(BLANC,'S');aiguilles(-PI / 2.0F, diametre_ext / 2.0F, diametre_int / 2.0F, 10);
		aiguilles(-80.0F*PI/180.0F, diametre_ext*0.95F / 2.0F, diametre_int / 2.0F, 5);
		aiguilles(-70.0F*PI/180.0F, diametre_ext*0.95F / 2.0F, diametre_int / 2.0F, 5);
		aiguilles(-60.0F*PI/180.0F, diametre_ext / 2.0F, diametre_int / 2.0F, 5);
		aiguilles(-30.0F*PI/180.0F, diametre_ext / 2.0F, diametre_int / 2.0F, 5);
		aiguilles(0, diametre_ext / 2.0F, diametre_int / 2.0F, 5);
		aiguilles(-100.0F*PI/180.0F, diametre_ext*0.95F / 2.0F, diametre_int / 2.0F, 5);
		aiguilles(-110.0F*PI/180.0F, diametre_ext*0.95F / 2.0F, diametre_int / 2.0F, 5);
		aiguilles(-120.0F*PI/180.0F, diametre_ext / 2.0F, diametre_int / 2.0F, 5);
		aiguilles(-150.0F*PI/180.0F, diametre_ext / 2.0F, diametre_int / 2.0F, 5);
		aiguilles(-180.0F*PI/180.0F, diametre_ext / 2.0F, diametre_int / 2.0F, 5);


		colore(NOIR,'S');strokeWeight(1); fill(100,150,200); // fond ciel
		ellipse(cx,cy,diametre_int,diametre_int);
		fill(150,80,20); // fond terre

		// The ground is an open arc from incidence-90 to 270-incidence degrees: incidence 90 gives
		// 0 to 180, the lower half, for level flight, and smaller values grow the ground area.
		float deb = radians(incidence - 90);
		float end = radians(270 - incidence);

		// Rotates about the dial centre for the bank; the rotate and translate are undone in
		// reverse order once the ladder is drawn.
		translate(cx, cy);
		rotate(radians(-inclinaison));
		arc(0, 0, diametre_int, diametre_int, deb, end, OPEN);
		colore(BLANC,'S');

		colore(BLEU,'F');strokeWeight(3);
		for(int i=-120;i<130;i+=60) { // tracer des bandes de voltige
			if (i>-120) {
					line(-reduction(100),reduction(30- i),reduction(100), reduction(30 - i));
			   }
			line(-reduction(150),reduction(- 1*i),reduction(150), reduction(- 1*i));
		}
		rotate(radians(inclinaison));
		translate(-cx, -cy);
		colore(NOIR,'S');strokeWeight(6);colore(NOIR,'F'); 
		ellipse(cx,cy,20,20);
		triangle(cx-reduction(150),cy,cx,cy-5,cx,cy+reduction(5));
		triangle(cx+reduction(150),cy,cx,cy-5,cx,cy+reduction(5)); 
		triangle(cx,cy-reduction(30),cx-5,cy,cx+reduction(5),cy); 


		colore(ROUGE,'S');strokeWeight(1); fill(255,0,0); // Construction traits

		// position de la "pointe" de l'indicateur d'inclinaison
		float a,b;
		// Pointer tip on the inner circle at the bank angle: 30 degrees puts it half a radius
		// right and 0.866 radius above the centre.
		a=cx+diametre_int*sinus/2.0F; // ajout du demi diamètre et orientation "sin" 
		b=cy-diametre_int*cosinus/2.0F; // ajout du demi diamètre et orientation "cos" 

		translate(a, b);
		rotate(radians(inclinaison));
		triangle(0 ,0 ,-reduction(15),reduction(30),reduction(15),reduction(30));
		rotate(radians(-inclinaison));
		translate(-a, -b);

	}

	public void onOrientationEvent(float x, float y, float z) {
	
			penteX=x;
			penteY=y;
			penteZ=z;
		
	}
	/**
	 * Stores accelerometer readings, keeping y and z to one decimal by truncating toward zero:
	 * 9.87 gives 9.8 and -9.87 gives -9.8.
	 */
	public void onAccelerometerEvent(float x, float y, float z) {
		  accX=x;
		  accY=(int) (10*y)/10.0f;
		  accZ=(int) (10*z)/10.0f;
				
	}
	
	/* Gestion horloge */
	public void horloge(int position) {
		int offset = reduction(220);
		// A two-finger touch while the stopwatch is stopped and slot 0 shows the clock resets it
		// and beeps.
		if ((touches.length == 2) && (inst[0]==0) && !START)
		{
			cumul_heu=0;
			cumul_min=0;
			cumul_sec=0;
			beep.startTone(45, 100);
			
		}
		intitule = "";
		secondsRadius = bigradius * 0.78F;
		minutesRadius = bigradius * 0.7F;
		hoursRadius = bigradius * 0.4F;
		
		float s = map(second(), 0.0F, 60.0F, 0.0F, TWO_PI) - PI / 2.0F;
		float m = map(minute() + norm(second(), 0.0F, 60.0F), 0.0F, 60.0F, 0.0F, TWO_PI) - PI / 2.0F;
		// The hour needle makes two turns per 24 hours: 15:30 is 1.29 turns, the same position as
		// 3:30.
		float h = map(hour() + norm(minute(), 0.0F, 60.0F), 0.0F, 24.0F, 0.0F, TWO_PI*2.0F) - PI / 2.0F;
		float cr_s = map(cumul_sec, 0.0F, 60.0F, 0.0F, TWO_PI) - PI / 2.0F;
		float cr_m = map(cumul_min, 0.0F, 60.0F, 0.0F, TWO_PI) - PI / 2.0F; 
		float cr_h = map(cumul_heu, 0.0F, 24.0F, 0.0F, TWO_PI * 2.0F) - PI / 2.0F;
		// The stopwatch advances once per change of second(), whatever the frame rate, carrying
		// into minutes and hours at 60.
		if (START && (second() != old_sec) ) {
			old_sec=second(); 
			cumul_sec++;
			if (cumul_sec==60) {cumul_min++; cumul_sec=0;}
			if (cumul_min==60) {cumul_heu++; cumul_min=0;}
		}
		cx = cX[position];
		cy = cY[position];
		colerette(position);
		textAlign(CENTER, CENTER); // gère l'alignement du texte
		textSize(TAILLE1);
		if (NUMERIQUE)
		{
			colore(BLANC,'S'); 
			rect(cx-reduction(200),cy+reduction(200),reduction(400), reduction(100), reduction(20));
			if (START) colore(JAUNE,'F');else colore(ORANGE,'F');
		  // Turns the needle angles back into values: cumul_sec 45 gives (90 + 225) / 6 = 45 after
		  // the -90 offset is removed.
		  String texte = nf(degrees(PI / 2.0F + cr_h)/30.0F,2,0) + ":" + nf(degrees(PI / 2.0F + cr_m)/6.0F,2,0) + ":" + nf(degrees(PI / 2.0F + cr_s)/6.0F,2,0);
		  text(texte, cx, cy + reduction(250));
		}
		else{ 
		  mini_cadran(offset,0,cr_s,true);
		  mini_cadran(0,offset,cr_m, true);
		  mini_cadran(-offset,0,cr_h, false);
		}
		colore(ROUGE,'S'); aiguilles(s, secondsRadius, 0.0F, reduction(3));
		colore(BLANC,'S'); aiguilles(m, minutesRadius, 0.0F, reduction(5));
		colore(BLANC,'S');  aiguilles(h, hoursRadius, 0.0F, reduction(15));
		colore(BLANC,'S'); 
		reticule(0, 360, 60, reticule_radius, reticule_radius - reduction(20), reduction(5));
		reticule(0, 360, 12, reticule_radius, reticule_radius - reduction(30), reduction(30));

		colore(BLANC,'F');

		// Twelve labels from 1 to 12, one every 30 degrees, starting at the 1 o'clock position.
		nombres(cx, cy, minutesRadius, TAILLE1, 12,  30, 360, 1.0F, 1.0F, 0.0F);

		cache_axes(cx, cy);
		if (position==0) marque(cx, cy-DECALAGE_MARQUE, TAILLE2,intitule,0);
	}
	
	
	
	/**
	 * Draws one stopwatch sub-dial shifted by the given offset, with its needle and current value;
	 * the translation is undone at the end.
	 */
	public void mini_cadran(int decalx, int decaly, float cr,boolean secondes) {
			colore(NOIR,'F');colore(GRISCLAIR,'S');
		strokeWeight(reduction(10));
		translate(decalx, decaly);
		ellipse(cx,cy,reduction(250),reduction(250));
		if (secondes) reticule(0, 360, 60, reduction(120), reduction(100), reduction(3)); // seconds ONLY
		reticule(0, 360, 12, reduction(120), reduction(90), reduction(5)); 
		
		colore(BLANC,'S');aiguilles(cr, reduction(100), reduction(50), reduction(4));
		
		if (START) colore(JAUNE,'F');else colore(ORANGE,'F');
		
		String texte;
		// Seconds and minutes convert at 6 degrees per unit, hours at 30.
		if (secondes) texte=nf(degrees(PI / 2.0F + cr)/6.0F,2,0); else texte=nf(degrees(PI / 2.0F + cr)/30.0F,2,0);
		
		text(texte, cx,cy);
		translate(-decalx, -decaly);
	}


	/**
	 * Draws pages 3 to 7. Settings pages show a rotated title, a preview of the affected gauge
	 * shifted a quarter width right, and one row of minus/plus buttons per setting. Page 7 shows
	 * two gauges side by side.
	 */
	public void Affiche_page() {
		int k;
		int larg = reduction(120) ;
		int haut = reduction(300);
		k=0;
		strokeWeight(reduction(5));
		// The full panel and buttons are drawn once after a page change; later frames only blank
		// the central area that is redrawn.
		if (!flag && (page != 7) )
		{
			fill(0);
			colore(BLANC,'S');
			rect(larg,1,width-larg - 2,height-2,reduction(35));
			if (!CONNECT) dessin_boutons();

		}
		else 	
		{
			if (page != 7) {
			colore(NOIR,'S');fill(0);
			 rect(width/3-reduction(275), reduction(50), width/3+reduction(275), height - reduction(100));
			}	
		}
		textSize(reduction(60)); textAlign(CENTER, CENTER);

		switch (page)
			{
		case 3:	
			{
			int nb = 9;
			String[] txt3 = {"Angle de départ", "Angle échelle", "Vitesse max", "VNE", "Min volets", "Max volets", "Min arc vert", "Max arc vert", "Max arc jaune"};
			colore(BLANC,'F');
			translate(reduction(200),height/2);
			rotate(-PI / 2.0F);
			text("Configuration Badin",0,0);
			rotate(PI / 2.0F);
			translate(-reduction(200),-height/2);
			translate(width/4,0);
			badin(0);
			translate(-width/4,0);
			textSize(TAILLE2); textAlign(CENTER, CENTER);
			// Rows are spaced evenly: with 9 rows and a height of 1080 the step is 108, so rows
			// run from 108 to 972.
			int saut = height/(nb+1);
			int offset  = saut;
			for(int m=0; m<nb; m++)
				{
			// Row k registers buttons 20+k and 30+k, whose events reach the page's settings
			// handler.
			Trace_boutons_textes(txt3[k],offset,k);
			k++;
			offset  += saut;}
			break;
			}
		case 4:
			{
			int nb = 10;
			String[] txt4 = {"Angle échelle "+MAX_ANGLE_RPM, "Régime max", "Max arc jaune", "Max arc vert",
				"Réservoirs", "Capacité "+MAX_RESERVOIR+"L","Alarme "+ALARM_ESSENCE+"L", "Pression max "+ALARM_MAX_P_ESSENCE, "Pression min "+ALARM_MIN_P_ESSENCE,"Max echelle "+MAX_P_ESSENCE};
			colore(BLANC,'F');
			translate(reduction(200),height/2);
			rotate(-PI / 2.0F);
			text("Configuration Moteur",0,0);
			rotate(PI / 2.0F);
			translate(-reduction(200),-height/2);
			translate(width/4,0);
			CpteTours(0);
			translate(-width/4,0);
			textSize(TAILLE2); textAlign(CENTER, CENTER);
			int saut = height/(nb+1);
			int offset  = saut;
			
			for(int m=0; m<nb; m++)
				{
			Trace_boutons_textes(txt4[k],offset,k);
			k++;
			offset  += saut;}
				break;}
		case 5:
			
			{
			int nb = 7;
			String[] txt5 = {"Nombre CHT", "Min CHT "+MIN_CHT, "Max CHT "+ALARM_CHT, "Echelle CHT "+MAX_CHT, "Nombre EGT", "Max EGT "+ALARM_EGT, "Echelle EGT "+MAX_EGT};
			colore(BLANC,'F');
			translate(reduction(200),height/2);
			rotate(-PI / 2.0F);
			text("Configuration Moteur",0,0);
			rotate(PI / 2.0F);
			translate(-reduction(200),-height/2);
			translate(width/4,0);
			CpteTours(0);
			translate(-width/4,0);
			textSize(TAILLE2); textAlign(CENTER, CENTER);
			int saut = height/(nb+1);
			int offset  = saut;
			
			for(int m=0; m<nb; m++)
				{
			Trace_boutons_textes(txt5[k],offset,k);
			k++;
			offset  += saut;}
				break;}
		case 6:
			{
			int nb = 6;
			String[] txt6 = {"Min Press Huile "+MIN_P_HUILE, "Max Press Huile "+ALARM_P_HUILE, "Echelle "+MAX_P_HUILE, "Min Temp Huile "+MIN_T_HUILE, "Max Temp Huile "+ALARM_T_HUILE, "Echelle "+MAX_T_HUILE};
			colore(BLANC,'F');
			translate(reduction(200),height/2);
			rotate(-PI / 2.0F);
			text("Configuration Moteur",0,0);
			rotate(PI / 2.0F);
			translate(-reduction(200),-height/2);
			translate(width/4,0);
			CpteTours(0);
			translate(-width/4,0);
			textSize(TAILLE2); textAlign(CENTER, CENTER);
			int saut = height/(nb+1);
			int offset  = saut;
			
			for(int m=0; m<nb; m++)
				{
			Trace_boutons_textes(txt6[k],offset,k);
			k++;
			offset  += saut;}
				break;}
		case 7:
			// pushMatrix and popMatrix confine the two sideways translations to this page.
			pushMatrix();
			  translate(-width/4.5F,0);
			  aff_inst_bi(inst[20]);
			  translate(width*2/4.2F,0);
			  aff_inst_bi(inst[21]);
			  popMatrix();
			break;
			}

		flag = true;
	}
	
	/**
	 * Draws a gauge kind always in the large unscaled slot 0 layout, shifted by the current
	 * transform.
	 */
	public void aff_inst_bi(int numero)
	{
		if (numero == 0) horloge(0);
		if (numero == 1) alti(0); 
		if (numero == 2) badin(0);
		if (numero == 3) vario(0);
		if (numero == 4) horizon(0);
		if (numero == 5) conservateur(0);
		if (numero == 6) CpteTours(0);
	}

	// Trace les boutons - et + d'un paramètre et son libellé
	public void Trace_boutons_textes(String libelle, int offset, int k)
	{
		// Minus button left of the label, plus button right of it, on the same row.
		cXB[k+20]=width/3-reduction(400);
		cXB[k+30]=width/3+reduction(300);
		cYB[k+30]=cYB[k+20]=offset;
		bouton(k+20,3,"-",k+20);
		colore(BLANC,'F');
		text(libelle,-reduction(50)+width/3,offset);
		bouton(k+30,3,"+",k+30);
		
		
	}
				
	/**
	 * Draws a bar of length taille from (cX, cY), upwards for 'V' or rightwards otherwise, in
	 * coloured bands, then a white index at valeur percent. The break point equal to 100 picks the
	 * base colour and is set to -1 to mark which band layout to draw.
	 */
	public void slider(int cX, int cY, char sens, int oil, int huile, int eau, int taille, float valeur) {
		int cXH = cX; 
		int cYH = cY;
		if (sens=='V') 
		{
			cYH=cY-taille; 
		}
		else 
		{
			cXH = cX+taille;
		};
		strokeCap(SQUARE);strokeWeight(EPAISLIDER);
		if (oil==100) {colore(ROUGE,'S');oil=-1;} 
		else if (huile==100) {colore(ORANGE,'S');huile=-1;}
		else  {colore(VERT,'S');eau=-1;};
		line(cX,cY,cXH,cYH);// Axe du curseur
	
		if (oil==-1) 
			if (eau>huile) {colore(VERT,'S');trait_ratio(cX,cY,cXH,cYH,eau);colore(ORANGE,'S');trait_ratio(cX,cY,cXH,cYH,huile);} 
			else {colore(ORANGE,'S');trait_ratio(cX,cY,cXH,cYH,huile);colore(VERT,'S');trait_ratio(cX,cY,cXH,cYH,eau);};
		if (eau==-1) 
			if (oil>huile) {colore(ROUGE,'S');trait_ratio(cX,cY,cXH,cYH,oil);colore(ORANGE,'S');trait_ratio(cX,cY,cXH,cYH,huile);} 
			else {colore(ORANGE,'S');trait_ratio(cX,cY,cXH,cYH,huile);colore(ROUGE,'S');trait_ratio(cX,cY,cXH,cYH,oil);};
		if (huile==-1) 
			{ 
			if (eau>oil)
				{colore(VERT,'S');
				line(cX,cY,cXH*eau/100,cYH*eau/100);
				colore(ORANGE,'S');
				line(cX,cY,cXH*oil/100,cYH*oil/100);
				}
			else
				{
				colore(ROUGE,'S');
				line(cX,cY,cXH*oil/100,cYH*oil/100);
				colore(VERT,'S');
				line(cX,cY,cXH*eau/100,cYH*eau/100);
				};
			};
		int demi = INDEXSLIDER/2;
		strokeCap(ROUND);strokeWeight(10);colore(BLANC,'S');
		if (sens=='V') {
			// valeur 50 on a 160-pixel bar puts the index 80 pixels from the start.
			cYH = cY-PApplet.parseInt(taille*valeur/100.0F);
			line(cX-demi,cYH,cX+demi, cYH);} 
		else
		{
			cXH = cX+PApplet.parseInt(taille*valeur/100.0F);
			line(cXH,cY-demi, cXH, cY+demi);
		};
	}
	/**
	 * Draws from the start point over rapport percent of the segment, using integer division: 83
	 * percent of 150 pixels gives 124.
	 */
	public void trait_ratio(int cX0, int cY0, int cX1, int cY1,int rapport)
	{
		float cX2, cY2;
		if ((cX1 - cX0) != 0) cX2 = (cX1 - cX0) * rapport / 100 + cX0; else cX2 = cX1;
		if ((cY1 - cY0) != 0) cY2 = (cY1 - cY0) * rapport / 100 + cY0; else cY2 = cY1;
		line (cX0,cY0,PApplet.parseInt(cX2),PApplet.parseInt(cY2));
	}
	/**
	 * Writes a bar group title above a vertical group or above a horizontal one; quadrillage 1
	 * also frames the group.
	 */
	public void entourage(int cX1, int cY1, int taille, int nmb, char sens,String texte,int quadrillage)
{
	int cX2,cY2,lgt,hgt;
	textSize(TAILLE2);textAlign(CENTER, CENTER);colore(BLANC,'F');
	if (sens=='V') {
		cX2=cX1-INTERSLIDER;
		cY2=cY1+20;
		lgt=INTERSLIDER*nmb;
		hgt=-taille-30;
		text(texte,lgt/2+cX2,cY2+hgt);}
	else {cX2=cX1-5;
		cY2=cY1-INTERSLIDER/2;
		lgt=taille+10;
		hgt=INTERSLIDER*(nmb+1)+INTERSLIDER/2;
		text(texte,lgt/2+cX2,cY2-EPAISLIDER/4);
		}
	if (quadrillage==1)
	{colore(BLANC,'S'); noFill(); strokeWeight(1); rect(cX2,cY2,lgt,hgt,5);}
	}
/**
 * Draws one bar: a light grey background, a coloured fill proportional to valeur and capped at the
 * full length, white lines at break points other than 0 and 100, and for horizontal bars the
 * reading as text.
 */
public void slider_fin(int cX, int cY, char sens, int oil, int huile, int eau, int taille, float valeur,
                       int couleur, int max)
{
	int cXH = cX, cYH = cY; 
	if (sens=='V') {cYH=cY-taille; }
	else {cXH = cX+taille;};
	colore(NOIR,'S'); colore(GRISCLAIR,'F'); strokeWeight(2);
	if (sens=='H') rect(cX,cY,taille,EPAISLIDER); else rect(cX,cY,  EPAISLIDER,-taille);
	colore(couleur,'F');
	// min and max cap the fill at the bar length for readings above 100 percent; the vertical case
	// uses max because it grows toward negative y.
	if (sens=='H') rect(cX,cY, min(taille*valeur/100.0F,taille), EPAISLIDER); else rect(cX,cY,  EPAISLIDER, max(-taille*valeur/100.0F,-taille));
	colore(BLANC,'S');
	/** Lignes de rupture */
	if (sens == 'V') {
		if (oil != 100 && oil != 0) {
			cYH = cY - taille * oil / 100;
			line(cX, cYH, cX + EPAISLIDER, cYH);
		};
		if (huile != 100 && huile != 0) {
			cYH = cY - taille * huile / 100;
			line(cX, cYH, cX + EPAISLIDER, cYH);
		};
		if (eau != 100 && eau != 0) {
			cYH = cY - taille * eau / 100;
			line(cX, cYH, cX + EPAISLIDER, cYH);
		};
	}
	else
	{
		if (oil != 100 && oil != 0) {
			cXH = cX + taille * oil / 100;
			line(cXH, cY, cXH, cY + EPAISLIDER);
		};
		if (huile != 100 && huile != 0) {
			cXH = cX + taille * huile / 100;
			line(cXH, cY, cXH, cY + EPAISLIDER);
		};
		if (eau != 100 && eau != 0) {
			cXH = cX + taille * eau / 100;
			line(cXH, cY, cXH, cY + EPAISLIDER);
		};/** INDICATION NUMERIQUE */

	colore(BLANC,'F');
	textSize(EPAISLIDER*0.9F);textAlign(LEFT, TOP);
	String texte;
	// Scales above 10 print whole numbers, smaller ones one decimal: 58.33 percent of 6 prints
	// 3.5.
	if (max > 10) texte = str(PApplet.parseInt(max * valeur / 100.0F)); else texte = nf(max * valeur / 100.0F, 1, 1);
	text(texte, cX + taille + 5, cY + 5);
}
	
	}


/**
 * Column start for bar groups 1 to 3, centred on the matching cXBM column; any other number gives
 * 0.
 */
public int calcul_position_X(int position, char sens, int taille){
		int x = 0;
		switch(position){
			case 1: x = cXBM[1] - taille/2; 
			break;
			case 2: x = cXBM[2] - taille/2; 
			break;
			case 3: x = cXBM[3] - taille/2;
			break; }
	return x;}


/**
 * Every group number gets the same row, cYBM[1].
 */
public int calcul_position_Y(int position, char sens, int taille){
	switch(position){
			case 1: int y1 = cYBM[1];   
			break;
			case 2: int y2 = cYBM[4];
			break;
			case 3: int y3 = cYBM[7];
			break; }
	return cYBM[1];}


	/* Gestion Vario */
	public void vario(int position) {
		// paramètres cercle exterieur

		float pas;
		// UNITE_VARIO 1 labels in steps of 5, otherwise steps of 10.
		if (UNITE_VARIO==1) {pas=5.0F;
			intitule = "Vertical speed\n100 feet per minute";
		}
		else {pas=10.0F;
			intitule = "Vertical speed\nm/S";
		}
		
		varioradius = bigradius*0.65F;
		indexradius = bigradius * 1.3F;
		// Vz from -20 to 20 spans 320 degrees starting at 20 degrees: Vz 0 points left at 180 and
		// Vz 10 points up-left at 260.
		float vz = map(Vz,-20.0F,20.0F,0.0F,radians(320.0F)) + radians(20.0F);
		cx=cX[position];
		cy=cY[position];
		colerette(position);
		colore(BLANC,'S');
		// reticule subtracts 90 degrees, so a start of 110 lands on the same 20 degrees as Vz -20.
		reticule(110, 320, 40, reticule_radius, reticule_radius - reduction(40), reduction(5));
		reticule(110, 320, 20, reticule_radius, reticule_radius - reduction(60), reduction(10));
		reticule(110, 320, 4, reticule_radius, reticule_radius - reduction(70), reduction(15));
		textSize(reduction(40)); textAlign(LEFT, CENTER);
		// Index fléchés
		strokeWeight(reduction(5));
		//Fleches UP
		arc( cx, cy, indexradius, indexradius, radians(190), radians(220));
		arc( cx, cy, indexradius, indexradius, radians(140), radians(170));
		float alpha = radians(130);
		float demi = indexradius/2.0F;
		fill(255, 255, 255);
		translate(cx - sin(alpha) * demi, cy + cos(alpha) * demi);
		text("UP", reduction(30), -reduction(30));
		rotate(radians(35));
		triangle(-reduction(10), 0, reduction(10), 0, 0, -reduction(20));
		// Fleches DOWN
		rotate(radians(-35));
		translate(-cx + sin(alpha) * demi, -cy - cos(alpha) * demi);
		translate(cx - sin(alpha) * demi, cy - cos(alpha) * demi);
		text("Down", reduction(30), reduction(30));
		rotate(radians(-215));
		triangle(-reduction(10), 0, reduction(10), 0, 0, -reduction(20));
		rotate(radians(215));
		translate(-cx + sin(alpha) * demi, -cy + cos(alpha) * demi);
		// Labels start at the left-hand zero (270 minus reticule's 90), stepping 160 / (10 x 0.2)
		// = 80 degrees upwards for climb; the second call steps downwards for descent.
		nombres(cx, cy, varioradius, TAILLE1, NB_ECHELLE_VARIO, 270, 160, 0.0F, pas, 160.0F / (MAX_ECHELLE_VARIO*0.2F));
		nombres(cx, cy, varioradius, TAILLE1, NB_ECHELLE_VARIO, 270, 160, 0.0F, pas, -160.0F / (MAX_ECHELLE_VARIO*0.2F));
		cache_axes(cx, cy);
		if (position==0) marque(cx, cy+DECALAGE_MARQUE,TAILLE2,intitule,0);
		colore(BLANC,'S'); aiguilles(vz, varioradius, 0.0F, reduction(15));
		// DESSIN VITESSE VERTICALE
		strokeWeight(reduction(5)); textSize(reduction(80)); textAlign(RIGHT, CENTER);
		colore(BLANC,'S'); fill(NOIR); 
		rect(cx + reduction(200), cy - reduction(40), reduction(200), reduction(90), reduction(5)); 
		colore(BLANC,'F');
		if (UNITE_VARIO==0) intitule=nf(Vz,2,1);
		else  intitule=nf(Vz*50,4,0);
		text(intitule, cx + reduction(390), cy);

	}
	
	/* Variables & fonctions diverses */
	public void maj_valeurs() {
		if( old % 5 ==0) {
		if (MAITRE) BT_Transmit_inst( ) ; else BT_envoi_shakehand();
		} 
		old++;
	    old%=10;
	}
	/**
	 * Moves boucle to the start of pages 0 and 1; for page 2 it is one below slot 14, which draw
	 * increments before drawing. Other pages keep boucle.
	 */
	public void modif_boucle(){
		switch(page){
			case 0: boucle = 0;
						break;
			case 1: boucle = 7; 
						break;
			case 2: boucle = 13;
						break;
		}
	}

	/**
	 * Draws the navigation buttons once per slot cycle, when boucle is a multiple of 7: help or
	 * return, simulation and master toggles (green when on, red when off), and next/previous
	 * arrows when a page exists that way.
	 */
	public void dessin_boutons() {
		if ( boucle % 7 == 0) {
			if (page < 3)// PAGES INSTRUMENTS
			{
				bouton(1,1,"0",1); // Bouton Aide
			} else  bouton(1,3,"R",1); // Bouton retour
			if (SIMU && page<3) bouton(8,2, "S",12); // Simulation
			if (!SIMU && page<3) bouton(8,1, "S",12); // Simulation
			if (MAITRE  && page<3) bouton(10,2, "M",16); // Maitre
			if (!MAITRE  && page<3) bouton(10,1, "M",16); // Maitre
			if ( page < MAX_PAGES) bouton(2,2, ">",2);
				if (page > 0) bouton(3,2, "<",3);

		}

	} // fin boutons


	/**
	 * Applies palette index couleur to the stroke for option 'S' and to the fill for any other
	 * option; unknown indexes change nothing.
	 */
	public void colore(int couleur, char option ){
		switch (couleur) {
			case 1: if (option == 'S') stroke(255, 0, 0); else fill(255, 0, 0);
			break;
			case 2: if (option == 'S') stroke(255, 180, 0); else fill(255, 180, 0);
			break;
			case 3: if (option == 'S') stroke(0, 0, 255); else fill(0, 0, 255);
			break;
			case 4: if (option == 'S') stroke(0, 100, 0); else fill(0, 100, 0);
		
			break;
			case 5: if (option == 'S') stroke(255,255,255); else fill(255,255,255);
			break;
			case 6: if (option == 'S') stroke(0,0,0); else fill(0,0,0);
			break;
			case 7: if (option == 'S') stroke(255,255,0); else fill(255,255,0);
			break;
			case 8: if (option == 'S') stroke(50,50,50); else fill(50,50,50);
			break;
			case 9: if (option == 'S') stroke(100,100,100); else fill(100,100,100);
			break;
		}
	}

	/**
	 * Prepares a slot: scales small slots, masks the lower half on slots that are multiples of 7,
	 * and draws the dial disc with its rim. The scale stays in force for the rest of the frame.
	 */
	public void colerette(int position ) {

		if ((position%7)!= 0 && position< 14) { scale(ratio,ratio); }
		else
			if (position>13) { scale(ratio4,ratio4); }
		if ((position%7) == 0) {
			special_moteur(0);
		}
		fill(FOND);
		stroke(COUL_ENTOUR);
		strokeWeight(ENTOURAGE);
		ellipse(cx,cy,InstDiameter,InstDiameter);
	}
	
	
	/**
	 * Draws a box over the lower half of the dial; mode 1 gives it the rim colour, mode 0 a black
	 * outline.
	 */
	public void special_moteur(int mode){
			
			fill(FOND);
			if (mode==1) stroke(COUL_ENTOUR); else stroke(NOIR);
			strokeWeight(ENTOURAGE);
			rect(cx - InstDiameter/2, cy, InstDiameter, InstDiameter/2);
			colore(NOIR,'S');line(cx - InstDiameter/2, cy, cx + InstDiameter/2, cy);
			}
	   /* Trace un réticule sur les instruments (int deb, int taille, int nb, float G_Diam, float P_Diam, int ep)
	0 - (int deb) l'angle de départ
	1 - (int taille) d'angle total
	2 - (int) nb d'espaces
	3 - (float) G_Diam Gros diam
	4 - (float) P_Diam Petit diam
	5 -  epaisseur trait */
	public void reticule(int deb,int taille,int nb,float G_Diam,float P_Diam, int ep) {
		int fin =deb+taille;
		float alpha, X1, Y1, X2, Y2;
		float step = (float) (fin - deb) / nb;
		strokeWeight(ep);
	
		beginShape(LINES);
		for (int a = 0; a <= nb; a++) {
			alpha = radians(deb + a * step) - PI / 2.0F;
			X1 = cx + cos(alpha) * G_Diam;
			Y1 = cy + sin(alpha) * G_Diam;
			X2 = cx + cos(alpha) * P_Diam;
			Y2 = cy + sin(alpha) * P_Diam;
			vertex(X1, Y1);
			vertex(X2, Y2);
		}
		endShape();
	}


	/**
	 * Draws a radial line at angl, in screen radians measured clockwise from the right, between
	 * radius P_Diam and G_Diam around cx, cy.
	 */
	public void aiguilles(float angl, float G_Diam, float P_Diam, int ep) {
		float X1, Y1, X2, Y2;
		strokeWeight(ep);// grosseur trait aiguilles
		X2 = cx + cos(angl) * P_Diam;
		Y2 = cy + sin(angl) * P_Diam;
		X1 = cx + cos(angl) * G_Diam;
		Y1 = cy + sin(angl) * G_Diam;
		line(X2, Y2, X1, Y1);

	}

	/* Cache l'intersection des axes des instruments */
	public void cache_axes(int cx, int cy)  {
		int rayon = reduction(80);
		noStroke();colore(BLANC,'S');
		ellipse(cx, cy, rayon, rayon);

	}

	/**
	 * Writes valu centred at polar position (angl, Radius) around the given centre.
	 */
	public void nombre(int cxsys, int cysys, float angl, float Radius, int font_size, String valu){
		textSize(font_size); textAlign(CENTER, CENTER);
		float X = cxsys + cos(angl) * Radius;
		float Y = cysys + sin(angl) * Radius;
		text(valu, X, Y);
	}

     /*	 Affiche des nombres sur les instruments
	0 - (int) cxsys, cysys centre
	1 - (float) Diam du cercle
	2 - (int) taille de la police
	3 - (int) nombre de valeurs
	4 - (int) angle du départ
	5 - (int) angle Total
	6 - (float) Valeur départ
	7 - (float) saut entre deux valeurs
	8 - (float) ang écart angulaire entre chaque nombre (0 : réparti sur l'angle total) */
	public void nombres(int cxsys, int cysys, float Diam, int taille, int nb, int deb,int angle, float debut, float saut,float ang) {
		// ang 0 spreads labels evenly by integer division: 10 labels over 360 degrees gives
		// 36-degree steps, as used for the altimeter's 0 to 9.
		if (ang==0.0F)
			ang = angle/nb; // ang est le pas
		for (int z = 0; z < nb; z++) {

			float inc = deb + z * ang;
			// Mapping degrees onto the same range in radians turns inc into radians; the -PI/2
			// puts 0 at the top.
			float alpha = map(inc,deb,deb + angle,radians(deb),radians(deb + angle))-  PI / 2.0F;

			String texte; // Valeur du nombre
			// Labels print as integers unless both the step and the current value have a
			// fractional part.
			if (((saut - PApplet.parseInt(saut)) != 0.0F) && ((debut -PApplet.parseInt(debut)) != 0.0F)) texte = str(debut);else texte = str( PApplet.parseInt(debut) );
			nombre(cxsys, cysys, alpha, Diam, taille, texte);
			debut+=saut;
		}
	}
	/**
	 * Writes the yellow brand text at the given point, then the caption: mode 0 above the centre,
	 * mode 1 larger near the centre, mode 2 at the centre.
	 */
	public void marque(int cxsys, int cysys,int taille, String texte, int mode) {
		fill(255, 255, 0); // Couleur de la marque
		textSize(taille*reduc);textAlign(CENTER, CENTER); // Taille police
		text("Aerodial", cxsys, cysys); // Ecriture de la marque
		switch (mode) {
			case 0:  // instruments
				fill(255, 255, 255);
				textSize(taille*reduc);
				textAlign(CENTER, CENTER);
				text(texte, cx, cy-(200*reduc));// Ecriture Altitude et mentions diverses
				break;
			case 1:  // conservateur
				fill(255, 255, 255);
				textSize(taille*1.5F*reduc);
				textAlign(CENTER, CENTER);
				text(texte, cx, cy-(10*reduc));// Ecriture du cap
				break;
			case 2:
				fill(255, 255, 255);
				textSize(taille*1.5F*reduc);
				textAlign(CENTER, CENTER);
				text(texte, cx, cy);
				break;
		}
	} // fin marque

/**
 * Default layout: page 0 has the altimeter in its large slot with altimeter, airspeed, vario,
 * clock, heading and RPM around it; page 1 starts with the clock; slots 20 and 21 give altimeter
 * and airspeed on page 7.
 */
public void init_inst() {
	inst[0] = 1;
	inst[1] = 1;
	inst[2] = 2;
	inst[3] = 3;
	inst[4] = 0;
	inst[5] = 5;
	inst[6] = 6; // régime	
	inst[7] = 0;
	inst[8] = 1;
	inst[9] = 2;
	inst[10] = 3;
	inst[11] = 4;
	inst[12] = 5;
	inst[13] = 6; // régime moteur
	inst[14] = 0;
	inst[15] = 1;
	inst[16] = 2;
	inst[17] = 3;
	inst[18] = 4;
	inst[19] = 5;
	inst[20]=1 ; // PAGE DOUBLE gauche
	inst[21]=2 ; // PAGE DOUBLE droite
}
/**
 * Scales a design size by reduc, truncating toward zero; results with magnitude below 1 become 1,
 * so small negative values also become +1.
 */
public int reduction(int inte){
	return (abs(inte * reduc) < 1 ? 1 : (int) (inte * reduc));
}


/**
 * Draws the plane outline as mirrored straight segments around (cxx, cyy), using reduction for
 * every offset.
 */
public void maquette(int cxx, int cyy, float coef){
line(cxx     ,cyy-reduction(130), cxx          ,cyy-reduction(200)); // partie centrale
line(cxx     ,cyy-reduction(140), cxx-reduction(20) ,cyy-reduction(40)); // ailes avec effet
line(cxx     ,cyy-reduction(140), cxx+reduction(20) ,cyy-reduction(40)); // ailes
line(cxx-reduction(20) ,cyy-reduction(40), cxx-reduction(22) ,cyy-reduction(32)); // ailes avec effet
line(cxx+reduction(20) ,cyy-reduction(40), cxx+reduction(22) ,cyy-reduction(32)); // ailes
line(cxx-reduction(22) ,cyy-reduction(32), cxx-reduction(116),cyy+reduction(42)); // ailes
line(cxx+reduction(22) ,cyy-reduction(32), cxx+reduction(116),cyy+reduction(42)); // ailes
line(cxx-reduction(116),cyy+reduction(42), cxx-reduction(120),cyy+reduction(74)); // ailes
line(cxx+reduction(116),cyy+reduction(42), cxx+reduction(120),cyy+reduction(74)); // ailes
line(cxx-reduction(120),cyy+reduction(74), cxx-reduction(24) ,cyy+reduction(34)); // ailes
line(cxx+reduction(120),cyy+reduction(74), cxx+reduction(24) ,cyy+reduction(34)); // ailes
line(cxx-reduction(24) ,cyy+reduction(34), cxx-reduction(14) ,cyy+reduction(126)); // ailes
line(cxx+reduction(24) ,cyy+reduction(34), cxx+reduction(14) ,cyy+reduction(126)); // ailes
line(cxx-reduction(14) ,cyy+reduction(126), cxx-reduction(50),cyy+reduction(160)); // ailes
line(cxx+reduction(14) ,cyy+reduction(126), cxx+reduction(50),cyy+reduction(160)); // ailes
line(cxx-reduction(50),cyy+reduction(160), cxx-reduction(54),cyy+reduction(186)); // ailes
line(cxx+reduction(50),cyy+reduction(160), cxx+reduction(54),cyy+reduction(186)); // ailes
line(cxx-reduction(54),cyy+reduction(186), cxx-reduction(6) ,cyy+reduction(160)); // ailes
line(cxx+reduction(54),cyy+reduction(186), cxx+reduction(6) ,cyy+reduction(160)); // ailes
line(cxx-reduction(6) ,cyy+reduction(160), cxx,cyy+reduction(174)); // ailes
line(cxx+reduction(6) ,cyy+reduction(160), cxx,cyy+reduction(174)); // ailes

}
/**
 * Blanks buttons 1 to 10 before a gauge swap so stale buttons cannot be tapped.
 */
public void efface_boutons(){
	for(int i=1; i<11; i++) blank(i);
}

public void settings() {
	// Processing requires the screen size to be set in settings, before setup runs.
	fullScreen();
}

}
