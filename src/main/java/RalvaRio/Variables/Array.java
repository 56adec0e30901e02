package RalvaRio.Variables;

import com.sun.jdi.Value;

public class Array extends VariableConHijos {

    /**
     * Constructor por defecto. Recibe el id del nodo que lo crea, el número de la variable,
     * el id del objeto de tipo TipoVariable y el nombre de la variable.
     *
     * @param nodoCreador    id del nodo que lo crea.
     * @param numeroVariable número de la variable.
     * @param idObjeto       id del objeto de tipo TipoVariable.
     * @param tipo           tipo de la variable.
     * @param nombre         nombre de la variable.
     * @see VariableConHijos#VariableConHijos(long, long, long, String, String)
     */
    public Array(long nodoCreador, long numeroVariable, long idObjeto, String tipo, String nombre) {
        super(nodoCreador, numeroVariable, idObjeto, tipo, nombre);
    }

    /**
     * Constructor por defecto. Recibe el id del nodo que lo crea, el número de la variable,
     * el id del objeto de tipo TipoVariable y el nombre de la variable.
     *
     * @param nodoCreador    id del nodo que lo crea.
     * @param numeroVariable número de la variable.
     * @param tipo           tipo de la variable.
     * @param nombre         nombre de la variable.
     * @see VariableConHijos#VariableConHijos(long, long, String, String)
     */
    public Array(long nodoCreador, long numeroVariable, String tipo, String nombre) {
        super(nodoCreador, numeroVariable, tipo, nombre);
    }

    @Override
    public String getTipoVariable() {
        return "Array";
    }

    /**
     * Turns a "char[]" array into a String variable in place. Nothing changes unless the type is
     * exactly "char[]" and slot 0 holds a TipoVariable.
     */
    public void convertirCharArrayAString(long idObjeto, Value valor, int variableReferenciadaPorIndice) {

        StringBuilder string;
        Variable variable;
        TipoVariable tipoVar;

        if (this.tipo.equals("char[]") && this.valores.getValor(0) != null) {
            string = new StringBuilder();

            tipoVar = (TipoVariable) this.valores.getValor(0);

            // Children are read at positions 0 to getNumeroHijos-1. A missing position prints a
            // message and returns before anything is cleared, so the array stays as it was.
            for (int i = 0; i < this.getNumeroHijos(idObjeto); i++) {
                variable = tipoVar.getVariableInferior(i);

                if (variable != null) {
                    // Each child adds only the first character of its value, so children 'a' and
                    // 'b' give "ab".
                    string.append(variable.getValor(0).charAt(0));
                } else {
                    System.out.println("Char arrays are missing positions :(... received " + i + ", want 0-" + this.getNumeroHijos(idObjeto));
                    return;
                }
            }

            // Clearing comes first so that, after the type switch, only the original TipoVariable
            // is put back under key 0.
            this.valores.eliminarTodos();
            this.tipo = "String";
            this.hasValue = true;

            // The stored value is quoted, e.g. ab becomes "\"ab\"".
            this.setValue(0, String.format("\"%s\"", string.toString()));

            this.valores.insertar(0, this.nodoCreador, tipoVar);
        }
    }
}
