package RalvaRio.Variables;

import RalvaRio.Nodes.Node;
import RalvaRio.TablaOrdenada;

import Persistencia.Persistencia_2;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveValue;
import com.sun.jdi.StringReference;
import com.sun.jdi.Value;
import com.sun.jdi.VoidValue;

/**
 * Keeps a process-wide registry of TipoVariable by id. A TipoVariable is one place that holds a
 * value (this, an argument, the return value, a field or an element). Each instance holds its
 * Variables keyed by the instant each was recorded (a new one when the kind or the object of the
 * value changes) and the ids of the nodes that used it.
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
     * The object gets a counter id and a creation millisecond of 0, set when its first variable is
     * recorded; the node hears of it then (crearVariable).
     */
    public static TipoVariable crearObjeto(long nodoCreador, String tipo, Node nodo) {

        TipoVariable tipoVariable;
        tipoVariable = new TipoVariable(nodoCreador, tipo);
        TipoVariable.tipoVariables.put(tipoVariable.getId(), tipoVariable);
        return tipoVariable;
    }

    /**
     * Any existing entry under idObjeto is replaced. The creation millisecond is the current time.
     * Used to rebuild a stored TipoVariable, so nodo may be null.
     */
    public static TipoVariable crearObjeto(long nodoCreador, long idObjeto, String tipo, Node nodo) {

        TipoVariable tipoVariable;
        tipoVariable = new TipoVariable(nodoCreador, idObjeto, tipo);
        TipoVariable.tipoVariables.put(idObjeto, tipoVariable);
        return tipoVariable;
    }

    /**
     * New TipoVariable for a place that holds a value. Every place has its own one, and the
     * variables of its value are recorded in it by obtenerVariable; the children of an object are
     * shared through the object's variables (VariableConHijos).
     */
    public static TipoVariable obtenerObjeto(ArrayList<TipoVariable> tiposVariables, long nodoCreador, String tipo, String nombre, Value valor, Node nodo) {

        return TipoVariable.crearObjeto(nodoCreador, tipo, nodo);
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
     * Records a new variable for the value read at the instant milisegundo: a Null, Void or
     * Primitive, an Array (arrays and Strings) or a Class, typed with the class of the object when
     * there is one. The first variable sets the creation instant and is reported to the node.
     */
    public void crearVariable(ArrayList<TipoVariable> tiposVariables, long milisegundo, String tipo, String nombre, Value valor, Node nodo) {

        Variable variable;
        long nodoActual;

        nodoActual = nodo.getNumeroNodoBaseDeDatos();
        if (valor == null) {
            variable = VariableSimple.obtenerVariableSimple(nodoActual, "Null", tipo, nombre);
        } else if (valor instanceof VoidValue) {
            variable = VariableSimple.obtenerVariableSimple(nodoActual, "Void", tipo, nombre);
        } else if (valor instanceof PrimitiveValue) {
            variable = VariableSimple.obtenerVariableSimple(nodoActual, "Primitive", tipo, nombre);
        } else {
            ObjectReference objeto = (ObjectReference) valor;
            String tipoVariable = (valor instanceof ArrayReference || valor instanceof StringReference) ? "Array" : "Class";
            variable = VariableConHijos.obtenerObjeto(objeto.uniqueID(), nodoActual, objeto.referenceType().name(), nombre, tipoVariable);
        }

        if (this.variable.getSize() == 0) {
            this.milisegundoCreacion = milisegundo;
        }
        this.ultimaVariable = variable;
        this.variable.insertar(milisegundo, nodoActual, variable);
        variable.anyadirTipoVariable(this.id);
        anyadirNodo(nodoActual);
        if (this.variable.getSize() == 1) {
            nodo.anyadirVariableCreada(this);
        }

        variable.setValue(tiposVariables, milisegundo, valor, nodo);
    }

    /**
     * Records the value read at the instant milisegundo. When the last variable holds a value
     * of the same kind (the same object, for objects), the value goes into it (its children, or a
     * new value of a primitive or a String); otherwise a new variable is created. A TipoVariable
     * already in the list was read in this reading and is left as it is.
     *
     * @return the variable that holds the value.
     */
    public Variable obtenerVariable(ArrayList<TipoVariable> tiposVariables, long milisegundo, String tipo, String nombre, Value valor, Node nodo) {

        Variable variable;

        variable = this.ultimaVariable;

        if (tiposVariables.contains(this)) {
            return variable;
        }
        tiposVariables.add(this);

        if (variable != null && TipoVariable.mismoValor(variable, valor)) {
            anyadirNodo(nodo.getNumeroNodoBaseDeDatos());
            variable.setValue(tiposVariables, milisegundo, valor, nodo);
        } else {
            crearVariable(tiposVariables, milisegundo, tipo, nombre, valor, nodo);
            variable = this.ultimaVariable;
        }
        return variable;
    }

    /**
     * Whether the variable can take the value: null for a Null, a void value for a Void, a primitive
     * for a Primitive, a String for a variable with its own value, and the same object for an object.
     */
    private static boolean mismoValor(Variable variable, Value valor) {

        if (valor == null) {
            return variable.isNull();
        } else if (valor instanceof VoidValue) {
            return variable instanceof Void;
        } else if (valor instanceof PrimitiveValue) {
            return variable instanceof Primitive;
        } else if (valor instanceof StringReference) {
            return (variable instanceof VariableConHijos) && variable.isPrimitive();
        }
        return (variable instanceof VariableConHijos) && !variable.isPrimitive() && ((VariableConHijos) variable).getIdObjeto() == ((ObjectReference) valor).uniqueID();
    }

    public Variable getVariable() {
        return this.ultimaVariable;
    }

    /**
     * Variable valid at the instant milisegundo: the last one recorded up to it, or null.
     */
    public Variable getVariableInferior(long milisegundo) {
        return (Variable) this.variable.getValorInferior(milisegundo);
    }

    public Variable getVariableSuperior(long milisegundo) {
        return (Variable) this.variable.getValorSuperior(milisegundo);
    }

    /**
     * A variable other than the first one was recorded strictly between both instants.
     */
    public boolean isTypeModified(long milisegundoInicial, long milisegundoFinal) {
        for (int i = 1; i < this.variable.getSize(); i++) {
            long milisegundo = this.variable.getElemento(i).getOrdenante();
            if (milisegundoInicial < milisegundo && milisegundo < milisegundoFinal) {
                return true;
            }
        }
        return false;
    }

    /**
     * Changes of kind in the range plus the changes of the variable valid at its end.
     */
    public int getNumeroCambios(ArrayList<Variable> variables, long milisegundoInicial, long milisegundoFinal) {

        int cambios = 0;
        for (int i = 1; i < this.variable.getSize(); i++) {
            long milisegundo = this.variable.getElemento(i).getOrdenante();
            if (milisegundoInicial < milisegundo && milisegundo <= milisegundoFinal) {
                cambios++;
            }
        }
        Variable variableFinal = getVariableInferior(milisegundoFinal);
        if (variableFinal != null) {
            cambios += variableFinal.getNumeroCambios(variables, milisegundoInicial, milisegundoFinal);
        }
        return cambios;
    }

    /**
     * Adds the instants of the changes of kind in the range and those of the variable valid at its
     * end (see Variable.getCambios for the range).
     */
    public void getCambios(ArrayList<Long> ids, ArrayList<Variable> variables, long milisegundoInicial, long milisegundoFinal) {

        for (int i = 1; i < this.variable.getSize(); i++) {
            long milisegundo = this.variable.getElemento(i).getOrdenante();
            if (milisegundoInicial < milisegundo && milisegundo <= milisegundoFinal && !ids.contains(milisegundo)) {
                ids.add(milisegundo);
            }
        }
        Variable variableFinal = getVariableInferior(milisegundoFinal);
        if (variableFinal != null) {
            variableFinal.getCambios(ids, variables, milisegundoInicial, milisegundoFinal);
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

    /**
     * When no node uses it any more, it leaves the registry and its variables forget it.
     */
    public void borrarNodo(long idNodo) {

        // A long cannot narrow to remove(int), so this resolves to remove(Object) and drops the
        // first matching id, not an index.
        this.nodos.remove(idNodo);
        if (this.nodos.isEmpty() && TipoVariable.tipoVariables.get(this.id) == this) {
            TipoVariable.borrarTipoVariable(this.id);
            for (int i = 0; i < this.variable.getSize(); i++) {
                ((Variable) this.variable.getElemento(i).getValor()).borrarTipoVariable(this.id);
            }
        }
    }

    public boolean hasValores(ArrayList<TipoVariable> tiposVariables, long idNodo) {
        return (!this.ultimaVariable.isPrimitive()) && this.ultimaVariable.hasValores(tiposVariables, idNodo);
    }

    /**
     * Rebuilds its variables from the rows of a node (Persistencia_2.obtenerVariablesAnteriores
     * and obtenerValoresAnteriores): each row of this TipoVariable whose instant it does not hold
     * yet gives a variable, which then reads its values and children. The list holds the
     * TipoVariables already read.
     */
    public void obtenerInformacion(ArrayList<TipoVariable> tiposVariables, ArrayList<Hashtable<String, Object>> informacion, ArrayList<Hashtable<String, Object>> informacionHijos, long idNodo) {

        Variable variable;

        if (tiposVariables.contains(this)) {
            return;
        }
        tiposVariables.add(this);
        anyadirNodo(idNodo);

        for (Hashtable<String, Object> propiedades : informacion) {
            long milisegundo = (Long) propiedades.get(Utils.MILISEGUNDO);
            if ((Long) propiedades.get(Utils.ID_PADRE) != this.id || this.variable.getValor(milisegundo) != null) {
                continue;
            }
            long numeroVariable = (Long) propiedades.get(Utils.ID);
            String tipoVariable = (String) propiedades.get(Utils.TIPO_VARIABLE);
            String tipo = (String) propiedades.get(Utils.TIPO);
            String nombre = (String) propiedades.get(Utils.NOMBRE_VARIABLE);
            if (tipoVariable.equals("Array") || tipoVariable.equals("Class")) {
                variable = VariableConHijos.obtenerObjeto(numeroVariable, this.nodoCreador, (Long) propiedades.get(Utils.ID_OBJETO), tipo, nombre, tipoVariable);
            } else {
                variable = VariableSimple.obtenerVariableSimple(numeroVariable, this.nodoCreador, tipo, nombre, tipoVariable);
            }
            this.variable.insertar(milisegundo, this.nodoCreador, variable);
            variable.anyadirTipoVariable(this.id);
            variable.obtenerInformacion(tiposVariables, informacion, informacionHijos, idNodo);
        }
        if (this.variable.getSize() > 0) {
            this.ultimaVariable = (Variable) this.variable.getUltimoValor();
        }
    }

    /**
     * Adds its row (id, creating node, type and creation instant) if it is not stored yet. Its
     * variables are stored for the range of a node by storeChanges.
     */
    public void almacenarInformacion(ArrayList<TipoVariable> tiposVariables, long idNodo) {

        Persistencia_2 persistencia = Persistencia_2.getPersistencia();
        if (!persistencia.existeTipoVariable(this.id)) {
            persistencia.insertarTipoVariable(this.id, this.nodoCreador, this.tipo, this.milisegundoCreacion);
        }
    }

    /**
     * Moves the variable recorded exactly at the instant idOrigen to the instant idDestino.
     */
    public void trasladarInformacion(ArrayList<TipoVariable> tiposVariables, long idOrigen, long idDestino) {

        Variable variable;

        if (idOrigen != idDestino && !tiposVariables.contains(this)) {
            tiposVariables.add(this);

            variable = (Variable) this.variable.getValor(idOrigen);
            if (variable != null) {
                this.variable.eliminarPrimero(idOrigen);
                this.variable.insertar(idDestino, this.nodoCreador, variable);
                this.ultimaVariable = (Variable) this.variable.getUltimoValor();
                variable.trasladarInformacion(tiposVariables, idOrigen, idDestino);
            }
        }
    }

    /**
     * Stores what the node idFinal needs of this TipoVariable for the range: the variable valid at
     * its start and those recorded inside, each linked to the node, with their values and children.
     * idInicial is not used.
     */
    public void storeChanges(ArrayList<TipoVariable> tiposVariables, ArrayList<Variable> lastChanges, long milisegundoInicial, long milisegundoFinal, long idInicial, long idFinal) {

        Persistencia_2 persistencia;

        if (tiposVariables.contains(this)) {
            return;
        }
        tiposVariables.add(this);

        persistencia = Persistencia_2.getPersistencia();
        for (int i = 0; i < this.variable.getSize(); i++) {
            long milisegundo = this.variable.getElemento(i).getOrdenante();
            long milisegundoSiguiente = (i + 1 < this.variable.getSize()) ? this.variable.getElemento(i + 1).getOrdenante() : -1;
            boolean vigenteAlEmpezar = milisegundo <= milisegundoInicial && (milisegundoSiguiente == -1 || milisegundoSiguiente > milisegundoInicial);
            if (vigenteAlEmpezar || (milisegundoInicial < milisegundo && milisegundo <= milisegundoFinal)) {
                Variable variable = (Variable) this.variable.getElemento(i).getValor();
                if (!persistencia.existeTipoVariableVariable(this.id, variable.getNumeroVariable())) {
                    persistencia.insertarTipoVariableVariable(this.id, i, variable.getNumeroVariable(), milisegundo, milisegundoSiguiente, idFinal);
                }
                persistencia.insertarVariableNodo(variable.getNumeroVariable(), this.id, idFinal);
                variable.storeChanges(tiposVariables, lastChanges, milisegundoInicial, milisegundoFinal, idInicial, 0, idFinal);
            }
        }
    }
}
