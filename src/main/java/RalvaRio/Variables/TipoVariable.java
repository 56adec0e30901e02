package RalvaRio.Variables;

import RalvaRio.Nodes.Node;
import RalvaRio.TablaOrdenada;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import unnamed.Value;

/**
 * Keeps a process-wide registry of TipoVariable by id. Each instance also holds its Variables
 * keyed by numeroVariable and the ids of the nodes that used it.
 */
public class TipoVariable {

    private static Hashtable<Long, TipoVariable> tipoVariables = new Hashtable<Long, TipoVariable>();
    private static long numTipoVariables = 0;
    private long id;
    private String tipo;
    private Variable ultimaVariable;
    private TablaOrdenada variable;
    private long milisegundoCreacion;
    private long nodoCreador;
    private ArrayList<Long> nodos;

    /**
     * Ids start at 1 after each reset. This counter is independent of the ids passed to
     * crearObjeto(long, long, String, Node).
     */
    protected static long getNextNumTipoVariable() {
        TipoVariable.numTipoVariables++;
        return TipoVariable.numTipoVariables;
    }

    /**
     * If idObjeto is absent, it is created using idObjeto as both the creating node and the id.
     * valor is not read.
     */
    public static TipoVariable recuperarObjeto(long idObjeto, String tipo, Value valor, Node nodo) {

        if (!TipoVariable.tipoVariables.containsKey(idObjeto)) {
            return TipoVariable.crearObjeto(idObjeto, idObjeto, tipo, nodo);
        }
        return TipoVariable.tipoVariables.get(idObjeto);
    }

    /**
     * nodo is used only when the id is absent, to register the new object. A null node is fine
     * only for ids that already exist.
     */
    public static TipoVariable obtenerObjeto(long idObjeto, long nodoCreador, String tipo, Node nodo) {

        if (!TipoVariable.tipoVariables.containsKey(idObjeto)) {
            return TipoVariable.crearObjeto(nodoCreador, idObjeto, tipo, nodo);
        }
        return TipoVariable.tipoVariables.get(idObjeto);
    }

    /**
     * The object gets a counter id and a creation millisecond of 0.
     */
    public static TipoVariable crearObjeto(long nodoCreador, String tipo, Node nodo) {

        TipoVariable tipoVariable;
        tipoVariable = new TipoVariable(nodoCreador, tipo);
        TipoVariable.tipoVariables.put(tipoVariable.getId(), tipoVariable);

        // añadir al nodo
        nodo.addTipoVariable(tipoVariable.getId());
        return tipoVariable;
    }

    /**
     * Any existing entry under idObjeto is replaced. The creation millisecond is the current time.
     */
    public static TipoVariable crearObjeto(long nodoCreador, long idObjeto, String tipo, Node nodo) {

        TipoVariable tipoVariable;
        tipoVariable = new TipoVariable(nodoCreador, idObjeto, tipo);
        TipoVariable.tipoVariables.put(idObjeto, tipoVariable);

        // añadir al nodo
        nodo.addTipoVariable(idObjeto);
        return tipoVariable;
    }

