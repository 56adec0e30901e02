/*
 * Sets up the TopDown search to descend toward the child with the smallest adjusted depth, which
 * favours the leftmost child on ties. The search stops at the first completed normal node reached.
 * Each child's top depth is reduced by the number of projected, unknown-state ancestors directly
 * above it.
 */
package Estrategias;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;

import Interfaz.Interfaz_2;

public class TopDownLeftRight extends TopDown
{
	//--------------------------------------------------------------------------------------------------
	// Metodos heredados
	//--------------------------------------------------------------------------------------------------
	protected TopDownLeftRight(Interfaz_2 interfaz, ArbolDeEjecucion arbolDeEjecucion) 
	{
		super(interfaz, arbolDeEjecucion);
	}

	protected boolean acabarAlEncontrarNormalNode() 
	{
		return true;
	}

	protected double inicializarVariableDeDecision() 
	{
		return Double.MAX_VALUE; // primero el de nivel mas bajo
	}

	protected double obtenerVariableDeDecisionActual() 
	{
		if(arbolDeEjecucion.getNodeShortCutState()!=ArbolDeEjecucion.IDONTKNOW_NODE)
		{
			// Los ancestros proyected no se muestran en la pantalla; entonces la profundidad es menor
			int restar=0;
			// The walk below moves the shared shortcut pointer, so it is saved here and restored
			// afterwards; TopDown expects the pointer to still be on child i when this method
			// returns.
			arbolDeEjecucion.pushNodeShortCutToStack(); // puntero del stack
			// The parent move happens before the tests. The loop stops at the first ancestor that
			// is not both projected and unknown, or when moveNodeShortCutToParent returns false.
			// Example: a top depth of 5 with two such ancestors gives 3.
			while((arbolDeEjecucion.moveNodeShortCutToParent())	&&
					(arbolDeEjecucion.getNodeShortCutType()==Interfaz_2.TypeNode.Proyected)&&
					(arbolDeEjecucion.getNodeShortCutState()==ArbolDeEjecucion.IDONTKNOW_NODE))
			{
				restar++;
			}
			arbolDeEjecucion.popNodeShortCutFromStack(); // puntero del stack
			
			return arbolDeEjecucion.getNodeShortCutTopDepth() - restar;
		}
		else
			return Double.MAX_VALUE;
	}

	/**
	 * Only a strictly smaller depth wins, so equal depths keep the leftmost child.
	 */
	protected boolean funcionDeDecision(double variableDeDecisionActual, double variableDeDecision) 
	{
		if(variableDeDecision>variableDeDecisionActual)
			return true;
		else 
			return false;
	}

	protected boolean elegirAlNoPoderBajarMas() 
	{
		return false;
	}
	
	
}
