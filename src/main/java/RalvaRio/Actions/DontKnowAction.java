/*
 * Marks the node at the tree's shortcut position as IDONTKNOW_NODE and remembers its former state
 * so undo can put it back. make captures the node number and state before redo applies the change.
 * Both redo and undo save and restore the caller's shortcut position around their work and
 * recompute the tree from the root.
 */
package RalvaRio.Actions;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;

import java.util.ArrayList;

public class DontKnowAction extends NodeAction {

	public DontKnowAction(ArbolDeEjecucion arbolDeEjecucion) {
		super(arbolDeEjecucion);
	}

	@Override
	public void make(ArrayList<Long> criticNodes) {
		super.make();
		
		actionedNode = arbolDeEjecucion.getNodeShortCutNodeNumber();
		previousState = arbolDeEjecucion.getNodeShortCutState();
		
		redo(criticNodes);
	}

	@Override
	public void redo(ArrayList<Long> criticNodes) {
		super.redo();
		
		arbolDeEjecucion.pushNodeShortCutToStack();
		
		arbolDeEjecucion.setNodeShortCut(actionedNode);
		arbolDeEjecucion.setNodeShortCutState(criticNodes, ArbolDeEjecucion.IDONTKNOW_NODE);
		arbolDeEjecucion.recalcularSubarbolYes(arbolDeEjecucion.getRootNodeNumber());
		
		arbolDeEjecucion.popNodeShortCutFromStack();
	}

	@Override
	public void undo(ArrayList<Long> criticNodes) {
		super.undo();
		
		arbolDeEjecucion.pushNodeShortCutToStack();
		
		arbolDeEjecucion.setNodeShortCut(actionedNode);
		arbolDeEjecucion.setNodeShortCutState(criticNodes, previousState);
		arbolDeEjecucion.recalcularSubarbolYes(arbolDeEjecucion.getRootNodeNumber());
		
		arbolDeEjecucion.popNodeShortCutFromStack();
	}

}
