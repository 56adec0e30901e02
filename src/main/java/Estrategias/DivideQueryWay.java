package Estrategias;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;

import Interfaz.Interfaz_2;

/**
 * The single path of DivideQueryGeneralWay, where the upper node and the heaviest child are
 * compared by their weights alone, without their own values.
 */
public abstract class DivideQueryWay extends DivideQueryGeneralWay{
    
    protected DivideQueryWay(Interfaz_2 interfaz, ArbolDeEjecucion arbolDeEjecucion){
        super(interfaz, arbolDeEjecucion);
    }
    
    @Override
    protected boolean funcionDeAcercamiento(double pesoAreaDeBusqueda, double pesoArriba, double pesoIndividualArriba, double pesoAbajo, double pesoIndividualAbajo){
        return funcionDeAcercamiento(pesoAreaDeBusqueda, pesoArriba, pesoAbajo);
    }
    
    /**
     * Returns true when the new (lower) node should replace the previous (upper) one.
     */
    protected abstract boolean funcionDeAcercamiento(double pesoNodoInicial, double pesoNodoAnterior, double pesoNodoNuevo);
    
}
