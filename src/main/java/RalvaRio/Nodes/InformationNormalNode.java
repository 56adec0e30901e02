package RalvaRio.Nodes;

import RalvaRio.Variables.TipoVariable;
import RalvaRio.Variables.Variable;
import RalvaRio.Variables.VariableConHijos;

import Persistencia.Persistencia_2;

import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import com.sun.jdi.ObjectReference;
import com.sun.jdi.StringReference;
import com.sun.jdi.Value;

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

	/**
	 * Todos los TipoVariable alcanzados al leer las variables del nodo, por su id; al borrar la
	 * información el nodo deja de usarlos.
	 */
	protected Hashtable<Long,TipoVariable> variablesUsadas;

	public InformationNormalNode(NormalNode nodo){
		super( nodo );
		this.nombreArgumentos = new Vector<String>();
		this.argumentos = new Vector<TipoVariable>();
		this.variablesCreadas = new Vector<TipoVariable>();
		this.argumentosModificados = new Vector<Boolean>();
		this.variablesUsadas = new Hashtable<Long,TipoVariable>();
		this.argumentoSeleccionado = -1;
		this.thisVariableSeleccionado = false;
		this.valorDeRetornoSeleccionado = false;
	}

	//###########################################
	//###	Información del nodo				###
	//###########################################

	@Override
	public String getVariableShortCutNombre(){
		if( thisVariableSeleccionado ){
			return nombreThisVariable;
		} else if( argumentoSeleccionado >= 0 ){
			return nombreArgumentos.get( argumentoSeleccionado );
		} else if( valorDeRetornoSeleccionado ){
			return nombreValorDeRetorno;
		}
		return super.getVariableShortCutNombre();
	}

	/**
	 * Instante en el que se leen las variables del nodo: su final, o su comienzo mientras no ha
	 * terminado.
	 */
	private long getMilisegundosVariables(){
		if( nodo.getMilisegundosTermina() == 0 ){
			return nodo.getMilisegundosEmpieza();
		}
		return nodo.getMilisegundosTermina();
	}

	/**
	 * @return thisVariable
	 */
	public TipoVariable getThisTipoVariable(){
		return thisVariable;
	}

	/**
	 * @return thisVariable
	 */
	public Variable getThis(){
		if( thisVariable == null ){
			return null;
		}
		return thisVariable.getVariableInferior( getMilisegundosVariables() );
	}

	/**
	 * @return nombreThisVariable
	 */
	public String getNombreThis(){
		return nombreThisVariable;
	}

	/**
	 * @return argumentos.size()
	 */
	public int getNumArgumentos(){
		return argumentos.size();
	}

	/**
	 * @param index
	 * @return argumentos[index]
	 */
	public Variable getArgumento(int index){
		if( argumentos.get( index ) == null ){
			return null;
		}
		return argumentos.get( index ).getVariableInferior( getMilisegundosVariables() );
	}

	/**
	 * @return valorDeRetorno
	 */
	public Variable getValorDeRetorno(){
		if( valorDeRetorno == null ){
			return null;
		}
		return valorDeRetorno.getVariableInferior( getMilisegundosVariables() );
	}

	/**
	 * Escribe la signatura de la rule del metodo: la clase que lo declara, el metodo y los tipos de
	 * sus argumentos, por ejemplo "Lista.insertar(int, java.lang.String)". Es la misma en todas las
	 * llamadas al metodo, aunque acabe sin valor de retorno.
	 * @return signatura
	 */
	public String getSignatura(){
		String tipos = "";
		for( TipoVariable argumento : argumentos ){
			if( !tipos.equals( "" ) ){
				tipos += ", ";
			}
			tipos += ( argumento == null ) ? "" : argumento.getTipo();
		}
		String clase = claseDeclarador.equals( "" ) ? nombreClase : claseDeclarador;
		return clase + "." + nombreMetodo + "(" + tipos + ")";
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
		// Reads lines until the next one read is linea (LineNumberReader counts from 0).
		while( brCodigo.getLineNumber() < linea - 1 && brCodigo.readLine() != null ){}
	}

	//###########################################
	//###	Comparación del estado del nodo		###
	//###########################################

	/**
	 * Same method with the same values: the same signature and the same header, which holds the
	 * values of the arguments and the return value.
	 */
	public boolean equals(Node nodo){
		if( !( nodo instanceof NormalNode ) || !this.nodo.getSignatura().equals( nodo.getSignatura() ) ){
			return false;
		}
		return this.nodo.getCabecera().equals( nodo.getCabecera() );
	}

	/**
	 * Devuelve los cambios de las variables a lo largo del metodo
	 * al cual hace referencia este identificador.
	 * @return
	 */
	public ArrayList<Long> getCambios(){
		// Computed once the node has finished, and kept.
		if( modificaciones == null ){
			if( nodo.getMilisegundosTermina() == 0 ){
				return getCambios( false, nodo.getMilisegundosEmpieza(), nodo.getMilisegundosTermina() );
			}
			modificaciones = getCambios( false, nodo.getMilisegundosEmpieza(), nodo.getMilisegundosTermina() );
		}
		return modificaciones;
	}

	/**
	 * Instants, inside the range, at which this or an argument changes.
	 */
	public ArrayList<Long> getCambios(boolean rango, long tiempoEmpieza, long tiempoAcaba){
		ArrayList<Long> modificaciones = new ArrayList<Long>();
		ArrayList<Variable> variables = new ArrayList<Variable>();
		if( thisVariable != null ){
			thisVariable.getCambios( modificaciones, variables, tiempoEmpieza, tiempoAcaba );
		}
		for( TipoVariable argumento : argumentos ){
			if( argumento != null ){
				argumento.getCambios( modificaciones, variables, tiempoEmpieza, tiempoAcaba );
			}
		}
		return modificaciones;
	}

	//###########################################
	//###	Variables							###
	//###########################################

	/**
	 * Acualiza los valores y el estado de las lineas de la variable.
	 * La primera vez que se da this o un argumento (al comenzar el metodo) sus valores llevan el
	 * instante en que empieza el nodo; las siguientes y el valor de retorno (al acabar) llevan el
	 * instante actual, de modo que se ven como valores nuevos del mismo TipoVariable.
	 * @param destino NormalNode.This, Arguments o ReturnValue
	 * @param indiceArgumento indice del argumento
	 * @param nombre
	 * @param tipo
	 * @param valor
	 * @param nodo
	 */
	public void setVariable( int destino, int indiceArgumento, String nombre, String tipo,  Value valor, Node nodo  ){
		ArrayList<TipoVariable> tiposVariables = new ArrayList<TipoVariable>();
		TipoVariable tipoVar = null;
		long milisegundo;

		switch( destino ){
			case NormalNode.This:
				tipoVar = thisVariable;
				break;
			case NormalNode.Arguments:
				if( indiceArgumento < argumentos.size() ){
					tipoVar = argumentos.get( indiceArgumento );
				}
				break;
			case NormalNode.ReturnValue:
				tipoVar = valorDeRetorno;
				break;
		}

		if( tipoVar == null && destino != NormalNode.ReturnValue ){
			milisegundo = this.nodo.getMilisegundosEmpieza();
		} else {
			milisegundo = System.currentTimeMillis();
		}

		if( tipoVar == null ){
			// A returned object that has not been seen before was created by the method.
			boolean objetoNuevo = ( valor instanceof ObjectReference ) && !( valor instanceof StringReference ) && !VariableConHijos.contieneObjeto( ( (ObjectReference) valor ).uniqueID() );
			tipoVar = TipoVariable.obtenerObjeto( tiposVariables, this.nodo.getNumeroNodoBaseDeDatos(), tipo, nombre, valor, nodo );
			switch( destino ){
				case NormalNode.This:
					setThis( tipoVar, nombre );
					break;
				case NormalNode.Arguments:
					setArgumento( indiceArgumento, tipoVar, nombre );
					break;
				case NormalNode.ReturnValue:
					setValorDeRetorno( tipoVar, nombre );
					if( objetoNuevo ){
						variablesCreadas.add( tipoVar );
					}
					break;
			}
		}

		tipoVar.obtenerVariable( tiposVariables, milisegundo, tipo, nombre, valor, nodo );
		for( TipoVariable tipoVariable : tiposVariables ){
			variablesUsadas.put( tipoVariable.getId(), tipoVariable );
		}
	}

	/**
	 * Crea la variable this
	 * @param tipoVar
	 * @param nombreVar
	 */
	private void setThis(TipoVariable tipoVar, String nombreVar){
		thisVariable = tipoVar;
		nombreThisVariable = nombreVar;
	}

	/**
	 * Crea una variable para el argumento
	 * @param indice
	 * @param tipoVar
	 * @param nombreVar
	 */
	private void setArgumento(int indice, TipoVariable tipoVar, String nombreVar){
		if( indice >= argumentos.size() ){
			argumentos.setSize( indice + 1 );
			nombreArgumentos.setSize( indice + 1 );
			argumentosModificados.setSize( indice + 1 );
		}
		argumentos.set( indice, tipoVar );
		nombreArgumentos.set( indice, nombreVar );
		argumentosModificados.set( indice, false );
	}

	/**
	 * Crea una variable para el valor de retorno
	 * @param tipoVar
	 * @param nombreVar
	 */
	private void setValorDeRetorno(TipoVariable tipoVar, String nombreVar){
		valorDeRetorno = tipoVar;
		nombreValorDeRetorno = nombreVar;
	}

	/**
	 * Añade una variable (this o local) al vector
	 * Only those created while the method runs (after the node starts) count, and not the node's
	 * own this, arguments and return value.
	 * @param tipoVariable variable a añadir
	 */
	public void anyadirVariableCreada(TipoVariable tipoVariable){
		if( tipoVariable.getMilisegundoCreacion() > nodo.getMilisegundosEmpieza() && tipoVariable != thisVariable && tipoVariable != valorDeRetorno
				&& !argumentos.contains( tipoVariable ) && !variablesCreadas.contains( tipoVariable ) ){
			variablesCreadas.add( tipoVariable );
		}
	}

	//###########################################
	//###	Metodos asociados al Shortcut		###
	//###########################################

	/**
	 * Establece la variable del ShortCut con la posicion "index"
	 * 0 es this, 1 el primer argumento y 2 el valor de retorno.
	 * @param index indice de la variable
	 */
	public void setVariableShortCut(int index){
		switch( index ){
			case NormalNode.This:
				setVariableShortCutNodo( thisVariable );
				thisVariableSeleccionado = true;
				break;
			case NormalNode.Arguments:
				moveArgumentVariableShortCut( 0 );
				break;
			case NormalNode.ReturnValue:
				setVariableShortCutNodo( valorDeRetorno );
				valorDeRetornoSeleccionado = true;
				break;
		}
	}

	/**
	 * Pone en el shortcut la variable de tipoVariable en el instante de las variables del nodo.
	 */
	private void setVariableShortCutNodo(TipoVariable tipoVariable){
		if( tipoVariable == null ){
			setVariableShortCut( (TipoVariable) null, (Variable) null );
		} else {
			setVariableShortCut( tipoVariable, getMilisegundosVariables() );
		}
	}

	/**
	 * Establece la variable del ShortCut
	 * Deja de estar seleccionada la variable this, un argumento o el valor de retorno; los
	 * selectores los marcan después.
	 * @param tipoVariable tipoVariable
	 * @param variable variable
	 */
	@Override
	protected void setVariableShortCut(TipoVariable tipoVariable, Variable variable){
		super.setVariableShortCut( tipoVariable, variable );
		thisVariableSeleccionado = false;
		argumentoSeleccionado = -1;
		valorDeRetornoSeleccionado = false;
	}

	/**
	 * Mueve el ShortCut hasta una variable argumento
	 * @param index indice de la posicion del argumentoSeleccionado
	 */
	public void moveArgumentVariableShortCut(int index){
		if( index < argumentos.size() ){
			setVariableShortCutNodo( argumentos.get( index ) );
			argumentoSeleccionado = index;
		} else {
			setVariableShortCutNodo( null );
		}
	}

	/**
	 * Indica si la variable del shortcut ha sido creada.
	 * @return true en caso de que haya sido creada, sino false.
	 */
	public boolean isVariableShortCutCreated() {
		return tipoVariableShortCut != null && variablesCreadas.contains( tipoVariableShortCut );
	}

	/**
	 * Indica si el tipo (clase o campo) de la variable del shortcut ha cambiado.
	 * @return true en caso de que haya sido modificada, sino false.
	 */
	public boolean isVariableShortCutTypeModified(){
		if( tipoVariableShortCut == null || nodo.getMilisegundosTermina() == 0 ){
			return false;
		}
		return tipoVariableShortCut.isTypeModified( nodo.getMilisegundosEmpieza(), nodo.getMilisegundosTermina() );
	}

	/**
	 * Indica si la variable del shortcut ha cambiado.
	 * A selected argument also counts as modified when it was given another value of a different
	 * kind; the answer is kept in argumentosModificados.
	 * @return true en caso de que haya sido modificada, sino false.
	 */
	@Override
	public boolean isVariableShortCutModified(){
		if( argumentoSeleccionado >= 0 && variableShortCut != null ){
			argumentosModificados.set( argumentoSeleccionado, isVariableShortCutTypeModified() || super.isVariableShortCutModified() );
			return argumentosModificados.get( argumentoSeleccionado );
		}
		return super.isVariableShortCutModified();
	}

	//###########################################
	//###	Persistencia						###
	//###########################################

	/**
	 * Borra toda la informacion de la lista.
	 * The node stops using every TipoVariable it reached; those no other node uses are dropped.
	 */
	@Override
	public void borrarInformacion(){
		long idNodo = nodo.getNumeroNodoBaseDeDatos();
		for( TipoVariable tipoVariable : variablesUsadas.values() ){
			tipoVariable.borrarNodo( idNodo );
		}
		variablesUsadas.clear();
	}

	/**
	 * Obtiene la informacion del nodo
	 */
	@Override
	public void obtenerInformacion(){
		super.obtenerInformacion();
		long numNodo = nodo.getNumeroNodoBaseDeDatos();
		Persistencia_2 persistencia = Persistencia_2.getPersistencia();
		Hashtable<String,Object> informacionNodo = persistencia.obtenerNormalNodo( numNodo );
		// Without its row there is nothing more to read, as in InformationBalancedNode.
		if( informacionNodo == null ){
			return;
		}

		ArrayList<Hashtable<String,Object>> variablesAnteriores = persistencia.obtenerVariablesAnteriores( numNodo );
		ArrayList<Hashtable<String,Object>> creadas = persistencia.obtenerVariablesCreadas( numNodo );

		recuperarDatosNodo( informacionNodo );

		recuperarInformacion( numNodo, informacionNodo, variablesAnteriores, creadas );
	}

	/**
	 * The persisted data arrives as string-keyed tables: one for the node, one list for shortcuts
	 * and one list for created variables.
	 * numNodo is the node's number in the database; the shortcut list holds the rows of its
	 * variables. Its arguments and the values of its variables are read here too, and each
	 * TipoVariable is rebuilt from those rows, as InformationBalancedNode does for its this.
	 */
	private void recuperarInformacion(long numNodo,Hashtable<String,Object> listaMap,ArrayList<Hashtable<String,Object>> listaMapShortcuts,ArrayList<Hashtable<String,Object>> listaMapCreadas){
		Persistencia_2 persistencia = Persistencia_2.getPersistencia();
		ArrayList<Hashtable<String,Object>> valores = persistencia.obtenerValoresAnteriores( numNodo );
		ArrayList<Hashtable<String,Object>> listaArgumentos = persistencia.obtenerArgumentos( numNodo );
		ArrayList<TipoVariable> tiposVariables = new ArrayList<TipoVariable>();

		// NumeroThis and NumeroValorDeRetorno -1 mark a node without this or return value.
		long numeroThis = (Long) listaMap.get( "NumeroThis" );
		if( numeroThis != -1 ){
			setThis( recuperarTipoVariable( numeroThis, numNodo, (String) listaMap.get( "TipoThis" ), (Long) listaMap.get( "MilisegundoCreacionThis" ), tiposVariables, listaMapShortcuts, valores ), (String) listaMap.get( "NombreThis" ) );
		}
		int indiceArgumento = 0;
		for( Hashtable<String,Object> argumento : listaArgumentos ){
			setArgumento( indiceArgumento++, recuperarTipoVariable( (Long) argumento.get( "Id" ), numNodo, (String) argumento.get( "Tipo" ), (Long) argumento.get( "MilisegundoCreacion" ), tiposVariables, listaMapShortcuts, valores ), (String) argumento.get( "Nombre" ) );
		}
		long numeroValorDeRetorno = (Long) listaMap.get( "NumeroValorDeRetorno" );
		if( numeroValorDeRetorno != -1 ){
			setValorDeRetorno( recuperarTipoVariable( numeroValorDeRetorno, numNodo, (String) listaMap.get( "TipoValorDeRetorno" ), (Long) listaMap.get( "MilisegundoCreacionValorDeRetorno" ), tiposVariables, listaMapShortcuts, valores ), (String) listaMap.get( "NombreValorDeRetorno" ) );
		}
		for( Hashtable<String,Object> creada : listaMapCreadas ){
			TipoVariable tipoVariable = recuperarTipoVariable( (Long) creada.get( "Id" ), numNodo, (String) creada.get( "Tipo" ), (Long) creada.get( "MilisegundoCreacion" ), tiposVariables, listaMapShortcuts, valores );
			if( !variablesCreadas.contains( tipoVariable ) ){
				variablesCreadas.add( tipoVariable );
			}
		}
		for( TipoVariable tipoVariable : tiposVariables ){
			variablesUsadas.put( tipoVariable.getId(), tipoVariable );
		}
	}

	/**
	 * TipoVariable idTipoVariable rebuilt from the rows of the node.
	 */
	private TipoVariable recuperarTipoVariable(long idTipoVariable, long numNodo, String tipo, long milisegundoCreacion, ArrayList<TipoVariable> tiposVariables, ArrayList<Hashtable<String,Object>> variables, ArrayList<Hashtable<String,Object>> valores){
		TipoVariable tipoVariable = TipoVariable.obtenerObjeto( idTipoVariable, numNodo, tipo, null );
		tipoVariable.obtenerInformacion( tiposVariables, variables, valores, numNodo );
		tipoVariable.setMilisegundoCreacion( milisegundoCreacion );
		return tipoVariable;
	}

	/**
	 * Almacena la informacion en la base de datos
	 */
	@Override
	public void almacenarInformacion(){
		super.almacenarInformacion();
		long numNodo = nodo.getNumeroNodoBaseDeDatos();
		long milisegundosEmpieza = nodo.getMilisegundosEmpieza();
		long milisegundosTermina = nodo.getMilisegundosTermina();

		Persistencia_2 persistencia = Persistencia_2.getPersistencia();

		Hashtable<String,Object> informacionNodo = new Hashtable<String,Object>();

		guardarDatosNodo( informacionNodo );
		informacionNodo.put( "Signatura", nodo.getSignatura() );

		// Placeholders read back by recuperarInformacion, where -1 means no variable.
		informacionNodo.put( "NumeroThis", ( thisVariable == null ) ? -1l : thisVariable.getId() );
		informacionNodo.put( "TipoThis", ( thisVariable == null ) ? "" : thisVariable.getTipo() );
		informacionNodo.put( "NombreThis", ( thisVariable == null ) ? "" : nombreThisVariable );
		informacionNodo.put( "MilisegundoCreacionThis", ( thisVariable == null ) ? 0l : thisVariable.getMilisegundoCreacion() );
		informacionNodo.put( "NumeroValorDeRetorno", ( valorDeRetorno == null ) ? -1l : valorDeRetorno.getId() );
		informacionNodo.put( "TipoValorDeRetorno", ( valorDeRetorno == null ) ? "" : valorDeRetorno.getTipo() );
		informacionNodo.put( "NombreValorDeRetorno", ( valorDeRetorno == null ) ? "" : nombreValorDeRetorno );
		informacionNodo.put( "MilisegundoCreacionValorDeRetorno", ( valorDeRetorno == null ) ? 0l : valorDeRetorno.getMilisegundoCreacion() );

		persistencia.insertarNodo( numNodo, informacionNodo );
		persistencia.insertarNodoNormal( numNodo, informacionNodo );

		for( int i = 0; i < argumentos.size(); i++ ){
			TipoVariable argumento = argumentos.get( i );
			persistencia.insertarArgumento( numNodo, i, argumento.getId(), argumento.getTipo(), nombreArgumentos.get( i ), argumento.getMilisegundoCreacion() );
		}
		for( int i = 0; i < variablesCreadas.size(); i++ ){
			TipoVariable creada = variablesCreadas.get( i );
			persistencia.insertarVariableCreada( numNodo, i, creada.getId(), creada.getTipo(), creada.getMilisegundoCreacion() );
		}

		// Each TipoVariable is stored once, with what the node needs of it for its range.
		ArrayList<TipoVariable> variables = new ArrayList<TipoVariable>();
		if( thisVariable != null ){
			variables.add( thisVariable );
		}
		for( TipoVariable argumento : argumentos ){
			if( !variables.contains( argumento ) ){
				variables.add( argumento );
			}
		}
		if( valorDeRetorno != null && !variables.contains( valorDeRetorno ) ){
			variables.add( valorDeRetorno );
		}
		ArrayList<TipoVariable> tipoVariablesAlmacenadas = new ArrayList<TipoVariable>();
		ArrayList<Variable> variablesAlmacenadas = new ArrayList<Variable>();
		for( TipoVariable tipoVariable : variables ){
			tipoVariable.almacenarInformacion( tipoVariablesAlmacenadas, numNodo );
			tipoVariable.storeChanges( tipoVariablesAlmacenadas, variablesAlmacenadas, milisegundosEmpieza, milisegundosTermina, -1l, numNodo );
		}
	}

	/**
	 * Traslada la información guardada
	 */
	@Override
	public void trasladarInformacion(long tiempoEmpiezaTemporal, long tiempoEmpiezaNodo){
		ArrayList<TipoVariable> tiposVariables = new ArrayList<TipoVariable>();
		if( thisVariable != null ){
			thisVariable.trasladarInformacion( tiposVariables, tiempoEmpiezaTemporal, tiempoEmpiezaNodo );
		}
		for( TipoVariable argumento : argumentos ){
			argumento.trasladarInformacion( tiposVariables, tiempoEmpiezaTemporal, tiempoEmpiezaNodo );
		}
		if( valorDeRetorno != null ){
			valorDeRetorno.trasladarInformacion( tiposVariables, tiempoEmpiezaTemporal, tiempoEmpiezaNodo );
		}
	}

}
