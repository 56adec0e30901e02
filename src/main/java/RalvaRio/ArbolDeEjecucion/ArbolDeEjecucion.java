/*
 * Holds, as one shared instance, the tree of method calls recorded while a program runs, and lets
 * several threads walk and edit it. A tracer drives it in order. startTree creates or reuses the
 * root. createNode, insertNode and completeNode then grow the tree below an insertion point that
 * follows the call stack, and createNewNodeVariable records values into the node being generated.
 * finishTree completes the tree, optionally compresses it, recounts it and renumbers it in
 * pre-order. Readers use a per-thread cursor through the many getNodeShortCut wrappers, with
 * per-thread stacks and lists to save and restore it, while a hand-built shared/exclusive lock on
 * wait and notifyAll guards every change of shape.
 */
package RalvaRio.ArbolDeEjecucion;

import Conversor.Conversor_2;

import RalvaRio.Actions.Conserje;
import RalvaRio.Cache.Cache;
import RalvaRio.Cache.CacheLogica;
import RalvaRio.Cache.CachePersistencia;
import RalvaRio.Cache.CachePresentacion;
import RalvaRio.Cache.CacheProfundidad;
import RalvaRio.Nodes.BalancedNode;
import RalvaRio.Nodes.Node;
import RalvaRio.Nodes.NormalNode;
import RalvaRio.Nodes.RootNode;
import RalvaRio.Variables.TipoVariable;
import RalvaRio.Variables.Variable;
import RalvaRio.Variables.VariableConHijos;
import RalvaRio.Variables.VariableSimple;

import Persistencia.Persistencia_2;

import Interfaz.Interfaz_2;
import Interfaz.OyenteArbolDeEjecucion;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import com.sun.jdi.Value;

public class ArbolDeEjecucion {

	public final static int                              This = 0;
	public final static int                         Arguments = 1;
	public final static int                       ReturnValue = 2;
	
	/**
	 * Node states. NORMAL_NODE is the only state counted as not yet debugged (see
	 * changeNodeShortCutState). A critical node is a WRONG_NODE whose children are all RIGHT_NODE
	 * or TRUSTED_NODE. IDONTKNOW_NODE is what restartNodeShortCutState writes.
	 */
	public final static int                       NORMAL_NODE = 0;
	public final static int                        RIGHT_NODE = 1;
	public final static int                        WRONG_NODE = 2;
	public final static int                      IDONTKNOW_NODE = 3;
	public final static int                      TRUSTED_NODE = 4;

	/**
	 * The one instance, built on first use by getArbolDeEjecucion. destructor empties it instead
	 * of replacing it, so references held elsewhere stay valid.
	 */
	public static       ArbolDeEjecucion                 arbol;

	private String                           nombrePrograma;
	private Conversor_2                             conversor = null;
	private Conserje                        conserjeAcciones;  // control de todas las acciones realizadas en arbolDeEjecucion

	/**
	 * Restamped by crearRoot and by nodosCambiados, so a tree whose shape changed reports a new
	 * creation time; destructor sets it to 0.
	 */
	private long                           milisegundoCreacion = System.currentTimeMillis();
	/**
	 * Starts true; within this class only setArbolModificado changes it.
	 */
	private boolean                              arbolModificado;
	private boolean                               arbolTerminado;
	/**
	 * Set by resetTree; only setArbolReiniciandose clears it.
	 */
	private boolean                           arbolReiniciandose;
	/**
	 * Number of the node some caller waits on; 0 means nobody waits. estadoNodoCambiado clears it
	 * and wakes the waiters.
	 */
	private long                        nodoEsperandoCompletarse;
	/**
	 * Starts at 1; read and written only through its getter and setter.
	 */
	private long                              lastNodeChanged = 1;

	private RootNode                                        root;                 // nodo raiz del arbol de ejecucion
	
	/**
	 * Per-thread cursor keyed by thread id. Most getNodeShortCut and VariableShortCut methods
	 * dereference the entry unchecked, so a thread must place its cursor before calling them, or
	 * they throw a NullPointerException.
	 */
	private Hashtable<Long,Node>           nodeShortCutThread;
	/**
	 * Per-thread list of saved cursors, addressed by index, and per-thread LIFO stack of saved
	 * cursors; each is created empty on its first use by that thread.
	 */
	private Hashtable<Long,Vector<Node>>           arrayNodos;
	private Hashtable<Long, Vector<Node>>          pilaNodos;

	/**
	 * Lock state: compartiendo counts the shared holders, ocupado is true while a writer holds or
	 * waits for the exclusive lock, and propietario is that writer.
	 */
	private int                                        compartiendo;
	private boolean                                       ocupado;
	private Thread                                    propietario;
	/**
	 * actualizarOyentes walks a copy of this list, so a listener may add or remove listeners while
	 * it is being notified.
	 */
	private ArrayList<OyenteArbolDeEjecucion>  oyentesArbolDeEjecucion;

	/**
	 * Threads registered by anyadirHilo, keyed by id. Cleared by destructor and destruirHilos.
	 */
	private Hashtable<Long,Thread>                          hilos;
	
	/**
	 * Built together by crearRoot and nulled by destructor. Methods that use them without a null
	 * check need a root to exist.
	 */
	private CachePresentacion                      cachePresentacion;
	private CacheLogica                                     cacheLogica;
	private CachePersistencia                         cachePersistencia;

	/**
	 * Static counters that hand out numbers. The constructor and destructor reset them: nodes and
	 * variables from 1, database nodes from 0.
	 */
	private static long                             numeroNuevoNodo;
	private static long                    numeroNuevoNodoBaseDeDatos;
	private static long                           numeroNuevaVariable;
	public  static Long                                  numeroHilo = new Long(0);
	
    /**
     * nodoInsercion is the node that new calls become children of: createNode moves it down and
     * completeNode moves it up. nuevoNodo is the first node created since the last insertNode.
     */
    private NormalNode                              nodoInsercion;
    private NormalNode                                   nuevoNodo;
    
    /**
     * Interning table: each name is stored once, as both key and value. destructor does not clear
     * it.
     */
    private Hashtable<String,String>               symbolTable = new Hashtable<String,String>();
    
    /**
     * Filter settings stored by configurarTree; the class and method names are kept in the same
     * terminated, interned form that createNode gives to node names.
     */
    private boolean                         depurarTodoElArbol = true;
    private String                                claseADepurar = "";
    private String                               metodoADepurar = "";
    private int               contadorLlamadasAlMetodoADepurar;
    
    /**
     * Compression switches, all false until their setters run. finishTree and balancearArbol read
     * them; the change counts are only stored here.
     */
    private boolean                          activarTreeCompression;
    private boolean                                  activarColapso;
    private boolean                               activarProyeccion;
    private int                                    cambiosColapso;
    private int                                 cambiosProyeccion; 

	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static ArbolDeEjecucion getArbolDeEjecucion() {
		if (arbol==null) arbol = new ArbolDeEjecucion();
		return arbol;
	}
	
