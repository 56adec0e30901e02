package RalvaRio.Cache;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;

import java.util.ArrayList;

/**
 * Clase concreta que representa una caché para la persistencia.
 */
public class CachePersistencia extends CacheCantidad {
	/**
	 * Cantidad predeterminada de la caché de persistencia usada en el constructor sin cantidad.
	 */
	public static int cantidadPredeterminada = 3;
	

	/**
	 * Crea la caché de persistencia con la cantidad predeterminada de nodos.
	 * @param arbolDeEjecucion Árbol de ejecución al que corresponde esta caché.
	 */
	public CachePersistencia(ArbolDeEjecucion arbolDeEjecucion) {
		// Uses this class's default of 3, which hides the inherited 10. It is public and
		// non-final, so later changes affect only caches built afterwards.
		this(arbolDeEjecucion, cantidadPredeterminada);
	}
	
	/**
	 * Crea la caché de persistencia con la cantidad de nodos deseada.
	 * @param arbolDeEjecucion Árbol de ejecución al que corresponde esta caché.
	 * @param cantidad Cantidad de nodos.
	 */
	public CachePersistencia(ArbolDeEjecucion arbolDeEjecucion, int cantidad) {
		super(arbolDeEjecucion, cantidad);
	}
	
	/**
	 * Devuelve el número del {@link ArbolDeEjecucion#getNodeShortCut() }.
	 * @return número del {@link ArbolDeEjecucion#getNodeShortCut() }.
	 */
	public long getNodeShortCutNodeNumber() {
		return arbolDeEjecucion.getNodeShortCutNodeNumber();
	}
	
	/**
	 * Avanza el {@link ArbolDeEjecucion#setNodeShortCut(Node) } desde {@link #getNodeCache() } hasta el siguiente
	 * nodo no almacenado. Devuelve si se ha conseguido.
	 * @return Si se ha conseguido avanzar al {@link ArbolDeEjecucion#setNodeShortCut(Node) } hasta el siguiente
	 * nodo no almacenado.
	 */
	public boolean setNodeShortCutFromNextNodeToStore() {
		ArrayList<Integer> bifurcaciones;
		int numeroDeHijos;
		int numHijoAVisitar;
		
		bifurcaciones = new ArrayList<Integer>();
		numHijoAVisitar=0;
		
		// Walks from the cache node and leaves the shortcut on the first completed but unstored
		// node found in post-order, so children are checked before their parent.
		setNodeShortCutFromNodeCache();
		
		// Bucle para movel el nodeShortCut al siguiente estado de la 
		//   caché
		for (;;) {
			numeroDeHijos=getNodeShortCutChildCountUsingCache();
			
			// Si no puede avanzar más o ya ha avanzado por todos sus hijos
			if (numeroDeHijos==0 || numHijoAVisitar==numeroDeHijos)  {
											
				// en el caso en el que el nodo esté completado y no esté almacenado
				//    ->  siguiente nodo desde el nodo actual para almacenar
				if (arbolDeEjecucion.isNodeShortCutCompleted() 
						&& !arbolDeEjecucion.isNodeShortCutStored())
					return true;
				
				// When this returns false, the shortcut is left on the cache node.
				if (isNodeShortCutCacheNode())
					// siguiente nodo desde el nodo del cache
					return false;
				
				// Ir al padre para mirar a sus hermanos
				arbolDeEjecucion.moveNodeShortCutToParent();
				numHijoAVisitar = bifurcaciones.remove(bifurcaciones.size()-1);
				
			} else { // numeroDeHijos!=0 
				// Si tiene hijos por visitar:
				//   - el nodo está almacenado y no es el
				//     nodo del cache ->
				//     ir al padre para buscar por hermanos
				if (arbolDeEjecucion.isNodeShortCutStored()) {
					// A stored node's children are never entered, so its subtree is skipped, and a
					// stored cache node ends the search at once.
					if (isNodeShortCutCacheNode())
						// siguiente nodo desde el nodo del cache
						return false;
					// en otro caso -> ir al padre para buscar por hermanos
					arbolDeEjecucion.moveNodeShortCutToParent();
					numHijoAVisitar = bifurcaciones.remove(bifurcaciones.size()-1);
				} else {
					// ir al hijo
					arbolDeEjecucion.moveNodeShortCutToChildren(numHijoAVisitar);
					bifurcaciones.add(numHijoAVisitar+1);
					numHijoAVisitar=0;
				}
			}
		}
	}
}
