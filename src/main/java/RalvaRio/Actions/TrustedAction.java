/*
 * Marks a node and its whole subtree as TRUSTED_NODE and can restore the states they had. make
 * records the starting node and its state, saves every non-normal state in the subtree as
 * dependencies, and then calls redo. Each walk starts at actionedNode, moves down with
 * bifurcaciones holding the next child index per level, and stops once it climbs back to
 * actionedNode. Nodes outside the subtree are therefore untouched until the final recalculation
 * from the root. It calls none of the base make, redo or undo, so the last changed node and
 * modified flag are left to the caller, such as MultiNodeAction.
 */
package RalvaRio.Actions;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;

import java.util.ArrayList;

public class TrustedAction extends NodeAction {
	
	public TrustedAction(ArbolDeEjecucion arbolDeEjecucion) {
		super(arbolDeEjecucion);
	}

	@Override
	public void make(ArrayList<Long> criticNodes) {
		// The states are recorded before redo overwrites them.
		actionedNode = arbolDeEjecucion.getNodeShortCutNodeNumber();
		previousState = arbolDeEjecucion.getNodeShortCutState();
		
		saveDependencies();
		
		redo(criticNodes);
	}

	@Override
	public void redo(ArrayList<Long> criticNodes) {
		int numHijoAVisitar = 0;
		ArrayList<Integer> bifurcaciones = new ArrayList<Integer>();

		arbolDeEjecucion.pushNodeShortCutToStack();
		
		arbolDeEjecucion.setNodeShortCut(actionedNode);
		for (;;) {
			int numeroDeHijos = arbolDeEjecucion.getNodeShortCutChildCount();

			if (numeroDeHijos == 0 || numHijoAVisitar == numeroDeHijos) {
				// Only leaves are marked here; inner nodes were already marked on first visit in
				// the else branch, so each node is set exactly once. If actionedNode is a leaf,
				// the first pass marks it and ends at once.
				if (numeroDeHijos == 0) {
					arbolDeEjecucion.setNodeShortCutState(criticNodes, ArbolDeEjecucion.TRUSTED_NODE);
				}
				if (actionedNode == arbolDeEjecucion.getNodeShortCutNodeNumber()) {
					arbolDeEjecucion.recalcularSubarbolYes(arbolDeEjecucion.getRootNodeNumber());
					break;
				}
				arbolDeEjecucion.moveNodeShortCutToParent();
				numHijoAVisitar = bifurcaciones.remove(bifurcaciones.size() - 1);
			} else {
				if (numHijoAVisitar == 0) {
					arbolDeEjecucion.setNodeShortCutState(criticNodes, ArbolDeEjecucion.TRUSTED_NODE);
				}
				arbolDeEjecucion.moveNodeShortCutToChildren(numHijoAVisitar);
				bifurcaciones.add(numHijoAVisitar + 1);
				numHijoAVisitar = 0;
			}
		}

		arbolDeEjecucion.popNodeShortCutFromStack();
	}

