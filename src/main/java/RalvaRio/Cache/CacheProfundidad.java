/*
 * Serves as the base for caches that show the execution tree only down to distancia levels below a
 * top node, nodoCache. Child counts seen through the window are the real counts except on its last
 * level, where they become zero, so window leaves include cut-off nodes. Several methods walk the
 * window depth-first with the shared tree cursor, keeping a list of next-child indices per level;
 * most save and restore the cursor, while getNodesCountUsingCache leaves it on the window top.
 * Subclasses decide how parents, children and membership are judged and how the window moves.
 */
package RalvaRio.Cache;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;
import RalvaRio.Nodes.Node;

import java.util.ArrayList;

public abstract class CacheProfundidad extends Cache {

    /**
     * Default level count; the constructor raises values below 2 to 2.
     */
    public static int distanciaPredeterminada = 3;

    /**
     * Number of levels shown, top included; a node at level distancia - 1 shows no children.
     */
    protected int distancia;

    public CacheProfundidad(ArbolDeEjecucion arbolDeEjecucion){
        this(arbolDeEjecucion,distanciaPredeterminada);
    }
    public CacheProfundidad(ArbolDeEjecucion arbolDeEjecucion, int distancia){
        super(arbolDeEjecucion);
        if(distancia < 2 ){
            this.distancia = 2;
        }
        else{
            this.distancia = distancia;
        }

    }

    public int getDistancia(){
        return distancia;
    }

    public int getNodeTopDepthUsingCache(long numNode){
        // Levels between the given node and the window top, taken from their profundidadSuperior
        // values; the result is negative when the node lies above the top. The node is looked up
        // in the whole tree.
        Node nodoCacheShortCut = arbolDeEjecucion.buscarNodo(numNode);
        return nodoCacheShortCut.getProfundidadSuperior() - nodoCache.getProfundidadSuperior();
    }

    public long getNodeCacheNodeNumber(){
        return nodoCache.getNumeroNodo();
    }

    public int getNodesCountUsingCache() {
        if(distancia > 0) {
            return getNumeroNodosUsingCache();
        }
        return 0;
    }

    /**
     * Counts each window node once, when the walk leaves it: a leaf at once, an inner node after
     * its last child. For example, with a top that has two leaf children, child 0 gives 1, child 1
     * gives 2, and the top gives 3. The cursor ends on the window top.
     */
    private int getNumeroNodosUsingCache(){
        int numeroDeHijos;
        int numHijoAVisitar=0;
        int numeroDeNodos = 0;
        ArrayList<Integer> bifurcaciones = new ArrayList<>();

        setNodeShortCutFromNodeCache();
        while( true ){
            numeroDeHijos = getNodeShortCutChildCountUsingCache();
            if(numeroDeHijos!=0 && numHijoAVisitar!=numeroDeHijos){
                arbolDeEjecucion.moveNodeShortCutToChildren(numHijoAVisitar);
                // Remember which child to try next when the walk comes back up to this level.
                bifurcaciones.add(numHijoAVisitar+1);
                numHijoAVisitar = 0;
            }
            else{
                numeroDeNodos++;

                if( isNodeShortCutCacheNode() ){
                    break;
                }
                else{
                    arbolDeEjecucion.moveNodeShortCutToParent();
                    numHijoAVisitar = bifurcaciones.remove(bifurcaciones.size()-1);
                }
            }
        }
        return numeroDeNodos;
    }

    protected long obtenerNuevoNodoCache(long numNodo){
        // The cursor is saved, and the chosen number is read before the cursor is restored.
        arbolDeEjecucion.pushNodeShortCutToStack();

        //obtener nuevo nodo cache
        if(arbolDeEjecucion.hasNodeUsingCache(this,numNodo)){
            arbolDeEjecucion.setNodeShortCut(numNodo);
        }
        else{
            arbolDeEjecucion.setNodeShortCut(arbolDeEjecucion.buscarNodo(numNodo));
        }

        if(distancia > 1) {
            while (arbolDeEjecucion.getNodeShortCutNodeNumber() != arbolDeEjecucion.getRootNodeNumber()) {
                // Stop at the first node whose depth in the enclosing cache is at least distancia;
                // otherwise climb, stopping at the root at most.
                if (getNodeShortCutDepthUsingFatherCache() >= distancia) {
                    break;
                }

                if (arbolDeEjecucion.hasNodeShortCutParent()) {
                    arbolDeEjecucion.moveNodeShortCutToParent();
                } else {
                    // With no linked parent, the father is fetched by number through a tree
                    // search.
                    arbolDeEjecucion.setNodeShortCut(arbolDeEjecucion.buscarNodo(arbolDeEjecucion.getNodeShortCutFatherNumber()));
                }
            }
        }
        long numNuevoNodo = arbolDeEjecucion.getNodeShortCutNodeNumber();

        arbolDeEjecucion.popNodeShortCutFromStack();
        return numNuevoNodo;
    }

    /**
     * False for a node outside the previous window; otherwise true when that window shows it no
     * children.
     */
    public boolean isHojaUsingPrevCache(long numNodo) {
        boolean esHoja = false;
        arbolDeEjecucion.pushNodeShortCutToStack();

        if (arbolDeEjecucion.hasNodeUsingPrevCache(this,numNodo)) {
            arbolDeEjecucion.setNodeShortCut(numNodo);
            esHoja = getNodeShortCutChildCountUsingPrevCache() == 0;
        }

        arbolDeEjecucion.popNodeShortCutFromStack();
        return esHoja;
    }

