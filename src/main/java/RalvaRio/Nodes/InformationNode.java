package RalvaRio.Nodes;

import RalvaRio.Variables.TipoVariable;
import RalvaRio.Variables.Variable;

import Persistencia.Persistencia_2;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * No es exactamente una interface, pero casi.
 * Guarda la informacion asociada a un nodo y la obtiene o almacena en la persistencia.
 * Las clases heredadas amplian la informacion que se guarda.
 */

//Dejo protected estas variables para poder acceder a ellas sin poner muchas funciones
public abstract class InformationNode {

	/**
	 * Owning node. The shortcut getters and the persistence methods read its times or database
	 * number without a null check.
	 */
	protected Node nodo;

	//Guarda los tiempos de las modificaciones del nodo
	protected ArrayList<Long> modificaciones;

	//Variable seleccionada por el Shortcut
	protected TipoVariable tipoVariableShortCut;
	/**
	 * Null until a shortcut is set. Most getters below dereference it directly, so check
	 * isVariableShortCutNull first.
	 */
	protected Variable variableShortCut;

	//Pilas de las variables que se van cogiendo con el Shortcut
	protected Vector<TipoVariable> pilaTipoVariables = new Vector<TipoVariable>();
	/**
	 * The two stacks are always pushed and popped together, so they keep the same length and entry
	 * i of one pairs with entry i of the other.
	 */
	protected Vector<Variable> pilaVariables = new Vector<Variable>();

	//Informacion de las lineas del programa en las que se encuentra el elemento.
	protected int lineaEnLaClase = 0;
	protected String directorio = "";
	/**
	 * Defaults to an empty array rather than null, so callers can loop over it before any lines
	 * are set.
	 */
	protected int[] lineasDeCodigo = new int[0];

	//Informacion de la llamada, del declarador.
	protected String nombreClase = "";
	protected String nombreMetodo = "";
	protected String claseDeclarador = "";

	//###########################################
	//###	Constructores						###
	//###########################################

	public InformationNode( Node nodo ){
		this.nodo = nodo;
	}

	//###########################################
	//###	Getters								###
	//###########################################

	/**
	 * @return the lineaEnLaClase
	 */
	public int getLineaEnLaClase() {
		return lineaEnLaClase;
	}

	/**
	 * @return the directorio
	 */
	public String getDirectorio() {
		return directorio;
	}

	/**
	 * @return the lineasDeCodigo
	 */
	public int[] getLineasDeCodigo() {
		// Returns the stored array itself, so changes made by the caller show up here.
		return lineasDeCodigo;
	}

	/**
	 * @return nombreClase
	 */
	public String getNombreClase(){
		return nombreClase;
	}

	/**
	 * @return nombreMetodo
	 */
	public String getNombreMetodo(){
		return nombreMetodo;
	}

	/**
	 * @return claseDeclarador
	 */
	public String getClaseDeclarador(){
		return claseDeclarador;
	}

	//###########################################
	//###	Setters								###
	//###########################################

	/**
	 * @param line the lineaEnLaClase to set
	 */
	public void setLineaEnClase(int line) {
		lineaEnLaClase = line;
	}

	/**
	 * @param directorio the directorio to set
	 */
	public void setDirectorio(String directorio) {
		this.directorio = directorio;
	}

	/**
	 * @param lines the lineasDeCodigo to set
	 */
	public void setLineasDeCodigo(int[] lines) {
		// Keeps the caller's array reference without copying it.
		lineasDeCodigo = lines;
	}

	/**
	 * Establece el nombre de la clase
	 * @param nombre nombre de la clase
	 */
	public void setNombreClase(String nombre){
		nombreClase = nombre;
	}

	/**
	 * Establce el nombre del metodo
	 * @param nombre nombre del metodo
	 */
	public void setNombreMetodo(String nombre){
		nombreMetodo = nombre;
	}

	/**
	 * Establece el nombre del tipo del declarador del metodo
	 * @param tipo nombre del tipo del declarador del metodo
	 */
	public void setTipo(String tipo){
		// Despite its name, this sets claseDeclarador, which getClaseDeclarador returns.
		claseDeclarador = tipo;
	}

	//###########################################
	//###	Métodos de información				###
	//###########################################

