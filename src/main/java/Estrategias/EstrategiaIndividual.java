package Estrategias;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;
import RalvaRio.Nodes.Node;

import Estrategias.Resultados.ArbolTodaviaGenerandose;
import Estrategias.Resultados.ErrorFound;
import Estrategias.Resultados.ErrorNoTratado;
import Estrategias.Resultados.IDontKnowNode;

import Interfaz.Interfaz_2;

import java.util.ArrayList;

/**
 * A strategy that walks the tree with the calling thread's shortcut. nextNode places the shortcut
 * on the lowest wrong node (the search area) and siguienteNodo leaves the chosen node in
 * numeroSiguienteNodo, or -1 when there is none.
 */
public abstract class EstrategiaIndividual extends Estrategia
{
	protected ArbolDeEjecucion arbolDeEjecucion;
	protected Interfaz_2 interfaz;
	protected long numeroSiguienteNodo;
	
	// Node of the last saveNodeShortCutChilds; pendiente until the next moveNodeShortCutToParent
	private Node nodoGuardado;
	private boolean nodoGuardadoPendiente;
	// Lowest wrong node found: the root of the search area
	private Node nodoErroneo;
	
	protected EstrategiaIndividual(Interfaz_2 interfaz,ArbolDeEjecucion arbolDeEjecucion)
	{
		this.interfaz=interfaz;
		this.arbolDeEjecucion=arbolDeEjecucion;
	}
	
	public Object nextNode()
	{
		try
		{
			arbolDeEjecucion.tomarPosesionCompartida();
			try
			{
				numeroSiguienteNodo=-1;
				nodoGuardadoPendiente=false;
				// The root always reports state 2, so the area starts there
				arbolDeEjecucion.setNodeShortCutFromRoot();
				moveNodeShortCutToFirstWrongParent();
				
				siguienteNodo();
				
				if(numeroSiguienteNodo!=-1)
					return Long.valueOf(numeroSiguienteNodo);
				return resultadoSinSiguienteNodo();
			}
			finally
			{
				arbolDeEjecucion.soltarPosesion();
			}
		}
		catch(Exception e)
		{
			return new ErrorNoTratado();
		}
	}
	
	// Leaves in numeroSiguienteNodo the node to ask about; -1 if none
	protected abstract void siguienteNodo();
	
	/**
	 * Nothing left to ask in the area: its wrong node is the bug when all its children are right
	 * or trusted; otherwise a child still being generated or a don't-know child blocks the search.
	 */
	private Object resultadoSinSiguienteNodo()
	{
		arbolDeEjecucion.setNodeShortCut(nodoErroneo);
		long numeroNodoErroneo=arbolDeEjecucion.getNodeShortCutNodeNumber();
		long numeroNodoDesconocido=-1;
		boolean generandose=arbolDeEjecucion.isNodeShortCutRoot() ? !arbolDeEjecucion.getArbolTerminado() : !arbolDeEjecucion.isNodeShortCutCompleted();
		
		int numHijos=saveNodeShortCutChilds();
		for(int i=0;i<numHijos;i++)
		{
			moveNodeShortCutToChildren(i);
			if(!arbolDeEjecucion.isNodeShortCutCompleted())
				generandose=true;
			else if((arbolDeEjecucion.getNodeShortCutState()==ArbolDeEjecucion.IDONTKNOW_NODE)&&(numeroNodoDesconocido==-1))
				numeroNodoDesconocido=arbolDeEjecucion.getNodeShortCutNodeNumber();
		}
		
		if(generandose)
			return new ArbolTodaviaGenerandose();
		if(numeroNodoDesconocido!=-1)
			return new IDontKnowNode(numeroNodoDesconocido);
		return new ErrorFound(numeroNodoErroneo);
	}
	
	//--------------------------------------------------------------------------------------------------------------------------------
	// Movimientos del shortcut para las subclases
	//--------------------------------------------------------------------------------------------------------------------------------
	// Remembers the current node; its children are what moveNodeShortCutToChildren reaches
	protected int saveNodeShortCutChilds()
	{
		nodoGuardado=arbolDeEjecucion.getNodeShortCut();
		nodoGuardadoPendiente=true;
		return arbolDeEjecucion.getNodeShortCutChildCount();
	}
	
	// Child i of the saved node, wherever the shortcut is now
	protected void moveNodeShortCutToChildren(int indiceHijo)
	{
		arbolDeEjecucion.setNodeShortCut(nodoGuardado);
		arbolDeEjecucion.moveNodeShortCutToChildren(indiceHijo);
	}
	
	/**
	 * Right after a save it goes back to the saved node, even from a leaf. Otherwise it climbs
	 * one level, and returns false at the root of the search area, which it never leaves.
	 */
	protected boolean moveNodeShortCutToParent()
	{
		if(nodoGuardadoPendiente)
		{
			nodoGuardadoPendiente=false;
			arbolDeEjecucion.setNodeShortCut(nodoGuardado);
			return true;
		}
		if(arbolDeEjecucion.getNodeShortCut()==nodoErroneo)
			return false;
		return arbolDeEjecucion.moveNodeShortCutToParent();
	}
	
	/**
	 * Goes down from the current node (a wrong one) to the lowest completed wrong node below it,
	 * at any depth but never inside a right or trusted node, and makes it the search area.
	 */
	protected void moveNodeShortCutToFirstWrongParent()
	{
		int numHijoAVisitar=0;
		// Child to resume at in each ancestor below the current wrong node
		ArrayList<Integer> bifurcaciones=new ArrayList<Integer>();
		
		while((numHijoAVisitar<arbolDeEjecucion.getNodeShortCutChildCount())||(bifurcaciones.size()>0))
		{
			if(numHijoAVisitar==arbolDeEjecucion.getNodeShortCutChildCount())
			{
				arbolDeEjecucion.moveNodeShortCutToParent();
				numHijoAVisitar=bifurcaciones.remove(bifurcaciones.size()-1);
				continue;
			}
			arbolDeEjecucion.moveNodeShortCutToChildren(numHijoAVisitar);
			int estado=arbolDeEjecucion.getNodeShortCutState();
			
			if((estado==ArbolDeEjecucion.WRONG_NODE)&&(arbolDeEjecucion.isNodeShortCutCompleted()))
			{
				// A lower wrong node: the walk goes on only inside it
				bifurcaciones.clear();
				numHijoAVisitar=0;
			}
			else if((estado==ArbolDeEjecucion.RIGHT_NODE)||(estado==ArbolDeEjecucion.TRUSTED_NODE))
			{
				arbolDeEjecucion.moveNodeShortCutToParent();
				numHijoAVisitar++;
			}
			else
			{
				bifurcaciones.add(numHijoAVisitar+1);
				numHijoAVisitar=0;
			}
		}
		
		hayError();
	}
	
	// The current node is wrong: it becomes the root of the search area
	protected void hayError()
	{
		nodoErroneo=arbolDeEjecucion.getNodeShortCut();
	}
}
