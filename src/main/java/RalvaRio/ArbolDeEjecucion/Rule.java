/*
 * Keeps a global registry of named rules, each holding the tree nodes that use it and counts of
 * right and wrong answers. createRule adds a node to the rule of that name and creates the rule if
 * it is absent; removeRule drops the rule once its last node is gone. incrementarEstado and
 * decrementarEstado adjust the counts from a node state. Readers then ask a rule for a count or
 * its wrong-answer ratio, and for the shallowest undebugged node whose number falls in a half-open
 * range. All rules live in one static table shared by every caller.
 */
package RalvaRio.ArbolDeEjecucion;

import RalvaRio.Nodes.Node;

import java.util.ArrayList;
import java.util.Hashtable;

public class Rule
{
    /**
     * Selectors for obtenerEstado, not node states: RIGHT asks for the correct count, WRONG for
     * the incorrect count and DIVISION for the wrong-answer ratio.
     */
    public static int RIGHT     = 0;
    public static int WRONG     = 1;
    public static int DIVISION  = 2;

    /**
     * Keyed by rule name, so each name maps to at most one Rule.
     */
    private static Hashtable<String, Rule> rules = new Hashtable<String, Rule>();

    private String              nombreRegla;
    /**
     * addNode skips a node that is already in this list.
     */
    private ArrayList<Node>     nodos               = new ArrayList<Node>();
    private int                 respuestasCorrectas;
    private int                 respuestasIncorrectas;

    private Rule(String nombreRegla)
    {
        this.nombreRegla            = nombreRegla;
        this.respuestasCorrectas    = 0;
        this.respuestasIncorrectas  = 0;
    }

    private Rule(String nombreRegla, int respuestasCorrectas, int respuestasIncorrectas)
    {
        this(nombreRegla);
        this.respuestasCorrectas    = respuestasCorrectas;
        this.respuestasIncorrectas  = respuestasIncorrectas;
    }

    public static Rule createRule(String nombreRegla, Node nodo)
    {
        Rule regla = obtenerRule(nombreRegla);

        if (regla == null)
        {
            regla = new Rule(nombreRegla);
            rules.put(nombreRegla, regla);
        }

        regla.addNode(nodo);

        return regla;
    }

    /**
     * If the name already exists, the given counts are ignored and only the node is added to the
     * existing rule.
     */
    public static Rule createRule(String nombreRegla, Node nodo, int respuestasCorrectas, int respuestasIncorrectas)
    {
        Rule regla = obtenerRule(nombreRegla);

        if (regla == null)
        {
            regla = new Rule(nombreRegla, respuestasCorrectas, respuestasIncorrectas);
            rules.put(nombreRegla, regla);
        }

        regla.addNode(nodo);

        return regla;
    }

    /**
     * An unknown name does nothing. The rule leaves the table when its node list becomes empty.
     */
    public static void removeRule(String nombreRegla, Node nodo)
    {
        Rule regla = obtenerRule(nombreRegla);

        if (regla != null)
        {
            regla.removeNode(nodo);

            if (regla.getNumNodos() == 0)
                rules.remove(nombreRegla);
        }
    }

    /**
     * Returns a new list, so adding or removing entries does not touch the table. The order
     * follows the Hashtable's iteration and is not fixed.
     */
    public static ArrayList<Rule> obtenerRules()
    {
        ArrayList<Rule> reglas = new ArrayList<Rule>();

        for (Rule regla : rules.values())
            reglas.add(regla);

        return reglas;
    }

    public static Rule obtenerRule(String nombreRegla)
    {
        return rules.get(nombreRegla);
    }

    /**
     * Replaces the table. Rule objects already handed out keep their nodes and counts but can no
     * longer be found by name.
     */
    public static void deleteRules()
    {
        rules = new Hashtable<String, Rule>();
    }

