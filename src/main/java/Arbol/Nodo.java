package Arbol;

import Interfaz.Interfaz_2;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

/**
 * Base for every tree node. Layout constants are in pixels, and positions are absolute canvas
 * coordinates. posX depends only on depth, while posY is set from outside with setPosY. Subclasses
 * supply the header, the interior and how the interior responds to clicks.
 */
public abstract class Nodo {
	
	// Variables estáticas
	protected final static int SeparacionEntreProfundidad = 40;
	protected final static int AnchoMinimo = 124;
	protected final static int AltoNodoAbierto = 100;
	protected final static int AltoElemento = 20;
	protected final static int ArribaAlto = 20;
	protected final static int AbajoAlto = 20;
	protected final static int LadoAncho = 7;
	protected final static int MargenIzquierdoArbol = 10;
	protected final static int MargenElementoY = -3;
	protected final static int MargenBotonApartadoX = 15;
	protected final static int MargenApartadoY = 5;
	protected final static int MargenBotonX = 10;
	protected final static int MargenBotonY = 3;
	protected final static int MargenLadoX = SeparacionEntreProfundidad;
	protected final static int AnchoObjeto = 16;
	protected final static int AnchoBotonApartado = 25;
	protected final static int AnchoBoton = 35;
	protected final static int AltoObjeto = 16;
	protected final static int AltoBoton = 10;
	protected final static int RED = 0;
	protected final static int YELLOW = 1;
	protected final static int BLACK = 2;
	protected final static int WHITE = 3;
	protected final static int GREY = 4;
	protected final static int SELECTION = 5;
	protected final static int CONTENTOFFSET = 5;
	
	// Referencias
	protected Interfaz_2 interfaz;
	protected GC gc;
	protected Display display;
	
	protected int posX;
	protected int posY;
	protected long numeroNodo;
	protected boolean subArbolAbierto;
	protected boolean tieneHijos = false;
	protected int numeroHijos;
	protected Nodo padre;
	protected int numeroHijo;
	protected int profundidad;
	
	/**
	 * These three widths are only starting values. dibujarNodo recomputes them from
	 * getAnchoMaximo, so getAncho gives 7 + 154 + 7 = 168 until the node is first drawn.
	 */
	protected int enlargeXArriba = CONTENTOFFSET + 25; //Anchura centro, desde anchura media hasta esquina
	protected int enlargeXCentro = AnchoMinimo + CONTENTOFFSET + 25; //Anchura del centro, desde izquierda hasta derecha
	protected int enlargeXAbajo = 120; //Anchura del abajo izquierda, desde izquierda hasta centro
	
	protected boolean nodoAbierto = false;
	protected boolean nodoCompletado = false;
	
	public Nodo(long numeroNodo, Nodo padre,
			  int numeroHijo, int profundidad, Interfaz_2 interfaz,
			  GC gc, Display display) {
		this.numeroNodo = numeroNodo;
		this.subArbolAbierto = true;
		this.padre = padre;
		// The parent counts each constructed child. dibujarLinea relies on that count, together
		// with numeroHijo, to find the last child.
		if (this.padre != null) this.padre.addHijo();
		this.numeroHijo = numeroHijo;
		
		this.interfaz = interfaz;
		this.gc = gc;
		this.display = display;
		
		// For example, depth 2 gives 10 + 2 * 40 = 90.
		this.posX = MargenIzquierdoArbol + (profundidad * SeparacionEntreProfundidad);
		this.profundidad = profundidad;
	}
	
	/** Pide el tipo del nodo.
	 * 
	 * @return El tipo del nodo.
	 * */
	public abstract Interfaz_2.TypeNode getTipo();
	
	/** Pide la posición X.
	 * 
	 * @return La posición X.
	 * */
	public int getPosX() {
		return this.posX;
	}
	
	/** Pide la posición Y.
	 * 
	 * @return La posición Y.
	 * */
	public int getPosY() {
		return this.posY;
	}
	
