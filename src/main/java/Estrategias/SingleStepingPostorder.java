/*
 * Sets up the TopDown search so that it keeps descending past completed normal nodes. At each
 * level it picks the child that is not unknown and has the smallest top depth. When no child
 * qualifies, it selects the node where the descent stopped, provided TopDown finds it to be a
 * normal node.
 */
package Estrategias;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;

import Interfaz.Interfaz_2;

public class SingleStepingPostorder extends TopDown
{
	//--------------------------------------------------------------------------------------------------
	// Metodos heredados
	//--------------------------------------------------------------------------------------------------
	protected SingleStepingPostorder(Interfaz_2 interfaz, ArbolDeEjecucion arbolDeEjecucion) 
	{
		super(interfaz, arbolDeEjecucion);
	}

	/**
	 * Returning false means a completed normal node does not end siguienteNodo; the search goes on
	 * among its children.
	 */
	protected boolean acabarAlEncontrarNormalNode() 
	{
		return false;
	}

	protected double inicializarVariableDeDecision() 
	{
		return Double.MAX_VALUE; // primero el de nivel mas bajo
	}

	/**
	 * Unknown-state children score Double.MAX_VALUE, which cannot beat the initial
	 * Double.MAX_VALUE, so such a child is not chosen.
	 */
	protected double obtenerVariableDeDecisionActual() 
	{
		if(arbolDeEjecucion.getNodeShortCutState()!=ArbolDeEjecucion.IDONTKNOW_NODE)
			return arbolDeEjecucion.getNodeShortCutTopDepth();
		else
			return Double.MAX_VALUE;
	}

	/**
	 * Only a strictly smaller depth wins, so ties keep the earlier child: depths 3, 2, 2 pick
	 * index 1.
	 */
	protected boolean funcionDeDecision(double variableDeDecisionActual, double variableDeDecision) 
	{
		if(variableDeDecision <= variableDeDecisionActual)
			return false;
		else 
			return true;
	}

	/**
	 * True lets TopDown take the last completed normal node once no child qualifies.
	 */
	protected boolean elegirAlNoPoderBajarMas() 
	{
		return true;
	}
}
