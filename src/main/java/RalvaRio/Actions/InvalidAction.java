/*
 * Marks the shortcut node as WRONG_NODE, and on undo restores the state it had when make ran. redo
 * and undo push the shortcut, point it at the recorded node and pop it afterwards, so the caller's
 * position is unchanged. Unlike DontKnowAction, no subtree recalculation follows.
 */
package RalvaRio.Actions;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;

import java.util.ArrayList;

public class InvalidAction extends NodeAction {

	public InvalidAction(ArbolDeEjecucion arbolDeEjecucion) {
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
		arbolDeEjecucion.setNodeShortCutState(criticNodes, ArbolDeEjecucion.WRONG_NODE);
		arbolDeEjecucion.popNodeShortCutFromStack();
	}

	@Override
	public void undo(ArrayList<Long> criticNodes) {
		super.undo();
		
		arbolDeEjecucion.pushNodeShortCutToStack();
		arbolDeEjecucion.setNodeShortCut(actionedNode);
		arbolDeEjecucion.setNodeShortCutState(criticNodes, previousState);
		arbolDeEjecucion.popNodeShortCutFromStack();
	}

}
