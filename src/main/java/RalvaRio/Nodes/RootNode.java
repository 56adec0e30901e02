package RalvaRio.Nodes;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;
import RalvaRio.ArbolDeEjecucion.Rule;

import Interfaz.Interfaz_2;

/**
 * Nodo raiz del arbol de ejecucion.
 * Tiene la signatura del programa.
 */
public class RootNode extends NormalNode {

	/**
	 * Constructor.
	 */
	public RootNode( ArbolDeEjecucion arbol ) {
		// The node number from ArbolDeEjecucion.getNumeroNuevoNodo() is passed where NormalNode
		// takes the start milliseconds.
		super( arbol , ArbolDeEjecucion.getNumeroNuevoNodo() );
		// The root has no parent. getNumeroPadre reports this as -1.
		this.padre = null;
	}

	//###########################################
	//###	Padre								###
	//###########################################

	/**
	 * Devuelve -1, ya que no tiene padre.
	 * @return -1
	 */
	@Override
	public long getNumeroPadre(){
		// -1 stands for "no parent", since the root has no padre.
		return -1;
	}

	//###########################################
	//###	Información del programa			###
	//###########################################

	/**
	 * Devuelve la signatura del programa.
	 * @return nombre del programa
	 */
	@Override
	public String getSignatura(){
		// For the root, the signature is the program name rather than a method signature.
		// createRule relies on this.
		return arbolDeEjecucion.getProgramName();
	}

	//###########################################
	//###	TypeNode							###
	//###########################################

	/**
	 * @return TypeNode.Root
	 */
	@Override
	public Interfaz_2.TypeNode getType(){
		return Interfaz_2.TypeNode.Root;
	}

	//###########################################
	//###	Información							###
	//###########################################


	/**
	 * @return WRONG
	 */
	@Override
	public int getEstado(){
		// Fixed state value for the root, whatever estadoNodo holds.
		return WRONG;
	}

	//###########################################
	//###	Estado del nodo						###
	//###########################################

	/** @see Node */
	@Override
	public boolean isDepurado(){
		// The root always counts as depurado.
		return true;
	}

	//###########################################
	//###	Rule								###
	//###########################################

	/**
	 * Crea una rule para el programa con la signatura del programa.
	 */
	@Override
	public void createRule(){
		// The rule is built from the program name returned by getSignatura.
		this.rule = Rule.createRule( this.getSignatura(), this );
	}

	//###########################################
	//###	Persistencia						###
	//###########################################

	@Override
	public void obtenerInformacion(){

	}

	/**
	 * Marca el nodo como almacenado si esta completado
	 * @see Node
	 */
	@Override
	public void almacenarInformacion(){
		// Only a completed root moves to Almacenado. Nothing is written to persistence; only the
		// state changes.
		if( !( isCompletado() ) ){
			return;
		}

		//Indica que el nodo ha sido almacenado
		estadoNodo = NodeState.Almacenado;
	}

	/**
	 * Borra toda la informacion de la lista
	 * @see Node
	 */
	@Override
	public void borrarInformacion(){
	}

}