    /**
     * Only WRONG_NODE, RIGHT_NODE and TRUSTED_NODE count, and TRUSTED_NODE is counted as a correct
     * answer. The name must be registered: a missing rule leaves regla null and the call throws
     * NullPointerException.
     */
    public static void incrementarEstado(String nombreRegla, int estado)
    {
        if (estado != ArbolDeEjecucion.WRONG_NODE && estado != ArbolDeEjecucion.RIGHT_NODE && estado != ArbolDeEjecucion.TRUSTED_NODE)
            return;

        Rule regla = obtenerRule(nombreRegla);

        if (estado == ArbolDeEjecucion.WRONG_NODE)
            regla.incrementarRespuestasIncorrectas();
        else
            regla.incrementarRespuestasCorrectas();
    }

    /**
     * Reverse of incrementarEstado with the same filter, so calling both with the same state
     * leaves the counts unchanged.
     */
    public static void decrementarEstado(String nombreRegla, int estado)
    {
        if (estado != ArbolDeEjecucion.WRONG_NODE && estado != ArbolDeEjecucion.RIGHT_NODE && estado != ArbolDeEjecucion.TRUSTED_NODE)
            return;

        Rule regla = obtenerRule(nombreRegla);

        if (estado == ArbolDeEjecucion.WRONG_NODE)
            regla.decrementarRespuestasIncorrectas();
        else
            regla.decrementarRespuestasCorrectas();
    }

    /**
     * Order-preserving union: the rules of rules1 come first, then each rule of rules2 not already
     * present. Rule does not override equals, so contains compares references, and both input
     * lists are left untouched.
     */
    public static ArrayList<Rule> unionRules(ArrayList<Rule> rules1, ArrayList<Rule> rules2)
    {
        ArrayList<Rule> rules = (ArrayList<Rule>)rules1.clone();
        Rule regla;
        int numReglas = rules2.size();

        for (int i = 0; i < numReglas; i++)
        {
            regla = rules2.get(i);
            if (!rules.contains(regla))
                rules.add(regla);
        }

        return rules;
    }

    /**
     * Returns the rules of rules1 that are not in rules2, in rules1 order. The loop runs backwards
     * so that remove(i), which takes an index here, does not shift positions still to be checked.
     */
    public static ArrayList<Rule> disjuntRules(ArrayList<Rule> rules1, ArrayList<Rule> rules2)
    {
        ArrayList<Rule> rules = (ArrayList<Rule>)rules1.clone();
        int numReglas = rules1.size();

        for (int i = numReglas - 1; i >= 0; i--)
        {
            if ( rules2.contains(rules.get(i)) )
                rules.remove(i);
        }

        return rules;
    }

    private void addNode(Node nodo)
    {
        if (!nodos.contains(nodo))
            nodos.add(nodo);
    }

    private void removeNode(Node nodo)
    {
        nodos.remove(nodo);
    }

    private int getNumNodos()
    {
        return nodos.size();
    }

    public String getNombreRegla()
    {
        return nombreRegla;
    }

    /**
     * Returns -1.0 for any selector other than RIGHT, WRONG or DIVISION.
     */
    public double obtenerEstado(int estado)
    {
        if (estado != WRONG && estado != RIGHT && estado != DIVISION)
            return -1.0;

        if (estado == WRONG)
            return (double)getRespuestasIncorrectas();
        else if (estado == RIGHT)
            return (double)getRespuestasCorrectas();
        else if (estado == DIVISION)
            return getDivision();

        return -1.0;
    }

    public int getRespuestasCorrectas()
    {
        return respuestasCorrectas;
    }

    public int getRespuestasIncorrectas()
    {
        return respuestasIncorrectas;
    }

    /**
     * Fraction of answers that were wrong, or 0.5 when there are none yet. For 3 correct and 1
     * wrong it gives 1 / 4 = 0.25.
     */
    public double getDivision()
    {
        int numRespuestas = respuestasCorrectas + respuestasIncorrectas;

        if (numRespuestas == 0)
            return 0.5;

        return (respuestasIncorrectas * 1.0) / (double)numRespuestas;
    }

    public void setRespuestasCorrectas(int respuestasCorrectas)
    {
        this.respuestasCorrectas = respuestasCorrectas;
    }

    public void setRespuestasIncorrectas(int respuestasIncorrectas)
    {
        this.respuestasIncorrectas = respuestasIncorrectas;
    }

