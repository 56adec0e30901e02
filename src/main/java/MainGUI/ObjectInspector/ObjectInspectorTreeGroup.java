/*
 * Titled block of the tree tab: an optional bold label above a tree whose items are added with the
 * last flag false. The title is looked up in the "Inspeccionador" section using the group name as
 * key, and the raw name is used when the result is null or empty. redimensionar stacks the title
 * and then the tree with a 10-pixel gap, and the size getters add the title's size to the tree's.
 */
package MainGUI.ObjectInspector;

import Interfaz.Interfaz_2;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

public class ObjectInspectorTreeGroup extends ObjectInspectorTree {

	/**
	 * Fixed title height used only by setTitulo, to put the tree below the title before the first
	 * layout; redimensionar uses the measured title height instead.
	 */
	private static int alturaTitulo = 16;
	private static int SeparacionEntreObjetos = 10;

	private String nombreGrupo;
	private Label titulo;

	public ObjectInspectorTreeGroup(ObjectInspectorTreeTab tree,
			Interfaz_2 interfaz, Composite composite, int posY) {

		super(tree, interfaz, composite, posY);
	}

	public void setTitulo(String titulo) {
		nombreGrupo = titulo;
		Color col = new Color(Display.getDefault(), 255, 255, 255);
		// Until this runs titulo is null, and every method checks for that before using the title.
		this.titulo = new Label(composite, SWT.NONE);
		this.titulo.setLocation(30, posY);
		this.titulo.setBackground(col);
		final Font fuente = new Font(Display.getDefault(), "Times New Roman",
				16, SWT.BOLD);
		this.titulo.setFont(fuente);
		// The font is released with the title.
		this.titulo.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				fuente.dispose();
			}
		});
		String texto = interfaz.getTextoIdioma("Inspeccionador",
				nombreGrupo);
		// Falls back to the group name itself when there is no translation.
		if (texto != null && !texto.equals("")) {
			this.titulo.setText(texto);
		} else {
			this.titulo.setText(nombreGrupo);
		}

		arbol.setLocation(arbol.getLocation().x, posY + alturaTitulo);
	}

	protected void anyadirElemento(long numNodo, int objeto) {
		new ObjectInspectorTreeItem(tree, arbol, interfaz, numNodo, objeto,
				false);
	}

	public void redimensionar(int posY) {

		if (titulo != null) {
			titulo.setLocation(titulo.getLocation().x, posY);
			titulo.setSize(titulo.computeSize(SWT.DEFAULT, SWT.DEFAULT));
			// With posY=100 and a title 20 high, the tree moves to 100+20+10=130.
			posY += titulo.getSize().y + SeparacionEntreObjetos;
		}
		arbol.setLocation(arbol.getLocation().x, posY);
		arbol.setSize(arbol.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}

	public int getAnchura() {
		// Returns the sum of the title and tree widths, each counted as 0 until laid out.
		int anchura = 0;
		if (titulo != null) {
			anchura += titulo.getSize().x;
		}

		anchura += arbol.getSize().x;
		return anchura;
	}

	public int getAltura() {
		int altura = 0;
		if (titulo != null) {
			altura += titulo.getSize().y;
		}
		altura += arbol.getSize().y;
		return altura;
	}

	/**
	 * The size is recomputed because the translated text may be longer or shorter than the old
	 * one.
	 */
	protected void cambiarIdioma() {

		if (titulo != null) {
			String texto = interfaz.getTextoIdioma("Inspeccionador",
					nombreGrupo);
			if (texto != null && !texto.equals("")) {
				titulo.setText(texto);
			} else {
				titulo.setText(nombreGrupo);
			}
			titulo.setSize(titulo.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		}

	}
}
