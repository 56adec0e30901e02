package Arbol;

import Interfaz.Interfaz_2;

import java.util.ArrayList;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Los métodos que se definen en esta clase se corresponden con los que tiene
 * el nodo {@link Interfaz_2.TypeNode#Colapsed colapsed} y sus variantes balanceadas.
 * Estos nodos solo tienen la cabecera y el this como propiedades del nodo y comparten
 * la colocación de estos.
 *
 * @see ColapsedNodo
 *
 */
public abstract class BalancedNodo extends Nodo {

	/* Arriba está todo lo referente al tamaño de la cabecera del nodo */
	protected int ArribaAlto = 30;
	/** Representa al elemento de la cabecera del nodo que más espacio ocupa */
	protected String cabeceraMasLarga = "";
	/** Representa la cantidad de espacio que ocupa la cabecera más larga */
	protected int longitudCabeceraMasLarga;
	/** Array que tiene todos los elementos de la cabecera del nodo */
	protected ArrayList<String> cabeceras = new ArrayList<String>();

	
	/* Atributos propios de la clase */
	/** Almacena el valor de la propiedad tiene this del nodo */
	private boolean tieneThis;
	/** Almacena el estado del nodo this (abierto o cerrado) */
	private boolean thisAbierto = true;
	/** Almacena si ha sido seleccionado o no */
	private boolean thisSeleccionado = false;

	
	/* Constructor heredando de Nodo */
	public BalancedNodo(long numeroNodo, Nodo padre, int numeroHijo, int profundidad, Interfaz_2 interfaz, GC gc,
			Display display) {
		super(numeroNodo, padre, numeroHijo, profundidad, interfaz, gc, display);
		// Generamos un arraylist con todas las cabeceras del nodo
		tieneThis = this.interfaz.hasNodeShortCutThis();
		int repetidos = 1;
		String ultimaCabecera = "";
		String cabecera;
		int numHijos = this.interfaz.getNodeShortCutSignaturesCount();
		for (int indiceHijo = 0; indiceHijo < numHijos; indiceHijo++) {
			cabecera = this.interfaz.getNodeShortCutCabecera(indiceHijo);
			if (cabecera.equals(ultimaCabecera)) {
				cabeceras.remove(cabeceras.size() - 1);
				// A run of equal consecutive headers collapses into one entry by replacing the
				// last element with a counted copy. A, A, A, B gives "3x A", "B", while A, B, A
				// stays as three entries.
				cabeceras.add(++repetidos + "x " + cabecera);
			} else {
				repetidos = 1;
				cabeceras.add(cabecera);
				// This is only updated on a new header, so the comparison above is always against
				// the raw text and never against the counted "2x" form.
				ultimaCabecera = cabecera;
			}
		}
		// Se recorren todas las cabeceras del nodo para calcular cual es la más grande
		String nuevaCabecera;
		int longitudNuevaCabecera;
		for (int indiceCabecera = 0; indiceCabecera < cabeceras.size(); indiceCabecera++) {
			nuevaCabecera = cabeceras.get(indiceCabecera);
			longitudNuevaCabecera = getContentWidth(cabeceras.get(indiceCabecera));
			// The strict comparison keeps the first of equally wide headers. With no headers, both
			// fields keep their initial values.
			if (longitudCabeceraMasLarga < longitudNuevaCabecera) {
				cabeceraMasLarga = nuevaCabecera;
				longitudCabeceraMasLarga = longitudNuevaCabecera;
			}
		}
		// Una vez conocidas todos los parámetros del nodo se define su tamaño de cabecera
		ArribaAlto += cabeceras.size() * 20;
	}

	
	/* Métodos de Nodo heredados y redefinidos */
	@Override
	protected int clicInteriorNodo(int posXClic, int posYClic) {
		
		int posYThis = 5;
		
		// Método para interaccionar con las propiedades del nodo (this) mediante el botón izquierdo
		if (this.tieneThis) {

			// Todas las propiedades del nodo
			boolean thisAbierto = this.thisAbierto;
			boolean thisSeleccionado = this.thisSeleccionado;

			// Clic en la cabecera del apartado this: se abre o se cierra
			if (posXClic >= 15 && posXClic <= 40 && posYClic >= posYThis && posYClic <= posYThis + 10) {
				this.thisAbierto = !this.thisAbierto;
			} else if (this.thisAbierto && posXClic >= 15 && posXClic <= 31 && posYClic >= posYThis + 20
					&& posYClic <= posYThis + 20 + 16) {
				// Clic en la casilla de selección del this
				thisSeleccionado = !this.thisSeleccionado;
			}

			// Open/close is written to the field straight away, but selection only goes through
			// the local copy. This comparison is what reports a selection change: it returns 0,
			// and every other path returns -1.
			if (this.thisSeleccionado != thisSeleccionado) {
				this.thisSeleccionado = thisSeleccionado;
				return 0;
			} else if (this.thisAbierto != thisAbierto) {
				return -1;
			}
		}
		
		return -1;
	}

	/**
	 * Método sobreescrito para las cabecera de nodos balanceados.
	 */
	@Override
	protected void dibujarCabecera(int posX, int posY) {
		
		// Se pone el identificador del nodo y la cabecera
		String cabecera = this.numeroNodo + " )";
		posY += 5;
		dibujarTexto(cabecera, posX, posY, WHITE);
		posY += 20;
		
		// La cabecera de los nodos, centrada
		int posXInicial = posX;
		int tamanyoMaximo = getAnchoMaximo();
		int tamanyoActual;
		for (int indiceCabeceras = 0; indiceCabeceras < cabeceras.size(); indiceCabeceras++) {
			cabecera = cabeceras.get(indiceCabeceras);
			tamanyoActual = getContentWidth(cabecera) + 20;
			// Each line is centred inside getAnchoMaximo(). A 100 px text plus its 20 px margin in
			// a 200 px node starts 40 px in; odd leftovers round down.
			posX = posXInicial + (tamanyoMaximo - tamanyoActual) / 2;
			dibujarTexto(cabecera, posX, posY, WHITE);
			posY += 20;
		}
	}

	@Override
	protected void dibujarInteriorNodo() {
		// The interior starts 5 px below the header block, the same 5 px that clicInteriorNodo
		// uses for posYThis.
		int posY = this.posY + this.ArribaAlto + 5;
		if (this.tieneThis) {
			dibujarThis(posY);
		}
	}

	/**
	 * Método privado de esta clase para dibujar el apartado this de los nodos
	 * ColapsedNodo
	 * 
	 * @param posY
	 *            - Especifica la posicion "y" de inicio para el dibujado del valor de
	 *            this del nodo
	 *
	 */
	private void dibujarThis(int posY) {
		dibujarCabeceraApartado(this.thisAbierto, "This", posY);
		if (this.thisAbierto) {
			posY += 20;
			// This selects variable 0 on the interface; the following isVariableShortCut and
			// getVariableShortCutText calls read that variable.
			this.interfaz.setVariableShortCutVariable(0);
			// Only non-primitive values get a selection checkbox; the text is drawn at posX + 35
			// either way.
			if (!interfaz.isVariableShortCutPrimitive()) {
				Image imagen;
				if (thisSeleccionado) {
					imagen = Imagen.cargarImagen(Imagen.SELECTED, display);
				} else {
					imagen = Imagen.cargarImagen(Imagen.UNSELECTED, display);
				}
				gc.drawImage(imagen, posX + 15, posY - 3);
			}
			String texto = this.interfaz.getVariableShortCutText();

			int color;
			if (this.interfaz.isVariableShortCutModified()) {
				// Modified values use color 0; the rest use color 3, as the headers do.
				color = RED;
			} else {
				color = WHITE;
			}
			dibujarTexto(texto, posX + 35, posY - 3, color);
		}
	}
	
	@Override
	protected int getAnchoMaximoInterno() {
		int anchoMaximo = 0;
		int anchoThis;
		if (this.tieneThis && this.thisAbierto) {
			// This changes the interface's current variable to 0 as a side effect of measuring.
			this.interfaz.setVariableShortCutVariable(0);
			anchoThis = getContentWidth(this.interfaz.getVariableShortCutText());
			if (anchoMaximo < anchoThis) {
				anchoMaximo = anchoThis;
			}
		}
		return anchoMaximo;
	}

	@Override
	protected String getCabecera() {
		String cabecera = "";
		for (String cabecer : cabeceras) {
			cabecera += cabecer + "\n";
		}
		// This drops the trailing newline. It needs at least one header, since with none
		// substring(0, -1) throws.
		return cabecera.substring(0, cabecera.length() - 1);
	}

	/**
	 * Sobreescrito para que abra el nodo solo si tiene this.
	 */
	@Override
	protected boolean puedeAbrirse() {
		return tieneThis;
	}

	@Override
	public void quitarSelecciones() {
		// This clears only the selection; the open or closed state is kept.
		this.thisSeleccionado = false;
	}
	
	@Override
	protected int getArribaAlto() {
		return this.ArribaAlto;
	}
	
	@Override
	protected int altoInterior() {
		int alto = 0;
		if (tieneThis) {
			alto += altoThis();
		}
		return alto;
	}

	/**
	 * Método que devuelve el tamaño en pixeles que tendrá la parte de this del
	 * nodo.
	 *
	 * @return alto - Número de píxeles que ocupará el this
	 * 
	 */
	private int altoThis() {
		if (this.thisAbierto) {
			// This is 20 px for the "This" line, plus 20 px for the value row drawn below it when
			// open.
			return 40;
		} else {
			return 20;
		}
	}

}
