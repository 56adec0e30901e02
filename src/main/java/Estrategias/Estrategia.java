package Estrategias;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;
import RalvaRio.ArbolDeEjecucion.Rule;

import Interfaz.Interfaz_2;

/**
 * A guided-debugging strategy: each call to nextNode chooses the next question.
 */
public abstract class Estrategia
{
	/**
	 * Returns the number (a Long) of the next node to ask about, or one of Estrategias.Resultados
	 * when the search cannot go on: ErrorFound (the root when every node is right), IDontKnowNode,
	 * ArbolTodaviaGenerandose or ErrorNoTratado.
	 */
	public abstract Object nextNode();
	
	/**
	 * Builds the strategy of a Strategy menu entry (the numbers of Interfaz_2). Every other
	 * number, 0 included, gives the one chosen for "no strategy".
	 */
	public static Estrategia obtenerEstrategia(Interfaz_2 interfaz, ArbolDeEjecucion arbolDeEjecucion, int tipo)
	{
		switch(tipo)
		{
			case Interfaz_2.divideQueryShapiro:
				return new DivideQueryShapiro(interfaz,arbolDeEjecucion);
			case Interfaz_2.divideQueryHirunkitti:
				return new DivideQueryHirunkitti(interfaz,arbolDeEjecucion);
			case Interfaz_2.divideQueryOptimal:
				return new DivideQueryOptimal(interfaz,arbolDeEjecucion);
			case Interfaz_2.divideByRulesQuery:
				return new DivideByRulesQuery(interfaz,arbolDeEjecucion);
			case Interfaz_2.divideByYesQuery:
				return new DivideByYesQuery(interfaz,arbolDeEjecucion);
			case Interfaz_2.topDownLeftRight:
				return new TopDownLeftRight(interfaz,arbolDeEjecucion);
			case Interfaz_2.heaviestFirst:
				return new TopDownHeaviestFirst(interfaz,arbolDeEjecucion);
			case Interfaz_2.moreRulesFirst:
				return new TopDownMoreRulesFirst(interfaz,arbolDeEjecucion);
			case Interfaz_2.lessYesFirst:
				return new TopDownLessYesFirst(interfaz,arbolDeEjecucion);
			case Interfaz_2.singleStepingPostorder:
				return new SingleStepingPostorder(interfaz,arbolDeEjecucion);
			case Interfaz_2.hatDeltaMoreWrongs:
				return new HatDelta(interfaz,arbolDeEjecucion,Rule.WRONG);
			case Interfaz_2.hatDeltaLessRights:
				return new HatDelta(interfaz,arbolDeEjecucion,Rule.RIGHT);
			case Interfaz_2.hatDeltaProportion:
				return new HatDelta(interfaz,arbolDeEjecucion,Rule.DIVISION);
			case Interfaz_2.hibrida_DQ_TDHF:
				return new Hibrida(arbolDeEjecucion,new DivideQueryHirunkitti(interfaz,arbolDeEjecucion),new TopDownHeaviestFirst(interfaz,arbolDeEjecucion));
			case Interfaz_2.hibrida_DQO_TDHF:
				return new Hibrida(arbolDeEjecucion,new DivideQueryOptimal(interfaz,arbolDeEjecucion),new TopDownHeaviestFirst(interfaz,arbolDeEjecucion));
			default:
				return seleccionarEstrategiaParaNoStrategy(interfaz,arbolDeEjecucion);
		}
	}
	
	/**
	 * With no strategy chosen, the Divide and Query / Top-Down Heaviest First hybrid is used: it
	 * already picks one of the two from the state of the tree on every question.
	 */
	public static Estrategia seleccionarEstrategiaParaNoStrategy(Interfaz_2 interfaz, ArbolDeEjecucion arbolDeEjecucion)
	{
		return obtenerEstrategia(interfaz,arbolDeEjecucion,Interfaz_2.hibrida_DQ_TDHF);
	}
}
