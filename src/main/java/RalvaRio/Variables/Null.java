package RalvaRio.Variables;

import RalvaRio.Nodes.Node;

import java.util.ArrayList;

import com.sun.jdi.Value;

/**
 * Simple variable that Variable.crearVariable(long, String, String, Value) creates for any
 * collected value whose type is not primitive.
 */
public class Null extends VariableSimple {

    /**
     * Constructor por defecto. Llama al constructor de la clase padre con el id del nodo que
     * lo crea.
     *
     * @param nodoCreador    id del nodo que lo crea.
     * @param numeroVariable número de la variable nula.
     * @param tipo           tipo de la variable.
     * @param nombre         representación del nombre de la variable.
     * @see VariableSimple#VariableSimple(long, long, String, String)
     */
    public Null(long nodoCreador, long numeroVariable, String tipo, String nombre) {
        super(nodoCreador, numeroVariable, tipo, nombre);
    }

    /**
     * Constructor por defecto. Llama al constructor de la clase padre con el id del nodo que
     * lo crea.
     *
     * @param nodoCreador id del nodo que lo crea.
     * @param tipo        tipo de la variable.
     * @param nombre      representación del nombre de la variable.
     * @see VariableSimple#VariableSimple(long, String, String)
     */
    public Null(long nodoCreador, String tipo, String nombre) {
        super(nodoCreador, tipo, nombre);
    }

    @Override
    public String getTipoVariable() {
        return "Null";
    }

    @Override
    public boolean isNull() {
        return true;
    }

    /**
     * Ignores the value, so a Null keeps only what the two-argument setValue last stored.
     */
    @Override
    public void setValue(ArrayList<TipoVariable> tiposVariables, long milisegundo, Value valor, Node nodo) {
        // do nothing
    }
}
