package Persistencia;

import Conversor.Conversor_2;

import RalvaRio.ArbolDeEjecucion.HiloSobreArbolDeEjecucion;
import RalvaRio.Cache.CachePersistencia;

public class EscritorBBDD extends HiloSobreArbolDeEjecucion {
	
	/**
	 * Written through setAlmacenando by another thread and polled by lanzar, so it has to stay
	 * volatile.
	 */
	private volatile boolean almacenando;
	private Conversor_2 conversor;
	private CachePersistencia cachePersistencia;
	
	
	public EscritorBBDD(Conversor_2 conversor) {
		super("Controlling the size of the VET");
		this.conversor = conversor;
		this.cachePersistencia = arbolDeEjecucion.getCachePersistencia();
	}
	
	
	public boolean isAlmacenando() {
		return almacenando;
	}
	
	/**
	 * Wakes the writer when there is something to store.
	 */
	public synchronized void setAlmacenando(boolean almacenando) {
		this.almacenando = almacenando;
		notifyAll();
	}
	
	@Override
	public synchronized void terminar() {
		super.terminar();
		notifyAll();
	}
	
	/**
	 * Sleeps until it is asked to store; the writer opens its own connection for each batch. The
	 * database belongs to one tree, so the rows of an earlier one are deleted first.
	 */
	protected void lanzar() {
		Persistencia_2 persistenciaInicial = Persistencia_2.getPersistencia();
		persistenciaInicial.connectBBDD();
		persistenciaInicial.borrarBBDD();
		persistenciaInicial.disconnectBBDD();
		while(!terminar || this.almacenando) {
			synchronized(this) {
				while(!this.almacenando && !terminar) {
					try {
						wait();
					} catch(InterruptedException e) {
					}
				}
			}
			if(this.almacenando) {
				Persistencia_2 persistencia = Persistencia_2.getPersistencia();
				persistencia.connectBBDD();
				if(persistencia.isConnected())
					this.almacenarCache();
				persistencia.disconnectBBDD();
				// The flag is cleared under the conversor lock before notify, so a thread waiting
				// on conversor wakes up and sees it false. This runs even without a connection, so
				// the waiter is released either way.
				synchronized(conversor) {
					this.almacenando = false;
					conversor.notify();
				}
			}
		}
	}
	
	private void almacenarCache() {
		long numeroNodoAGuardar;
		boolean borrarHijos;
		int numHijos;
		
		//toma posesión del árbol de ejecución
		this.arbolDeEjecucion.tomarPosesionCompartida();
		
		//selecciona un puntero a un cache node a almacenar, si hay alguno
		// The batch asked for is stored even when the writer is told to end after it (the last
		// one, from terminarArbol); it stops only when its tree has been replaced.
		while(this.cachePersistencia==this.arbolDeEjecucion.getCachePersistencia() && this.cachePersistencia.setNodeShortCutFromNextNodeToStore()) {
			
			//guarda el cache node seleccionado como shortcut
			this.arbolDeEjecucion.storeNodeShortCut();
			
			//comprueba si se pueden borrar los hijos del nodo
			numeroNodoAGuardar = this.cachePersistencia.getNodeShortCutNodeNumber();
			
			// Children may be dropped only if the node is absent from, or a leaf in, each of the
			// four caches: logic, presentation and both previous ones.
			borrarHijos =   (!this.arbolDeEjecucion.hasLogicCacheNodeNumber(numeroNodoAGuardar) || 
							 this.arbolDeEjecucion.isLogicNodeHoja(numeroNodoAGuardar)) &&
							(!this.arbolDeEjecucion.hasCacheNodeNumber(numeroNodoAGuardar) ||
							 this.arbolDeEjecucion.isNodeHoja(numeroNodoAGuardar)) &&
							(!this.arbolDeEjecucion.hasPreviousLogicCacheNodeNumber(numeroNodoAGuardar) ||
							 this.arbolDeEjecucion.isPreviousLogicNodeHoja(numeroNodoAGuardar)) &&
							(!this.arbolDeEjecucion.hasPreviousCacheNodeNumber(numeroNodoAGuardar) ||
							 this.arbolDeEjecucion.isPreviousNodeHoja(numeroNodoAGuardar));
							
			//si se pueden borrar los hijos, los borra	
			if(borrarHijos) {		
				numHijos = this.arbolDeEjecucion.getNodeShortCutChildCount();
				for(int indiceHijo=0; indiceHijo<numHijos; indiceHijo++) {
					// Moving into child i and back keeps the shortcut on the stored node, so each
					// index stays relative to it.
					this.arbolDeEjecucion.moveNodeShortCutToChildren(indiceHijo);
					//si el nodo no esta en la cache, se libera
					if(this.arbolDeEjecucion.getNodeShortCutNodeNumber() != this.arbolDeEjecucion.getLogicNodeCacheNodeNumber() &&
					   this.arbolDeEjecucion.getNodeShortCutNodeNumber() != this.arbolDeEjecucion.getNodeCacheNodeNumber())
						this.arbolDeEjecucion.removeNodeShortCutInformation();					
					this.arbolDeEjecucion.moveNodeShortCutToParent();					
				}
			}
			
		}
		
		//suelta la posesión del árbol de ejecución
		this.arbolDeEjecucion.soltarPosesion();			
	}

}
