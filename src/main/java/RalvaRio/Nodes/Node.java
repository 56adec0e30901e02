package RalvaRio.Nodes;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;
import RalvaRio.ArbolDeEjecucion.Rule;
import RalvaRio.Variables.TipoVariable;
import RalvaRio.Variables.Variable;

import Interfaz.Interfaz_2;

import Persistencia.Persistencia_2;

import java.util.ArrayList;

public abstract class Node {

    //Constantes para definir el estado del nodo
    public static final int NORMAL = 0;
    public static final int RIGHT = 1;
    public static final int WRONG = 2;
    public static final int IDONTKNOW = 3;
    public static final int TRUSTED = 4;

    //Referencia al contenedor del árbol de ejecución
    protected ArbolDeEjecucion arbolDeEjecucion;
    //Número de nodo único en el árbol que me identifica
    protected long numeroNodo;
    //Identificador del nodo en la base de datos
    protected long numeroNodoBaseDeDatos;
    //Cantidad de nodos que componen el subárbol de ejecución al que pertenece este nodo
    protected long cantidadNodosSubarbol;
    //Objeto en el que se almacenará la información del que el nodo se puede hacer cargo
    protected InformationNode informacion;

    //Estados por lo que puede pasar un nodo
    protected enum NodeState {
	Creado, // El nodo acaba de ser creado
	Completado, // El nodo ya tiene asignada sus datos
	Almacenado // El nodo ya ha ha sido almacenado en la base de datos
    }

    //Estado en el que se encuentra el nodo
    protected NodeState estadoNodo = NodeState.Creado;
    //Padre del nodo
    protected Node padre = null;
    //Hijos que posee el nodo
    protected ArrayList<Node> hijos = new ArrayList<Node>();
    //Instante exacto en el que comienza el nodo
    protected long milisegundosEmpieza;
    //Instante exacto en el que termina el nodo
    protected long milisegundosTermina;
    //Número de nodos que forman el árbol (incluido el nodo que contiene)
    protected long numeroNodosSubArbol = 0;
    //Número de nodos que forman el árbol (incluido el nodo que contiene) pero sin tener en cuenta los nodos depurados
    protected long numeroNodosSubArbolSinDepurar = 1;
    //Indica si el nodo se encuentra en un subárbol depurado de un nodo TRUSTED
    protected boolean depurado = false;
    //Estado del nodo
    protected int estado = NORMAL;
    //Profundidad de los nodos descendientes incluyendo el mismo
    protected int profundidad = 1;
    //Profundidad de los nodos descendientes incluyendo el mismo, pero sin tener en cuenta los nodos depurados
    protected int profundidadSinDepurar = 1;
    //Profundidad de los nodos ascendientes
    protected int profundidadSuperior = 0;
    //Número de wrong encontrados en el subárbol desde él mismo
    protected double numeroDeYes = 0;
    //Regla correspondiente al nodo
    protected Rule rule = null;
    //Reglas correspondientes a nodos del subárbol
    protected ArrayList<Rule> rules = new ArrayList<Rule>();
    //Reglas correspondientes a nodos del subárbol, pero sin tener en cuenta los nodos depurados
    protected ArrayList<Rule> rulesSinDepurar = new ArrayList<Rule>();
    //Indica si en su subárbol se encuentra ya su propia regla
    protected boolean hasSubTreeRule = false;
    //Número de reglas distintas encontradas en el subárbol desde él mismo
    protected long numeroRules = 0;
    //Número de reglas distintas encontradas en el subárbol desde él mismo, pero sin tener en cuenta los nodos depurados
    protected long numeroRulesSinDepurar = 0;

    //Constructor del nodo
    protected Node(ArbolDeEjecucion arbolDeEjecucion) {
	// -1 marks a node that has no tree number yet.
	this(arbolDeEjecucion, -1);
    }

    //Constructor del nodo
    public Node(ArbolDeEjecucion arbolDeEjecucion, long numeroNodo) {
	this.arbolDeEjecucion = arbolDeEjecucion;
	this.numeroNodo = numeroNodo;

	// A database number is drawn on every construction, even for nodes still numbered -1.
	this.numeroNodoBaseDeDatos = ArbolDeEjecucion.getNumeroNuevoNodoBaseDeDatos();
    }

    //Finaliza la creación del nodo asignándole su información y modificando su estado
    public boolean completar() {
	calculateInfo();

	estadoNodo = NodeState.Completado;

	// Always returns false.
	return false;
    }

    //Calcula toda la información que se puede calcular cuando se quieren recalcular todos los atributos elementales de los nodos
    public void calculateInfo() {
	// Order matters. Counts are computed first, because calcularYes uses cantidadNodosSubarbol.
	// Rules come next, because calcularIndividualYes needs this.rule, which setRules assigns. All
	// of this expects children to be already computed, so it must run bottom-up.
	calculateChildren();
	calculateRules();

	calcularYes();
    }

    //Getters
    public long getNumeroNodo() {
	return this.numeroNodo;
    }

    public long getNumeroNodoBaseDeDatos() {
	return this.numeroNodoBaseDeDatos;
    }

    public long getNumeroPadre(){
	// Only valid for nodes with a parent. On the root, padre is null.
	return this.padre.getNumeroNodo();
    }

    public Node getPadre() {
	return this.padre;
    }

    //Indice en el que se encuentra el nodo en su padre
    public int getIndiceHijo() {
	if(this.padre==null) {
	    // The root has no position, so it reports -1.
	    return -1;
	}
	return this.padre.hijos.indexOf(this);
    }

    public long getNumeroHijo(int indice) {
	return this.hijos.get(indice).getNumeroNodo();
    }

    public ArrayList<Node> getHijos() {
	return this.hijos;
    }

    public int getNumeroHijos(){
	return this.hijos.size();
    }

    public Node getHijo(int numeroHijo) {
	return this.hijos.get(numeroHijo);
    }

    public long getCantidadNodosSubarbol() {
	return this.cantidadNodosSubarbol;
    }

    public long getCantidadNodosSubarbol(int indice) {
	return this.hijos.get(indice).getCantidadNodosSubarbol();
    }

    public long getNumeroNodosSubArbol() {
	return numeroNodosSubArbol;
    }

    public long getNumeroNodosSubArbolSinDepurar() {
	return numeroNodosSubArbolSinDepurar;
    }

    public double getNumeroDeYes() {
	return this.numeroDeYes;
    }

    public int getProfundidad() {
	return this.profundidad;
    }

    public int getProfundidadSinDepurar() {
	return this.profundidadSinDepurar;
    }

    public int getProfundidadSuperior() {
	return this.profundidadSuperior;
    }

    public int getEstado() {
	return estado;
    }

