/*
 * Base of the undoable tree edits: the static factory picks a subclass from a state code, and the
 * instance methods save and restore the tree's last changed node and modified flag around each
 * edit. Every subclass except TrustedAction calls make here, which records the old last changed
 * node before redo runs; undo puts both values back.
 */
package RalvaRio.Actions;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;

import java.util.ArrayList;

public abstract class NodeAction {
	
	/**
	 * Factory code for a single-subtree TrustedAction; the TRUSTED_NODE state instead yields a
	 * MultiNodeAction that builds one of these for each node of a rule.
	 */
	protected static final int TRUSTED = 10;

	protected ArbolDeEjecucion arbolDeEjecucion;
	protected long previousLastNodeChanged;
	protected boolean previousModifiedTree;
	protected long actionedNode;//Nodo al que le cambio el estado
	protected int previousState;//Estado antes del cambio
	
	public static NodeAction obtenerAction(ArbolDeEjecucion arbolDeEjecucion, int state) {
		switch (state) {
		case ArbolDeEjecucion.RIGHT_NODE:
			return new ValidAction(arbolDeEjecucion);
		case ArbolDeEjecucion.WRONG_NODE:
			return new InvalidAction(arbolDeEjecucion);
		case ArbolDeEjecucion.IDONTKNOW_NODE:
			return new DontKnowAction(arbolDeEjecucion);
		case ArbolDeEjecucion.TRUSTED_NODE:
			return new MultiNodeAction(arbolDeEjecucion);
		case TRUSTED:
			return new TrustedAction(arbolDeEjecucion);
		}
		// Any other state yields null, so callers must pass one of the mapped codes.
		return null;
	}
	
	public static NodeAction obtenerResetAction(ArbolDeEjecucion arbolDeEjecucion) {
		return new ResetAction(arbolDeEjecucion);
	}
	
	/**
	 * Pairs of {node number as Long, state as Integer}, read back with (long) and (int) casts, so
	 * they must stay boxed as these types.
	 */
	protected ArrayList<Object[]> dependencies = new ArrayList<Object[]>();

	public NodeAction(ArbolDeEjecucion arbolDeEjecucion) {
		this.arbolDeEjecucion = arbolDeEjecucion;
	}
	
	public void make() {
		previousLastNodeChanged = arbolDeEjecucion.getLastNodeChanged();
	}
	
	public void redo() {
		arbolDeEjecucion.setLastNodeChanged(actionedNode);
		// Captured at each redo, so undo returns the flag to what it was just before the latest
		// redo.
		previousModifiedTree = arbolDeEjecucion.getArbolModificado();
		if (!previousModifiedTree) {
			arbolDeEjecucion.setArbolModificado(true);
		}
	}
	
	public void undo() {
		arbolDeEjecucion.setLastNodeChanged(previousLastNodeChanged);
		arbolDeEjecucion.setArbolModificado(previousModifiedTree);
	}
	
	public abstract void make(ArrayList<Long> criticNodes);
	public abstract void redo(ArrayList<Long> criticNodes);
	public abstract void undo(ArrayList<Long> criticNodes);
	
	protected void addDependency(long actionedNode, int previousState) {
		Object[] dependency = new Object[2];
		dependency[0] = actionedNode;
		dependency[1] = previousState;
		dependencies.add(dependency);
	}
}
