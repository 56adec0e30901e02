package RalvaRio.Variables;

import RalvaRio.Nodes.Node;

import Persistencia.Persistencia_2;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.ClassLoaderReference;
import com.sun.jdi.ClassObjectReference;
import com.sun.jdi.Field;
import com.sun.jdi.ModuleReference;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.StringReference;
import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Value;

/**
 * A variable whose value has named children, each held as a TipoVariable in hijos.
 */
public abstract class VariableConHijos extends Variable {
    /**
     * One static table shared by every subclass and instance. Its keys are Long and its values are
     * VariableConHijos. The key is the id of the object in the traced program, and the value the
     * last variable built for that object; the variables of the same object share its children.
     */
    private static Hashtable<Long, VariableConHijos> variables = new Hashtable<>();

    public static boolean contieneObjeto(long idObjeto) {
        return variables.containsKey(idObjeto);
    }
    
    public static VariableConHijos obtenerObjeto(long idObjeto)
    {
        return variables.get(idObjeto);
    }
    
    /**
     * Builds a new variable with a fresh number for the object idObjeto and registers it. tipoVariable
     * is "Array" or "Class". When the object already has a variable, the new one shares its children,
     * so a field of the object is the same TipoVariable wherever the object is reached from.
     */
    public static VariableConHijos obtenerObjeto(long idObjeto, long nodoCreador, 
            String tipo, String nombre, String tipoVariable)
    {
        VariableConHijos variableConHijos;
        VariableConHijos anterior = variables.get(idObjeto);
        if (tipoVariable.equals("Array"))
        {
            variableConHijos = new Array(nodoCreador, getNextNumVariable(), idObjeto, tipo, nombre);
        }
        else
        {
            variableConHijos = new Class(nodoCreador, getNextNumVariable(), idObjeto, tipo, nombre);
        }
        if (anterior != null)
        {
            variableConHijos.hijos = anterior.hijos;
            variableConHijos.indiceHijos = anterior.indiceHijos;
        }
        anyadirVariable(idObjeto, variableConHijos);
        return variableConHijos;
    }
    
    /**
     * The registered variable of the object wins when it has this number. Otherwise a new instance
     * with this number is built and, as in VariableSimple, not registered.
     */
    public static VariableConHijos obtenerObjeto(Long numeroVariable, long nodoCreador, long idObjeto, 
            String tipo, String nombre, String tipoVariable)
    {
        VariableConHijos registrada = variables.get(idObjeto);
        if (registrada != null && registrada.getNumeroVariable() == numeroVariable) return registrada;
        else if (tipoVariable.equals("Array")) return new Array(nodoCreador, numeroVariable, idObjeto, tipo, nombre);
        else return new Class(nodoCreador, numeroVariable, idObjeto, tipo, nombre);
    }
    
    public static void anyadirVariable(long idObjeto, VariableConHijos variableConHijos)
    {
        variables.put(idObjeto, variableConHijos);
    }
    
    public static void borrarVariable(long idObjeto)
    {
        variables.remove(idObjeto);
    }
    
    public static void borrarVariables()
    {
        variables.clear();
    }
    
    protected long idObjeto;
    /**
     * Children keyed by their name, the same String that getHijo(String) takes.
     */
    protected Hashtable<String, TipoVariable> hijos;
    /**
     * Maps an int position to a child name. Its values are names in the same form hijos uses as
     * keys.
     */
    protected Hashtable<Integer, String> indiceHijos;
    /**
     * The variable carries a value of its own (a String), kept in valores like a primitive.
     */
    protected boolean hasValue = false;
    
    public VariableConHijos(long nodoCreador, long numeroVariable, long idObjeto, String tipo, String nombre) {
        super();
        this.nodoCreador = nodoCreador;
        this.numeroVariable = numeroVariable;
        this.idObjeto = idObjeto;
        this.tipo = tipo;
        this.nombre = nombre;
        this.hijos = new Hashtable<>();
        this.indiceHijos = new Hashtable<>();
    }
    
    public VariableConHijos(long nodoCreador, long numeroVariable, String tipo, String nombre) {
        this(nodoCreador, numeroVariable, -1, tipo, nombre);
    }
    
