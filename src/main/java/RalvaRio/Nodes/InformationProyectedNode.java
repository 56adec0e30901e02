package RalvaRio.Nodes;

/**
 * Guarda la información de los nodos proyectados.
 */
public class InformationProyectedNode extends InformationBalancedNode {

	/**
	 * Adds nothing to InformationBalancedNode. It gives projected nodes their own information
	 * type.
	 */
	public InformationProyectedNode(ProyectedNode nodo) {
		super(nodo);
	}

}