	@Override
	public void undo(ArrayList<Long> criticNodes) {
		int numHijoAVisitar = 0;
		ArrayList<Integer> bifurcaciones = new ArrayList<Integer>();
		// Moves forward through dependencies in the same order saveDependencies added them, since
		// both walks visit the subtree identically.
		int dependencyIndex = 0;
		
		arbolDeEjecucion.pushNodeShortCutToStack();
		
		arbolDeEjecucion.setNodeShortCut(actionedNode);
		arbolDeEjecucion.setNodeShortCutState(criticNodes, previousState);
		for (;;) {
			long nodeNumber = arbolDeEjecucion.getNodeShortCutNodeNumber();
			int numeroDeHijos = arbolDeEjecucion.getNodeShortCutChildCount();

			if (numeroDeHijos == 0 || numHijoAVisitar == numeroDeHijos) {
				// A node takes its saved state only if it matches the next dependency; every other
				// node in the subtree returns to NORMAL_NODE.
				if (dependencyIndex < dependencies.size()) {
					Object[] dependency = dependencies.get(dependencyIndex);
					if (nodeNumber == (long) dependency[0]) {
						dependencyIndex++;
						arbolDeEjecucion.setNodeShortCutState(criticNodes, (int) dependency[1]);
					} else {
						arbolDeEjecucion.setNodeShortCutState(criticNodes, ArbolDeEjecucion.NORMAL_NODE);
					}
				} else {
					arbolDeEjecucion.setNodeShortCutState(criticNodes, ArbolDeEjecucion.NORMAL_NODE);
				}
				
				// Returning to actionedNode ends the walk; the recalculation then covers the whole
				// tree from the root.
				if (nodeNumber == actionedNode) {
					arbolDeEjecucion.recalcularSubarbolYes(arbolDeEjecucion.getRootNodeNumber());
					break;
				}
				arbolDeEjecucion.moveNodeShortCutToParent();
				numHijoAVisitar = bifurcaciones.remove(bifurcaciones.size() - 1);
			} 
			else {
				if (numHijoAVisitar == 0 && dependencyIndex < dependencies.size()) {
					Object[] dependency = dependencies.get(dependencyIndex);
					if (nodeNumber == (long) dependency[0]) {
						dependencyIndex++;
						arbolDeEjecucion.setNodeShortCutState(criticNodes, (int) dependency[1]);
					} else {
						arbolDeEjecucion.setNodeShortCutState(criticNodes, ArbolDeEjecucion.NORMAL_NODE);
					}
				} else {
					arbolDeEjecucion.setNodeShortCutState(criticNodes, ArbolDeEjecucion.NORMAL_NODE);
				}
				arbolDeEjecucion.moveNodeShortCutToChildren(numHijoAVisitar);
				bifurcaciones.add(numHijoAVisitar + 1);
				numHijoAVisitar = 0;
			}
		}

		arbolDeEjecucion.popNodeShortCutFromStack();
	}
	
	/**
	 * Same walk and recording rules as ResetAction.saveDependencies, limited to the subtree under
	 * actionedNode; undo depends on this order.
	 */
	private void saveDependencies() {
		int numHijoAVisitar = 0;
		ArrayList<Integer> bifurcaciones = new ArrayList<Integer>();

		arbolDeEjecucion.pushNodeShortCutToStack();
		
		arbolDeEjecucion.setNodeShortCut(actionedNode);
		for (;;) {
			long nodeNumber = arbolDeEjecucion.getNodeShortCutNodeNumber();
			int numeroDeHijos = arbolDeEjecucion.getNodeShortCutChildCount();

			if (numeroDeHijos == 0 || numHijoAVisitar == numeroDeHijos) {
				switch (arbolDeEjecucion.getNodeShortCutState()) {
				case ArbolDeEjecucion.RIGHT_NODE:
				case ArbolDeEjecucion.WRONG_NODE:
				case ArbolDeEjecucion.IDONTKNOW_NODE:
				case ArbolDeEjecucion.TRUSTED_NODE:
					super.addDependency(nodeNumber, arbolDeEjecucion.getNodeShortCutState());
					break;
				default:
					break;
				}
				if (nodeNumber == actionedNode) {
					break;
				}
				arbolDeEjecucion.moveNodeShortCutToParent();
				numHijoAVisitar = bifurcaciones.remove(bifurcaciones.size() - 1);
			} else {
				if (numHijoAVisitar == 0 && arbolDeEjecucion.getNodeShortCutState() != ArbolDeEjecucion.NORMAL_NODE) {
					super.addDependency(nodeNumber, arbolDeEjecucion.getNodeShortCutState());
				}
				arbolDeEjecucion.moveNodeShortCutToChildren(numHijoAVisitar);
				bifurcaciones.add(numHijoAVisitar + 1);
				numHijoAVisitar = 0;
			}
		}

		arbolDeEjecucion.popNodeShortCutFromStack();
	}

}
