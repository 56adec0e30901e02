/*
 * A weighting for the way-based search: a subtree weighs its undebugged node count. A node alone
 * weighs 0 when wrong and 1 otherwise.
 */
package Estrategias;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;

import Interfaz.Interfaz_2;

public class DivideQueryOptimal extends DivideQueryWay{
    
    protected DivideQueryOptimal(Interfaz_2 interfaz, ArbolDeEjecucion arbolDeEjecucion){
        super(interfaz, arbolDeEjecucion);
    }
    
    @Override
    protected double getCountNotDebugged() {
        return arbolDeEjecucion.getNodeShortCutNodesCountNotDebugged();
    }

    @Override
    protected double getIndividualCountNotDebugged() {
        return (arbolDeEjecucion.getNodeShortCutState() == ArbolDeEjecucion.WRONG_NODE) ? 0 : 1;
    }

    /**
     * Equal weights give false. Otherwise the initial weight is compared with both weights summed
     * less 1. With initial 10, previous 8 and new 4, 10 < 11 gives true. With previous 3 and new
     * 6, 10 >= 8 also gives true.
     */
    @Override
    protected boolean funcionDeAcercamiento(double pesoNodoInicial, double pesoNodoAnterior, double pesoNodoNuevo) {
        if (pesoNodoAnterior == pesoNodoNuevo){
            return false;
        }
        
        if (pesoNodoAnterior > pesoNodoNuevo){
            if (pesoNodoInicial < pesoNodoAnterior + pesoNodoNuevo - 1){
                return true;
            }
            
            return false;
        }
        
        if (pesoNodoInicial >= pesoNodoAnterior + pesoNodoNuevo - 1){
            return true;
        }
        
        return false;
    }
    
}