    /**
     * Shared lookup by value. Uncollected primitive types use tipo.hashCode() + 10. Collected ones
     * use Long.MAX_VALUE, and (long) Float.MAX_VALUE and (long) Double.MAX_VALUE both saturate to
     * that same value.
     */
    public static TipoVariable obtenerObjeto(ArrayList<TipoVariable> tiposVariables, long nodoCreador, String tipo, String nombre, Value valor, Node nodo) {

        TipoVariable tipoVariable;
        long id;
        boolean equals, noInicializado;

        tipoVariable = null;
        id = -1;
        equals = false;
        noInicializado = valor.toString().equals("<not collected>");

        switch (tipo) {
            case "boolean":
            case "byte":
            case "char":
            case "short":
            case "int":
            case "long":
                if (noInicializado) {
                    id = tipo.hashCode() + 10;
                } else {
                    id = Long.MAX_VALUE;
                }
                break;
            case "float":
                if (noInicializado) {
                    id = tipo.hashCode() + 10;
                } else {
                    id = (long) Float.MAX_VALUE;
                }
                break;
            case "double":
                if (noInicializado) {
                    id = tipo.hashCode() + 10;
                } else {
                    id = (long) Double.MAX_VALUE;
                }
                break;
            case "String":
                // Character.MAX_VALUE widens to 65535.
                id = Character.MAX_VALUE;
                break;
            case "null":
                // Uses the most recent counter id, negated when no object is registered under it.
                id = TipoVariable.numTipoVariables;
                tipoVariable = TipoVariable.tipoVariables.get(id);
                if (tipoVariable == null) {
                    id = id * -1;
                }
                break;
            default:
                id = valor.id();
        }

        // An existing entry is reused only when the computed id equals valor.id() and its tipo
        // matches.
        if (id == valor.id()) {
            tipoVariable = TipoVariable.tipoVariables.get(id);

            if (tipoVariable != null) {
                equals = tipoVariable.getTipo().equals(tipo);
            }
        }

        // In every other case, including id -1, a fresh object with a counter id is registered.
        if (id == -1 || !equals) {
            tipoVariable = new TipoVariable(nodoCreador, tipo);
            TipoVariable.tipoVariables.put(tipoVariable.getId(), tipoVariable);
        }
        // nodo must not be null. The result's id is added to the node even when the object is
        // reused.
        nodo.addTipoVariable(tipoVariable.getId());
        return tipoVariable;
    }

    public static void borrarTipoVariable(long idObjeto) {
        TipoVariable.tipoVariables.remove(idObjeto);
    }

    public static void borrarTiposVariables() {
        TipoVariable.tipoVariables.clear();
        // Ids restart at 1 after this, so later objects can reuse ids of earlier ones.
        TipoVariable.numTipoVariables = 0;
    }

    /**
     * Constructor por defecto. Asigna un nuevo id al TipoVariable y genera el árbol que contiene todos sus valores y su día y hora de último cambio.
     *
     * @param nodoCreador Id del Nodo que lo crea.
     * @param tipo        Tipo de la TipoVariable.
     */
    private TipoVariable(long nodoCreador, String tipo) {

        this.id = TipoVariable.getNextNumTipoVariable();
        this.tipo = tipo;
        this.milisegundoCreacion = 0;
        this.nodoCreador = nodoCreador;
        this.nodos = new ArrayList<>();

        this.ultimaVariable = null;
        this.variable = new TablaOrdenada(TipoTablaOrdenada.MAPTIPOVARIABLE);
    }

    /**
     * Constructor por defecto. Asigna un nuevo id y le añade ese TipoVariable. Además genera el árbol que contiene todos sus valores y su día y hora de último cambio.
     *
     * @param nodoCreador Id del nodo que lo crea.
     * @param idObjeto    Id que se le quiere asignar.
     * @param tipo        Tipo de la TipoVariable.
     */
    private TipoVariable(long nodoCreador, long idObjeto, String tipo) {

        this.id = idObjeto;
        this.tipo = tipo;
        this.milisegundoCreacion = (new Date()).getTime();
        this.nodoCreador = nodoCreador;
        this.nodos = new ArrayList<>();

        this.ultimaVariable = null;
        this.variable = new TablaOrdenada(TipoTablaOrdenada.MAPTIPOVARIABLE);
    }

    public long getId() {
        return this.id;
    }

    public String getTipo() {
        return this.tipo;
    }

    public long getMilisegundoCreacion() {
        return this.milisegundoCreacion;
    }

    public void setMilisegundoCreacion(long milisegundo) {
        this.milisegundoCreacion = milisegundo;
    }