    //Devuelve el tipo de nodo que es
    public abstract Interfaz_2.TypeNode getType();

    //Devuelve el valor que tiene un nodo
    public abstract int getIndividualWeight();

    public long getMilisegundosEmpieza() {
	return milisegundosEmpieza;
    }

    public long getMilisegundosTermina() {
	return milisegundosTermina;
    }

    public  int getLineaEnLaClase() {
	return informacion.getLineaEnLaClase();
    }

    public  String getDirectorio() {
	return informacion.getDirectorio();
    }

    //Getters especificos para métodos
    public  int[] getLineasDeCodigo() {
	return informacion.getLineasDeCodigo();
    }

    public  abstract String getNombreClase();

    public  abstract String getNombreMetodo();

    //Getters especificos para argumentos y return
    public abstract int getNumArgumentos();

    //Setters
    protected void setPadre(Node padre) {
	this.padre = padre;
    }

    protected void removePadre() {
	this.padre = null;
	this.profundidadSuperior = 0;
    }

    public void setNumeroNodo(long numeroNodo) {
	this.numeroNodo = numeroNodo;
    }

    public void setNumeroNodosSubArbol(int numeroNodosSubArbol) {
	this.numeroNodosSubArbol = numeroNodosSubArbol;
    }

    public void setNumeroNodosSubArbolSinDepurar(int numeroNodosSubArbolSinDepurar) {
	this.numeroNodosSubArbolSinDepurar = numeroNodosSubArbolSinDepurar;
    }

    public void setEstado(int estado) {
	int antiguoEstado = this.estado;
	this.estado = estado;
	// Any state other than NORMAL marks the node as debugged.
	this.setDepurado(estado != Node.NORMAL);
	this.setEstadoRegla(antiguoEstado, estado);
    }

    protected void setEstadoRegla(int antiguoEstado, int estado) {
	String signatura = this.getSignatura();
	// Moves this node's count under its signature from the old state to the new one.
	Rule.decrementarEstado(signatura, antiguoEstado);
	Rule.incrementarEstado(signatura, estado);
    }

    protected void setDepurado(boolean depurado) {
	this.depurado = depurado;
    }

    protected void ajustarProfundidades() {
	// Upward depth is fixed first, then the subtree depth, which may climb toward the root.
	this.ajustarProfundidadSuperior();
	this.ajustarProfundidadInferior();
    }

    protected void ajustarProfundidadSuperior() {
	// A root ends with profundidadSuperior 0, and each child with its parent's value plus 1. Only
	// children with a stale value are revisited.
	int profundidad = -1;
	if(this.padre!=null) {
	    profundidad = this.padre.profundidadSuperior;
	}
	profundidad++;

	this.profundidadSuperior = profundidad;
	if(this.getNumeroHijos()>0) {
	    for(Node hijo : hijos) {
		if(hijo.profundidadSuperior!=(this.profundidadSuperior+1)) {
		    hijo.ajustarProfundidadSuperior();
		}
	    }
	} else {
	    return;
	}
    }

    protected void ajustarProfundidadInferior() {
	int profundidadMaxima = 0;
	int profundidadMaximaSinDepurar = 0;
	if(this.getNumeroHijos()>0) {
	    for(Node hijo : hijos) {
		int profundidad = hijo.getProfundidad();
		if(profundidad>profundidadMaxima) {
		    profundidadMaxima = profundidad;
		}
		int profundidadSinDepurar = hijo.getProfundidadSinDepurar();
		if(profundidadSinDepurar>profundidadMaximaSinDepurar) {
		    profundidadMaximaSinDepurar = profundidadSinDepurar;
		}
	    }
	}

	profundidadMaxima++;
	// A non-NORMAL node does not count itself in the non-debugged depth, so a debugged leaf gets 0
	// and a NORMAL leaf gets 1.
	if(estado==NORMAL) {
	    profundidadMaximaSinDepurar++;
	}

	// Propagates to the parent only when a value actually changed, so updates stop at the first
	// unaffected ancestor.
	if((this.profundidad!=profundidadMaxima) || (this.profundidadSinDepurar!=profundidadMaximaSinDepurar)) {
	    this.profundidad = profundidadMaxima;
	    this.profundidadSinDepurar = profundidadMaximaSinDepurar;
	    if(this.padre!=null) {
		this.padre.ajustarProfundidadInferior();
	    }
	} else {
	    return;
	}
    }

    //Actualiza la información de todos los antecesores de un nodo
    protected void actualizarInfoAntecesores() {
	// Ancestors are refreshed only once the tree is finished. They are walked from parent toward
	// the root, so each one sees already updated children.
	if(this.arbolDeEjecucion.getArbolTerminado()) {
	    Node antecesor = this.padre;

	    while(antecesor!=null) {
		antecesor.calculateInfo();

		antecesor = antecesor.padre;
	    }
	} else {
	    return;
	}
    }

    //Devuelve los atributos de un nodo, tomándolos de sus hijos
    public void calculateChildren() {
	int numNodos = 0;
	int numNodosSinDepurar = 0;

	int peso = this.getIndividualWeight();

	this.cantidadNodosSubarbol = 0;
	for(int i=0; i<this.getNumeroHijos(); i++) {
	    Node hijo = hijos.get(i);
	    // cantidadNodosSubarbol counts nodes one per node (children plus 1). numeroNodosSubArbol
	    // instead adds getIndividualWeight for this node, so the two can differ.
	    this.cantidadNodosSubarbol += hijo.cantidadNodosSubarbol;

	    numNodos += hijo.getNumeroNodosSubArbol();
	    numNodosSinDepurar += hijo.getNumeroNodosSubArbolSinDepurar();
	}

	//Cuento el padre
	this.cantidadNodosSubarbol++;

	this.setNumeroNodosSubArbol(numNodos + peso);
	this.setNumeroNodosSubArbolSinDepurar(numNodosSinDepurar + peso);
    }

    //Marca el instante de comienzo de ejecución del nodo
    public  void setEmpieza(){
	//Espero hasta que cambia
	final long milisegundos = System.currentTimeMillis();
	// Busy-waits until the clock ticks, so the start instant is a fresh millisecond. A second wait
	// follows, so nothing stamped later can share it. Each node therefore gets its own start
	// millisecond, and start/finish stamps across nodes stay strictly ordered, which the
	// change-window queries and trasladarInformacion depend on.
	while (milisegundos == System.currentTimeMillis()) {}
	this.milisegundosEmpieza = System.currentTimeMillis();
	//Espero mientras cambia
	while (this.milisegundosEmpieza == System.currentTimeMillis()) {}
    }