	/** Pide el identificador del nodo.
	 * 
	 * @return El identificador del nodo;
	 * */
	public long getNumeroNodo() {
		return this.numeroNodo;
	}
	
	/** Pregunta si el nodo tiene hijos.
	 * 
	 * @return Indicador de si tiene hijos.
	 * */
	public boolean getTieneHijos() {
		return this.tieneHijos;
	}
	
	/** Pregunta si el subárbol del nodo está abierto.
	 * 
	 * @return Indicador de si el subárbol del nodo está abierto.
	 * */
	public boolean getSubArbolAbierto() {
		// Only the ancestors are checked, not this node's own flag. A collapsed node can still be
		// visible, and a root always returns true.
		Nodo nodo = this.padre;
		while (nodo != null) {
			if (!nodo.subArbolAbierto) {
				return false;
			}
			else {
				nodo = nodo.padre;
			}
		}
		return true;
	}
	
	/** Pide el número de hijo del nodo.
	 * 
	 * @return El número de hijo del nodo.
	 * */
	public int getNumeroHijo() {
		return this.numeroHijo;
	}
	
	/** Pide la profundidad del nodo.
	 * 
	 * @return La profundidad del nodo.
	 * */
	public int getProfundidad() {
		return this.profundidad;
	}
	
	/** Pide el indicador de si el nodo está abierto.
	 * 
	 * @return El indicador de si el nodo está abierto.
	 * */
	public boolean getNodoAbierto() {
		return this.nodoAbierto;
	}
	
	/** Pide el contenido de la casilla del nodo.
	 * 
	 * @return El contenido de la casilla del nodo.
	 * */
	protected abstract String getCabecera();
	
	/** Pide el ancho máximo del nodo.
	 * 
	 * @return El ancho máximo del nodo.
	 * */
	protected int getAnchoMaximo() {
		int anchoMaximo = AnchoMinimo;
		// For example, a header 100 px wide gives max(124, 100) + 40 = 164, and one 150 px wide
		// gives 190.
		int anchoCabecera = getContentWidth(this.numeroNodo + " ) " + this.getCabecera());
		if (anchoMaximo < anchoCabecera) {
			anchoMaximo = anchoCabecera;
		}
		
		if (this.nodoAbierto) {
			anchoMaximo = Math.max(anchoMaximo, this.getAnchoMaximoInterno());
		}
		
		anchoMaximo += MargenLadoX;
		
		return anchoMaximo;
	}
	
	/** Pide el ancho del interior del nodo.
	 * 
	 * @return El ancho del interior del nodo.
	 * */
	protected abstract int getAnchoMaximoInterno();
	
	/** Pide el ancho del nodo.
	 * 
	 * @return El ancho del nodo.
	 * */
	public int getAncho() {
		// This uses the width stored by the last dibujarNodo call, so it follows content changes
		// only after a redraw.
		return LadoAncho + this.enlargeXCentro + LadoAncho;
	}
	
	/** Pide el alto del nodo.
	 * 
	 * @return El alto del nodo.
	 * */
	public int getAlto() {
		int alto = this.getArribaAlto() + AbajoAlto;
		if (this.nodoAbierto) {
			alto += this.altoInterior();
		}
		return alto;
	}
	
	/** Pide el alto del nodo antes de la línea.
	 * 
	 * @return El alto del nodo antes de la línea.
	 * */
	protected abstract int getArribaAlto();
	
	/** Pone el valor de la posición Y.
	 * 
	 * @param posY
	 * 			Valor de la posición Y.
	 * */
	public void setPosY(int posY) {
		this.posY = posY;
	}
	
	/** Añade un hijo.
	 * */
	protected void addHijo() {
		this.tieneHijos = true;
		this.numeroHijos++;
	}
	
