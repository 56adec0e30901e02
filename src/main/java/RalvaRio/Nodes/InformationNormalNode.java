package RalvaRio.Nodes;

import RalvaRio.Variables.TipoVariable;
import RalvaRio.Variables.Variable;

import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.Value;

/**
 * Information for normal method nodes. It holds the this variable, the arguments, the return value
 * and the variables created by the method, and tracks which of them the shortcut points to.
 */
public class InformationNormalNode extends InformationNode {

	//Nombres de las variables this, argumentos y valor de retorno
	protected String nombreThisVariable;
	/**
	 * Names are held apart from the TipoVariable entries in argumentos, thisVariable and
	 * valorDeRetorno.
	 */
	protected Vector<String> nombreArgumentos;
	protected String nombreValorDeRetorno;

	//###########################################
	//###	VARIABLES							###
	//###########################################

	//variable this
	protected TipoVariable thisVariable;

	//Vector para almacenar los argumentos y el valor de retorno
	protected Vector<TipoVariable> argumentos;
	protected TipoVariable valorDeRetorno;

	//Variables creadas por el metodo
	protected Vector<TipoVariable> variablesCreadas;

	/**
	 * One Boolean per entry, held in a Vector like argumentos.
	 */
	protected Vector<Boolean> argumentosModificados;

	//Indica si la Variable del ShortCut es la variable this o concretamente la variable de los argumentos del metodo
	protected boolean thisVariableSeleccionado;
	/**
	 * An int index, unlike the two boolean flags beside it, because any one of several arguments
	 * can be selected.
	 */
	protected int argumentoSeleccionado;
	protected boolean valorDeRetornoSeleccionado;

	public InformationNormalNode(NormalNode nodo){
		super( null );
		throw new Error("Unresolved compilation problems: \n\tThe import com.sun.jdi cannot be resolved\n\tValue cannot be resolved to a type\n");
	}

	//###########################################
	//###	Información del nodo				###
	//###########################################

	@Override
	public String getVariableShortCutNombre(){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * @return thisVariable
	 */
	public TipoVariable getThisTipoVariable(){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * @return thisVariable
	 */
	public Variable getThis(){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * @return nombreThisVariable
	 */
	public String getNombreThis(){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * @return argumentos.size()
	 */
	public int getNumArgumentos(){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * @param index
	 * @return argumentos[index]
	 */
	public Variable getArgumento(int index){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * @return valorDeRetorno
	 */
	public Variable getValorDeRetorno(){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Escribe la signatura de la rule del metodo
	 * @return signatura
	 */
	public String getSignatura(){
		throw new Error("Unresolved compilation problem: \n");
	}

	//###########################################
	//###	Observación	del código				###
	//###########################################

	/**
	 * Va a una linea del codigo en un LineNumberReader
	 * @param brCodigo buffered reader
	 * @param linea linea del codigo
	 * @throws IOException
	 */
	protected void goToLine( LineNumberReader brCodigo, int linea ) throws IOException{
		throw new Error("Unresolved compilation problem: \n");
	}

	//###########################################
	//###	Comparación del estado del nodo		###
	//###########################################

	public boolean equals(Node nodo){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Devuelve los cambios de las variables a lo largo del metodo
	 * al cual hace referencia este identificador.
	 * @return
	 */
	public ArrayList<Long> getCambios(){
		throw new Error("Unresolved compilation problem: \n");
	}

	public ArrayList<Long> getCambios(boolean cambios, long tiempoEmpieza, long tiempoAcaba){
		throw new Error("Unresolved compilation problem: \n");
	}

	//###########################################
	//###	Variables							###
	//###########################################

	/**
	 * Acualiza los valores y el estado de las lineas de la variable.
	 * @param linea linea de la clase del metodo
	 * @param caracteres
	 * @param nombre
	 * @param tipo
	 * @param valor
	 * @param nodo
	 */
	public void setVariable( int linea, int caracteres, String nombre, String tipo,  Value valor, Node nodo  ){
		throw new Error("Unresolved compilation problem: \n\tValue cannot be resolved to a type\n");
	}

	/**
	 * Crea la variable this
	 * @param tipoVar
	 * @param nombreVar
	 */
	private void setThis(TipoVariable tipoVar, String nombreVar){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Crea una variable para el argumento
	 * @param linea
	 * @param tipoVar
	 * @param nombreVar
	 */
	private void setArgumento(int linea, TipoVariable tipoVar, String nombreVar){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Crea una variable para el valor de retorno
	 * @param tipoVar
	 * @param nombreVar
	 */
	private void setValorDeRetorno(TipoVariable tipoVar, String nombreVar){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Añade una variable (this o local) al vector
	 * @param tipoVariable variable a añadir
	 */
	public void anyadirVariableCreada(TipoVariable tipoVariable){
		throw new Error("Unresolved compilation problem: \n");
	}

	//###########################################
	//###	Metodos asociados al Shortcut		###
	//###########################################

	/**
	 * Establece la variable del ShortCut con la posicion "index"
	 * @param index indice de la variable
	 */
	public void setVariableShortCut(int index){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Establece la variable del ShortCut
	 * @param tipoVariable tipoVariable
	 * @param variable variable
	 */
	@Override
	protected void setVariableShortCut(TipoVariable tipoVariable, Variable variable){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Mueve el ShortCut hasta una variable argumento
	 * @param index indice de la posicion del argumentoSeleccionado
	 */
	public void moveArgumentVariableShortCut(int index){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Indica si la variable del shortcut ha sido creada.
	 * @return true en caso de que haya sido creada, sino false.
	 */
	public boolean isVariableShortCutCreated() {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Indica si el tipo (clase o campo) de la variable del shortcut ha cambiado.
	 * @return true en caso de que haya sido modificada, sino false.
	 */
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

	//###########################################
	//###	Persistencia						###
	//###########################################

	/**
	 * Borra toda la informacion de la lista.
	 */
	@Override
	public void borrarInformacion(){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Obtiene la informacion del nodo
	 */
	@Override
	public void obtenerInformacion(){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * The persisted data arrives as string-keyed tables: one for the node, one list for shortcuts
	 * and one list for created variables.
	 */
	private void recuperarInformacion(long milisegundosNodo,Hashtable<String,Object> listaMap,ArrayList<Hashtable<String,Object>> listaMapShortcuts,ArrayList<Hashtable<String,Object>> listaMapCreadas){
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
	 * Traslada la información guardada
	 */
	@Override
	public void trasladarInformacion(long tiempoEmpiezaTemporal, long tiempoEmpiezaNodo){
		throw new Error("Unresolved compilation problem: \n");
	}

}