    public  void setTermina(){
	//Espero mientras cambia
	while (this.milisegundosEmpieza == System.currentTimeMillis()) {}
	this.milisegundosTermina = System.currentTimeMillis();
	//Espero mientras cambia
	while (this.milisegundosTermina == System.currentTimeMillis()) {}
    }

    public  void setLineaEnClase(int line) {
	this.informacion.setLineaEnClase(line);
    }

    public  void setDirectorio(String directorio) {
	this.informacion.setDirectorio(directorio);
    }

    //Setters especificos para métodos
    public  void setLineasDeCodigo(int[] lines) {
	this.informacion.setLineasDeCodigo(lines);
    }

    public boolean isDepurado() {
	return depurado;
    }

    public boolean isCompletado() {
	// A stored node also counts as completed.
	if((this.estadoNodo != NodeState.Completado) && (this.estadoNodo != NodeState.Almacenado)) {
	    return false;
	}
	return true;
    }

    public boolean isAlmacenado() {
	if(this.estadoNodo == NodeState.Almacenado) {
	    return true;
	}
	return false;
    }

    public boolean isPadreAlmacenado() {
	if(this.padre == null) {
	    // The root counts as having a stored parent.
	    return true;
	}
	return this.padre.isAlmacenado();
    }

    public boolean isBalanced() {
	return false;
    }

    public abstract boolean hasThis();

    public abstract boolean hasArgumentos();

    public abstract boolean hasValorDeRetorno();

    public abstract boolean hasInformacion();

    //Indica si un nodo con ese número se encuentra bajo él o no
    public boolean hasUnder(long numNodo){
	// Relies on the nodes of a subtree having contiguous numbers starting at this node's own. For
	// example, node 5 with cantidadNodosSubarbol 3 covers 5, 6 and 7, and 8 is outside.
	if((numNodo>=this.numeroNodo) && (numNodo<(this.numeroNodo+this.cantidadNodosSubarbol))){
	    return true;
	}
	return false;
    }

    //Añade a la lista de hijos del nodo otro hijo dado
    public void addHijo(Node hijo) {
	this.hijos.add(hijo);
	hijo.setPadre(this);

	this.ajustarProfundidades();
    }

    public void addHijo(int indice, Node hijo) {
	this.hijos.add(indice, hijo);
	hijo.setPadre(this);

	this.ajustarProfundidades();
    }

    //Remueve uno de sus hijos, pero no recalcula su información
    public void removeHijo(Node hijo) {
	this.hijos.remove(hijo);
	// Clears the child's upward depth before this node recomputes its own depths. Counts and rules
	// are not recomputed here.
	hijo.removePadre();

	this.ajustarProfundidades();
    }

    //Método que indica si un Node es igual a otro en lo que respecta es sí mismo (sin hijos)
    public abstract boolean equals(Node otro);

    //Añade información sobre una variable creada en el actual nodo
    public void anyadirVariableCreada(TipoVariable tipoVariable) {}

    //Comprime el árbol aglutinando todos los nodos idénticos en un único nodo
    protected boolean compressTree() {

	if(this.arbolDeEjecucion.getActivadoTreeCompression()) {
	    ArrayList<Integer> indicesHijosAComprimir = new ArrayList<Integer>();
	    String signaturaActual = this.getSignatura();

	    for(int indiceHijo=0; indiceHijo<this.hijos.size(); indiceHijo++) {
		if(this.hijos.get(indiceHijo).getSignatura().equals(signaturaActual)) {
		    indicesHijosAComprimir.add(indiceHijo);
		}
	    }

	    if(indicesHijosAComprimir.size()>0) {
		Persistencia_2 persistencia = Persistencia_2.getPersistencia();
		// The connection stays open for the whole splice, because grandchildren may load their
		// information and the shortcut walk below reads stored nodes.
		persistencia.connectBBDD();

		// Walks the matching indices from last to first. Removing a child and splicing in its
		// children then only shifts positions after the ones still pending.
		for(int indice=indicesHijosAComprimir.size()-1; indice>=0; indice--) {
		    int indiceHijo = indicesHijosAComprimir.get(indice);
		    Node hijo = this.hijos.get(indiceHijo);
		    this.removeHijo(hijo);
		    while(hijo.getNumeroHijos()>0) {
			Node nieto = hijo.getHijo(0);
			hijo.removeHijo(nieto);
			// Each grandchild goes into the slot the removed child held, and the post-increment
			// keeps the grandchildren in their original order.
			this.addHijo(indiceHijo++, nieto);

			if(nieto instanceof BalancedNode){
			    // Unbalancing can expand the inserted node into several children, so the insertion
			    // index for the next grandchild is taken from its return value.
			    indiceHijo = ((BalancedNode) nieto).desbalancear(indiceHijo-1);
			} else if (!nieto.hasInformacion()) {
			    nieto.obtenerInformacion();
			}
		    }
		}

		this.recuperarNodosTreeCompression();

		persistencia.disconnectBBDD();

		return true;
	    } else {
		// Returns true whenever compression is enabled, even if no child matched. It returns false
		// only when compression is disabled.
		return true;
	    }

	} else {
	    return false;
	}
    }

    //Recarga los nodos de la base de datos acordes con los datos que se han sido comprimidos
    private void recuperarNodosTreeCompression() {
	int avanzaAHijo = 0;
	int numHijoAVisitar = 0;
	ArrayList<Integer> bifurcaciones = new ArrayList<Integer>();

	// Saves the caller's shortcut position so it can be restored at the end. Reading stored nodes
	// moves the shared cursor.
	this.arbolDeEjecucion.pushNodeShortCutToStack();
	this.arbolDeEjecucion.setNodeShortCut(this.numeroNodo);

	while(true) {
	    int numeroDeHijos = this.arbolDeEjecucion.getLogicNodeShortCutChildCountUsingCache();
	    if((numeroDeHijos==0) || (numHijoAVisitar==numeroDeHijos)) {
		//Poner información del nodo si no la tiene
		if((numeroDeHijos==0) && this.arbolDeEjecucion.hasLogicCacheNodeNumber(this.arbolDeEjecucion.getNodeShortCutNodeNumber()) && !this.arbolDeEjecucion.hasNodeShortCutInformation()) {
		    this.arbolDeEjecucion.obtainNodeShortCut();
		}

		avanzaAHijo = -1;
		if(this.arbolDeEjecucion.getNodeShortCutNodeNumber()==this.numeroNodo) {
		    // The walk ends when the cursor climbs back to this node, so only this node's stored
		    // subtree is visited.
		    break;
		} else {
		    this.arbolDeEjecucion.moveNodeShortCutToParent();
		    // bifurcaciones is a stack of "next child to visit" indices, one per level descended.
		    // Popping it resumes the parent at the sibling after the subtree just finished.
		    numHijoAVisitar = bifurcaciones.remove(bifurcaciones.size()-1);
		}
	    } else {
		//Poner información del nodo si no la tiene
		if((numHijoAVisitar==0) && this.arbolDeEjecucion.hasLogicCacheNodeNumber(this.arbolDeEjecucion.getNodeShortCutNodeNumber()) && !this.arbolDeEjecucion.hasNodeShortCutInformation()) {
		    this.arbolDeEjecucion.obtainNodeShortCut();
		}

		avanzaAHijo = numHijoAVisitar;
		this.arbolDeEjecucion.moveNodeShortCutToChildren(avanzaAHijo);
		bifurcaciones.add(numHijoAVisitar + 1);
		numHijoAVisitar = 0;
	    }
	}

	this.arbolDeEjecucion.popNodeShortCutFromStack();
    }

