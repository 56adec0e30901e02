package MainGUI.ObjectInspector;

import static org.junit.jupiter.api.Assertions.*;

import Interfaz.Interfaz_2;

import RalvaRio.ArbolDeEjecucion.Trazador;

import org.junit.jupiter.api.Test;

/**
 * Inspector de objetos: los atajos de variables de Interfaz_2 que recorre ObjectInspectorTreeItem
 * dan, sobre un nodo trazado, los tipos de this, argumentos y valor de retorno, si son primitivos o
 * null, sus campos y si cambio el tipo de un campo.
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
	}
}