	/**
	 * Private, so getArbolDeEjecucion is the only way to build the instance. The root stays null
	 * until startTree or crearRoot.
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
		this.conserjeAcciones = new Conserje(this);
		this.numeroNuevoNodo = 1;
		this.numeroNuevoNodoBaseDeDatos = 0;
		this.numeroNuevaVariable = 1;
		this.nuevoNodo = null;
	}

	/**
	 * Takes the exclusive lock while the tree is emptied in place: the static arbol keeps pointing
	 * at this instance, so the listeners stay and the maps are only cleared. A running tracer is
	 * stopped, and the counters and the rule and variable registries restart for the next tree.
	 */
	public void destructor(){
		// Stop the tracer and wait for its thread to end before emptying the tree, so it no longer
		// calls in while the fields are cleared. An interrupt during join is swallowed and the
		// teardown goes on.
		if (this.conversor!=null) {
			this.conversor.terminar();
			try {
				this.conversor.join();
			} catch (InterruptedException e) {
			}
		}
		// Waits until every reader has released, so none sees the tree half emptied.
		this.tomarPosesionExclusiva();
		
		this.nombrePrograma = null;
		this.milisegundoCreacion = 0;
		this.nodoEsperandoCompletarse = 0;
		this.arbolTerminado = false;
		this.hilos.clear();
		this.root = null;
		this.nodoInsercion = null;
		this.nuevoNodo = null;
		this.cacheLogica = null;
		this.cachePresentacion = null;
		this.cachePersistencia = null;
		this.nodeShortCutThread.clear();
		this.arrayNodos.clear();
		this.pilaNodos.clear();
		// The lock covers only the instance's tree fields; the counters and static registries
		// below are reset after it is released.
		this.soltarPosesion();
		this.conversor = null;
		// A fresh Conserje drops the undo and redo history of the old tree.
		this.conserjeAcciones = new Conserje(this);
		numeroNuevoNodo = 1;
		numeroNuevoNodoBaseDeDatos = 0;
		numeroNuevaVariable = 1;
		// The static registries of rules, variable types and variables are emptied as well, since
		// they outlive this instance's fields.
		Rule.deleteRules();
		TipoVariable.borrarTiposVariables();
		Variable.borrarVariables();
		VariableSimple.borrarVariables();
		VariableConHijos.borrarVariables();
	}
	
	/**
	 * The tracer whose terminar and join destructor calls.
	 */
	public void setConversor(Conversor_2 conversor){
		this.conversor = conversor;
	}
	
	public String getProgramName(){
		return this.nombrePrograma;
	}
	
	public long getCreationTime(){ 
		return this.milisegundoCreacion;
	}
	
	/**
	 * A shared holder waits while a writer holds or awaits the exclusive lock, and is counted only
	 * once it gets through.
	 */
	public synchronized void tomarPosesionCompartida(){
		// A loop, not an if: notifyAll wakes every waiter, and another writer may have set ocupado
		// again before this thread runs. An interrupt only restarts the wait.
		while (this.ocupado) {
			try {
				this.wait();
			}
			catch (java.lang.InterruptedException e) {
			}
		}
		// The holder is counted only after passing the loop, so a writer that is draining readers
		// never waits for one that is still blocked.
		this.compartiendo = this.compartiendo + 1;
	}

	/**
	 * Setting ocupado first makes later shared callers wait; the writer then waits until the
	 * shared holders already counted have released.
	 */
	public synchronized void tomarPosesionExclusiva(){
		// Writers queue behind each other. The lock is not reentrant: a thread that already holds
		// it and asks again waits on its own ocupado.
		while (this.ocupado) {
			try {
				this.wait();
			}
			catch (java.lang.InterruptedException e) {
			}
		}
		// ocupado is raised before readers are drained, which gives writers precedence: new shared
		// callers block while the count falls to zero.
		this.ocupado = true;
		this.propietario = Thread.currentThread();
		// Each shared release decrements compartiendo and calls notifyAll, which wakes this loop
		// to test the count again.
		while (this.compartiendo > 0) {
			try {
				this.wait();
			}
			catch (java.lang.InterruptedException e) {
			}
		}
	}

	/**
	 * One release serves both lock kinds: the thread that holds the exclusive lock releases it,
	 * any other drops one shared holder. Every take must be paired with exactly one release.
	 */
	public void soltarPosesion(){
		synchronized (this) {
			// Example: a reader releases while a writer waits (ocupado true, propietario set to
			// the writer). The count drops by one, and notifyAll lets the writer recheck it. Only
			// the owning writer takes the else branch.
			if (!this.ocupado || this.propietario != Thread.currentThread()) {
				this.compartiendo = this.compartiendo - 1;
				this.notifyAll();
			} else {
				this.ocupado = false;
				this.propietario = null;
				this.notifyAll();
			}
		}
	}
	
    /**
     * Each name goes through its setter, so it gets the same terminator and interning as the names
     * createNode gives to nodes.
     */
    public void configurarTree(boolean depurarTodo, String clase, String metodo) {
		setDepurarTodoElArbol(depurarTodo);
		setClaseADepurar(clase);
		setMetodoADepurar(metodo);
    }
	
	/**
	 * Without a root one is created; the root stands for the program and is the insertion point of
	 * the first call. A root that already holds data is reset under an exclusive lock; otherwise
	 * the calling thread is only registered.
	 */
	public void startTree(String nombre, String[] argumentos){
		if (Interfaz_2.debug) System.out.println("ArbolDeEjecucion.startTree(String,String[])");
		this.nombrePrograma = nombre;
		if (root==null)
			this.crearRoot();
		else {
			// A root with children holds a previous run and is reset under the exclusive lock; an
			// empty root is kept as is.
			if (this.root.getNumeroHijos()>0) 
				this.resetTree();
			else
				this.anyadirHilo(true);
		}
		// Insertion restarts at the root in every case, so the next createNode adds a top-level
		// call.
		this.nodoInsercion = root;
		// Listeners hear only after the root is in place, and never in launcher mode.
		if (!Interfaz_2.lancherMode) actualizarOyentes();
		
		if (Interfaz_2.debug) System.out.println("ArbolDeEjecucion.startTree(String,String[]) Finish");
	}

    /**
     * Trades one shared hold for the exclusive lock; the release is counted as dropping a shared
     * hold that the caller is expected to have. On return this thread holds the exclusive lock,
     * and only a later soltarPosesion from the same thread frees it.
     */
    private void resetTree() {
      if (Interfaz_2.debug) System.out.println("ArbolDeEjecucion.resetTree");
    	this.arbolReiniciandose = true;
		this.soltarPosesion();
		this.tomarPosesionExclusiva();
    }

    /**
     * The flags come from the configuration (config.cfg) through their setters. Collapse and
     * projection run only under compression. The final recount and renumbering always run; then
     * the tree is finished and whoever waits on it is woken.
     */
    public void finishTree(){
    	if (Interfaz_2.debug) System.out.println("ArbolDeEjecucion.finishTree");
		// The exclusive lock keeps every reader out while the tree is completed, compressed and
		// renumbered.
		this.tomarPosesionExclusiva();
		// The root is completed first: recalcularCantidadNodos recounts only completed nodes, so a
		// root left incomplete would keep its old totals.
		this.root.setTermina();
		this.root.completar();
		if (activarTreeCompression){
			if (activarColapso || activarProyeccion){
				// Balancing is bracketed by opening and closing the persistence database
				// connection.
				Persistencia_2.getPersistencia().connectBBDD();
				this.balancearSubarbol(this.root, activarColapso, activarProyeccion);
				Persistencia_2.getPersistencia().disconnectBBDD();
			}
		}
		
		this.recalcularCantidadNodos(this.root);
		// Numbering starts from the root's own number, so the root keeps it and its descendants
		// follow it consecutively.
		this.numerarNodos(this.root, this.root.getNumeroNodo());
		this.arbolTerminado = true;
		this.soltarPosesion();
		// A second notifyAll, on top of the one inside soltarPosesion, to wake threads waiting on
		// this monitor for arbolTerminado.
		synchronized (this) {
			this.notifyAll();
		}
		if (!Interfaz_2.lancherMode) actualizarOyentes();
    if (Interfaz_2.debug) System.out.println("ArbolDeEjecucion.finishTree - END");
	}

