/*
 * A weighting for the traditional search that counts undebugged nodes, each worth 1. The inherited
 * rule takes the node closest to half, keeping the later one on ties.
 */
package Estrategias;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;

import Interfaz.Interfaz_2;

public class DivideQueryHirunkitti extends DivideQueryTradicional{

    protected DivideQueryHirunkitti(Interfaz_2 interfaz, ArbolDeEjecucion arbolDeEjecucion) {
        super(interfaz, arbolDeEjecucion);
    }

    @Override//Cada nodo vale 1
    protected double getCountNotDebugged() {
        return arbolDeEjecucion.getNodeShortCutNodesCountNotDebugged();
    }

    @Override
    protected double getIndividualCountNotDebugged() {
        return 1;
    }
}
