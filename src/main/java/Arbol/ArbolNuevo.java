package Arbol;

import Interfaz.Interfaz_2;

import MainGUI.MainGUI_2;

import java.util.ArrayList;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

/**
 * Draws the interface tree as a flat list of rows, one per node. Only open nodes get a row.
 * Selecting a node opens it, so the drawn path stays straight.
 */
public class ArbolNuevo extends Arbol_2 {
	private final static int MargenSuperiorArbol = 10;
	private final static int separacionEntreNodos = 10;

	/**
	 * Nodes in depth-first pre-order. A node's parent is always the nearest earlier node one level
	 * shallower, and several methods rely on this.
	 */
	private ArrayList<Nodo> nodos = new ArrayList<Nodo>();

	private long milisegundosCreacionDelArbol;
	/**
	 * Index in nodos of the first node that no longer matches the interface tree, or -1 when there
	 * is none.
	 */
	private long nodoObsoleto = -1;
	
	/**
	 * Node holding the current variable selection. Its selections are removed when another node is
	 * clicked.
	 */
	private Nodo nodoConSeleccion;
	private Nodo nodoADepurar; //Si este nodo es distinto de null, la información de este nodo se mostrará en modo depuración en pantalla


	public ArbolNuevo(Interfaz_2 interfaz, GC gc, Display display, MainGUI_2 mainGUI) {
		super(interfaz, gc, display, mainGUI);
		// The debug window is created once, here. getAncho reads its width.
		VentanaDepuracion.crearVentanaDepuracion(interfaz, gc, display); //Crear la ventana de depuracion
	}

