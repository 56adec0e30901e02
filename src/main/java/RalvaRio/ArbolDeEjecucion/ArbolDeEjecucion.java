package RalvaRio.ArbolDeEjecucion;

import Conversor.Conversor_2;

import RalvaRio.Actions.Conserje;
import RalvaRio.Cache.Cache;
import RalvaRio.Cache.CacheLogica;
import RalvaRio.Cache.CachePersistencia;
import RalvaRio.Cache.CachePresentacion;
import RalvaRio.Nodes.Node;
import RalvaRio.Nodes.NormalNode;
import RalvaRio.Nodes.RootNode;

import Interfaz.Interfaz_2;
import Interfaz.OyenteArbolDeEjecucion;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.Value;

public class ArbolDeEjecucion {

	/**
	 * Variable scope indices passed to getVariables.
	 */
	public final static int                              This = 0;
	public final static int                         Arguments = 1;
	public final static int                       ReturnValue = 2;
	
	/**
	 * Node states, compared against getState(); WRONG_NODE drives the critical-node search.
	 */
	public final static int                       NORMAL_NODE = 0;
	public final static int                        RIGHT_NODE = 1;
	public final static int                        WRONG_NODE = 2;
	public final static int                      IDONTKNOW_NODE = 3;
	public final static int                      TRUSTED_NODE = 4;

	public static       ArbolDeEjecucion                 arbol;

	private String                           nombrePrograma;
	private Conversor_2                             conversor = null;
	private Conserje                        conserjeAcciones;  // control de todas las acciones realizadas en arbolDeEjecucion

	private long                           milisegundoCreacion = System.currentTimeMillis();
	private boolean                              arbolModificado;
	private boolean                               arbolTerminado;
	/**
	 * Set only through resetTree or its setter; nothing here clears it.
	 */
	private boolean                           arbolReiniciandose;
	/**
	 * Number of the node a thread waits on; 0 means none.
	 */
	private long                        nodoEsperandoCompletarse;
	/**
	 * Starting search position for linear node search.
	 */
	private long                              lastNodeChanged = 1;

	private RootNode                                        root;                 // nodo raiz del arbol de ejecucion
	
	private Hashtable<Long,Node>           nodeShortCutThread;
	private Hashtable<Long,Vector<Node>>           arrayNodos;
	private Hashtable<Long, Vector<Node>>          pilaNodos;

	/**
	 * Number of shared lock holders; ocupado marks an exclusive holder.
	 */
	private int                                        compartiendo;
	private boolean                                       ocupado;
	private ArrayList<OyenteArbolDeEjecucion>  oyentesArbolDeEjecucion;

	private Hashtable<Long,Thread>                          hilos;
	
	private CachePresentacion                      cachePresentacion;
	private CacheLogica                                     cacheLogica;
	private CachePersistencia                         cachePersistencia;

	private static long                             numeroNuevoNodo;
	private static long                    numeroNuevoNodoBaseDeDatos;
	private static long                           numeroNuevaVariable;
	public  static Long                                  numeroHilo = new Long(0);
	
    private NormalNode                              nodoInsercion;
    private NormalNode                                   nuevoNodo;
    
    /**
     * Maps each name to the first equal String seen.
     */
    private Hashtable<String,String>               symbolTable = new Hashtable<String,String>();
    
    private boolean                         depurarTodoElArbol;
    private String                                claseADepurar;
    private String                               metodoADepurar;
    private int               contadorLlamadasAlMetodoADepurar;
    
    private boolean                          activarTreeCompression;
    private boolean                                  activarColapso;
    private boolean                               activarProyeccion;
    private int                                    cambiosColapso;
    private int                                 cambiosProyeccion; 

	/**
	 * Lazily creates the single instance on first call.
	 */
	public static ArbolDeEjecucion getArbolDeEjecucion() {
		if (arbol==null) arbol = new ArbolDeEjecucion();
		return arbol;
	}
	
	/**
	 * The static counters restart here: node numbers and variable numbers at 1, database numbers
	 * at 0.
	 */
	private ArbolDeEjecucion() {
		this.compartiendo = 0;
		this.ocupado = false;
		this.arbolModificado = true;
		this.arbolTerminado = false;
		this.nodoEsperandoCompletarse = 0;
		this.oyentesArbolDeEjecucion = new ArrayList<OyenteArbolDeEjecucion>();
		this.hilos = new Hashtable<Long,Thread>();
		this.root = null;
		this.nodeShortCutThread = new Hashtable<Long,Node>();
		this.arrayNodos = new Hashtable<Long,Vector<Node>>();
		this.pilaNodos = new Hashtable<Long,Vector<Node>>();
		this.conserjeAcciones = new Conserje((ArbolDeEjecucion)this);
		this.cachePresentacion = new CachePresentacion((ArbolDeEjecucion)this, CachePresentacion.DEFAULT_DEPTH);
		this.cacheLogica = new CacheLogica((ArbolDeEjecucion)this, CacheLogica.DEFAULT_DEPTH);
		this.cachePersistencia = new CachePersistencia((ArbolDeEjecucion)this);
		this.numeroNuevoNodo = 1;
		this.numeroNuevoNodoBaseDeDatos = 0;
		this.numeroNuevaVariable = 1;
		this.nuevoNodo = null;
	}

	/**
	 * Takes the exclusive lock while the maps are emptied. Afterwards the listener list, thread
	 * map and node maps are null, yet the static arbol still points at this instance. Requires a
	 * non-null root.
	 */
	public void destructor(){
		this.tomarPosesionExclusiva();
		
		this.nombrePrograma = null;
		this.milisegundoCreacion = 0;
		this.nodoEsperandoCompletarse = 0;
		this.oyentesArbolDeEjecucion = null;
		this.hilos = null;
		this.root.destructor();
		this.root = null;
		this.nodeShortCutThread.clear();
		this.nodeShortCutThread = null;
		this.arrayNodos.clear();
		this.arrayNodos = null;
		this.pilaNodos.clear();
		this.pilaNodos = null;
		this.soltarPosesion();
		this.conversor = null;
		this.conserjeAcciones = null;
	}
	
	public String getProgramName(){
		return this.nombrePrograma;
	}
	
	public long getCreationTime(){ 
		return this.milisegundoCreacion;
	}
	
	/**
	 * Shared holders are counted before the exclusive flag is checked, so a writer in
	 * tomarPosesionExclusiva waits for this holder too. The check waits once, not in a loop; an
	 * interrupt ends the wait and the caller carries on as a shared holder.
	 */
	public synchronized void tomarPosesionCompartida(){
		this.compartiendo = this.compartiendo + 1;
		if (this.ocupado) {
			try {
				this.wait();
			}
			catch (java.lang.InterruptedException e) {
			}
		}
	}

	/**
	 * Setting ocupado first makes later shared callers wait. The flag is set again after every
	 * wake-up because any soltarPosesion call made while it is set clears it.
	 */
	public synchronized void tomarPosesionExclusiva(){
		this.ocupado = true;
		while (this.compartiendo > 0) {
			try {
				this.wait();
			}
			catch (java.lang.InterruptedException e) {
			}
			this.ocupado = true;
		}
	}