	/** Quita un hijo.
	 * */
	protected void removeHijo() {
		this.numeroHijos--;
		// The flag clears only when the count lands exactly on zero.
		if(this.numeroHijos == 0) {
			this.tieneHijos = false;
		}
	}
	
	/** Lo quita.
	 * */
	protected void remove() {
		if (this.padre != null) {
			this.padre.removeHijo();
		}
	}
	
	/** Pone todos los nodos del camino hasta la raíz a subárbol abierto.
	 * */
	public void setSubArbolAbierto() {
		// Only the ancestors are opened, which is exactly what getSubArbolAbierto checks. This
		// node's own flag is left as it is.
		Nodo nodoPadre = this.padre;
		while (nodoPadre != null) {
			nodoPadre.subArbolAbierto = true;
			nodoPadre = nodoPadre.padre;
		}
	}
	
	/** Pone el nodo a subárbol abierto.
	 * 
	 * @param abierto
	 * 			True si esta abierto.
	 * */
	public void setSubArbolAbierto(boolean abierto) {
		this.subArbolAbierto = abierto;
	}
	
	/** Pone el indicador de nodo abierto.
	 * 
	 * @param nodoAbierto
	 * 			Nuevo valor del indicador.
	 * */
	public void setNodoAbierto(boolean nodoAbierto) {
		this.nodoAbierto = nodoAbierto;
	}
	
	/** Pone el contexto gráfico.
	 * 
	 * @param newGC
	 * 			Contexto gráfico.
	 * */
	public void setGC(GC newGC) {
		this.gc = newGC;
	}
	
	/** Método llamado desde la interfaz. Dibuja todo el bloque del nodo.
	 * */
	public void dibujar() {
		// Nodo actual
		interfaz.setNodeShortCut(this.numeroNodo);
		
		// Dibujar nodo
		this.dibujarNodo();
		// Dibujar fila arriba
		this.dibujarCabecera();
		// Dibuja parte central del nodo
		if (this.nodoAbierto) {
			this.dibujarInteriorNodo();
		}
		// Dibujar fila abajo
		if (this.puedeAbrirse()) { // si puede abrirse, dibuja botón para abrir y cerrar el nodo
			this.dibujarBoton();
		}
	}
	
	/** Pregunta si puede abrirse el nodo.
	 * 
	 * @return Indicador de si puede abrirse el nodo.
	 * */
	protected abstract boolean puedeAbrirse();
	
	/** Dibuja el contenido del interior del nodo.
	 * */
	protected abstract void dibujarInteriorNodo();
	
