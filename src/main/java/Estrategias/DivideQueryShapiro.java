package Estrategias;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;

import Interfaz.Interfaz_2;

public class DivideQueryShapiro extends DivideQueryTradicional{
    
    protected DivideQueryShapiro(Interfaz_2 interfaz, ArbolDeEjecucion arbolDeEjecucion){
        super(interfaz, arbolDeEjecucion);
    }

    @Override
    protected double getCountNotDebugged() {
        return arbolDeEjecucion.getNodeShortCutNodesCountNotDebugged();
    }

    @Override
    protected double getIndividualCountNotDebugged() {
        return 1;
    }

    /**
     * For example, half 5 and weight 3 give 2, while weight 6 gives MAX_VALUE. Nodes above half
     * are never preferred over one at or below it.
     */
    @Override//Mientras sea mayor a igual a 0 pero que sea lo más cercano, es bueno para él
    protected double funcionDeAcercamiento(double mitad, double numeroNodosSinDepurarActual) {
        return mitad < numeroNodosSinDepurarActual ? Double.MAX_VALUE : mitad - numeroNodosSinDepurarActual;
    }

    @Override
    protected boolean funcionDeDecision(double diferenciaActual, double mejorDiferencia) {
        // While the best is still MAX_VALUE, any candidate is accepted, even one that also scored
        // MAX_VALUE.
        if (mejorDiferencia == Double.MAX_VALUE){ //Aun no hay una mejor diferencia
            return true;
        }
        // Strict < keeps the first of equally close nodes.
        if (diferenciaActual < mejorDiferencia){
            return true;
        }
        
        return false;
    }
    
}
