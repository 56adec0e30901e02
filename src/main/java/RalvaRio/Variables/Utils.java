package RalvaRio.Variables;

/**
 * Claves de las filas que devuelve Persistencia_2 al leer las variables de un nodo
 * (obtenerVariablesAnteriores, obtenerValoresAnteriores y obtenerHijosVariableConHijos).
 */
public final class Utils {

    /**
     * Número de la variable (filas de variables y de valores).
     */
    public static final String ID = "Variable";

    /**
     * Número del TipoVariable al que pertenece la variable (filas de variables).
     */
    public static final String ID_PADRE = "NumTipoVariable";

    /**
     * Instante en que empieza la variable o en que se registró el valor.
     */
    public static final String MILISEGUNDO = "Milisegundo";

    /**
     * Clase de variable ("Primitive", "Null", "Void", "Array", "Class") en las filas de variables, y
     * número del TipoVariable del hijo en las filas de hijos.
     */
    public static final String TIPO_VARIABLE = "TipoVariable";

    /**
     * Tipo de dato.
     */
    public static final String TIPO = "Tipo";

    /**
     * Nombre de la variable (filas de variables).
     */
    public static final String NOMBRE_VARIABLE = "NombreVariable";

    /**
     * Identificador del objeto de una variable con hijos, -1 si no tiene.
     */
    public static final String ID_OBJETO = "IdObjeto";

    /**
     * Valor (filas de valores).
     */
    public static final String ULTIMO_VALOR = "Valor";

    /**
     * Nodo que registró el valor (filas de valores).
     */
    public static final String CREADOR = "Creador";

    /**
     * Nombre del hijo (filas de hijos).
     */
    public static final String NOMBRE_HIJO = "Nombre";

    /**
     * Posición del hijo (filas de hijos).
     */
    public static final String INDICE_HIJO = "IndiceHijo";

    /**
     * Instante de creación del TipoVariable del hijo (filas de hijos).
     */
    public static final String MILISEGUNDO_CREACION = "MilisegundoCreacion";

    private Utils() {
    }
}
