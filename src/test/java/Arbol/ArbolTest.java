package Arbol;

import static org.junit.jupiter.api.Assertions.*;

import Interfaz.Interfaz_2;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;
import RalvaRio.ArbolDeEjecucion.Trazador;

import java.io.File;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

/**
 * Dibujo de un nodo de llamada: lo que mide mientras la llamada no ha vuelto y lo que responde la
 * primera vez que la ve terminada. Lento espera a su archivo: raiz 2, main 3 y espera(...) 4.
 */
public class ArbolTest
{
	@Test
	public void nodoSinTerminarYTerminado() throws Exception
	{
		File listo = new File("target/muestras/listo").getAbsoluteFile();
		listo.delete();
		Interfaz_2.getInterfaz().setDebugScope(true, "", "");
		ArbolDeEjecucion arbol = Trazador.empezar("Lento", listo.getPath());
		NormalNodo nodo;
		try
		{
			while (arbol.buscarNodo(4) == null)
				Thread.sleep(50);
			nodo = new NormalNodo(4, null, 0, 1, Interfaz_2.getInterfaz(), null, Display.getDefault());
			nodo.setNodoAbierto(true);
			// El argumento de espera(...) ya se dibuja, asi que cuenta en el ancho
			arbol.setNodeShortCut(4);
			assertTrue(nodo.getAnchoMaximoInterno() > 0);
		}
		finally
		{
			listo.createNewFile();
			Trazador.esperar(arbol);
		}

		// La primera pregunta tras terminar la llamada da su estado y deja el nodo actual de quien pregunta
		arbol.setNodeShortCut(3);
		assertTrue(nodo.getArgumentosAbierto());
		assertEquals(3, arbol.getNodeShortCutNodeNumber());
	}
}
