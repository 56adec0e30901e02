/*
 * Builds the simple variables (Primitive, Void, Null) and keeps a static table from variable
 * number to instance, shared by every subclass. The first factory gives a fresh number and
 * registers the new instance; the second reuses the instance registered under a stored number, or
 * builds an unregistered one. An instance stays in the table until its last TipoVariable is
 * removed.
 */
package RalvaRio.Variables;

import java.util.Hashtable;

public abstract class VariableSimple extends Variable {
    private static Hashtable<Long, VariableSimple> variables = new Hashtable<>();
    
    /**
     * tipoVariable selects the subclass: "Primitive", "Void" or "Null".
     */
    public static VariableSimple obtenerVariableSimple(long nodoCreador, String tipoVariable, String tipo, String nombre)
    {
        VariableSimple variableSimple = null;
        if (tipoVariable.equals("Primitive"))
        {
            variableSimple = new Primitive(nodoCreador, tipo, nombre);
        }
        else if (tipoVariable.equals("Void"))
        {
            variableSimple = new Void(nodoCreador, tipo, nombre);
        }
        else if (tipoVariable.equals("Null"))
        {
            variableSimple = new Null(nodoCreador, tipo, nombre);
        }
        // The table is keyed by the fresh number, so a later lookup by that number returns this
        // instance.
        anyadirVariable(variableSimple.getNumeroVariable(), variableSimple);
        return variableSimple;
    }
    
    public static VariableSimple obtenerVariableSimple(long numeroVariable, long nodoCreador, String tipo, String nombre, String tipoVariable)
    {
        // A registered number wins whatever tipoVariable says; an unknown tipoVariable with an
        // unregistered number returns null.
        if (variables.containsKey(numeroVariable)) return variables.get(numeroVariable);
        else if (tipoVariable.equals("Primitive")) return new Primitive(nodoCreador, numeroVariable, tipo, nombre);
        else if (tipoVariable.equals("Void")) return new Void(nodoCreador, numeroVariable, tipo, nombre);
        else if (tipoVariable.equals("Null")) return new Null(nodoCreador, numeroVariable, tipo, nombre);
        else return null;
    }
    
    public static void anyadirVariable(long numeroVariable, VariableSimple variable)
    {
        variables.put(numeroVariable, variable);
    }
    
    public static void borrarVariable(long numeroVariable)
    {
        variables.remove(numeroVariable);
    }
    
    public static void borrarVariables()
    {
        variables.clear();
    }
    
    public VariableSimple(long nodoCreador, long numeroVariable, String tipo, String nombre)
    {
        this.nodoCreador = nodoCreador;
        this.numeroVariable = numeroVariable;
        this.tipo = tipo;
        this.nombre = nombre;
    }
    
    public VariableSimple(long nodoCreador, String tipo, String nombre)
    {
        // Takes the next number from getNextNumVariable, so each call uses a new one.
        this(nodoCreador, getNextNumVariable(), tipo, nombre);
    }
    
    @Override
    public void anyadirTipoVariable(long tipoVariable)
    {
        tiposVariables.add(tipoVariable);
    }
    
    @Override
    public void borrarTipoVariable(long tipoVariable)
    {
        if (tiposVariables.contains(tipoVariable))
        {
            tiposVariables.remove(tipoVariable);
            // With no types left, the entry for this number leaves the table, so a later lookup by
            // it builds a new instance.
            if (tiposVariables.size()==0) borrarVariable(numeroVariable);
        }
    }
}