	/**
	 * One release serves both lock kinds, and ocupado decides which: while it is set the exclusive
	 * flag is cleared, otherwise one shared holder is dropped. Every take must be paired with
	 * exactly one release, or the count and flag drift.
	 */
	public void soltarPosesion(){
		synchronized (this) {
			if (!this.ocupado) {
				this.compartiendo = this.compartiendo - 1;
				this.notifyAll();
			} else {
				this.ocupado = false;
				this.notifyAll();
			}
		}
	}
	
    public void configurarTree(boolean depurarTodo, String clase, String metodo) {
		setDepurarTodoElArbol(depurarTodo);
		setClaseADepurar(clase);
		setMetodoADepurar(metodo);
    }
	
	/**
	 * Precondition: crearRoot has run; a null root fails at insertarHijo. A root that already
	 * holds data is reset under an exclusive lock; otherwise the calling thread is only
	 * registered.
	 */
	public void startTree(String nombre, String[] argumentos){
		if (Interfaz_2.debug) System.out.println("ArbolDeEjecucion.startTree(String,String[])");
		if (root!=null){
			if (this.root.tieneInformacion()) 
				this.resetTree();
			else
				this.anyadirHilo(true);
		}
		Node nuevoHijo = new NormalNode((ArbolDeEjecucion)this, root, null, null, 0, nombre, argumentos);
		if (! root.insertarHijo(nuevoHijo))
			System.err.println("(SYSTEM ERROR) ArbolDeEjecucion.startTree: No se ha podido insertar el nodo en la raiz.");
		else{
			if (Interfaz_2.debug) System.out.println("ArbolDeEjecucion.startTree(String,String[]) 2");
			nuevoHijo.recalcularProfundidad();
			if (Interfaz_2.debug) System.out.println("ArbolDeEjecucion.startTree(String,String[]) 3");
			nuevoHijo.putDepthInHijo();
			if (Interfaz_2.debug) System.out.println("ArbolDeEjecucion.startTree(String,String[]) 4");
			nuevoHijo.setNodeNumberHijos();
			if (Interfaz_2.debug) System.out.println("ArbolDeEjecucion.startTree(String,String[]) 5");
			nuevoHijo.informarCambioNodoPadre();
			if (Interfaz_2.debug) System.out.println("ArbolDeEjecucion.startTree(String,String[]) 6");
			// Listeners hear only after depth and numbering are done, and never in launcher mode.
			if (!Interfaz_2.lancherMode) actualizarOyentes();
		}
		
		if (Interfaz_2.debug) System.out.println("ArbolDeEjecucion.startTree(String,String[]) Finish");
	}

    /**
     * Raises arbolReiniciandose before switching locks so other threads can see the reset.
     * Precondition: the caller already holds a lock, because its first step releases one.
     */
    private void resetTree() {
      if (Interfaz_2.debug) System.out.println("ArbolDeEjecucion.resetTree");
    	this.arbolReiniciandose = true;
		this.soltarPosesion();
		this.tomarPosesionExclusiva();
    }

    /**
     * Only the exact string "true" enables a stage. Collapse and projection run only under
     * compression, and each renumbers first. The yes/no node changes bracket projection. The final
     * recount and renumbering always run.
     */
    public void finishTree(){
    	if (Interfaz_2.debug) System.out.println("ArbolDeEjecucion.finishTree");
		this.root.moverSoloHaciaHijoConTraza();
		this.activarTreeCompression = Configuration.getKeyValue("activado.tree.compression").equals("true");
		this.activarColapso = Configuration.getKeyValue("activado.colapso").equals("true");
		this.activarProyeccion = Configuration.getKeyValue("activado.proyeccion").equals("true");
		if (activarTreeCompression){
			this.root.recalcularCantidadNodos();
			if (activarColapso){ this.root.setNodeNumberHijosDontGenerateNoAction();	this.root.eliminarNodosConTraza();}
			this.root.cambiarNodosYes();
			if (activarProyeccion){ this.root.setNodeNumberHijosDontGenerateNoAction();	this.root.enseñarProyecciones();}
			this.root.cambiarNodosNo();
		}
		
		this.root.recalcularCantidadNodos();
		this.root.setNodeNumberHijosDontGenerateNoAction();
		this.root.mostrarTree();
		this.root.debugarEsperandoInformation();

		// Renumbering from the root only happens when compression is on.
		if (activarTreeCompression){
			recalcularNumeroNodos(root.getNodeNumber());
		}
		
    	Long btn = RootNode.getNumeroNodos();
    	if (Interfaz_2.debug) System.out.println("RootNodes: "+btn);
    	btn = NormalNode.getNumeroNodos();
    	if (Interfaz_2.debug) System.out.println("NormalNodes: "+btn);
    if (Interfaz_2.debug) System.out.println("ArbolDeEjecucion.finishTree - END");
	}
	
	public boolean getArbolModificado(){
		return this.arbolModificado;
	}
	
	public boolean getArbolTerminado(){
		return this.arbolTerminado;
	}

	public boolean getArbolReiniciadose(){
		return this.arbolReiniciandose;
	}
	
	public void setArbolModificado(boolean modificado) {
	    this.arbolModificado = modificado;
	}
	
	public void setArbolReiniciandose(boolean reiniciandose) {
	    this.arbolReiniciandose = reiniciandose;
	}
	

	public void resetExecutionTree() {
		if (Interfaz_2.debug) System.out.println("ArbolDeEjecucion.resetExecutionTree");
    this.destruirHilos();
    this.setDepurarTodoElArbol(false);
	}
	
    public Node buscarNodo(long numeroNodo){
        return (Node)root.buscarNodo(numeroNodo, this.getArbolModificado());
    }

	/**
	 * Looks up the last changed node, not numeroNodo; falls back to a blind search from node 1
	 * when that node is missing.
	 */
	private void searchOrientedNode(long numeroNodo){
		NormalNode node = (NormalNode) this.buscarNodo(this.getLastNodeChanged());
		if (node != null) 
			// get the complete state of the node
		  	node.completeStateNode();
		else
			this.searchNodeBlindMode(numeroNodo);
	}
	
    /**
     * A target below the last changed node restarts the search position at 1.
     */
    private void searchNodeLinealMode(long numeroNodo){
	    if (lastNodeChanged > numeroNodo)
	    	this.setLastNodeChanged((long)1);
	    else
	        this.setLastNodeChanged(this.getLastNodeChanged());
	    
	    if (! this.root.searchNodeLinearMode(numeroNodo))
	        System.err.println("ArbolDeEjecucion.searchNodeLinealMode: Invalid Node Number");
    }
    
    private void searchNodeBlindMode(long numeroNodo){
        this.setLastNodeChanged((long)1);
        if (! this.root.searchNodeBlindMode(numeroNodo))
            System.err.println("ArbolDeEjecucion.searchNodeBlindMode: Invalid Node Number");
    }

    public Node buscarNodoUsingPrevCache(Cache cache, long numeroNodo){
        return (Node)root.buscarNodoUsingCache(cache, numeroNodo, this.getArbolModificado());
    }
	
