package RalvaRio.Variables;

import RalvaRio.Nodes.Node;

import java.util.ArrayList;
import java.util.Date;

import com.sun.jdi.Value;

public class Primitive extends VariableSimple {

    /**
     * Constructor por defecto. Llama al constructor de la clase padre con el id del nodo que
     * lo crea.
     *
     * @param nodoCreador    id del nodo que lo crea.
     * @param numeroVariable número de la variable primitiva.
     * @param tipo           tipo de la variable.
     * @param nombre         nombre de la variable.
     * @see VariableSimple#VariableSimple(long, long, String, String)
     */
    public Primitive(long nodoCreador, long numeroVariable, String tipo, String nombre) {
        super(nodoCreador, numeroVariable, tipo, nombre);
    }

    /**
     * Constructor por defecto. Llama al constructor de la clase padre con el id del nodo que
     * lo crea.
     *
     * @param nodoCreador id del nodo que lo crea.
     * @param tipo        tipo de la variable.
     * @param nombre      nombre de la variable.
     * @see VariableSimple#VariableSimple(long, String, String)
     */
    public Primitive(long nodoCreador, String tipo, String nombre) {
        super(nodoCreador, tipo, nombre);
    }

    /**
     * No-op: a Primitive has no attributes to change.
     */
    public void modifyAtribute(long idObjeto, String valor) {
        //nothing to modify
    }

    @Override
    public String getTipoVariable() {
        return "Primitive";
    }

    @Override
    public boolean isPrimitive() {
        return true;
    }

    /**
     * A "<not collected>" value is recorded as an entry in valores. Any other value is recorded in
     * valores under the instant milisegundo and the reading node when it differs from the last one, and
     * replaces ultimoValor.
     */
    @Override
    public void setValue(ArrayList<TipoVariable> tiposVariables, long milisegundo, Value valor, Node nodo) {
        TipoVariable tipoVar;
        if (valor.toString().equals("<not collected>")) {
            // The first uncollected value gets a TipoVariable from the shared lookup. Later ones
            // reuse the last one stored.
            if (this.valores.getSize() == 0) {
                tipoVar = TipoVariable.obtenerObjeto(tiposVariables, this.nodoCreador, this.tipo, this.nombre, valor, nodo);
            } else {
                tipoVar = (TipoVariable) this.valores.getUltimoValor();
            }

            // A reused TipoVariable is keyed by its creation millisecond, so repeats overwrite the
            // same key. A new one is keyed by the current time.
            if (this.valores.getSize() > 0 && this.valores.getUltimoValor() == tipoVar) {
                this.valores.insertar(tipoVar.getMilisegundoCreacion(), this.nodoCreador, tipoVar);
            } else {
                this.valores.insertar((new Date()).getTime(), this.nodoCreador, tipoVar);
            }
        } else if (this.valores.getSize() == 0 || !valor.toString().equals(this.ultimoValor)) {
            this.valores.insertar(milisegundo, (nodo == null) ? this.nodoCreador : nodo.getNumeroNodoBaseDeDatos(), valor.toString());
            setValue(milisegundo, valor.toString());
        }
    }
}
