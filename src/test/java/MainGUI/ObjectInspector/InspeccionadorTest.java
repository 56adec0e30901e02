package MainGUI.ObjectInspector;

import static org.junit.jupiter.api.Assertions.*;

import Interfaz.Interfaz_2;

import RalvaRio.ArbolDeEjecucion.Trazador;

import org.junit.jupiter.api.Test;

/**
 * J9: el recorrido de ObjectInspectorTreeItem por las variables de un nodo, con los atajos de
 * Interfaz_2, da los campos y valores que tuvo el programa: primitivos, null, objetos con sus
 * campos, el valor anterior de lo cambiado y el valor de retorno.
 */
public class InspeccionadorTest
{
	@Test
	public void lasVariablesDeUnNodoDanLosCamposYValoresDelPrograma() throws Exception
	{
		Trazador.trazar("Lista");
		Interfaz_2 interfaz = Interfaz_2.getInterfaz();

		// 4 = new Lista(1): this.valor pasa de 0 a 1
		interfaz.setNodeShortCut(4);
		interfaz.setVariableShortCutVariable(Interfaz_2.This);
		interfaz.moveVariableShortCutToChildren(0);
		assertEquals("valor", interfaz.getVariableShortCutName());
		assertTrue(interfaz.isVariableShortCutPrimitive());
		assertTrue(interfaz.isVariableShortCutModified());
		assertEquals("0", interfaz.getVariableShortCutOldValue());
		assertEquals("1", interfaz.getVariableShortCutValue());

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
	}
}