    /**
     * With the final tree selected and the tree finished, this is a plain search; otherwise the
     * cache search always treats the tree as modified.
     */
    public Node buscarNodoUsingCache(Cache cache, long numeroNodo){
    		Node node = null;
    		if (cache.getSelectedTree() == Cache.FINALTREE && this.getArbolTerminado())
    			node = buscarNodo(numeroNodo);
    		else
    			node = (Node)root.buscarNodoUsingCache(cache, numeroNodo, true);
        return node;
    }

    /**
     * Only RIGHT_NODE balances; every other state unbalances. Waiters are notified whether or not
     * balancing was asked for.
     */
    public void cambiarEstadoNodo(boolean balancear, long numeroNodo, int estado) {
      if (Interfaz_2.debug) System.out.println(" > ArbolDeEjecucion.cambiarEstadoNodo node:"+numeroNodo+" state:"+estado);
    	if (balancear) {
    		if (Interfaz_2.debug) System.out.println("  Balancear");
    		if (estado == ArbolDeEjecucion.RIGHT_NODE) {
    			this.balancearArbol(numeroNodo);
    		} else {
    			this.desbalancearArbol(numeroNodo);
    		}
    	} 
    	this.estadoNodoCambiado(balancear, numeroNodo);
  	  if (Interfaz_2.debug) System.out.println(" < ArbolDeEjecucion.cambiarEstadoNodo");
    }
	
	/**
	 * nodoEsperandoCompletarse == 0 means nobody is waiting. A match clears it and wakes every
	 * thread waiting on this object's monitor.
	 */
	public void estadoNodoCambiado(boolean balancear, long numeroNodo){
		if (Interfaz_2.debug) System.out.println(" > ArbolDeEjecucion.estadoNodoCambiado");
		if (this.nodoEsperandoCompletarse==numeroNodo) {
			if (Interfaz_2.debug) System.out.println("  Notificar");
			synchronized (this) {
				this.nodoEsperandoCompletarse = 0;
				this.notifyAll();
			}
		}
		if (Interfaz_2.debug) System.out.println(" < ArbolDeEjecucion.estadoNodoCambiado");
      
	}
	
	public long getNodoEsperandoCompletar(){
		return this.nodoEsperandoCompletarse;
	}
	
	public boolean getEsperandoCompletar(){
		return (this.nodoEsperandoCompletarse!=0) ;
	}
	
	public void eliminarEsperandoCompletar(){
		this.nodoEsperandoCompletarse = 0;
	}
	
	/**
	 * Returns -1 when no critical node exists and the tree is finished, 0 when none exists yet and
	 * the tree is still running.
	 */
	public long findCriticNode(){
		Node node = this.findTheCriticNode();
		return node!=null ? node.getNodeNumber() : (this.getArbolTerminado() ? -1 : 0);
	}
	
	private Node findTheCriticNode(){
		// A node someone is waiting on takes priority over the root's own search.
		Node node = (this.nodoEsperandoCompletarse!=0) ? this.buscarNodo(this.nodoEsperandoCompletarse) : this.root.findTheCriticNode();
		return this.comprobarEstadoHijos(node);
	}
	
	// Devuelve el ultimo hijo completado y erroneo, o el propio nodo si no hay ninguno
	private Node comprobarEstadoHijos(Node node){
		if (node == null) return node;
		Node padre = node;
		// Only direct children are checked, and the last matching one in sibling order wins.
		if (!node.isHoja()) {
			node = node.getFirstHijo();

				while (node != null) {
					if ((node.isCompleted() && (node.getState() == ArbolDeEjecucion.WRONG_NODE)))
						padre = node;
					node = node.getNextHermano();
				}
		}
		return padre;
	}
	
    public void balancearArbol(long numeroNodo){ 
    	if (Interfaz_2.debug) System.out.println("ArbolDeEjecucion.balancearArbol "+numeroNodo);
        ((NormalNode)buscarNodo(numeroNodo)).balancearArbol();
    }

    public void desbalancearArbol(long numeroNodo){ 
    	if (Interfaz_2.debug) System.out.println("ArbolDeEjecucion.desbalancearArbol "+numeroNodo);
        ((NormalNode)buscarNodo(numeroNodo)).desbalancearArbol();
    }
	
	public void conserjeMakeAction(ArrayList<Long> nodos, int action){
		conserjeAcciones.conserjeMakeAction(nodos, action);
	}
	
	public void conserjeMakeResetAction(){
		conserjeAcciones.conserjeMakeResetAction();
	}
	
	public void conserjeUndo(ArrayList<Long> nodos){
		conserjeAcciones.conserjeUndo(nodos);
	}

	public void conserjeRedo(ArrayList<Long> nodos){
		conserjeAcciones.conserjeRedo(nodos);
	}
	
	public boolean canUndo(){
		return conserjeAcciones.canUndo();
	}

	public boolean canRedo(){
		return conserjeAcciones.canRedo();
	}
    
	public void anyadirOyente(OyenteArbolDeEjecucion oyente){
		this.oyentesArbolDeEjecucion.add(oyente);
	}

	public void eliminarOyente(OyenteArbolDeEjecucion oyente){
		this.oyentesArbolDeEjecucion.remove(oyente);
	}
    	
	public void actualizarOyentes() {
		for (OyenteArbolDeEjecucion oyente: this.oyentesArbolDeEjecucion) {
			oyente.actualizarArbol();
		}
	}

	/**
	 * Registers the calling thread once; repeat calls keep the first entry.
	 */
	public void anyadirHilo(boolean creado){
		Long numeroThread = (Long)Thread.currentThread().getId();
		if (this.hilos.get(numeroThread)==null) {
			this.hilos.put(numeroThread, Thread.currentThread());
		}
	}
	
	private void destruirHilos() {
		this.hilos.clear();
	}

	public Node getRoot(){
		return this.root;
	}
	
	public long getRootNodeNumber() {
		return this.root.getNodeNumber();
	}
	
	public long getRootNodesCount(){
		return this.root.getCantidadNodos();
	}
	
	public int getRootDepth(){
		return this.root.getDepth();
	}
	
	public int getRootState(){
		return this.root.getState();
	}
	
	public void crearRoot(){
		this.root = new RootNode((ArbolDeEjecucion)this);
        this.root.setNodeShortCutLocal();
	}
    
	/**
	 * The cursor is kept per thread, keyed by thread id. Every getNodeShortCut method below needs
	 * one set for the calling thread, and the NormalNode casts need it to be a NormalNode.
	 */
	public Node getNodeShortCut(){
		return this.nodeShortCutThread.get(Thread.currentThread().getId());
	}
	
	public void setNodeShortCut(Node node){
		this.nodeShortCutThread.put(Thread.currentThread().getId(), node);
	}
	
