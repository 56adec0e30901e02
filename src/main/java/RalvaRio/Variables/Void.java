package RalvaRio.Variables;

import RalvaRio.Nodes.Node;

import java.util.ArrayList;

import unnamed.Value;

/**
 * Inside package RalvaRio.Variables the simple name Void means this class, not
 * java.lang.Void. The VariableSimple factories build it when tipoVariable is "Void".
 */
public class Void extends VariableSimple {
    
    public Void(long nodoCreador, long numeroVariable, String tipo, String nombre) {
        super(0L, null, null);
        throw new Error("Unresolved compilation problems: \n\tThe import com.sun.jdi cannot be resolved\n\tThe type Void must implement the inherited abstract method Variable.setValue(ArrayList<TipoVariable>, long, Value, Node)\n\tValue cannot be resolved to a type\n");
    }
    
    public Void(long nodoCreador, String tipo, String nombre)
    {
        super(0L, null, null);
        throw new Error("Unresolved compilation problems: \n\tThe import com.sun.jdi cannot be resolved\n\tThe type Void must implement the inherited abstract method Variable.setValue(ArrayList<TipoVariable>, long, Value, Node)\n\tValue cannot be resolved to a type\n");
    }

    @Override
    public String getTipoVariable()
    {
        throw new Error("Unresolved compilation problem: \n");
    }
    
    @Override
    public String getValor(long nodo) 
    {
        throw new Error("Unresolved compilation problem: \n");
    }

    @Override
    public void setValue(ArrayList<TipoVariable> listaVariables, long nodo, Value objetoEjecucion, Node manejadorEventos) {
        throw new Error("Unresolved compilation problem: \n\tValue cannot be resolved to a type\n");
    }
}
