package RalvaRio.Nodes;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;
import RalvaRio.Variables.TipoVariable;
import RalvaRio.Variables.Variable;

import Interfaz.Interfaz_2;

import java.util.ArrayList;

import unnamed.Value;

/**
 * Representa los nodos normales del arbol de ejecucion.
 */
public class NormalNode extends Node {

	/**
	 * Posiciones del vectorArgumentos
	 */
	public static final int This = 0;
	/**
	 * Fixed positions 0, 1 and 2. They must stay distinct, since each value picks one slot.
	 * ProyectedNode.FatherThis also uses 0.
	 */
	public static final int Arguments = 1;
	public static final int ReturnValue = 2;

	/**
	 * signatura del metodo
	 */
	protected String signatura;

	/**
	 * Constructor del nodo
	 * @param arbolDeEjecucion arbol al que pertenece el nodo
	 * @param milisegundos milisegundos en los que el nodo ha empezado a ejecutarse
	 */
	public NormalNode(ArbolDeEjecucion arbolDeEjecucion, long milisegundos){
		// The base Node receives null here.
		super( null );
		throw new Error("Unresolved compilation problems: \n\tThe import com.sun.jdi cannot be resolved\n\tValue cannot be resolved to a type\n");
	}

	//###########################################
	//###	Constructores y finalizadores		###
	//###########################################

	/**
	 * El nodo ha finalizado la ejecucion del metodo.
	 * @return si se completa o no.
	 */
	@Override
	public boolean completar() {
		throw new Error("Unresolved compilation problem: \n");
	}

	//###########################################
	//###	Datos del nodo						###
	//###########################################

