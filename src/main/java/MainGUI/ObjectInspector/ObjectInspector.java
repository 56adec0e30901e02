/*
 * Hosts the object inspector as a tab folder inside a sash, holding a graph tab and a tree tab.
 * Every inspector call goes to objectInspectorActual, which starts as the tree tab and is switched
 * by abrirTreeOI and abrirGraphOI. Resizing the folder makes the current tab lay itself out again,
 * and a double click asks MainGUI_2 to maximize the folder within the sash. The class registers
 * with Interfaz_2 as a language form and passes language changes on to both tabs.
 */
package MainGUI.ObjectInspector;

import Interfaz.Interfaz_2;

import MainGUI.FormularioIdioma;
import MainGUI.MainGUI_2;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Adapter;
import org.eclipse.swt.custom.CTabFolderEvent;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class ObjectInspector implements FormularioIdioma {

	private SashForm sash;
	private MainGUI_2 mainGUI;
	private Interfaz_2 interfaz;
	private CTabFolder objectInspectorFolder;
	private ObjectInspectorTab objectInspectorActual;
	private ObjectInspectorTreeTab objectInspectorTree;
	private ObjectInspectorGraphTab objectInspectorGraph;

	public ObjectInspector(SashForm sash, MainGUI_2 mainGUI,
			Interfaz_2 interfaz) {
		this.sash = sash;
		this.mainGUI = mainGUI;
		this.interfaz = interfaz;
		objectInspectorFolder = new CTabFolder(this.sash, SWT.BORDER);
		objectInspectorFolder.setSimple(false);
		// Registers this form so that cambiarIdioma is called on language changes.
		this.interfaz.anyadirFormularioIdioma(this);
		createForm();
	}

	private void createForm() {

		Color[] colors = new Color[2];
		colors[0] = new Color(Display.getDefault(), 0, 84, 227);
		colors[1] = new Color(Display.getDefault(), 61, 149, 255);
		int[] percents = { 95 };
		// Selected tab gets a vertical gradient from the darker blue to the lighter one, which
		// ends at 95% of the tab height.
		objectInspectorFolder.setSelectionBackground(colors, percents, true);
		objectInspectorFolder.setSelectionForeground(new Color(Display
				.getDefault(), 255, 255, 255));

		objectInspectorFolder.addCTabFolder2Listener(new CTabFolder2Adapter() {
			public void close(CTabFolderEvent event) {
			}
		});

		objectInspectorFolder.addMouseListener(new MouseAdapter() {
			public void mouseDoubleClick(MouseEvent e) {
				mainGUI.maximizeHelper(objectInspectorFolder, sash);
			}
		});

		objectInspectorFolder.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				// Only the tab currently in use is laid out again on resize.
				objectInspectorActual.redimensionar();
			}
		});
		objectInspectorGraph = new ObjectInspectorGraphTab(
				objectInspectorFolder, interfaz);
		objectInspectorTree = new ObjectInspectorTreeTab(objectInspectorFolder,
				interfaz);
		// The tree tab is the current tab at start.
		objectInspectorActual = objectInspectorTree;
	}

	public void abrirTreeOI() {
		// Selection and objectInspectorActual change together, so later calls go to the visible
		// tab.
		objectInspectorFolder.setSelection(objectInspectorTree
				.getObjectInspectorItem());
		objectInspectorActual = objectInspectorTree;
	}

	public void abrirGraphOI() {
		objectInspectorFolder.setSelection(objectInspectorGraph
				.getObjectInspectorItem());
		objectInspectorActual = objectInspectorGraph;
	}

	public void limpiar() {
		objectInspectorActual.limpiar();
	}

	/**
	 * Does nothing when the current tab already shows the node; otherwise it clears, sets the node
	 * shortcut, then shows the title and the node and lays the tab out again, in that order.
	 */
	public void mostrarObjeto(long numNodo) {
		boolean contieneObjeto = objectInspectorActual.contieneObjeto(numNodo);

		if (!contieneObjeto) {
			objectInspectorActual.limpiar();
			interfaz.setNodeShortCut(numNodo);
			objectInspectorActual.mostrarTitulo();
			objectInspectorActual.mostrarObjeto(numNodo);
			objectInspectorActual.redimensionar();
		}
	}

	/**
	 * Clears the current tab whatever the check returns, and shows the title and object again only
	 * when the pair was not already shown.
	 */
	public void mostrarObjeto(long numNodo, int objeto) {
		boolean contieneObjeto = objectInspectorActual.contieneObjeto(numNodo,
				objeto);

		objectInspectorActual.limpiar();

		if (!contieneObjeto) {
			interfaz.setNodeShortCut(numNodo);
			objectInspectorActual.mostrarTitulo();
			objectInspectorActual.mostrarObjeto(numNodo, objeto);
			objectInspectorActual.redimensionar();
		}
	}

	@Override
	public void cambiarIdioma() {
		setInspeccionadorTexto();
	}

	private void setInspeccionadorTexto() {
		objectInspectorGraph.cambiarIdioma();
		objectInspectorTree.cambiarIdioma();
	}

}
