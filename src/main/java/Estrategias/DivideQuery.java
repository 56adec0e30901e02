package Estrategias;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;

import Interfaz.Interfaz_2;

/**
 * Propia del articulo de "Generalized Algorithmic Debugging and Testing",
 * donde la manera de acercarse al top-down se amplió para que pueda recorrer
 * otros caminos, es decir algunas ramificaciones no eran tenidas en cuenta
 * al momento de tomar nuevo nodo (Aunque si eran tenidas en cuenta si no había
 * más destino y el algoritmo decidía volver para atrás) y otros que no debían
 * ser tenidas en cuenta volvían al destino (Aunque no del todo con esta
 * implementación)
 */
public abstract class DivideQuery extends EstrategiaIndividual{
    
    protected DivideQuery(Interfaz_2 interfaz, ArbolDeEjecucion arbolDeEjecucion){
        super(interfaz, arbolDeEjecucion);
    }
    
    /*
     * Al ser un árbol con nodos ordenados no es necesario que cuando se calculen
     * el peso de un hijo, calcule el peso de sus anteriores, pero si los siguientes.
     * Ya que el nodo que elige (En este calculo) puede no ser el mismo que al final
     * se elija y dentro de sus hijos, existe uno donde vale la pena entrar. 
     */
    protected double calculateCountNotDebugged(){
        // The weight is built from the children first, then from the node itself. For example,
        // children weighing 2, 1 and 4 plus a completed non-root node give 8.
        double cantidad = 0; //Nodos que faltan por depurar
        int numHijos = saveNodeShortCutChilds();
        int indiceHijo;
        
        //Calcula la cantidad de nodos por depurar
        for (indiceHijo = 0; indiceHijo < numHijos; indiceHijo++){
            moveNodeShortCutToChildren(indiceHijo);
            cantidad += getCountNotDebugged();
        }
        
        // The loop leaves the shortcut on a child. This step returns it so the checks below apply
        // to the node being weighed.
        moveNodeShortCutToParent();
        
        //No está calculando el nodo cuando se está en el padre
        if (arbolDeEjecucion.isNodeShortCutCompleted() && !arbolDeEjecucion.isNodeShortCutRoot()){
            cantidad += getIndividualCountNotDebugged();
        }
        
        return cantidad;
    }
    
    /*
     * Obtiene la cantidad de nodos que hay que depurar, se conoce como el peso de un
     * nodo, cuando se llama desde el nodo base, este trata de dar el peso de todo su
     * árbol, cuando se llama desde el padre, da el peso excepto del mismo
     */
    protected abstract double getCountNotDebugged();
    
    /*
     * Obtiene el valor del nodo individualmente, es decir el que se le da a ese nodo
     * cuando se pregunta, normalmente 1, pero en algunos casos 0 o .5
     */
    protected abstract double getIndividualCountNotDebugged();
    
}
