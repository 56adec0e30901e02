package RalvaRio.Cache;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;

/**
 * Clase abstracta que representa una caché en base a la cantidad de nodos a guardar.
 */
public abstract class CacheCantidad extends Cache {
	/**
	 * Cantidad predeterminada de la caché usada en el constructor sin cantidad.
	 */
	protected static final int cantidadPredeterminada = 10;
	/**
	 * Cantidad de nodos a guardar de la caché por delante del nodo guardado en la caché.
	 */
	protected int cantidad;
	
	/**
	 * Crea una caché con el árbol de ejecución para el que existe con la cantidad predeterminada de nodos a guardar.
	 * @param arbolDeEjecucion Árbol de ejecución al que corresponde esta caché.
	 */
	public CacheCantidad(ArbolDeEjecucion arbolDeEjecucion) {
		// This always passes 10; a subclass field with the same name, such as the one in
		// CachePersistencia, is not seen here.
		this(arbolDeEjecucion,cantidadPredeterminada);
	}
	
	/**
	 * Crea una caché con el árbol de ejecución para el que existe y la cantidad de nodos indicada.
	 * @param arbolDeEjecucion Árbol de ejecución al que corresponde esta caché.
	 * @param cantidad Cantidad de nodos que se desean que se guarden.
	 */
	public CacheCantidad(ArbolDeEjecucion arbolDeEjecucion, int cantidad) {
		super(arbolDeEjecucion);
		
		this.cantidad = cantidad;
	}
	
	/**
	 * Devuelve la cantidad de nodos que se desean que se guarden en la caché.
	 * @return cantidad de nodos que se desean que se guarden en la caché.
	 */
	public int getCantidad() {
		return cantidad;
	}

	@Override
	public int getNodeShortCutChildCountUsingCache() {		
		// Answers from the tree itself; cantidad plays no part in the count in this class.
		return arbolDeEjecucion.getNodeShortCutChildCount();
	}

	@Override
	public int getNodeShortCutDepthUsingFatherCache() {
		// The depth likewise comes straight from the tree.
		return arbolDeEjecucion.getNodeShortCutDepth();
	}
	
}
