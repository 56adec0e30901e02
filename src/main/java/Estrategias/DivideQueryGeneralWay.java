package Estrategias;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;

import Interfaz.Interfaz_2;

/**
 * Propia del articulo de "Shortening of algorithmic debugging sessions" donde
 * la manera de acercarse a top-down varía según más caminos, es decir otros
 * que no eran tenidos en cuenta si es top-down vuelven al destino. Otros que
 * eran tenidos si el destino no se encontraba si no tiene menor peso el siguiente
 * son retomados.
 * Se basa en un único camino, pero se salva de ciertas situaciones donde no se
 * encontraba la mejor manera de acercarse al siguiente nodo (Como se explico
 * anteriormente) y no es iterativo.
 */
public abstract class DivideQueryGeneralWay extends DivideQuery{
    
    protected DivideQueryGeneralWay(Interfaz_2 interfaz, ArbolDeEjecucion arbolDeEjecucion){
        super(interfaz, arbolDeEjecucion);
    }
    
    /**
     * Descends along a single path and does not revisit siblings.
     */
    @Override
    protected void siguienteNodo(){
        int estadoArriba, indiceHijo, numeroHijos, indiceMejorHijo;
        double pesoNodo;
        double cantidad = calculateCountNotDebugged();
        double mitad = (cantidad) / 2;
        double pesoArriba = -1, pesoIndividualArriba = -1, pesoHijoMaximo, pesoIndividualHijoMaximo = 0;
        // bajar controls the do-while. It only becomes false when the heaviest child does not
        // exceed half.
        boolean bajar = true; //Si la continuidad se da por que baja
        
        do{
            estadoArriba = arbolDeEjecucion.getNodeShortCutState();
            numeroHijos = saveNodeShortCutChilds();

            //Ya no tiene más hijos
            if (numeroHijos == 0){
                // At a leaf the method returns, keeping whatever node was chosen last.
                return;
            }

            //Verifica si tiene hijo en un error
            for (indiceHijo = 0; indiceHijo < numeroHijos; indiceHijo++){
                // On a break the shortcut is left on the bad child.
                moveNodeShortCutToChildren(indiceHijo);

                if (arbolDeEjecucion.getNodeShortCutState() == ArbolDeEjecucion.WRONG_NODE){
                    break;
                }
            }

            //Si llego a este punto, es porque ningún hijo está en error
            if (indiceHijo >= numeroHijos){
                indiceMejorHijo = -1;
                pesoHijoMaximo = -1;

                for (indiceHijo = 0; indiceHijo < numeroHijos; indiceHijo++){
                    moveNodeShortCutToChildren(indiceHijo);
                    pesoNodo = getCountNotDebugged();

                    // Strict > keeps the earliest child when weights tie.
                    if (arbolDeEjecucion.getNodeShortCutState() == ArbolDeEjecucion.NORMAL_NODE && pesoNodo > pesoHijoMaximo){
                        indiceMejorHijo = indiceHijo;
                        pesoHijoMaximo = pesoNodo;
                        pesoIndividualHijoMaximo = getIndividualCountNotDebugged();
                    }
                }

                // No child is in state 0, so nothing below can be chosen.
                if (indiceMejorHijo == -1){
                    return;
                }

                //Se baja si el hijo con mayor peso supera la mitad
                bajar = pesoHijoMaximo > mitad;

                if (bajar){
                    moveNodeShortCutToChildren(indiceMejorHijo);

                    if (arbolDeEjecucion.isNodeShortCutCompleted())
                        numeroSiguienteNodo = arbolDeEjecucion.getNodeShortCutNodeNumber();

                    // The node entered is remembered so the final step can compare it with its
                    // heaviest child.
                    pesoArriba = pesoHijoMaximo;
                    pesoIndividualArriba = pesoIndividualHijoMaximo;
                }

                continue;
            }

            //Hay un camino con error, entonces mejor va hasta ese camino
            cantidad = calculateCountNotDebugged();
            mitad = (cantidad) / 2;
            pesoIndividualArriba = pesoArriba = -1;

            numeroSiguienteNodo = -1;

            hayError();
        }while(bajar);

        indiceMejorHijo = -1;
        pesoHijoMaximo = pesoIndividualHijoMaximo = -1;

        //Ve cual de todos los hijos actualmente tiene mayor peso ya que ninguno es el siguiente y no tiene error ninguno de sus hijos
        for (indiceHijo = 0; indiceHijo < numeroHijos; indiceHijo++){
            moveNodeShortCutToChildren(indiceHijo);
            
            pesoNodo = getCountNotDebugged();
            double pesoIndividualNodo = getIndividualCountNotDebugged();
            
            // Children are ranked by weight minus half their own value.
            if (arbolDeEjecucion.getNodeShortCutState() == ArbolDeEjecucion.NORMAL_NODE && ((pesoNodo - (pesoIndividualNodo / 2)) > (pesoHijoMaximo - (pesoIndividualHijoMaximo / 2)))){
                indiceMejorHijo = indiceHijo;
                pesoHijoMaximo = pesoNodo;
                pesoIndividualHijoMaximo = pesoIndividualNodo;
            }
        }

        //En caso de no tener hijos con estado bueno y no ser el, se queda arriba
        if (indiceMejorHijo == -1){
            return;
        }

        //El hijo con mayor peso toma o no el peso del nodo
        if (estadoArriba == ArbolDeEjecucion.WRONG_NODE || funcionDeAcercamiento(cantidad, pesoArriba, pesoIndividualArriba, pesoHijoMaximo, pesoIndividualHijoMaximo)){
            moveNodeShortCutToChildren(indiceMejorHijo);
            if (arbolDeEjecucion.isNodeShortCutCompleted())
                numeroSiguienteNodo = arbolDeEjecucion.getNodeShortCutNodeNumber();
        }
    }

    @Override
    protected abstract double getCountNotDebugged();
    
    @Override
    protected abstract double getIndividualCountNotDebugged();
    
    /**
     * The threshold is the sum of both weights minus half of each own value. For example, 7 (own
     * 1) and 4 (own 1) give 10, so the upper node is left when the area is under 10.
     */
    protected boolean funcionDeAcercamiento(double pesoAreaDeBusqueda, double pesoArriba, double pesoIndividualArriba, double pesoAbajo, double pesoIndividualAbajo){
        if (pesoArriba > pesoAbajo){
            if (pesoAreaDeBusqueda < (pesoArriba + pesoAbajo) - (pesoIndividualArriba / 2) - (pesoIndividualAbajo / 2)){
                return true;
            }
            
            return false;
        }
        else{
            if (pesoAreaDeBusqueda >= (pesoArriba + pesoAbajo) - (pesoIndividualArriba / 2) - (pesoIndividualAbajo / 2)){
                return true;
            }
            
            return false;
        }
    }
    
}