	public int getVariableShortCutNumeroHijos(){
		// Children are counted at the node's end time, even when that time is 0.
		return variableShortCut.getNumeroHijos(nodo.getMilisegundosTermina());
	}

	public long getVariableShortCutNumeroVariable(){
		return variableShortCut.getNumeroVariable();
	}

	public String getVariableShortCutChildrenName(int i){
		return variableShortCut.getChildrenName(i);
	}

	public String getVariableShortCutNombre(){
		return variableShortCut.getNombre();
	}

	public String getVariableShortCutTipo(){
		return variableShortCut.getTipo();
	}

	public String getVariableShortCutValor(){
		// An end time of 0 falls back to the start time. For example, start 1500 and end 0 gives
		// the value at 1500, the same as getVariableShortCutAntiguoValor.
		if(nodo.getMilisegundosTermina() == 0){
			return variableShortCut.getValor(nodo.getMilisegundosEmpieza());
		}
		return variableShortCut.getValor(nodo.getMilisegundosTermina());
	}

	public String getVariableShortCutAntiguoValor(){
		// The old value is always taken at the node's start time.
		return variableShortCut.getValor(nodo.getMilisegundosEmpieza());
	}

	//###########################################
	//###	Metodos asociados al Shortcut		###
	//###########################################

	/**
	 * Establece la variable del shortcut
	 * @param tipoVariable tipoVariable
	 * @param variable variable
	 */
	protected void setVariableShortCut( TipoVariable tipoVariable, Variable variable ){
		this.tipoVariableShortCut = tipoVariable;
		this.variableShortCut = variable;
	}

	/**
	 * Establece la variable del ShortCut
	 * @param tipoVariable tipoVariable
	 * @param milisegundosLimiteInferior milisegundos del limite inferior
	 */
	protected void setVariableShortCut( TipoVariable tipoVariable, long milisegundosLimiteInferior ){
		// Resolves the Variable of this type from the given time bound, then stores both through
		// the two-argument overload.
		Variable variable = tipoVariable.getVariableInferior( milisegundosLimiteInferior );

		setVariableShortCut( tipoVariable , variable );
	}

	/**
	 * Indica si la variable del shotcut ha cambiado.
	 * @return true en caso de que haya sido modificada, sino false.
	 */
	public boolean isVariableShortCutModified(){
		// si el tiempo del nodo es 0
		if(nodo.getMilisegundosTermina()==0){
			// Returns before touching variableShortCut, so this works even when no shortcut is
			// set.
			return false;
		}
		// A new empty list is passed on every call, so nothing is shared between calls.
		return variableShortCut.isModified( new ArrayList<Variable>() , nodo.getMilisegundosEmpieza() , nodo.getMilisegundosTermina());
	}

	/**
	 * Verifica si la variable es de tipo null
	 * @return true en caso de que sea nulo, si no false.
	 */
	public boolean isVariableShortCutNullType() {
		return variableShortCut.isNull();
	}

	/**
	 * Indica si la variable del shortcut es primitiva
	 * @return
	 */
	public boolean isVariableShortCutPrimitive(){
		return variableShortCut.isPrimitive();
	}

	/**
	 * Indica si la variable del shortcut es null
	 * @return
	 */
	public boolean isVariableShortCutNull(){
		if( variableShortCut == null ){
			return true;
		}
		return false;
	}

	/**
	 * Mueve la variable de ShortCut a la variable hijo especificada
	 * @param index indice de la variable hijo
	 */
	public void moveVariableShortCutToChildren(int index){
		// Replaces the current shortcut without saving it. Push first if the caller needs to come
		// back with popVariableShortCutFromStack. The child is resolved at the node's end time.
		setVariableShortCut( variableShortCut.getHijo(index) , nodo.getMilisegundosTermina());
	}

	/**
	 * Carga las variables del shortcut en las pilas de tipoVariable y variable
	 */
	public void pushVariableShortCutToStack(){
		// Each push stores both the type and the variable, so pushes and pops must stay paired.
		pilaTipoVariables.add( tipoVariableShortCut );
		pilaVariables.add( variableShortCut );
	}