	/** Dibuja la columna con los bordes.
	 * */
	protected void dibujarNodo() {
		Image abajoIzquierda = Imagen.cargarImagen(Imagen.BOTTOM_LEFT, this.display);
		Image abajoCentro = Imagen.cargarImagen(Imagen.BOTTOM_CENTER, this.display);
		Image abajoDerecha = Imagen.cargarImagen(Imagen.BOTTOM_RIGHT, this.display);
		Image arribaIzquierda;
		Image arribaCentro;
		Image arribaDerecha;
		Image fondo;
		
		if (!interfaz.isNodeShortCutCompleted()) {
			arribaIzquierda = Imagen.cargarImagen(Imagen.TOP_LEFT_I, this.display);
			arribaCentro = Imagen.cargarImagen(Imagen.TOP_CENTER_I, this.display);
			arribaDerecha = Imagen.cargarImagen(Imagen.TOP_RIGHT_I, this.display);
			fondo = Imagen.cargarImagen(Imagen.FONDO_I, this.display);
		}
		else {
			
			// colores según el estado del nodo
			switch (interfaz.getNodeShortCutState()) {
			case 1:
			case 4:
				arribaIzquierda = Imagen.cargarImagen(Imagen.TOP_LEFT_R, this.display);
				arribaCentro = Imagen.cargarImagen(Imagen.TOP_CENTER_R, this.display);
				arribaDerecha = Imagen.cargarImagen(Imagen.TOP_RIGHT_R, this.display);
				fondo = Imagen.cargarImagen(Imagen.FONDO_R, this.display);
				break;
			case 2:
				arribaIzquierda = Imagen.cargarImagen(Imagen.TOP_LEFT_W, this.display);
				arribaCentro = Imagen.cargarImagen(Imagen.TOP_CENTER_W, this.display);
				arribaDerecha = Imagen.cargarImagen(Imagen.TOP_RIGHT_W, this.display);
				fondo = Imagen.cargarImagen(Imagen.FONDO_W, this.display);
				break;
			case 3:
				arribaIzquierda = Imagen.cargarImagen(Imagen.TOP_LEFT_D, this.display);
				arribaCentro = Imagen.cargarImagen(Imagen.TOP_CENTER_D, this.display);
				arribaDerecha = Imagen.cargarImagen(Imagen.TOP_RIGHT_D, this.display);
				fondo = Imagen.cargarImagen(Imagen.FONDO_D, this.display);
				break;
			default:
				arribaIzquierda = Imagen.cargarImagen(Imagen.TOP_LEFT, this.display);
				arribaCentro = Imagen.cargarImagen(Imagen.TOP_CENTER, this.display);
				arribaDerecha = Imagen.cargarImagen(Imagen.TOP_RIGHT, this.display);
				fondo = Imagen.cargarImagen(Imagen.FONDO, this.display);
				break;
			}
			
		}
		
		Image izquierda = Imagen.cargarImagen(Imagen.LEFTSIDE, this.display);
		Image derecha = Imagen.cargarImagen(Imagen.RIGHTSIDE, this.display);
		
		int arribaAncho = 69;
		int arribaCentroAncho = 10;
		int arribaAlto = 20;
		int abajoAncho = 24;
		int abajoCentroAncho = 10;
		int abajoAlto = 30;
		int dentroAncho = 75;
		int dentroAlto = 100;
		int ladoAncho = 7;
		int ladoAlto = 134;
		// The stretch widths keep the three rows equally wide. With enlargeXCentro 164, the top
		// row is 69 + (164 - 124 = 40) + 69 = 178, the bottom row is 24 + (164 - 34 = 130) + 24 =
		// 178, and the middle is 7 + 164 + 7 = 178.
		enlargeXCentro = this.getAnchoMaximo();
		enlargeXArriba = this.enlargeXCentro - AnchoMinimo;
		enlargeXAbajo = this.enlargeXCentro - abajoAncho - abajoCentroAncho;
		int enlargeYArriba = this.getArribaAlto();
		int enlargeYAbajo = AbajoAlto;
		
		
		int posXIzquierda = this.posX;
		int posXArribaCentro = posXIzquierda + arribaAncho;
		int posXCentroCentro = posXIzquierda + ladoAncho;
		int posXAbajoCentro = posXIzquierda + abajoAncho;
		int posXArribaDerecha = posXArribaCentro + enlargeXArriba;
		int posXAbajoDerecha = posXAbajoCentro + enlargeXAbajo;
		int posYArriba = this.posY;
		int posYCentro = posYArriba + enlargeYArriba;
		int posYAbajo = posYCentro;
		int posXCentroDerecha = posXCentroCentro + enlargeXCentro;
		
		// arriba
		gc.drawImage(arribaIzquierda, 0, 0, arribaAncho, arribaAlto, posXIzquierda, posYArriba, arribaAncho, AltoElemento);
		gc.drawImage(arribaCentro, 0, 0, arribaCentroAncho, arribaAlto, posXArribaCentro, posYArriba, enlargeXArriba, AltoElemento);
		gc.drawImage(arribaDerecha, 0, 0, arribaAncho, arribaAlto, posXArribaDerecha, posYArriba, arribaAncho, AltoElemento);
		
		// centro
		if (enlargeYArriba != AltoElemento) {
			gc.drawImage(izquierda, 0, 0, ladoAncho,  ladoAlto, posXIzquierda, posYArriba + AltoElemento, ladoAncho, enlargeYArriba - AltoElemento);
			gc.drawImage(fondo, 0, 0, dentroAncho,  dentroAlto, posXCentroCentro, posYArriba + AltoElemento, enlargeXCentro, enlargeYArriba - AltoElemento);
			gc.drawImage(derecha, 0, 0, ladoAncho,  ladoAlto, posXCentroDerecha, posYArriba + AltoElemento, ladoAncho, enlargeYArriba - AltoElemento);
		}
		
		// dentro
		if (this.nodoAbierto) {
			int enlargeYCentro = this.altoInterior();
			gc.drawImage(izquierda, 0, 0, ladoAncho, ladoAlto, posXIzquierda, posYCentro, ladoAncho, enlargeYCentro);
			gc.drawImage(fondo, 0, 0, dentroAncho, dentroAlto, posXCentroCentro, posYCentro, enlargeXCentro, enlargeYCentro);
			gc.drawImage(derecha, 0, 0, ladoAncho, ladoAlto, posXCentroDerecha, posYCentro, ladoAncho, enlargeYCentro);
			// When the node is open, the bottom row moves down by the interior height.
			posYAbajo += enlargeYCentro;
		}
		
		// abajo
		gc.drawImage(abajoIzquierda, 0, 0, abajoAncho, abajoAlto, posXIzquierda, posYAbajo, abajoAncho, enlargeYAbajo);
		gc.drawImage(abajoCentro, 0, 0, abajoCentroAncho, abajoAlto, posXAbajoCentro, posYAbajo, enlargeXAbajo, enlargeYAbajo);
		gc.drawImage(abajoDerecha, 0, 0, abajoAncho, abajoAlto, posXAbajoDerecha, posYAbajo, abajoAncho, enlargeYAbajo);
		
	}
	
