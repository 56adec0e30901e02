package RalvaRio.Variables;

import RalvaRio.Elemento;
import RalvaRio.Nodes.Node;
import RalvaRio.TablaOrdenada;

import Persistencia.Persistencia_2;

import java.util.ArrayList;
import java.util.Hashtable;

import com.sun.jdi.PrimitiveValue;
import com.sun.jdi.Value;

/**
 * Base of all variables. A variable is one version of a TipoVariable: numeroVariable is its number
 * (its id in the database), and its values are kept in valores by the instant they were recorded.
 */
public abstract class Variable {

    // =====================================================================================================================================================
    // ====> Atributos.
    // ================*====================================================================================================================================

    /**
     * Número total de variables.
     */
    private static long numVariables = 0;

    /**
     * Número que recibe la variable.
     */
    protected long numeroVariable;

    /**
     * Tipo de la variable.
     */
    protected String tipo;

    /**
     * Nombre de la Variable.
     */
    protected String nombre;

    /**
     * String que define el último valor de la variable.
     */
    protected String ultimoValor;

    /**
     * Nodo que crea la variable.
     */
    protected long nodoCreador;

    /**
     * TablaOrdenada con los valores de la variable por el instante en que se registraron y el nodo
     * que los registró.
     */
    protected TablaOrdenada valores;

    /**
     * Tabla que contiene el conjunto de Id's de TipoVariable.
     */
    protected ArrayList<Long> tiposVariables;

    // =====================================================================================================================================================
    // ====> Métodos.
    // ==============*====================================================================================================================================

    // =====================================================================================================================================================
    // ====> Métodos static.
    // =====================*===============================================================================================================================

    /**
     * Los números de las variables correlativos a no ser que sea de usar el número del objeto.
     *
     * @return Número de la variable.
     */
    protected static long getNextNumVariable() {
        // Pre-increment, so the first number is 1 after each reset.
        return ++Variable.numVariables;
    }

    /**
     * Método que crea una variable a partir de un id de nodo, TipoVariable, el tipo y el nombre.
     *
     * @param nodoCreador Id del nodo que la crea.
     * @param tipo        Tipo.
     * @param nombre      Nombre.
     * @param valor valor de la variable
     * @return Objeto de tipo Variable.
     */
    public static Variable crearVariable(long nodoCreador, String tipo, String nombre, Value valor) {

        String valor_string;
        Variable nuevaVariable;
        long id;
        String nombreVariable;
        int posicion;
        nuevaVariable = null;

        // nombre must contain a space, and only the text before the first space is kept, e.g. "x
        // int" gives "x". Without a space, indexOf returns -1 and substring throws.
        posicion = nombre.indexOf(" ");

        nombreVariable = nombre.substring(0,posicion);

        // An uncollected value yields a Primitive with no value set.
        if (valor.toString().equals("<not collected>")) {
            nuevaVariable = new Primitive(nodoCreador, tipo, nombreVariable);

        } else{
            valor_string = valor.toString();
            // Any collected non-primitive value becomes a Null, whose four-argument setValue
            // stores nothing.
            if (valor instanceof PrimitiveValue) {
                nuevaVariable = new Primitive(nodoCreador, tipo, nombreVariable);
            } else {
                nuevaVariable = new Null(nodoCreador, tipo, nombreVariable);
            }

            if (nuevaVariable != null) {
                try {
                    // Called with no shared list, id 0 and no node. Exceptions are printed and the
                    // variable is still returned.
                    nuevaVariable.setValue(null, 0, valor, null);
                } catch (Exception e) {
                    System.out.println("Error en variable " + tipo + " : " + valor_string);
                    e.printStackTrace();
                }
            }
        }
        return nuevaVariable;
    }

    /**
     * Método que crea una variable con el id del nodo, número de variable, id del TipoVariable,
     * el tipo y el nombre.
     *
     * @param nodoCreador    Id del nodo que la crea.
     * @param numeroVariable Número que a la que se le quiere forzar.
     * @param id             Id del TipoVariable.
     * @param tipo           Tipo.
     * @param nombre         Nombre.
     * @param valor          Valor que se va a asignar a la variable.
     * @return Objeto de tipo Variable.
     */
    public static Variable crearVariable(long nodoCreador, long numeroVariable, long id, String tipo, String nombre, String valor) {

        Variable nuevaVariable;
        nuevaVariable = null;

        // "null" is built as a Primitive like the primitive types. "String" becomes an Array
        // holding the value under id, and any other type becomes a Class with no value.
        // numeroVariable is taken as given, not from the counter.
        switch (tipo) {
            case "null":
            case "boolean":
            case "byte":
            case "char":
            case "short":
            case "int":
            case "long":
            case "float":
            case "double":
                nuevaVariable = new Primitive(nodoCreador, numeroVariable, tipo, nombre);
                nuevaVariable.setValue(id, valor);
                break;
            case "String":
                nuevaVariable = new Array(nodoCreador, numeroVariable, id, tipo, nombre);
                ((VariableConHijos) nuevaVariable).anyadirValor(id, valor, null);
                break;
            default:
                nuevaVariable = new Class(nodoCreador, numeroVariable, id, tipo, nombre);
        }
        return nuevaVariable;
    }