    /**
     * Records the value of the child nombreHijo at the instant milisegundo, creating its TipoVariable
     * the first time, and returns the child's variable.
     */
    protected Variable anyadirHijo(ArrayList<TipoVariable> existingVariablesInNode, long milisegundo, String nombreHijo, String tipoHijo, Value valor, Node nodoControlador)
    {
        TipoVariable hijo = getHijo(nombreHijo);
        if (hijo == null)
        {
            hijo = TipoVariable.obtenerObjeto(existingVariablesInNode, nodoControlador.getNumeroNodoBaseDeDatos(), tipoHijo, nombreHijo, valor, nodoControlador);
            setHijo(nombreHijo, getNumeroHijos(), hijo);
        }
        return hijo.obtenerVariable(existingVariablesInNode, milisegundo, tipoHijo, nombreHijo, valor, nodoControlador);
    }
    
    protected Variable obtenerAtributo(ArrayList<TipoVariable> existingVariablesInNode, long milisegundo,
            String tipoHijo, String nombreHijo, Value valorHijo, Node nodoControlador)
    {
        return anyadirHijo(existingVariablesInNode, milisegundo, nombreHijo, tipoHijo, valorHijo, nodoControlador);
    }

    public long getIdObjeto() {
        return this.idObjeto;
    }

    @Override
    public String getChildrenName(int indice) {
        return this.indiceHijos.get(indice);
    }
    
    /**
     * Number of children a value has: the elements of an array or the instance fields of an object.
     * Strings, primitives, null and the objects of the debugger's own kinds (classes, class loaders,
     * threads, modules) have none.
     */
    protected int getNumHijos(Value valorHijo)
    {
        int numHijos = 0;
        if (valorHijo instanceof ArrayReference)
        {
            numHijos = ((ArrayReference) valorHijo).length();
        }
        else if (isObjetoConCampos(valorHijo))
        {
            for (Field campo : ((ObjectReference) valorHijo).referenceType().allFields())
                if (!campo.isStatic()) numHijos++;
        }
        return numHijos;
    }
    
    /**
     * Only plain objects are read field by field. Reading a class, class loader, thread or module
     * would reach the whole program's runtime state.
     */
    private static boolean isObjetoConCampos(Value valor)
    {
        return valor instanceof ObjectReference && !(valor instanceof StringReference) && !(valor instanceof ArrayReference)
                && !(valor instanceof ClassObjectReference) && !(valor instanceof ClassLoaderReference)
                && !(valor instanceof ThreadReference) && !(valor instanceof ThreadGroupReference) && !(valor instanceof ModuleReference);
    }
    
    public TipoVariable getHijo(String nombreHijo)
    {
        return this.hijos.get(nombreHijo);
    }
    
    @Override
    public TipoVariable getHijo(int indice)
    {
        String nombreHijo = this.indiceHijos.get(indice);
        if (nombreHijo == null) return null;
        return this.hijos.get(nombreHijo);
    }

    @Override
    public int getNumeroHijos() {
        return this.indiceHijos.size();
    }
    
    /**
     * Version of the child indice at the instant milisegundo.
     */
    public Variable getHijo(int indice, long milisegundo)
    {
        TipoVariable hijo = getHijo(indice);
        if (hijo == null) return null;
        return hijo.getVariableInferior(milisegundo);
    }
    
    /**
     * The children of an object are fixed (its fields, or its elements), so they are the same at
     * every instant.
     */
    @Override
    public int getNumeroHijos(long milisegundo)
    {
        return getNumeroHijos();
    }

    public void setHijo(String nombre, int indiceHijo, TipoVariable hijo) {
        this.hijos.put(nombre, hijo);
        this.indiceHijos.put(indiceHijo, nombre);
    }

    /**
     * Stores the initial or a new value of a variable that carries its own value (a String).
     *
     * @param id    Instante del valor.
     * @param valor Valor.
     * @param nodo  Nodo que lee el valor; sin nodo se atribuye al creador de la variable.
     */
    public void anyadirValor(long id, String valor, Node nodo) {
        this.hasValue = true;
        this.valores.insertar(id, (nodo == null) ? this.nodoCreador : nodo.getNumeroNodoBaseDeDatos(), valor);
        setValue(id, valor);
    }

    /**
     * A variable with its own value (a String) is shown as a value, like a primitive.
     */
    @Override
    public boolean isPrimitive() {
        return this.hasValue;
    }