    //Reestructura el árbol igualando el tamaño de los subarboles
    public boolean balancear(boolean colapsar, boolean proyectar){
	int numeroHijosAnterior = this.getNumeroHijos();

	if(colapsar) {
	    this.colapsar();
	}
	if(proyectar) {
	    this.proyectar();
	}

	// Reports a change only when the number of children differs after collapsing and projecting.
	if(numeroHijosAnterior!=this.getNumeroHijos()) {
	    return true;
	}
	return false;
    }

    //Corta una cadena de nodos en sus nodos adyacentes al indicado
    private void cortarCadena(ArrayList<ArrayList<Node>> cadenas, ArrayList<Node> cadena, int inicio, int fin) {
	ArrayList<Node> cadenaInicio;
	ArrayList<Node> cadenaFin;

	cadenas.remove(cadena);

	cadenaInicio = new ArrayList<Node>();
	cadenaFin = new ArrayList<Node>();

	// Keeps the part before inicio and the part after fin only when each would still have two or
	// more nodes. For example, a chain of 6 cut at inicio 2, fin 3 leaves [0,1] and [4,5]. The
	// original chain is always removed.
	if(inicio>1) {
	    for(int i=0; i<inicio; i++) {
		cadenaInicio.add(cadena.get(i));
	    }
	}
	if(fin<(cadena.size()-2)) {
	    for(int i=fin+1; i<cadena.size(); i++) {
		cadenaFin.add(cadena.get(i));
	    }
	}

	if(cadenaInicio.size()>1) {
	    cadenas.add(cadenaInicio);
	}

	if(cadenaFin.size()>1) {
	    cadenas.add(cadenaFin);
	}
    }

    //Obtiene la cadena en la que se encuentra un nodo
    private ArrayList<Node> obtenerCadenaPertenece(Node nodo, ArrayList<ArrayList<Node>> cadenas) {
	for(int indiceCadena=0; indiceCadena<cadenas.size(); indiceCadena++) {
	    ArrayList<Node> cadena = cadenas.get(indiceCadena);
	    if(cadena.contains(nodo)) {
		return cadena;
	    }
	}
	return null;
    }

    //Obtiene la cadena en la que se encuentra un nodo de una cadena
    private ArrayList<Node> obtenerCadenaPertenece(ArrayList<Node> cadenaAEncontrar, ArrayList<ArrayList<Node>> cadenas) {
	for(int indiceCadena=0; indiceCadena<cadenas.size(); indiceCadena++) {
	    ArrayList<Node> cadena = cadenas.get(indiceCadena);
	    // Matches on the first node of the given run only. This works because runs are taken from
	    // inside a single chain and chains do not overlap.
	    if(cadena.contains(cadenaAEncontrar.get(0))) {
		return cadena;
	    }
	}
	return null;
    }

    protected abstract int getNumCambios();

    protected abstract ArrayList<Long> getCambios();

    protected abstract ArrayList<Long> getCambios(boolean usarNodosTrustedComoNormal, long milisegundosTermina, long milisegundosEmpieza);

    protected abstract int getNumCambios(boolean usarNodosTrustedComoNormal, long milisegundosTermina, long milisegundosEmpieza);

    protected abstract TipoVariable getThisTipoVariable();

    protected abstract Variable getThis();

    protected abstract String getNombreThis();

    //Cierra las cadenas entre nodos que no interfieren entre ellos
    private void colapsar() {
	ArrayList<ArrayList<Node>> cadenasAColapsar;
	ArrayList<Node> cadena;
	ArrayList<Node> cadenaPertenece;

	int inicio;
	int fin;

	cadenasAColapsar = this.buscarCadenasAColapsar();
	while(cadenasAColapsar.size()>0) {
	    cadena = this.obtenerCadenaColapso(cadenasAColapsar, this.arbolDeEjecucion.getCambiosColapso());
	    if(cadena==null) {
		break;
	    }

	    cadenaPertenece = this.obtenerCadenaPertenece(cadena, cadenasAColapsar);
	    inicio = cadenaPertenece.indexOf(cadena.get(0));
	    fin = cadenaPertenece.indexOf(cadena.get(cadena.size()-1));
	    // Cuts the chosen run out of the candidates before collapsing, so its nodes cannot be
	    // picked again. This also lets the loop make progress toward an empty list.
	    this.cortarCadena(cadenasAColapsar, cadenaPertenece, inicio, fin);

	    this.colapsar(cadena);
	}
    }

    //Aglutina una cadena de nodos en un único nodo que les represente
    private void colapsar(ArrayList<Node> nodosAColapsar) {
	// The index is read before the nodes are removed, so the collapsed node takes the position of
	// the first node it replaces.
	int indice = this.hijos.indexOf(nodosAColapsar.get(0));

	ColapsedNode nodoColapsado;

	nodoColapsado = new ColapsedNode(this.arbolDeEjecucion);

	nodoColapsado.setEmpieza(nodosAColapsar.get(0).getMilisegundosEmpieza());

	for(Node hijo : nodosAColapsar) {
	    this.removeHijo(hijo);
	    nodoColapsado.addHijo(hijo);
	}
	nodoColapsado.setTermina(nodosAColapsar.get(nodosAColapsar.size()-1).getMilisegundosTermina());
	// The new node gets, as variable 0, the same "this" as the parent, and its time span runs from
	// the first node's start to the last node's finish.
	nodoColapsado.createVariable(0, this.getThisTipoVariable(), this.getThis(), this.getNombreThis());

	this.addHijo(indice, nodoColapsado);

	nodoColapsado.completar();
    }

