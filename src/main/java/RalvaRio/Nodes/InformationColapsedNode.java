/*
 * Collapsed-node information that adds nothing to InformationBalancedNode, only requiring a
 * ColapsedNode.
 */
package RalvaRio.Nodes;

public class InformationColapsedNode extends InformationBalancedNode
{

	public InformationColapsedNode(ColapsedNode node)
	{
		super(node);
	}
	
}
