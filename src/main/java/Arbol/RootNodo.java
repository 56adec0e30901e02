/*
 * Draws the tree's root as a node with a header only: one line with the root number and the
 * program name, no interior, zero interior height and width, and no way to open it.
 */
package Arbol;

import Interfaz.Interfaz_2;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Display;

public class RootNodo extends Nodo {

  public RootNodo(long numeroNodo, Nodo padre, int numeroHijo, int profundidad, Interfaz_2 interfaz, GC gc, Display display) {
    super(numeroNodo, padre, numeroHijo, profundidad, interfaz, gc, display);
  }

  public Interfaz_2.TypeNode getTipo() {
    return Interfaz_2.TypeNode.Root;
  }

  protected int altoInterior() {
    return 0;
  }

  /**
   * Every click gives -2, the same code NormalNodo returns when a section only opens or closes.
   */
  protected int clicInteriorNodo(int posXClic, int posYClic) {
    return -2;
  }

  protected void dibujarCabecera(int posX, int posY) {
    String cabecera;
    cabecera = interfaz.getRootNodeNumber() + " ) " + interfaz.getProgramName();
    dibujarTexto(cabecera, posX, posY + 5, WHITE);
  }

  protected void dibujarInteriorNodo(){}

  protected int getAnchoMaximoInterno() {
    return 0;
  }

  protected int getArribaAlto() {
    // Same 20-pixel header band as NormalNodo.
    return 20;
  }

  protected String getCabecera() {
    return interfaz.getRootNodeNumber() + " ) " + interfaz.getProgramName();
  }

  protected boolean puedeAbrirse() {
    return false;
  }

  public void quitarSelecciones() {}
  
}
