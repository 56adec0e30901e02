package RalvaRio.Cache;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;
import RalvaRio.Nodes.Node;

import Interfaz.Trabajador;

import MainGUI.MainGUI_2;

import Persistencia.Persistencia_2;

import java.util.ArrayList;

/**
 * Clase concreta que representa una caché de la lógica del programa.
 */
public class CacheLogica extends CacheProfundidad {
	/**
	 * Distancia predeterminada de la caché de la lógica usada en el constructor sin distancia.
	 */
	public static int distanciaPredeterminada = 5;
	/**
	 * Caché de presentación asociada a esta caché.
	 */
	private CachePresentacion cachePresentacion;

	/**
	 * Crea una caché con el árbol de ejecución para el que existe con la distancia predeterminada de la rama de hijos a guardar.
	 * @param arbolDeEjecucion Árbol de ejecución al que corresponde esta caché.
	 */
	public CacheLogica(ArbolDeEjecucion arbolDeEjecucion) {
		// The public, non-final default is read at construction time, so changing it later affects
		// only caches built afterwards.
		this(arbolDeEjecucion, distanciaPredeterminada);
	}
	
	/**
	 * Crea una caché con el árbol de ejecución para el que existe y la distancia de la rama de hijos indicada.
	 * @param arbolDeEjecucion Árbol de ejecución al que corresponde esta caché.
	 * @param distancia Distancia de la rama de hijos que se desea que se guarde.
	 */
	public CacheLogica(ArbolDeEjecucion arbolDeEjecucion, int distancia) {
		super(arbolDeEjecucion, distancia);

		// Built after super() has placed this cache at the root, and given this cache so both work
		// on the same tree.
		cachePresentacion = new CachePresentacion(arbolDeEjecucion, this);
	}
	
	/**
	 * Devuelve la caché de presentación asociada a esta caché.
	 * @return caché de presentación asociada a esta caché
	 */
	public CachePresentacion getCachePresentacion() {
		return cachePresentacion;
	}

	@Override
	public int getNodeShortCutDepthUsingFatherCache() {
		return arbolDeEjecucion.getNodeShortCutDepth();
	}

	@Override
	protected boolean hasNodeShortCutRealParentUsingCache() {
		return arbolDeEjecucion.hasNodeShortCutParent();
	}

	@Override
	protected boolean hasNodeShortCutRealChildsUsingCache(int numHijos) {
		return arbolDeEjecucion.hasNodeShortCutChilds(numHijos);
	}

	@Override
	protected boolean hasNodeUsingFatherCache(long numNodo) {
		if (arbolDeEjecucion.buscarNodo(numNodo)!=null)
			return true;
		return false;
	}

	/**
	 * Estado de la raíz del árbol de ejecución.
	 * @see ArbolDeEjecucion#getRootState()
	 * @return estado de la raíz del árbol de ejecución
	 */
	public int getRootState(){
		return arbolDeEjecucion.getRootState(); 
	}

	/**
	 * Devuelve la profundidad desde la raíz de la caché del nodo cuyo número se indica. <br />
	 * Para que el resultado sea correcto, el nodo ha de estar a una distancia de la caché <b>menor que la distancia de la caché</b>.
	 * @param numNodeShortCut Número del nodo del que se quiere saber su profundidad desde la raíz de la caché.
	 * @return profundidad desde la raíz de la caché del nodo cuyo número se indica
	 */
	public int getNodeDepth(long numNodeShortCut) {
		int profundidad;
		
		// buscarNodo must find the node, since a null result fails on getProfundidad. With
		// distancia 5, a node 2 steps below the cache node and getProfundidad 4, the result is
		// min(4, 3) = 3.
		Node nodoCacheShortCut = arbolDeEjecucion.buscarNodo(numNodeShortCut);
		
		// Nota: Puede ser que exista la información hasta el nodo pedido, pero que esté a más profundidad que el 
		//    nodo numNodeShortCut -> Habrá que tener en cuenta la profundidad del nodo
		profundidad = Math.min(nodoCacheShortCut.getProfundidad(), distancia - distanciaEntreNodos(nodoCache,nodoCacheShortCut));
		
		return profundidad;
	}
	