    /**
     * Borrado del número de variable.
     *
     * @param numVariable Número de la variable que se va a borrar.
     */
    public static void borrarVariable(long numVariable) {

    }

    /**
     * Función que borra el número de las variables cargadas al restablecer la base de datos.
     */
    public static void borrarVariables() {
        // Resets only the counter. Existing variables keep their numbers.
        Variable.numVariables = 0;
    }

    // =====================================================================================================================================================
    // ====> Métodos.
    // ==============*====================================================================================================================================

    public abstract String getTipoVariable();

    /**
     * Constructor por defecto de la clase.
     */
    public Variable() {
        this.valores = new TablaOrdenada();
        this.tiposVariables = new ArrayList<>();
    }

    /**
     * Función que devuelve el valor de tipo.
     *
     * @return Tipo de la variable.
     */
    public String getTipo() {
        return this.tipo;
    }

    public String getChildrenName(int indice) {
        return "";
    }

    /**
     * Método que retorna el nombre de la variable.
     *
     * @return Nombre de la variable.
     */
    public String getNombre() {
        return this.nombre;
    }

    /**
     * Método que retorna el número de la variable.
     *
     * @return Número de la variable.
     */
    public long getNumeroVariable() {
        return this.numeroVariable;
    }

    /**
     * Método que gestiona el número de hijos.
     *
     * @return 0
     */
    public int getNumeroHijos() {
        return 0;
    }

    /**
     * The default ignores milisegundo.
     */
    public int getNumeroHijos(long milisegundo) {
        return getNumeroHijos();
    }

    /**
     * Método que gestiona los hijos de una variable.
     *
     * @param posicion Posición del array en la que se encuentra la variable.
     * @return null
     */
    public TipoVariable getHijo(int posicion) {
        return null;
    }

    /**
     * Valor que tenía la variable en el instante dado: el último registrado hasta entonces, o el
     * primero si el instante es anterior a todos.
     *
     * @param milisegundo Instante.
     * @return Valor en ese instante.
     */
    public String getValor(long milisegundo) {

        Object valor;

        valor = this.valores.getValorInferior(milisegundo);
        if (valor == null && this.valores.getSize() > 0) {
            valor = this.valores.getPrimerValor();
        }
        if (valor == null) {
            return this.ultimoValor;
        }
        return valor.toString();
    }

    /**
     * Método abstracto que cambia el valor de la variable.
     *
     * @param tiposVariables ArrayList de tipoVariables ya recorridos en esta lectura.
     * @param milisegundo    Instante en que se lee el valor.
     * @param valor          Valor que se quiere establecer en la variable.
     * @param nodo           Nodo que lee el valor.
     */
    public abstract void setValue(ArrayList<TipoVariable> tiposVariables, long milisegundo, Value valor, Node nodo);

    /**
     * Método que cambia el valor de la variable.
     *
     * @param nuevoId Número que recibe la variable.
     * @param valor   Valor que se quiere establecer en la variable.
     */
    public final void setValue(long nuevoId, String valor) {
        // nuevoId is not used; only ultimoValor changes.
        this.ultimoValor = valor;
    }

    /**
     * Método que cambia el tipo de la variable.
     *
     * @param tipo Tipo que se quiere asignar a la variable.
     */
    public final void setTipo(String tipo) {
        this.tipo = tipo;
    }

    /**
     * Método que cambia el nombre de la variable.
     *
     * @param nombre Nombre que se quiere asignar la variable.
     */
    public final void setNombre(String nombre) {
        this.nombre = nombre;
    }

    /**
     * Metodo que comprueba si la variable es nula.
     *
     * @return false
     */
    public boolean isNull() {
        return false;
    }

    /**
     * Metodo que comprueba si la variable es primitiva.
     *
     * @return false.
     */
    public boolean isPrimitive() {
        return false;
    }

