package MainGUI.ObjectInspector;

import static org.junit.jupiter.api.Assertions.*;

import Interfaz.Interfaz_2;

import RalvaRio.ArbolDeEjecucion.Trazador;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * Inspector de objetos: los atajos de variables de Interfaz_2 que recorre ObjectInspectorTreeItem
 * dan, sobre un nodo trazado, los tipos de this, argumentos y valor de retorno, si son primitivos o
 * null, sus campos y si cambio el tipo de un campo; y cada vista nueva del inspector quita la
 * anterior.
 */
public class InspeccionadorTest
{
	@Test
	public void lasVariablesDeUnNodoDanLosCamposYValoresDelPrograma() throws Exception
	{
		Trazador.trazar("Lista");
		Interfaz_2 interfaz = Interfaz_2.getInterfaz();

		// 6 = a.poner(otra): this.siguiente pasa de null a otra, que se devuelve
		interfaz.setNodeShortCut(6);
		assertEquals(1, interfaz.getNodeShortCutArgumentsSize());
		assertTrue(interfaz.hasNodeShortCutReturnValue());
		interfaz.setVariableShortCutVariable(Interfaz_2.This);
		assertEquals("Lista", interfaz.getVariableShortCutType());
		assertFalse(interfaz.isVariableShortCutPrimitive());
		assertEquals(2, interfaz.getVariableShortCutNumeroHijos());
		interfaz.pushVariableShortCutToStack();
		interfaz.moveVariableShortCutToChildren(0);
		assertTrue(interfaz.isVariableShortCutPrimitive());
		assertEquals("1", interfaz.getVariableShortCutValue());
		assertFalse(interfaz.isVariableShortCutModified());
		interfaz.popVariableShortCutFromStack();
		interfaz.moveVariableShortCutToChildren(1);
		assertEquals("siguiente", interfaz.getVariableShortCutName());
		assertTrue(interfaz.isVariableShortCutTypeModified());
		assertFalse(interfaz.isVariableShortCutNullType());
		assertEquals(2, interfaz.getVariableShortCutNumeroHijos());

		interfaz.setVariableShortCutVariable(Interfaz_2.Arguments);
		interfaz.moveArgumentVariableShortCut(0);
		assertEquals("otra", interfaz.getVariableShortCutName());
		interfaz.moveVariableShortCutToChildren(1);
		assertEquals("siguiente", interfaz.getVariableShortCutName());
		assertTrue(interfaz.isVariableShortCutNullType());

		interfaz.setVariableShortCutVariable(Interfaz_2.ReturnValue);
		assertEquals("Lista", interfaz.getVariableShortCutType());
		interfaz.moveVariableShortCutToChildren(0);
		assertEquals("valor", interfaz.getVariableShortCutName());
		assertEquals("2", interfaz.getVariableShortCutValue());

		// Cada vista nueva del inspector deja en su carpeta una sola vista (junto al grafico) y
		// libera la fuente de los titulos de grupo de la anterior.
		SashForm panel = new SashForm(new Shell(), SWT.HORIZONTAL);
		ObjectInspector inspector = new ObjectInspector(panel, null, interfaz);
		CTabFolder carpeta = (CTabFolder) panel.getChildren()[0];
		inspector.mostrarObjeto(6);
		Composite vista = (Composite) ((ScrolledComposite) carpeta.getSelection().getControl()).getContent();
		Font fuente = null;
		for (Control hijo : vista.getChildren())
			if (hijo instanceof Label && ((Label) hijo).getText().equals("This"))
				fuente = hijo.getFont();
		inspector.mostrarObjeto(6, 0);
		assertEquals(2, carpeta.getChildren().length);
		assertTrue(fuente.isDisposed());
	}
}