	/**
	 * @return individualWeight
	 */
	@Override
	public int getIndividualWeight(){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * @return nombreClase
	 */
	@Override
	public String getNombreClase(){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * @return nombreMetodo
	 */
	@Override
	public String getNombreMetodo(){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * @return thisTipoVariable
	 */
	@Override
	public TipoVariable getThisTipoVariable(){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * @return informacion.getThis()
	 */
	@Override
	public Variable getThis() {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * @return this.informacion.getNombreThis()
	 */
	@Override
	public String getNombreThis() {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Each node kind reports its own Interfaz_2.TypeNode. RootNode and ProyectedNode override this
	 * with Root and Proyected.
	 */
	@Override
	public Interfaz_2.TypeNode getType(){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * @return informacion.getNumArgumentos()
	 */
	@Override
	public int getNumArgumentos(){
		throw new Error("Unresolved compilation problem: \n");
	}

	//###########################################
	//###	Métodos de paso						###
	//###########################################

	/**
	 * Número de subsignaturas del nodo.
	 * @return
	 */
	@Override
	public int getSignaturasCount(){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Escribe la signatura de la rule:
	 * <pre>
	 * {signatura}( {this}, {argumentos}, {valorDeRetorno} )
	 * </pre>
	 * @return signatura
	 */
	@Override
	public String getSignatura(){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * @param posicion de la subsignatura que retorna
	 * @return subsignatura
	 */
	@Override
	public String getSignatura( int posicion ){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * @return {this}
	 */
	public String getHeaderContent(){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * @return {argumentos}
	 */
	public String getArgumentContent(){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * @return {returnData}
	 */
	public String getReturnContent(){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Devuelve la cabecera del método expresada como las llamadas en Java.
	 * @return valor devuelto por el metodo, el this y despues los argumentos enviados por coma.
	 */
	@Override
	public String getCabecera(){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Método que devuelve las cabeceras de las subsignaturas.
	 * @param i
	 * @return
	 */
	@Override
	public String getCabecera( int i ){
		throw new Error("Unresolved compilation problem: \n");
	}

	//###########################################
	//###	Conjunto de cambios realizados		###
	//###########################################

	/**
	 * Número de cambios que ha hecho el identificador
	 * @return numCambios
	 */
	@Override
	public int getNumCambios(){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Informa del número de cambios que ha hecho el identificador
	 * @param rango indica el rango al que se hace referencia.
	 * @param milisegundoEmpieza tiempo de inicio del rango
	 * @param milisegundoAcaba tiempo final del rango
	 * @return
	 */
	@Override
	public int getNumCambios( boolean rango, long milisegundoEmpieza, long milisegundoAcaba ){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Devuelve los diferentes tiempos en los que ha ocurrido algun cambio
	 * @return
	 */
	@Override
	public ArrayList<Long> getCambios(){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Devuelve los diferentes tiempos en los que ha ocurrido algun cambio.
	 * @param polarity indica si se utiliza el rango o no
	 * @param polarityBegin inicio
	 * @param polarityEnd final
	 * @return
	 */
	@Override
	public ArrayList<Long> getCambios( boolean polarity, long polarityBegin, long polarityEnd ){
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setNombreClase(String nombre){
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setNombreMetodo(String nombre){
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setTipo(String tipo){
		throw new Error("Unresolved compilation problem: \n");
	}

	@Override
	public boolean hasThis(){
		throw new Error("Unresolved compilation problem: \n");
	}

	@Override
	public boolean hasArgumentos(){
		throw new Error("Unresolved compilation problem: \n");
	}

	@Override
	public boolean hasValorDeRetorno(){
		throw new Error("Unresolved compilation problem: \n");
	}

	@Override
	public boolean equals(Node nodo){
		throw new Error("Unresolved compilation problem: \n");
	}

	//###########################################
	//###	Reescritura de los campos			###
	//###########################################

	/**
	 * Crea una variable.
	 * @param posicionArgumentos
	 * @param linea
	 * @param nombre
	 * @param tipo
	 * @param valor
	 * @param nodo
	 */
	public void createVariable( int posicionArgumentos, int linea, String nombre, String tipo,  Value valor, Node nodo ){
		throw new Error("Unresolved compilation problem: \n\tValue cannot be resolved to a type\n");
	}

	/**
	 * Va anyadiendo las variableCreadas a un nodo
	 * @param tipoVariable variable variable a guardar
	 */
	@Override
	public void anyadirVariableCreada(TipoVariable tipoVariable){
		throw new Error("Unresolved compilation problem: \n");
	}

	//###########################################
	//###	Metodos asociados al Shortcut		###
	//###########################################

	/**
	 * Establece la variable del ShortCut con la posicion "index".
	 * @param index indice de la variable (posicion)
	 */
	@Override
	public void setVariableShortCut( int index ){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Devuelve el número de hijos que tiene la variable
	 * @return informacion.getVariableShortCutNumeroHijos()
	 */
	@Override
	public int getVariableShortCutNumeroHijos(){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Devuelve el numero de la variable
	 * @return informacion.getVariableShortCutNumeroVariable()
	 */
	@Override
	public long getVariableShortCutNumeroVariable(){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Nombre del hijo a la variable
	 * @param i indice del hijo de la variable
	 */
	@Override
	public String getVariableShortCutChildrenName( int i ){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Nombre de la variable.
	 * @return informacion.getVariableShortCutNombre()
	 */
	@Override
	public String getVariableShortCutNombre(){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Tipo de la variable
	 * @return informacion.getVariableShortCutTipo()
	 */
	@Override
	public String getVariableShortCutTipo(){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Obtiene el valor final de la variable.
	 * @return informacion.getVariableShortCutValor()
	 */
	@Override
	public String getVariableShortCutValor(){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Obtiene el valor antiguo de la variable
	 * @return informacion.getVariableShortCutAntiguoValor()
	 */
	@Override
	public String getVariableShortCutAntiguoValor(){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Mueve la variable del shortcut a la variable hijo indicada.
	 * @param indice posicion a la que mover el shortcut
	 */
	@Override
	public void moveVariableShortCutToChildren(int indice){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Mueve el ShortCut hasta una variable argumento
	 * @param index indice de la posicion del argumentoSeleccionado
	 */
	@Override
	public void moveArgumentVariableShortCut(int index){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Indica si la variable del shortcut ha sido creada.
	 * @return true en caso de que haya sido creada, sino false.
	 */
	@Override
	public boolean isVariableShortCutCreated() {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Indica si el tipo (clase o campo) de la variable del shortcut ha cambiado.
	 * @return true en caso de que haya sido modificada, sino false.
	 */
	@Override
	public boolean isVariableShortCutTypeModified(){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Indica si la variable del shortcut ha cambiado.
	 * @return true en caso de que haya sido modificada, sino false.
	 */
	@Override
	public boolean isVariableShortCutModified(){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Indica si la variable es de tipo null.
	 * @return true en caso de que sea nulo, sino false.
	 */
	@Override
	public boolean isVariableShortCutNullType() {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Indica si la variable del shortcut es primitiva
	 * @return
	 */
	@Override
	public boolean isVariableShortCutPrimitive(){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Indica si la variable del shortcut es null
	 * @return
	 */
	@Override
	public boolean isVariableShortCutNull(){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Carga las variables del shortcut en las pilas de tipoVariable y variable
	 */
	@Override
	public void pushVariableShortCutToStack(){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Desapila de la pila las demas variable asignandoselas al shortcut
	 */
	@Override
	public void popVariableShortCutFromStack(){
		throw new Error("Unresolved compilation problem: \n");
	}

	//###########################################
	//###	Persistencia						###
	//###########################################

	/**
	 * Obtiene la informacion del nodo
	 */
	@Override
	public void obtenerInformacion(){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Almacena la informacion en la base de datos
	 */
	@Override
	public void almacenarInformacion(){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Borra toda la informacion de la lista
	 */
	@Override
	public void borrarInformacion(){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Indica si el nodo tiene información
	 * @return
	 */
	@Override
	public boolean hasInformacion(){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Traslada la información guardada
	 */
	@Override
	protected void trasladarInformacion( long tiempoEmpiezaTemporal, long tiempoEmpiezaNodo ){
		throw new Error("Unresolved compilation problem: \n");
	}

}