    /**
     * tipo "<not collected>" leaves variable null, and the setValue call below then throws
     * NullPointerException.
     */
    public void crearVariable(ArrayList<TipoVariable> tiposVariables, long numeroVariable, String tipo, String nombre, Value valor, Node nodo) {

        Variable variable;

        switch (tipo) {
            case "<not collected>":

                variable = null;
                break;
            case "null":

                // "null" and primitive types take the current counter as the TipoVariable id.
                // "String" and class types take valor.id().
                variable = Variable.crearVariable(nodoCreador, numeroVariable, TipoVariable.numTipoVariables, tipo, nombre, "0");
                break;
            case "boolean":
            case "byte":
            case "char":
            case "short":
            case "int":
            case "long":
            case "float":
            case "double":
                variable = Variable.crearVariable(nodoCreador, numeroVariable, TipoVariable.numTipoVariables, tipo, nombre, valor.toString());
                break;
            case "String":
                variable = Variable.crearVariable(nodoCreador, numeroVariable, valor.id(), tipo, nombre, valor.toString());
                break;
            default:
                variable = Variable.crearVariable(nodoCreador, numeroVariable, valor.id(), tipo, nombre, "0");
        }

        this.ultimaVariable = variable;

        variable.setValue(tiposVariables, this.id, valor, nodo);
        variable.anyadirTipoVariable(this.id);

        // Added without the duplicate check that anyadirNodo performs.
        this.nodos.add(nodo.getId());

        this.variable.put(numeroVariable, variable);
    }

    /**
     * Acts only on negative numbers, using their magnitude. For zero or positive numbers the
     * current ultimaVariable is returned untouched.
     */
    public Variable obtenerVariable(ArrayList<TipoVariable> tiposVariables, long numeroVariable, String tipo, String nombre, Value valor, Node nodo) {

        Variable variable;

        variable = this.ultimaVariable;

        if (numeroVariable < 0) {

            // se obtiene el positivo para comparar, y si es el caso igual se crea con el número positivo
            numeroVariable = numeroVariable * -1;

            // A number newer than the last variable creates a new one, which becomes
            // ultimaVariable. The value returned is still the previous ultimaVariable, possibly
            // null.
            if (variable == null || variable.getNumeroVariable() < numeroVariable) {

                crearVariable(tiposVariables, numeroVariable, tipo, nombre, valor, nodo);

            } else if (variable.getNumeroVariable() != numeroVariable) {

                // An older number is looked up in the table and becomes ultimaVariable when found.
                variable = this.variable.get(numeroVariable);

                if (variable == null) {
                    crearVariable(tiposVariables, numeroVariable, tipo, nombre, valor, nodo);
                } else {
                    anyadirNodo(nodo.getId());
                    variable.setValue(tiposVariables, this.id, valor, nodo);
                    variable.anyadirTipoVariable(this.id);
                    this.ultimaVariable = variable;
                }
            } else {
                anyadirNodo(nodo.getId());
                variable.setValue(tiposVariables, this.id, valor, nodo);
                variable.anyadirTipoVariable(this.id);
            }
        }
        return variable;
    }

    public Variable getVariable() {
        return this.ultimaVariable;
    }

    public Variable getVariableInferior(long numeroVariable) {
        return this.variable.getInferior(numeroVariable);
    }

    public Variable getVariableSuperior(long numeroVariable) {
        return this.variable.getSuperior(numeroVariable);
    }

    /**
     * numeroVariable is read as a millisecond instant, and both bounds are exclusive. Requires
     * ultimaVariable to be set.
     */
    public boolean isTypeModified(long milisegundoInicial, long milisegundoFinal) {
        return milisegundoInicial < this.ultimaVariable.getNumeroVariable() && this.ultimaVariable.getNumeroVariable() < milisegundoFinal;
    }

    public int getNumeroCambios(ArrayList<Variable> variables, long milisegundoInicial, long milisegundoFinal) {
        return this.ultimaVariable.getNumeroCambios(variables, milisegundoInicial, milisegundoFinal);
    }

    public void getCambios(ArrayList<Long> ids, ArrayList<Variable> variables, long milisegundoInicial, long milisegundoFinal) {

        if (this.ultimaVariable != null) {
            this.ultimaVariable.getCambios(ids, variables, milisegundoInicial, milisegundoFinal);
        }
    }

    /**
     * The long argument is boxed, so the list is searched by value.
     */
    public void anyadirNodo(long idNodo) {

        if (!this.nodos.contains(idNodo)) {
            this.nodos.add(idNodo);
        }
    }

    public void borrarNodo(long idNodo) {

        // A long cannot narrow to remove(int), so this resolves to remove(Object) and drops the
        // first matching id, not an index.
        this.nodos.remove(idNodo);
    }

