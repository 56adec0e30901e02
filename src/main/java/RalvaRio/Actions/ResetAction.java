/*
 * Resets every node of the tree to NORMAL_NODE and can later restore the states it cleared. make
 * records the last changed node, walks the whole tree to save each non-normal state as a
 * dependency, then calls redo. redo, undo and saveDependencies share one iterative depth-first
 * walk. The shortcut moves down to child numHijoAVisitar while bifurcaciones stacks the next child
 * index for each level; after the last child it climbs to the parent and pops that index. Because
 * undo visits nodes in the same order as saveDependencies, a single advancing index pairs each
 * saved dependency with its node.
 */
package RalvaRio.Actions;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;

import java.util.ArrayList;

public class ResetAction extends NodeAction {

	public ResetAction(ArbolDeEjecucion arbolDeEjecucion) {
		super(arbolDeEjecucion);
	}

	@Override
	public void make(ArrayList<Long> criticNodes) {
		super.make();
		
		actionedNode = arbolDeEjecucion.getLastNodeChanged();
		saveDependencies();
		redo(criticNodes);
	}

	@Override
	public void redo(ArrayList<Long> criticNodes) {
		super.redo();
		
		int numHijoAVisitar = 0;
		ArrayList<Integer> bifurcaciones = new ArrayList<Integer>();
		
		// With no root nothing is walked, so only super.redo's changes to the last changed node
		// and modified flag remain.
		if (arbolDeEjecucion.getRoot() != null) {
			arbolDeEjecucion.setArbolReiniciandose(true);
			
			arbolDeEjecucion.pushNodeShortCutToStack();
			arbolDeEjecucion.setNodeShortCutFromRoot();
			
			for (;;) {
				int numeroDeHijos = arbolDeEjecucion.getNodeShortCutChildCount();
				
				// Example: root R with leaves A and B. R goes down to A pushing 1, A is set normal
				// and pops 1, R goes to B pushing 2, B pops 2, and R, now with 2 of 2 children
				// done, is set normal last.
				if (numeroDeHijos == 0 || numHijoAVisitar == numeroDeHijos) {
					arbolDeEjecucion.setNodeShortCutState(criticNodes, ArbolDeEjecucion.NORMAL_NODE);
					if (arbolDeEjecucion.isNodeShortCutRoot()) {
						arbolDeEjecucion.recalcularSubarbolYes(arbolDeEjecucion.getRootNodeNumber());
						break;
					}
					arbolDeEjecucion.moveNodeShortCutToParent();
					numHijoAVisitar = bifurcaciones.remove(bifurcaciones.size() - 1);
				} 
				else { 
					arbolDeEjecucion.moveNodeShortCutToChildren(numHijoAVisitar);
					bifurcaciones.add(numHijoAVisitar + 1);
					numHijoAVisitar = 0;
				}
			}
			
			arbolDeEjecucion.popNodeShortCutFromStack();
			
			// Clearing these after the walk overrides what super.redo set, leaving the tree
			// unmodified with no last changed node.
			arbolDeEjecucion.setArbolModificado(false);
			arbolDeEjecucion.setLastNodeChanged(-1L);
			arbolDeEjecucion.setArbolReiniciandose(false);
		}
	}

	@Override
	public void undo(ArrayList<Long> criticNodes) {
		super.undo();
		
		int numHijoAVisitar = 0;
		ArrayList<Integer> bifurcaciones = new ArrayList<Integer>();
		int dependencyIndex = 0;
		long rootNumber;
		
		// Overrides super.undo: the last changed node goes back to the one recorded by make, and
		// the tree is marked modified.
		arbolDeEjecucion.setLastNodeChanged(actionedNode);
		arbolDeEjecucion.setArbolReiniciandose(true);
		arbolDeEjecucion.setArbolModificado(true);
		
		arbolDeEjecucion.pushNodeShortCutToStack();
		arbolDeEjecucion.setNodeShortCutFromRoot();
		rootNumber = arbolDeEjecucion.getNodeShortCutNodeNumber();
		for (;;) {
			long nodeNumber = arbolDeEjecucion.getNodeShortCutNodeNumber();
			int numeroDeHijos = arbolDeEjecucion.getNodeShortCutChildCount();
			
			if (numeroDeHijos == 0 || numHijoAVisitar == numeroDeHijos) {
				// A node's saved state is restored only if it is the next recorded dependency;
				// otherwise it becomes NORMAL_NODE.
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
				
				if (nodeNumber == rootNumber) {
					arbolDeEjecucion.recalcularSubarbolYes(arbolDeEjecucion.getRootNodeNumber());
					break;
				}
				arbolDeEjecucion.moveNodeShortCutToParent();
				numHijoAVisitar = bifurcaciones.remove(bifurcaciones.size() - 1);
			} 
			else { 
				// An inner node is checked on its first visit and again after its last child, the
				// same two points where saveDependencies may have recorded it.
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
		
		arbolDeEjecucion.setArbolReiniciandose(false);
	}
	
	private void saveDependencies() {
		int numHijoAVisitar = 0;
		ArrayList<Integer> bifurcaciones = new ArrayList<Integer>();
		long rootNumber;
		
		arbolDeEjecucion.pushNodeShortCutToStack();
		arbolDeEjecucion.setNodeShortCutFromRoot();
		rootNumber = arbolDeEjecucion.getNodeShortCutNodeNumber();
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
				
				if (nodeNumber == rootNumber) {
					break;
				}
				arbolDeEjecucion.moveNodeShortCutToParent();
				numHijoAVisitar = bifurcaciones.remove(bifurcaciones.size() - 1);
			} 
			else {
				// Inner nodes are recorded on first visit when not NORMAL_NODE. Leaves, and inner
				// nodes once their children are done, are recorded only for the four listed
				// states.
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
