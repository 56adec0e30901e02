/*
 * Marks a balanced node as the projected kind by reporting the Proyected type; drawing, layout and
 * click handling all come unchanged from BalancedNodo.
 */
package Arbol;

import Interfaz.Interfaz_2;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Display;

public class ProyectedNodo extends BalancedNodo {

  public ProyectedNodo(long numeroNodo, Nodo padre, int numeroHijo,
      int profundidad, Interfaz_2 interfaz, GC gc, Display display) {
    super(numeroNodo, padre, numeroHijo, profundidad, interfaz, gc, display);
  }

  public Interfaz_2.TypeNode getTipo() {
    return Interfaz_2.TypeNode.Proyected;
  }
  
}
