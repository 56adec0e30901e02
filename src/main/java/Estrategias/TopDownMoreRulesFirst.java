/*
 * Sets up the TopDown search to descend toward the child with the most rules not yet debugged. The
 * search stops at the first completed normal node reached.
 */
package Estrategias;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;

import Interfaz.Interfaz_2;

public class TopDownMoreRulesFirst extends TopDown
{

	//--------------------------------------------------------------------------------------------------
	// Metodos heredados
	//--------------------------------------------------------------------------------------------------
	protected TopDownMoreRulesFirst(Interfaz_2 interfaz, ArbolDeEjecucion arbolDeEjecucion) 
	{
		super(interfaz, arbolDeEjecucion);
	}

	protected boolean acabarAlEncontrarNormalNode() 
	{
		return true;
	}

	protected double inicializarVariableDeDecision() 
	{
		// Double.MIN_VALUE is the smallest positive double, so a child whose rule count is 0
		// cannot beat it and is not chosen.
		return Double.MIN_VALUE; // elegir el de mas reglas primero
	}

	protected double obtenerVariableDeDecisionActual() 
	{
		return arbolDeEjecucion.getNodeShortCutRulesCountNotDebugged();
	}

	/**
	 * Only a strictly greater count wins, so among children with equal counts the earliest is
	 * kept.
	 */
	protected boolean funcionDeDecision(double variableDeDecisionActual, double variableDeDecision) 
	{
		if(variableDeDecisionActual>variableDeDecision)
			return true;
		else
			return false;
	}

	protected boolean elegirAlNoPoderBajarMas() 
	{
		return false;
	}

}
