/*
 * Sets up the TopDown search to descend toward the child whose getNodeShortCutYes value is
 * largest. The search stops at the first completed normal node reached.
 */
package Estrategias;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;

import Interfaz.Interfaz_2;

public class TopDownLessYesFirst extends TopDown
{
	//--------------------------------------------------------------------------------------------------
	// Metodos heredados
	//--------------------------------------------------------------------------------------------------
	protected TopDownLessYesFirst(Interfaz_2 interfaz, ArbolDeEjecucion arbolDeEjecucion) 
	{
		super(interfaz, arbolDeEjecucion);
	}

	protected boolean acabarAlEncontrarNormalNode() 
	{
		return true;
	}

	protected double inicializarVariableDeDecision() 
	{
		// Double.MIN_VALUE is positive, so a child whose value is 0 cannot beat it and is not
		// chosen.
		return Double.MIN_VALUE;
	}

	protected double obtenerVariableDeDecisionActual() 
	{
		return arbolDeEjecucion.getNodeShortCutYes();
	}

	/**
	 * Only a strictly greater value wins, so ties keep the first child; for example, values 2, 5,
	 * 5 pick index 1.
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
