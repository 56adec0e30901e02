/*
 * A balanced node that absorbs each added child: it removes the child's rule, keeps the child's
 * header and signature lines, reports zero children and a weight of one, and rebuilds its
 * information lazily.
 */
package RalvaRio.Nodes;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;
import RalvaRio.ArbolDeEjecucion.Rule;

import Interfaz.Interfaz_2;

public class ColapsedNode extends BalancedNode
{

	protected int pesoUnitario = 0;

	public ColapsedNode(ArbolDeEjecucion arbolDeEjecucion)
	{
		super(arbolDeEjecucion);
		informacion = new InformationColapsedNode(this);
	}
	
	public Interfaz_2.TypeNode getType()
	{
		return Interfaz_2.TypeNode.Colapsed;
	}
	
	public void addHijo(Node hijo)
	{
		Rule.removeRule(hijo.getSignatura(), hijo);
		hijos.add(hijo);
		addContent(hijo.getCabecera(), hijo.getSignatura());
		// Location data is copied only from the first child added.
		if(hijos.size() == 1)
		{
			setLineaEnClase(hijo.getLineaEnLaClase());
			setDirectorio(hijo.getDirectorio());
			setLineasDeCodigo(hijo.getLineasDeCodigo());
		}
	}

	public int getNumeroHijos()
	{
		return 0;
	}
	
	public int getIndividualWeight()
	{
		return 1;
	}
	
	public int calcularIndividualRuleWeight()
	{
		return 1;
	}
	
	public void obtenerInformacion()
	{
		// Information is recreated only after it has been cleared.
		if(!hasInformacion())
		{
			informacion = new InformationColapsedNode(this);
			informacion.obtenerInformacion();
		}
	}
	
}
