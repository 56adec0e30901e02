package RalvaRio.Variables;

import RalvaRio.Nodes.Node;

import java.util.ArrayList;
import java.util.Hashtable;

import unnamed.Value;

/**
 * A variable whose value has named children, each held as a TipoVariable in hijos.
 */
public abstract class VariableConHijos extends Variable {
    /**
     * One static table shared by every subclass and instance. Its keys are Long and its values are
     * VariableConHijos.
     */
    private static Hashtable<Long, VariableConHijos> variables;

    public static boolean contieneObjeto(long idObjeto) {
        throw new Error("Unresolved compilation problem: \n");
    }
    
    public static VariableConHijos obtenerObjeto(long idObjeto)
    {
        throw new Error("Unresolved compilation problem: \n");
    }
    
    public static VariableConHijos obtenerObjeto(long idObjeto, long nodoCreador, 
            String tipo, String nombre, String tipoVariable)
    {
        throw new Error("Unresolved compilation problem: \n");
    }
    
    public static VariableConHijos obtenerObjeto(Long numeroVariable, long nodoCreador, long idObjeto, 
            String tipo, String nombre, String tipoVariable)
    {
        throw new Error("Unresolved compilation problem: \n");
    }
    
    public static void anyadirVariable(long numeroVariable, VariableConHijos variableConHijos)
    {
        throw new Error("Unresolved compilation problem: \n");
    }
    
    public static void borrarVariable(long numeroVariable)
    {
        throw new Error("Unresolved compilation problem: \n");
    }
    