	public void setDistancia(int distancia) {
		int profundidadDelNodo;
		int distanciaPresentacion;
		long numNodoDesdePresentacion;
		Persistencia_2 persistencia;
		
		// Setting the same distance does nothing and opens no connection.
		if (this.distancia!=distancia) {

			persistencia = Persistencia_2.getPersistencia();
			persistencia.connectBBDD();
			
			if (this.distancia<distancia) {
				
				// Growing keeps every loaded level. With an old distance of 5, distanciaInicial is
				// 4, so only nodes from level 5 on fetch their children, counting the cache node
				// as level 1.
				cargarLogicaDentroDeLaAnterior(
						getNodeCacheNodeNumber(), distancia, this.distancia-1);
				
			} else if (this.distancia>distancia) { // this.distancia>distancia
				
				distanciaPresentacion=cachePresentacion.getDistancia();
				
				// Nota: Puede que la caché de presentación no llegue a la distancia ya existente
				cachePresentacion.asegurarDistancia(distanciaPresentacion, distancia);
				
				numNodoDesdePresentacion=cachePresentacion.getNodeCacheNodeNumber();
				// Nota: profundidad>=0 ya que numNodoDesdePresentacion es un nodo de la lógica
				profundidadDelNodo=profundidadEnLaCache(numNodoDesdePresentacion);
				
				// Walks the old extent, still held in this.distancia, and removes nodes deeper
				// than the new distance unless the presentation cache holds them.
				borrarLogicaFueraDeLaAnterior(distancia);
				
				// prevNodoCache is set only while the reload runs, so hasPrevNodeCache is true
				// only during it.
				prevNodoCache=nodoCache;
				if (distancia < profundidadDelNodo+distanciaPresentacion) {					
					cargarLogicaDentroDeLaAnterior(
							numNodoDesdePresentacion, distancia, 
							this.distancia-profundidadDelNodo-1);
				}
				prevNodoCache=null;
			}
			
			persistencia.disconnectBBDD();
			
			// This is updated last because the helpers above read this.distancia as the old value
			// to bound their walks.
			this.distancia=distancia;
		}
	}
	
	@Override
	public void cambiarCache(long numNodo) {	
		// En el caso de ser el mismo no hace falta cambiar de caché
		if (numNodo==getNodeCacheNodeNumber())
			return;		
		
		// A request for the current cache node has already returned, so this task is queued only
		// for a real change.
		MainGUI_2.obtenerMainGUI().anyadirTarea(
				Trabajador.Tarea.CambiandoCache);
		
		long numNodoShortCut;
		int profundidadDelNodo;
		Persistencia_2 persistencia;
		
		// El nodo a obtener es el elegido, a no ser que no exista su padre,
		//    en cuyo caso será el padre del primer nodo por debajo de él existente.
		numNodoShortCut = obtenerNuevoNodoCache(numNodo);

		// El nodo está por debajo del padre del nodo de la caché
		//    -> habrá que borrar toda la información dentro de la anterior caché.
		// En el caso de ser == 0 podrá cargarse lo que haya a partir del nuevo nodo;
		//    si no, podrá borrarse y crearse más información desde el nuevo nodo
		profundidadDelNodo = profundidadEnLaCache(numNodoShortCut);
		
		
		persistencia = Persistencia_2.getPersistencia();
		persistencia.connectBBDD();
		
		// A depth of zero or more means the new node lies inside the current cache and its loaded
		// branch is reused; otherwise the cache is trimmed and rebuilt from outside.
		if (profundidadDelNodo>=0) {
			cargarLogicaDentroDeLaAnterior(numNodoShortCut);
		} else {
			cargarLogicaFueraDeLaAnterior(numNodoShortCut);
		}
		
		persistencia.disconnectBBDD();
	}
	
	/**
	 * Carga lo que va dentro del {@code numNodo} hasta una profundidad de la {@link #distancia }.
	 * Puede existir más rama por debajo de { @code numNodo } si éste está muy por debajo de la caché.
	 * <b>La caché contiene al {@code numNodo}, pero no es necesario que contenga el {@code nodoCache} presente.</b>
	 */
	private void cargarLogicaDentroDeLaAnterior(long numNodo) {
		// Levels up to this value below numNodo are already loaded. With distancia 5 and
		// profundidadEnLaCache 2, it is 5 - 2 - 1 = 2.
		int distancia;
		
		// "distancia-cacheProfundidad" es la distancia inicial del que se está buscando
		distancia = this.distancia -
				profundidadEnLaCache(numNodo) - 1;
		
		
		// Deleting walks from the old nodoCache, and the load below moves nodoCache to numNodo, so
		// these steps cannot be swapped.
		borrarLogicaDentroDeLaAnterior(numNodo);
		
		prevNodoCache=nodoCache;
		cargarLogicaDentroDeLaAnterior(numNodo, this.distancia, distancia);
		prevNodoCache=null;
	}

