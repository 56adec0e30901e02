package Estrategias;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;

import Interfaz.Interfaz_2;

/**
 * Walks the shortcut down the tree one child per pass; subclasses decide which child wins and when
 * to stop.
 */
public abstract class TopDown extends EstrategiaIndividual
{
	//--------------------------------------------------------------------------------------------------------------------------------
	// Implementacion de metodos comunes a top-down
	//--------------------------------------------------------------------------------------------------------------------------------
	protected TopDown(Interfaz_2 interfaz,ArbolDeEjecucion arbolDeEjecucion)
	{
		super(interfaz,arbolDeEjecucion);
	}
	
	protected void siguienteNodo()
	{
		// Stays -1 when no child qualifies, which ends the descent.
		int numHijoAVisitar = -1;
		int estado = -1;
		int estadoHijo = -1;
		
		// Each pass either returns, moves to the parent, descends to one child, or breaks out.
		while(true)
		{
			// Calcula si vienes por un nodo shortcut de un nodo normal
			if(arbolDeEjecucion.isNodeShortCutCompleted())
			{
				// Tenemos que asignar siguienteNodo a nuestro nodo normal
				estado=arbolDeEjecucion.getNodeShortCutState();
				// Subclase: tenemos que parar cuando encontramos un normal node
				if((acabarAlEncontrarNormalNode())&&(estado==ArbolDeEjecucion.NORMAL_NODE))
				{
					// Es un nodo normal
					numeroSiguienteNodo=arbolDeEjecucion.getNodeShortCutNodeNumber();
					// Only subclasses whose acabarAlEncontrarNormalNode returns true stop here, on
					// a completed node in state 0.
					return;
				}
				// No hemos tenido suerte; este nodo shortcut no es un nodo normal
				else
				{
					// Estos estados no necesitan mas
					if((estado==ArbolDeEjecucion.RIGHT_NODE)||
						(estado==ArbolDeEjecucion.TRUSTED_NODE))
					{
						// At the root there is no parent, so the search ends without choosing a
						// node.
						if(!moveNodeShortCutToParent()) return; // subir al padre
						// Re-examines the parent from the top of the loop.
						continue;
					}
					else if(estado==ArbolDeEjecucion.WRONG_NODE)
					{
						// Hemos encontrado un error; necesitamos ayuda
						hayError();
					}
				}
			}
			
			// Empieza el algoritmo de busqueda top down
			
			double variableDeDecision=inicializarVariableDeDecision();
			
			// Guardar el shortcut apuntando al padre
			int numHijos=saveNodeShortCutChilds();
			
			// Every child is scored from the shortcut's position on that child; the parent is
			// restored after the loop.
			for(int i=0;i<numHijos;i++)
			{
				moveNodeShortCutToChildren(i);
				estadoHijo=arbolDeEjecucion.getNodeShortCutState();
				// Children in state 1 or 4 are never candidates.
				if((estadoHijo == ArbolDeEjecucion.RIGHT_NODE)||
					(estadoHijo == ArbolDeEjecucion.TRUSTED_NODE));
				else
				{
					double variableDeDecisionActual = obtenerVariableDeDecisionActual();
					// La funcion de decision es abstract
					if (funcionDeDecision(variableDeDecisionActual, variableDeDecision))
					{
						variableDeDecision=variableDeDecisionActual;
						numHijoAVisitar=i;
					}
				}
			}
			
			// Volver a moverse al padre
			moveNodeShortCutToParent();
			
			// Existiran hijos a elegir o no?
			if((numHijos==0)||(numHijoAVisitar==-1)) 
				break; // fuera del while
			
			// Bajamos al hijo elegido y continuamos el while(true)
			moveNodeShortCutToChildren(numHijoAVisitar);
			
			// Reset so the next level can again report that no child qualified.
			numHijoAVisitar=-1;
		}
		
		// estado is the state last read from a completed shortcut; only SingleStepingPostorder
		// selects the node where the descent stopped.
		if((elegirAlNoPoderBajarMas())&&(arbolDeEjecucion.isNodeShortCutCompleted())&&(estado==ArbolDeEjecucion.NORMAL_NODE))
		{
			numeroSiguienteNodo=arbolDeEjecucion.getNodeShortCutNodeNumber();
		}
	}
	
	//--------------------------------------------------------------------------------------------------------------------------------
	// Metodos abstractos de los que se compone top-down
	//--------------------------------------------------------------------------------------------------------------------------------
	// Necesario para la toma de decisiones
	protected abstract boolean acabarAlEncontrarNormalNode();
	// Valor inicial de la variable de decision; the largest o the smallest value
	protected abstract double inicializarVariableDeDecision();
	// Valores de esta subclase; funcion de decision
	protected abstract double obtenerVariableDeDecisionActual();
	// Algunos tienen que coger el maximo
	protected abstract boolean funcionDeDecision(double variableDeDecisionActual,double variableDeDecision);
	// Algunos pararse cuando no haya mas posibilidades
	protected abstract boolean elegirAlNoPoderBajarMas();
}