    //Obtiene una cadena de nodos que se puede colapsar sin sobrepasar el límite de cambios asignado
    private ArrayList<Node> obtenerCadenaColapso(ArrayList<ArrayList<Node>> cadenas, int cambiosMaximos) {
	ArrayList<Long> cambios;

	ArrayList<Node> cadenaAColapsar = null;

	ArrayList<Node> mejorCadena = null;

	int empieza = 0;
	int termina = 0;

	for(int indiceCadena=0; (termina<=empieza) && (indiceCadena<cadenas.size()); indiceCadena++) {
	    ArrayList<Node> cadena = cadenas.get(indiceCadena);

	    mejorCadena = cadena;

	    for(int indiceNodo=0; (termina<=empieza) && (indiceNodo<cadena.size()); indiceNodo++) {
		empieza = indiceNodo;
		cambios = new ArrayList<Long>();
		for(int indiceNodo2=indiceNodo; indiceNodo2<cadena.size(); indiceNodo2++) {
		    Node siguienteNodo = cadena.get(indiceNodo2);
		    ArrayList<Long> siguienteNodoCambios = siguienteNodo.getCambios();

		    for(Long idVariable : siguienteNodoCambios) {
			if(!cambios.contains(idVariable)) {
			    cambios.add(idVariable);
			}
		    }

		    // Extending stops once the union of changed variable ids exceeds the allowed number of
		    // changes.
		    if(cambios.size()>cambiosMaximos) {
			break;
		    }

		    termina = indiceNodo2;
		}
	    }
	}

	if((mejorCadena==null) || (termina<=empieza)) {
	    return cadenaAColapsar;
	} else {
	    cadenaAColapsar = new ArrayList<Node>();

	    for(int indiceNodo=empieza; indiceNodo<=termina; indiceNodo++) {
		cadenaAColapsar.add(mejorCadena.get(indiceNodo));
	    }

	    return cadenaAColapsar;
	}
    }

    //Obtiene todas las cadenas de nodos que se pueden colapsar
    private ArrayList<ArrayList<Node>> buscarCadenasAColapsar() {
	ArrayList<ArrayList<Node>> cadenas;
	ArrayList<Node> nodosCadena;
	String signatura;

	Node hijo;
	Node siguienteHijo;

	long milisegundosTerminaAnterior;
	long milisegundosEmpiezaSiguiente;

	int indiceHijo;

	cadenas = new ArrayList<ArrayList<Node>>();

	indiceHijo = 0;
	// Stops one before the end, because a chain needs at least two children.
	while(indiceHijo<(hijos.size()-1)) {
	    hijo = hijos.get(indiceHijo);

	    if(hijo.getNumeroHijos()==0) {
		signatura = hijo.getSignatura();

		nodosCadena = new ArrayList<Node>();
		nodosCadena.add(hijo);
		milisegundosTerminaAnterior = hijo.getMilisegundosTermina();

		indiceHijo++;

		for(; indiceHijo<hijos.size(); indiceHijo++) {
		    siguienteHijo = hijos.get(indiceHijo);
		    milisegundosEmpiezaSiguiente = siguienteHijo.getMilisegundosEmpieza();

		    // A chain holds consecutive childless children with the same signature and no variable
		    // changes between one's finish and the next one's start. The arguments follow the
		    // order (usarNodosTrustedComoNormal, milisegundosTermina, milisegundosEmpieza).
		    if((siguienteHijo.getNumeroHijos()==0) && siguienteHijo.getSignatura().equals(signatura)) {
			if(siguienteHijo.getNumCambios(false, milisegundosTerminaAnterior, milisegundosEmpiezaSiguiente) == 0) {
			    nodosCadena.add(siguienteHijo);
			    milisegundosTerminaAnterior = siguienteHijo.getMilisegundosTermina();
			} else {
			    break;
			}
		    } else {
			break;
		    }
		}

		if(nodosCadena.size()>1) {
		    cadenas.add(nodosCadena);
		}
	    } else {
		indiceHijo++;
	    }
	}

	return cadenas;
    }

    //Balancea los hijos del árbol igualando el tamaño de los nodos derivados de sus subárboles
    protected void proyectar(){
	ArrayList<ArrayList<Node>> cadenasAProyectar;
	ArrayList<Node> cadenaPertenece;

	ArrayList<Node> cadena;

	ArrayList<Node> hijos;

	Node unHijo;
	Node hijoMasPesado;

	int inicio;
	int fin;

	double rootWeight = 0;
	double weight;
	double distancia = 0;
	double W = 0;
	boolean menorPesoQueLaMitad;

	cadena = null;

	// Works on a copy, so removing children from the weighting never touches the real child list.
	hijos = (ArrayList<Node>) this.getHijos().clone();

	cadenasAProyectar = this.buscarCadenasAProyectar();

	for(Node unHijo2 : hijos){
	    rootWeight += unHijo2.getNumeroNodosSubArbol();
	}
	// The target is half of the total subtree weight of the children still under consideration. It
	// is recomputed each time children are set aside.
	weight = rootWeight/2;

	while(cadenasAProyectar.size()>0) {

	    //Obtener el nodo más pesado
	    hijoMasPesado = hijos.get(0);
	    for(int indiceHijo=1; indiceHijo<hijos.size(); indiceHijo++){
		unHijo = hijos.get(indiceHijo);
		if(unHijo.getNumeroNodosSubArbol()>hijoMasPesado.getNumeroNodosSubArbol()){
		    hijoMasPesado = unHijo;
		}
	    }

	    //Buscar el mejor candidato de ser proyectado entre todos los nodos
		menorPesoQueLaMitad = hijoMasPesado.getNumeroNodosSubArbol()<weight;

	    if(menorPesoQueLaMitad) {
		distancia = Math.abs(weight-hijoMasPesado.getNumeroNodosSubArbol());
		cadena = this.obtenerCadenaProyeccion(weight, cadenasAProyectar, this.arbolDeEjecucion.getCambiosProyeccion());

		if(cadena!=null) {
		    W = 0;
		    for(Node nodo : cadena) {
			W += nodo.getNumeroNodosSubArbol();
		    }
		} else {
		    menorPesoQueLaMitad = false;
		}
	    }

	    //Proyecto en el mejor candidato (o en solo el nodo más pesado)
	    if((!menorPesoQueLaMitad)||(Math.abs(W-weight)>=distancia)) {
		hijos.remove(hijoMasPesado);
		rootWeight -= hijoMasPesado.getNumeroNodosSubArbol();
		weight = rootWeight/2;

		cadenaPertenece = this.obtenerCadenaPertenece(hijoMasPesado, cadenasAProyectar);
		if(cadenaPertenece!=null) {
		    inicio = cadenaPertenece.indexOf(hijoMasPesado);
		    fin = inicio;
		    // Cuts the heaviest child out of its chain, so later chains cannot include it.
		    this.cortarCadena(cadenasAProyectar, cadenaPertenece, inicio, fin);
		}
	    } else {
		cadenaPertenece = this.obtenerCadenaPertenece(cadena, cadenasAProyectar);
		inicio = cadenaPertenece.indexOf(cadena.get(0));
		fin = cadenaPertenece.indexOf(cadena.get(cadena.size()-1));
		this.cortarCadena(cadenasAProyectar, cadenaPertenece, inicio, fin);

		for(int indiceNodo=cadena.size()-1; indiceNodo>=0; indiceNodo--) {
		    hijoMasPesado = cadena.get(indiceNodo);
		    hijos.remove(hijoMasPesado);
		    rootWeight -= hijoMasPesado.getNumeroNodosSubArbol();
		}
		weight = rootWeight/2;

		this.proyectar(cadena);
	    }
	}
    }