    public static void borrarVariables()
    {
        throw new Error("Unresolved compilation problem: \n");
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
    
    public VariableConHijos(long nodoCreador, long numeroVariable, long idObjeto, String tipo, String nombre) {
        super();
        throw new Error("Unresolved compilation problems: \n\tThe import com.sun.jdi cannot be resolved\n\tThe import com.sun.jdi cannot be resolved\n\tThe import com.sun.jdi cannot be resolved\n\tThe import com.sun.jdi cannot be resolved\n\tThe import com.sun.jdi cannot be resolved\n\tThe import com.sun.jdi cannot be resolved\n\tThe import com.sun.jdi cannot be resolved\n\tValue cannot be resolved to a type\n\tValue cannot be resolved to a type\n\tValue cannot be resolved to a type\n\tArrayReference cannot be resolved to a type\n\tObjectReference cannot be resolved to a type\n\tField cannot be resolved to a type\n\tPrimitiveValue cannot be resolved to a type\n\tStringReference cannot be resolved to a type\n\tArrayReference cannot be resolved to a type\n\tArrayReference cannot be resolved to a type\n\tObjectReference cannot be resolved to a type\n\tObjectReference cannot be resolved to a type\n\tValue cannot be resolved to a type\n\tArrayReference cannot be resolved to a type\n\tObjectReference cannot be resolved to a type\n\tField cannot be resolved to a type\n\tField cannot be resolved to a type\n\tValue cannot be resolved to a type\n\tArrayReference cannot be resolved to a type\n\tArrayReference cannot be resolved to a type\n\tObjectReference cannot be resolved to a type\n\tObjectReference cannot be resolved to a type\n\tStringReference cannot be resolved to a type\n\tStringReference cannot be resolved to a type\n\tStringReference cannot be resolved to a type\n\tValue cannot be resolved to a type\n\tArrayReference cannot be resolved to a type\n\tObjectReference cannot be resolved to a type\n\tField cannot be resolved to a type\n\tField cannot be resolved to a type\n\tValue cannot be resolved to a type\n\tValue cannot be resolved to a type\n\tValue cannot be resolved to a type\n\tPrimitiveValue cannot be resolved to a type\n\tStringReference cannot be resolved to a type\n\tArrayReference cannot be resolved to a type\n\tObjectReference cannot be resolved to a type\n\tVoidValue cannot be resolved to a type\n\tArrayReference cannot be resolved to a type\n\tArrayReference cannot be resolved to a type\n\tObjectReference cannot be resolved to a type\n\tObjectReference cannot be resolved to a type\n\tObjectReference cannot be resolved to a type\n\tObjectReference cannot be resolved to a type\n");
    }
    
    public VariableConHijos(long nodoCreador, long numeroVariable, String tipo, String nombre) {
        super();
        throw new Error("Unresolved compilation problems: \n\tThe import com.sun.jdi cannot be resolved\n\tThe import com.sun.jdi cannot be resolved\n\tThe import com.sun.jdi cannot be resolved\n\tThe import com.sun.jdi cannot be resolved\n\tThe import com.sun.jdi cannot be resolved\n\tThe import com.sun.jdi cannot be resolved\n\tThe import com.sun.jdi cannot be resolved\n\tValue cannot be resolved to a type\n\tValue cannot be resolved to a type\n\tValue cannot be resolved to a type\n\tArrayReference cannot be resolved to a type\n\tObjectReference cannot be resolved to a type\n\tField cannot be resolved to a type\n\tPrimitiveValue cannot be resolved to a type\n\tStringReference cannot be resolved to a type\n\tArrayReference cannot be resolved to a type\n\tArrayReference cannot be resolved to a type\n\tObjectReference cannot be resolved to a type\n\tObjectReference cannot be resolved to a type\n\tValue cannot be resolved to a type\n\tArrayReference cannot be resolved to a type\n\tObjectReference cannot be resolved to a type\n\tField cannot be resolved to a type\n\tField cannot be resolved to a type\n\tValue cannot be resolved to a type\n\tArrayReference cannot be resolved to a type\n\tArrayReference cannot be resolved to a type\n\tObjectReference cannot be resolved to a type\n\tObjectReference cannot be resolved to a type\n\tStringReference cannot be resolved to a type\n\tStringReference cannot be resolved to a type\n\tStringReference cannot be resolved to a type\n\tValue cannot be resolved to a type\n\tArrayReference cannot be resolved to a type\n\tObjectReference cannot be resolved to a type\n\tField cannot be resolved to a type\n\tField cannot be resolved to a type\n\tValue cannot be resolved to a type\n\tValue cannot be resolved to a type\n\tValue cannot be resolved to a type\n\tPrimitiveValue cannot be resolved to a type\n\tStringReference cannot be resolved to a type\n\tArrayReference cannot be resolved to a type\n\tObjectReference cannot be resolved to a type\n\tVoidValue cannot be resolved to a type\n\tArrayReference cannot be resolved to a type\n\tArrayReference cannot be resolved to a type\n\tObjectReference cannot be resolved to a type\n\tObjectReference cannot be resolved to a type\n\tObjectReference cannot be resolved to a type\n\tObjectReference cannot be resolved to a type\n");
    }
    
    protected Variable anyadirHijo(ArrayList<TipoVariable> existingVariablesInNode, long nodoActual, String nombreHijo, String tipoHijo, Value valor, Node nodoControlador)
    {
        throw new Error("Unresolved compilation problem: \n\tValue cannot be resolved to a type\n");
    }
    
    protected Variable obtenerAtributo(ArrayList<TipoVariable> existingVariablesInNode, long nodoActual,
            String tipoHijo, String nombreHijo, Value valorHijo, Node nodoControlador)
    {
        throw new Error("Unresolved compilation problem: \n\tValue cannot be resolved to a type\n");
    }

    public long getIdObjeto() {
        throw new Error("Unresolved compilation problem: \n");
    }

    @Override
    public String getChildrenName(int indice) {
        throw new Error("Unresolved compilation problem: \n");
    }
    
    protected int getNumHijos(Value valorHijo)
    {
        throw new Error("Unresolved compilation problems: \n\tValue cannot be resolved to a type\n\tArrayReference cannot be resolved to a type\n\tObjectReference cannot be resolved to a type\n\tField cannot be resolved to a type\n\tPrimitiveValue cannot be resolved to a type\n\tStringReference cannot be resolved to a type\n\tArrayReference cannot be resolved to a type\n\tArrayReference cannot be resolved to a type\n\tObjectReference cannot be resolved to a type\n\tObjectReference cannot be resolved to a type\n");
    }
    
    public TipoVariable getHijo(String nombreHijo)
    {
        throw new Error("Unresolved compilation problem: \n");
    }
    
    @Override
    public TipoVariable getHijo(int indice)
    {
        throw new Error("Unresolved compilation problem: \n");
    }

    @Override
    public int getNumeroHijos() {
        throw new Error("Unresolved compilation problem: \n");
    }
    
    public Variable getHijo(int indice, long nodoInspeccion)
    {
        throw new Error("Unresolved compilation problem: \n");
    }
    
    @Override
    public int getNumeroHijos(long nodoInspeccion)
    {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void setHijo(String nombre, int indiceHijo, TipoVariable hijo) {
        throw new Error("Unresolved compilation problem: \n");
    }

    @Override
    public void setValue(ArrayList<TipoVariable> existingVariablesInNode, long nodoActual, Value objetoEjecucion, Node nodoControlador) {
        throw new Error("Unresolved compilation problems: \n\tValue cannot be resolved to a type\n\tArrayReference cannot be resolved to a type\n\tObjectReference cannot be resolved to a type\n\tField cannot be resolved to a type\n\tField cannot be resolved to a type\n\tValue cannot be resolved to a type\n\tArrayReference cannot be resolved to a type\n\tArrayReference cannot be resolved to a type\n\tObjectReference cannot be resolved to a type\n\tObjectReference cannot be resolved to a type\n\tStringReference cannot be resolved to a type\n\tStringReference cannot be resolved to a type\n\tStringReference cannot be resolved to a type\n");
    }

    protected void setAtribute(ArrayList<TipoVariable> existingVariablesInNode, long nodoActual, Variable variable, 
            Value valorHijo, Node nodoControlador)
    {            
        throw new Error("Unresolved compilation problems: \n\tValue cannot be resolved to a type\n\tArrayReference cannot be resolved to a type\n\tObjectReference cannot be resolved to a type\n\tField cannot be resolved to a type\n\tField cannot be resolved to a type\n\tValue cannot be resolved to a type\n\tValue cannot be resolved to a type\n\tValue cannot be resolved to a type\n\tPrimitiveValue cannot be resolved to a type\n\tStringReference cannot be resolved to a type\n\tArrayReference cannot be resolved to a type\n\tObjectReference cannot be resolved to a type\n\tVoidValue cannot be resolved to a type\n\tArrayReference cannot be resolved to a type\n\tArrayReference cannot be resolved to a type\n\tObjectReference cannot be resolved to a type\n\tObjectReference cannot be resolved to a type\n\tObjectReference cannot be resolved to a type\n\tObjectReference cannot be resolved to a type\n");
    }
    
    @Override
    public boolean isModified(ArrayList<Variable> variables, long numeroVariableActual, long numeroNodo)
    {
        throw new Error("Unresolved compilation problem: \n");
    }
    
    @Override
    public int getNumeroCambios(ArrayList<Variable> variables, long numeroVariableActual, long numeroNodo) {
        throw new Error("Unresolved compilation problem: \n");
    }
    
    @Override
    public void getCambios(ArrayList<Long> listaNumeroNodosControladores, ArrayList<Variable> variables, long numeroVariableActual, long numeroNodo) {
        throw new Error("Unresolved compilation problem: \n");
    }
    
    @Override
    public void anyadirTipoVariable(long tipoVariable)
    {
        throw new Error("Unresolved compilation problem: \n");
    }
    
    @Override
    public void borrarTipoVariable(long tipoVariable)
    {
        throw new Error("Unresolved compilation problem: \n");
    }
    
    @Override
    public boolean hasValores(ArrayList<TipoVariable> listaVariables, long numeroNodo)
    {
        throw new Error("Unresolved compilation problem: \n");
    }
    
    @Override
    public void obtenerInformacion(ArrayList<TipoVariable> listaVariables, ArrayList<Hashtable<String, Object>> tuplasInformacion, 
            ArrayList<Hashtable<String, Object>> tuplasInformacionVariable, long numeroVariable)
    {
        throw new Error("Unresolved compilation problem: \n");
    }
    
    @Override
    public void almacenarInformacion(ArrayList<TipoVariable> listaVariables, long numeroVariable)
    {
        throw new Error("Unresolved compilation problem: \n");
    }
    
    @Override
    public void trasladarInformacion(ArrayList<TipoVariable> listaVariables, long nodoOrigen, long nodoDestino)
    {
        throw new Error("Unresolved compilation problem: \n");
    }
    
    @Override
    public void storeChanges(ArrayList<TipoVariable> listaVariables, ArrayList<Variable> variables, long nodoAnterior, long nodoActual, long numeroNodoControlador, int depth, long indice)
    {
        throw new Error("Unresolved compilation problem: \n");
    }
}
