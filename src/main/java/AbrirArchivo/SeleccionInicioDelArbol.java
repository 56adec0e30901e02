/*
 * Shows a modal dialog where the user picks whether the debug tree covers everything or starts at
 * one class and method, prefilled from the interface's current debug scope. The constructor builds
 * all widgets through createForm, and show then opens the shell, fills in the translated texts and
 * runs the event loop until the shell is disposed. Only the Load button records the choices and
 * sets cargarArbol, so show hands back the updated parameter array only after Load and null
 * otherwise.
 */
package AbrirArchivo;

import Interfaz.Interfaz_2;

import MainGUI.FormularioIdioma;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class SeleccionInicioDelArbol implements FormularioIdioma {

	private Display display;

	private Shell shell;

	private Shell shellPadre;

	private Interfaz_2 interfaz;

	private String[] parametros;

	private boolean depurarTodoElArbol;

	private String claseADepurar;

	private String metodoADepurar;

	/**
	 * Stays false unless Load is pressed, and show uses it to choose between returning the array
	 * and null.
	 */
	private boolean cargarArbol;

	private Label lblSelectClass;

	private Label lblSelectMethod;

	private Text txtClass;

	private Text txtMethod;

	private Button btnSelectAllTree;

	private Button btnLoad;

	private Button btnCancel;

	public SeleccionInicioDelArbol(Display _display, Shell shellPadre, Interfaz_2 interfaz,
			String[] parametros) {

		display = _display;

		this.shellPadre = shellPadre;

		this.interfaz = interfaz;

		createForm();

		this.parametros = parametros;

	} // end constructor

	private void createForm() {

		shell = new Shell(display, SWT.BORDER | SWT.DIALOG_TRIM
				| SWT.APPLICATION_MODAL);

		// The form starts from the current scope, the one Configuracion_2 sets, read as it does.
		Object[] scope = interfaz.getDebugScope();

		// Concatenating with "" turns a null entry into "null", so parseBoolean yields true only
		// for a "true" text in any case; likewise a null class or method entry shows up as the
		// text "null" below.
		boolean todoElArbol = Boolean.parseBoolean(scope[0] + "");

		btnSelectAllTree = new Button(shell, SWT.CHECK);

		btnSelectAllTree.setLocation(20, 10);

		btnSelectAllTree.setSize(150, 25);

		// The text fields start enabled only when the box is unchecked; the listener keeps them in
		// step.
		btnSelectAllTree.setSelection(todoElArbol);

		btnSelectAllTree.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent evento) {

				txtClass.setEnabled(!btnSelectAllTree.getSelection());

				txtMethod.setEnabled(!btnSelectAllTree.getSelection());

			} // end widgetSelected

		});

		lblSelectClass = new Label(shell, SWT.NONE);

		lblSelectClass.setLocation(20, 45);

		lblSelectClass.setSize(90, 20);

		txtClass = new Text(shell, SWT.BORDER | SWT.LEFT);

		txtClass.setLocation(120, 42);

		txtClass.setSize(115, 20);

		txtClass.setEnabled(!todoElArbol);

		txtClass.setText(scope[1] + "");

		txtClass.addKeyListener(new KeyAdapter() {

			public void keyPressed(KeyEvent evt) {

				// Enter closes the dialog the same way Cancel does, without storing the fields or
				// setting cargarArbol.
				if (evt.keyCode == SWT.CR) {

					shell.close();

				}

			} // end keyPressed

		});

		lblSelectMethod = new Label(shell, SWT.NONE);

		lblSelectMethod.setLocation(20, 70);

		lblSelectMethod.setSize(90, 20);

		txtMethod = new Text(shell, SWT.BORDER | SWT.LEFT);

		txtMethod.setLocation(120, 67);

		txtMethod.setSize(115, 20);

		txtMethod.setEnabled(!todoElArbol);

		txtMethod.setText(scope[2] + "");

		txtMethod.addKeyListener(new KeyAdapter() {

			public void keyPressed(KeyEvent evt) {

				if (evt.keyCode == SWT.CR) {

					shell.close();

				}

			} // end keyPressed

		});

		btnLoad = new Button(shell, SWT.CENTER);

		btnLoad.setLocation(40, 100);

		btnLoad.setSize(80, 25);

		btnLoad.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent evento) {

				// The checkbox and both texts are read here, before close disposes the widgets,
				// because show can no longer query them afterwards.
				depurarTodoElArbol = btnSelectAllTree.getSelection();

				claseADepurar = obtenerClaseADepurar();

				metodoADepurar = obtenerMetodoADepurar();

				cargarArbol = true;

				shell.close();

			} // end widgetSelected

		});

		btnCancel = new Button(shell, SWT.CENTER);

		btnCancel.setLocation(140, 100);

		btnCancel.setSize(80, 25);

		btnCancel.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent evento) {

				shell.close();

			} // end widgetSelected

		});

		shell.pack();

		shell.setSize(275, 170);

		// centrado sobre la ventana padre
		shell.setLocation((shellPadre.getClientArea().width / 2)
				- (shell.getSize().x / 2) + shellPadre.getLocation().x,

		(shellPadre.getClientArea().height / 2) - (shell.getSize().y / 2)
				+ shellPadre.getLocation().y);

	} // end createForm

	public String[] show() {

		shell.open();

		// No widget gets its text in createForm, so the labels and buttons stay empty until this
		// call fills them.
		cambiarIdioma();

		while (!shell.isDisposed())

			if (!display.readAndDispatch())
				display.sleep();

		// The array must hold at least seven entries, since slots 4 to 6 receive the all-tree flag
		// as text plus the class and method names.
		parametros[4] = depurarTodoElArbol + "";

		parametros[5] = claseADepurar;

		parametros[6] = metodoADepurar;

		return (cargarArbol ? parametros : null);

	} // end show

	@Override
	public void cambiarIdioma() {

		setSeleccionTexto();

	} // end cambiarIdioma

	private void setSeleccionTexto() {

		// Every key is looked up under the "SeleccionInicioArbol" section, and the title and
		// labels add their own trailing "..." or colon.
		shell.setText(interfaz.getTextoIdioma("SeleccionInicioArbol",
				"SeleccionarMetodoADepurar")
				+ "...");

		btnSelectAllTree.setText(interfaz.getTextoIdioma("SeleccionInicioArbol",
				"SeleccionarTodoElArbol"));

		lblSelectClass.setText(interfaz.getTextoIdioma("SeleccionInicioArbol",
				"SeleccionarClase")
				+ ": ");

		lblSelectMethod.setText(interfaz.getTextoIdioma("SeleccionInicioArbol",
				"SeleccionarMetodo")
				+ ":");

		btnLoad.setText(interfaz.getTextoIdioma("SeleccionInicioArbol",
				"Cargar"));

		btnCancel.setText(interfaz.getTextoIdioma("SeleccionInicioArbol",
				"Cancelar"));

	} // end setSeleccionTexto

	/**
	 * Returns the raw field text, so an empty field gives an empty string rather than null.
	 */
	private String obtenerClaseADepurar() {

		return txtClass.getText();

	} // end obtenerClaseADepurar

	private String obtenerMetodoADepurar() {

		return txtMethod.getText();

	} // end obtenerMetodoADepurar

}
