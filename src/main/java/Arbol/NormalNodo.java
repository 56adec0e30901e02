/*
 * Draws a call node of the debug tree and handles clicks on it. The node has a header line with
 * the node number, the call text, the arguments and the return, and an interior of up to three
 * collapsible sections: this, arguments and return value. All data comes from the shared
 * Interfaz_2 shortcuts, and every read must come after setVariableShortCutVariable (0 for this, 1
 * for the arguments, 2 for the return value), with moveArgumentVariableShortCut for each argument.
 * Section presence is asked of the interface until it reports the node completed, and is cached
 * after that. Heights, drawing offsets and click boxes all use the same 20-pixel rows, so they
 * must change together.
 */
package Arbol;

import Interfaz.Interfaz_2;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class NormalNodo extends Nodo {
  /**
   * Height of the header band; the interior starts 5 pixels below it.
   */
  protected static final int ArribaAlto = 20;
  
  /**
   * Cached section data, which holds only after obtenerEstado has run on completion.
   */
  private boolean tieneThis;
  private int numeroArgumentos;
  private boolean tieneArgumentos;
  private boolean tieneValorRetorno;
  
  /**
   * Every section starts expanded.
   */
  private boolean thisAbierto = true;
  private boolean argumentosAbierto = true;
  private boolean valorRetornoAbierto = true;
  
  /**
   * At most one of these marks a selection, because each new selection first calls
   * quitarSelecciones; -1 means no argument is selected.
   */
  private boolean thisSeleccionado = false;
  private int argumentoSeleccionado = -1;
  private boolean valorRetornoSeleccionado = false;

  public NormalNodo(long numeroNodo, Nodo padre, int numeroHijo,
      int profundidad, Interfaz_2 interfaz, GC gc, Display display) {
    super(numeroNodo, padre, numeroHijo, profundidad, interfaz, gc, display);
  }

  public Interfaz_2.TypeNode getTipo() {
    return Interfaz_2.TypeNode.Normal;
  }

  /**
   * Gives false for a node without arguments even while the flag is still true.
   */
  public boolean getArgumentosAbierto() {
    if (hasArgumentos())
      return argumentosAbierto;
    else
      return false;
  }

  /**
   * Gives the widest text among the expanded sections, measured on the same shortcut texts the
   * interior draws; collapsed or absent sections add nothing, so a node with every section
   * collapsed gives 0.
   */
  protected int getAnchoMaximoInterno() {
    int anchoThis, anchoArgumento, anchoValorRetorno;
    int anchoMaximo = 0;

    if (hasThis() && thisAbierto) {
      interfaz.setVariableShortCutVariable(0);
      anchoThis = getContentWidth(interfaz.getVariableShortCutText());
      if (anchoMaximo < anchoThis)
        anchoMaximo = anchoThis;
    }
    
    if (hasArgumentos() && argumentosAbierto) {
      interfaz.setVariableShortCutVariable(1);
      for (int indiceArgumento = 0; indiceArgumento < getNumeroArgumentos(); ++indiceArgumento) {
        interfaz.moveArgumentVariableShortCut(indiceArgumento);
        anchoArgumento = getContentWidth(interfaz.getVariableShortCutText());
        if (anchoMaximo < anchoArgumento)
          anchoMaximo = anchoArgumento;
      }
    }
    
    if (hasValorRetorno() && valorRetornoAbierto) {
      interfaz.setVariableShortCutVariable(2);
      anchoValorRetorno = getContentWidth(interfaz.getVariableShortCutText());
      if (anchoMaximo < anchoValorRetorno)
        anchoMaximo = anchoValorRetorno;
    }
    
    return anchoMaximo;
  }
  
  public void setArgumentoAbierto(boolean argumentoAbierto) {
    this.argumentosAbierto = argumentoAbierto;
  }
  
  /**
   * Only a node with at least one section can be opened.
   */
  protected boolean puedeAbrirse() {
    if (!hasArgumentos() && !hasThis() && !hasValorRetorno())
      return false;
    else
      return true;
  }
  
  protected int getArribaAltoNodo() {
    return ArribaAlto;
  }
  
  protected void dibujarCabecera(int posX, int posY) {
    String cabecera;
    int color;
    
    // Selects the argument variable before the header content and the argument texts are read.
    interfaz.setVariableShortCutVariable(1);
    // Nombre del Nodo
    cabecera = numeroNodo + " )  " + interfaz.getNodeShortCutHeaderContent() + " ( ";
    dibujarTexto(cabecera, posX, posY + 5, WHITE);
    posX += getContentWidth(cabecera + " ");
    
    // Argumentos
    for (int i = 0; i < getNumeroArgumentos(); ++i) {
      interfaz.moveArgumentVariableShortCut(i);
      cabecera = interfaz.getNodeShortCutArgumentContent();
      // An argument is drawn red only when its variable is non-null and modified; null values stay
      // white.
      if (interfaz.isVariableShortCutNull() || !interfaz.isVariableShortCutModified())
        color = WHITE;
      else
        color = RED;
      dibujarTexto(cabecera, posX, posY + 5, color);
      posX += getContentWidth(cabecera + " ");
      // The comma goes only between arguments, so none follows the last one, and with zero
      // arguments the parentheses enclose nothing.
      if (i != getNumeroArgumentos() - 1) {
        cabecera = ", ";
        dibujarTexto(cabecera, posX, posY + 5, WHITE);
        posX += getContentWidth(cabecera);
      }
    }
    cabecera = " ) ";
    dibujarTexto(cabecera, posX, posY + 5, WHITE);
    posX += getContentWidth(cabecera);
    
    // Retorno
    interfaz.setVariableShortCutVariable(2);
    cabecera = "--> " + interfaz.getNodeShortCutReturnContent();
    dibujarTexto(cabecera, posX, posY + 5, WHITE);
  }

  protected void dibujarInteriorNodo() {
    // Starts 5 pixels below the header band, the same offset clicInteriorNodo uses for posYThis.
    int posY = this.posY + ArribaAlto + 5;
    
    if (hasThis()) {
      dibujarThis(posY);
      posY += altoThis();
      // A separator is drawn only when another section follows.
      if (hasArgumentos() || hasValorRetorno())
        dibujarSeparacion(posY);
    }
    
    if (hasArgumentos()) {
      dibujarArgumentos(posY);
      posY += altoArgumentos();
      if (hasValorRetorno())
        dibujarSeparacion(posY);
    }
    
    if (hasValorRetorno()) {
      dibujarValorRetorno(posY);
    }
  }
  
  private void dibujarThis(int posY) {
    Image imagen;
    String texto;
    int color;
    // The section title takes the first row; when open, the content sits one 20-pixel row lower,
    // matching altoThis.
    dibujarCabeceraApartado(thisAbierto, interfaz.getTextoIdioma("VentanaDelArbolDeDepuracion", "This"), posY);
    if (thisAbierto) {
      posY += 20;
      interfaz.setVariableShortCutVariable(0);
      // Imagen de selección
      if (!interfaz.isVariableShortCutPrimitive()) {
        if (thisSeleccionado)
          imagen = Imagen.cargarImagen(Imagen.SELECTED, display);
        else
          imagen = Imagen.cargarImagen(Imagen.UNSELECTED, display);
        gc.drawImage(imagen, posX + 15, posY - 3);
      }
      // Texto de this
      texto = interfaz.getVariableShortCutText();
      if (interfaz.isVariableShortCutModified())
        color = RED;
      else
        color = WHITE;
      dibujarTexto(texto, posX + 35, posY - 3, color);
    }
  }
  
  private void dibujarArgumentos(int posY) {
    Image imagen;
    String texto;
    int color;
    dibujarCabeceraApartado(argumentosAbierto, interfaz.getTextoIdioma("VentanaDelArbolDeDepuracion", "Argumentos"), posY);
    if (argumentosAbierto) {
      interfaz.setVariableShortCutVariable(1);
      for (int indiceArgumento = 0; indiceArgumento < getNumeroArgumentos(); ++indiceArgumento) {
        // Each argument gets its own 20-pixel row, so argument i sits 20*(i+1) below the section
        // title, matching altoArgumentos and the click rows.
        posY += 20;
        interfaz.moveArgumentVariableShortCut(indiceArgumento);
        // Imagen de selección
        if (!interfaz.isVariableShortCutPrimitive()) {
          if (argumentoSeleccionado == indiceArgumento)
            imagen = Imagen.cargarImagen(Imagen.SELECTED, display);
          else
            imagen = Imagen.cargarImagen(Imagen.UNSELECTED, display);
          gc.drawImage(imagen, posX + 15, posY - 3);
        }
        // Texto del argumento
        texto = interfaz.getVariableShortCutText();
        if (interfaz.isVariableShortCutModified())
          color = RED;
        else
          color = WHITE;
        dibujarTexto(texto, posX + 35, posY - 3, color);
      }
    }
  }

  private void dibujarValorRetorno(int posY) {
    Image imagen;
    String texto = "";
    int color;
    dibujarCabeceraApartado(valorRetornoAbierto, interfaz.getTextoIdioma("VentanaDelArbolDeDepuracion", "ValorDeRetorno"), posY);
    if (valorRetornoAbierto) {
      posY += 20;
      interfaz.setVariableShortCutVariable(2);
      // Imagen de selección
      if (!interfaz.isVariableShortCutPrimitive()) {
        if (valorRetornoSeleccionado)
          imagen = Imagen.cargarImagen(Imagen.SELECTED, display);
        else
          imagen = Imagen.cargarImagen(Imagen.UNSELECTED, display);
        gc.drawImage(imagen, posX + 15, posY - 3);
      }
      // Texto del valor de retorno
      texto = interfaz.getVariableShortCutText();
      if (interfaz.isVariableShortCutModified())
        color = RED;
      else
        color = WHITE;
      dibujarTexto(texto, posX + 35, posY - 3, color);
    }
  }

  public String getCabecera() {
    return interfaz.getNodeShortCutCabecera();
  }

  /**
   * Hit-tests a click whose y is measured from the bottom of the header band, hence the 5 offset.
   * It returns 0 when the selection of this changes, the argument index + 1 for an argument
   * selection, the argument count + 1 for the return value, -2 when a section only opened or
   * closed, and -1 otherwise. For example, with 3 arguments a click on the second argument's icon
   * returns 2, and one on the return value icon returns 4.
   */
  protected int clicInteriorNodo(int posXClic, int posYClic) {
    // Snapshots of the fields; each section compares them with the fields after the click to tell
    // whether something toggled or was selected.
    boolean thisAbierto = this.thisAbierto;
    boolean argumentoAbierto = this.argumentosAbierto;
    boolean valorRetornoAbierto = this.valorRetornoAbierto;
    boolean thisSeleccionado = this.thisSeleccionado;
    int argumentoSeleccionado = this.argumentoSeleccionado;
    boolean valorRetornoSeleccionado = this.valorRetornoSeleccionado;
    boolean seleccionaArgumento;
    
    // Section tops: with this open (40) and 2 open arguments (60), the arguments start at 45 and
    // the return value at 105.
    int posYThis = 5;
    int posYArgumentos = posYThis;
    int posYValorRetorno = posYArgumentos;
    if (hasThis()) {
      posYArgumentos += altoThis();
      posYValorRetorno += altoThis();
    }
    if (hasArgumentos())
      posYValorRetorno += altoArgumentos();
    
    if (hasThis()) {
      // Click en this
      if (posXClic >= 15 && posXClic <= 40 && posYClic >= posYThis && posYClic <= posYThis + 10) {
        this.thisAbierto = !this.thisAbierto;
      } // Click en Seleccionar this
      else if (this.thisAbierto && posXClic >= 15 && posXClic <= 31 && posYClic >= posYThis + 20 && posYClic <= posYThis + 20 + 16) {
        thisSeleccionado = !this.thisSeleccionado;
      }
      // A selection change clears every other selection before it is stored, and it wins over a
      // toggle.
      if (this.thisSeleccionado != thisSeleccionado) {
        quitarSelecciones();
        this.thisSeleccionado = thisSeleccionado;
        return 0;
      } else if (this.thisAbierto != thisAbierto) {
        return -2;
      }
    }
    
    if (hasArgumentos()) {
      seleccionaArgumento = false;
      // Clic en Argumentos
      if (posXClic >= 15 && posXClic <= 40 && posYClic >= posYArgumentos && posYClic <= posYArgumentos + 10) {
        argumentosAbierto = !argumentosAbierto;
      }
      else if (argumentosAbierto) {
        // Argumentos
        for (int indiceArgumento = 0; indiceArgumento < getNumeroArgumentos(); ++indiceArgumento) {
          // Advanced before the test, so the first argument's row lies 20 pixels below the section
          // title.
          posYArgumentos += 20;
          // Click en Seleccionar Argumento
          if (posXClic >= 15 && posXClic <= 31 && posYClic >= posYArgumentos && posYClic <= posYArgumentos + 16) {
            // Points the shortcuts at this node and argument to test for a primitive; a primitive
            // hit ends the loop with nothing selected.
            interfaz.setNodeShortCut(numeroNodo);
            interfaz.setVariableShortCutVariable(1);
            interfaz.moveArgumentVariableShortCut(indiceArgumento);
            if (interfaz.isVariableShortCutPrimitive()) {
              // Al clickear en un Argumento primitivo no se hace nada
            } else {
              argumentoSeleccionado = indiceArgumento;
              seleccionaArgumento = true;
            }
            break;
          }
        }
      }
      if (seleccionaArgumento) {
        // A click on the argument already selected deselects it, yet index + 1 is still returned.
        if (this.argumentoSeleccionado == argumentoSeleccionado) {
          this.argumentoSeleccionado = -1;
        } else {
          quitarSelecciones();
          this.argumentoSeleccionado = argumentoSeleccionado;
        }
        return argumentoSeleccionado + 1;
      } else if (argumentosAbierto != argumentoAbierto) {
        return -2;
      }
    }

    // Valor de Retorno
    if (hasValorRetorno()) {
      // Clic en Valor de Retorno
      if (posXClic >= 15 && posXClic <= 40 && posYClic >= posYValorRetorno && posYClic <= posYValorRetorno + 10) {
        this.valorRetornoAbierto = !this.valorRetornoAbierto;
      } // Click en Seleccionar Valor de retorno
      else if (this.valorRetornoAbierto && posXClic >= 15 && posXClic <= 31 && posYClic >= posYValorRetorno + 20 && posYClic <= posYValorRetorno + 20 + 16) {
        // Points the shortcuts at this node's return value so that a primitive one is left
        // unselectable.
        interfaz.setNodeShortCut(numeroNodo);
        interfaz.setVariableShortCutVariable(2);
        if (interfaz.isVariableShortCutPrimitive()){
          // Al clickear en un Valor de retorno primitivo no se hace nada
        } else {
          valorRetornoSeleccionado = !this.valorRetornoSeleccionado;
        }
      }
      if (this.valorRetornoSeleccionado != valorRetornoSeleccionado) {
        quitarSelecciones();
        this.valorRetornoSeleccionado = valorRetornoSeleccionado;
        return getNumeroArgumentos() + 1;
      } else if (this.valorRetornoAbierto != valorRetornoAbierto) {
        return -2;
      }
    }
    
    // The click hit no toggle box and no icon.
    return -1;
  }

  /**
   * Clears all three selection marks; clicInteriorNodo calls it before storing each new selection.
   */
  public void quitarSelecciones() {
    thisSeleccionado = false;
    argumentoSeleccionado = -1;
    valorRetornoSeleccionado = false;
  }

  protected int getArribaAlto() {
    return ArribaAlto;
  }

  /**
   * Sum of the section heights: this open (40), three open arguments (20*4 = 80) and a closed
   * return value (20) give 140.
   */
  protected int altoInterior() {
    int alto = 0;
    if (hasThis()) alto += altoThis();
    if (hasArgumentos()) alto += altoArgumentos();
    if (hasValorRetorno()) alto += altoValorRetorno();
    return alto;
  }
  
  private int altoThis() {
    // A section is one 20-pixel title row, plus one content row when open.
    if (thisAbierto) return 20 * 2;
    else return 20;
  }

  private int altoArgumentos() {
    if (argumentosAbierto) return 20 * (getNumeroArgumentos() + 1);
    else return 20;
  }

  private int altoValorRetorno() {
    if (valorRetornoAbierto) return 20 * 2;
    else return 20;
  }

  /**
   * Until the node is completed, this asks the interface on every call, saving and restoring the
   * node shortcut through its stack so the caller's current node is kept. Once the interface
   * reports completion, obtenerEstado caches all section data and later calls return the fields
   * without touching the interface.
   */
  private boolean hasThis() {
    boolean tieneThis;
    if (!nodoCompletado) {
      interfaz.pushNodeShortCutToStack();
      interfaz.setNodeShortCut(numeroNodo);
      tieneThis = this.tieneThis;
      if (interfaz.isNodeShortCutCompleted()) {
        nodoCompletado = true;
        obtenerEstado();
        tieneThis = this.tieneThis;
      } else {
        if (!nodoCompletado)
          tieneThis = interfaz.hasNodeShortCutThis();
      }
      interfaz.popNodeShortCutFromStack();
      return tieneThis;
    } else {
      return this.tieneThis;
    }
  }
  
  /**
   * Same lazy scheme as hasThis.
   */
  private boolean hasArgumentos() {
    boolean tieneArgumentos;
    if (!nodoCompletado) {
      interfaz.pushNodeShortCutToStack();
      interfaz.setNodeShortCut(numeroNodo);
      tieneArgumentos = this.tieneArgumentos;
      if (interfaz.isNodeShortCutCompleted()) {
        nodoCompletado = true;
        obtenerEstado();
        tieneArgumentos = this.tieneArgumentos;
      } else {
        if (!nodoCompletado)
          tieneArgumentos = interfaz.getNodeShortCutArgumentsSize() > 0;
      }
      interfaz.popNodeShortCutFromStack();
      return tieneArgumentos;
    } else {
      return this.tieneArgumentos;
    }
  }
  
  /**
   * Same lazy scheme as hasThis; the count is 0 when there are no arguments.
   */
  private int getNumeroArgumentos() {
    int numeroArgumentos;
    if (!nodoCompletado) {
      interfaz.pushNodeShortCutToStack();
      interfaz.setNodeShortCut(numeroNodo);
      numeroArgumentos = this.numeroArgumentos;
      if (interfaz.isNodeShortCutCompleted()) {
        nodoCompletado = true;
        obtenerEstado();
        numeroArgumentos = this.numeroArgumentos;
      } else {
        if (!nodoCompletado)
          numeroArgumentos = interfaz.getNodeShortCutArgumentsSize();
      }
      interfaz.popNodeShortCutFromStack();
      return numeroArgumentos;
    } else {
      return this.numeroArgumentos;
    }
  }
  
  /**
   * Before completion only hasNodeShortCutReturnValue is checked; the void-type test applies only
   * to the cached value.
   */
  private boolean hasValorRetorno() {
    boolean tieneValorRetorno;
    if (!nodoCompletado) {
      interfaz.pushNodeShortCutToStack();
      interfaz.setNodeShortCut(numeroNodo);
      tieneValorRetorno = this.tieneValorRetorno;
      if (interfaz.isNodeShortCutCompleted()) {
        nodoCompletado = true;
        obtenerEstado();
        tieneValorRetorno = this.tieneValorRetorno;
      } else {
        if (!nodoCompletado)
          tieneValorRetorno = interfaz.hasNodeShortCutReturnValue();
      }
      interfaz.popNodeShortCutFromStack();
      return tieneValorRetorno;
    } else {
      return this.tieneValorRetorno;
    }
  }

  /**
   * Fills every cached field from the current node shortcut and leaves the variable shortcut on
   * the return value. The return value counts only when the interface reports one and its type is
   * non-null and not "void".
   */
  private void obtenerEstado() {
    tieneThis                     = interfaz.hasNodeShortCutThis();
    numeroArgumentos              = interfaz.getNodeShortCutArgumentsSize();
    tieneArgumentos               = numeroArgumentos > 0;
    interfaz.setVariableShortCutVariable(2);
    tieneValorRetorno             = interfaz.hasNodeShortCutReturnValue() && interfaz.getVariableShortCutType() != null && !interfaz.getVariableShortCutType().equals("void");
  }
}
