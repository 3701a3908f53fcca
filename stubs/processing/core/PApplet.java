/*
 * Stand-in for Processing-for-Android's processing.core.PApplet, which no registry serves here.
 * Only the members that the sketch calls, written from those calls: the sketch runtime
 * (settings, onCreate, setup, then draw at frameRate on the main looper; touch events) and the
 * drawing calls with Processing's meaning, drawn through android.graphics onto a bitmap that
 * keeps its pixels from one frame to the next.
 */
package processing.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class PApplet {
	public static final float PI = (float) Math.PI, TWO_PI = PI * 2;
	public static final int LANDSCAPE = 2, SQUARE = 1, ROUND = 2, RGB = 1, LINES = 5, OPEN = 1;
	public static final int LEFT = 37, CENTER = 3, RIGHT = 39, TOP = 101, BOTTOM = 102;

	/** Un doigt posé sur l'écran. */
	public static class Pointer {
		public int id;
		public float x, y;
	}

	public int width, height, frameCount, mouseX, mouseY;
	public Pointer[] touches = new Pointer[0];

	Activity activite;
	Bitmap image;
	Canvas toile;
	int niveauBase;
	long periode = 1000 / 60;
	final Handler boucle = new Handler(Looper.getMainLooper());
	final Paint remplissage = new Paint(Paint.ANTI_ALIAS_FLAG), trait = new Paint(Paint.ANTI_ALIAS_FLAG);
	boolean avecRemplissage = true, avecTrait = true;
	/**
	 * Vertical alignment starts at TOP here, while Processing starts at BASELINE; text() has no
	 * baseline case and centres any value other than TOP or BOTTOM.
	 */
	int alignX = LEFT, alignY = TOP;
	ArrayList<float[]> sommets = new ArrayList<>();

	public PApplet() {
		remplissage.setStyle(Paint.Style.FILL);
		remplissage.setColor(Color.WHITE);
		trait.setStyle(Paint.Style.STROKE);
		trait.setColor(Color.BLACK);
		trait.setStrokeWidth(1);
		trait.setStrokeCap(Paint.Cap.ROUND);
	}

	public void settings() {
	}

	public void setup() {
	}

	public void draw() {
	}

	public void touchStarted() {
	}

	public void touchEnded() {
	}

	public void mousePressed() {
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public Activity getActivity() {
		return activite;
	}

	/** Called by PFragment: the sketch is set going in a view of its own. */
	public View demarrer(Activity activity) {
		activite = activity;
		settings();
		onCreate(null);
		return vue = new Vue();
	}

	final Runnable image_suivante = new Runnable() {
		public void run() {
			frameCount++;
			toile.restoreToCount(niveauBase);
			niveauBase = toile.save();
			draw();
			vue.invalidate();
			boucle.postDelayed(this, periode);
		}
	};

	View vue;

	class Vue extends View {
		Vue() {
			super(activite);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			if (image != null) return;
			width = w;
			height = h;
			image = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			toile = new Canvas(image);
			niveauBase = toile.save();
			setup();
			boucle.postDelayed(image_suivante, periode);
		}

		@Override
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();
			boucle.removeCallbacks(image_suivante);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (image != null) canvas.drawBitmap(image, 0, 0, null);
		}

		@Override
		public boolean onTouchEvent(MotionEvent e) {
			int action = e.getActionMasked();
			int leve = (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP) ? e.getActionIndex() : -1;
			ArrayList<Pointer> poses = new ArrayList<>();
			for (int i = 0; i < e.getPointerCount(); i++) {
				if (i == leve) continue;
				Pointer p = new Pointer();
				p.id = e.getPointerId(i);
				p.x = e.getX(i);
				p.y = e.getY(i);
				poses.add(p);
			}
			touches = poses.toArray(new Pointer[0]);
			mouseX = (int) e.getX(0);
			mouseY = (int) e.getY(0);
			// Here only the first finger down and the last finger up call touchStarted and
			// touchEnded, and they do so at once on the main thread. Processing also reports extra
			// fingers, calls touchMoved and mouseDragged on moves, and queues events until the
			// next frame.
			if (action == MotionEvent.ACTION_DOWN) {
				touchStarted();
				mousePressed();
			} else if (action == MotionEvent.ACTION_UP) touchEnded();
			return true;
		}
	}

	// Réglages

	public void fullScreen() {
		activite.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public void orientation(int which) {
		if (which == LANDSCAPE) activite.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	public void frameRate(float fps) {
		periode = (long) (1000 / fps);
	}

	/**
	 * Empty, unlike in Processing, where colorMode changes how later colour values are read, for
	 * example as HSB or against another maximum.
	 */
	public void colorMode(int mode) {
	}

	public void colorMode(int mode, float max) {
	}

	public void delay(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public int second() {
		return Calendar.getInstance().get(Calendar.SECOND);
	}

	public int minute() {
		return Calendar.getInstance().get(Calendar.MINUTE);
	}

	public int hour() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	// Couleurs et styles

	public final int color(int r, int g, int b) {
		return Color.rgb(r, g, b);
	}

	/** 0..255 est un niveau de gris, toute autre valeur une couleur ARGB faite par color(). */
	static int couleur(int c) {
		return (c & 0xFF000000) == 0 && c <= 255 ? Color.rgb(c, c, c) : c;
	}

	public void fill(int c) {
		remplissage.setColor(couleur(c));
		avecRemplissage = true;
	}

	public void fill(int r, int g, int b) {
		fill(color(r, g, b));
	}

	public void noFill() {
		avecRemplissage = false;
	}

	public void stroke(int c) {
		trait.setColor(couleur(c));
		avecTrait = true;
	}

	public void stroke(int r, int g, int b) {
		stroke(color(r, g, b));
	}

	public void noStroke() {
		avecTrait = false;
	}

	public void strokeWeight(float poids) {
		trait.setStrokeWidth(poids);
	}

	public void strokeCap(int cap) {
		trait.setStrokeCap(cap == SQUARE ? Paint.Cap.BUTT : Paint.Cap.ROUND);
	}

	public void background(int c) {
		toile.drawColor(couleur(c));
	}

	// Formes

	void peindre(Path forme) {
		if (avecRemplissage) toile.drawPath(forme, remplissage);
		if (avecTrait) toile.drawPath(forme, trait);
	}

	static RectF cadre(float x, float y, float w, float h) {
		return new RectF(Math.min(x, x + w), Math.min(y, y + h), Math.max(x, x + w), Math.max(y, y + h));
	}

	public void ellipse(float x, float y, float w, float h) {
		Path forme = new Path();
		forme.addOval(cadre(x - w / 2, y - h / 2, w, h), Path.Direction.CW);
		peindre(forme);
	}

	public void rect(float x, float y, float w, float h) {
		rect(x, y, w, h, 0, 0, 0, 0);
	}

	public void rect(float x, float y, float w, float h, float r) {
		rect(x, y, w, h, r, r, r, r);
	}

	public void rect(float x, float y, float w, float h, float tl, float tr, float br, float bl) {
		float m = Math.min(Math.abs(w), Math.abs(h)) / 2;
		tl = Math.min(tl, m);
		tr = Math.min(tr, m);
		br = Math.min(br, m);
		bl = Math.min(bl, m);
		Path forme = new Path();
		forme.addRoundRect(cadre(x, y, w, h), new float[] {tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
		peindre(forme);
	}

	public void line(float x1, float y1, float x2, float y2) {
		if (avecTrait) toile.drawLine(x1, y1, x2, y2, trait);
	}

	public void triangle(float x1, float y1, float x2, float y2, float x3, float y3) {
		Path forme = new Path();
		forme.moveTo(x1, y1);
		forme.lineTo(x2, y2);
		forme.lineTo(x3, y3);
		forme.close();
		peindre(forme);
	}

	public void arc(float x, float y, float w, float h, float start, float stop) {
		arc(x, y, w, h, start, stop, 0);
	}

	/** Sans mode, rempli en part de tarte ; OPEN remplit le segment. Seule la courbe est tracée. */
	public void arc(float x, float y, float w, float h, float start, float stop, int mode) {
		if (stop <= start) return;
		RectF ovale = cadre(x - w / 2, y - h / 2, w, h);
		float debut = degrees(start), etendue = Math.min(degrees(stop - start), 360);
		if (avecRemplissage) toile.drawArc(ovale, debut, etendue, mode != OPEN, remplissage);
		if (avecTrait) toile.drawArc(ovale, debut, etendue, false, trait);
	}

	/**
	 * kind is ignored: endShape draws the vertices as separate two-point lines, as LINES does,
	 * while Processing joins other kinds into one shape.
	 */
	public void beginShape(int kind) {
		sommets.clear();
	}

	public void vertex(float x, float y) {
		sommets.add(new float[] {x, y});
	}

	public void endShape() {
		for (int i = 0; i + 1 < sommets.size(); i += 2)
			line(sommets.get(i)[0], sommets.get(i)[1], sommets.get(i + 1)[0], sommets.get(i + 1)[1]);
	}

	// Texte

	public PFont createFont(String name, float size) {
		// Loads only a font file from the assets, by name; Processing also accepts the names of
		// installed fonts.
		return new PFont(android.graphics.Typeface.createFromAsset(activite.getAssets(), name), size);
	}

	public void textFont(PFont font) {
		remplissage.setTypeface(font.typeface);
		textSize(font.size);
	}

	public void textSize(float size) {
		remplissage.setTextSize(size);
	}

	public void textAlign(int alignX, int alignY) {
		this.alignX = alignX;
		this.alignY = alignY;
	}

	public void text(int num, float x, float y) {
		text(String.valueOf(num), x, y);
	}

	public void text(String str, float x, float y) {
		String[] lignes = str.split("\n", -1);
		Paint.FontMetrics m = remplissage.getFontMetrics();
		float interligne = remplissage.getFontSpacing(), bloc = (lignes.length - 1) * interligne;
		remplissage.setTextAlign(alignX == CENTER ? Paint.Align.CENTER : alignX == RIGHT ? Paint.Align.RIGHT : Paint.Align.LEFT);
		float ligne = alignY == TOP ? y - m.ascent
			: alignY == BOTTOM ? y - m.descent - bloc
			: y + (-m.ascent - m.descent) / 2 - bloc / 2;
		for (String l : lignes) {
			toile.drawText(l, x, ligne, remplissage);
			ligne += interligne;
		}
	}

	// Transformations

	public void translate(float x, float y) {
		toile.translate(x, y);
	}

	public void rotate(float angle) {
		toile.rotate(degrees(angle));
	}

	public void scale(float s) {
		toile.scale(s, s);
	}

	public void scale(float sx, float sy) {
		toile.scale(sx, sy);
	}

	public void pushMatrix() {
		toile.save();
	}

	public void popMatrix() {
		toile.restore();
	}

	/**
	 * Saves only the transform; Processing's push also saves the style, such as fill, stroke and
	 * text settings.
	 */
	public void push() {
		pushMatrix();
	}

	// Calcul et conversions

	public static final float map(float value, float start1, float stop1, float start2, float stop2) {
		return start2 + (stop2 - start2) * ((value - start1) / (stop1 - start1));
	}

	public static final float norm(float value, float start, float stop) {
		return (value - start) / (stop - start);
	}

	public static final float radians(float degrees) {
		return degrees * PI / 180;
	}

	public static final float degrees(float radians) {
		return radians * 180 / PI;
	}

	public static final float sin(float angle) {
		return (float) Math.sin(angle);
	}

	public static final float cos(float angle) {
		return (float) Math.cos(angle);
	}

	public static final int abs(int n) {
		return Math.abs(n);
	}

	public static final float abs(float n) {
		return Math.abs(n);
	}

	public static final int min(int a, int b) {
		return Math.min(a, b);
	}

	public static final float min(float a, float b) {
		return Math.min(a, b);
	}

	public static final float max(float a, float b) {
		return Math.max(a, b);
	}

	public static final int round(float n) {
		return Math.round(n);
	}

	public static final String str(int x) {
		return String.valueOf(x);
	}

	public static final String str(float x) {
		return String.valueOf(x);
	}

	/** Complété de zéros à gauche jusqu'à digits chiffres. */
	public static final String nf(int num, int digits) {
		return (num < 0 ? "-" : "") + String.format(Locale.US, "%0" + digits + "d", Math.abs((long) num));
	}

	/** left chiffres au moins avant la virgule, right après ; pas de point si right vaut 0. */
	public static final String nf(float num, int left, int right) {
		String s = String.format(Locale.US, "%0" + (left + (right > 0 ? right + 1 : 0)) + "." + right + "f", Math.abs(num));
		return (num < 0 ? "-" : "") + s;
	}

	/** La partie entière : "40.0" donne 40 ; illisible donne 0. */
	public static final int parseInt(String what) {
		try {
			String s = what.trim();
			int point = s.indexOf('.');
			return Integer.parseInt(point < 0 ? s : s.substring(0, point));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static final int parseInt(float what) {
		return (int) what;
	}

	/** Illisible donne NaN. */
	public static final float parseFloat(String what) {
		try {
			return Float.parseFloat(what.trim());
		} catch (NumberFormatException e) {
			return Float.NaN;
		}
	}
}
