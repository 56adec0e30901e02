/*
 * A weighting for the traditional divide-and-query search: a subtree weighs the shortcut node's
 * count of rules not yet debugged.
 */
package Estrategias;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;

import Interfaz.Interfaz_2;

public class DivideByRulesQuery extends DivideQueryTradicional{
    
    protected DivideByRulesQuery(Interfaz_2 interfaz, ArbolDeEjecucion arbolDeEjecucion){
        super(interfaz, arbolDeEjecucion);
    }

    @Override
    protected double getCountNotDebugged() {
        return arbolDeEjecucion.getNodeShortCutRulesCountNotDebugged();
    }

    @Override
    protected double getIndividualCountNotDebugged() {
        return 1;
    }
    
}