	/**
	 * Saves the current cursor in this thread's list; the list is created empty on first use, as
	 * in the three methods below.
	 */
	public void pushNodeShortCutToArray() {
		Vector<Node> arrayNodo = this.arrayNodos.get(Thread.currentThread().getId());
		if (arrayNodo==null){
			arrayNodo = new Vector<Node>();
			this.arrayNodos.put(Thread.currentThread().getId(), arrayNodo);
		}
		arrayNodo.add(this.nodeShortCutThread.get(Thread.currentThread().getId()));
	}
	
	/**
	 * The index must be within this thread's list.
	 */
	public void deleteNodeShortCutFromArray(int indice) {
		Vector<Node> arrayNodo = this.arrayNodos.get(Thread.currentThread().getId());
		if (arrayNodo==null){
			arrayNodo = new Vector<Node>();
			this.arrayNodos.put(Thread.currentThread().getId(), arrayNodo);
		}
		arrayNodo.remove(indice);
	}

	public void getNodeShortCutFromArray(int indice) {
		Vector<Node> arrayNodo = this.arrayNodos.get(Thread.currentThread().getId());
		if (arrayNodo==null){
			arrayNodo = new Vector<Node>();
			this.arrayNodos.put(Thread.currentThread().getId(), arrayNodo);
		}
		this.nodeShortCutThread.put(Thread.currentThread().getId(),(NormalNode)arrayNodo.get(indice));
	}

	public int getNodeArraySize() {
		Vector<Node> arrayNodo = this.arrayNodos.get(Thread.currentThread().getId());
		if (arrayNodo==null){
			arrayNodo = new Vector<Node>();
			this.arrayNodos.put(Thread.currentThread().getId(), arrayNodo);
		}
		return arrayNodo.size();
	}

	public void pushNodeShortCutToStack() {
		Vector<Node> pilaNodo = this.pilaNodos.get(Thread.currentThread().getId());
		if (pilaNodo==null){
			pilaNodo = new Vector<Node>();
			this.pilaNodos.put(Thread.currentThread().getId(), pilaNodo);
		}
		pilaNodo.add(this.nodeShortCutThread.get(Thread.currentThread().getId()));
	}
	
	/**
	 * Restores the last pushed cursor and removes it; popping an empty stack throws.
	 */
	public void popNodeShortCutFromStack() {
		Vector<Node> pilaNodo = this.pilaNodos.get(Thread.currentThread().getId());
		if (pilaNodo==null){
			pilaNodo = new Vector<Node>();
			this.pilaNodos.put(Thread.currentThread().getId(), pilaNodo);
		}

		Node nodo = pilaNodo.get(pilaNodo.size()-1);
		this.nodeShortCutThread.put(Thread.currentThread().getId(), nodo);
		pilaNodo.remove(pilaNodo.size()-1);
	}

	public long getNodeShortCutNodeNumber(){
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getNodeNumber();
	}   
				
	public int getNodeShortCutChildCount(){
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getChildCountUsingCache();
	} 
	
	public int getNodeShortCutState(){
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getState();
	} 
              
	/**
	 * A null header becomes an empty string.
	 */
	public String getNodeShortCutCabecera(int indice){
		String cabecera = this.nodeShortCutThread.get(Thread.currentThread().getId()).getCabecera();
		return cabecera!=null ? cabecera : "";
	}  
          
	public String getNodeShortCutSignature(){
		String signature = this.nodeShortCutThread.get(Thread.currentThread().getId()).getSignature(0);
		return signature!=null ? signature : "";
	}
	
	public int getNodeShortCutSignaturesCount(){
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getSignaturesCount();
	}
	
	public String getNodeShortCutSignature(int i){
		String signature = this.nodeShortCutThread.get(Thread.currentThread().getId()).getSignature(i);
		return signature!=null ? signature : "";
	}
	
	public long getNodeshortCutCantidadNodosSubarbol() {
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getCantidadNodos();
	}             
    
	public long getNodeshortCutCantidadNodosSubarbol(int profundidad) {
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getCantidadNodos(profundidad);
	}
    
	public long getNodeShortCutNodesCount(){
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getNodesCount();
	}
    
	public ArrayList<Rule> getNodeShortCutRulesNotDebugged() {
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getRulesNotDebugged();
	}                
    
	public Rule getNodeShortCutRule() {
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getRule();
	}
    
	public ArrayList<Rule> getNodeShortCutRules() {
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getRules();
	}

