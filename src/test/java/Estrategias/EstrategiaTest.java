package Estrategias;

import static org.junit.jupiter.api.Assertions.*;

import Estrategias.Resultados.ArbolTodaviaGenerandose;
import Estrategias.Resultados.ErrorFound;
import Estrategias.Resultados.IDontKnowNode;

import Interfaz.Interfaz_2;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;
import RalvaRio.ArbolDeEjecucion.Trazador;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Guided debugging: every strategy, 0 to 15, on a traced sample, answered from the sample's known
 * buggy method: a node is wrong when it is a call of that method or holds one below it, and right
 * otherwise. The states are restored (Debug > Restore states) before each strategy.
 */
@Timeout(120)
public class EstrategiaTest
{
	private ArbolDeEjecucion arbol;

	// The method doble of Ejemplo has the bug
	@Test
	public void cadaEstrategiaAcabaEnElMetodoErroneo() throws Exception
	{
		trazar("Ejemplo");
		for (int tipo = 0; tipo <= 15; tipo++)
		{
			Object resultado = depurar(tipo, "Ejemplo.doble(", null);
			assertTrue(resultado instanceof ErrorFound, "estrategia " + tipo + ": " + resultado);
			arbol.setNodeShortCut(((ErrorFound) resultado).getNumeroNodoErroneo());
			assertTrue(esMetodo("Ejemplo.doble("), "estrategia " + tipo);
		}
	}

	// Repetido has no bug; ErrorFound at the root is what the main window shows as all nodes right
	@Test
	public void sinErrorTodosLosNodosSonCorrectos() throws Exception
	{
		trazar("Repetido");
		for (int tipo = 0; tipo <= 15; tipo++)
		{
			Object resultado = depurar(tipo, null, null);
			assertTrue(resultado instanceof ErrorFound, "estrategia " + tipo + ": " + resultado);
			assertEquals(arbol.getRootNodeNumber(), ((ErrorFound) resultado).getNumeroNodoErroneo(), "estrategia " + tipo);
		}
	}

	@Test
	public void noSaberElMetodoErroneoBloqueaLaBusqueda() throws Exception
	{
		trazar("Ejemplo");
		for (int tipo = 0; tipo <= 15; tipo++)
		{
			Object resultado = depurar(tipo, "Ejemplo.doble(", "Ejemplo.doble(");
			assertTrue(resultado instanceof IDontKnowNode, "estrategia " + tipo + ": " + resultado);
			arbol.setNodeShortCut(((IDontKnowNode) resultado).getNumeroNodoDesconocido());
			assertTrue(esMetodo("Ejemplo.doble("), "estrategia " + tipo);
		}
	}

	// Lento espera a su archivo: mientras espera(...) no ha vuelto, ninguna estrategia pregunta por
	// una llamada sin terminar y la busqueda acaba en "todavia se esta generando el arbol"
	@Test
	public void conElArbolGenerandoseSoloSePreguntaPorLlamadasTerminadas() throws Exception
	{
		File listo = new File("target/muestras/listo").getAbsoluteFile();
		listo.delete();
		Interfaz_2.getInterfaz().setDebugScope(true, "", "");
		arbol = Trazador.empezar("Lento", listo.getPath());
		try
		{
			// raiz 2, main 3 y espera(...) 4
			while (arbol.buscarNodo(4) == null)
				Thread.sleep(50);
			for (int tipo = 0; tipo <= 15; tipo++)
			{
				Object resultado = depurar(tipo, "Lento.doble(", null);
				assertTrue(resultado instanceof ArbolTodaviaGenerandose, "estrategia " + tipo + ": " + resultado);
			}
		}
		finally
		{
			listo.createNewFile();
			Trazador.esperar(arbol);
		}
	}

	private void trazar(String muestra) throws Exception
	{
		Interfaz_2.getInterfaz().setDebugScope(true, "", "");
		arbol = Trazador.trazar(muestra);
	}

	/**
	 * Answers every question of the strategy (don't know for the method metodoDesconocido), judging
	 * as EncargadoLogica.cambiarEstadoNodo does, and returns how the search ends.
	 */
	private Object depurar(int tipo, String metodoErroneo, String metodoDesconocido)
	{
		arbol.conserjeMakeResetAction();
		Estrategia estrategia = Estrategia.obtenerEstrategia(Interfaz_2.getInterfaz(), arbol, tipo);
		Object resultado;
		HashSet<Long> preguntados = new HashSet<Long>();
		while ((resultado = estrategia.nextNode()) instanceof Long)
		{
			// Each answer judges a node not judged before
			long numeroNodo = (Long) resultado;
			assertTrue(preguntados.add(numeroNodo), "estrategia " + tipo + " repite preguntas");
			arbol.setNodeShortCut(numeroNodo);
			int estado = esMetodo(metodoDesconocido) ? Interfaz_2.IDONTKNOW_NODE : (contiene(metodoErroneo) ? Interfaz_2.WRONG_NODE : Interfaz_2.RIGHT_NODE);

			arbol.setNodeShortCut(numeroNodo);
			boolean completado = arbol.isNodeShortCutCompleted();
			assertTrue(completado, "estrategia " + tipo + " pregunta por una llamada sin terminar");
			arbol.cambiarEstadoNodo(completado, numeroNodo, estado);
			arbol.conserjeMakeAction(new ArrayList<Long>(), estado);
			arbol.estadoNodoCambiado(completado, numeroNodo);
		}
		return resultado;
	}

	// Whether the shortcut's node, or one below it, is a call of the method
	private boolean contiene(String metodo)
	{
		boolean encontrado = esMetodo(metodo);
		for (int i = 0; !encontrado && i < arbol.getNodeShortCutChildCount(); i++)
		{
			arbol.pushNodeShortCutToStack();
			arbol.moveNodeShortCutToChildren(i);
			encontrado = contiene(metodo);
			arbol.popNodeShortCutFromStack();
		}
		return encontrado;
	}

	private boolean esMetodo(String metodo)
	{
		return metodo != null && !arbol.isNodeShortCutRoot() && arbol.getNodeShortCutSignature().startsWith(metodo);
	}
}