	/**
	 * Desapila de la pila las demas variable asignandoselas al shortcut
	 */
	public void popVariableShortCutFromStack(){
		// On an empty stack, size() - 1 is -1 and Vector.remove throws
		// ArrayIndexOutOfBoundsException. Only pop after a matching push.
		tipoVariableShortCut = pilaTipoVariables.remove( pilaTipoVariables.size() - 1 );
		variableShortCut = pilaVariables.remove( pilaVariables.size() - 1 );
	}


	//###########################################
	//###	Persistencia						###
	//###########################################

	/**
	 * Borra toda la informacion de la lista.
	 */
	public void borrarInformacion(){}

	/**
	 * Obtiene la información del nodo de la persistencia y la guarda
	 * en la informacion
	 */
	public void obtenerInformacion(){

		//Accede a la información necesaria del nodo
		long numNodo = this.nodo.getNumeroNodoBaseDeDatos();
		Persistencia_2 persistencia = Persistencia_2.getPersistencia();
		// The persisted list for this node's database number.
		ArrayList<Long> modificaciones = persistencia.obtenerModificacionesNodo( numNodo );

		//Se almacena la información
		if( modificaciones.size() > 0 ){
			// Only a non-empty result replaces the list. With no stored times, the previous list,
			// or null, stays in place. The entries are copied into a new list, so the returned
			// list is not kept.
			this.modificaciones = new ArrayList<Long>();
			for(Long modificacion: modificaciones){
				this.modificaciones.add( modificacion );
			}
		}
	}

	/**
	 * Toma de la fila del nodo en la persistencia sus datos comunes: clase, linea, metodo, clase
	 * declaradora, directorio y lineas de codigo.
	 */
	protected void recuperarDatosNodo( Hashtable<String, Object> informacionNodo ){
		nombreClase = (String) informacionNodo.get( "NombreClase" );
		lineaEnLaClase = (Integer) informacionNodo.get( "LineaEnLaClase" );
		nombreMetodo = (String) informacionNodo.get( "NombreMetodo" );
		claseDeclarador = (String) informacionNodo.get( "NombreClaseDeclarador" );
		directorio = (String) informacionNodo.get( "Directorio" );

		String lineas = (String) informacionNodo.get( "Lineas" );
		// Comma-separated line numbers, e.g. "3,5,8" gives {3,5,8}, and an empty string gives a
		// zero-length array. A non-numeric token throws NumberFormatException.
		StringTokenizer stLineas = new StringTokenizer( lineas, "," );
		lineasDeCodigo = new int[stLineas.countTokens()];
		int i = 0;
		while( stLineas.hasMoreTokens() ){
			lineasDeCodigo[i] = Integer.parseInt( stLineas.nextToken() );
			i++;
		}
	}

	/**
	 * Pone en la fila del nodo para la persistencia los mismos datos comunes, con las lineas de
	 * codigo separadas por comas ({3,5,8} da "3,5,8"; ninguna da "").
	 */
	protected void guardarDatosNodo( Hashtable<String, Object> informacionNodo ){
		informacionNodo.put( "NombreClase", nombreClase );
		informacionNodo.put( "LineaEnLaClase", lineaEnLaClase );
		informacionNodo.put( "NombreMetodo", nombreMetodo );
		informacionNodo.put( "ClaseDeclarador", claseDeclarador );
		String lineas = "";
		for( int linea : lineasDeCodigo ){
			lineas += ( lineas.equals( "" ) ? "" : "," ) + linea;
		}
		informacionNodo.put( "Lineas", lineas );
		informacionNodo.put( "Directorio", directorio );
	}

	/**
	 * Almacena en la persistencia la información de este objeto
	 */
	public void almacenarInformacion(){

		//Se comprueba que exista información
		if( this.modificaciones != null ){

			//Guarda la información
			long numNodo = this.nodo.getNumeroNodoBaseDeDatos();
			// Only reached when modificaciones is not null. A node with no loaded or set times
			// writes nothing.
			Persistencia_2 persistencia = Persistencia_2.getPersistencia();

			// One insert per stored time. A second call repeats every insert.
			for(Long modificacion: this.modificaciones){
				persistencia.insertarModificacionesNodo( numNodo , modificacion );
			}
		}
	}

	/**
	 * Traslada la información del nodo. No hace nada en esta clase.
	 */
	public void trasladarInformacion(long tiempoEmpiezaTemporal, long tiempoEmpiezaNodo){}
}
