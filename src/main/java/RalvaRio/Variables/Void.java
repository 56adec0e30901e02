package RalvaRio.Variables;

import RalvaRio.Nodes.Node;

import java.util.ArrayList;

import com.sun.jdi.Value;

/**
 * Inside package RalvaRio.Variables the simple name Void means this class, not
 * java.lang.Void. The VariableSimple factories build it when tipoVariable is "Void".
 */
public class Void extends VariableSimple {
    
    public Void(long nodoCreador, long numeroVariable, String tipo, String nombre) {
        super(nodoCreador, numeroVariable, tipo, nombre);
    }
    
    public Void(long nodoCreador, String tipo, String nombre)
    {
        super(nodoCreador, tipo, nombre);
    }

    @Override
    public String getTipoVariable()
    {
        return "Void";
    }
    
    /**
     * A void value is the same at every instant.
     */
    @Override
    public String getValor(long milisegundo) 
    {
        return "void";
    }

    /**
     * A void value holds nothing to record.
     */
    @Override
    public void setValue(ArrayList<TipoVariable> tiposVariables, long milisegundo, Value valor, Node nodo) {
    }
}
