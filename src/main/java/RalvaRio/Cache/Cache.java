package RalvaRio.Cache;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;
import RalvaRio.Nodes.Node;

/**
 * Memoria caché para el árbol de ejecución. <br />
 * No ha de usarse directamente, sólo instanciar alguna de sus clases hijas.
 * @see CacheCantidad
 * @see CacheProfundidad
 */
public abstract class Cache {
	/**
	 * Árbol de ejecución para el que existe esta caché.
	 */
	protected ArbolDeEjecucion arbolDeEjecucion;
	
	/**
	 * Nodo anterior del nodo en el que se encuentra la caché.
	 * Sólo tiene utilidad durante el cambio de caché.
	 */
	protected Node prevNodoCache;
	/**
	 * Nodo en el que se encuentra la caché.
	 */
	protected Node nodoCache;
	
	/**
	 * Crea una caché para el árbol de ejecución dado, situándola en la raíz del árbol.
	 * @param arbolDeEjecucion Árbol de ejecución al que corresponde esta caché.
	 */
	public Cache(ArbolDeEjecucion arbolDeEjecucion) {
		this.arbolDeEjecucion = arbolDeEjecucion;
		// The cache starts at the root, so the tree must already have one; a null tree fails here
		// with a NullPointerException.
		nodoCache = this.arbolDeEjecucion.getRoot();
	}
	
	/**
	 * Devuelve el nodo anterior en el que se ha situado la caché. <br />
	 * Sólo tiene utilidad durante el cambio de caché.
	 * @return el nodo anterior de la caché.
	 */
	public Node getPrevNodeCache() {
		return prevNodoCache;
	}
	
	/**
	 * Devuelve el nodo donde se encuentra la caché.
	 * @return nodo de la caché.
	 */
	public Node getNodeCache() {
		return nodoCache;
	}
	
	/**
	 * Establece la raíz de la caché como el nodo dado.
	 * @param nodo Nodo a establecer como raíz.
	 */
	public void setNodeCache(Node nodo) {
		nodoCache = nodo;
	}
	
	/**
	 * Devuelve el número de hijos del nodo del {@link ArbolDeEjecucion#getNodeShortCut() }
	 * usando la información presente en la caché.
	 * @return el número de hijos del nodo del {@link ArbolDeEjecucion#getNodeShortCut() }
	 * usando la información presente en la caché.
	 */
	public abstract int getNodeShortCutChildCountUsingCache();
	/**
	 * Devuelve la profundidad del nodo del {@link ArbolDeEjecucion#getNodeShortCut() }
	 * usando la información presente en la caché.
	 * @return la profundidad del nodo del {@link ArbolDeEjecucion#getNodeShortCut() }
	 * usando la información presente en la caché.
	 */
	public abstract int getNodeShortCutDepthUsingFatherCache();
	
	/**
	 * Establece el {@link ArbolDeEjecucion#setNodeShortCut(Node) }
	 * como el nodo indicado por la caché
	 * {@link #getPrevNodeCache() }.
	 */
	public void setNodeShortCutFromPrevNodeCache() {
		arbolDeEjecucion.setNodeShortCut(prevNodoCache);
	}

	/**
	 * Establece el {@link ArbolDeEjecucion#setNodeShortCut(Node) }
	 * como el nodo indicado por la caché 
	 * {@link #getNodeCache() }.
	 */
	public void setNodeShortCutFromNodeCache() {
		arbolDeEjecucion.setNodeShortCut(nodoCache);
	}
	
	/**
	 * Devuelve si el {@link ArbolDeEjecucion#getNodeShortCut() } y la caché
	 * {@link #getNodeCache() } están apuntando al mismo nodo.
	 * @return {@code true} si el {@link ArbolDeEjecucion#getNodeShortCut() } y la caché
	 * {@link #getNodeCache() } están apuntando al mismo nodo, {@code false} si no.
	 */
	public boolean isNodeShortCutCacheNode() {
		if (this.arbolDeEjecucion.getNodeShortCut()==this.nodoCache)
			return true;
		return false;
	}
	
	/**
	 * Devuelve si la caché contiene el nodo en el que estuvo.
	 * @return {@code true} si la caché contiene el nodo en el que estuvo, {@code false} si no.
	 */
	public boolean hasPrevNodeCache() {
		if (prevNodoCache!=null)
			return true;
		return false;
	}
	
	/**
	 * Devuelve si existe el nodo desde el <b>nodo guardado en la caché</b>.
	 * @return si existe el nodo desde el nodo guardado en la caché.
	 */
	public boolean hasNodeShortCut() {		
		// Children are taken to hold ascending node numbers, each child covering the numbers from
		// its own up to the next sibling's, and the descent follows that rule. With children 5, 9
		// and 14, node 11 leads into the child numbered 9 and node 20 into the last one.
		long numNodo = arbolDeEjecucion.getNodeShortCutNodeNumber();
		long numeroDeHijos;
		int numeroHijoActual,numeroHijoSiguiente;
		boolean encontrado=false;
		long siguiente,actual;
		
		// The current shortcut is saved here and restored at the end, so callers find it where
		// they left it whatever the result.
		arbolDeEjecucion.pushNodeShortCutToStack();		
		setNodeShortCutFromNodeCache();
		
		while (arbolDeEjecucion.getNodeShortCutNodeNumber()!=numNodo) {
			
			numeroDeHijos=getNodeShortCutChildCountUsingCache();
			// A leaf that is not the target ends the descent, and the node is then reported as
			// absent.
			if (numeroDeHijos==0)
				 break;
			numeroHijoActual=0;
			numeroHijoSiguiente=0;
			// buscar por algunos de sus hijos
			// Nota: Puede suceder que alguno de sus hijos no existan
			while (numeroHijoActual<numeroDeHijos) {
				// The last child has no upper bound, so it is entered whenever no earlier range
				// matched; the increment after it then ends the inner loop.
				numeroHijoSiguiente=numeroHijoActual+1;
				
				if (numeroHijoSiguiente<numeroDeHijos) {
					siguiente=arbolDeEjecucion.getNodeShortCutChildNumber(numeroHijoSiguiente);
					actual=arbolDeEjecucion.getNodeShortCutChildNumber(numeroHijoActual);

					if (numNodo>=actual && numNodo<siguiente) {
						arbolDeEjecucion.moveNodeShortCutToChildren(numeroHijoActual);
						break;
					}
				} else
					arbolDeEjecucion.moveNodeShortCutToChildren(numeroHijoActual);				
				
				numeroHijoActual++;
			}
		}
		
		if (arbolDeEjecucion.getNodeShortCutNodeNumber()==numNodo)
			encontrado=true;
		
		arbolDeEjecucion.popNodeShortCutFromStack();

		return encontrado;
	}
}
