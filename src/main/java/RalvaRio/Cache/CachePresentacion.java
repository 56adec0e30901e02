/*
 * Keeps a presentation window of distancia levels below nodoCache over the execution tree, nested
 * inside a larger logic window, cacheLogica, that must contain it. Many steps move the tree's
 * shared node cursor, so helpers save it with pushNodeShortCutToStack and restore it with
 * popNodeShortCutFromStack around the move. When a requested node lies outside the window, or its
 * children are hidden by the last level, cambiarCache either reloads the logic window through
 * Persistencia_2 or picks a new window top, then queues a CambiarCache task on the main GUI. It
 * also holds the currently selected node.
 */
package RalvaRio.Cache;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;
import RalvaRio.Nodes.Node;

import Interfaz.Trabajador;

import MainGUI.MainGUI_2;

import Persistencia.Persistencia_2;

import java.util.ArrayList;

public class CachePresentacion extends CacheProfundidad {

    /**
     * Used when no distancia is given; the base constructor still raises anything below 2 to 2.
     */
    public static int distanciaPredeterminada = 3;

    /**
     * Enclosing window: this window's levels must stay within its distancia, and new window tops
     * are measured by their depth in it.
     */
    protected CacheLogica cacheLogica;
    protected Node selectedNode;

    public CachePresentacion(ArbolDeEjecucion arbolDeEjecucion, CacheLogica cacheLogica){
        this(arbolDeEjecucion,distanciaPredeterminada,cacheLogica);
    }
    public CachePresentacion(ArbolDeEjecucion arbolDeEjecucion, int distancia, CacheLogica cacheLogica){
        super(arbolDeEjecucion,distancia);
        this.cacheLogica = cacheLogica;
        // The window starts with the tree root as its top.
        this.nodoCache = this.arbolDeEjecucion.getRoot();
    }

    @Override
    public int getNodeShortCutDepthUsingFatherCache(){
        // Depth of the cursor node as the logic window reports it; obtenerNuevoNodoCache climbs
        // until this reaches distancia.
        return cacheLogica.getNodeDepth(arbolDeEjecucion.getNodeShortCutNodeNumber());
    }

    /**
     * Requires a selected node; check isSelectedNodeNull first.
     */
    public String getSelectedNodeHeader() {
        return selectedNode.getSignatura();
    }


    public void setDistancia(int distancia){
        //asesgurarse que cabe en la cache logica
        asegurarDistancia(distancia,cacheLogica.getDistancia());

        this.distancia = distancia;
        // Re-point the cursor at the window top after the resize.
        setNodeShortCutFromNodeCache();
    }

    public void asegurarDistancia(int distancia,int distanciaLogica){

        long numNodo = nodoCache.getNumeroNodo();
        // Offset of the window top below the logic window's top; a negative value means the top
        // sits above it.
        long proximaDistancia = cacheLogica.getNodeTopDepthUsingCache(numNodo);
        // Step down through the first child until the top is inside the logic window, counting up
        // to offset 0.
        while(proximaDistancia < 0){
            setNodeCache(nodoCache.getHijo(0));
            proximaDistancia++;
        }

        // Climb until the window fits. For example, with offset 2, distancia 3 and logic 4, 5 > 4
        // moves up once to offset 1, and 1 + 3 = 4 stops. The offset falls even at the root, so
        // the loop always ends.
        while( proximaDistancia + distancia > distanciaLogica){

            if (nodoCache.getPadre() != null){
                setNodeCache(nodoCache.getPadre());
            }
            proximaDistancia--;
        }
    }

    public void setNodeShortCutFromSelected(){
        arbolDeEjecucion.setNodeShortCut(selectedNode);
    }

    public boolean hasNodeShortCutChilds(){
        return arbolDeEjecucion.hasNodeShortCutChilds();
    }

    @Override
    protected boolean hasNodeShortCutRealParentUsingCache(){
        // Inside the window, every node except the top has its parent shown.
        return !isNodeShortCutCacheNode();
    }

    @Override
    protected boolean hasNodeShortCutRealChildsUsingCache(int numHijos) {
        // The cursor is on the window's last level, so its children are hidden and only a request
        // for zero children holds.
        if (distanciaEntreNodos() == distancia - 1){
            if (numHijos == 0){
                return true;
            }
            return false;
        }
        return arbolDeEjecucion.hasNodeShortCutChilds(numHijos);
    }

    @Override
    protected boolean hasNodeUsingFatherCache(long numNodo){
        return arbolDeEjecucion.hasNodeUsingCache(cacheLogica,numNodo);
    }