	/** Dibuja la cabecera del nodo.
	 * */
	private void dibujarCabecera() {
		int posX = this.posX + MargenBotonX;
		int posY = this.posY;
		this.dibujarCabecera(posX, posY);
	}
	
	/** Dibuja la cabecera del nodo.
	 * 
	 * @param posX
	 * 			Posición X.
	 * @param posY
	 * 			Posición Y.
	 * */
	protected abstract void dibujarCabecera(int posX, int posY);
	
	/** Dibuja la cabecera de un apartado.
	 * 
	 * @param abierto
	 * 			Indicador de apartado abierto.
	 * @param texto
	 * 			Texto del botón.
	 * @param posY
	 * 			Posición Y.
	 * */
	protected void dibujarCabeceraApartado(boolean abierto, String texto, int posY) {
		Image imagenBoton;
		if (abierto) {
			imagenBoton = Imagen.cargarImagen(Imagen.UP_BUTTON, this.display);
		}
		else {
			imagenBoton = Imagen.cargarImagen(Imagen.DOWN_BUTTON, this.display);
		}
		
		int anchoImagenBoton = 25;
		int altoImagenBoton = 15;
		int enlargeYImagenBoton = 10;
		// The button is placed from the posY argument, but its x comes from the posX field. The
		// text starts 40 px from the node's left edge.
		gc.drawImage(imagenBoton, 0, 0, anchoImagenBoton, altoImagenBoton, posX + MargenBotonX, posY + MargenBotonY, anchoImagenBoton, enlargeYImagenBoton);
		this.dibujarTexto(texto, this.posX + MargenLadoX, posY, WHITE);
	}
	
	/** Dibuja una separación.
	 * 
	 * @param posY
	 * 			Posición Y.
	 * */
	protected void dibujarSeparacion(int posY) {
		Image imagen = Imagen.cargarImagen(Imagen.SEPARATOR, this.display);
		
		int anchoImagen = 172;
		int altoImagen = 2;
		// The 172 x 2 source image is stretched across the inner width, between the two 7 px
		// sides.
		gc.drawImage(imagen, 0, 0, anchoImagen, altoImagen, this.posX + LadoAncho, posY, this.enlargeXCentro, altoImagen);
	}
	