    public void incrementarRespuestasCorrectas()
    {
        respuestasCorrectas++;
    }

    public void incrementarRespuestasIncorrectas()
    {
        respuestasIncorrectas++;
    }

    public void decrementarRespuestasCorrectas()
    {
        respuestasCorrectas--;
    }

    public void decrementarRespuestasIncorrectas()
    {
        respuestasIncorrectas--;
    }

    /**
     * Returns the live node list, so changes made by the caller affect the rule.
     */
    public ArrayList<Node> obtenerNodos()
    {
        return nodos;
    }

    /**
     * The range is half-open: numNodoInferior is included and numNodoSuperior is excluded.
     */
    public boolean hasNodesSinDepurar(long numNodoInferior, long numNodoSuperior)
    {
        for (Node nodo : nodos)
        {
            if (!nodo.isDepurado()  &&  nodo.getNumeroNodo() >= numNodoInferior && nodo.getNumeroNodo() < numNodoSuperior)
                return true;
        }

        return false;
    }

    /**
     * Integer.MAX_VALUE signals that no undebugged node lies in the range.
     */
    public int obtenerMenorProfundidadSuperiorSinDepurar(long numNodoInferior, long numNodoSuperior)
    {
        Node nodoMenorProfundidad = obtenerNodoMenorProfundidadSinDepurar(numNodoInferior, numNodoSuperior);

        if (nodoMenorProfundidad == null)
            return Integer.MAX_VALUE;

        return nodoMenorProfundidad.getProfundidadSuperior();
    }

    /**
     * Prefers the shallowest undebugged node in range. If there is none, it falls back to the
     * shallowest WRONG_NODE in range, and it returns Long.MIN_VALUE when neither exists.
     */
    public long obtenerNumeroNodoMenorProfundidadSinDepurar(long numNodoInferior, long numNodoSuperior)
    {
        Node nodoMenorProfundidad = obtenerNodoMenorProfundidadSinDepurar(numNodoInferior, numNodoSuperior);

        if (nodoMenorProfundidad == null)
            nodoMenorProfundidad = obtenerNodoMenorProfundidadWrong(numNodoInferior, numNodoSuperior);

        if (nodoMenorProfundidad == null)
            return Long.MIN_VALUE;

        return nodoMenorProfundidad.getNumeroNodo();
    }

    /**
     * Depth comes from getProfundidadSuperior. The strict comparison keeps the first node in list
     * order when depths tie.
     */
    private Node obtenerNodoMenorProfundidadSinDepurar(long numNodoInferior, long numNodoSuperior)
    {
        Node mejorNodo = null;
        int menorProfundidad = Integer.MAX_VALUE;

        for (Node nodo : nodos)
        {
            if ( nodo.getNumeroNodo() >= numNodoInferior  &&  nodo.getNumeroNodo() < numNodoSuperior )
            {
                int profundidadActual = nodo.getProfundidadSuperior();

                if ( !nodo.isDepurado() && profundidadActual < menorProfundidad )
                {
                    menorProfundidad = profundidadActual;
                    mejorNodo = nodo;
                }
            }
        }

        if ( mejorNodo == null )
            return null;

        return mejorNodo;
    }

    /**
     * Same search as the one above, but it selects nodes in the WRONG_NODE state instead of
     * undebugged ones.
     */
    private Node obtenerNodoMenorProfundidadWrong(long numNodoInferior, long numNodoSuperior)
    {
        Node mejorNodo = null;
        int menorProfundidad = Integer.MAX_VALUE;

        for (Node nodo : nodos)
        {
            if ( nodo.getNumeroNodo() >= numNodoInferior  &&  nodo.getNumeroNodo() < numNodoSuperior )
            {
                int profundidadActual = nodo.getProfundidadSuperior();

                if ( nodo.getEstado() == ArbolDeEjecucion.WRONG_NODE  &&  profundidadActual < menorProfundidad )
                {
                    menorProfundidad = profundidadActual;
                    mejorNodo = nodo;
                }
            }
        }

        if ( mejorNodo == null )
            return null;

        return mejorNodo;
    }
}
