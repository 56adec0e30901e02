package Arbol;

import Interfaz.Interfaz_2;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Display;

/**
 * Para más información sobre el comportamiento de este nodo ver la superclase.
 * 
 * @see BalancedNodo
 *
 */
public class ColapsedNodo extends BalancedNodo {

	/** Constructor heredado de BalancedNodo */
	public ColapsedNodo(long numeroNodo, Nodo padre, int numeroHijo, int profundidad, Interfaz_2 interfaz, GC gc,
			Display display) {
		super(numeroNodo, padre, numeroHijo, profundidad, interfaz, gc, display);
	}

	/**
	 * Layout, drawing and clicks all come from BalancedNodo; this class only fixes the reported
	 * type as Colapsed.
	 */
	@Override
	public Interfaz_2.TypeNode getTipo() {
		return Interfaz_2.TypeNode.Colapsed;
	}
}