	/** Dibuja unas letras.
	 * 
	 * @param texto
	 * 			El texto.
	 * @param posX
	 * 			Posición X.
	 * @param posY
	 * 			Posición Y.
	 * @param codCol
	 * 			Color en el que debe pintarse.
	 * */
	protected void dibujarTexto(String texto, int posX, int posY, int codCol) {
		// borde gris
		this.setForeground(GREY);
		// The grey pass, followed by the colored pass offset by one pixel, gives the text its
		// outline.
		gc.drawText(texto, posX, posY, true);
		// texto en el color pedido
		this.setForeground(codCol);
		gc.drawText(texto, posX + 1, posY + 1, true);
	}
	
	/** Crea un botón para abrir y cerrar el nodo.
	 * */
	protected void dibujarBoton() {
		Image boton;
		if (this.nodoAbierto) {
			boton = Imagen.cargarImagen(Imagen.UP_BUTTON, display);
		}
		else {
			boton  = Imagen.cargarImagen(Imagen.DOWN_BUTTON, display);
		}
		
		int anchoBoton = 25;
		int altoBoton = 15;
		int enlargeAltoBotones = AltoBoton;
		int posX = this.posX + MargenBotonX;
		// The 25 x 15 source image is scaled to 35 x 10 and placed 10 px right and 3 px below the
		// top of the bottom row. clicEnBoton tests the same box.
		int posY = this.posY + this.getArribaAlto() + MargenBotonY;
		if (this.nodoAbierto) posY += this.altoInterior();
		gc.drawImage(boton, 0, 0, anchoBoton, altoBoton, posX, posY, AnchoBoton, enlargeAltoBotones);
	}
	
	/** Dibuja la línea que une el nodo con su padre.
	 * 
	 * @param altoPadre
	 * 			Altura desde la que parte la línea del padre.
	 * */
	public void dibujarLinea(int altoPadre) {
		// This may only be called on nodes that have a parent. The vertical connector is drawn
		// only by the parent's last child, from altoPadre - 6 down to this node's joint at posY +
		// getArribaAlto() + 2. Each child draws its own horizontal branch, 25 px left of posX.
		int posXPadre = this.posX - MargenLadoX;
		this.setForeground(BLACK);
		if (this.numeroHijo == this.padre.numeroHijos - 1) {
			gc.drawLine(posXPadre + MargenBotonApartadoX, altoPadre - 6, posXPadre + MargenBotonApartadoX, this.posY + this.getArribaAlto() + LadoAncho - 5);
		}
		gc.drawLine(posXPadre + MargenBotonApartadoX, this.posY + this.getArribaAlto() + LadoAncho - 5, this.posX + LadoAncho - 2, this.posY + this.getArribaAlto() + LadoAncho - 5);
		this.setForeground(WHITE);
	}
	
	/** Crea una selección en el nodo.
	 * */
	public void dibujarSeleccion() {
		this.setForeground(SELECTION);
		gc.setLineWidth(3);
		// The selection outline extends 5 px beyond the node on every side. The line width is then
		// reset to 1.
		gc.drawRoundRectangle(this.posX - 5, this.posY - 5, this.getAncho() + 10, this.getAlto() + 10, 10, 8);
		gc.setLineWidth(1);
	}
	
	/** Crea una ventana emergente para depurar un nodo.
	 * */
	public void dibujarDepuracion() {
		interfaz.setNodeShortCut(this.numeroNodo);
		
		String pregunta = this.getCabecera() + " ? ";
		// The debug window is anchored at the node's right edge.
		VentanaDepuracion.obtenerVentanaDepuracion().dibujar(gc, this.posX + getAncho(), this.posY, getContentWidth(pregunta), pregunta);
	}
	