    //Aglutina una cadena de nodos en un único nodo que les represente siguiendo el estilo de "project"
    private void proyectar(ArrayList<Node> nodosAProyectar) {
	int indice = this.hijos.indexOf(nodosAProyectar.get(0));

	ProyectedNode nodoProyeccion;

	nodoProyeccion = new ProyectedNode(this.arbolDeEjecucion);

	nodoProyeccion.setEmpieza(nodosAProyectar.get(0).getMilisegundosEmpieza());

	for(Node nodoAProyectar : nodosAProyectar) {
	    this.removeHijo(nodoAProyectar);
	    nodoProyeccion.addHijo(nodoAProyectar);
	}
	nodoProyeccion.setTermina(nodosAProyectar.get(nodosAProyectar.size()-1).getMilisegundosTermina());
	nodoProyeccion.createVariable(ProyectedNode.FatherThis, this.getThisTipoVariable(), this.getThis(), this.getNombreThis());

	this.addHijo(indice, nodoProyeccion);

	// The rule must exist before calculateInfo, because calcularYes reads it. Info is computed
	// before the recursive projection, which weighs the new node's children. completar comes last.
	nodoProyeccion.createRule();
	nodoProyeccion.calculateInfo();

	nodoProyeccion.proyectar();

	nodoProyeccion.completar();
    }

    //Obtiene los nodos que representan las cadenas del árbol que se puede proyectar
    private ArrayList<Node> obtenerCadenaProyeccion(double weight, ArrayList<ArrayList<Node>> cadenas, int cambiosMaximos) {
	ArrayList<Long> cambios;

	ArrayList<Node> cadenaAProyectar = null;

	ArrayList<Node> mejorCadena = null;

	int empieza = 0;
	int termina = 0;

	// Starts at weight, so a run is chosen only if its total is closer to half than zero is.
	double mejorDistancia = weight;
	double distancia;

	for(int indiceCadena=0; indiceCadena<cadenas.size(); indiceCadena++) {
	    ArrayList<Node> cadena = cadenas.get(indiceCadena);

	    for(int indiceNodo=0; indiceNodo<cadena.size(); indiceNodo++) {
		distancia = 0;
		cambios = new ArrayList<Long>();
		for(int indiceNodo2=indiceNodo; indiceNodo2<cadena.size(); indiceNodo2++) {
		    Node siguienteNodo = cadena.get(indiceNodo2);
		    ArrayList<Long> siguienteNodoCambios = siguienteNodo.getCambios();

		    for(Long idVariable : siguienteNodoCambios) {
			if(!cambios.contains(idVariable)) {
			    cambios.add(idVariable);
			}
		    }

		    if(cambios.size()>cambiosMaximos) {
			break;
		    }

		    distancia += siguienteNodo.getNumeroNodosSubArbol();

		    if(Math.abs(distancia-weight)<mejorDistancia){
			mejorDistancia = Math.abs(distancia-weight);
			mejorCadena = cadena;
			empieza = indiceNodo;
			termina = indiceNodo2;
		    }
		    // Stops extending a run once it reaches half. Adding more nodes could only move it
		    // further away.
		    if(distancia>=weight) {
			break;
		    }
		}
	    }
	}

	// A run needs at least two nodes. Otherwise null is returned and the caller falls back to
	// setting aside the heaviest child.
	if((mejorCadena==null) || (termina<=empieza)) {
	    return cadenaAProyectar;
	} else {
	    cadenaAProyectar = new ArrayList<Node>();

	    for(int indiceNodo=empieza; indiceNodo<=termina; indiceNodo++) {
		cadenaAProyectar.add(mejorCadena.get(indiceNodo));
	    }

	    return cadenaAProyectar;
	}
    }

    //Obtiene todas las cadenas de nodos que se pueden proyectar
    private ArrayList<ArrayList<Node>> buscarCadenasAProyectar() {
	ArrayList<ArrayList<Node>> cadenas;
	ArrayList<Node> nodosCadena;

	Node hijo;
	Node siguienteHijo;

	long milisegundosTerminaAnterior;
	long milisegundosEmpiezaSiguiente;

	int indiceHijo;

	cadenas = new ArrayList<ArrayList<Node>>();

	indiceHijo = 0;
	while(indiceHijo<(hijos.size()-1)) {
	    hijo = hijos.get(indiceHijo);

	    nodosCadena = new ArrayList<Node>();
	    nodosCadena.add(hijo);
	    milisegundosTerminaAnterior = hijo.getMilisegundosTermina();

	    indiceHijo++;

	    for(; indiceHijo<hijos.size(); indiceHijo++) {
		siguienteHijo = hijos.get(indiceHijo);
		milisegundosEmpiezaSiguiente = siguienteHijo.getMilisegundosEmpieza();

		// Unlike collapse chains, projection chains accept children with subtrees and any
		// signature. Only the absence of changes between neighbours matters.
		if(siguienteHijo.getNumCambios(false, milisegundosTerminaAnterior, milisegundosEmpiezaSiguiente) == 0) {
		    nodosCadena.add(siguienteHijo);
		    milisegundosTerminaAnterior = siguienteHijo.getMilisegundosTermina();
		} else {
		    break;
		}
	    }

	    if(nodosCadena.size()>1) {
		cadenas.add(nodosCadena);
	    }
	}

	return cadenas;
    }

    //Indica que el nodo quede como no depurable
    public void quitarProfundidadSinDepurar() {
	this.profundidadSinDepurar = 0;
    }

    //Indica que el nodo quede con la misma profundidad
    public void reiniciarProfundidadSinDepurar() {
	this.profundidadSinDepurar = this.profundidad;
    }

