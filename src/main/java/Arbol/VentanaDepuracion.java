/*
 * Draws a debugger prompt onto an SWT GC and turns mouse clicks on it into results. A single
 * shared instance is made by crearVentanaDepuracion. dibujar paints a three-piece frame stretched
 * to fit the text, the text lines, a two-by-two grid of four choices and a confirm button, plus a
 * close button when the interface's debugger mode is 1, and records where each was drawn. clic
 * hit-tests against those stored rectangles and sizes, so dibujar must run before clic. Each kind
 * of image is loaded on first request and cached in a static field.
 */
package Arbol;

import Interfaz.Interfaz_2;

import java.awt.Rectangle;
import java.util.StringTokenizer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class VentanaDepuracion {
	// Definicion de Imagenes
	private static final int Izquierda = 1;
	private static final int Derecha = 2;
	private static final int DerechaAutomatico = 3;
	private static final int Centro = 4;
	private static final int Arriba = 5;
	private static final int Abajo = 6;
	private static final int Seleccionado = 7;
	private static final int NoSeleccionado = 8;
	private static final int Right = 9;
	private static final int RightGray = 10;
	private static final int Wrong = 11;
	/**
	 * Source size of the radio images, which are drawn at half this size (8 by 8).
	 */
	private static final int anchoImagen = 16;
	private static final int altoImagen = 16;
	/**
	 * Extra width added to the stretched middle piece.
	 */
	private static final int margenDerecha = 10;
	private static Image imagenIzquierda;
	private static Image imagenDerecha;
	private static Image imagenDerechaAutomatico;
	private static Image imagenCentro;
	private static Image imagenArriba;
	private static Image imagenAbajo;
	private static Image imagenSeleccionado;
	private static Image imagenNoSeleccionado;
	private static Image imagenRight;
	private static Image imagenRightGray;
	private static Image imagenWrong;
	private static VentanaDepuracion ventanaDepuracion;

	// Inicializacion
	private Interfaz_2 interfaz;
	private GC gc;
	private Display display;

	/**
	 * Builds the instance on the first call only; later calls return it and ignore their
	 * arguments.
	 */
	public static VentanaDepuracion crearVentanaDepuracion(Interfaz_2 interfaz, GC gc, Display display) {
		if (ventanaDepuracion == null) {
			ventanaDepuracion = new VentanaDepuracion(interfaz, gc, display);
		}
		return ventanaDepuracion;
	}

	/**
	 * Null until crearVentanaDepuracion has run.
	 */
	public static VentanaDepuracion obtenerVentanaDepuracion() {
		return ventanaDepuracion;
	}

	/**
	 * The null check loads each kind once and then reuses it, so the display is used only on that
	 * first load.
	 */
	private static Image crearImagen(int tipo, Display display) {
		Image imagen = null;

		switch (tipo) {
			case Izquierda:
				if (imagenIzquierda == null) imagenIzquierda = Imagen.cargarImagen(Imagen.LEFT_DIALOG, display);
				imagen = imagenIzquierda;
				break;

			case Derecha:
				if (imagenDerecha == null) imagenDerecha = Imagen.cargarImagen(Imagen.RIGHT_DIALOG, display);
				imagen = imagenDerecha;
				break;

			case DerechaAutomatico:
				if (imagenDerechaAutomatico == null) imagenDerechaAutomatico = Imagen.cargarImagen(Imagen.RIGHT_GUIDED_DIALOG, display);
				imagen = imagenDerechaAutomatico;
				break;

			case Centro:
				if (imagenCentro == null) imagenCentro = Imagen.cargarImagen(Imagen.CENTER_DIALOG, display);
				imagen = imagenCentro;
				break;

			case Arriba:
				if (imagenArriba == null) imagenArriba = Imagen.cargarImagen(Imagen.TOP_DIALOG, display);
				imagen = imagenArriba;
				break;

			case Abajo:
			default:
				if (imagenAbajo == null) imagenAbajo = Imagen.cargarImagen(Imagen.DOWN_DIALOG, display);
				imagen = imagenAbajo;
				break;

			case Seleccionado:
				if (imagenSeleccionado == null) imagenSeleccionado = Imagen.cargarImagen(Imagen.SELECTED, display);
				imagen = imagenSeleccionado;
				break;

			case NoSeleccionado:
				if (imagenNoSeleccionado == null) imagenNoSeleccionado = Imagen.cargarImagen(Imagen.UNSELECTED, display);
				imagen = imagenNoSeleccionado;
				break;

			case Right:
				if (imagenRight == null) imagenRight = Imagen.cargarImagen(Imagen.RIGHT, display);
				imagen = imagenRight;
				break;

			case RightGray:
				if (imagenRightGray == null) imagenRightGray = Imagen.cargarImagen(Imagen.RIGHTGRAY, display);
				imagen = imagenRightGray;
				break;

			case Wrong:
				if (imagenWrong == null) imagenWrong = Imagen.cargarImagen(Imagen.WRONG, display);
				imagen = imagenWrong;
				break;
		}

		return imagen;
	}

	// Datos
	private int opcion;
	private int izquierdaAncho;
	private int izquierdaAlto;
	private int centroAncho;
	private int centroAlto;
	private int derechaAncho;
	private int derechaAlto;
	private int anchoCentro;
	private int altoCentro;
	/**
	 * Top-left corner of the last frame drawn; clic measures the frame's bounds from here.
	 */
	private int posX;
	private int posY;

	/**
	 * Hit areas recorded by dibujar, in the same coordinates as the GC.
	 */
	private Rectangle valid;
	private Rectangle invalid;
	private Rectangle unknow;
	private Rectangle trusted;
	private Rectangle confirm;
	private Rectangle close;

	private VentanaDepuracion(Interfaz_2 interfaz, GC gc, Display display) {
		opcion = -1;
		this.interfaz = interfaz;
		this.gc = gc;
		this.display = display;
	}

	/**
	 * Keeps the caller's GC so later text measurements use it; the parameter posY shadows the
	 * field and moves down as content is drawn, while the field stays at the top.
	 */
	public void dibujar(GC newGC, int posX, int posY, int ancho, String texto) {
		gc = newGC;
		this.posX = posX;
		this.posY = posY;
		int modoDepuracion = interfaz.getDebuggerMode();
		Image izquierda = crearImagen(Izquierda, display);
		Image centro = crearImagen(Centro, display);
		Image derecha;
		// Mode 1 selects the plain right piece, any other mode the automatic one.
		if (modoDepuracion == 1) derecha = crearImagen(Derecha, display);
		else derecha = crearImagen(DerechaAutomatico, display);

		Image correcto;
		// The confirm image is grey until an option has been picked.
		if (opcion == -1) correcto = crearImagen(RightGray, display);
		else correcto = crearImagen(Right, display);
		Image incorrecto = crearImagen(Wrong, display);

		izquierdaAncho = izquierda.getBounds().width;
		izquierdaAlto = izquierda.getBounds().height;
		centroAncho = centro.getBounds().width;
		centroAlto = centro.getBounds().height;
		derechaAncho = derecha.getBounds().width;
		derechaAlto = derecha.getBounds().height;
		// Middle width is at least 130 plus the margin: ancho 300 with a 40-wide right piece gives
		// max(260,130)+10 = 270, while ancho 100 gives 140.
		anchoCentro = Math.max(ancho - derechaAncho, 5 + 75 + 50) + margenDerecha;
		// Height is the left piece's height plus however much taller the text measures than an
		// empty string, so extra lines grow the frame.
		altoCentro = izquierdaAlto + getContentHeight(texto) - getContentHeight("");

		// All three pieces are stretched to the same height; only the middle one is stretched in
		// width.
		gc.drawImage(izquierda, 0, 0, izquierdaAncho, izquierdaAlto, posX, posY, izquierdaAncho, altoCentro);
		gc.drawImage(centro, 0, 0, centroAncho, centroAlto, posX + izquierdaAncho, posY, anchoCentro, altoCentro);
		gc.drawImage(derecha, 0, 0, derechaAncho, derechaAlto, posX + izquierdaAncho + anchoCentro, posY, derechaAncho, altoCentro);

		Color c = gc.getForeground();
		gc.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
		// Each line is drawn 35 px right of the frame edge and moves posY down by its measured
		// height; the tokenizer skips empty lines, so they add no gap.
		StringTokenizer st = new StringTokenizer(texto, "\n");
		while (st.hasMoreTokens()) {
			texto = st.nextToken();

			gc.drawText(texto, posX + 5 + 30, posY + 5, true);
			posY += getContentHeight(texto);
		}
		// Leaves a 26 px gap between the text and the option grid.
		posY += 18 + 8;

		int h = 50;
		int w = 150;
		// Even i go in the left column and odd i 75 px to the right; i 0 and 1 form the top row,
		// and 2 and 3 sit 25 px lower, so i matches the opcion codes.
		for (int i = 0; i < 4; ++i) {
			int px;
			if (i % 2 == 0) px = posX + 5 + 30;
			else px = posX + 5 + 30 + w / 2;
			int py;
			if (i < 2) py = posY;
			else py = posY + h / 2;
			Image imagen;
			if (opcion == i) imagen = crearImagen(Seleccionado, display);
			else imagen = crearImagen(NoSeleccionado, display);
			gc.drawImage(imagen, 0, 0, anchoImagen, altoImagen, px, py, anchoImagen / 2, altoImagen / 2);
		}

		// Valido - Invalido
		// Desconocido - Confiar
		String textoOpcion = interfaz.getTextoIdioma("VentanaDelArbolDeDepuracion", "Valido");
		// Each hit area spans the half-size radio plus its label; labels are drawn 10 px right of
		// the radio and 3 px higher.
		valid = new Rectangle(posX + 5 + 30, posY, anchoImagen / 2 + getContentWidth(textoOpcion), altoImagen / 2 + getContentHeight(textoOpcion));
		gc.drawText(textoOpcion, posX + 5 + 30 + 10, posY - 3, true);
		textoOpcion = interfaz.getTextoIdioma("VentanaDelArbolDeDepuracion", "Invalido");
		invalid = new Rectangle(posX + 5 + 30 + w / 2, posY, anchoImagen / 2 + getContentWidth(textoOpcion), altoImagen / 2 + getContentHeight(textoOpcion));
		gc.drawText(textoOpcion, posX + 5 + 30 + 10 + w / 2, posY - 3, true);
		textoOpcion = interfaz.getTextoIdioma("VentanaDelArbolDeDepuracion", "Desconocido");
		unknow = new Rectangle(posX + 5 + 30, posY + h / 2, anchoImagen / 2 + getContentWidth(textoOpcion), altoImagen / 2 + getContentHeight(textoOpcion));
		gc.drawText(textoOpcion, posX + 5 + 30 + 10, posY - 3 + h / 2, true);
		textoOpcion = interfaz.getTextoIdioma("VentanaDelArbolDeDepuracion", "Confiar");
		trusted = new Rectangle(posX + 5 + 30 + w / 2, posY + h / 2, anchoImagen / 2 + getContentWidth(textoOpcion), altoImagen / 2 + getContentHeight(textoOpcion));
		gc.drawText(textoOpcion, posX + 5 + 30 + 10 + w / 2, posY - 3 + h / 2, true);

		// These locals shadow the static 16 px constants, so the confirm and close areas use the
		// images' real sizes.
		int anchoImagen = correcto.getBounds().width;
		int altoImagen = correcto.getBounds().height;
		// Confirm sits where the right piece starts, level with the top option row.
		confirm = new Rectangle(posX + izquierdaAncho + anchoCentro, posY - 3, anchoImagen, altoImagen);
		gc.drawImage(correcto, 0, 0, anchoImagen, altoImagen, posX + izquierdaAncho + anchoCentro, posY - 3, anchoImagen, altoImagen);
		// Close exists only in mode 1, 35 px right of confirm.
		if (modoDepuracion == 1) {
			anchoImagen = incorrecto.getBounds().width;
			altoImagen = incorrecto.getBounds().height;
			close = new Rectangle(posX + izquierdaAncho + anchoCentro + 30 + 5, posY - 3, anchoImagen, altoImagen);
			gc.drawImage(incorrecto, 0, 0, anchoImagen, altoImagen, posX + izquierdaAncho + anchoCentro + 30 + 5, posY - 3, anchoImagen, altoImagen);
		}
		// Puts back the caller's foreground colour, which was changed to black above.
		gc.setForeground(c);
	}

	// Resultados
	// -1: No ha realizado ninguna, -2: Clic fuera de la ventana
	// 0: Opcion pulsada, 1: Confirmada, 2: Cerrar (solo en modo de depuracion 1)
	public int clic(int posXClic, int posYClic) {
		// Bounds are inclusive and are measured from the frame's top-left using the sizes from the
		// last dibujar.
		if (posXClic >= posX && posXClic <= posX + getAncho() && posYClic >= posY && posYClic <= posY + getAlto()) {
			int opcionAnterior = opcion;
			// Clearing first lets the checks below set exactly one choice; the grid is tested
			// before the buttons.
			opcion = -1;
			if (valid.contains(posXClic, posYClic)) opcion = 0;
			else if (invalid.contains(posXClic, posYClic)) opcion = 1;
			else if (unknow.contains(posXClic, posYClic)) opcion = 2;
			else if (trusted.contains(posXClic, posYClic)) opcion = 3;

			if (opcion != -1) return 0;

			// A click that misses every choice keeps the earlier one.
			opcion = opcionAnterior;
			if (confirm.contains(posXClic, posYClic)) return 1;

			// The close area is tested only when the mode is 1 at click time.
			if (interfaz.getDebuggerMode() == 1) if (close.contains(posXClic, posYClic)) return 2;

			return -1;
		}

		return -2;
	}

	public int getOpcion() {
		return opcion;
	}

	/**
	 * Full frame width: the left, stretched middle and right pieces as last drawn.
	 */
	public int getAncho() {
		return izquierdaAncho + anchoCentro + derechaAncho;
	}

	public int getAlto() {
		return altoCentro;
	}

	/**
	 * Creates a GC on the display when none is live, so sizes can be measured before any paint.
	 */
	protected int getContentWidth(String content) {
		if (gc == null || gc.isDisposed()) gc = new GC(display);

		return gc.textExtent(content).x;
	}

	protected int getContentHeight(String content) {
		if (gc == null || gc.isDisposed()) gc = new GC(display);

		return gc.textExtent(content).y;
	}
}