	public long getNodeShortCutRulesCountNotDebugged() {
		return ((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).getRulesCountNotDebugged();
	}
    
	public long getNodeShortCutRulesCount() {
		return ((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).getRulesCount();
	}
	public String getNodeShortCutClassName() {
		return ((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).getClassName();
	}
	public String getNodeShortCutName() {
		return ((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).getName();
	}
	public int getNodeShortCutArgumentsSize() {
		return ((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).getArguments();
	}
	public int getNodeShortCutClassLine() {
		return ((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).getClassLine();
	}            
    
	public String getNodeShortCutSourcePath() {
		return conversor.getSourceFileName(((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).getSourcePath());
	}
    
	/**
	 * Any exception yields an empty array.
	 */
	public int[] getNodeShortCutLines() {
		try{
			return ((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).getLines();
	 	} catch(Exception e){
	 		return new int[0];
	 	}
	}            
            
	/**
	 * 0 when the cursor has no parent.
	 */
	public long getNodeShortCutFatherNumber(){
		Node father = (Node)this.nodeShortCutThread.get(Thread.currentThread().getId()).getNodoPadre();
		return (father==null) ? 0 : father.getNodeNumber();
	}               
	
	/**
	 * -1 when the cursor has no parent.
	 */
	public int getNodeShortCutIndexChild(){
		return (((Node)this.nodeShortCutThread.get(Thread.currentThread().getId()).getNodoPadre())!=null) ? (this.nodeShortCutThread.get(Thread.currentThread().getId())).getIndexChild() : -1;
	} 
     
	public int getNodeShortCutDepth(){
		return ((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).getDepth();
	}
    
	public long getNodeShortCutParentNumber(){
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getParent().getNodeNumber();
	} 
    
	public long getNodeShortCutChildNumber(int indiceHijo){
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getNodeShortCutChild(indiceHijo).getNodeNumber();
	} 
        
	/**
	 * Depth 0 is reported as 1.
	 */
	public int getNodeShortCutTopDepth(){
		int profundidad = this.nodeShortCutThread.get(Thread.currentThread().getId()).getDepth();
		return (profundidad==0) ? 1 : profundidad;
	}     
	
	public int getNodeShortCutDepthNotDebugged() {
		return ((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).getDepthNotDebugged();
	}
	
	public long getNodeShortCutNodesCountNotDebugged() {
		return ((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).getNodesCountNotDebugged();
	}
	
	public double getNodeShortCutYes() {
		return ((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).getYes();
	}
	
	public Interfaz_2.TypeNode getNodeShortCutType() {
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getType();
	}
	
	public int getNodeShortCutIndividualWeigth() {
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getIndividualWeigth();
	}

	public long getNodeShortCutStart() {
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getStart();
	}

	public long getNodeShortCutFinish() {
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getFinish();
	}
	
	public String getNodeShortCutHeaderContent(){
		return ((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).getHeaderContent();
	}
	
	public String getNodeShortCutArgumentContent(){
		return ((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).getArgumentContent();
	}
	
	public String getNodeShortCutReturnContent(){
		return ((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).getReturnContent();
	}

	public String getNodeShortCutCabecera() {
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getCabecera();
	}
	
	public void setNodeShortCutFromRoot() {
		this.nodeShortCutThread.put(Thread.currentThread().getId(), this.getRoot());
	}
	
	/**
	 * An unknown number leaves the cursor unchanged.
	 */
	public void setNodeShortCut(long numeroNodo){
		Node nodeShortCut = this.buscarNodo(numeroNodo);
		if (nodeShortCut!=null){
		    this.setNodeShortCut(nodeShortCut);
		}
	}
    
	/**
	 * Node number 0 marks the root.
	 */
	public boolean isNodeShortCutRoot(){
		return (this.getNodeShortCutNodeNumber()==0);
	} 
	
	public boolean isNodeShortCutNull(){
		return (this.nodeShortCutThread.get(Thread.currentThread().getId())==null);
	} 
	
	public boolean isNodeShortCutCompleted(){
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).isCompleted();
	}
	
	public boolean isNodeShortCutStored(){
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).isStored();
	}

	public boolean isNodeShortCutDebugged(){
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).isDebugged();
	}
	
	public boolean isNodeShortCutBalanced(){
		return ((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).isBalanced();
	} 
	
	public boolean hasNodeShortCutParent(){
		return !this.isNodeShortCutRoot();
	} 
	
	public boolean hasNodeShortCutThis() {
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).hasThis();
	}
		
	public boolean hasNodeShortCutArguments() {
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).hasArguments();
	}

	public boolean hasNodeShortCutReturnValue() {
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).hasReturnValue();
	}
	
	public boolean hasNodeShortCutChilds(){
		return this.getNodeShortCutChildCount()>0;
	} 
	
	public boolean hasNodeShortCutChilds(int indiceHijo){
		return (indiceHijo<this.getNodeShortCutChildCount());
	} 
	
	public boolean hasNodeUsingPrevCache(Cache cache, long numeroNodo){
	    return this.buscarNodoUsingPrevCache(cache, numeroNodo)!=null;
	} 
	
	public boolean hasNodeUsingCache(Cache cache, long numeroNodo){
	    return this.buscarNodoUsingCache(cache, numeroNodo)!=null;
	} 
	    
	/**
	 * Walks up from the cursor; true when the cursor or an ancestor has the number. The walk halts
	 * at a root, which still matches on an equal number.
	 */
	public boolean hasNodeShortCutUnder(long numeroNodo){
		Node nodeShortCut = this.nodeShortCutThread.get(Thread.currentThread().getId());
		while(nodeShortCut!= null && !nodeShortCut.isRoot() && nodeShortCut.getNodeNumber()!=numeroNodo){
			nodeShortCut = nodeShortCut.getNodoPadre();
		}
		return nodeShortCut!=null && numeroNodo==nodeShortCut.getNodeNumber();
	}
	
	public boolean hasNodeShortCutInformation(){
		return ((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).hasInformation();
	}
	
	/**
	 * False at the root, leaving the cursor in place.
	 */
	public boolean moveNodeShortCutToParent(){
		if (this.hasNodeShortCutParent()){
			this.nodeShortCutThread.put(Thread.currentThread().getId(), (Node)this.nodeShortCutThread.get(Thread.currentThread().getId()).getNodoPadre()); 
			return true;
		}
		return false;
	}
	
	/**
	 * An out-of-range index leaves the cursor unchanged; the child is reached by walking siblings.
	 */
	public void moveNodeShortCutToChildren(int indiceHijo) {
		Node nodeShortCut = this.nodeShortCutThread.get(Thread.currentThread().getId());
		if (this.hasNodeShortCutChilds(indiceHijo)){
			Node hijo = nodeShortCut.getFirstHijo();
			for(int i=0;i<indiceHijo;i++)
			hijo = hijo.getNextHermano();
			this.nodeShortCutThread.put(Thread.currentThread().getId(), hijo);
		}
	}
	
	public void setNodeShortCutState(ArrayList<Long> nodos, int estado) {
		conserjeAcciones.conserjeMakeAction(nodos, estado);
	}
      
	private void changeNodeShortCutState(int estado){
		((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).setStateExpanding(estado);
	}
	
	private void restartNodeShortCutState(){
		((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).setState(ArbolDeEjecucion.IDONTKNOW_NODE);
	}
	
	private void setNodeShortCutState(int estado) {
		((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).setState(estado);
	}
	
	private void lookProyectedNode(ArrayList<Long> nodos) {
		((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).lookProyectedNode(nodos);
	}

	/**
	 * Works on the node's parent: subtree yes first, then its state, then its ancestors. The node
	 * must exist and have a parent.
	 */
	public void recalcularSubarbolYes(long numeroNodo){ 
		Node nodo = this.buscarNodo(numeroNodo);
		Node nodoPadre = nodo.getNodoPadre();

		nodoPadre.recalcularYesSubarbol();
		
		nodoPadre.calculateNodoState();
		
		nodoPadre.calculateYesAscendienteRec();	
	} 
	
	public long getLastNodeChanged() { return this.lastNodeChanged; }
	
	public void setLastNodeChanged(long numeroNodo) {	
		this.lastNodeChanged = numeroNodo;
	}
	
	private void changeNodeShortCutNodeNumber(long numeroNodo){
		(this.nodeShortCutThread.get(Thread.currentThread().getId())).setNodeNumber(numeroNodo);
	}
	
	/**
	 * Polls every 100 ms with no time limit; interrupts are ignored. Returns only once insertNode
	 * clears the pending node or that node reports complete.
	 */
	public void obtainNodeShortCut() {
		// Espera a que el nodo en generacion tenga su informacion completa
		while(this.getGenerandoInformacionNodo()) {
			try{
			    Thread.sleep(100);
			} catch (java.lang.InterruptedException e) {}
			if (Interfaz_2.debug) System.out.println("ArbolDeEjecucion.obternNodeShortCut 3");
			
		}
		((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).obtainNodeShortCut(); // Informacion del nodo
		if (Interfaz_2.debug) System.out.println("ArbolDeEjecucion.obternNodeShortCut END");
	
	}
	
	public void storeNodeShortCut() {
	    ((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).storeNodeShortCut();
	}
	
	public void removeNodeShortCutInformation() {
		((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).removeInformation();
	}
	
	public String getVariableShortCutText(){
		return ((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).getVariableShortCutText();
	} 
	
	public int getVariableShortCutNumeroHijos(){
		return ((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).getVariableShortCutNumeroHijos();
	} 

	public long getVariableShortCutNumber(){
		return ((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).getVariableShortCutNumber();
	} 
	
	public String getVariableShortCutChildrenName(int indiceHijo){
		return ((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).getVariableShortCutChildrenName(indiceHijo);
	}
	
	public String getVariableShortCutName(){
		return ((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).getVariableShortCutName();
	} 
	
	public String getVariableShortCutType(){
		return ((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).getVariableShortCutType();
	} 
	
	public String getVariableShortCutValue(){
		return ((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).getVariableShortCutValue();
	} 
	
	public String getVariableShortCutOldValue(){
		return ((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).getVariableShortCutOldValue();
	}
	
	public void setVariableShortCutVariable(int indice) {
		((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).setVariableShortCutVariable(indice);
	}
	
	public boolean hasVariableShortCutFields(){
		return ((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).hasVariableShortCutFields();
	} 

	public boolean isVariableShortCutCreated(){
		return ((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).isVariableShortCutCreated();
	} 
	
	public boolean isVariableShortCutTypeModified(){
		return ((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).isVariableShortCutTypeModified();
	}
	
	public boolean isVariableShortCutModified(){
		return ((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).isVariableShortCutModified();
	}
	
	public boolean isVariableShortCutNullType(){
		return ((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).isVariableShortCutNullType();
	}
	
	public boolean isVariableShortCutPrimitive(){
		return ((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).isVariableShortCutPrimitive();
	}
	
	public boolean isVariableShortCutNull(){
		return ((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).isVariableShortCutNull();
	}
	
	public void moveArgumentVariableShortCut(int indice) { 
		((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).moveArgumentVariableShortCut(indice);
	}
	
	public void moveVariableShortCutToChildren(int indiceHijo){
	    ((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).moveVariableShortCutToChildren(indiceHijo);
	}
	
	public void pushVariableShortCutToStack() {
		((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).pushVariableShortCutToStack();
	}   
	
	public void popVariableShortCutFromStack() {
		((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).popVariableShortCutFromStack();
	}
	
	/**
	 * Counters hand out their current value and then increment; after numbers 1..3 are given the
	 * next is 4, so this returns 3.
	 */
	public static long getNumeroNodosCreados(){
		return numeroNuevoNodo-1;
	}
	
	public static long getNumeroNuevoNodo(){
		return numeroNuevoNodo++;
	}
	
	public static long getNumeroNuevoNodoBaseDeDatos(){
		return numeroNuevoNodoBaseDeDatos++;
	}
	
	public static long getNumeroNuevaVariable(){
		return numeroNuevaVariable++;
	}
	
	/**
	 * Class and method names get TERMINO_DE_CADENA appended and are interned, so equal names share
	 * one String. The result is always false, whatever happened; callers see a created node
	 * through getGenerandoNodo.
	 */
	public boolean createNode(String nombreClase, String nombreMetodo, String argumentos){
		boolean nodoCreado = false;
		nombreClase = obtenerSimbolo(nombreClase+Conversor_2.TERMINO_DE_CADENA);
		nombreMetodo = obtenerSimbolo(nombreMetodo+Conversor_2.TERMINO_DE_CADENA);
		int numeroBifurcaciones = this.obtenerBifurcacionesDesdeRaiz().size();
		if (this.getDepurarTodoElArbol()) {
			if (numeroBifurcaciones == 0){
				if (!Interfaz_2.lancherMode)	conversor.removeArrayDepuracion(conversor.getIdBifurcacion(nombreClase, nombreMetodo, argumentos)+conversor.CALLER+conversor.getIdBifurcacion("*", "*", "*"));
				if (!Interfaz_2.lancherMode)	conversor.removeArrayDepurado(conversor.getIdBifurcacion(nombreClase, nombreMetodo, argumentos)+conversor.CALLER+conversor.getIdBifurcacion("*", "*", "*"));
			}
		}
		
		// With no branch path (no insertion point, or it is the root), the top-caller entry is
		// cleared, the left side is reset, and the branch count is forced to 1.
		if (numeroBifurcaciones==0){
			if (!Interfaz_2.lancherMode) conversor.removeArrayDepurado(conversor.getIdBifurcacion(nombreClase, nombreMetodo, argumentos)+conversor.CALLERTOP+conversor.getIdBifurcacion("*", "*", "*"));
			Conversor_2.setIzquierda("");
			numeroBifurcaciones = 1;
		 }
		 
		Conversor_2.resetIgnorarTraza();
		
		// With no insertion point nothing is created.
		if (nodoInsercion==null) {
			nodoCreado = nodoInsercion==null;
		} else {
			nombreClase = obtenerSimbolo(nombreClase);
			NormalNode nodo = new NormalNode((ArbolDeEjecucion)this, nodoInsercion, null, Node.RULE_NODE, numeroBifurcaciones, nombreClase, nombreMetodo, argumentos, conversor);
			// Only the first node made since the last insertNode is kept as nuevoNodo; after a
			// successful insert, later calls add below the node just created.
			if (nuevoNodo == null) nuevoNodo = nodo; 
			if (nodoCreado = nodoInsercion.insertarHijo(nodo)) {
				nodoInsercion = nodo;
			} else if (Conversor_2.getTrust()) {
		    this.soltarPosesion();
	      this.resetExecutionTree();
				nodoInsercion = nodo;
			} else nuevoNodo = null;
	    // An only child of a parent whose subtree counts just one node triggers a bottom-up
	    // recount of the subtree.
	    if (nodo.getParent().getChildCount()==1){
	      if (nodo.getParent().getCantidadNodos()==1)
	        nodo.recalcularSubarbolDeAbajoAArribaRec();
	    }
		}
		return false;
	}
    
	private String obtenerSimbolo(String nombre) {
		String nombreReal = symbolTable.get(nombre);
		if (nombreReal == null) {
			nombreReal = nombre;
			symbolTable.put(nombre, nombre);
		}
		return nombreReal;
	}
	
	/**
	 * Makes the pending node the insertion point. Clearing nuevoNodo ends getGenerandoNodo and
	 * lets obtainNodeShortCut stop polling.
	 */
	public void insertNode() {
		nodoInsercion = nuevoNodo;
		this.nuevoNodo = null;
	}
	
	/**
	 * Returns {0} when there is no insertion point or it is the root, otherwise {0, parent
	 * number}. The insertion point itself is not moved up.
	 */
	public long[] completeNode() {
		if (nodoInsercion!=null) {
			nodoInsercion.completarNode();
			if (nodoInsercion.isRoot()) return new long[1];
		} else return new long[1];
		
        NormalNode node = (NormalNode)nodoInsercion.getParent();
        long[] nodes = new long[2];
        nodes[0] = 0;
		nodes[1] = node.getNodeNumber();
		return nodes;
	}
	
	/**
	 * Walks from the insertion point up to the root, prepending each step so the list reads
	 * root-first; a root->a (branch 0)->b (branch 2) path gives [0, 2]. A node without a parent
	 * adds nothing, so a lone root gives an empty list.
	 */
	private ArrayList<Integer> obtenerBifurcacionesDesdeRaiz() {
		Node nodo = nodoInsercion;
		ArrayList<Integer> bifurcaciones = new ArrayList<Integer>();
		Node nodoPadre;
		int indice;
		int bifurcacion;
		
		while (nodo!=null) {
			nodoPadre = nodo.getParent();
			if (nodoPadre!=null) {
				indice = nodoPadre.getIndexChildren(nodo);
				bifurcacion = nodoPadre.getIndexChildren(nodo, indice, nodo.getNodeArrayName());
				bifurcaciones.add(0,bifurcacion);
			}
			nodo = nodoPadre;
		}
		return bifurcaciones;
	}

	/**
	 * New number = number of the parent's child at this node's index + numeroNodo + index*1000;
	 * e.g. that child is 5, numeroNodo 3, index 2: 5+3+2000 = 2008. After the first step only
	 * first children are visited (index 0), so each adds just numeroNodo. The loop stops on a root
	 * node, so starting from one changes nothing.
	 */
	private long recalcularNumeroNodos(long numeroNodo){
		Node viejoNodo = this.buscarNodo(numeroNodo);
		Node nodo = viejoNodo;
		
		Node nodoPadre;
		int indice;
		while(nodo!=null && !nodo.isRoot()) {
			nodoPadre = nodo.getParent();
			indice = nodoPadre.getIndexChildren(nodo);
			nodo.setNodeNumber(nodoPadre.getHijo(indice).getNodeNumber() + numeroNodo + (indice*1000));
			nodo = nodo.getFirstHijo(); 
		}
		
		return viejoNodo.getNodeNumber();
	}
	
	public boolean getGenerandoNodo(){
		return nuevoNodo!=null;
	}
    
	private boolean getGenerandoInformacionNodo(){
		return nuevoNodo!=null && !nuevoNodo.isCompleted();
	}

	public boolean getDepurarTodoElArbol(){
		return this.depurarTodoElArbol;
	}
	
	public String getClaseADepurar(){
		return this.claseADepurar;
	}

	public String getMetodoADepurar() {
		return this.metodoADepurar;
	}

	public boolean getActivadoTreeCompression(){
		return this.activarTreeCompression;
	}

	public boolean getActivadoColapso(){
		return this.activarColapso;
	}

	public boolean getActivadoProyeccion(){
		return this.activarProyeccion;
	}

	public int getCambiosColapso(){
		return this.cambiosColapso;
	}

	public int getCambiosProyeccion(){
		return this.cambiosProyeccion;
	}

	/**
	 * These getters require a node in generation; nuevoNodo is null otherwise.
	 */
	public long getNewNodeNumber(){
		return this.nuevoNodo.getNodeNumber();
	}

	public String getNewNodeClassName() throws Exception{
		return this.nuevoNodo.getClassName();	
	}

	public String getNewNodeName() throws Exception{
		return this.nuevoNodo.getName();	
	}

	public int getNewNodeArgumentsSize(){
		return this.nuevoNodo.getArguments();
	}

	public void setDepurarTodoElArbol(boolean depurarTodo) {
		this.depurarTodoElArbol = depurarTodo;
	}

	public void setClaseADepurar(String clase) {
		this.claseADepurar = obtenerSimbolo(clase+Conversor_2.TERMINO_DE_CADENA);
	}

	public void setMetodoADepurar(String metodo) {
		this.metodoADepurar = obtenerSimbolo(metodo+Conversor_2.TERMINO_DE_CADENA);
	}

	public void setActivarTreeCompression(boolean activar) {
		this.activarTreeCompression = activar;
	}

	public void setActivarColapso(boolean activar) {
		this.activarColapso = activar;
	}

	public void setActivarProyeccion(boolean activar) {
		this.activarProyeccion = activar;
	}

	public void setCambiosColapso(int cambios) {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.setCambiosColapso "+cambios);
	  this.cambiosColapso = cambios;
	}

	public void setCambiosProyeccion(int cambios) {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.setCambiosProyeccion "+cambios);
	  this.cambiosProyeccion = cambios;
	}

	public void setNewNodeClassLine(int linea) throws Exception{
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.setNewNodeClassLine");
		this.nuevoNodo.setClassLine(linea);
	}

	public void setNewNodeLines(int[] lineas) throws Exception{
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.setNewNodeLines");
		this.nuevoNodo.setLines(lineas);
	}

	/**
	 * Only the first path is stored; -1 marks an unset path.
	 */
	public void setNewNodeSourcePath(String ruta) throws Exception{
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.setNewNodeSourcePath");
		if (this.nuevoNodo.getSourcePath()==-1)
			this.nuevoNodo.setSourcePath(conversor.insertSourceFile(ruta));
	}
          	
	/**
	 * A scope without variables restarts variable numbering at 1; the same holds in the two
	 * methods below.
	 */
	public boolean hasNewNodeThis() {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.hasNewNodeThis");
		if (this.nuevoNodo.getVariables(this.This)==null){
			this.numeroNuevaVariable = 1;
			return false;
		}
		return true;
	}

	public boolean hasNewNodeArguments() {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.hasNewNodeArguments");
		if (this.nuevoNodo.getVariables(this.Arguments)==null){
			this.numeroNuevaVariable = 1;
			return false;
		}
		return true;
	}

	public boolean hasNewNodeReturnValue() {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.hasNewNodeReturnValue");
		if (this.nuevoNodo.getVariables(this.ReturnValue)==null){
			this.numeroNuevaVariable = 1;
			return false;
		}
		return true;
	}

	/**
	 * Precondition: a node is being generated; the variable is tied to that node's number.
	 */
	public void createNewNodeVariable(int ambito, int indice, String nombre, String tipo, Value valor) throws Exception{
		Variable nuevaVariable = new Variable(this.nuevoNodo.getNodeNumber(), ambito, indice, nombre, tipo, valor, false);
		this.nuevoNodo.putVariable(nuevaVariable);
	}

	public void  modifyNewNodeVariable(long numeroVariable, Value valor) throws Exception{
		this.nuevoNodo.modifyVariable(numeroVariable, valor);
	}

	public Node getCachePresentacionNodoCache(){
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.getCachePresentacionNodoCache");
		return this.cachePresentacion.getNodoCache();
	}

	public CachePresentacion getCachePresentacion() {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.getCachePresentacion");
	  return this.cachePresentacion;
	}

	public long getSelectedNodeNumber() {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.getSelectedNodeNumber");
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getNodeNumber();
	}

	public int getNodeShortCutChildCountUsingCache() {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.getNodeShortCutChildCountUsingCache");
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getChildCountUsingCache();
	}

	public int getNodeCacheDepth() {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.getNodeCacheDepth");
		return this.cachePresentacion.getDepth();
	}

	public long getNodeCacheNodeNumber() {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.getNodeCacheNodeNumber");
		return this.cachePresentacion.getNodoCacheNumber();
	}
	
	public String getSelectedNodeHeader(){
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.getSelectedNodeHeader");
        return this.nodeShortCutThread.get(Thread.currentThread().getId()).getCabecera();
	}

	/**
	 * Re-applies the same cache node after the depth change; setProfundidadLogica does the same.
	 */
	public void setProfundidadPresentacion(int profundidad) {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.setProfundidadPresentacion");
		this.cachePresentacion.setProfundidad((int)profundidad);
		this.cachePresentacion.setNodoCache((long)this.cachePresentacion.getNodoCacheNumber());
	}

	public void setNodeCachePresentacion(long numeroNodo){
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.setNodeCachePresentacion(long numeroNodo)");
			cachePresentacion.setNodoCache((long)numeroNodo);
	}
	
	public boolean hasPresentationNodeShortCutChilds(){
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.hasPresentationNodeShortCutChilds");
	    
		return (getNodeShortCutChildCountUsingCache() > 0);
	}
    
	public boolean hasPreviousCacheNodeNumber(long numeroNodo) {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.hasPreviousCacheNodeNumber");
	    
		return (this.hasNodeUsingPrevCache(this.cachePresentacion, numeroNodo));
	}
    
	public boolean hasCacheNodeNumber(long numeroNodo) {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.hasCacheNodeNumber");
	    
		return (this.hasNodeUsingCache(this.cachePresentacion, numeroNodo));
	}

	/**
	 * Unboxes numeroHilo and is true only while it is 0.
	 */
	public boolean isSelectedNodeNull(){
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.isSelectedNodeNull");
		return numeroHilo==0;
	}

	/**
	 * A node with no cached children counts as a leaf only when the first entry of its subtree
	 * number list is 0. The logic-cache versions below use the first child number instead.
	 */
	public boolean isPreviousNodeHoja(long numeroNodo) {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.isPreviousNodeHoja  :"+numeroNodo);
	  boolean hoja = false;
	  Node node = this.cachePresentacion.getNodoCache().getNodoCache(numeroNodo);
	  hoja = (node!=null) && node.isHoja();
		if (node!=null && node.getChildCountUsingCache()==0)
			hoja = (this.nodeShortCutThread.get(Thread.currentThread().getId()).getNodeNumberSubarbol(numeroNodo).get(0)==0);
		return hoja;
	}

	public boolean isNodeHoja(long numeroNodo) {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.isNodeHoja :"+numeroNodo);
	  boolean hoja = false;
	  Node node = this.nodeShortCutThread.get(Thread.currentThread().getId()).getNodeCache(numeroNodo);
	  hoja = (node!=null) && node.isHoja();
		if (node!=null && node.getChildCountUsingCache()==0)
			hoja = (this.nodeShortCutThread.get(Thread.currentThread().getId()).getNodeNumberSubarbol(numeroNodo).get(0)==0);
		return hoja;
	}

  public int calculateNodeShortCutNodesCountNotDebugged(int profundidad) {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.calculateNodeShortCutNodesCountNotDebugged");
    return ((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).calculateNodeShortCutNodesCountNotDebugged(profundidad);
  }
  
  public int calculateNodeShortCutRulesCountNotDebugged(int profundidad) {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.calculateNodeShortCutRulesCountNotDebugged");
    return ((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).calculateNodeShortCutRulesCountNotDebugged(profundidad);
  }

  public ArrayList<Rule> calculateNodeShortCutRulesNotDebugged(int profundidad) {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.calculateNodeShortCutRulesNotDebugged");
    return ((NormalNode)this.nodeShortCutThread.get(Thread.currentThread().getId())).calculateNodeShortCutRulesNotDebugged(profundidad);
  } 

	/**
	 * The node must lie below the logic cache node; the upward walk stops only at the cache node's
	 * direct child, which becomes the cache cursor.
	 */
	public void moveCache(long numeroNodo){
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.moveCache");
		if (this.cacheLogica.getSelectedTree()==Cache.SELECTEDTREE)
			this.setLogicNodeCache(this.nodeShortCutThread.get(Thread.currentThread().getId()).getNodeCache((long)0).getNodeNumber());
		else
			this.cacheLogica.setNodoCache(cacheLogica.buscarNodoHoja((long)0));
		NormalNode node = (NormalNode)this.buscarNodoUsingPrevCache(this.cacheLogica, numeroNodo);
      while(node.getParent()!=this.cacheLogica.getNodoCache()){
			node = (NormalNode)node.getParent();
		}
    
		(this.cacheLogica.getNodoCache()).moveNodeShortCutToChildren((Node)node);
	}

	public CacheLogica getCacheLogica() {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.getCacheLogica");
	  return this.cacheLogica;
	}

	public int getLogicNodeCacheDepth() {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.getLogicNodeCacheDepth");
		return this.cacheLogica.getDepth();
	}

	public long getLogicNodeCacheNodeNumber() {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.getLogicNodeCacheNodeNumber");
		return this.cacheLogica.getNodoCacheNumber();
	}

	public int getLogicNodeShortCutChildCountUsingCache() {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.getLogicNodeShortCutChildCountUsingCache");
		return this.cacheLogica.getLogicNodeShortCutChildCountUsingCache();
	}

	public void setProfundidadLogica(int profundidad) {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.setProfundidadLogica");
		this.cacheLogica.setProfundidad(profundidad);
		this.cacheLogica.setNodoCache(this.cacheLogica.getNodoCache().getNodeNumber());
	}

	public void setLogicNodeCache(long numeroNodo){
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.setLogicNodeCache");
		this.cacheLogica.setNodoCache(numeroNodo);
		this.cacheLogica.setLogicNodeShortCutFromNodeCache();
	}

	public void setLogicNodeShortCutFromNodeCache() {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.setLogicNodeShortCutFromNodeCache");
		this.cacheLogica.setLogicNodeShortCutFromNodeCache();
	}

	public void setNodeShortCutFromSelected() {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.setNodeShortCutFromSelected");
	    
		this.cacheLogica.setNodeShortCutFromSelected();
	}

	public boolean hasPreviousLogicCacheNodeNumber(long numeroNodo) {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.hasPreviousLogicCacheNodeNumber");
	    
		return (this.hasNodeUsingPrevCache(this.cacheLogica, numeroNodo));
	}

	public boolean hasLogicCacheNodeNumber(long numeroNodo) {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.hasLogicCacheNodeNumber");
	    
	    return (this.hasNodeUsingCache(this.cacheLogica, numeroNodo));
	}

	public boolean isLogicNodeShortCutCacheNode() {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.isLogicNodeShortCutCacheNode");
		return (this.cacheLogica.isLogicNodeShortCutCacheNode());
	}

	public boolean isPreviousLogicNodeHoja(long numeroNodo) {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.isPreviousLogicNodeHoja");
	  boolean hoja = false;
	  Node node = this.cacheLogica.getNodoCache().getNodoCache(numeroNodo);
	  hoja = (node!=null) && node.isHoja();
		if (node!=null && node.getChildCountUsingCache()==0)
			hoja = (this.cacheLogica.getLogicNodeShortCutChildNumberUsingCache(numeroNodo, 0)==0);
		return hoja;
	}

	public boolean isLogicNodeHoja(long numeroNodo) {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.isLogicNodeHoja");
	  boolean hoja = false;
	  Node node = this.cacheLogica.getNodoCache().getNodoCache(numeroNodo);
	  hoja = (node!=null) && node.isHoja();
		if (node!=null && node.getChildCountUsingCache()==0)
			hoja = (this.cacheLogica.getLogicNodeShortCutChildNumberUsingCache(numeroNodo, 0)==0);
		return hoja;
	}
    
    public CachePersistencia getCachePersistencia() {
    	return cachePersistencia;
    }
}
