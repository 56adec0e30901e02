package Sesion;

import static org.junit.jupiter.api.Assertions.*;

import Interfaz.Interfaz_2;

import MainGUI.MainGUI_2;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;
import RalvaRio.ArbolDeEjecucion.Trazador;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

/**
 * Sesiones: una sesion guardada y cargada sobre el mismo arbol devuelve los estados de los nodos, el
 * nodo seleccionado, el modo y la estrategia.
 */
public class SesionTest
{
	@Test
	public void unaSesionGuardadaYCargadaDevuelveEstadosYSeleccion() throws Exception
	{
		// La carga selecciona el nodo por el trabajador, que avisa a la ventana principal.
		new MainGUI_2();
		Interfaz_2 interfaz = Interfaz_2.getInterfaz();
		ArbolDeEjecucion arbol = Trazador.trazar("Ejemplo");
		File sesion = new File("target/prueba.ddj");
		try
		{
			// 7 = suma(1, 0) invalido, 9 = doble(2) valido, 11 = suma(1, 3) no lo se
			ponerEstado(arbol, 7, Interfaz_2.WRONG_NODE);
			ponerEstado(arbol, 9, Interfaz_2.RIGHT_NODE);
			ponerEstado(arbol, 11, Interfaz_2.IDONTKNOW_NODE);
			arbol.getCachePresentacion().setSelectedNode(11);
			interfaz.setStrategyType(Interfaz_2.heaviestFirst);
			interfaz.setDebuggerMode(Interfaz_2.GUIDED);
			interfaz.saveSession(sesion.getPath());

			interfaz.resetExecutionTree();
			arbol.getCachePresentacion().setSelectedNode(5);
			interfaz.setStrategyType(Interfaz_2.noStrategy);
			interfaz.setDebuggerMode(Interfaz_2.MANUAL);

			assertTrue(interfaz.loadSession(sesion.getPath()));
			for (int i = 0; i < 100 && interfaz.getSelectedNodeNumber() != 11; i++)
				Thread.sleep(100);
			assertEquals(11, interfaz.getSelectedNodeNumber());
			assertEquals(Interfaz_2.WRONG_NODE, estado(interfaz, 7));
			assertEquals(Interfaz_2.RIGHT_NODE, estado(interfaz, 9));
			assertEquals(Interfaz_2.NORMAL_NODE, estado(interfaz, 10));
			assertEquals(Interfaz_2.IDONTKNOW_NODE, estado(interfaz, 11));
			assertEquals(Interfaz_2.heaviestFirst, interfaz.getStrategyType());
			assertEquals(Interfaz_2.GUIDED, interfaz.getDebuggerMode());
			assertTrue(interfaz.isModifiedTree());
		}
		finally
		{
			sesion.delete();
			interfaz.destructor();
			// The window's pending updates run before the display goes.
			Display display = Display.getCurrent();
			while (display.readAndDispatch());
			display.dispose();
		}
	}

	private void ponerEstado(ArbolDeEjecucion arbol, long numeroNodo, int estado)
	{
		arbol.setNodeShortCut(numeroNodo);
		arbol.setNodeShortCutState(new ArrayList<Long>(), estado);
	}

	private int estado(Interfaz_2 interfaz, long numeroNodo)
	{
		interfaz.setNodeShortCut(numeroNodo);
		return interfaz.getNodeShortCutState();
	}
}
