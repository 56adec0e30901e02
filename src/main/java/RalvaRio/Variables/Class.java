package RalvaRio.Variables;

/**
 * Variable with children that Variable.crearVariable builds for any type other than the primitive
 * names, "null" and "String".
 */
public class Class extends VariableConHijos {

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
    public Class(long nodoCreador, long numeroVariable, long idObjeto, String tipo, String nombre) {
        super(nodoCreador, numeroVariable, idObjeto, tipo, nombre);
    }

    /**
     * Constructor por defecto. Recibe el id del nodo que lo crea, el número de la variable,
     * el id del objeto de tipo TipoVariable y el nombre de la variable.
     *
     * @param nodoCreador id del nodo que lo crea.
     * @param idObjeto    id del objeto de tipo TipoVariable.
     * @param tipo        tipo de la variable.
     * @param nombre      nombre de la variable.
     * @see VariableConHijos#VariableConHijos(long, long, String, String)
     */
    public Class(long nodoCreador, long idObjeto, String tipo, String nombre) {
        super(nodoCreador, idObjeto, tipo, nombre);
    }

    @Override
    public String getTipoVariable() {
        return "Class";
    }
}
