package Estrategias;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;

/**
 * Hybrid of a Divide and Query strategy and Top-Down Heaviest First. While the tree is still being
 * generated the whole area cannot be weighed, so it goes top-down, which needs only the completed
 * nodes on its path; once the tree is finished it divides and queries.
 */
public class Hibrida extends Estrategia
{
	private ArbolDeEjecucion arbolDeEjecucion;
	private EstrategiaIndividual divideQuery;
	private EstrategiaIndividual topDownHeaviestFirst;
	
	protected Hibrida(ArbolDeEjecucion arbolDeEjecucion, EstrategiaIndividual divideQuery, EstrategiaIndividual topDownHeaviestFirst)
	{
		this.arbolDeEjecucion=arbolDeEjecucion;
		this.divideQuery=divideQuery;
		this.topDownHeaviestFirst=topDownHeaviestFirst;
	}
	
	public Object nextNode()
	{
		if(arbolDeEjecucion.getArbolTerminado())
			return divideQuery.nextNode();
		return topDownHeaviestFirst.nextNode();
	}
}
