package Estrategias;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;

import Interfaz.Interfaz_2;

import java.util.ArrayList;

/**
 * Propia del articulo de "Shortening of algorithmic debugging sessions",
 * donde la manera de acercarse a top-down varía según más caminos, es decir
 * otros que no debían ser tenidos en cuenta vuelven al destino y otros que
 * no eran tenidos en cuenta se recorren si no hay destino.
 * Si al principio no se dirigio muy bien, al final va más lento ya que no
 * toma como destino su padre para buscar, sino que vuelve hasta el primer
 * padre que lo diga correcto, siendo así iterativo.
 */
public abstract class DivideQueryGeneral extends DivideQuery{
    
    protected DivideQueryGeneral(Interfaz_2 interfaz, ArbolDeEjecucion arbolDeEjecucion){
        super(interfaz, arbolDeEjecucion);
    }
    
    @Override
    protected void siguienteNodo(){
        // cantidad is the weight of the current search area, and mitad is the target that
        // candidate nodes are measured against.
        double cantidad = calculateCountNotDebugged();
        double mitad = cantidad / 2;
        // Double.MIN_VALUE is the smallest positive double. Here it is only a marker, compared by
        // equality, meaning no candidate has been chosen yet.
        double pesoIndividualSiguienteNodo = 0, gSiguienteNodo = Double.MIN_VALUE, //Double.MIN_VALUE indica que aun no hay siguiente nodo elegido
                        pesoIndividualPosibleSiguienteNodo = 0, gPosibleSiguienteNodo = 0;
        int numHijoAVisitar = 0, estado, estadoHijo, numHijos, indiceHijo;
        double pesoNodo; //Peso del nodo que se esta analizando actualmente

        // A stack with one entry per level descended. Each entry is the index of the parent's next
        // child to visit.
        ArrayList<Integer> bifurcaciones = new ArrayList<Integer>(); //Guarda que hijo se estaba visitando para cuando vuelve al padre continue con el mismo hijo

        // The walk ends only when the shortcut cannot move to a parent any more.
        while (true){
            pesoNodo = calculateCountNotDebugged();
            estado = arbolDeEjecucion.getNodeShortCutState();

            //Es la condición de parada del algoritmo, si es true, el siguiente nodo es el más óptimo (faltando error en el camino por inspeccionar)
            //En caso de esto ser false, se sigue buscando en los hijos
            if (arbolDeEjecucion.isNodeShortCutCompleted() && estado != ArbolDeEjecucion.WRONG_NODE && (pesoNodo <= mitad || getCountNotDebugged() == 0)){
                // Only nodes in state 0 can be chosen.
                if (estado == ArbolDeEjecucion.NORMAL_NODE && mitad >= pesoNodo){
                    pesoIndividualPosibleSiguienteNodo = getIndividualCountNotDebugged();
                    // g is the node's weight minus its own value. For example, weight 6 with own
                    // value 1 gives g 5.
                    gPosibleSiguienteNodo = pesoNodo - pesoIndividualPosibleSiguienteNodo;
                    
                    if (gSiguienteNodo == Double.MIN_VALUE || funcionDeAcercamiento(cantidad, gSiguienteNodo, pesoIndividualSiguienteNodo, gPosibleSiguienteNodo, pesoIndividualPosibleSiguienteNodo)){
                        numeroSiguienteNodo = arbolDeEjecucion.getNodeShortCutNodeNumber();
                        gSiguienteNodo = gPosibleSiguienteNodo;
                        pesoIndividualSiguienteNodo = pesoIndividualPosibleSiguienteNodo;
                    }
                }

                if (!moveNodeShortCutToParent()){
                    break;
                }
                
                // Popping restores which child of the parent comes next.
                numHijoAVisitar = bifurcaciones.remove((bifurcaciones.size()-1));

                continue;
            }

            //Si es menor, el el siguiente nodo en cualquier caso, ya sea si llego al número de nodos final definido
            //o si ya no tiene más hijos, ya no sigue buscando más abajo
            estadoHijo = 0;
            numHijos = saveNodeShortCutChilds();

            //Mira si el hijo se encuentra en estado bad
            for(indiceHijo = 0; indiceHijo < numHijos; indiceHijo++){
                moveNodeShortCutToChildren(indiceHijo);
                
                estadoHijo = arbolDeEjecucion.getNodeShortCutState();
                
                if (estadoHijo != ArbolDeEjecucion.WRONG_NODE){
                    continue;
                }
                
                // A bad child becomes the new search area. The half, the best g and the chosen
                // node are reset before hayError.
                cantidad = calculateCountNotDebugged();
                mitad = cantidad / 2;
                gSiguienteNodo = Double.MIN_VALUE;
                numeroSiguienteNodo = -1;
                
                hayError();

                break;
            }
            
            //Encontrado un estado bad en uno de sus hijos, ahora busca en sus padres
            //hasta llegar al padre sin hijos en estado bad
            if (estadoHijo == ArbolDeEjecucion.WRONG_NODE){
                // The walk restarts from the first wrong parent instead of continuing below.
                moveNodeShortCutToFirstWrongParent();
                
                continue;
            }

            //Vuelve al padre
            moveNodeShortCutToParent();

            //Buscar el mejor peso que tengan los nodos, calculando el peso nuevo y buscar en los hijos lo que falta por buscar
            //En caso de que el número de nodos sea el número de hijos (Significa que ya recorrio todos) deja ese nodo visitado
            if(numHijos != 0 && numHijos != numHijoAVisitar){
                //En la primera visita al nodo, miro cual es su peso
                if (numHijoAVisitar == 0 && estado == ArbolDeEjecucion.NORMAL_NODE){
                    pesoIndividualPosibleSiguienteNodo = getIndividualCountNotDebugged();
                    gPosibleSiguienteNodo = pesoNodo - pesoIndividualPosibleSiguienteNodo;
                    
                    if (gSiguienteNodo == Double.MIN_VALUE || funcionDeAcercamiento(cantidad, gSiguienteNodo, pesoIndividualSiguienteNodo, gPosibleSiguienteNodo, pesoIndividualPosibleSiguienteNodo)){
                        numeroSiguienteNodo = arbolDeEjecucion.getNodeShortCutNodeNumber();
                        gSiguienteNodo = gPosibleSiguienteNodo;
                        pesoIndividualSiguienteNodo = pesoIndividualPosibleSiguienteNodo;
                    }
                }

                //Se mueve al hijo y guarda por cual hijo se movio
                moveNodeShortCutToChildren(numHijoAVisitar);
                // The index is stored plus one, so the next child is taken when the walk comes
                // back.
                bifurcaciones.add(numHijoAVisitar + 1);
                numHijoAVisitar = 0;

                continue;
            }
            else if (numHijos == 0 && estado == ArbolDeEjecucion.NORMAL_NODE){
                pesoIndividualPosibleSiguienteNodo = getIndividualCountNotDebugged();
                gPosibleSiguienteNodo = pesoNodo - pesoIndividualPosibleSiguienteNodo;
                
                if (gSiguienteNodo == Double.MIN_VALUE || funcionDeAcercamiento(cantidad, gSiguienteNodo, pesoIndividualSiguienteNodo, gPosibleSiguienteNodo, pesoIndividualPosibleSiguienteNodo)){
                    numeroSiguienteNodo = arbolDeEjecucion.getNodeShortCutNodeNumber();
                    gSiguienteNodo = gPosibleSiguienteNodo;
                    pesoIndividualSiguienteNodo = pesoIndividualPosibleSiguienteNodo;
                }
            }

            if (!moveNodeShortCutToParent()){
                break;
            }
            
            numHijoAVisitar = bifurcaciones.remove((bifurcaciones.size()-1));
        }
    }

