package RalvaRio.Nodes;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;
import RalvaRio.Variables.TipoVariable;
import RalvaRio.Variables.Variable;

import Interfaz.Interfaz_2;

import java.util.ArrayList;

import com.sun.jdi.Value;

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
	 * El numero del nodo se toma de ArbolDeEjecucion.getNumeroNuevoNodo().
	 * @param arbolDeEjecucion arbol al que pertenece el nodo
	 * @param milisegundos milisegundos en los que el nodo ha empezado a ejecutarse
	 */
	public NormalNode(ArbolDeEjecucion arbolDeEjecucion, long milisegundos){
		super( arbolDeEjecucion, ArbolDeEjecucion.getNumeroNuevoNodo() );
		this.informacion = new InformationNormalNode( this );
		this.milisegundosEmpieza = milisegundos;
	}

	//###########################################
	//###	Constructores y finalizadores		###
	//###########################################

	/**
	 * El nodo ha finalizado la ejecucion del metodo.
	 * La signatura se guarda en el nodo, que la conserva aunque se borre su informacion. La regla se
	 * crea antes de calcular la informacion, que la lee, y los hijos se comprimen antes de contarlos.
	 * @return si se completa o no.
	 */
	@Override
	public boolean completar() {
		this.signatura = getSignatura();
		createRule();
		boolean comprimido = compressTree();
		calculateInfo();
		estadoNodo = NodeState.Completado;
		actualizarInfoAntecesores();
		return comprimido;
	}

	/**
	 * Marca el instante en el que termina el nodo, posterior al de los valores leidos a su salida
	 * (que llevan el instante actual).
	 */
	@Override
	public void setTermina(){
		final long milisegundos = System.currentTimeMillis();
		while (milisegundos == System.currentTimeMillis()) {}
		super.setTermina();
	}

	//###########################################
	//###	Datos del nodo						###
	//###########################################

	/**
	 * @return individualWeight
	 */
	@Override
	public int getIndividualWeight(){
		return 1;
	}

	/**
	 * @return nombreClase
	 */
	@Override
	public String getNombreClase(){
		return informacion.getNombreClase();
	}

	/**
	 * @return nombreMetodo
	 */
	@Override
	public String getNombreMetodo(){
		return informacion.getNombreMetodo();
	}

	/**
	 * @return thisTipoVariable
	 */
	@Override
	public TipoVariable getThisTipoVariable(){
		return ((InformationNormalNode) informacion).getThisTipoVariable();
	}

	/**
	 * @return informacion.getThis()
	 */
	@Override
	public Variable getThis() {
		return ((InformationNormalNode) informacion).getThis();
	}

	/**
	 * @return this.informacion.getNombreThis()
	 */
	@Override
	public String getNombreThis() {
		return ((InformationNormalNode) informacion).getNombreThis();
	}

	/**
	 * Each node kind reports its own Interfaz_2.TypeNode. RootNode and ProyectedNode override this
	 * with Root and Proyected.
	 */
	@Override
	public Interfaz_2.TypeNode getType(){
		return Interfaz_2.TypeNode.Normal;
	}

	/**
	 * @return informacion.getNumArgumentos()
	 */
	@Override
	public int getNumArgumentos(){
		return ((InformationNormalNode) informacion).getNumArgumentos();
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
		return 1;
	}

	/**
	 * Escribe la signatura de la rule: la clase que declara el metodo, el metodo y los tipos de
	 * sus argumentos (InformationNormalNode.getSignatura). Una vez completado el nodo es la guardada.
	 * @return signatura
	 */
	@Override
	public String getSignatura(){
		if( signatura == null ){
			return ((InformationNormalNode) informacion).getSignatura();
		}
		return signatura;
	}

	/**
	 * @param posicion de la subsignatura que retorna
	 * @return subsignatura
	 */
	@Override
	public String getSignatura( int posicion ){
		return getSignatura();
	}

	/**
	 * @return {this}
	 */
	public String getHeaderContent(){
		return getNombreClase() + "." + getNombreMetodo();
	}

	/**
	 * @return {argumentos}
	 */
	public String getArgumentContent(){
		InformationNormalNode informacionNormal = (InformationNormalNode) informacion;
		if( informacionNormal.argumentoSeleccionado < 0 ){
			return "";
		}
		return getContenido( informacionNormal.getArgumento( informacionNormal.argumentoSeleccionado ) );
	}

	/**
	 * @return {returnData}
	 */
	public String getReturnContent(){
		if( !hasValorDeRetorno() ){
			return isCompletado() ? "void" : "";
		}
		return getContenido( ((InformationNormalNode) informacion).getValorDeRetorno() );
	}

	/**
	 * Texto del valor de una variable: el valor de un primitivo o de un String, null, void, o el tipo
	 * de un objeto.
	 */
	private String getContenido( Variable variable ){
		if( variable == null || variable.isNull() ){
			return "null";
		} else if( variable.isPrimitive() ){
			long milisegundos = ( milisegundosTermina == 0 ) ? milisegundosEmpieza : milisegundosTermina;
			return variable.getValor( milisegundos );
		} else if( variable.getTipoVariable().equals( "Void" ) ){
			return "void";
		}
		return variable.getTipo();
	}

	/**
	 * Devuelve la cabecera del método expresada como las llamadas en Java.
	 * Por ejemplo "5 = Calculo.suma(2, 3)"; sin saltos de linea.
	 * @return valor devuelto por el metodo, el this y despues los argumentos enviados por coma.
	 */
	@Override
	public String getCabecera(){
		InformationNormalNode informacionNormal = (InformationNormalNode) informacion;
		String argumentos = "";
		for( int i = 0; i < getNumArgumentos(); i++ ){
			argumentos += ( ( i == 0 ) ? "" : ", " ) + getContenido( informacionNormal.getArgumento( i ) );
		}
		String cabecera = getHeaderContent() + "(" + argumentos + ")";
		if( hasValorDeRetorno() ){
			cabecera = getContenido( informacionNormal.getValorDeRetorno() ) + " = " + cabecera;
		}
		return cabecera.replace( '\n', ' ' ).replace( '\r', ' ' );
	}

	/**
	 * Método que devuelve las cabeceras de las subsignaturas.
	 * @param i
	 * @return
	 */
	@Override
	public String getCabecera( int i ){
		return getCabecera();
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
		return getCambios().size();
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
		return getCambios( rango, milisegundoEmpieza, milisegundoAcaba ).size();
	}

	/**
	 * Devuelve los diferentes tiempos en los que ha ocurrido algun cambio
	 * @return
	 */
	@Override
	public ArrayList<Long> getCambios(){
		return ((InformationNormalNode) informacion).getCambios();
	}

	/**
	 * Devuelve los diferentes tiempos en los que ha ocurrido algun cambio.
	 * @param rango indica si se utiliza el rango o no
	 * @param milisegundoEmpieza inicio
	 * @param milisegundoAcaba final
	 * @return
	 */
	@Override
	public ArrayList<Long> getCambios( boolean rango, long milisegundoEmpieza, long milisegundoAcaba ){
		return ((InformationNormalNode) informacion).getCambios( rango, milisegundoEmpieza, milisegundoAcaba );
	}

	public void setNombreClase(String nombre){
		informacion.setNombreClase( nombre );
	}

	public void setNombreMetodo(String nombre){
		informacion.setNombreMetodo( nombre );
	}

	public void setTipo(String tipo){
		informacion.setTipo( tipo );
	}

	@Override
	public boolean hasThis(){
		return getThisTipoVariable() != null;
	}

	@Override
	public boolean hasArgumentos(){
		return getNumArgumentos() > 0;
	}

	@Override
	public boolean hasValorDeRetorno(){
		return ((InformationNormalNode) informacion).valorDeRetorno != null;
	}

	@Override
	public boolean equals(Node nodo){
		return ((InformationNormalNode) informacion).equals( nodo );
	}

	//###########################################
	//###	Reescritura de los campos			###
	//###########################################

	/**
	 * Crea una variable.
	 * La primera vez que se da this o un argumento se leen sus valores al comenzar el metodo; las
	 * siguientes, y el valor de retorno, a su salida, como nuevos valores de la misma variable.
	 * @param posicionArgumentos 0 this, 1 argumento, 2 valor de retorno
	 * @param indiceArgumento indice del argumento
	 * @param nombre
	 * @param tipo
	 * @param valor
	 * @param nodo
	 */
	public void createVariable( int posicionArgumentos, int indiceArgumento, String nombre, String tipo,  Value valor, Node nodo ){
		((InformationNormalNode) informacion).setVariable( posicionArgumentos, indiceArgumento, nombre, tipo, valor, nodo );
	}

	/**
	 * Va anyadiendo las variableCreadas a un nodo
	 * @param tipoVariable variable variable a guardar
	 */
	@Override
	public void anyadirVariableCreada(TipoVariable tipoVariable){
		((InformationNormalNode) informacion).anyadirVariableCreada( tipoVariable );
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
		((InformationNormalNode) informacion).setVariableShortCut( index );
	}

	/**
	 * Devuelve el número de hijos que tiene la variable
	 * @return informacion.getVariableShortCutNumeroHijos()
	 */
	@Override
	public int getVariableShortCutNumeroHijos(){
		return informacion.getVariableShortCutNumeroHijos();
	}

	/**
	 * Devuelve el numero de la variable
	 * @return informacion.getVariableShortCutNumeroVariable()
	 */
	@Override
	public long getVariableShortCutNumeroVariable(){
		return informacion.getVariableShortCutNumeroVariable();
	}

	/**
	 * Nombre del hijo a la variable
	 * @param i indice del hijo de la variable
	 */
	@Override
	public String getVariableShortCutChildrenName( int i ){
		return informacion.getVariableShortCutChildrenName( i );
	}

	/**
	 * Nombre de la variable.
	 * @return informacion.getVariableShortCutNombre()
	 */
	@Override
	public String getVariableShortCutNombre(){
		return informacion.getVariableShortCutNombre();
	}

	/**
	 * Tipo de la variable
	 * @return informacion.getVariableShortCutTipo()
	 */
	@Override
	public String getVariableShortCutTipo(){
		return informacion.getVariableShortCutTipo();
	}

	/**
	 * Obtiene el valor final de la variable.
	 * @return informacion.getVariableShortCutValor()
	 */
	@Override
	public String getVariableShortCutValor(){
		return informacion.getVariableShortCutValor();
	}

	/**
	 * Obtiene el valor antiguo de la variable
	 * @return informacion.getVariableShortCutAntiguoValor()
	 */
	@Override
	public String getVariableShortCutAntiguoValor(){
		return informacion.getVariableShortCutAntiguoValor();
	}

	/**
	 * Mueve la variable del shortcut a la variable hijo indicada.
	 * @param indice posicion a la que mover el shortcut
	 */
	@Override
	public void moveVariableShortCutToChildren(int indice){
		informacion.moveVariableShortCutToChildren( indice );
	}

	/**
	 * Mueve el ShortCut hasta una variable argumento
	 * @param index indice de la posicion del argumentoSeleccionado
	 */
	@Override
	public void moveArgumentVariableShortCut(int index){
		((InformationNormalNode) informacion).moveArgumentVariableShortCut( index );
	}

	/**
	 * Indica si la variable del shortcut ha sido creada.
	 * @return true en caso de que haya sido creada, sino false.
	 */
	@Override
	public boolean isVariableShortCutCreated() {
		return ((InformationNormalNode) informacion).isVariableShortCutCreated();
	}

	/**
	 * Indica si el tipo (clase o campo) de la variable del shortcut ha cambiado.
	 * @return true en caso de que haya sido modificada, sino false.
	 */
	@Override
	public boolean isVariableShortCutTypeModified(){
		return ((InformationNormalNode) informacion).isVariableShortCutTypeModified();
	}

	/**
	 * Indica si la variable del shortcut ha cambiado.
	 * @return true en caso de que haya sido modificada, sino false.
	 */
	@Override
	public boolean isVariableShortCutModified(){
		return informacion.isVariableShortCutModified();
	}

	/**
	 * Indica si la variable es de tipo null.
	 * @return true en caso de que sea nulo, sino false.
	 */
	@Override
	public boolean isVariableShortCutNullType() {
		return informacion.isVariableShortCutNullType();
	}

	/**
	 * Indica si la variable del shortcut es primitiva
	 * @return
	 */
	@Override
	public boolean isVariableShortCutPrimitive(){
		return informacion.isVariableShortCutPrimitive();
	}

	/**
	 * Indica si la variable del shortcut es null
	 * @return
	 */
	@Override
	public boolean isVariableShortCutNull(){
		return informacion.isVariableShortCutNull();
	}

	/**
	 * Carga las variables del shortcut en las pilas de tipoVariable y variable
	 */
	@Override
	public void pushVariableShortCutToStack(){
		informacion.pushVariableShortCutToStack();
	}

	/**
	 * Desapila de la pila las demas variable asignandoselas al shortcut
	 */
	@Override
	public void popVariableShortCutFromStack(){
		informacion.popVariableShortCutFromStack();
	}

	//###########################################
	//###	Persistencia						###
	//###########################################

	/**
	 * Obtiene la informacion del nodo
	 */
	@Override
	public void obtenerInformacion(){
		if( !hasInformacion() ){
			informacion = new InformationNormalNode( this );
			informacion.obtenerInformacion();
		}
	}

	/**
	 * Almacena la informacion en la base de datos
	 * Only a completed node is stored, and it then moves to Almacenado.
	 */
	@Override
	public void almacenarInformacion(){
		if( isCompletado() ){
			informacion.almacenarInformacion();
			estadoNodo = NodeState.Almacenado;
		}
	}

	/**
	 * Borra toda la informacion de la lista
	 * Information is discarded only when the parent is stored, and hasInformacion returns false
	 * afterwards.
	 */
	@Override
	public void borrarInformacion(){
		if( isPadreAlmacenado() ){
			trasladarInformacion();
			informacion.borrarInformacion();
			informacion = null;
		}
	}

	/**
	 * Indica si el nodo tiene información
	 * @return
	 */
	@Override
	public boolean hasInformacion(){
		return informacion != null;
	}

	/**
	 * Traslada la información guardada
	 */
	@Override
	protected void trasladarInformacion( long tiempoEmpiezaTemporal, long tiempoEmpiezaNodo ){
		informacion.trasladarInformacion( tiempoEmpiezaTemporal, tiempoEmpiezaNodo );
	}

}