	/**
	 * Borra lo que va dentro del {@code numNodo} guardado en la caché.
	 * <b>La caché contiene al {@code numNodo}, pero no es necesario que contenga el {@code nodoCache} presente.</b>
	 * @param numNodo Número del nodo a borrar.
	 */
	private void borrarLogicaDentroDeLaAnterior(long numNodo) {
		int numeroDeHijos;
		int numHijoAVisitar;
		// Guarda los nodos por los que ya ha pasado, de modo que
		//    pueda conocerse cuáles falta por visitar.
		ArrayList<Integer> bifurcaciones = new ArrayList<Integer>();
		
		numHijoAVisitar=0;
		// Post-order walk from the old cache node; bifurcaciones holds, per level, the next child
		// index to resume at when climbing back.
		setNodeShortCutFromNodeCache();
		
		// Bucle para eliminar toda la estructura del cache
		//   salvo el nodo que se carga
		for (;;) {
			numeroDeHijos = getNodeShortCutChildCountUsingCache();
			// Si no puede avanzar más o ya ha avanzado por todos sus hijos
			if (numeroDeHijos==0 || numHijoAVisitar==numeroDeHijos) {
				
				// en el caso de que no sea el nodo a cambiar y el nodo no esté
				//    en la caché de presentación, se borrará
				if (numeroDeHijos==0 
						&& arbolDeEjecucion.getNodeShortCutNodeNumber()!=numNodo 
						&& !cachePresentacion.hasNodeShortCut())
					arbolDeEjecucion.removeNodeShortCutInformation();
				
				if (isNodeShortCutCacheNode())
					break;
				
				
				arbolDeEjecucion.moveNodeShortCutToParent();
				numHijoAVisitar = bifurcaciones.remove(bifurcaciones.size()-1);
				
			} else { 
				// si puede avanzar por algún hijo el NodeShortCut
				
				if (numHijoAVisitar==0) {
					// en el caso de ser el nodo a borrar
					if (arbolDeEjecucion.getNodeShortCutNodeNumber()==numNodo) {
						// numNodo's own subtree is never entered, so its loaded branch survives;
						// nodes passed on the way lose their information before descent unless the
						// presentation cache holds them.
						if (isNodeShortCutCacheNode())
							// Ya ha llegado a numNodo y es imposible que exista más por debajo
							break;

						arbolDeEjecucion.moveNodeShortCutToParent();
						numHijoAVisitar = bifurcaciones.remove(bifurcaciones.size()-1);
						continue;
					} else if (!cachePresentacion.hasNodeShortCut())
						arbolDeEjecucion.removeNodeShortCutInformation();
				}				
				
				// ir al hijo
				arbolDeEjecucion.moveNodeShortCutToChildren(numHijoAVisitar);
				
				// almacenando el número del siguiente hijo a visitar
				bifurcaciones.add(numHijoAVisitar+1);
				
				// volver a empezar
				numHijoAVisitar=0;
			}
		}
	}
	
