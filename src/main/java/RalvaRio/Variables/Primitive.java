package RalvaRio.Variables;

import RalvaRio.Nodes.Node;

import java.util.ArrayList;
import java.util.Date;

import unnamed.Value;

public class Primitive extends VariableSimple {

    /**
     * Constructor por defecto. Llama al constructor de la clase padre con el id del nodo que
     * lo crea.
     *
     * @param nodoCreador    id del nodo que lo crea.
     * @param numeroVariable número de la variable primitiva.
     * @param tipo           tipo de la variable.
     * @param nombre         nombre de la variable.
     * @see VariableSimple#VariableSimple(long, String, String)
     */
    public Primitive(long nodoCreador, long numeroVariable, String tipo, String nombre) {
        super(nodoCreador, tipo, nombre);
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

    /**
     * A "<not collected>" value is recorded as an entry in valores. Any other value only replaces
     * ultimoValor.
     */
    @Override
    public void setValue(ArrayList<TipoVariable> tiposVariables, long idObjeto, Value valor, Node nodo) {
        TipoVariable tipoVar;
        if (valor.toString().equals("<not collected>")) {
            // The first uncollected value gets a TipoVariable from the shared lookup. Later ones
            // reuse the last one stored.
            if (this.valores.size() == 0) {
                tipoVar = TipoVariable.obtenerObjeto(tiposVariables, this.nodoCreador, this.tipo, this.nombre, valor, nodo);
            } else {
                tipoVar = this.valores.ultimoValor();
            }

            // A reused TipoVariable is keyed by its creation millisecond, so repeats overwrite the
            // same key. A new one is keyed by the current time.
            if (this.valores.ultimoValor() == tipoVar) {
                this.valores.put(tipoVar.getMilisegundoCreacion(), valor, tipoVar);
            } else {
                this.valores.put((new Date()).getTime(), valor, tipoVar);
            }
        } else {
            setValue(idObjeto, valor.toString());
        }
    }
}