    public boolean hasValores(ArrayList<TipoVariable> tiposVariables, long idObjeto) {
        return (!this.ultimaVariable.isPrimitive()) && this.ultimaVariable.hasValores(tiposVariables, idObjeto);
    }

    /**
     * Appends the rows of the last variable, then one row for this type. Children are listed until
     * the first null, named getChildrenName plus a 1-based index, e.g. "x1", "x2".
     */
    public void obtenerInformacion(ArrayList<TipoVariable> tiposVariables, ArrayList<Hashtable<String, Object>> informacion, ArrayList<Hashtable<String, Object>> informacionHijos, long idObjeto) {

        Hashtable<String, Object> propiedades, propiedadesHijos;
        String nombre;

        this.ultimaVariable.obtenerInformacion(tiposVariables, informacion, informacionHijos, idObjeto);

        propiedades = new Hashtable<>();
        propiedades.put(Utils.ID, this.id);
        propiedades.put(Utils.MILISEGUNDO, this.milisegundoCreacion);
        propiedades.put(Utils.TIPO, this.tipo);
        informacion.add(propiedades);

        if (this.ultimaVariable.getNumeroHijos(idObjeto) > 0) {

            // The cast keeps only the low 32 bits of idObjeto.
            nombre = this.ultimaVariable.getChildrenName((int) idObjeto);

            for (int i = 0; i < this.ultimaVariable.getNumeroHijos(idObjeto); i++) {
                TipoVariable tipoVarHijo = this.ultimaVariable.getHijo(i);

                if (tipoVarHijo != null) {
                    propiedadesHijos = new Hashtable<>();
                    propiedadesHijos.put(Utils.ID, tipoVarHijo.getId());
                    propiedadesHijos.put(Utils.ID_PADRE, this.id);
                    propiedadesHijos.put(Utils.ID_VARIABLE, nombre + (i + 1));
                    informacionHijos.add(propiedadesHijos);
                } else {
                    break;
                }
            }
        }
    }

    public void almacenarInformacion(ArrayList<TipoVariable> tiposVariables, long idObjeto) {
        this.ultimaVariable.almacenarInformacion(tiposVariables, idObjeto);
    }

    /**
     * Moves this type from idOrigen to idDestino in the registry, in its own table and in every
     * held variable.
     */
    public void trasladarInformacion(ArrayList<TipoVariable> tiposVariables, long idOrigen, long idDestino) {

        Variable variable;

        if (idOrigen != idDestino) {

            this.id = idDestino;

            variable = this.variable.get(idOrigen);
            // Removing before the put leaves exactly one entry, under idDestino.
            this.variable.remove(idOrigen);
            this.variable.put(idDestino, variable);

            for (Variable variableAux : this.variable.values()) {
                variableAux.borrarTipoVariable(idOrigen);
                variableAux.anyadirTipoVariable(idDestino);
            }

            variable.trasladarInformacion(tiposVariables, idOrigen, idDestino);
            TipoVariable.tipoVariables.put(idDestino, this);
            TipoVariable.tipoVariables.remove(idOrigen);
        } else if (!TipoVariable.tipoVariables.containsKey(this.id)) {
            TipoVariable.tipoVariables.put(this.id, this);
        }
    }

    /**
     * Delegates when the type existed before the window or changed more than once in it, passing
     * idFinal reduced by one. Otherwise the last variable is recorded directly.
     */
    public void storeChanges(ArrayList<TipoVariable> tiposVariables, ArrayList<Variable> lastChanges, long milisegundoInicial, long milisegundoFinal, long idInicial, long idFinal) {

        int numCambios;

        numCambios = this.ultimaVariable.getNumeroCambios(lastChanges, milisegundoInicial, milisegundoFinal);

        if (this.milisegundoCreacion < milisegundoInicial || numCambios > 1) {

            idFinal--;

            this.ultimaVariable.storeChanges(tiposVariables, lastChanges, milisegundoInicial, milisegundoFinal, idInicial, numCambios, idFinal);

        } else {
            lastChanges.add(this.ultimaVariable);
        }
    }
}