	/**
	 * Carga lo que va dentro del {@code numNodo} guardado en la caché hasta una distancia concreta. <br />
	 * <b>La caché contiene al {@code numNodo}, pero no es necesario que contenga el {@code nodoCache} presente.</b>
	 * @param numNodo Número del nodo desde el que se quiere cargar.
	 * @param distanciaLimite Distancia a la que se desea cargar.
	 * @param distanciaInicial Distancia a partir de la cual se obtiene la información
	 * de los hijos de los nodos recorridos.
	 */
	private void cargarLogicaDentroDeLaAnterior(long numNodo, int distanciaLimite, int distanciaInicial) {
		int distancia=1;
		int indiceHijo;
		int numeroDeHijos;
		int numHijoAVisitar;
		// Guarda los nodos por los que ya ha pasado, de modo que
		//    pueda conocerse cuáles falta por visitar.
		ArrayList<Integer> bifurcaciones = new ArrayList<>();
		
		numHijoAVisitar=0;
		arbolDeEjecucion.setNodeShortCut(numNodo);
		Node nodoInicial=arbolDeEjecucion.getNodeShortCut();
		
		// The start node becomes the cache node and is level 1. Children are counted only below
		// distanciaLimite, so with limit 5, level 5 nodes are reached but their children are not
		// counted.
		setNodeCache(nodoInicial);
		
		for (;;) {
			if (distancia<distanciaLimite)
				numeroDeHijos=arbolDeEjecucion.getNodeShortCutChildCount();
			else
				numeroDeHijos=0;
			
			if (numeroDeHijos==0 || numHijoAVisitar==numeroDeHijos) {
				if (nodoInicial==arbolDeEjecucion.getNodeShortCut())
					break;
				
				distancia--;
				arbolDeEjecucion.moveNodeShortCutToParent();
				numHijoAVisitar = bifurcaciones.remove(bifurcaciones.size()-1);
				
			} else { // numeroDeHijos!=0 
				// Each node's children are fetched once, on its first visit, and only past
				// distanciaInicial, which marks the levels already loaded.
				if (numHijoAVisitar==0 && distancia>distanciaInicial) {
					// obtener la información de los hijos (no de la rama)
					for (indiceHijo=0; indiceHijo<numeroDeHijos; indiceHijo++) {
						arbolDeEjecucion.moveNodeShortCutToChildren(indiceHijo);
						arbolDeEjecucion.obtainNodeShortCut();
						arbolDeEjecucion.moveNodeShortCutToParent();
					}					
				}	
				
				distancia++;
				arbolDeEjecucion.moveNodeShortCutToChildren(numHijoAVisitar);
				// almacenando el número del siguiente hijo a visitar
				bifurcaciones.add(numHijoAVisitar+1);
				// volver a empezar
				numHijoAVisitar=0;
			}
		}
	}
	
	/**
	 * Carga lo que va dentro del {@code numNodo} hasta una profundidad de la {@link #distancia },
	 * borrando antes la información de la caché anterior que ya no se necesita.
	 * @param numNodo número del nodo desde el que se desea obtener la información
	 * para crear el resto de la caché
	 */
	private void cargarLogicaFueraDeLaAnterior(long numNodo) {
		int distancia;
		
		// obtener la distancia entre el nuevo Node y el nodoCache
		//    para conocer cuál es la distancia desde el antiguo nodoCache
		//    hasta el nuevo a partir de la cual ha de eliminarse.
		arbolDeEjecucion.pushNodeShortCutToStack();
		
		arbolDeEjecucion.setNodeShortCut(numNodo);	
		distancia=distanciaEntreNodos(arbolDeEjecucion.getNodeShortCut(),
				getNodeCache());
		// A result of -1 is passed on unchanged so that everything is removed. Any other result d
		// keeps the old levels up to distancia - d, for example 5 - 2 = 3.
		if (distancia!=-1) {
			distancia=this.distancia-distancia;
		}
		
		arbolDeEjecucion.popNodeShortCutFromStack();
						
		// This has to run before the load, which replaces nodoCache, because the deletion walks
		// from the old cache node.
		borrarLogicaFueraDeLaAnterior(distancia);
		
		prevNodoCache=nodoCache;
		cargarLaLogicaFueraDeLaAnterior(numNodo);
		prevNodoCache=null;
	}

	/**
	 * Borra lo que se encuentra en la caché a partir de una distancia desde el {@code nodoCache} guardado.
	 * @param distanciaInicial Distancia desde el {@code nodoCache} 
	 * a partir de la que se borra la información; {@code -1} para borrarla toda.
	 */
	private void borrarLogicaFueraDeLaAnterior(int distanciaInicial) {
		int distancia=1;
		int numeroDeHijos;
		int numHijoAVisitar;
		// Guarda los nodos por los que ya ha pasado, de modo que
		//    pueda conocerse cuáles falta por visitar.
		ArrayList<Integer> bifurcaciones = new ArrayList<Integer>();

		numHijoAVisitar=0;
		// Levels count from the cache node as 1, and the walk covers the full extent in
		// this.distancia. With -1, every visited node, the cache node included, loses its
		// information unless the presentation cache holds it.
		setNodeShortCutFromNodeCache();

		// Bucle para eliminar la estructura del cache
		for (;;) {
			if (distancia<this.distancia) 
				numeroDeHijos = getNodeShortCutChildCountUsingCache();
			else
				numeroDeHijos = 0;
			
			// Si no puede avanzar más o ya ha avanzado por todos sus hijos
			if (numeroDeHijos==0 || numHijoAVisitar==numeroDeHijos) {
				// en el caso de que sea
				//   mayor que la distanciaInicial y
				//   no esté en la caché de presentación
				if ((distanciaInicial==-1 || distancia>distanciaInicial)
						&& !cachePresentacion.hasNodeShortCut())
					arbolDeEjecucion.removeNodeShortCutInformation();
				
				if (isNodeShortCutCacheNode())
					break;

				distancia--;
				arbolDeEjecucion.moveNodeShortCutToParent();
				numHijoAVisitar = bifurcaciones.remove(bifurcaciones.size()-1);
				
			} else { // numeroDeHijos!=0 && numHijoAVisitar!=numeroDeHijos 
				
				// ir al hijo
				distancia++;
				arbolDeEjecucion.moveNodeShortCutToChildren(numHijoAVisitar);
				// almacenando el número del siguiente hijo a visitar
				bifurcaciones.add(numHijoAVisitar+1);
				// volver a empezar
				numHijoAVisitar=0;
			}
		}
	}