	/**
	 * Collapses and projects the repeated calls below each node of the subtree, children first.
	 * Returns whether anything changed.
	 */
	private boolean balancearSubarbol(Node nodo, boolean colapsar, boolean proyectar){
		// The non-short-circuit | keeps every child and the node itself balanced after a change
		// has been seen; with || the remaining ones would be skipped. Children go first, so a node
		// is balanced over children that are already balanced.
		boolean cambiado = false;
		for (int i=0; i<nodo.getNumeroHijos(); i++)
			cambiado |= this.balancearSubarbol(nodo.getHijo(i), colapsar, proyectar);
		return nodo.balancear(colapsar, proyectar) | cambiado;
	}

	/**
	 * Bottom-up recount of the subtree's information once its shape has changed.
	 */
	private void recalcularCantidadNodos(Node nodo){
		for (int i=0; i<nodo.getNumeroHijos(); i++)
			this.recalcularCantidadNodos(nodo.getHijo(i));
		// A node that is not yet completed keeps its old totals.
		if (nodo.isCompletado()) nodo.calculateInfo();
	}

	/**
	 * Numbers the subtree in pre-order from the given number, so that every subtree holds
	 * consecutive numbers (the searches by number rely on it). Returns the next free number.
	 */
	private long numerarNodos(Node nodo, long numeroNodo){
		// Example: a root numbered 1 with children A (which has child B) and C gives A=2, B=3,
		// C=4, and the call returns 5. A's subtree covers 2–3, and the next sibling starts at 4.
		nodo.setNumeroNodo(numeroNodo++);
		for (int i=0; i<nodo.getNumeroHijos(); i++)
			numeroNodo = this.numerarNodos(nodo.getHijo(i), numeroNodo);
		return numeroNodo;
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
	

	/**
	 * Resets every state through the undoable reset action.
	 */
	public void resetExecutionTree() {
		if (Interfaz_2.debug) System.out.println("ArbolDeEjecucion.resetExecutionTree");
    this.destruirHilos();
    this.setDepurarTodoElArbol(false);
    this.conserjeMakeResetAction();
	}
	
    /**
     * Nodes are numbered in pre-order, so each child covers the numbers from its own up to the
     * next sibling's: the search descends into the last child whose number is not above the one
     * wanted. Null when there is no such node.
     */
    public Node buscarNodo(long numeroNodo){
        Node nodo = root;
        while (nodo!=null && nodo.getNumeroNodo()!=numeroNodo){
            Node siguiente = null;
            // Children carry rising numbers, so the scan stops at the first child above the
            // target. Example with the numbering 1,A=2,B=3,C=4 and target 3: at the root, A=2 is
            // taken and C=4 stops the scan; at A, B=3 is taken and matches. A target above every
            // number reaches a leaf and yields null.
            for (int i=0; i<nodo.getNumeroHijos() && nodo.getHijo(i).getNumeroNodo()<=numeroNodo; i++)
                siguiente = nodo.getHijo(i);
            nodo = siguiente;
        }
        return nodo;
    }

    /**
     * The node when it lies less than the cache's distance below the node the cache was on.
     */
    public Node buscarNodoUsingPrevCache(Cache cache, long numeroNodo){
        Node node = buscarNodo(numeroNodo);
        Node anterior = node;
        int distancia = 0;
        // Counts the steps up from the node to the cache's previous node; the distance is 0 when
        // they are the same node. A node that is not below that node climbs past the root to null.
        while (anterior!=null && anterior!=cache.getPrevNodeCache()){
            anterior = anterior.getPadre();
            distancia++;
        }
        // Example with distance 2: the previous node (0 steps) and its children (1 step) are
        // accepted, and grandchildren (2 steps) are not. The cache must be a CacheProfundidad or
        // the cast throws.
        return (anterior!=null && distancia<((CacheProfundidad)cache).getDistancia()) ? node : null;
    }
	
    /**
     * The node when the cache's window holds it.
     */
    public Node buscarNodoUsingCache(Cache cache, long numeroNodo){
    		Node node = buscarNodo(numeroNodo);
    		if (node!=null){
    			// The thread's cursor is pointed at the node so that hasNodeShortCut can judge it,
    			// and then it is restored from the stack. Pushing before setting keeps the
    			// caller's cursor unchanged.
    			this.pushNodeShortCutToStack();
    			this.setNodeShortCut(node);
    			if (!cache.hasNodeShortCut()) node = null;
    			this.popNodeShortCutFromStack();
    		}
        return node;
    }

    public void cambiarEstadoNodo(boolean balancear, long numeroNodo, int estado) {
      if (Interfaz_2.debug) System.out.println(" > ArbolDeEjecucion.cambiarEstadoNodo node:"+numeroNodo+" state:"+estado);
    	// When balancing is asked for, a RIGHT_NODE state compresses the node's subtree and any
    	// other state expands it; the waiters are notified in both cases.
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
	
	public void estadoNodoCambiado(boolean balancear, long numeroNodo){
		if (Interfaz_2.debug) System.out.println(" > ArbolDeEjecucion.estadoNodoCambiado");
		// Only a change to the awaited node wakes anyone. The mark is cleared inside the monitor,
		// so getEsperandoCompletar turns false for the woken threads.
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
	 * the tree is still running. The search starts at the node someone waits on, else at this
	 * thread's shortcut, else at the root.
	 */
	public long findCriticNode(){
		Node node = this.findTheCriticNode();
		return node!=null ? node.getNumeroNodo() : (this.getArbolTerminado() ? -1 : 0);
	}
	
	/**
	 * A critical node is a completed wrong node whose children are all right or trusted.
	 */
	private Node findTheCriticNode(){
		// A node someone is waiting on takes priority over the shortcut's own search.
		Node node = (this.nodoEsperandoCompletarse!=0) ? this.buscarNodo(this.nodoEsperandoCompletarse) : (this.getNodeShortCut()!=null ? this.getNodeShortCut() : this.root);
		node = this.comprobarEstadoHijos(node);
		// Example: start node W is wrong, with children R (right), X (completed, wrong) and T
		// (trusted). comprobarEstadoHijos picks X, and X is critical only if all its children are
		// right or trusted; a wrong leaf qualifies at once. Only one level below the start is
		// searched.
		if (node == null || !node.isCompletado() || node.getEstado() != ArbolDeEjecucion.WRONG_NODE) return null;
		for (Node hijo : node.getHijos())
			if (hijo.getEstado() != ArbolDeEjecucion.RIGHT_NODE && hijo.getEstado() != ArbolDeEjecucion.TRUSTED_NODE)
				return null;
		return node;
	}
	
	// Devuelve el ultimo hijo completado y erroneo, o el propio nodo si no hay ninguno
	private Node comprobarEstadoHijos(Node node){
		if (node == null) return node;
		Node padre = node;
		// Only direct children are checked; when several are completed and wrong, the last one in
		// order wins.
		for (Node hijo : node.getHijos()) {
			if ((hijo.isCompletado() && (hijo.getEstado() == ArbolDeEjecucion.WRONG_NODE)))
				padre = hijo;
		}
		return padre;
	}
	
    /**
     * Collapses and projects, as configured, the repeated calls in the node's subtree.
     */
    public void balancearArbol(long numeroNodo){ 
    	if (Interfaz_2.debug) System.out.println("ArbolDeEjecucion.balancearArbol "+numeroNodo);
        Node nodo = buscarNodo(numeroNodo);
        // Returns before locking when the node is missing or both switches are off;
        // activarTreeCompression is not checked here.
        if (nodo==null || !(activarColapso || activarProyeccion)) return;
        this.tomarPosesionExclusiva();
        Persistencia_2.getPersistencia().connectBBDD();
        boolean cambiado = this.balancearSubarbol(nodo, activarColapso, activarProyeccion);
        Persistencia_2.getPersistencia().disconnectBBDD();
        // Each path releases the exclusive lock once: nodosCambiados releases it after
        // renumbering, and the else branch releases it directly.
        if (cambiado) this.nodosCambiados();
        else this.soltarPosesion();
    }

    /**
     * Gives back the nodes that the balanced nodes of the subtree hold.
     */
    public void desbalancearArbol(long numeroNodo){ 
    	if (Interfaz_2.debug) System.out.println("ArbolDeEjecucion.desbalancearArbol "+numeroNodo);
        Node nodo = buscarNodo(numeroNodo);
        // The check runs before locking, so a subtree without balanced nodes costs neither the
        // lock nor a database connection.
        if (nodo==null || !this.tieneNodosBalanceados(nodo)) return;
        this.tomarPosesionExclusiva();
        Persistencia_2.getPersistencia().connectBBDD();
        this.desbalancearSubarbol(nodo);
        Persistencia_2.getPersistencia().disconnectBBDD();
        this.nodosCambiados();
    }

	private boolean tieneNodosBalanceados(Node nodo){
		if (nodo.isBalanced()) return true;
		for (Node hijo : nodo.getHijos())
			if (this.tieneNodosBalanceados(hijo)) return true;
		return false;
	}

	private void desbalancearSubarbol(Node nodo){
		// getNumeroHijos is read again each round because expansion lengthens the child list.
		// Example: with [A, Bal(x,y), C], at i=1 Bal becomes x,y, giving [A,x,y,C]; i-- makes i 0,
		// and the loop's i++ visits x next.
		for (int i=0; i<nodo.getNumeroHijos(); i++){
			Node hijo = nodo.getHijo(i);
			// The balanced child is replaced by its nodes from index i on, which are visited next.
			if (hijo instanceof BalancedNode)
				((BalancedNode)hijo).desbalancear(i--);
			else
				this.desbalancearSubarbol(hijo);
		}
	}

	/**
	 * After a change of shape (balanced nodes in or out): recount, renumber, release the exclusive
	 * lock and tell the listeners; the tree counts as a new one for the windows.
	 */
	private void nodosCambiados(){
		// Precondition: the caller holds the exclusive lock, which this method releases.
		this.recalcularCantidadNodos(this.root);
		this.numerarNodos(this.root, this.root.getNumeroNodo());
		// A new creation time makes the windows treat the changed tree as a new one.
		this.milisegundoCreacion = System.currentTimeMillis();
		this.soltarPosesion();
		if (!Interfaz_2.lancherMode) actualizarOyentes();
	}
	
	public void conserjeMakeAction(ArrayList<Long> nodos, int action){
		conserjeAcciones.makeAction(nodos, action);
	}
	
	public void conserjeMakeResetAction(){
		conserjeAcciones.makeResetAction();
	}
	
	/**
	 * Nothing to undo leaves the tree as it is; the same holds for redo.
	 */
	public void conserjeUndo(ArrayList<Long> nodos){
		if (conserjeAcciones.hasMoreUndos()) conserjeAcciones.undo(nodos);
	}

	public void conserjeRedo(ArrayList<Long> nodos){
		if (conserjeAcciones.hasMoreRedo()) conserjeAcciones.redo(nodos);
	}
	
	public boolean canUndo(){
		return conserjeAcciones.hasMoreUndos();
	}

	public boolean canRedo(){
		return conserjeAcciones.hasMoreRedo();
	}
    
	public void anyadirOyente(OyenteArbolDeEjecucion oyente){
		this.oyentesArbolDeEjecucion.add(oyente);
	}

	public void eliminarOyente(OyenteArbolDeEjecucion oyente){
		this.oyentesArbolDeEjecucion.remove(oyente);
	}
    	
	public void actualizarOyentes() {
		// Iterating over a copy lets a listener's actualizar add or remove listeners without
		// breaking the loop.
		for (OyenteArbolDeEjecucion oyente: new ArrayList<OyenteArbolDeEjecucion>(this.oyentesArbolDeEjecucion)) {
			oyente.actualizar();
		}
	}

	public void anyadirHilo(boolean creado){
		Long numeroThread = Thread.currentThread().getId();
		// Registers the calling thread once; later calls from the same thread keep the first
		// entry.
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
	
	/**
	 * -1 while there is no tree.
	 */
	public long getRootNodeNumber() {
		return (this.root==null) ? -1 : this.root.getNumeroNodo();
	}
	
	/**
	 * Unlike getRootNodeNumber this has no null guard, so it needs a root.
	 */
	public long getRootNodesCount(){
		return this.root.getCantidadNodosSubarbol();
	}
	
	/**
	 * 0 while there is no tree.
	 */
	public int getRootDepth(){
		return (this.root==null) ? 0 : this.root.getProfundidad();
	}
	
	public int getRootState(){
		return this.root.getEstado();
	}
	
	/**
	 * The caches start at the root, so they are built with it.
	 */
	public void crearRoot(){
		this.root = new RootNode(this);
        // The creating thread's cursor starts at the new root.
        this.setNodeShortCut(this.root);
		this.cacheLogica = new CacheLogica(this);
		this.cachePresentacion = this.cacheLogica.getCachePresentacion();
		this.cachePersistencia = new CachePersistencia(this);
		this.milisegundoCreacion = System.currentTimeMillis();
	}
    
	/**
	 * Null when this thread has no cursor.
	 */
	public Node getNodeShortCut(){
		return this.nodeShortCutThread.get(Thread.currentThread().getId());
	}
	
	/**
	 * A null node leaves the thread without a cursor.
	 */
	public void setNodeShortCut(Node node){
		if (node==null) this.nodeShortCutThread.remove(Thread.currentThread().getId());
		else this.nodeShortCutThread.put(Thread.currentThread().getId(), node);
	}
	
	public void pushNodeShortCutToArray() {
		Vector<Node> arrayNodo = this.arrayNodos.get(Thread.currentThread().getId());
		if (arrayNodo==null){
			arrayNodo = new Vector<Node>();
			this.arrayNodos.put(Thread.currentThread().getId(), arrayNodo);
		}
		// Appends the current cursor, which may be null. Indices are positions in this thread's
		// list.
		arrayNodo.add(this.nodeShortCutThread.get(Thread.currentThread().getId()));
	}
	
	/**
	 * Removing an entry shifts the later ones down by one index. A thread that never pushed gets
	 * an empty list, so any index throws.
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
		// Restores the saved cursor; a saved null removes this thread's cursor through
		// setNodeShortCut.
		this.setNodeShortCut(arrayNodo.get(indice));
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
		// Saves the current cursor, which may be null, on top of this thread's stack.
		pilaNodo.add(this.nodeShortCutThread.get(Thread.currentThread().getId()));
	}
	
	public void popNodeShortCutFromStack() {
		Vector<Node> pilaNodo = this.pilaNodos.get(Thread.currentThread().getId());
		if (pilaNodo==null){
			pilaNodo = new Vector<Node>();
			this.pilaNodos.put(Thread.currentThread().getId(), pilaNodo);
		}

		// Restores the top entry and then removes it. On an empty stack, get(-1) throws an
		// ArrayIndexOutOfBoundsException.
		Node nodo = pilaNodo.get(pilaNodo.size()-1);
		this.setNodeShortCut(nodo);
		pilaNodo.remove(pilaNodo.size()-1);
	}

	/**
	 * This and the wrappers below forward to the node under this thread's cursor without a null
	 * check.
	 */
	public long getNodeShortCutNodeNumber(){
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getNumeroNodo();
	}   
				
	public int getNodeShortCutChildCount(){
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getNumeroHijos();
	} 
	
	public int getNodeShortCutState(){
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getEstado();
	} 
              
	/**
	 * A missing header or signature is returned as an empty string, never null.
	 */
	public String getNodeShortCutCabecera(int indice){
		String cabecera = this.nodeShortCutThread.get(Thread.currentThread().getId()).getCabecera(indice);
		return cabecera!=null ? cabecera : "";
	}  
          
	public String getNodeShortCutSignature(){
		String signature = this.nodeShortCutThread.get(Thread.currentThread().getId()).getSignatura(0);
		return signature!=null ? signature : "";
	}
	
	public int getNodeShortCutSignaturesCount(){
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getSignaturasCount();
	}
	
	public String getNodeShortCutSignature(int i){
		String signature = this.nodeShortCutThread.get(Thread.currentThread().getId()).getSignatura(i);
		return signature!=null ? signature : "";
	}
	
	public long getNodeshortCutCantidadNodosSubarbol() {
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getCantidadNodosSubarbol();
	}             
    
	public long getNodeshortCutCantidadNodosSubarbol(int profundidad) {
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getCantidadNodosSubarbol(profundidad);
	}
    
	public long getNodeShortCutNodesCount(){
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getNumeroNodosSubArbol();
	}
    
	public ArrayList<Rule> getNodeShortCutRulesNotDebugged() {
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getRulesSinDepurar();
	}                
    
	public Rule getNodeShortCutRule() {
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getRule();
	}
    
	public ArrayList<Rule> getNodeShortCutRules() {
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getRules();
	}

	public long getNodeShortCutRulesCountNotDebugged() {
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getNumeroRulesSinDepurar();
	}
    
	public long getNodeShortCutRulesCount() {
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getNumeroRules();
	}
	public String getNodeShortCutClassName() {
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getNombreClase();
	}
	public String getNodeShortCutName() {
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getNombreMetodo();
	}
	public int getNodeShortCutArgumentsSize() {
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getNumArgumentos();
	}
	public int getNodeShortCutClassLine() {
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getLineaEnLaClase();
	}            
    
	public String getNodeShortCutSourcePath() {
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getDirectorio();
	}
    
	/**
	 * Any exception while reading the lines, including a missing cursor, yields an empty array.
	 */
	public int[] getNodeShortCutLines() {
		try{
			return this.nodeShortCutThread.get(Thread.currentThread().getId()).getLineasDeCodigo();
	 	} catch(Exception e){
	 		return new int[0];
	 	}
	}            
            
	public long getNodeShortCutFatherNumber(){
		Node father = this.nodeShortCutThread.get(Thread.currentThread().getId()).getPadre();
		// The root has no parent and gets 0 here; getNodeShortCutParentNumber has no such guard
		// and needs a parent.
		return (father==null) ? 0 : father.getNumeroNodo();
	}               
	
	public int getNodeShortCutIndexChild(){
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getIndiceHijo();
	} 
     
	public int getNodeShortCutDepth(){
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getProfundidad();
	}
    
	public long getNodeShortCutParentNumber(){
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getPadre().getNumeroNodo();
	} 
    
	public long getNodeShortCutChildNumber(int indiceHijo){
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getHijo(indiceHijo).getNumeroNodo();
	} 
        
	/**
	 * Depth of the cursor below the root, which is at 0.
	 */
	public int getNodeShortCutTopDepth(){
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getProfundidadSuperior();
	}     
	
	public int getNodeShortCutDepthNotDebugged() {
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getProfundidadSinDepurar();
	}
	
	public long getNodeShortCutNodesCountNotDebugged() {
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getNumeroNodosSubArbolSinDepurar();
	}
	
	public double getNodeShortCutYes() {
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getNumeroDeYes();
	}
	
	public Interfaz_2.TypeNode getNodeShortCutType() {
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getType();
	}
	
	public int getNodeShortCutIndividualWeigth() {
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getIndividualWeight();
	}

	public long getNodeShortCutStart() {
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getMilisegundosEmpieza();
	}

	public long getNodeShortCutFinish() {
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getMilisegundosTermina();
	}
	
	public String getNodeShortCutHeaderContent(){
		// The cursor must be on a NormalNode or the cast throws; the same holds for the two
		// methods below.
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
		// Hashtable refuses null values, so this throws while there is no root;
		// setNodeShortCut(Node) removes the entry instead.
		this.nodeShortCutThread.put(Thread.currentThread().getId(), this.getRoot());
	}
	
	public void setNodeShortCut(long numeroNodo){
		Node nodeShortCut = this.buscarNodo(numeroNodo);
		// A number with no matching node leaves the cursor where it was.
		if (nodeShortCut!=null){
		    this.setNodeShortCut(nodeShortCut);
		}
	}
    
	/**
	 * Only the root has no parent.
	 */
	public boolean isNodeShortCutRoot(){
		return (this.nodeShortCutThread.get(Thread.currentThread().getId()).getPadre()==null);
	} 
	
	public boolean isNodeShortCutNull(){
		return (this.nodeShortCutThread.get(Thread.currentThread().getId())==null);
	} 
	
	public boolean isNodeShortCutCompleted(){
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).isCompletado();
	}
	
	public boolean isNodeShortCutStored(){
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).isAlmacenado();
	}

	public boolean isNodeShortCutDebugged(){
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).isDepurado();
	}
	
	public boolean isNodeShortCutBalanced(){
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).isBalanced();
	} 
	