	/** Crea el botón para expandir el subárbol.
	 * */
	public void dibujarBotonAbrirCerrar() {
		Image imagen;
		int posXPadre = this.posX - MargenLadoX;
		if (this.subArbolAbierto) {
			imagen = Imagen.cargarImagen(Imagen.BOTON_CERRAR, this.display);
		}
		else {
			imagen = Imagen.cargarImagen(Imagen.BOTON_ABRIR, this.display);
		}
		// The icon is centred on the same joint point that dibujarLinea draws to and that
		// clicEnAbrirCerrar tests.
		gc.drawImage(imagen, posXPadre + MargenBotonApartadoX - imagen.getBounds().width / 2, this.posY + this.getArribaAlto() + LadoAncho - 5 - imagen.getBounds().height / 2);
	}
	
	/** Quita todas las selecciones.
	 * */
	public abstract void quitarSelecciones();
	
	/** Pide el ancho del contenido.
	 * 
	 * @param content
	 * 			Contenido.
	 * @return Ancho del contenido.
	 * */
	protected int getContentWidth(String content) {
		return medirContenido(content).x;
	}
	
	/** Pide el alto del contenido.
	 * 
	 * @param content
	 * 			Contenido.
	 * @return Alto del contenido.
	 * */
	protected int getContentHeight(String content) {
		return medirContenido(content).y;
	}
	
	private Point medirContenido(String content) {
		// If no usable GC is available, a new one is created on the display so text can still be
		// measured. It is disposed once the text is measured; drawing gets its GC from setGC.
		GC gc = this.gc;
		if (this.gc == null || this.gc.isDisposed()){
			gc = new GC(display);
		}
		Point p = gc.textExtent(content);
		if (gc != this.gc) gc.dispose();
		return p;
	}
	
	/** Comprueba si se hizo algún clic en el nodo.
	 * 
	 * @param posXClic
	 * 			Posición X del clic.
	 * @param posYClic
	 * 			Posición Y del clic.
	 * @return -2 Si se hizo clic en el botón para expandir.
	 *         -1 Si se seleccionó el nodo.
	 *		    0 o más Si se seleccionó una opción.
	 * */
	public int clic(int posXClic, int posYClic) {
		// -2 is also returned when either toggle button was hit.
		int opcionseleccionada = -2;
		if (!this.clicEnAbrirCerrar(posXClic, posYClic)) {
			// From here the y value is relative to the bottom of the header.
			posYClic -= this.getArribaAlto();
			if (this.nodoAbierto) {
				// The button test is given a y relative to the bottom row, which sits below the
				// interior. If that click closes the node, the interior is not tested.
				this.clicEnBoton(posXClic, posYClic - this.altoInterior());
				if (this.nodoAbierto) {
					// A return of -1 from the interior also selects the node.
					opcionseleccionada = this.clicInteriorNodo(posXClic, posYClic);
				}
			}
			else if (this.clicEnBoton(posXClic, posYClic)) {
			}
			else {
				opcionseleccionada = -1;
			} 
		}
		//Selección
        if (opcionseleccionada == -1) {
      	  interfaz.setSelectedNode(this.numeroNodo);
        }
		
		return opcionseleccionada;
	}
	