    /**
     * The window also moves when the node sits on its last level with children of its own, which
     * that level hides.
     */
    @Override
    public void cambiarCache(long numNodo) {
        if(!arbolDeEjecucion.hasNodeUsingCache(this,numNodo) || !muestraSusHijos(numNodo)){

            // Borrow the cursor to read the node's father number, which becomes the node to work
            // from; at the root the node itself is kept.
            arbolDeEjecucion.pushNodeShortCutToStack();
            arbolDeEjecucion.setNodeShortCut(numNodo);

            //obtener numero de nodo correspondiente al padre del quiere buscarse para clciar en borrar
            if(!arbolDeEjecucion.isNodeShortCutRoot())
                numNodo = arbolDeEjecucion.getNodeShortCutFatherNumber();
            arbolDeEjecucion.popNodeShortCutFromStack();

            // If the window would reach past the logic window, the logic window is reloaded around
            // the node, with a database connection open only for that call; otherwise a new top is
            // chosen inside it.
            if (!cabeEnLaLogica(numNodo,distancia)){
                //cargar el nodo en cache logica
                Persistencia_2 persistencia = Persistencia_2.getPersistencia();
                persistencia.connectBBDD();
                cacheLogica.cambiarCache(numNodo);
                persistencia.disconnectBBDD();
            }
            else{
                numNodo = obtenerNuevoNodoCache(numNodo);
            }
            // The queued task carries the father number or new top computed above, not the
            // requested node.
            MainGUI_2.obtenerMainGUI().anyadirTarea(Trabajador.Tarea.CambiarCache,numNodo);
        }
    }

    private boolean muestraSusHijos(long numNodo){
        arbolDeEjecucion.pushNodeShortCutToStack();
        arbolDeEjecucion.setNodeShortCut(numNodo);
        // True when the node shows children here or has none in the tree; false only for a
        // last-level node whose real children are hidden.
        boolean muestra = getNodeShortCutChildCountUsingCache() > 0 || arbolDeEjecucion.getNodeShortCutChildCount() == 0;
        arbolDeEjecucion.popNodeShortCutFromStack();
        return muestra;
    }

    public void remplazarCache(long numNodo){
        // Prune the old window before moving its top; the new top Node is found through the logic
        // window.
        borrarCache();
        numNodo = obtenerNuevoNodoCache(numNodo);
        nodoCache = arbolDeEjecucion.buscarNodoUsingCache(cacheLogica,numNodo);
        setNodeShortCutFromNodeCache();
    }

    /**
     * Walks every window node depth-first from the top, with bifurcaciones holding the child index
     * to resume at each level. It strips each node's information once: inner nodes on first
     * descent and leaves when reached, but only while cacheLogica.hasNodeShortCut() is false. The
     * cursor is restored afterwards.
     */
    private void borrarCache(){

        arbolDeEjecucion.pushNodeShortCutToStack();

        setNodeShortCutFromNodeCache();
        int numeroDeHijos;
        int numHijoAVisitar=0;
        ArrayList<Integer> bifurcaciones = new ArrayList<>();

        while( true ){
            numeroDeHijos = getNodeShortCutChildCountUsingCache();
            if(numeroDeHijos!=0 && numHijoAVisitar!=numeroDeHijos){
                //podar ramas si hay hijos y se va al hijo 0
                if(numHijoAVisitar == 0 && !cacheLogica.hasNodeShortCut()){
                    arbolDeEjecucion.removeNodeShortCutInformation();
                }

                arbolDeEjecucion.moveNodeShortCutToChildren(numHijoAVisitar);
                bifurcaciones.add(numHijoAVisitar+1);
                numHijoAVisitar = 0;
            }
            else{

                if(numeroDeHijos == 0 && !cacheLogica.hasNodeShortCut()) {
                    //podar hoja si no tiene hijos
                    arbolDeEjecucion.removeNodeShortCutInformation();
                }

                if( isNodeShortCutCacheNode() ){

                    break;
                }
                else{
                    arbolDeEjecucion.moveNodeShortCutToParent();
                    numHijoAVisitar = bifurcaciones.remove(bifurcaciones.size()-1);
                }
            }
        }

        arbolDeEjecucion.popNodeShortCutFromStack();

    }

    private boolean cabeEnLaLogica(long numNodo, int distanciaNueva){
        // A value of -1 means the node is not inside the logic window.
        int profundidadEnLaLogica = cacheLogica.profundidadEnLaCache(numNodo);
        // Deepest level the new window would reach, e.g. depth 2 with distancia 3 reaches level 4;
        // the logic window holds levels 0 to distanciaLogica - 1.
        int profundidadNueva = profundidadEnLaLogica + distanciaNueva - 1;
        int distanciaLogica =cacheLogica.getDistancia();

        if (profundidadEnLaLogica < 0){
            return false;
        }
        else{
            // A logic window at least getRootDepth() deep counts as fitting even when the new
            // levels overflow it.
            if (profundidadNueva >= distanciaLogica && distanciaLogica < arbolDeEjecucion.getRootDepth()){
               return false;
            }
        }
        return true;
    }

    public Node getSelectedNode(){
        return selectedNode;
    }
    public long getSelectedNodeNumber(){
        // -1 stands for no selection, matching setSelectedNode, which clears the selection on any
        // value below 0.
        if (selectedNode == null){
            return -1;
        }
        return selectedNode.getNumeroNodo();
    }

    public void setSelectedNode(long selectedNode){

        if (selectedNode > -1) {

            //  se asegura que el nodo seleccionado pertenezca a la cache.
            cambiarCache(selectedNode);

            // The cursor is moved to the node and left there; the Node it points at is what gets
            // stored.
            arbolDeEjecucion.setNodeShortCut(selectedNode);

            this.selectedNode = arbolDeEjecucion.getNodeShortCut();
        }
        else{
            this.selectedNode = null;
        }
    }
    public boolean isSelectedNodeNull(){
        if (selectedNode == null){
            return true;
        }
        return false;
    }
    public boolean isSelectedNodeCompleted(){
        return selectedNode.isCompletado();
    }

}
