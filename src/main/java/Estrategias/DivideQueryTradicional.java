package Estrategias;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;

import Interfaz.Interfaz_2;

import java.util.ArrayList;

/**
 * Propia del articulo de "Generalized Algorithmic Debugging and Testing" donde
 * la manera de acercarse al top-down se mueve sin distinguir caminos, es decir
 * si el de abajo tiene mayor peso, no importa el de abajo para tomarlo o el
 * "nodo a analizar" sea bueno (Incluyendo el error en el camino).
 */
public abstract class DivideQueryTradicional extends DivideQuery{
    
    protected DivideQueryTradicional(Interfaz_2 interfaz, ArbolDeEjecucion arbolDeEjecucion){
        super(interfaz, arbolDeEjecucion);
    }
    
    @Override
    protected void siguienteNodo(){
        // cantidad is the weight of the whole search area, and mitad is the target.
        double cantidad = calculateCountNotDebugged();
        double mitad = (cantidad) / 2;
        // MAX_VALUE means no candidate has been chosen yet.
        double mejorDiferencia = Double.MAX_VALUE,
                pesoNodo; //Peso del nodo que se esta analizando actualmente
        int numHijoAVisitar = 0, estado, estadoHijo, numHijos, indiceHijo;

        // One entry per level descended, holding the index of the parent's next child.
        ArrayList<Integer> bifurcaciones = new ArrayList<Integer>(); //Guarda que hijo se estaba visitando para cuando vuelve al padre continue con el mismo hijo

        while (true){
            pesoNodo = calculateCountNotDebugged();
            estado = arbolDeEjecucion.getNodeShortCutState();

            //Es la condición de parada del algoritmo, si es true, el siguiente nodo es el más óptimo (faltando error en el camino por inspeccionar)
            //En caso de esto ser false, se sigue buscando en los hijos
            if (arbolDeEjecucion.isNodeShortCutCompleted() && estado != ArbolDeEjecucion.WRONG_NODE && (pesoNodo <= mitad || getCountNotDebugged() == 0)){
                // Only state 0 nodes at or under half are candidates at a stop point.
                if (estado == ArbolDeEjecucion.NORMAL_NODE && mitad >= pesoNodo){
                    double diferenciaActual = funcionDeAcercamiento(mitad, pesoNodo);
                    
                    if (funcionDeDecision(diferenciaActual, mejorDiferencia)){
                        mejorDiferencia = diferenciaActual;
                        numeroSiguienteNodo = arbolDeEjecucion.getNodeShortCutNodeNumber();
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
                
                // A bad child becomes the new area. The best distance and the chosen node are
                // reset before hayError.
                cantidad = calculateCountNotDebugged();
                mitad = (cantidad) / 2;
                mejorDiferencia = Double.MAX_VALUE;
                numeroSiguienteNodo = -1;
                
                hayError();

                break;
            }
            
            //Encontrado un estado bad en uno de sus hijos, ahora busca en sus padres
            //hasta llegar al padre sin hijos en estado bad
            if (estadoHijo == ArbolDeEjecucion.WRONG_NODE){
                // The walk restarts from the first wrong parent.
                moveNodeShortCutToFirstWrongParent();
                
                continue;
            }

            //Vuelve al padre
            moveNodeShortCutToParent();

            //Buscar el mejor peso que tengan los nodos, calculando el peso nuevo y buscar en los hijos lo que falta por buscar
            //En caso de que el número de nodos sea el número de hijos (Significa que ya recorrio todos) deja ese nodo visitado
            if(numHijos != 0 && numHijos != numHijoAVisitar){
                //En la primera visita al nodo, miro cual es su peso
                if (numHijoAVisitar == 0 && estado == ArbolDeEjecucion.NORMAL_NODE && arbolDeEjecucion.isNodeShortCutCompleted()){
                    double diferenciaActual = funcionDeAcercamiento(mitad, pesoNodo);
                    
                    if (funcionDeDecision(diferenciaActual, mejorDiferencia)){
                        mejorDiferencia = diferenciaActual;
                        numeroSiguienteNodo = arbolDeEjecucion.getNodeShortCutNodeNumber();
                    }
                }

                //Se mueve al hijo y guarda por cual hijo se movio
                moveNodeShortCutToChildren(numHijoAVisitar);
                // The index is stored plus one, so the walk resumes at the next child.
                bifurcaciones.add(numHijoAVisitar + 1);
                numHijoAVisitar = 0;

                continue;
            }
            else if (numHijos == 0 && estado == ArbolDeEjecucion.NORMAL_NODE && arbolDeEjecucion.isNodeShortCutCompleted()){
                double diferenciaActual = funcionDeAcercamiento(mitad, pesoNodo);
                
                if (funcionDeDecision(diferenciaActual, mejorDiferencia)){
                    mejorDiferencia = diferenciaActual;
                    numeroSiguienteNodo = arbolDeEjecucion.getNodeShortCutNodeNumber();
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
    
    protected double funcionDeAcercamiento(double mitad, double numeroNodosSinDepurarActual){
        // For example, with half 5, weights 3 and 7 are both at distance 2.
        return Math.abs(mitad - numeroNodosSinDepurarActual);
    }
    
    protected boolean funcionDeDecision(double diferenciaActual, double mejorDiferencia){
        // With <=, a later node at equal distance replaces the earlier one.
        if (diferenciaActual <= mejorDiferencia){
            return true;
        }
        
        return false;
    }
    
}
