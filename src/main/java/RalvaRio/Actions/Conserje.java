/*
 * Keeps a linear undo/redo history of NodeAction objects over one ArbolDeEjecucion. Each new
 * action comes from NodeAction's factory, is applied with make, and is then recorded. index counts
 * the applied actions, so undo walks it down and redo walks it back up.
 */
package RalvaRio.Actions;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;

import java.util.ArrayList;

public class Conserje {
	
	private ArbolDeEjecucion arbolDeEjecucion;
	private ArrayList<NodeAction> historialAcciones = new ArrayList<NodeAction>();
	/**
	 * Count of applied actions; entries at index and beyond are undone actions still available to
	 * redo.
	 */
	private int index = 0;
	
	public Conserje(ArbolDeEjecucion arbolDeEjecucion) {
		this.arbolDeEjecucion = arbolDeEjecucion;
	}
	
	public boolean hasMoreUndos() {
		if (index > 0) {
			return true;
		}
		return false;
	}
	
	public boolean hasMoreRedo() {
		if (index != historialAcciones.size()) {
			return true;
		}
		return false;
	}

	public void makeAction(ArrayList<Long> criticNodes, int state) {
		NodeAction action = NodeAction.obtenerAction(arbolDeEjecucion, state);

		action.make(criticNodes);
		addMakeAction(action);
	}

	public void makeResetAction() {
		ArrayList<Long> criticNodes = new ArrayList<Long>();
		NodeAction action = NodeAction.obtenerResetAction(arbolDeEjecucion);

		action.make(criticNodes);
		addMakeAction(action);
	}
	
	private void addMakeAction(NodeAction action) {
		// Discard every action after the current position before recording the new one
		for (int i = index; i < historialAcciones.size();) {
			historialAcciones.remove(i);
		}

		// Example: with [A, B, C] and index 1 after two undos, a new action D leaves [A, D] and
		// index 2.
		historialAcciones.add(action);
		index++;
	}

	/**
	 * Precondition: hasMoreUndos must be true; index is decremented first so it points at the last
	 * applied action.
	 */
	public void undo(ArrayList<Long> criticNodes) {
		historialAcciones.get(--index).undo(criticNodes);
	}

	public void redo(ArrayList<Long> criticNodes) {
		historialAcciones.get(index++).redo(criticNodes);
	}
}
