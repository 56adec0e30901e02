/*
 * Base for one block of the tree tab. Each block owns one single-selection SWT Tree at x=10 and
 * y=posY inside the given composite. Subclasses add items, move the block to a new y in
 * redimensionar and report its width and height.
 */
package MainGUI.ObjectInspector;

import Interfaz.Interfaz_2;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;

public abstract class ObjectInspectorTree {

	protected ObjectInspectorTreeTab tree;
	protected Interfaz_2 interfaz;
	protected Composite composite;
	protected Tree arbol;
	protected int posY;

	protected ObjectInspectorTree(ObjectInspectorTreeTab tree,
			Interfaz_2 interfaz, Composite composite, int posY) {
		this.tree = tree;
		this.interfaz = interfaz;
		this.composite = composite;
		this.posY = posY;
		// The tree is created in the constructor, so arbol exists before any subclass constructor
		// uses it.
		crearArbol();
	}

	private void crearArbol() {
		arbol = new Tree(composite, SWT.SINGLE | SWT.RESIZE);
		arbol.setLocation(10, posY);
	}

	protected void borrarArbol() {
		arbol.dispose();
	}

	protected abstract void redimensionar(int posY);

	protected abstract void anyadirElemento(long numNodo, int objeto);

	protected abstract int getAnchura();

	protected abstract int getAltura();
}