	public boolean hasNodeShortCutParent(){
		return !this.isNodeShortCutRoot();
	} 
	
	public boolean hasNodeShortCutThis() {
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).hasThis();
	}
		
	public boolean hasNodeShortCutArguments() {
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).hasArgumentos();
	}

	public boolean hasNodeShortCutReturnValue() {
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).hasValorDeRetorno();
	}
	
	public boolean hasNodeShortCutChilds(){
		return this.getNodeShortCutChildCount()>0;
	} 
	
	public boolean hasNodeShortCutChilds(int indiceHijo){
		// Compares only against the child count: any index below the count passes, including a
		// negative one.
		return (indiceHijo<this.getNodeShortCutChildCount());
	} 
	
	public boolean hasNodeUsingPrevCache(Cache cache, long numeroNodo){
	    return this.buscarNodoUsingPrevCache(cache, numeroNodo)!=null;
	} 
	
	public boolean hasNodeUsingCache(Cache cache, long numeroNodo){
	    return this.buscarNodoUsingCache(cache, numeroNodo)!=null;
	} 
	    
	/**
	 * Walks up from the node with that number; true when the cursor is that node or one of its
	 * ancestors, that is, when the node lies under the cursor.
	 */
	public boolean hasNodeShortCutUnder(long numeroNodo){
		Node nodeShortCut = this.nodeShortCutThread.get(Thread.currentThread().getId());
		Node nodo = this.buscarNodo(numeroNodo);
		while(nodo!= null && nodo!=nodeShortCut){
			nodo = nodo.getPadre();
		}
		return nodo!=null;
	}
	
	public boolean hasNodeShortCutInformation(){
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).hasInformacion();
	}
	
	public boolean moveNodeShortCutToParent(){
		if (this.hasNodeShortCutParent()){
			// At the root nothing moves and the result is false.
			this.nodeShortCutThread.put(Thread.currentThread().getId(), this.nodeShortCutThread.get(Thread.currentThread().getId()).getPadre()); 
			return true;
		}
		return false;
	}
	
	/**
	 * An out-of-range index leaves the cursor unchanged.
	 */
	public void moveNodeShortCutToChildren(int indiceHijo) {
		Node nodeShortCut = this.nodeShortCutThread.get(Thread.currentThread().getId());
		// The range check is made against the same cursor that is read above, so the child comes
		// from the node being tested.
		if (this.hasNodeShortCutChilds(indiceHijo)){
			this.nodeShortCutThread.put(Thread.currentThread().getId(), nodeShortCut.getHijo(indiceHijo));
		}
	}
	
	/**
	 * Sets the state of the cursor's node (the actions call this once per node). The candidates
	 * for a critical node are added to nodos: the node itself when it turns wrong, its wrong parent
	 * when it turns right or trusted. The root keeps its own fixed state.
	 */
	public void setNodeShortCutState(ArrayList<Long> nodos, int estado) {
		Node nodo = this.nodeShortCutThread.get(Thread.currentThread().getId());
		// The root is skipped before any change, so it also never adds a candidate.
		if (nodo.getPadre()==null) return;
		this.changeNodeShortCutState(estado);
		Long candidato = null;
		// Example: setting node 7 to WRONG adds 7; then setting its child 8 to RIGHT adds 7 again
		// only if it is absent, which the contains check prevents.
		if (estado==ArbolDeEjecucion.WRONG_NODE)
			candidato = nodo.getNumeroNodo();
		else if ((estado==ArbolDeEjecucion.RIGHT_NODE || estado==ArbolDeEjecucion.TRUSTED_NODE) && nodo.getPadre().getEstado()==ArbolDeEjecucion.WRONG_NODE)
			candidato = nodo.getPadre().getNumeroNodo();
		if (candidato!=null && !nodos.contains(candidato))
			nodos.add(candidato);
	}
      
	/**
	 * Changes the state and carries the change of the nodes and depth not yet debugged up to the
	 * ancestors.
	 */
	private void changeNodeShortCutState(int estado){
		Node nodo = this.nodeShortCutThread.get(Thread.currentThread().getId());
		int antiguoEstado = nodo.getEstado();
		// An unchanged state returns early, so the undebugged counts are never adjusted twice for
		// one change.
		if (antiguoEstado==estado) return;
		// The node's depth is recomputed for the new state before setEstado; ancestors below use
		// their own current state.
		nodo.recalcularProfundidadSinDepurar(estado);
		nodo.setEstado(estado);
		// Example: a node of weight 3 going from NORMAL to WRONG takes 3 from itself and every
		// ancestor, and going from WRONG back to NORMAL adds 3 to each. A change from WRONG to
		// RIGHT leaves the counts alone and only recomputes depths.
		long peso = nodo.getIndividualWeight();
		for (Node antecesor = nodo; antecesor!=null; antecesor = antecesor.getPadre()) {
			if (antiguoEstado==ArbolDeEjecucion.NORMAL_NODE)
				antecesor.restarNumeroNodosSinDepurar(peso);
			else if (estado==ArbolDeEjecucion.NORMAL_NODE)
				antecesor.sumarNumeroNodosSinDepurar(peso);
			if (antecesor!=nodo)
				antecesor.recalcularProfundidadSinDepurar(antecesor.getEstado());
		}
	}
	
	private void restartNodeShortCutState(){
		// Writes the state directly, without the count and depth bookkeeping of
		// changeNodeShortCutState.
		this.nodeShortCutThread.get(Thread.currentThread().getId()).setEstado(ArbolDeEjecucion.IDONTKNOW_NODE);
	}

	/**
	 * Recomputes the yes weights of the node's subtree, children first, then of its ancestors.
	 * Nodes not yet completed have no rule and are skipped.
	 */
	public void recalcularSubarbolYes(long numeroNodo){ 
		// No null check: an unknown number makes the subtree walk throw.
		Node nodo = this.buscarNodo(numeroNodo);

		this.recalcularYesSubarbol(nodo);
		
		// After the subtree, each completed ancestor recomputes its value up to the root.
		for (Node nodoPadre = nodo.getPadre(); nodoPadre!=null; nodoPadre = nodoPadre.getPadre())
			if (nodoPadre.isCompletado()) nodoPadre.calcularYes();
	} 

	private void recalcularYesSubarbol(Node nodo){
		for (Node hijo : nodo.getHijos())
			this.recalcularYesSubarbol(hijo);
		if (nodo.isCompletado()) nodo.calcularYes();
	}
	
	public long getLastNodeChanged() { return this.lastNodeChanged; }
	
	public void setLastNodeChanged(long numeroNodo) {	
		this.lastNodeChanged = numeroNodo;
	}
	
	private void changeNodeShortCutNodeNumber(long numeroNodo){
		(this.nodeShortCutThread.get(Thread.currentThread().getId())).setNumeroNodo(numeroNodo);
	}
	
	public void obtainNodeShortCut() {
		// Espera a que el nodo en generacion tenga su informacion completa
		while(this.getGenerandoInformacionNodo()) {
			try{
			    Thread.sleep(100);
			} catch (java.lang.InterruptedException e) {}
			if (Interfaz_2.debug) System.out.println("ArbolDeEjecucion.obternNodeShortCut 3");
			
		}
		Node nodo = this.nodeShortCutThread.get(Thread.currentThread().getId());
		// Loads the information only when it is missing, so repeated calls do not fetch it again.
		if (!nodo.hasInformacion()) nodo.obtenerInformacion(); // Informacion del nodo
		if (Interfaz_2.debug) System.out.println("ArbolDeEjecucion.obternNodeShortCut END");
	
	}
	
	public void storeNodeShortCut() {
	    this.nodeShortCutThread.get(Thread.currentThread().getId()).almacenarInformacion();
	}
	
	/**
	 * Only a node already stored may drop its information, so that it can be read back.
	 */
	public void removeNodeShortCutInformation() {
		Node nodo = this.nodeShortCutThread.get(Thread.currentThread().getId());
		if (nodo.isAlmacenado()) nodo.borrarInformacion();
	}
	
	/**
	 * These forward to the variable-cursor methods of the node under this thread's cursor; a
	 * thread without a cursor gets a NullPointerException.
	 */
	public String getVariableShortCutText(){
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getVariableShortCutText();
	} 
	
	public int getVariableShortCutNumeroHijos(){
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getVariableShortCutNumeroHijos();
	} 

	public long getVariableShortCutNumber(){
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getVariableShortCutNumeroVariable();
	} 
	
	public String getVariableShortCutChildrenName(int indiceHijo){
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getVariableShortCutChildrenName(indiceHijo);
	}
	
	public String getVariableShortCutName(){
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getVariableShortCutNombre();
	} 
	
	public String getVariableShortCutType(){
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getVariableShortCutTipo();
	} 
	
	public String getVariableShortCutValue(){
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getVariableShortCutValor();
	} 
	
	public String getVariableShortCutOldValue(){
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getVariableShortCutAntiguoValor();
	}
	
	public void setVariableShortCutVariable(int indice) {
		this.nodeShortCutThread.get(Thread.currentThread().getId()).setVariableShortCut(indice);
	}
	
	public boolean hasVariableShortCutFields(){
		// A variable has fields when its child count is above zero.
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).getVariableShortCutNumeroHijos()>0;
	} 

	public boolean isVariableShortCutCreated(){
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).isVariableShortCutCreated();
	} 
	
	public boolean isVariableShortCutTypeModified(){
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).isVariableShortCutTypeModified();
	}
	
	public boolean isVariableShortCutModified(){
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).isVariableShortCutModified();
	}
	
	public boolean isVariableShortCutNullType(){
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).isVariableShortCutNullType();
	}
	
	public boolean isVariableShortCutPrimitive(){
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).isVariableShortCutPrimitive();
	}
	
	public boolean isVariableShortCutNull(){
		return this.nodeShortCutThread.get(Thread.currentThread().getId()).isVariableShortCutNull();
	}
	
	public void moveArgumentVariableShortCut(int indice) { 
		this.nodeShortCutThread.get(Thread.currentThread().getId()).moveArgumentVariableShortCut(indice);
	}
	
	public void moveVariableShortCutToChildren(int indiceHijo){
	    this.nodeShortCutThread.get(Thread.currentThread().getId()).moveVariableShortCutToChildren(indiceHijo);
	}
	
	public void pushVariableShortCutToStack() {
		this.nodeShortCutThread.get(Thread.currentThread().getId()).pushVariableShortCutToStack();
	}   
	
	public void popVariableShortCutFromStack() {
		this.nodeShortCutThread.get(Thread.currentThread().getId()).popVariableShortCutFromStack();
	}
	
	public static long getNumeroNodosCreados(){
		// Numbers are handed out from 1, so the next number minus one is the count. Example: after
		// three calls numeroNuevoNodo is 4, and this returns 3.
		return numeroNuevoNodo-1;
	}
	
	public static long getNumeroNuevoNodo(){
		// Post-increment: returns the current number, then advances it, so the first call gives 1.
		// The database counter below starts at 0.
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
	 * one String. The new node becomes a child of the insertion point and the next insertion
	 * point; with no insertion point nothing is created. The result is always false, whatever
	 * happened; callers see a created node through getGenerandoNodo.
	 */
	public boolean createNode(String nombreClase, String nombreMetodo, String argumentos){
		boolean nodoCreado = false;
		// The terminator is appended before interning, so these strings match the ones
		// setClaseADepurar and setMetodoADepurar store.
		nombreClase = obtenerSimbolo(nombreClase+Conversor_2.TERMINO_DE_CADENA);
		nombreMetodo = obtenerSimbolo(nombreMetodo+Conversor_2.TERMINO_DE_CADENA);
		
		if (nodoInsercion==null) {
			nodoCreado = nodoInsercion==null;
		} else {
			// The exclusive lock keeps readers out while the child is linked in.
			this.tomarPosesionExclusiva();
			NormalNode nodo = new NormalNode(this, System.currentTimeMillis());
			nodo.setEmpieza();
			nodo.setNombreClase(nombreClase);
			nodo.setNombreMetodo(nombreMetodo);
			nodo.setTipo(nombreClase);
			// Only the first node made since the last insertNode is kept as nuevoNodo; later calls
			// add below the node just created.
			if (nuevoNodo == null) nuevoNodo = nodo; 
			// Example: with the insertion point at the root, createNode(A) makes A a child of the
			// root, and A becomes the insertion point and nuevoNodo. createNode(B) then makes B a
			// child of A while nuevoNodo stays A. A later insertNode moves the insertion point
			// back to A.
			nodoInsercion.addHijo(nodo);
			nodoCreado = true;
			nodoInsercion = nodo;
			this.soltarPosesion();
		}
		return false;
	}
    
	private String obtenerSimbolo(String nombre) {
		// On the first sight of a name it is stored as both key and value; later equal strings
		// return that stored instance.
		String nombreReal = symbolTable.get(nombre);
		if (nombreReal == null) {
			nombreReal = nombre;
			symbolTable.put(nombre, nombre);
		}
		return nombreReal;
	}
	
	public void insertNode() {
		// Without a node in generation this sets the insertion point to null. After that
		// createNode adds nothing, and completeNode returns -1, until startTree sets it to the
		// root again.
		nodoInsercion = nuevoNodo;
		this.nuevoNodo = null;
	}
	
	/**
	 * Completes the insertion point, which then moves up to its parent. Returns {completed node
	 * number, 0 extra nodes}, or {-1, 0} once the insertion point is the root or there is none.
	 */
	public long[] completeNode() {
		long[] nodes = new long[2];
		// Checked before locking. The second slot is never set and stays 0.
		if (nodoInsercion==null || nodoInsercion.getPadre()==null) {
			nodes[0] = -1;
			return nodes;
		}
		this.tomarPosesionExclusiva();
		NormalNode node = nodoInsercion;
		node.setTermina();
		node.completar();
		// The insertion point climbs one level, so the next completeNode closes the caller.
		// Example: from B under A under the root, the calls return B's number, then A's number,
		// then {-1, 0}.
		nodoInsercion = (NormalNode)node.getPadre();
		this.soltarPosesion();
		nodes[0] = node.getNumeroNodo();
		return nodes;
	}

	public boolean getGenerandoNodo(){
		// True from the first createNode until insertNode.
		return nuevoNodo!=null;
	}
    
	private boolean getGenerandoInformacionNodo(){
		// True while the node in generation exists and is not yet completed; obtainNodeShortCut
		// polls this.
		return nuevoNodo!=null && !nuevoNodo.isCompletado();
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

	public long getNewNodeNumber(){
		// This and the getters below need nuevoNodo, that is, a call between createNode and
		// insertNode.
		return this.nuevoNodo.getNumeroNodo();
	}

	public String getNewNodeClassName() throws Exception{
		return this.nuevoNodo.getNombreClase();	
	}

	public String getNewNodeName() throws Exception{
		return this.nuevoNodo.getNombreMetodo();	
	}

	public int getNewNodeArgumentsSize(){
		return this.nuevoNodo.getNumArgumentos();
	}

	/**
	 * The node in generation, or after insertNode the insertion point, which is still running:
	 * the setters below also serve the method's exit (its return value, its this afterwards).
	 */
	private NormalNode getNodoEnGeneracion(){
		return (this.nuevoNodo!=null) ? this.nuevoNodo : this.nodoInsercion;
	}

	public void setDepurarTodoElArbol(boolean depurarTodo) {
		this.depurarTodoElArbol = depurarTodo;
	}

	public void setClaseADepurar(String clase) {
		// String concatenation turns a null name into "null" plus the terminator instead of
		// throwing.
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
		this.getNodoEnGeneracion().setLineaEnClase(linea);
	}

	public void setNewNodeLines(int[] lineas) throws Exception{
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.setNewNodeLines");
		this.getNodoEnGeneracion().setLineasDeCodigo(lineas);
	}

	/**
	 * Only the first path is stored; an empty one marks an unset path.
	 */
	public void setNewNodeSourcePath(String ruta) throws Exception{
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.setNewNodeSourcePath");
		// Precondition: getDirectorio returns non-null, since equals is called on it.
		if (this.getNodoEnGeneracion().getDirectorio().equals(""))
			this.getNodoEnGeneracion().setDirectorio(ruta);
	}
          	
	public boolean hasNewNodeThis() {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.hasNewNodeThis");
		if (!this.getNodoEnGeneracion().hasThis()){
			// When a group is empty, the static variable counter restarts at 1; the two methods
			// below do the same.
			this.numeroNuevaVariable = 1;
			return false;
		}
		return true;
	}

	public boolean hasNewNodeArguments() {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.hasNewNodeArguments");
		if (!this.getNodoEnGeneracion().hasArgumentos()){
			this.numeroNuevaVariable = 1;
			return false;
		}
		return true;
	}

	public boolean hasNewNodeReturnValue() {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.hasNewNodeReturnValue");
		if (!this.getNodoEnGeneracion().hasValorDeRetorno()){
			this.numeroNuevaVariable = 1;
			return false;
		}
		return true;
	}

	/**
	 * Precondition: a node is being generated or running; the variable is tied to that node. A
	 * second call for the same scope and index records the value it has now.
	 */
	public void createNewNodeVariable(int ambito, int indice, String nombre, String tipo, Value valor) throws Exception{
		NormalNode nodo = this.getNodoEnGeneracion();
		// The node is passed twice, once as the receiver and once as the variable's owner.
		nodo.createVariable(ambito, indice, nombre, tipo, valor, nodo);
	}

	public Node getCachePresentacionNodoCache(){
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.getCachePresentacionNodoCache");
		// Without a root the presentation cache is null, and this and the other unguarded cache
		// calls throw.
		return this.cachePresentacion.getNodeCache();
	}

	public CachePresentacion getCachePresentacion() {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.getCachePresentacion");
	  return this.cachePresentacion;
	}

	/**
	 * The selection lives in the presentation cache; -1 when there is none.
	 */
	public long getSelectedNodeNumber() {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.getSelectedNodeNumber");
		// The guarded getters return defaults instead: -1 for numbers and the default distance for
		// depths.
		return (this.cachePresentacion==null) ? -1 : this.cachePresentacion.getSelectedNodeNumber();
	}

	public int getNodeShortCutChildCountUsingCache() {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.getNodeShortCutChildCountUsingCache");
		return this.cachePresentacion.getNodeShortCutChildCountUsingCache();
	}

	public int getNodeCacheDepth() {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.getNodeCacheDepth");
		return (this.cachePresentacion==null) ? CachePresentacion.distanciaPredeterminada : this.cachePresentacion.getDistancia();
	}

	/**
	 * -1 while there is no tree.
	 */
	public long getNodeCacheNodeNumber() {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.getNodeCacheNodeNumber");
		return (this.cachePresentacion==null) ? -1 : this.cachePresentacion.getNodeCacheNodeNumber();
	}
	
	public String getSelectedNodeHeader(){
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.getSelectedNodeHeader");
        return this.cachePresentacion.getSelectedNodeHeader();
	}

	/**
	 * The cache keeps its node when the depth changes; setProfundidadLogica does the same.
	 */
	public void setProfundidadPresentacion(int profundidad) {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.setProfundidadPresentacion");
		this.cachePresentacion.setDistancia(profundidad);
	}

	public void setNodeCachePresentacion(long numeroNodo){
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.setNodeCachePresentacion(long numeroNodo)");
			// Same call as moveCache: both replace the presentation cache with the one at that
			// number.
			cachePresentacion.remplazarCache(numeroNodo);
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

	public boolean isSelectedNodeNull(){
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.isSelectedNodeNull");
		return this.cachePresentacion.isSelectedNodeNull();
	}

	public boolean isPreviousNodeHoja(long numeroNodo) {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.isPreviousNodeHoja  :"+numeroNodo);
		return this.cachePresentacion.isHojaUsingPrevCache(numeroNodo);
	}

	public boolean isNodeHoja(long numeroNodo) {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.isNodeHoja :"+numeroNodo);
		return this.cachePresentacion.isHojaUsingCache(numeroNodo);
	}

	/**
	 * Moves the presentation cache to the node, as the CambiarCache task asks.
	 */
	public void moveCache(long numeroNodo){
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.moveCache");
		this.cachePresentacion.remplazarCache(numeroNodo);
	}

	public CacheLogica getCacheLogica() {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.getCacheLogica");
	  return this.cacheLogica;
	}

	public int getLogicNodeCacheDepth() {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.getLogicNodeCacheDepth");
		return (this.cacheLogica==null) ? CacheLogica.distanciaPredeterminada : this.cacheLogica.getDistancia();
	}

	public long getLogicNodeCacheNodeNumber() {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.getLogicNodeCacheNodeNumber");
		return this.cacheLogica.getNodeCacheNodeNumber();
	}

	public int getLogicNodeShortCutChildCountUsingCache() {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.getLogicNodeShortCutChildCountUsingCache");
		return this.cacheLogica.getNodeShortCutChildCountUsingCache();
	}

	public void setProfundidadLogica(int profundidad) {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.setProfundidadLogica");
		this.cacheLogica.setDistancia(profundidad);
	}

	public void setLogicNodeCache(long numeroNodo){
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.setLogicNodeCache");
		// Moves the logic cache, then runs setNodeShortCutFromNodeCache on it, the same step
		// setLogicNodeShortCutFromNodeCache runs alone.
		this.cacheLogica.cambiarCache(numeroNodo);
		this.cacheLogica.setNodeShortCutFromNodeCache();
	}

	public void setLogicNodeShortCutFromNodeCache() {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.setLogicNodeShortCutFromNodeCache");
		this.cacheLogica.setNodeShortCutFromNodeCache();
	}

	public void setNodeShortCutFromSelected() {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.setNodeShortCutFromSelected");
	    
		this.cachePresentacion.setNodeShortCutFromSelected();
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
		return (this.cacheLogica.isNodeShortCutCacheNode());
	}

	public boolean isPreviousLogicNodeHoja(long numeroNodo) {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.isPreviousLogicNodeHoja");
		return this.cacheLogica.isHojaUsingPrevCache(numeroNodo);
	}

	public boolean isLogicNodeHoja(long numeroNodo) {
	  if (Interfaz_2.debug) System.out.println(" ArbolDeEjecucion.isLogicNodeHoja");
		return this.cacheLogica.isHojaUsingCache(numeroNodo);
	}
    
    public CachePersistencia getCachePersistencia() {
    	// Null before crearRoot and after destructor.
    	return cachePersistencia;
    }
}