    /**
     * Método que comprueba si el tipo ha sido modificado.
     *
     * @param milisegundoInicial Día y hora inicial.
     * @param milisegundoFinal   Día y hora final.
     * @return Veradero o falso si hay similitudes entre el rango de valores comprobados.
     */
    public boolean isModified(ArrayList<Variable> lastChanges, long milisegundoInicial, long milisegundoFinal) {
        // lastChanges is not read. A value other than the first one recorded counts when its instant
        // lies strictly between both bounds, so a start of 100 and an end of 200 match 101 to 199.
        for (int i = 1; i < this.valores.getSize(); i++) {
            long milisegundo = this.valores.getElemento(i).getOrdenante();
            if ((milisegundoInicial < milisegundo) && (milisegundo < milisegundoFinal)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Método que recibe el número de cambios.
     *
     * @param milisegundoInicial Instante de tiempo inicial.
     * @param milisegundoFinal   Instante de tiempo final.
     * @return Número de cambios que hay entre ambos instantes de tiempo.
     */
    public int getNumeroCambios(ArrayList<Variable> lastChanges, long milisegundoInicial, long milisegundoFinal) {

        int cambios;
        cambios = 0;

        // Values other than the first one recorded, with the instant inside the range.
        for (int i = 1; i < this.valores.getSize(); i++) {
            long milisegundo = this.valores.getElemento(i).getOrdenante();
            if ((milisegundoInicial < milisegundo) && (milisegundo <= milisegundoFinal)) {
                cambios++;
            }
        }
        return cambios;
    }

    /**
     * Añade a ids los instantes en que cambió el valor (sin contar el primero) dentro del rango; el
     * final del rango se incluye, así un cambio leído al comenzar un nodo cuenta en el rango que acaba
     * ese comienzo.
     */
    public void getCambios(ArrayList<Long> ids, ArrayList<Variable> variables, long milisegundoInicial, long milisegundoFinal) {

        for (int i = 1; i < this.valores.getSize(); i++) {
            long milisegundo = this.valores.getElemento(i).getOrdenante();
            if ((milisegundoInicial < milisegundo) && (milisegundo <= milisegundoFinal) && !ids.contains(milisegundo)) {
                ids.add(milisegundo);
            }
        }
    }

    /**
     * Método abstracto que añade el Id del TipoVariable.
     *
     * @param idTipoVariable Id del TipoVariable.
     */
    public abstract void anyadirTipoVariable(long idTipoVariable);

    /**
     * Método abstracto que borra el Id del TipoVariable.
     *
     * @param idTipoVariable Id del TipoVariable.
     */
    public abstract void borrarTipoVariable(long idTipoVariable);

    public boolean hasValores(ArrayList<TipoVariable> tiposVariables, long idNodo) {
        return false;
    }

    /**
     * Lee sus valores de las filas de valores de un nodo (Persistencia_2.obtenerValoresAnteriores).
     *
     * @param tiposVariables   TipoVariables ya leídos.
     * @param informacion      Filas de variables del nodo.
     * @param informacionHijos Filas de valores del nodo.
     * @param idNodo           Número del nodo en la base de datos.
     */
    public void obtenerInformacion(ArrayList<TipoVariable> tiposVariables, ArrayList<Hashtable<String, Object>> informacion, ArrayList<Hashtable<String, Object>> informacionHijos, long idNodo) {

        for (Hashtable<String, Object> propiedades : informacionHijos) {
            if ((Long) propiedades.get(Utils.ID) == this.numeroVariable) {
                // A value read twice keeps one entry: insertar ignores an equal value under the
                // same instant.
                this.valores.insertar((Long) propiedades.get(Utils.MILISEGUNDO), (Long) propiedades.get(Utils.CREADOR), propiedades.get(Utils.ULTIMO_VALOR));
            }
        }
        if (this.valores.getSize() > 0) {
            this.ultimoValor = this.valores.getUltimoValor().toString();
        }
    }

    /**
     * Guarda la fila de la variable si aún no está.
     *
     * @param tiposVariables TipoVariables ya guardados.
     * @param idNodo         Número del nodo en la base de datos.
     */
    public void almacenarInformacion(ArrayList<TipoVariable> tiposVariables, long idNodo) {

        Persistencia_2 persistencia = Persistencia_2.getPersistencia();
        if (!persistencia.existeVariable(this.numeroVariable)) {
            persistencia.insertarVariable(this.numeroVariable, this.getTipoVariable(), this.tipo, this.nombre);
        }
    }

    public void trasladarInformacion(ArrayList<TipoVariable> tiposVariables, long idOrigen, long idDestino) {
    }

    /**
     * Guarda la variable y los valores que necesita el nodo idFinal para el rango: el que tenía al
     * comenzar y los registrados dentro, y los enlaza con el nodo.
     */
    public void storeChanges(ArrayList<TipoVariable> tiposVariables, ArrayList<Variable> variables, long milisegundoInicial, long milisegundoFinal, long idInicial, int numeroCambios, long idFinal) {

        Persistencia_2 persistencia;
        int primero;

        if (variables.contains(this)) {
            return;
        }
        variables.add(this);

        persistencia = Persistencia_2.getPersistencia();
        this.almacenarInformacion(tiposVariables, idFinal);

        // The value valid at the start of the range is the last one recorded up to it.
        primero = 0;
        while (primero + 1 < this.valores.getSize() && this.valores.getElemento(primero + 1).getOrdenante() <= milisegundoInicial) {
            primero++;
        }
        for (int i = primero; i < this.valores.getSize() && this.valores.getElemento(i).getOrdenante() <= milisegundoFinal; i++) {
            Elemento elemento = this.valores.getElemento(i);
            // The query of a node reads every stored value of the variable, so each value is
            // stored once.
            if (!persistencia.existeVariableValor(this.numeroVariable, i))
                persistencia.insertarVariableValor(this.numeroVariable, i, elemento.getOrdenante(), elemento.getValor().toString(), elemento.getCreador());
        }
        if (this.valores.getSize() > 0) {
            persistencia.insertarVariableValorNodo(this.numeroVariable, primero, idFinal);
        }
    }
}
