/*
 * A weighting for the traditional search: a subtree weighs the shortcut node's yes count, and a
 * node alone weighs the yes value that node computes itself.
 */
package Estrategias;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;

import Interfaz.Interfaz_2;

public class DivideByYesQuery extends DivideQueryTradicional{
    
    protected DivideByYesQuery(Interfaz_2 interfaz, ArbolDeEjecucion arbolDeEjecucion){
        super(interfaz, arbolDeEjecucion);
    }

    @Override
    protected double getCountNotDebugged() {
        return arbolDeEjecucion.getNodeShortCutYes();
    }

    @Override
    protected double getIndividualCountNotDebugged() {
        return arbolDeEjecucion.getNodeShortCut().calcularIndividualYes();
    }
    
}
