package Arbol;

import Interfaz.Interfaz_2;

import MainGUI.MainGUI_2;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

/**
 * Base for the drawn tree. It holds the interface, GC, display and main window the subclass draws
 * with and reports to.
 */
public abstract class Arbol_2 {

	protected Interfaz_2 interfaz;
	/**
	 * ArbolNuevo replaces this on every dibujar call.
	 */
	protected GC gc;
	protected Display display;

	protected MainGUI_2 mainGUI;


	public Arbol_2(Interfaz_2 interfaz, GC gc, Display display, MainGUI_2 mainGUI) {
		this.interfaz = interfaz;
		this.gc = gc;
		this.display = display;
		this.mainGUI = mainGUI;
	}
	
	/**
	 * True when the built nodes no longer match the interface tree and crearArbol has to run
	 * again.
	 */
	abstract public boolean getObsoleto();
	
	abstract public boolean hayArbol();
	
	abstract public boolean crearArbol();

	abstract public void dibujar(GC newGC, Point origenVisionCliente, Point tamanyoVisionCliente);

	abstract public void actualizar();

	abstract public void clic(int posXClic, int posYClic, int boton);

	
	abstract public int getPosicionX(long numNodo); //Devuelve la posición x absoluta del nodo solicitado

	abstract public int getPosicionY(long numNodo); //Devuelve la posición y absoluta del nodo solicitado

	abstract public int getDimensionX(long numNodo); //Devuelve las dimensiones x del nodo solicitado

	abstract public int getDimensionY(long numNodo); //Devuelve las dimensiones y del nodo solicitado

	abstract public boolean puedeMoverseAtras(); //Devuelve un true si la lista de nodos tiene algun elemento anterior al actual

	abstract public boolean puedeMoverseAlante(); //Devuelve un true si la lista de nodos tiene algun elemento siguiente al actual

	abstract public void bajarNodo(); //Selecciona el siguiente nodo descendiente que esté realmente visible

	abstract public void subirNodo(); //Selecciona el siguiente nodo ascendiente que esté realmente visible

	abstract public void setNodoSeleccionadoSubArbolAbierto(boolean abierto); //Indica si el nodo seleccionado tiene un subArbolAbierto o no
	
	abstract public void setNodoADepurar(long numNodo);
	
	abstract public int getAncho();
	
	abstract public int getAlto();	
	
	/**
	 * Recomputes node positions. It must run after any change to which nodes are open.
	 */
	abstract public void recalcularPosicionNodos();

}