	/**
	 * Carga lo que va debajo del {@code numNodo} hasta una profundidad de la {@link #distancia },
	 * sin volver a obtener la rama del nodo en el que estaba la caché anteriormente.
	 * @param numNodo número del nodo desde el que se desea obtener la información 
	 * para crear el resto de la caché.
	 */
	private void cargarLaLogicaFueraDeLaAnterior(long numNodo) {
		// Número del nodo de la caché antes de cambiarla
		long numeroNodoCacheAnterior=nodoCache.getNumeroNodo();		
		int distancia=1;
		int indiceHijo;
		int numeroDeHijos;
		int numHijoAVisitar;
		// Guarda los nodos por los que ya ha pasado, de modo que
		//    pueda conocerse cuáles falta por visitar.
		ArrayList<Integer> bifurcaciones = new ArrayList<Integer>();
		
		// The old cache number is captured above, before setNodeCache replaces nodoCache.
		// buscarNodo must find numNodo, since the walk starts from the node it returns.
		Node nodoInicial=arbolDeEjecucion.buscarNodo(numNodo);
		// Nota: Tiene que ser la raíz de la nueva estructura
		setNodeCache(nodoInicial);		
		
		numHijoAVisitar=0;
		arbolDeEjecucion.setNodeShortCut(nodoInicial);
		// The new root is fetched here because the loop only fetches children.
		arbolDeEjecucion.obtainNodeShortCut();
		
		long numeroNodo;
		
		for (;;) {
			if (distancia<this.distancia) 
				numeroDeHijos=arbolDeEjecucion.getNodeShortCutChildCount();
			else
				numeroDeHijos=0;
			
			if (numeroDeHijos==0 || numHijoAVisitar==numeroDeHijos) {			
				if (nodoInicial==arbolDeEjecucion.getNodeShortCut())
					break;
				
				distancia--;
				arbolDeEjecucion.moveNodeShortCutToParent();
				numHijoAVisitar = bifurcaciones.remove(bifurcaciones.size()-1);
				
			} else { // numeroDeHijos!=0 && numHijoAVisitar!=numeroDeHijos  
				if (numHijoAVisitar==0) {
					numeroNodo=arbolDeEjecucion.getNodeShortCutNodeNumber();
					// The old cache node's subtree is kept from before, so it is neither fetched
					// again nor entered.
					if (numeroNodo==numeroNodoCacheAnterior) {
						if (nodoInicial==arbolDeEjecucion.getNodeShortCut())
							break;

						distancia--;
						arbolDeEjecucion.moveNodeShortCutToParent();
						numHijoAVisitar = bifurcaciones.remove(bifurcaciones.size()-1);
						continue;
					} else {
						// obtener la información de los hijos (no de la rama)
						for (indiceHijo=0; indiceHijo<numeroDeHijos; indiceHijo++) {
							arbolDeEjecucion.moveNodeShortCutToChildren(indiceHijo);
							if (arbolDeEjecucion.getNodeShortCutNodeNumber()
									!=numeroNodoCacheAnterior)
								arbolDeEjecucion.obtainNodeShortCut();
							arbolDeEjecucion.moveNodeShortCutToParent();
						}
					}
				}
				// ir al hijo
				distancia++;
				arbolDeEjecucion.moveNodeShortCutToChildren(numHijoAVisitar);
				// almacenando el número del siguiente hijo a visitar
				bifurcaciones.add(numHijoAVisitar+1);
				// volver a empezar
				numHijoAVisitar=0;
			}
		}
	}
}