    /**
     * Reads the value at the instant milisegundo: the text of a String, each element of an array or
     * each instance field of an object, every child through anyadirHijo. The list holds the
     * TipoVariables already read in this reading, so a cycle stops at its first repeat.
     */
    @Override
    public void setValue(ArrayList<TipoVariable> existingVariablesInNode, long milisegundo, Value objetoEjecucion, Node nodoControlador) {
        if (objetoEjecucion instanceof StringReference)
        {
            // The stored value is quoted, e.g. ab becomes "\"ab\"".
            String valor = String.format("\"%s\"", ((StringReference) objetoEjecucion).value());
            if (!this.hasValue || !valor.equals(this.ultimoValor))
                anyadirValor(milisegundo, valor, nodoControlador);
        }
        else if (objetoEjecucion instanceof ArrayReference)
        {
            ArrayReference array = (ArrayReference) objetoEjecucion;
            String tipoElementos = ((ArrayType) array.referenceType()).componentTypeName();
            List<Value> elementos = array.getValues();
            for (int i = 0; i < elementos.size(); i++)
                anyadirHijo(existingVariablesInNode, milisegundo, "[" + i + "]", tipoElementos, elementos.get(i), nodoControlador);
        }
        else if (isObjetoConCampos(objetoEjecucion))
        {
            ObjectReference objeto = (ObjectReference) objetoEjecucion;
            List<Field> campos = new ArrayList<>();
            for (Field campo : objeto.referenceType().allFields())
                if (!campo.isStatic()) campos.add(campo);
            Map<Field, Value> valoresCampos = objeto.getValues(campos);
            for (Field campo : campos)
                anyadirHijo(existingVariablesInNode, milisegundo, campo.name(), campo.typeName(), valoresCampos.get(campo), nodoControlador);
        }
    }

    /**
     * Pushes the value read at the instant milisegundo into the child variable.
     */
    protected void setAtribute(ArrayList<TipoVariable> existingVariablesInNode, long milisegundo, Variable variable, 
            Value valorHijo, Node nodoControlador)
    {            
        variable.setValue(existingVariablesInNode, milisegundo, valorHijo, nodoControlador);
    }
    
    /**
     * Own values changed in the range, or a child changed its type or its value in it.
     */
    @Override
    public boolean isModified(ArrayList<Variable> variables, long milisegundoInicial, long milisegundoFinal)
    {
        if (variables.contains(this)) return false;
        variables.add(this);
        if (super.isModified(variables, milisegundoInicial, milisegundoFinal)) return true;
        for (int i = 0; i < getNumeroHijos(); i++)
        {
            TipoVariable hijo = getHijo(i);
            if (hijo.isTypeModified(milisegundoInicial, milisegundoFinal)) return true;
            Variable variableHijo = hijo.getVariableInferior(milisegundoFinal);
            if (variableHijo != null && variableHijo.isModified(variables, milisegundoInicial, milisegundoFinal)) return true;
        }
        return false;
    }
    
    @Override
    public int getNumeroCambios(ArrayList<Variable> variables, long milisegundoInicial, long milisegundoFinal) {
        if (variables.contains(this)) return 0;
        variables.add(this);
        int cambios = super.getNumeroCambios(variables, milisegundoInicial, milisegundoFinal);
        for (int i = 0; i < getNumeroHijos(); i++)
            cambios += getHijo(i).getNumeroCambios(variables, milisegundoInicial, milisegundoFinal);
        return cambios;
    }
    
    @Override
    public void getCambios(ArrayList<Long> ids, ArrayList<Variable> variables, long milisegundoInicial, long milisegundoFinal) {
        if (variables.contains(this)) return;
        variables.add(this);
        super.getCambios(ids, variables, milisegundoInicial, milisegundoFinal);
        for (int i = 0; i < getNumeroHijos(); i++)
            getHijo(i).getCambios(ids, variables, milisegundoInicial, milisegundoFinal);
    }
    
    @Override
    public void anyadirTipoVariable(long tipoVariable)
    {
        tiposVariables.add(tipoVariable);
    }
    
    @Override
    public void borrarTipoVariable(long tipoVariable)
    {
        // As in VariableSimple: with no types left, the instance leaves the shared table, if it is
        // still the one registered for its object.
        if (tiposVariables.contains(tipoVariable))
        {
            tiposVariables.remove(tipoVariable);
            if (tiposVariables.size()==0 && variables.get(idObjeto) == this) borrarVariable(idObjeto);
        }
    }
    