	/** Comprueba si se hizo algún clic en el botón para expandir.
	 * 
	 * @param posXClic
	 * 			Posición X del clic.
	 * @param posYClic
	 * 			Posición Y del clic.
	 * */
	private boolean clicEnAbrirCerrar(int posXClic, int posYClic) {
		Image imagen = Imagen.cargarImagen(Imagen.BOTON_ABRIR, this.display);
		int posXPadre = this.posX - MargenLadoX;
		// The absolute click is compared with the icon's centre at (posX - 25, posY +
		// getArribaAlto() + 2). The bounds of image 63 are used whichever icon is shown. A hit
		// toggles subArbolAbierto as a side effect.
		if (this.posX + posXClic >= posXPadre + MargenBotonApartadoX - imagen.getBounds().width / 2 && this.posX + posXClic <= posXPadre + MargenBotonApartadoX + imagen.getBounds().width / 2) {
			if (this.posY + posYClic >= this.posY + this.getArribaAlto() + LadoAncho - 5 - imagen.getBounds().height / 2 && this.posY + posYClic <= this.posY + this.getArribaAlto() + LadoAncho - 5 + imagen.getBounds().height / 2) {
				this.subArbolAbierto = !this.subArbolAbierto;
				return true;
			}
		}
		return false;
	}
	
	/** Comprueba si se hizo algún clic en el botón para expandir el nodo.
	 * 
	 * @param posXClic
	 * 			Posición X del clic.
	 * @param posYClic
	 * 			Posición Y del clic.
	 * */
	private boolean clicEnBoton(int posXClic, int posYClic) {
		// The click is relative to the node's left edge and the top of the bottom row. The hit box
		// is x 10..45 and y 3..13, and a hit toggles nodoAbierto.
		if (posXClic >= MargenBotonX && posXClic <= MargenBotonX + AnchoBoton) {
			if (posYClic >= MargenBotonY && posYClic <= MargenBotonY + AltoBoton) {
				this.nodoAbierto = !this.nodoAbierto;
				return true;
			}
		}
		return false;
	}
	
	/** Comprueba si se hizo algún clic en un menú de depuración.
	 * 
	 * @param posXClic
	 * 			Posición X del clic.
	 * @param posYClic
	 * 			Posición Y del clic.
	 * @return Resultado del clic.
	 * */
	public int clicDepurar(int posXClic, int posYClic) {
		int accion;
		VentanaDepuracion ventanaDepuracion = VentanaDepuracion.obtenerVentanaDepuracion();
		accion = ventanaDepuracion.clic(posXClic, posYClic);
		// Only result 1 selects an option. Options 0..3 become states 1..4, any other option turns
		// the result into -1, and every other result is returned unchanged.
		if (accion == 1) {
			switch(ventanaDepuracion.getOpcion()) {
			case 0: interfaz.setSelectedNodeState(1);
				break;
			case 1: interfaz.setSelectedNodeState(2);
				break;
			case 2: interfaz.setSelectedNodeState(3);
				break;
			case 3: interfaz.setSelectedNodeState(4);
				break;
			default: accion = -1;
				break;
			}
		}
		return accion;
	}
	
	/** Comprueba si se hizo algún clic en la parte interior el nodo.
	 * 
	 * @param posXClic
	 * 			Posición X del clic.
	 * @param posYClic
	 * 			Posición Y del clic.
	 * @return -1 Si no se hizo clic.
	 */
	protected abstract int clicInteriorNodo(int posXClic, int posYClic);
	
	/** Pide el alto del interior el nodo.
	 * 
	 * @return Alto del interior el nodo.
	 * */
	protected abstract int altoInterior();
	
	/** Crea un valor de color.
	 * 
	 * @param codCol
	 * 			Número correspondiente al color.
	 * */
	private void setForeground(int codCol) {
		Color c = null;
		switch(codCol) {
		case RED:
			c = new Color(display,255,0,0);
			break;
		case YELLOW:
			c = new Color(display,237,197,65);
			break;
		case BLACK:
			c = new Color(display,0,0,0);
			break;
		case GREY:
			c = new Color(display,80,80,80);
			break;
		case SELECTION:
			c = new Color(display,125,200,255);
			break;
		// WHITE and any unknown code both give white.
		default:
			c = new Color(display,255,255,255);
			break;
		}
		gc.setForeground(c);
		// The GC keeps the colour's value, so the Color is released straight away.
		c.dispose();
	}
	
}