    /**
     * A node on the window's last level counts as a leaf even when it has real children.
     */
    public boolean isHojaUsingCache(long numNodo){
        boolean esHoja = false;

        arbolDeEjecucion.pushNodeShortCutToStack();
        if (arbolDeEjecucion.hasNodeUsingCache(this,numNodo)) {
            arbolDeEjecucion.setNodeShortCut(numNodo);
            esHoja = getNodeShortCutChildCountUsingCache() == 0;
        }

        arbolDeEjecucion.popNodeShortCutFromStack();
        return esHoja;
    }

    protected abstract boolean hasNodeShortCutRealParentUsingCache();

    protected abstract boolean hasNodeShortCutRealChildsUsingCache(int numHijos);

    protected abstract boolean hasNodeUsingFatherCache(long numNodo);

    public abstract void cambiarCache(long numNodo);


    public int getNodeShortCutChildCountUsingPrevCache(){
        if(distancia > 0 ){
            // Same level rule as getNodeShortCutChildCountUsingCache, but measured from the
            // previous window top.
            if(distanciaEntreNodosPrev() + 1 < distancia){
                return arbolDeEjecucion.getNodeShortCutChildCount();
            }
            else{
                return 0;
            }
        }
        return arbolDeEjecucion.getNodeShortCutChildCount();
    }

    @Override
    public int getNodeShortCutChildCountUsingCache(){
        if(distancia > 0 ){
            // For example, with distancia 3, levels 0 and 1 return the real count and level 2
            // returns 0. A non-positive distancia returns the real count at every level.
            if(distanciaEntreNodos()+1 < distancia){
                return arbolDeEjecucion.getNodeShortCutChildCount();
            }
            else{
                return 0;
            }
        }
        return arbolDeEjecucion.getNodeShortCutChildCount();
    }

    protected int distanciaEntreNodosPrev() {
        Node abuelo = getPrevNodeCache();
        // Level of the cursor below the previous window top, from profundidadSuperior; 0 on that
        // top itself.
        return arbolDeEjecucion.getNodeShortCutTopDepth() - abuelo.getProfundidadSuperior();
    }

    protected int distanciaEntreNodos() {
        Node abuelo = getNodeCache();
        return arbolDeEjecucion.getNodeShortCutTopDepth() - abuelo.getProfundidadSuperior();
    }

    /**
     * Counts parent steps from nieto up to abuelo, compared by reference, giving 0 when they are
     * the same node. The result is -1 when nieto is null or abuelo is not among its ancestors.
     */
    protected int distanciaEntreNodos(Node abuelo, Node nieto){
        int contador = 0;
        Node nodeShortCut = nieto;
        while( nodeShortCut != null
                && nodeShortCut != abuelo
                && nodeShortCut.getPadre() != null){

            nodeShortCut = nodeShortCut.getPadre();
            contador++;
        }

        if(nodeShortCut != abuelo){
            contador = -1;
        }
        return contador;
    }


    /**
     * Returns the level of numNodo below the window top by walking the window depth-first, or -1
     * once the walk returns to the top without finding it. The local distancia tracks the walk's
     * level and hides the field.
     */
    public int profundidadEnLaCache(long numNodo){
        //opt: Mejorar algoritmo

        int distancia = 0;

        int numeroDeHijos;
        int numHijoAVisitar=0;
        ArrayList<Integer> bifurcaciones = new ArrayList<>();

        arbolDeEjecucion.pushNodeShortCutToStack();
        setNodeShortCutFromNodeCache();
        while( true ){
            numeroDeHijos = getNodeShortCutChildCountUsingCache();
            if(numeroDeHijos!=0 && numHijoAVisitar!=numeroDeHijos){
                // An inner node is checked only on its first arrival, so it is not matched again
                // when the walk climbs back to it.
                if(numHijoAVisitar == 0 && arbolDeEjecucion.getNodeShortCutNodeNumber() == numNodo){
                    //retornar distancia
                    arbolDeEjecucion.popNodeShortCutFromStack();
                    return distancia;
                }
                distancia++;

                arbolDeEjecucion.moveNodeShortCutToChildren(numHijoAVisitar);
                bifurcaciones.add(numHijoAVisitar+1);
                numHijoAVisitar = 0;
            }
            else{
                // Leaves are checked when reached; the top itself gives 0 whether or not it is a
                // leaf.
                if(numeroDeHijos == 0 && arbolDeEjecucion.getNodeShortCut().getNumeroNodo() == numNodo){
                    //retornar distancia
                    arbolDeEjecucion.popNodeShortCutFromStack();
                    return distancia;
                }

                if( isNodeShortCutCacheNode() ){
                    //retornar -1
                    arbolDeEjecucion.popNodeShortCutFromStack();
                    return -1;
                }
                else{
                    // Climbing undoes one descent.
                    distancia--;

                    arbolDeEjecucion.moveNodeShortCutToParent();
                    numHijoAVisitar = bifurcaciones.remove(bifurcaciones.size()-1);
                }
            }
        }
    }
}