	@Override
	public boolean hayArbol() {
		// -1 means there is no root node.
		if (interfaz.getRootNodeNumber() != -1) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean crearArbol() {
		// -1 means there is no cached tree. The creation time is stored so getObsoleto can detect
		// a rebuilt tree.
		if (interfaz.getNodeCacheNodeNumber() != -1) {
			milisegundosCreacionDelArbol = interfaz.getTreeCreationTime();
			crearNodos();
			recalcularPosicionNodos();
			return true;
		}
		return false;
	}

	@Override
	public void dibujar(GC newGC, Point origenVisionCliente, Point tamanyoVisionCliente) {
		// The GC changes on every paint, so each node gets it again before drawing.
		gc = newGC;

		dibujarNodos(origenVisionCliente, tamanyoVisionCliente);

		// In debugger mode 0 the debug node follows the selection on every paint.
		if (interfaz.getDebuggerMode() == 0) {
			long numeroNodo = interfaz.getSelectedNodeNumber();
			nodoADepurar = buscarNodo(numeroNodo);
		}

		// The debug view is drawn after the nodes, over them, and only while its node is still
		// selected.
		if (nodoADepurar != null && nodoADepurar.getNumeroNodo() == interfaz.getSelectedNodeNumber()) {
			nodoADepurar.setGC(newGC);
			nodoADepurar.dibujarDepuracion();
		}
	}


	private void dibujarNodos(Point origenVisionCliente, Point tamanyoVisionCliente) {
		long nodoSeleccionado = interfaz.getSelectedNodeNumber();

		//Abrir el nodo que esta selccionado en el RSTab para que este visible al hacer clic en algun otro nodo.
		//Esto hace que el arbol sea siempre visible y que se muestre únicamente un arbol recto sin bifurcaciones.
		for (Nodo nodoBusqueda : nodos) {
			if (nodoBusqueda.getNumeroNodo() == nodoSeleccionado) {
				nodoBusqueda.setSubArbolAbierto();
				break;
			}
		}
		

		for (int indiceNodo = 0; indiceNodo < nodos.size(); indiceNodo++) {
			Nodo nodo = nodos.get(indiceNodo);			
			if (nodo.getSubArbolAbierto()) {
				nodo.setGC(gc);
				if (esVisible(nodo, origenVisionCliente, tamanyoVisionCliente)) {
					nodo.dibujar();
					if (nodoSeleccionado == nodo.getNumeroNodo()) {
						nodo.dibujarSeleccion();
					}					
				}


				//Buscar el padre del nodo actual
				for (int indiceNodoPadre = indiceNodo - 1; indiceNodoPadre >= 0; indiceNodoPadre--) {
					Nodo nodoPadre = nodos.get(indiceNodoPadre);

					// In pre-order, the nearest earlier node one level shallower is the parent.
					// The line starts at the parent's bottom edge, whether or not the node is
					// visible.
					if (nodoPadre.getProfundidad() == nodo.getProfundidad() - 1) {
						//Dibujar linea que separe el nodo de su predecesor
						nodo.dibujarLinea(nodoPadre.getPosY() + nodoPadre.getAlto());
						break;
					}
				}
			}
		}

		//De forma indepediente y más tarde se dibuja el botón del nodo. Este repinte hace que los botones sean siempre visibles.
		for (Nodo nodoDibujo : nodos) {
			if (nodoDibujo.getTieneHijos() && nodoDibujo.getSubArbolAbierto()) {
				nodoDibujo.dibujarBotonAbrirCerrar();				
			}
		}
	}


	private boolean esVisible(Nodo nodo, Point origenVisionCliente, Point tamanyoVisionCliente) {
		Rectangle areaCliente = new Rectangle(origenVisionCliente.x, origenVisionCliente.y, tamanyoVisionCliente.x, tamanyoVisionCliente.y);
		Rectangle areaNodo = new Rectangle(nodo.getPosX(), nodo.getPosY(), nodo.getAncho(), nodo.getAlto());

		if (areaCliente.intersects(areaNodo)) {
			return true;
		}

		return false;
	}

	@Override
	public void actualizar() {
		Nodo nodo = nodos.get(nodos.size() - 1);

		int numeroHijo = -1;
		// Depth + 1 makes the last node the first parent checked. With numeroHijo at -1, all its
		// children are fetched from index 0.
		int profundidadNodoAnterior = nodo.getProfundidad() + 1;

		//Recorrer todos los nodos con el bucle de abajo.
		for (int indiceNodo = nodos.size() - 1; indiceNodo >= 0; indiceNodo--) {
			nodo = nodos.get(indiceNodo);
			int profundidadNodoActual  = nodo.getProfundidad();


			//Si hay cambio de profundidad.
			if (profundidadNodoActual == profundidadNodoAnterior - 1) {
				//El nodo actual ya dibujado es el padre del nodo que deberia ser aquí (si se utiliza la variable profundidadNodoActual).

				long numeroNodoAnterior = nodo.getNumeroNodo();

				//Intentar recobrar los hijos faltantes del nodo si el nodo actual tiene más hijos que los que hay dibujados en el glTree.
				interfaz.setNodeShortCut(numeroNodoAnterior);

				for (int indiceHijo = numeroHijo + 1; indiceHijo < interfaz.getNodeShortCutChildCount(); indiceHijo++) {
					interfaz.moveNodeShortCutToChildren(indiceHijo);
					long numeroNodo = interfaz.getNodeShortCutNodeNumber();

					crearNodos(numeroNodo, nodo, indiceHijo, profundidadNodoActual + 1);

					// crearNodos leaves the cursor on the child. Moving up restores it for the
					// next child count read.
					interfaz.moveNodeShortCutToParent();
				}

				//Preparar las variables para comprobar los hijos del siguiente nodo con el que se va a realizar la siguiente operación con el bucle.
				numeroHijo = nodo.getNumeroHijo();
				profundidadNodoAnterior  = nodo.getProfundidad();
			}
		}

		recalcularPosicionNodos();
	}


	/**
	 * With nodoObsoleto set, nodes from that index on are removed and the rest is refetched by
	 * actualizar(). If nothing remains, a full rebuild runs instead.
	 */
	private void crearNodos() {
		if (nodoObsoleto != -1) {
			//Utilizar el nodoObsoleto para revivir el arbol guardado anteriormente
			//Eliminar nodos hasta el nodo anterior al nodoObsoleto

			for (int indiceNodo = nodos.size() - 1; indiceNodo >= nodoObsoleto; indiceNodo--) {
				nodos.remove(indiceNodo).remove();
			}

			// Reset before the recursive call so that call takes the full rebuild branch.
			nodoObsoleto = -1;

			//Si no queda ningún nodo, volver a crear de nuevo desde el principio

			if (nodos.size() == 0) {
				crearNodos();
			} else {
				actualizar();				
			}
		} else {
			nodos.clear();

			long numeroNodoInicial = interfaz.getNodeCacheNodeNumber();
			// crearNodos(long...) needs the cursor already on its start node.
			interfaz.setNodeShortCut(numeroNodoInicial);
			crearNodos(numeroNodoInicial, null, 0, 0);
		}
	}


	/**
	 * Iterative pre-order walk of the subtree under the shortcut cursor, which must already be on
	 * numeroNodoInicial. Nodes are appended in the same order getObsoleto compares them. The walk
	 * ends with the cursor back on the start node.
	 */
	private void crearNodos(long numeroNodoInicial, Nodo nodoPadre, int numeroHijoNodoInicial, int profundidadNodoInicial) {
		int numHijoAVisitar = 0;
		int numeroHijo = numeroHijoNodoInicial;
		int profundidadNodo = profundidadNodoInicial;

		ArrayList<Integer> bifurcaciones = new ArrayList<Integer>(); //Guarda el siguiente hijo a visitar
		// This bottom entry is never popped, so the start node keeps its given child number: 2 is
		// stored as 3 and read back as 3 - 1.
		bifurcaciones.add(numeroHijo + 1);

		ArrayList<Nodo> padres = new ArrayList<Nodo>(); //Guarda el nodo padre para cada bifurcación acumulada		

		Nodo nodo = null;
		Nodo padre = nodoPadre;


		while (true) {
			long numeroNodo = interfaz.getNodeShortCutNodeNumber();
			int numeroDeHijos = interfaz.getNodeShortCutChildCount();
			Interfaz_2.TypeNode tipoNodo = interfaz.getNodeShortCutType();

			// Leaves are created here, on their only visit. Inner nodes are created below on their
			// first visit and pass through here again once all their children are done.
			if (numeroDeHijos == 0 || numHijoAVisitar == numeroDeHijos) {
				if (numeroDeHijos == 0) {
						numeroHijo = bifurcaciones.get(bifurcaciones.size() - 1) - 1;

						nodo = crearNodo(numeroNodo, padre, numeroHijo, profundidadNodo, tipoNodo);
						nodos.add(nodo);
						padre = nodo;
				}

				//Comprobar si se han completado ya todos los nodos desde el nodo inicial
				if (numeroNodoInicial == interfaz.getNodeShortCutNodeNumber()) {
					break;
				}

				// Going up: the popped index is the next sibling to visit, and the popped parent
				// is the node the cursor returns to.
				profundidadNodo--;
				interfaz.moveNodeShortCutToParent();

				numHijoAVisitar = bifurcaciones.remove(bifurcaciones.size() - 1);
				padre = padres.remove(padres.size() - 1);

				continue;
			}

			if (numHijoAVisitar == 0) {
				//Generar el nuevo nodo
				numeroHijo = bifurcaciones.get(bifurcaciones.size() - 1) - 1;

				nodo = crearNodo(numeroNodo, padre, numeroHijo, profundidadNodo, tipoNodo);

				nodos.add(nodo);
				padre = nodo;
			}

			profundidadNodo++;
			interfaz.moveNodeShortCutToChildren(numHijoAVisitar);

			// Stores the next child index so the walk resumes at the following sibling when it
			// comes back up.
			bifurcaciones.add(numHijoAVisitar + 1);
			padres.add(padre);
			numHijoAVisitar = 0;
		}
	}


	/**
	 * Picks the Nodo subclass from the interface type. Any other type returns null.
	 */
	private Nodo crearNodo(long numeroNodo, Nodo padre, int numeroHijo, int profundidad, Interfaz_2.TypeNode tipo) {
		Nodo nodo = null;

		switch (tipo) {
		case Root:
			nodo = new RootNodo(numeroNodo, padre, numeroHijo, profundidad, interfaz, gc, display);
			break;
		case Normal:
			nodo = new NormalNodo(numeroNodo, padre, numeroHijo, profundidad, interfaz, gc, display);
			break;
		case Colapsed:
			nodo = new ColapsedNodo(numeroNodo, padre, numeroHijo, profundidad, interfaz, gc, display);
			break;
		case Proyected:
			nodo = new ProyectedNodo(numeroNodo, padre, numeroHijo, profundidad, interfaz, gc, display);
			break;
		}

		return nodo;
	}


	@Override
	public void clic(int posXClic, int posYClic, int boton) {
		// -2 means the debug window did not take the click. Only then are nodes hit-tested.
		int clicEnDepuracion = -2;

		//Si entramos en modo depuración, obligaremos a mostrar aquellos elementos pertenecientes a este modo de depuración
		if (nodoADepurar != null) {
			//Si hacemos clic en el botón cerrar del modo depuración, dejamos de depurar
			//clicEnDepuracion contiene un 1 si el botón de cerrar fue pulsado
			//clicEnDepuracion contiene un 2 si el botón de cerrar y seleccionar fue pulsado
			clicEnDepuracion = nodoADepurar.clicDepurar(posXClic, posYClic);

			if (clicEnDepuracion == 1 || clicEnDepuracion == 2) {
				nodoADepurar = null;
			}
		} 

		if (clicEnDepuracion == -2){
			Nodo nodo = null;
			for (int indiceNodo = 0; indiceNodo < nodos.size(); indiceNodo++) {
				nodo = nodos.get(indiceNodo);

				if (nodo.getSubArbolAbierto()) {
					int posX = nodo.getPosX();
					int posY = nodo.getPosY();
					int alto = nodo.getAlto();

					// The hit test uses Y only, with both edges inclusive, because every open node
					// has a row of its own.
					if (posYClic >= posY && posYClic <= posY + alto) {
						//Si estamos en modo depuración y hacemos clic en otro nodo, ignoramos los clics de ahora en adelante, pues
						//estamos en un modo donde sólo se permite gestionar la ventana de depuración
						if (interfaz.getDebuggerMode() == 0 && nodo != nodoADepurar){
							break;
						}

						if (boton == 3) { //Si se hizo clic con el botón derecho
							if (interfaz.getDebuggerMode() == 1) {

								//El nodo raíz no se depura
								if (!(nodo instanceof RootNodo)){
									nodoADepurar = nodo;
								}
								interfaz.setSelectedNode(nodo.getNumeroNodo());
								
							}
							break;
						}

						if (nodo != nodoADepurar) {
							nodoADepurar = null;								
						}

						// -2 means nothing was hit, and -1 means the node was hit with no variable
						// chosen. Any other value is the option shown in the object inspector.
						int opcionSeleccionada = nodo.clic(posXClic - posX, posYClic - posY); //Preguntar al nodo si alguno de sus botones fue seleccionado

						if (opcionSeleccionada != -2) {
							//Quitar todas las selecciones de variable habidas hasta el momento en los nodos
							if (nodoConSeleccion != null) {
								// The previous selection is removed when another node is clicked,
								// or on -1 even for the same node.
								if (nodoConSeleccion != nodo || opcionSeleccionada == -1) {
									nodoConSeleccion.quitarSelecciones();
								}
							}

							nodoConSeleccion = nodo;

							if (opcionSeleccionada != -1) {
								//Este nodo tiene una variable seleccionada. Esta variable se muestra al usuario mostrando el objectInspector
								mainGUI.mostrarObjectInspector(nodo.getNumeroNodo(), opcionSeleccionada);
							}
						}
						break;
					}
				}
			}

			// Relayout, because the click may have opened or closed a subtree.
			recalcularPosicionNodos();
		}
	}

	@Override
	public void setNodoADepurar(long numNodo) {
		for (Nodo nodo : nodos) {
			if (nodo.getNumeroNodo() == numNodo) {
				nodoADepurar = nodo;
				return;
			}
		}

		nodoADepurar = null;
	}

	@Override
	public boolean getObsoleto() {		
		if (milisegundosCreacionDelArbol != interfaz.getTreeCreationTime()) {
			return true;
		}

		if (nodos.size() == 0) {
			return true;
		} else if (nodos.get(0).getNumeroNodo() != interfaz.getNodeCacheNodeNumber()){
			return true;
		}


		//Preguntar a los nodos a traves de un bucle si alguno está obsoleto
		interfaz.pushNodeShortCutToStack();
		interfaz.setNodeShortCut(interfaz.getNodeCacheNodeNumber());

		long numeroNodoInicial = interfaz.getNodeShortCutNodeNumber();

		int numHijoAVisitar = 0;
		ArrayList<Integer> bifurcaciones = new ArrayList<Integer>(); //Guarda el siguiente hijo a visitar

		int numNodo = 0;
		Nodo nodo;

		// Same pre-order as crearNodos(long...), so numNodo is the list index of the node under
		// the cursor. Changing one walk without the other breaks the comparison.
		while (true) {
			long numeroNodo = interfaz.getNodeShortCutNodeNumber();
			int numeroDeHijos = interfaz.getNodeShortCutChildCount();
			Interfaz_2.TypeNode tipoNodo = interfaz.getNodeShortCutType();

			if (numeroDeHijos == 0 || numHijoAVisitar == numeroDeHijos) {
				if (numeroDeHijos == 0) {

					//Obtener el siguiente nodo del nodo el actual
					if (nodos.size() > numNodo) {
						nodo = nodos.get(numNodo);
						numNodo++;

						if (numeroNodo != nodo.getNumeroNodo() || tipoNodo != nodo.getTipo()) {
							//El nodo no coincide
							nodoObsoleto = numNodo - 1;
							break;
						} //else el nodo coincide
					} else {
						//No hay nuevo nodo. Se terminó la lista de nodos del arbol anterior
						break;
					}
				}

				//Preguntar si se han completado ya todos los nodos desde el nodo inicial
				if (numeroNodoInicial == interfaz.getNodeShortCutNodeNumber()) {
					break;
				}

				interfaz.moveNodeShortCutToParent();
				numHijoAVisitar = bifurcaciones.remove(bifurcaciones.size() - 1);

				continue;
			} 

			if (numHijoAVisitar == 0) {
				//Obtener el siguiente nodo del nodo el actual
				if (nodos.size() > numNodo) {
					nodo = nodos.get(numNodo);
					numNodo++;

					if (numeroNodo != nodo.getNumeroNodo() || tipoNodo != nodo.getTipo()) {
						//El nodo no coincide
						nodoObsoleto = numNodo - 1;
						break;
					} //else el nodo coincide
				} else {
					//No hay nuevo nodo. Se terminó la lista de nodos del arbol anterior
					break;
				}	
			}


			interfaz.moveNodeShortCutToChildren(numHijoAVisitar);

			bifurcaciones.add(numHijoAVisitar + 1);
			numHijoAVisitar = 0;
		}


		interfaz.popNodeShortCutFromStack();

		// Only a mismatch sets nodoObsoleto. A walk that ends on the start node, or at the end of
		// the list, reports the tree as current.
		if (nodoObsoleto != -1) { //Se ha detectado que un nodo ya no existe!
			return true;
		} 

		return false;
	}

	@Override
	public int getAncho() {
		// Rightmost edge of the open nodes, or 0 if none is open. The debug node adds the debug
		// window width, because that window is drawn beside it.
		int anchoMaximo = 0;
		
		for (Nodo nodo : nodos) {
			if (nodo.getSubArbolAbierto()) {
				int anchoNodo = nodo.getPosX() + nodo.getAncho();
				
				if (nodoADepurar == nodo){
					anchoNodo += VentanaDepuracion.obtenerVentanaDepuracion().getAncho();
				}
				
				
				if (anchoNodo > anchoMaximo) {
					anchoMaximo = anchoNodo;
				}
			}
		}

		return anchoMaximo;
	}

	@Override
	public int getAlto() {
		//Recorrer la lista nodos de abajo a arriba
		for (int indiceNodo = nodos.size() - 1; indiceNodo >= 0; indiceNodo--) {
			Nodo ultimoNodoVisible = nodos.get(indiceNodo);

			// Y grows along the list, so the last open node gives the bottom edge. The result is 0
			// when no node is open.
			if (ultimoNodoVisible.getSubArbolAbierto()) {
				return ultimoNodoVisible.getPosY() + ultimoNodoVisible.getAlto();
			}
		}

		return 0;
	}

	@Override
	public int getPosicionX(long numNodo) {
		for (Nodo nodo : nodos) {
			if (nodo.getNumeroNodo() == numNodo) {
				return nodo.getPosX();
			}
		}

		return 0;
	}

	@Override
	public int getPosicionY(long numNodo) {
		for (Nodo nodo : nodos) {
			if (nodo.getNumeroNodo() == numNodo) {
				return nodo.getPosY();
			}
		}

		return 0;
	}

	@Override
	public int getDimensionX(long numNodo) {
		for (Nodo nodo : nodos) {
			if (nodo.getNumeroNodo() == numNodo) {
				return nodo.getAncho();
			}
		}

		return 0;
	}

	@Override
	public int getDimensionY(long numNodo) {
		for (Nodo nodo : nodos) {
			if (nodo.getNumeroNodo() == numNodo) {
				return nodo.getAlto();
			}
		}

		return 0;
	}

	@Override
	public void recalcularPosicionNodos() {
		// Open nodes are stacked from y 10 with a gap of 10. For example, heights 20 and 30 give y
		// 10 and 40. Closed nodes get -100, above the client area.
		int posYNodo = MargenSuperiorArbol;

		//Preparar el arbol para que sea siempre recto en cada repintado
		for (Nodo nodo : nodos) {
			if (nodo.getNumeroNodo() == interfaz.getSelectedNodeNumber()) {
				nodo.setSubArbolAbierto();
				break;
			}
		}

		//Recorrer toda la lista de nodos
		for (Nodo nodo : nodos) {
			if (nodo.getSubArbolAbierto()) {
				nodo.setPosY(posYNodo);
				posYNodo += nodo.getAlto() + separacionEntreNodos;
			} else {
				nodo.setPosY(-100);
			}
		}
	}


	@Override
	public boolean puedeMoverseAtras() {
		// Back is possible unless the list is empty or its first node is selected.
		if (nodos.size() > 0 && nodos.get(0).getNumeroNodo() != interfaz.getSelectedNodeNumber()) {
			return true;
		} else {
			return false;
		}
	}


	@Override
	public boolean puedeMoverseAlante() {
		// Forward is possible unless the selected node is the last open node.
		if (nodos.size() > 0) {
			//Recorrer la lista nodos de abajo a arriba
			for (int indiceNodo = nodos.size() - 1; indiceNodo >= 0; indiceNodo--) {
				Nodo nodo = nodos.get(indiceNodo);

				if (nodo.getSubArbolAbierto()) {
					if (interfaz.getSelectedNodeNumber() == nodo.getNumeroNodo()) {
						return false;
					} else {
						return true;
					}
				}
			}
		}

		return false;
	}

	@Override
	public void subirNodo() {
		long nodoSeleccionado = interfaz.getSelectedNodeNumber();

		int indiceNodo = 0;
		while (indiceNodo < nodos.size()) {
			Nodo nodo = nodos.get(indiceNodo);

			if (nodo.getNumeroNodo() == nodoSeleccionado) { 
				//Desde indiceNodo-1 hasta indiceNodo-n (si existen), remontar los nodos.
				//Remontar implica mirar si el subArbolAbierto es true o false hacia atrás en la lista de nodos
				if (indiceNodo > 0) {
					indiceNodo--;

					while (indiceNodo >= 0) {
						nodo = nodos.get(indiceNodo);

						if (nodo.getSubArbolAbierto()){
							break;
						} else {
							indiceNodo--;
						}
					}

					interfaz.setSelectedNode(nodos.get(indiceNodo).getNumeroNodo());
					
				}
				break;
			} else {
				indiceNodo++;
			}
		}
	}


	@Override
	public void bajarNodo() {
		long nodoSeleccionado = interfaz.getSelectedNodeNumber();

		int indiceNodo = 0;
		while (indiceNodo < nodos.size()) {
			Nodo nodo = nodos.get(indiceNodo);

			if (nodo.getNumeroNodo() == nodoSeleccionado) {
				//Desde indiceNodo+1 hasta indiceNodo+n (si existen), descender los nodos.
				//Descender implica mirar si el subArbolAbierto es true o false hacia abajo en la lista de nodos
				if (indiceNodo < nodos.size() - 1) {
					indiceNodo++;

					while (indiceNodo < nodos.size()) {
						nodo = nodos.get(indiceNodo);

						if (nodo.getSubArbolAbierto()) {
							break;
						} else {
							indiceNodo++;
						}						
					}

					// With no later open node, the selection stays where it is.
					if (nodos.size() > indiceNodo) {
						interfaz.setSelectedNode(nodos.get(indiceNodo).getNumeroNodo());
					}	
				}
				break;
			} else {
				indiceNodo++;
			}
		}
	}

	@Override
	public void setNodoSeleccionadoSubArbolAbierto(boolean abierto) {
		long nodoSeleccionado = interfaz.getSelectedNodeNumber();

		Nodo nodo = buscarNodo(nodoSeleccionado);
		// With nothing selected (or no tree yet) there is no subtree to open or close.
		if (nodo == null) return;
		nodo.setSubArbolAbierto(abierto);

		recalcularPosicionNodos();
	}


	/**
	 * Returns the first node with that number, or null.
	 */
	private Nodo buscarNodo(long numeroNodo) {
		for (Nodo nodo : nodos) {
			if (nodo.getNumeroNodo() == numeroNodo) {
				return nodo;
			}
		}

		return null;
	}
}