    @Override
    public boolean hasValores(ArrayList<TipoVariable> listaVariables, long numeroNodo)
    {
        if (valores.hasValores(listaVariables, numeroNodo)) return true;
        for (int i = 0; i < getNumeroHijos(); i++)
        {
            TipoVariable hijo = getHijo(i);
            if (!listaVariables.contains(hijo))
            {
                listaVariables.add(hijo);
                Variable variableHijo = hijo.getVariable();
                if (variableHijo != null && variableHijo.hasValores(listaVariables, numeroNodo)) return true;
            }
        }
        return false;
    }
    
    /**
     * Reads its values and then its children (Persistencia_2.obtenerHijosVariableConHijos), each
     * child TipoVariable reading its own variables from the same rows.
     */
    @Override
    public void obtenerInformacion(ArrayList<TipoVariable> listaVariables, ArrayList<Hashtable<String, Object>> tuplasInformacion, 
            ArrayList<Hashtable<String, Object>> tuplasInformacionVariable, long idNodo)
    {
        super.obtenerInformacion(listaVariables, tuplasInformacion, tuplasInformacionVariable, idNodo);
        if (this.valores.getSize() > 0) this.hasValue = true;

        ArrayList<Hashtable<String, Object>> tuplasHijos = Persistencia_2.getPersistencia().obtenerHijosVariableConHijos(this.numeroVariable);
        if (tuplasHijos == null) return;
        for (Hashtable<String, Object> tuplaHijo : tuplasHijos)
        {
            int indiceHijo = (Integer) tuplaHijo.get(Utils.INDICE_HIJO);
            // One row per variable of the child: the child is read once.
            if (this.indiceHijos.containsKey(indiceHijo)) continue;
            TipoVariable hijo = TipoVariable.obtenerObjeto((Long) tuplaHijo.get(Utils.TIPO_VARIABLE), this.nodoCreador, (String) tuplaHijo.get(Utils.TIPO), null);
            hijo.setMilisegundoCreacion((Long) tuplaHijo.get(Utils.MILISEGUNDO_CREACION));
            setHijo((String) tuplaHijo.get(Utils.NOMBRE_HIJO), indiceHijo, hijo);
            hijo.obtenerInformacion(listaVariables, tuplasInformacion, tuplasInformacionVariable, idNodo);
        }
    }
    
    /**
     * Adds the object's row and the links to its children, each only once.
     */
    @Override
    public void almacenarInformacion(ArrayList<TipoVariable> listaVariables, long idNodo)
    {
        super.almacenarInformacion(listaVariables, idNodo);
        Persistencia_2 persistencia = Persistencia_2.getPersistencia();
        if (!persistencia.existeVariableConHijos(this.numeroVariable))
            persistencia.insertarVariableConHijos(this.numeroVariable, this.idObjeto);
        for (int i = 0; i < getNumeroHijos(); i++)
            if (!persistencia.existeVariableConHijosTipoVariable(this.numeroVariable, i))
                persistencia.insertarVariableConHijosTipoVariable(this.numeroVariable, i, getHijo(i).getId());
    }
    
    /**
     * The children are shared by every variable of the object and keep their own instants.
     */
    @Override
    public void trasladarInformacion(ArrayList<TipoVariable> listaVariables, long nodoOrigen, long nodoDestino)
    {
    }
    
    /**
     * Stores itself and, for the same range, each child TipoVariable.
     */
    @Override
    public void storeChanges(ArrayList<TipoVariable> listaVariables, ArrayList<Variable> variables, long milisegundoInicial, long milisegundoFinal, long idInicial, int numeroCambios, long idFinal)
    {
        if (variables.contains(this)) return;
        super.storeChanges(listaVariables, variables, milisegundoInicial, milisegundoFinal, idInicial, numeroCambios, idFinal);
        for (int i = 0; i < getNumeroHijos(); i++)
        {
            TipoVariable hijo = getHijo(i);
            hijo.almacenarInformacion(listaVariables, idFinal);
            hijo.storeChanges(listaVariables, variables, milisegundoInicial, milisegundoFinal, idInicial, idFinal);
        }
    }
}
