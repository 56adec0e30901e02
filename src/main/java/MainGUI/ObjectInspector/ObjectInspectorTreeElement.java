/*
 * Block holding one tree that gets a single ObjectInspectorTreeItem for the given node and object
 * at construction, passing true as the last flag where ObjectInspectorTreeGroup passes false.
 */
package MainGUI.ObjectInspector;

import Interfaz.Interfaz_2;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class ObjectInspectorTreeElement extends ObjectInspectorTree {

	public ObjectInspectorTreeElement(ObjectInspectorTreeTab tree,
			Interfaz_2 interfaz, Composite composite, int posY, long numNodo,
			int objeto) {
		super(tree, interfaz, composite, posY);
		anyadirElemento(numNodo, objeto);

	}

	@Override
	protected void redimensionar(int posY) {
		// Keeps x and moves only vertically.
		arbol.setLocation(arbol.getLocation().x, posY);
		// The tree takes its preferred size at the new y.
		arbol.setSize(arbol.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}

	@Override
	protected void anyadirElemento(long numNodo, int objeto) {
		new ObjectInspectorTreeItem(tree, arbol, interfaz, numNodo, objeto,
				true);
	}

	@Override
	public int getAnchura() {
		// A new Tree has no size until redimensionar sets it, so width and height read 0 before
		// that.
		return arbol.getSize().x;
	}

	@Override
	public int getAltura() {
		return arbol.getSize().y;
	}
}
