package RalvaRio.Actions;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;
import RalvaRio.Nodes.Node;

import java.util.ArrayList;

/**
 * Groups one TrustedAction per node of the shortcut node's rule, so they are redone and undone
 * together.
 */
public class MultiNodeAction extends NodeAction {

	private ArrayList<NodeAction> actions = new ArrayList<NodeAction>();
	
	public MultiNodeAction(ArbolDeEjecucion arbolDeEjecucion) {
		super(arbolDeEjecucion);
	}

	@Override
	public void make(ArrayList<Long> criticNodes) {
		super.make();
		// Each TrustedAction.make already sets its states; redo below sets them again, now noting
		// the critical nodes in the caller's list.
		saveNodeActionsWithSameSignature();
		redo(criticNodes);
	}

	@Override
	public void redo(ArrayList<Long> criticNodes) {
		super.redo();
		for (NodeAction action : actions) {
			action.redo(criticNodes);
		}
	}

	@Override
	public void undo(ArrayList<Long> criticNodes) {
		super.undo();
		// Reverse order lets each sub-action restore the states it saw before later siblings
		// overwrote them.
		for (int index = actions.size() - 1; index >= 0; index--) {
			NodeAction action = actions.get(index);
			action.undo(criticNodes);
		}
	}
	
	private void saveNodeActionsWithSameSignature() {
		NodeAction action;
		actionedNode = arbolDeEjecucion.getNodeShortCutNodeNumber();
		// Throwaway list passed to each TrustedAction.make; the caller's list is filled by redo.
		ArrayList<Long> criticNodes = new ArrayList<Long>();
		
		arbolDeEjecucion.pushNodeShortCutToStack();
		
		ArrayList<Node> nodos = arbolDeEjecucion.getNodeShortCutRule().obtenerNodos();
		for (Node nodo : nodos) {
			arbolDeEjecucion.setNodeShortCut(nodo.getNumeroNodo());
			action = NodeAction.obtenerAction(arbolDeEjecucion, NodeAction.TRUSTED);
			action.make(criticNodes);
			actions.add(action);
		}
		
		arbolDeEjecucion.popNodeShortCutFromStack();
	}

}
