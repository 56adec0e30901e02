package RalvaRio.ArbolDeEjecucion;

import static org.junit.jupiter.api.Assertions.*;

import Interfaz.Interfaz_2;

import org.junit.jupiter.api.Test;

/**
 * Abrir un programa: el programa de muestra trazado bajo JDI da un nodo por llamada, con su clase,
 * metodo, argumentos, valor de retorno y el this antes y despues.
 */
public class TrazaTest
{
	@Test
	public void cadaLlamadaEsUnNodoConSusValores() throws Exception
	{
		Interfaz_2.getInterfaz().setDebugScope(true, "", "");
		ArbolDeEjecucion arbol = Trazador.trazar("Ejemplo");
		assertEquals(10, arbol.getRootNodesCount());

		arbol.moveNodeShortCutToChildren(0);
		assertEquals("main", arbol.getNodeShortCutName());
		arbol.moveNodeShortCutToChildren(1);
		assertEquals("acumular", arbol.getNodeShortCutName());
		assertEquals("Ejemplo.java", arbol.getNodeShortCutSourcePath());
		assertEquals(4, arbol.getNodeShortCutChildCount());

		// this.total vale 0 al entrar y 4 al salir
		arbol.setVariableShortCutVariable(0);
		assertEquals(1, arbol.getVariableShortCutNumeroHijos());
		arbol.moveVariableShortCutToChildren(0);
		assertEquals("total", arbol.getVariableShortCutName());
		assertEquals("4", arbol.getVariableShortCutValue());
		assertEquals("0", arbol.getVariableShortCutOldValue());
		assertTrue(arbol.isVariableShortCutModified());

		arbol.moveNodeShortCutToChildren(0);
		assertEquals("1 = Ejemplo.doble(1)", arbol.getNodeShortCutCabecera());
		arbol.moveNodeShortCutToChildren(0);
		assertEquals("1 = Ejemplo.suma(1, 0)", arbol.getNodeShortCutCabecera());
		arbol.moveArgumentVariableShortCut(1);
		assertEquals("b", arbol.getVariableShortCutName());
		assertEquals("0", arbol.getVariableShortCutValue());
	}
}