    //Recalcula la profundidad del anterior estado del nodo para ponerla de nuevo como es debido
    public void recalcularProfundidadSinDepurar(int futuroEstado) {
	int profundidad = 0;

	for(int indiceHijo=0; indiceHijo<hijos.size(); indiceHijo++) {
	    Node hijo = hijos.get(indiceHijo);
	    int profundidadHijo = hijo.getProfundidadSinDepurar();
	    if(profundidad<profundidadHijo) {
		profundidad = profundidadHijo;
	    }
	}

	// Recomputes the depth for the state the node is about to take, before estado changes.
	if(futuroEstado==Node.NORMAL) {
	    profundidad++;
	}

	this.profundidadSinDepurar = profundidad;
    }

    public void restarNumeroNodosSinDepurar(long numeroNodosDepurados) {
	// Clamps at zero instead of going negative.
	if(numeroNodosDepurados<=this.numeroNodosSubArbolSinDepurar) {
	    this.numeroNodosSubArbolSinDepurar -= numeroNodosDepurados;
	} else {
	    this.numeroNodosSubArbolSinDepurar = 0;
	}
    }

    public void sumarNumeroNodosSinDepurar(long numeroNodosSinDepurar) {
	// Never exceeds numeroNodosSubArbol. For example, with 10 total and 8 current, adding 5 gives
	// 10.
	if((numeroNodosSinDepurar+this.numeroNodosSubArbolSinDepurar)<=this.numeroNodosSubArbol) {
	    this.numeroNodosSubArbolSinDepurar += numeroNodosSinDepurar;
	} else {
	    this.numeroNodosSubArbolSinDepurar = this.numeroNodosSubArbol;
	}
    }

    //Calcula el numero de wrong en el subárbol
    public void calcularYes() {
	if(estado==Node.WRONG) {
	    // A WRONG node scores its whole subtree size. Otherwise only NORMAL or WRONG children
	    // contribute their own totals, plus this node's individual weight.
	    this.numeroDeYes = this.cantidadNodosSubarbol;
	} else {
	    this.numeroDeYes = 0;
	    if(this.getNumeroHijos()>0) {
		for(Node hijo : hijos) {
		    if((hijo.estado!=Node.RIGHT) && (hijo.estado!=Node.TRUSTED) && (hijo.estado!=Node.IDONTKNOW)) {
			this.numeroDeYes += hijo.numeroDeYes;
		    }
		}
	    }

	    this.numeroDeYes += this.calcularIndividualYes();
	}
    }

    //Peso de yes que posee un nodo
    public double calcularIndividualYes() {
	double respuestasCorrectas = 0;
	if((estado!=Node.RIGHT) && (estado!=Node.TRUSTED) && (estado!=Node.IDONTKNOW)) {
	    // Weight is 1/(1 + correct answers for the rule); for example, 3 correct answers gives
	    // 0.25. It is zero for RIGHT, TRUSTED and IDONTKNOW nodes. In the other states this.rule
	    // must already be set.
	    respuestasCorrectas = 1 + rule.getRespuestasCorrectas();
	    respuestasCorrectas = 1 / respuestasCorrectas;
	}
	return respuestasCorrectas;
    }

    //Peso de rules que posee un nodo
    public int calcularIndividualRuleWeight() {
	if(this.hasSubTreeRule) {
	    // A node whose rule already appears below it adds no rule weight.
	    return 0;
	}
	return 1;
    }

    //Cálculo de reglas que se encuentran en el subárbol
    public void calculateRules() {
	ArrayList<Rule> rules = new ArrayList<Rule>();
	ArrayList<Rule> rulesSinDepurar = new ArrayList<Rule>();

	for(int i=0; i<this.getNumeroHijos(); i++) {
	    rules = Rule.unionRules(rules, this.hijos.get(i).getRules());
	    rulesSinDepurar = Rule.unionRules(rulesSinDepurar, this.hijos.get(i).getRulesSinDepurar());
	}

	this.setRules(rules);
	this.setRulesSinDepurar(rulesSinDepurar);
    }

    //Indica que las reglas dadas no son depurables
    public void quitarRulesSinDepurar(ArrayList<Rule> rules) {
	int numRules = rules.size();
	for(int i=0; i<numRules; i++) {
	    Rule ruleSinDepurar = rules.get(i);
	    if(this.rulesSinDepurar.contains(ruleSinDepurar)) {
		this.rulesSinDepurar.remove(ruleSinDepurar);
	    }
	}
	// Recounts after removal, so numeroRulesSinDepurar always matches the list.
	this.numeroRulesSinDepurar = this.rulesSinDepurar.size();
    }

    //Indica que las reglas dadas son depurables
    public void anyadirRulesSinDepurar(ArrayList<Rule> rules) {
	int numRules = rules.size();
	for(int i=0; i<numRules; i++) {
	    Rule rule = rules.get(i);
	    if(!this.rulesSinDepurar.contains(rule)) {
		this.rulesSinDepurar.add(rule);
	    }
	}
	this.numeroRulesSinDepurar = this.rulesSinDepurar.size();
    }

    public Rule getRule(){
	return this.rule;
    }

    public Rule getRule(String nombreRegla) {
	return Rule.obtenerRule(nombreRegla);
    }

    public long getNumeroRules() {
	return this.numeroRules;
    }

    public long getNumeroRulesSinDepurar() {
	return this.numeroRulesSinDepurar;
    }

    public ArrayList<Rule> getRules() {
	// Returns a shallow copy, so callers can add to or remove from the list without changing this
	// node's rule set.
	return (ArrayList<Rule>) this.rules.clone();
    }

    public ArrayList<Rule> getRulesSinDepurar() {
	return (ArrayList<Rule>) this.rulesSinDepurar.clone();
    }

    //Crea la regla que posee el nodo
    public void createRule() {
	this.rule = Rule.createRule(this.getSignatura(), this);
    }

    //Crea la regla que posee el nodo cuando se le dan las respuestas de yes y no correctas
    public void createRule(int respuestasCorrectas, int respuestasIncorrectas) {
	this.rule = Rule.createRule(this.getSignatura(), this, respuestasCorrectas, respuestasIncorrectas);
    }

    //Asigna las reglas que se encuentran en el subárbol
    public void setRules(ArrayList<Rule> rules) {
	this.rule = Rule.obtenerRule(this.getSignatura());
	this.rules = anyadirReglasNodo(rules);
	this.numeroRules = this.rules.size();
    }

    //Asigna las reglas que se encuentran en el subárbol, pero sin tener en cuenta los nodos depurados
    public void setRulesSinDepurar(ArrayList<Rule> rulesSinDepurar){
	this.rulesSinDepurar = anyadirReglasNodo(rulesSinDepurar);
	this.numeroRulesSinDepurar = this.rulesSinDepurar.size();
    }

