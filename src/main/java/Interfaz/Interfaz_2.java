/*
 * Gives the windows one shared object through which they read and drive the execution tree of a
 * debugged Java program, held in a lazily built single instance. Reads of nodes and variables go
 * straight to the tree through its node and variable shortcut cursors. Changes to selection, node
 * state, cache depth, undo and redo are queued as tasks on an EncargadoLogica thread, which
 * reports back to a Trabajador. The class also keeps the language and its registered forms, the
 * action listeners, the threads registered from the interface, the search strategy, the debug
 * mode, and the settings loaded from ./config.cfg.
 */
package Interfaz;

import Conversor.Conversor_2;

import Estrategias.Estrategia;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;
import RalvaRio.Cache.CacheLogica;
import RalvaRio.Cache.CachePresentacion;

import Excepciones.CargarArchivoException;

import Idioma.Idioma_2;

import MainGUI.FormularioIdioma;
import MainGUI.MainGUI_2;

import Sesion.Sesion_2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class Interfaz_2
{
    
    /**
     * Three distinct int codes, 0 to 2, published as constants beside the node and variable
     * shortcut API.
     */
    public static final int This = 0;
    public static final int Arguments = 1;
    public static final int ReturnValue = 2;
    
    /**
     * debug prints the tree's trace; lancherMode is a run without windows, so the tree tells no
     * listener.
     */
    public static boolean debug = false;
    public static boolean lancherMode = false;

    /**
     * Kinds a node can have, as returned by getNodeShortCutType.
     */
    public enum TypeNode
    {
        Root,
        Normal,
        Colapsed,
        Proyected;
    }
    
    /**
     * The one instance, built on first call to getInterfaz and never replaced afterwards.
     */
    private static Interfaz_2 interfaz;
    
    //Formularios
    private ArrayList<FormularioIdioma> formulariosIdioma = new ArrayList<>();
    
    /**
     * On the first call the instance is built and only then is its logic thread started, so the
     * constructor has already set the tree before the thread exists; later calls return the same
     * object without starting anything.
     */
    public static Interfaz_2 getInterfaz()
    {           
        if(interfaz == null)
        {
            interfaz = new Interfaz_2();
            interfaz.iniciarEncargado();
        }
        
        return interfaz;
    }
    
    /**
     * Starts in MANUAL mode with no strategy object; since tipoEstrategia defaults to 0, which is
     * noStrategy, getStrategy picks one on demand until setStrategyType is called.
     */
    private Interfaz_2()
    {
        arbolDeEjecucion = ArbolDeEjecucion.getArbolDeEjecucion();
        modoDepuracion = MANUAL;
        estrategia = null;
        idioma = new Idioma_2();
        sesion = new Sesion_2();
    }
    
    private ArbolDeEjecucion arbolDeEjecucion;
    private EncargadoLogica encargadoLogica;
    private Idioma_2 idioma;
    
    /**
     * Creates the task handler and starts its thread; every setter below that queues a task relies
     * on this having run.
     */
    private void iniciarEncargado()
    {
        encargadoLogica = new EncargadoLogica();
        
        encargadoLogica.start();
    }
    
    /**
     * Registered threads are stopped first and the tree is destroyed only after they have been
     * joined.
     */
    public void destructor()
    {
        destruirHilos();
        
        arbolDeEjecucion.destructor();
    }
    
    public void anyadirFormularioIdioma(FormularioIdioma formularioIdioma)
    {
        formulariosIdioma.add(formularioIdioma);
    }
    
    public void eliminarFormularioIdioma(FormularioIdioma formularioIdioma)
    {
        formulariosIdioma.remove(formularioIdioma);
    }
    
    public String getIdioma()
    {
        return idioma.getNombre();
    }
    
    /**
     * After the language is switched, every registered form is told to refresh, in the order the
     * forms were added.
     */
    public void cargarIdioma(String idioma)
    {
        this.idioma.cambiarIdioma(idioma);
        
        for(FormularioIdioma formularioIdioma : formulariosIdioma)
            formularioIdioma.cambiarIdioma();
    }
    
    /**
     * Threads registered from the interface, keyed by their thread id.
     */
    private Hashtable<Long, Thread> hilos = new Hashtable<>();
    
    /**
     * Registers the calling thread; Hashtable.contains looks among the values, so a thread already
     * stored is not put again.
     */
    public void anyadirHilo()
    {
        Thread hilo = Thread.currentThread();
        
        if(!hilos.contains(hilo))
        {
            Long idHilo = hilo.getId();
        
            hilos.put(idHilo, hilo);
        }
    }
    
    /**
     * Stops each registered thread except the caller: it is told to end, woken from any wait on
     * its own monitor, joined, and then dropped from the table. The first exception ends the loop
     * and only prints a message, so threads after that one stay registered and running.
     */
    private void destruirHilos()
    {
        try
        {
            Enumeration<Thread> enumerador = hilos.elements();
            
            while(enumerador.hasMoreElements())
            {
                Thread hilo = enumerador.nextElement();
                
                if(hilo != Thread.currentThread())
                {
                    // Every thread other than the caller must be a HiloSobreInterfaz; any other
                    // kind raises ClassCastException, which the catch below absorbs.
                    HiloSobreInterfaz hiloDeLaInterfaz = (HiloSobreInterfaz) hilo;
                    
                    hiloDeLaInterfaz.terminar();
                    
                    // notify needs the thread's own monitor, hence the synchronized block around
                    // it.
                    synchronized(hiloDeLaInterfaz)
                    {
                        hiloDeLaInterfaz.notify();
                    }
                    
                    // Waits until the thread has actually finished before removing it.
                    hiloDeLaInterfaz.join();
                    
                    hilos.remove(hilo.getId());
                }
            }
        }
        
        catch(Exception e)
        {
            System.out.println("Error al destruir los hilos de la interfaz");
        }
    }
    
    /**
     * Passes the request for shared hold of the tree on to the tree; soltarPosesion passes on its
     * release.
     */
    public void tomarPosesionCompartida()
    {
        arbolDeEjecucion.tomarPosesionCompartida();
    }
    
    public void soltarPosesion()
    {
        arbolDeEjecucion.soltarPosesion();
    }
    
    /**
     * Listeners told to refresh after the tree is reset or a new one is created.
     */
    private ArrayList<OyenteAcciones> oyentesAcciones = new ArrayList<>();
    
    public void anyadirOyenteAcciones(OyenteAcciones oyente)
    {
        oyentesAcciones.add(oyente);
    }

    public void eliminarOyenteAcciones(OyenteAcciones oyente)
    {
        oyentesAcciones.remove(oyente);
    }
    
    public void actualizarOyentesAcciones()
    {
        for(OyenteAcciones oyente : oyentesAcciones)
            oyente.actualizar();
    }
    
    public void anyadirOyenteArbolDeEjecucion(OyenteArbolDeEjecucion oyente)
    {
        arbolDeEjecucion.anyadirOyente(oyente);
    }
    
    public void eliminarOyenteArbolDeEjecucion(OyenteArbolDeEjecucion oyente)
    {
        arbolDeEjecucion.eliminarOyente(oyente);
    }
    
    public String getTextoIdioma(String zona, String variable)
    {   
        return idioma.getValue(zona, variable);
    }
    
    /**
     * Queued on the logic thread rather than applied at once; the new depth takes effect when that
     * task runs.
     */
    public void setLogicNodeCacheDepth(int depth)
    {
        encargadoLogica.anyadirTarea(Trabajador.Tarea.CambiarProfundidadLogica, depth);
    }
    
    public void setNodeCacheDepth(int depth)
    {
        encargadoLogica.anyadirTarea(Trabajador.Tarea.CambiarProfundidadPresentacion, depth);
    }
    
    /**
     * Selection changes are queued with the main window as the Trabajador to be told when done.
     */
    public void setSelectedNode(long newSelectedNode)
    {
        encargadoLogica.anyadirTarea(Trabajador.Tarea.SeleccionarNodo, newSelectedNode, MainGUI_2.obtenerMainGUI());
    }
    
    /**
     * Uses the current strategy and debug mode; see getStrategy for how the strategy is chosen
     * when none is set.
     */
    public void setSelectedNodeState(int state)
    {
        setSelectedNodeState(state, getStrategy(), modoDepuracion);
    }
    
    /**
     * The three values travel as one Object array in the order state, strategy, mode, with state
     * and mode boxed to Integer.
     */
    public void setSelectedNodeState(int state, Estrategia estrategia, int modoDepuracion)
    {
        Object[] argumentos = {state, estrategia, modoDepuracion};
        
        encargadoLogica.anyadirTarea(Trabajador.Tarea.CambiarEstadoNodoSeleccionado, argumentos, MainGUI_2.obtenerMainGUI());
    }
    
    /**
     * Resolves the strategy now, on the calling thread, before queueing the search for the next
     * node.
     */
    public void nextDebugNode()
    {
        nextDebugNode(getStrategy());
    }
    
    public void nextDebugNode(Estrategia estrategia)
    {
        encargadoLogica.anyadirTarea(Trabajador.Tarea.BuscarSiguienteNodo, estrategia, MainGUI_2.obtenerMainGUI());
    }
    
    /**
     * No argument travels with undo or redo; the given Trabajador is the one told when the task
     * has run.
     */
    public void undo(Trabajador avisar)
    {
        encargadoLogica.anyadirTarea(Trabajador.Tarea.Undo, null, avisar);
    }
    
    public void redo(Trabajador avisar)
    {
        encargadoLogica.anyadirTarea(Trabajador.Tarea.Redo, null, avisar);
    }
    
    /**
     * Returns the parent's number if the selected node has one, otherwise the selected node's own
     * number. The new selection is only queued, so right after this call getSelectedNodeNumber may
     * still report the old node.
     */
    public long prevOutNode()
    {
        long numSelectedNode = getSelectedNodeNumber();
        // Points the node shortcut at the selected node so the parent check below reads that node.
        arbolDeEjecucion.setNodeShortCutFromSelected();
        if(arbolDeEjecucion.hasNodeShortCutParent())
        {
            numSelectedNode = arbolDeEjecucion.getNodeShortCutParentNumber();
            setSelectedNode(numSelectedNode);
        }
        return numSelectedNode;
    }
    
    /**
     * Same pattern as prevOutNode but moves to the first child, as counted through the cache.
     */
    public long nextInNode()
    {
        long numSelectedNode = getSelectedNodeNumber();
        arbolDeEjecucion.setNodeShortCutFromSelected();
        // The count comes from the cache-based getNodeShortCutChildCount, not the real child
        // count.
        if(getNodeShortCutChildCount() > 0)
        {
            numSelectedNode = arbolDeEjecucion.getNodeShortCutChildNumber(0);
            setSelectedNode(numSelectedNode);
        }
        return numSelectedNode;
    }
    
    public long getTreeCreationTime()
    {
        return arbolDeEjecucion.getCreationTime();
    }
    
    public int getRootDepth()
    {
        return arbolDeEjecucion.getRootDepth();
    }
    
    public long getRootNodeNumber()
    {
        return arbolDeEjecucion.getRootNodeNumber();
    }
    
    public long getSelectedNodeNumber()
    {
        return arbolDeEjecucion.getSelectedNodeNumber();
    }
    
    public String getSelectedNodeHeader()
    {
        return arbolDeEjecucion.getSelectedNodeHeader();
    }
    
    public void setSelectedNodeFromRoot()
    {
        setSelectedNode(arbolDeEjecucion.getRootNodeNumber());
    }
    
    public boolean canUndo()
    {
        return arbolDeEjecucion.canUndo();
    }
    
    public boolean canRedo()
    {
        return arbolDeEjecucion.canRedo();
    }
    
    /**
     * Listeners are refreshed after the reset so they can read the tree's new state, such as
     * canUndo and canRedo.
     */
    public void resetExecutionTree()
    {
        arbolDeEjecucion.resetExecutionTree();
        
        actualizarOyentesAcciones();
    }
    
    public long findCriticNode()
    {
        return arbolDeEjecucion.findCriticNode();
    }
    
    /**
     * Works on the selected node, falling back to the root; -1 marks a missing node, and when both
     * are -1 nothing happens.
     */
    public void balancearArbol()
    {
        long numNodoSeleccionado = arbolDeEjecucion.getSelectedNodeNumber();
        
        if(numNodoSeleccionado != -1)
            arbolDeEjecucion.balancearArbol(numNodoSeleccionado);
        
        else if(arbolDeEjecucion.getRootNodeNumber() != -1)
            arbolDeEjecucion.balancearArbol(arbolDeEjecucion.getRootNodeNumber());
    }
    
    /**
     * Same fallback as balancearArbol: selected node, else root, else nothing.
     */
    public void desbalancearArbol()
    {
        long numNodoSeleccionado = arbolDeEjecucion.getSelectedNodeNumber();
        
        if(numNodoSeleccionado != -1)
            arbolDeEjecucion.desbalancearArbol(numNodoSeleccionado);
        
        else if(arbolDeEjecucion.getRootNodeNumber() != -1)
            arbolDeEjecucion.desbalancearArbol(arbolDeEjecucion.getRootNodeNumber());
    }
    
    public int getNodeShortCutArgumentsSize()
    {
        return arbolDeEjecucion.getNodeShortCutArgumentsSize();
    }

    public int[] getNodeShortCutLines()
    {
        return arbolDeEjecucion.getNodeShortCutLines();
    }
    
    public String getNodeShortCutName()
    {
        return arbolDeEjecucion.getNodeShortCutName();
    }
    
    public long getNodeShortCutNodeNumber()
    {
        return arbolDeEjecucion.getNodeShortCutNodeNumber();
    }
    
    public int getNodeShortCutClassLine()
    {
        return arbolDeEjecucion.getNodeShortCutClassLine();
    }
    
    public String getNodeShortCutSourcePath()
    {
        return arbolDeEjecucion.getNodeShortCutSourcePath();
    }
    
    public int getNodeShortCutState()
    {
        return arbolDeEjecucion.getNodeShortCutState();
    }
    
    public int getVariableShortCutNumeroHijos()
    {
        return arbolDeEjecucion.getVariableShortCutNumeroHijos();
    }
    
    public long getVariableShortCutNumber()
    {
        return arbolDeEjecucion.getVariableShortCutNumber();
    }
    
    public String getVariableShortCutChildrenName(int indiceHijo)
    {
        return arbolDeEjecucion.getVariableShortCutChildrenName(indiceHijo);
    }
    
    public String getVariableShortCutName()
    {
        return arbolDeEjecucion.getVariableShortCutName();
    }
    
    public String getVariableShortCutType()
    {
        return arbolDeEjecucion.getVariableShortCutType();
    }
    
    public String getVariableShortCutValue()
    {
        return arbolDeEjecucion.getVariableShortCutValue();
    }
    
    public String getVariableShortCutOldValue()
    {
        return arbolDeEjecucion.getVariableShortCutOldValue();
    }
    
    /**
     * Asks the tree for its plain child count; getNodeShortCutChildCount below asks for the
     * cache-based count instead, and the two can differ.
     */
    public int getNodeShortCutRealChildCount()
    {
        return arbolDeEjecucion.getNodeShortCutChildCount();
    }
    
    public int getNodeShortCutChildCount()
    {
        return arbolDeEjecucion.getNodeShortCutChildCountUsingCache();
    }
    
    public long getNodeCacheNodeNumber()
    {
        return arbolDeEjecucion.getNodeCacheNodeNumber();
    }
    
    public int getNodeCacheDepth()
    {
        return arbolDeEjecucion.getNodeCacheDepth();
    }
    
    public TypeNode getNodeShortCutType()
    {
        return arbolDeEjecucion.getNodeShortCutType();
    }
    
    public String getNodeShortCutSignature()
    {
        return arbolDeEjecucion.getNodeShortCutSignature();
    }
    
    public int getNodeShortCutSignaturesCount()
    {
        return arbolDeEjecucion.getNodeShortCutSignaturesCount();
    }
    
    public String getNodeShortCutSignature(int indiceHijo)
    {
        return arbolDeEjecucion.getNodeShortCutSignature(indiceHijo);
    }
    
    public String getNodeShortCutHeaderContent()
    {
        return arbolDeEjecucion.getNodeShortCutHeaderContent();
    }
    
    public String getNodeShortCutArgumentContent()
    {
        return arbolDeEjecucion.getNodeShortCutArgumentContent();
    }
    
    public String getNodeShortCutReturnContent()
    {
        return arbolDeEjecucion.getNodeShortCutReturnContent();
    }
    
    public String getNodeShortCutCabecera()
    {
        return arbolDeEjecucion.getNodeShortCutCabecera();
    }
    
    public String getNodeShortCutCabecera(int indiceHijo)
    {
        return arbolDeEjecucion.getNodeShortCutCabecera(indiceHijo);
    }
    
    /**
     * Moves the node shortcut cursor; the getters named getNodeShortCut... read whatever node the
     * tree's shortcut points at.
     */
    public void setNodeShortCut(long numNode)
    {
        arbolDeEjecucion.setNodeShortCut(numNode);
    }
    
    /**
     * Moves the variable shortcut according to the given origin code; the getVariableShortCut...
     * getters read that variable afterwards.
     */
    public void setVariableShortCutVariable(int origin)
    {
        arbolDeEjecucion.setVariableShortCutVariable(origin);
    }
    
    public boolean hasNodeShortCutChildCount()
    {
        return arbolDeEjecucion.hasPresentationNodeShortCutChilds();
    }
    
    public boolean hasNodeShortCutThis()
    {
        return arbolDeEjecucion.hasNodeShortCutThis();
    }
    
    public boolean hasNodeShortCutArguments()
    {
        return arbolDeEjecucion.hasNodeShortCutArguments();
    }
    
    public boolean hasNodeShortCutReturnValue()
    {
        return arbolDeEjecucion.hasNodeShortCutReturnValue();
    }
    
    public String getVariableShortCutText()
    {
        return arbolDeEjecucion.getVariableShortCutText();
    }
    
    public boolean hasVariableShortCutFields()
    {
        return arbolDeEjecucion.hasVariableShortCutFields();
    }
    
    public boolean isNodeShortCutCompleted()
    {
        return arbolDeEjecucion.isNodeShortCutCompleted();
    }
    
    public boolean isVariableShortCutCreated()
    {
        return arbolDeEjecucion.isVariableShortCutCreated();
    }
    
    public boolean isVariableShortCutTypeModified()
    {
        return arbolDeEjecucion.isVariableShortCutTypeModified();
    }
    
    public boolean isVariableShortCutModified()
    {
        return arbolDeEjecucion.isVariableShortCutModified();
    }
    
    public boolean isVariableShortCutNull()
    {
        return arbolDeEjecucion.isVariableShortCutNull();
    }
    
    public boolean isVariableShortCutNullType()
    {
        return arbolDeEjecucion.isVariableShortCutNullType();
    }
    
    public boolean isVariableShortCutPrimitive()
    {
        return arbolDeEjecucion.isVariableShortCutPrimitive();
    }
    
    public void moveArgumentVariableShortCut(int numArgument)
    {
        arbolDeEjecucion.moveArgumentVariableShortCut(numArgument);
    }
    
    public void moveVariableShortCutToChildren(int numField)
    {
        arbolDeEjecucion.moveVariableShortCutToChildren(numField);
    }
    
    public void moveNodeShortCutToChildren(int childrenNumber)
    {
        arbolDeEjecucion.moveNodeShortCutToChildren(childrenNumber);
    }
    
    public void moveNodeShortCutToParent()
    {
        arbolDeEjecucion.moveNodeShortCutToParent();
    }
    
    public void moveCache(long numNodo)
    {
        arbolDeEjecucion.moveCache(numNodo);
    }
    
    public void pushNodeShortCutToStack()
    {
        arbolDeEjecucion.pushNodeShortCutToStack();
    }
    
    public void popNodeShortCutFromStack()
    {
        arbolDeEjecucion.popNodeShortCutFromStack();
    }
    
    public void pushVariableShortCutToStack()
    {
        arbolDeEjecucion.pushVariableShortCutToStack();
    }
    
    public void popVariableShortCutFromStack()
    {
        arbolDeEjecucion.popVariableShortCutFromStack();
    }
    
    public int getLogicNodeCacheDepth()
    {
        return arbolDeEjecucion.getLogicNodeCacheDepth();
    }
   
    /**
     * Replaces the current tree with a new one for the given program and starts tracing it. The
     * three inputs are passed on as one array, in the order classpath, class, arguments.
     */
    public void createTree(String classpath, String classToDebug, String arguments) throws CargarArchivoException
    {
        String separador = System.getProperty("file.separator");
        String[] programaADepurar = new String[3];
        
        programaADepurar[0] = classpath;
        programaADepurar[1] = classToDebug;
        programaADepurar[2] = arguments;
        
        // The name is what follows the last file separator, minus a .class or .java ending; with
        // separator "/", "bin/app/Main.class" gives "Main.class" and then "Main". Backslashes are
        // not converted here, so on a "/" system a backslash path keeps its directories in the
        // name.
        String nombrePrograma = classToDebug.substring(classToDebug.lastIndexOf(separador)+1);
        // lastIndexOf cuts at the last ".class" anywhere in the name, not only at its end.
        if(nombrePrograma.lastIndexOf(".class") != -1)
            nombrePrograma = nombrePrograma.substring(0, nombrePrograma.lastIndexOf(".class"));
        if(nombrePrograma.lastIndexOf(".java") != -1)
            nombrePrograma = nombrePrograma.substring(0, nombrePrograma.lastIndexOf(".java"));
        
        // The current tree is destroyed before the new one starts; the tracer then builds the new
        // one on its own thread.
        arbolDeEjecucion.destructor();
        arbolDeEjecucion.startTree(nombrePrograma, programaADepurar);
        // The converter for the Java kind is built from the same program array that was given to
        // the new tree.
        Conversor_2 conversor = Conversor_2.getConversor(Conversor_2.Java, programaADepurar);
        arbolDeEjecucion.setConversor(conversor);
        // The logic thread is given the tree before the converter starts, so queued tasks can
        // reach the tree it fills.
        encargadoLogica.anyadirArbolDeEjecucion(arbolDeEjecucion);
        // Starts the converter; the call returns without waiting for the tree to be filled.
        conversor.start();
        actualizarOyentesAcciones();
        // Set last, so if any earlier step throws, the previous route is kept.
        rutaOriginal = obtainOriginalRoute(classToDebug);
    }

    /**
     * Returns the directory part of the class path, using the system file separator.
     */
    private String obtainOriginalRoute(String classToDebug)
    {
        String separador = System.getProperty("file.separator");
        // Backslashes are first turned into the system separator; with "/", "C:\src\Main.java"
        // becomes "C:/src/Main.java" and the result is "C:/src".
        String rutaActual = classToDebug.replace("\\", separador);
        
        // With no separator at all the path is returned whole, not as an empty directory.
        if(rutaActual.indexOf(separador) > -1 )
            return rutaActual.substring(0, rutaActual.lastIndexOf(separador));
        
        return rutaActual;
    }
    
    public String getProgramName()
    {
        return arbolDeEjecucion.getProgramName();
    }
    
    /**
     * MANUAL or GUIDED; set to MANUAL in the constructor.
     */
    private int modoDepuracion;
    private int numUltimosArchivosAbiertosVisibles;
    private String rutaOriginal;
    
    /**
     * Debug mode codes; MANUAL is 1 and GUIDED is 0.
     */
    public static final int MANUAL = 1,GUIDED = 0;
    
    /**
     * Codes for a node's state, as passed to setSelectedNodeState.
     */
    public static final int NORMAL_NODE = 0, RIGHT_NODE = 1, WRONG_NODE = 2, IDONTKNOW_NODE = 3, TRUSTED_NODE = 4;
    
    /**
     * Strategy codes passed to setStrategyType; noStrategy is 0, which is also the value
     * tipoEstrategia has before any call.
     */
    public static final int noStrategy = 0, divideQueryShapiro= 1, divideQueryHirunkitti= 2, divideQueryOptimal = 3,
            divideByRulesQuery = 4, divideByYesQuery = 5, topDownLeftRight = 6, heaviestFirst = 7,
            moreRulesFirst = 8, lessYesFirst = 9, singleStepingPostorder = 10, hatDeltaMoreWrongs = 11,
            hatDeltaLessRights = 12, hatDeltaProportion = 13, hibrida_DQ_TDHF = 14, hibrida_DQO_TDHF = 15;
    
    private Estrategia estrategia;
    private int tipoEstrategia;
    
    private Sesion_2 sesion;
    
    public int getDebuggerMode()
    {
        return modoDepuracion;
    }
    
    /**
     * Returned in the order whole-tree flag, class, method, matching the parameters of
     * setDebugScope.
     */
    public Object[] getDebugScope()
    {
        Object[] scope = new Object[3];
        scope[0] = arbolDeEjecucion.getDepurarTodoElArbol();
        scope[1] = arbolDeEjecucion.getClaseADepurar();
        scope[2] = arbolDeEjecucion.getMetodoADepurar();
        return scope;
    }
    
    public void setDebugScope(boolean depurarTodoElArbol, String claseADepurar, String metodoADepurar)
    {
        arbolDeEjecucion.setDepurarTodoElArbol(depurarTodoElArbol);
        arbolDeEjecucion.setClaseADepurar(claseADepurar);
        arbolDeEjecucion.setMetodoADepurar(metodoADepurar);
    }
    
    public boolean getActivadoTreeCompression()
    {
        return arbolDeEjecucion.getActivadoTreeCompression();
    }
    
    public void setActivarTreeCompression(boolean activarTreeCompression)
    {
        arbolDeEjecucion.setActivarTreeCompression(activarTreeCompression);
    }
    
    public boolean getActivadoColapso()
    {
        return arbolDeEjecucion.getActivadoColapso();
    }
    
    public boolean getActivadoProyeccion()
    {
        return arbolDeEjecucion.getActivadoProyeccion();
    }
    
    public int getCambiosColapso()
    {
        return arbolDeEjecucion.getCambiosColapso();
    }
    
    public int getCambiosProyeccion()
    {
        return arbolDeEjecucion.getCambiosProyeccion();
    }
    
    public int getLastOpenedFilesVisibles()
    {
        return numUltimosArchivosAbiertosVisibles;
    }
    
    public String getOriginalRoute()
    {
        return rutaOriginal;
    }
    
    /**
     * Only assigns when the mode differs; no other work follows a change.
     */
    public void setDebuggerMode(int modo)
    {
        if(this.modoDepuracion != modo)
        {
            this.modoDepuracion = modo;
        }
    }
    
    //Formato: "<activar> <cambios>"
    public void setActivarColapso(String activarColapso)
    {
        StringTokenizer st = new StringTokenizer(activarColapso, " ");
        // Boolean.parseBoolean gives true only for "true" in any letter case; anything else, "yes"
        // included, is false.
        boolean activar = Boolean.parseBoolean(st.nextToken());
        // A missing second token throws NoSuchElementException and a non-number throws
        // NumberFormatException; both propagate, so within uploadConfiguration they end the
        // reading. "false 0" yields false and 0.
        int cambios = Integer.parseInt(st.nextToken());
        
        arbolDeEjecucion.setActivarColapso(activar);
        arbolDeEjecucion.setCambiosColapso(cambios);
    }
    
    //Formato: "<activar> <cambios>"
    public void setActivarProyeccion(String activarProyeccion)
    {
        // Same "<activar> <cambios>" format and failure cases as setActivarColapso.
        StringTokenizer st = new StringTokenizer(activarProyeccion, " ");
        boolean activar = Boolean.parseBoolean(st.nextToken());
        int cambios = Integer.parseInt(st.nextToken());
        
        arbolDeEjecucion.setActivarProyeccion(activar);
        arbolDeEjecucion.setCambiosProyeccion(cambios);
    }
    
    public void setCambiosColapso(int cambiosColapso)
    {
        arbolDeEjecucion.setCambiosColapso(cambiosColapso);
    }
    
    public void setCambiosProyeccion(int cambiosProyeccion)
    {
        arbolDeEjecucion.setCambiosProyeccion(cambiosProyeccion);
    }
    
    public void setLastOpenedFilesVisibles(int lastOpenedFilesVisibles)
    {
        numUltimosArchivosAbiertosVisibles = lastOpenedFilesVisibles;
    }
    
    public boolean isModifiedTree()
    {
        return arbolDeEjecucion.getArbolModificado();
    }
    
    /**
     * Reads ./config.cfg, relative to the working directory, and applies each line; if the file is
     * missing it is first written with default values.
     */
    public void uploadConfiguration()
    {
        File archivo = new File("./config.cfg");
        FileReader fr = null;
        
        //Si no existe se crea con los valores por defecto
        if(!archivo.exists())
        {
            try
            {
                // The defaults written here have no "Activar tree compression" line, so that
                // setting keeps whatever value the tree already has.
                archivo.createNewFile();
                PrintWriter pw = new PrintWriter(new FileWriter("./config.cfg"));
                pw.println("Profundidad nodos logica:5");
                pw.println("Profundidad nodos presentacion:3");
                pw.println("Ultimos archivos abiertos visibles:5");
                pw.println("Activar colapso:false 0");
                pw.println("Activar proyeccion:false 0");
                // Written last, so on load the language switch and the refresh of every registered
                // form happen after the other settings.
                pw.println("Idioma:Castellano");
                pw.close();
            }
            
            catch(Exception e)
            {
                System.out.println("Logica.Interfaz.Interfaz -> uploadConfiguration -> Exception");
            }
        }
        
        try
        {
            fr = new FileReader(archivo);
            BufferedReader br = new BufferedReader(fr);
            String linea;
            
            // Reading stops at end of file or at the first empty line; any exception from a line
            // ends the whole loop, so later lines are skipped.
            while((linea = br.readLine()) != null && !linea.equals(""))
                treatLineConfiguration(linea);
        }
        
        catch(Exception e)
        {
            System.out.println(e);
            System.out.println("Logica.Interfaz.Interfaz -> uploadConfiguration -> Exception");
        }
        
        finally
        {
            try
            {
                // fr stays null when opening the file failed, so there is nothing to close.
                if(fr != null)
                    fr.close();
            }
            
            catch(Exception e)
            {
                System.out.println(e);
                System.out.println("Logica.Interfaz.Interfaz -> uploadConfiguration -> Exception");
            }
        }
    }
    
    //Cada linea tiene el formato "ajuste:valor"
    private void treatLineConfiguration(String linea)
    {
        // Only the first two ":" pieces are read: "Idioma:Castellano" gives key "Idioma" and value
        // "Castellano". A value holding ":" is cut at it, and a line with no ":" throws
        // NoSuchElementException.
        StringTokenizer st = new StringTokenizer(linea, ":");
        String ajuste = st.nextToken();
        String valor = st.nextToken();
        
        // The two cache depths set static defaults on the cache classes directly, unlike
        // setNodeCacheDepth and setLogicNodeCacheDepth, which queue a task.
        if(ajuste.equals("Profundidad nodos presentacion"))
            CachePresentacion.distanciaPredeterminada = Integer.parseInt(valor);
        
        else if(ajuste.equals("Profundidad nodos logica"))
            CacheLogica.distanciaPredeterminada = Integer.parseInt(valor);
        
        else if(ajuste.equals("Ultimos archivos abiertos visibles"))
            setLastOpenedFilesVisibles(Integer.parseInt(valor));
        
        else if(ajuste.equals("Activar tree compression"))
            setActivarTreeCompression(Boolean.parseBoolean(valor));
        
        else if(ajuste.equals("Activar colapso"))
            setActivarColapso(valor);
        
        else if(ajuste.equals("Activar proyeccion"))
            setActivarProyeccion(valor);
        
        else if(ajuste.equals("Idioma"))
            cargarIdioma(valor);
    }
    
    /**
     * The strategy object is built before the code is stored, so if building it throws,
     * tipoEstrategia keeps its old value.
     */
    public void setStrategyType(int strategy)
    {
        setStrategy(Estrategia.obtenerEstrategia(this, arbolDeEjecucion, strategy));
        tipoEstrategia = strategy;
    }

    private void setStrategy(Estrategia strategy)
    {
        estrategia = strategy;
    }
    
    /**
     * With noStrategy a strategy is chosen afresh on every call and replaces the stored one; any
     * other code returns the object built by setStrategyType.
     */
    private Estrategia getStrategy()
    {
        if(getStrategyType() == noStrategy)
            estrategia = Estrategia.seleccionarEstrategiaParaNoStrategy(this, arbolDeEjecucion);
        
        return estrategia;
    }
    
    public int getStrategyType()
    {
        return tipoEstrategia;
    }
    
    /**
     * Passes the result from the session object straight back to the caller.
     */
    public boolean loadSession(String direction)
    {
        return sesion.cargarSesion(direction);
    }
    
    public void saveSession(String direction)
    {
        sesion.guardarSesion(direction);
    }
}
