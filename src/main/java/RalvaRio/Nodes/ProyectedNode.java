package RalvaRio.Nodes;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;

import Interfaz.Interfaz_2;

/**
 * Nodo proyectado.
 */
public class ProyectedNode extends BalancedNode {

	/**
	 * Same value, 0, as NormalNode.This.
	 */
	public static final int FatherThis = 0;

	/**
	 * Constructor.
	 */
	public ProyectedNode( ArbolDeEjecucion arbolDeEjecucion ) {
		super( arbolDeEjecucion );
		// Set after the super constructor, so this node's information is always an
		// InformationProyectedNode.
		this.informacion = new InformationProyectedNode( this );
	}

	//###########################################
	//###	Información							###
	//###########################################

	/**
	 * @return TypeNode.Proyected
	 */
	@Override
	public Interfaz_2.TypeNode getType(){
		return Interfaz_2.TypeNode.Proyected;
	}

	//###########################################
	//###	Completar y actualizar				###
	//###########################################

	/**
	 * Marca el nodo como completado y actualiza la información de los antecesores.
	 * @return false
	 */
	@Override
	public boolean completar(){
		// The node is marked completed before the ancestors are updated. The method always returns
		// false.
		this.estadoNodo = NodeState.Completado;
		this.actualizarInfoAntecesores();
		return false;
	}

	//###########################################
	//###	Conjunto de cambios realizados		###
	//###########################################

	/**
	 * Los proyectados no tienen peso individual.
	 * @return 0
	 */
	@Override
	public int getIndividualWeight(){
		// Fixed at 0, so projected nodes add no individual weight of their own.
		return 0;
	}

	//###########################################
	//###	IndividualRuleWeight				###
	//###########################################

	/**
	 * Calcula el individualRuleWeight.
	 * @return 0
	 */
	@Override
	public int calcularIndividualRuleWeight(){
		// Always 0, matching getIndividualWeight.
		return 0;
	}

	//###########################################
	//###	Persistencia						###
	//###########################################

	@Override
	public void obtenerInformacion(){
		// Loads only when no information is present, so repeated calls do not reload. A fresh
		// InformationProyectedNode is created before it is filled from persistence.
		if( !hasInformacion() ){
			this.informacion = new InformationProyectedNode( this );
			this.informacion.obtenerInformacion();
		}
	}

}
