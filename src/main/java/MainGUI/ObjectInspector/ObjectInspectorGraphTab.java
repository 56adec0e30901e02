/*
 * Graph tab of the object inspector: it adds its own item to the folder, selects it and fills it
 * with a pale canvas. Its containment checks report false, so ObjectInspector.mostrarObjeto always
 * goes on to clear and redraw when this tab is current.
 */
package MainGUI.ObjectInspector;

import Interfaz.Interfaz_2;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Display;

public class ObjectInspectorGraphTab extends ObjectInspectorTab {
	private Canvas canvas;

	public ObjectInspectorGraphTab(CTabFolder objectInspector,
			Interfaz_2 interfaz) {
		super(objectInspector, interfaz);

		// Sets the inherited item that getObjectInspectorItem returns to ObjectInspector.
		objectInspectorItem = new CTabItem(objectInspector, SWT.V_SCROLL);
		this.objectInspector.setSelection(objectInspectorItem);
		crearCanvas();

	}

	private void crearCanvas() {
		Color color = new Color(Display.getDefault(), 255, 255, 245);
		canvas = new Canvas(objectInspector, SWT.NONE);
		canvas.setVisible(true);
		canvas.setLocation(0, 0);
		canvas.setBackground(color);
		// The canvas becomes the tab's content, so it fills the tab area.
		objectInspectorItem.setControl(canvas);
	}

	public void redimensionar() {
	}

	public void limpiar() {
	}

	public void mostrarTitulo() {
	}

	public void mostrarObjeto(long numNodo) {
	}

	public void mostrarObjeto(long numNodo, int objeto) {
	}

	public boolean contieneObjeto(long numNodo) {
		return false;
	}

	public boolean contieneObjeto(long numNodo, int objeto) {
		return false;
	}

	@Override
	protected void cambiarIdioma() {
		// Tab label comes from the "Inspeccionador" section.
		objectInspectorItem.setText(interfaz.getTextoIdioma(
				"Inspeccionador", "InspeccionadorGraficoObjetos"));
	}

}