    @Override
    protected abstract double getCountNotDebugged();
    
    @Override
    protected abstract double getIndividualCountNotDebugged();
    
    /**
     * Returns true when the new candidate should replace the previous one.
     */
    protected boolean funcionDeAcercamiento(double pesoAreaDeBusqueda, double gNodoAnterior, double pesoIndividualNodoAnterior, double gNodoNuevo, double pesoIndividualNodoNuevo){
        //En caso de que el anterior y el nuevo tengan la misma g, se mira cual tiene menor cantidad
        if (gNodoAnterior == gNodoNuevo){
            if (pesoIndividualNodoNuevo < pesoIndividualNodoAnterior){
                return true;
            }
            
            return false;
        }
        double pesoNodoAnterior = gNodoAnterior + pesoIndividualNodoAnterior;
        double pesoNodoNuevo = gNodoNuevo + pesoIndividualNodoNuevo;
        
        //Los dos no comparten el mismo g, entonces cual se acerque más al área de búsqueda
        if (gNodoAnterior > gNodoNuevo){
            // For example, previous g 6 with own value 1 (weight 7) and new g 2 with own value 1
            // (weight 3) give d = 1.5 and a threshold of 7*1.5 + 3*(-0.5) = 9. The new node wins
            // if the area weighs under 9.
            double d = gNodoAnterior / (gNodoAnterior - gNodoNuevo);
            if (pesoAreaDeBusqueda < (pesoNodoAnterior * d) + (pesoNodoNuevo * (1 - d))){
                return true;
            }
            
            return false;
        }
        else{
            // This mirrors the branch above with the roles swapped, and the new node wins on an
            // area at or above the threshold.
            double d = gNodoNuevo / (gNodoNuevo - gNodoAnterior);
            if (pesoAreaDeBusqueda >= (pesoNodoNuevo * d) + (pesoNodoAnterior * (1 - d))){
                return true;
            }
            
            return false;
        }
    }
    
}