    //Agrega al listado de reglas dado la propia regla del nodo
    public ArrayList<Rule> anyadirReglasNodo(ArrayList<Rule> rulesSinDepurar) {
	Rule regla = Rule.obtenerRule(getSignatura());

	// The own rule is added only if the subtree does not already have it, so the lists hold each
	// rule once. setRulesSinDepurar runs after setRules, so hasSubTreeRule ends up reflecting the
	// non-debugged list. The list passed in is modified and returned.
	this.hasSubTreeRule = rulesSinDepurar.contains(regla);
	if(!this.hasSubTreeRule) {
	    rulesSinDepurar.add(regla);
	}

	return rulesSinDepurar;
    }

    //Obtiene de la base de datos la información del nodo
    public abstract void obtenerInformacion();

    //Almacena en la base de datos la información del nodo
    public abstract void almacenarInformacion();

    //Remueve de la base de datos la información del nodo
    public abstract void borrarInformacion();

    //Traslada la información de forma recursiva para cada uno de los hijos del nodo
    public void trasladarInformacion() {
	// Hands over once from this node's start, then once after each child's finish.
	trasladarInformacion(this.getMilisegundosEmpieza());
	for(int indiceHijo=0; indiceHijo<hijos.size(); indiceHijo++) {
	    trasladarInformacion(this.hijos.get(indiceHijo).getMilisegundosTermina());
	}
    }

    //Traslada la información de forma recursiva tomando como partida el timestamp del nodo dado
    protected void trasladarInformacion(long milisegundos) {
	long numNodo;
	int avanzaAHijo = 0;
	int numHijoAVisitar = 0;
	int numeroDeHijos;

	int indiceHijo;

	ArrayList<Integer> bifurcaciones = new ArrayList<Integer>();

	long ultimoSalto = 0;

	this.arbolDeEjecucion.pushNodeShortCutToStack();

	// Records the path from the root down to the cursor as child indices, with the root end first,
	// so the walk below can climb back out.
	while(!this.arbolDeEjecucion.isNodeShortCutRoot()) {
	    numNodo = this.arbolDeEjecucion.getNodeShortCutNodeNumber();

	    this.arbolDeEjecucion.moveNodeShortCutToParent();

	    for(indiceHijo=0; indiceHijo<this.arbolDeEjecucion.getNodeShortCutChildCount(); indiceHijo++) {
		if(this.arbolDeEjecucion.getNodeShortCutChildNumber(indiceHijo)==numNodo) {
		    bifurcaciones.add(0, indiceHijo);
		    break;
		}
	    }
	}

	this.arbolDeEjecucion.popNodeShortCutFromStack();

	this.arbolDeEjecucion.pushNodeShortCutToStack();

	while(true){
	    numeroDeHijos = this.arbolDeEjecucion.getNodeShortCutChildCount();
	    // Stops at the first node met in walk order, other than this one, that has stored
	    // information. If that node contains this node, the hand-over uses ultimoSalto, the finish
	    // of the last subtree left. Otherwise it uses that node's own start.
	    if(((numeroDeHijos==0) || (numHijoAVisitar==0)) && //Si es hoja o se empieza a mirar los hijos
		    //Esto lo cumple siempre el último nodo (porque cuento una posible bifurcación en la raíz)
		    (this.numeroNodo!=this.arbolDeEjecucion.getNodeShortCutNodeNumber()) &&
		    (this.arbolDeEjecucion.hasNodeShortCutInformation())) { //Condición que indica que el borreado no es de este nodo y tiene info guardada para él
		if(this.arbolDeEjecucion.hasNodeShortCutUnder(numeroNodo)) {
		    this.trasladarInformacion(milisegundos, ultimoSalto);
		} else {
		    this.trasladarInformacion(milisegundos, this.arbolDeEjecucion.getNodeShortCutStart());
		}
		break;
	    }
	    if((numeroDeHijos==0) || (numHijoAVisitar==numeroDeHijos)) {
		if(this.arbolDeEjecucion.isNodeShortCutRoot()){
		    break;
		}
		ultimoSalto = this.arbolDeEjecucion.getNodeShortCutFinish();
		avanzaAHijo = -1;
		this.arbolDeEjecucion.moveNodeShortCutToParent();
		numHijoAVisitar = bifurcaciones.remove(bifurcaciones.size()-1);
	    } else {
		avanzaAHijo = numHijoAVisitar;
		this.arbolDeEjecucion.moveNodeShortCutToChildren(avanzaAHijo);
		bifurcaciones.add(numHijoAVisitar + 1);
		numHijoAVisitar = 0;
	    }

	}

	this.arbolDeEjecucion.popNodeShortCutFromStack();
    }

    protected abstract void trasladarInformacion(long milisegundos, long ultimoSalto);

    //Información acerca del tipo de nodo
    public abstract String getSignatura();

    public abstract int getSignaturasCount();

    public abstract String getSignatura(int indice);

    public abstract String getCabecera();

    public abstract String getCabecera(int indice);

    //Información acerca de la variable para este nodo
    public String getVariableShortCutText(){
	String texto = "";

	texto += getVariableShortCutTipo();
	// Example output: "int: x = 5". A void type shows no name, and a non-primitive null shows "=
	// null".
	if(!getVariableShortCutTipo().equals("void")){
	    texto += ": " + getVariableShortCutNombre();
	}

	if(isVariableShortCutPrimitive()) {
	    texto += " = " + getVariableShortCutValor();
	} else if(isVariableShortCutNullType()){
	    texto += " = null";
	}
	return texto;
    }

    public int getVariableShortCutNumeroHijos() {
	return 0;
    }

    public long getVariableShortCutNumeroVariable() {
	return 0;
    }

    public String getVariableShortCutChildrenName(int indiceHijo) {
	return "SIN HIJOS";
    }

    public String getVariableShortCutNombre() {
	return "SIN NOMBRE";
    }

    public String getVariableShortCutTipo() {
	return "SIN TIPO";
    }

    public String getVariableShortCutValor() {
	return "SIN VALOR";
    }

    public String getVariableShortCutAntiguoValor() {
	return "SIN VALOR";
    }

    public void setVariableShortCut(int origen){}

    public boolean isVariableShortCutCreated() {
	return false;
    }

    public boolean isVariableShortCutTypeModified() {
	return false;
    }

    public boolean isVariableShortCutModified() {
	return false;
    }

    public boolean isVariableShortCutNullType() {
	return true;
    }

    public boolean isVariableShortCutPrimitive() {
	return true;
    }

    public boolean isVariableShortCutNull() {
	return true;
    }

    public void moveArgumentVariableShortCut(int argumento){}

    public void moveVariableShortCutToChildren(int numHijo) {}

    public void pushVariableShortCutToStack(){}

    public void popVariableShortCutFromStack(){}
}
