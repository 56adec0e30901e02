package Estrategias;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;
import RalvaRio.ArbolDeEjecucion.Rule;

import Interfaz.Interfaz_2;

/**
 * Hat delta: among the rules (methods) that still have nodes not debugged in the search area, it
 * takes the one with the best record of earlier answers and asks its shallowest node not debugged.
 * The record is Rule.obtenerEstado(criterio): Rule.WRONG prefers more wrong answers, Rule.RIGHT
 * fewer right answers and Rule.DIVISION a larger share of wrong answers. On a tie the rule with
 * the shallower node wins, then the first one.
 */
public class HatDelta extends EstrategiaIndividual
{
	private int criterio;
	
	protected HatDelta(Interfaz_2 interfaz, ArbolDeEjecucion arbolDeEjecucion, int criterio)
	{
		super(interfaz, arbolDeEjecucion);
		this.criterio=criterio;
	}
	
	protected void siguienteNodo()
	{
		// The shortcut is on the wrong node of the area, whose subtree holds the node numbers
		// [numNodoInferior, numNodoSuperior)
		long numNodoInferior=arbolDeEjecucion.getNodeShortCutNodeNumber();
		long numNodoSuperior=numNodoInferior+arbolDeEjecucion.getNodeshortCutCantidadNodosSubarbol();
		Rule mejorRegla=null;
		double mejorValor=0;
		int menorProfundidad=0;
		
		for(Rule regla : arbolDeEjecucion.getNodeShortCutRulesNotDebugged())
		{
			if(!regla.hasNodesSinDepurar(numNodoInferior,numNodoSuperior))
				continue;
			
			double valor=regla.obtenerEstado(criterio);
			// Fewer right answers is better
			if(criterio==Rule.RIGHT)
				valor=-valor;
			int profundidad=regla.obtenerMenorProfundidadSuperiorSinDepurar(numNodoInferior,numNodoSuperior);
			
			if((mejorRegla==null)||(valor>mejorValor)||((valor==mejorValor)&&(profundidad<menorProfundidad)))
			{
				mejorRegla=regla;
				mejorValor=valor;
				menorProfundidad=profundidad;
			}
		}
		
		if(mejorRegla!=null)
			numeroSiguienteNodo=mejorRegla.obtenerNumeroNodoMenorProfundidadSinDepurar(numNodoInferior,numNodoSuperior);
	}
}
