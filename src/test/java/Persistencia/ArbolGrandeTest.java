package Persistencia;

import static org.junit.jupiter.api.Assertions.*;

import Interfaz.EncargadoLogica;
import Interfaz.Trabajador;

import MainGUI.MainGUI_2;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;
import RalvaRio.ArbolDeEjecucion.Trazador;
import RalvaRio.Cache.CacheLogica;
import RalvaRio.Cache.CachePresentacion;
import RalvaRio.Nodes.ColapsedNode;
import RalvaRio.Nodes.InformationColapsedNode;
import RalvaRio.Nodes.Node;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.time.Duration;

import org.junit.jupiter.api.Test;

/**
 * Arboles grandes: el arbol de Grande (10 niveles, 257 nodos) no cabe en las caches (logica 5,
 * presentacion 3). El escritor guarda sus nodos en ./BBDD.mdb y la informacion de los lejanos se
 * descarta; al seleccionar uno, por el camino del trabajador (EncargadoLogica), se vuelve a leer. El
 * nodo 252 es hoja(7), la ultima llamada de la rama mas profunda a la derecha. El arbol siguiente
 * vacia la base de datos (Persistencia_2.borrarBBDD).
 */
public class ArbolGrandeTest implements Trabajador
{
	public void anyadirTarea(Tarea tarea) { }
	public void anyadirTarea(Tarea tarea, Object argumentos) { }
	public void anyadirTarea(Tarea tarea, Object argumentos, Trabajador avisar) { }
	public void hacerTarea(Tarea tarea, Object argumentos, Trabajador avisar) { }

	@Test
	public void losNodosSeGuardanYUnoLejanoSeLeeAlSeleccionarlo() throws Exception
	{
		// La ventana principal recibe las tareas que encolan las caches; config.cfg puede cambiar sus profundidades.
		new MainGUI_2();
		CacheLogica.distanciaPredeterminada = 5;
		CachePresentacion.distanciaPredeterminada = 3;
		ArbolDeEjecucion arbol = Trazador.trazar("Grande");
		assertEquals(257, arbol.getRootNodesCount());

		Node hoja = arbol.buscarNodo(252);
		assertTrue(hoja.isAlmacenado());
		assertFalse(hoja.hasInformacion());
		try (Connection conexion = DriverManager.getConnection("jdbc:sqlite:BBDD.mdb");
		     ResultSet fila = conexion.createStatement().executeQuery("SELECT NombreMetodo FROM Nodo WHERE NumeroNodo = " + hoja.getNumeroNodoBaseDeDatos()))
		{
			assertTrue(fila.next());
			assertEquals("hoja", fila.getString(1));
		}

		new EncargadoLogica().hacerTarea(Tarea.SeleccionarNodo, 252L, this);
		arbol.setNodeShortCutFromSelected();
		assertEquals(252, arbol.getNodeShortCutNodeNumber());
		assertEquals("71 = Grande.hoja(7)", arbol.getNodeShortCutCabecera());
		arbol.moveArgumentVariableShortCut(0);
		assertEquals("largo", arbol.getVariableShortCutName());
		assertEquals("7", arbol.getVariableShortCutValue());
		arbol.setVariableShortCutVariable(2);
		assertEquals("71", arbol.getVariableShortCutValue());

		// this: nombre, llamadas y ultimos, con los valores que tenian al final del programa
		arbol.setVariableShortCutVariable(0);
		assertEquals(3, arbol.getVariableShortCutNumeroHijos());
		arbol.pushVariableShortCutToStack();
		arbol.moveVariableShortCutToChildren(1);
		assertEquals("llamadas", arbol.getVariableShortCutName());
		assertEquals("127", arbol.getVariableShortCutValue());
		arbol.popVariableShortCutFromStack();
		arbol.moveVariableShortCutToChildren(2);
		arbol.moveVariableShortCutToChildren(0);
		assertEquals("639", arbol.getVariableShortCutValue());

		// Este hilo lee sin conectar cuando su conexion ya se cerro y otro hilo ha vuelto a conectar
		Persistencia_2 persistencia = Persistencia_2.getPersistencia();
		persistencia.connectBBDD();
		persistencia.disconnectBBDD();
		Thread otroHilo = new Thread(persistencia::connectBBDD);
		otroHilo.start();
		otroHilo.join();
		assertEquals("hoja", persistencia.obtenerNormalNodo(hoja.getNumeroNodoBaseDeDatos()).get("NombreMetodo"));
		persistencia.disconnectBBDD();

		Trazador.trazar("Ejemplo");
		try (Connection conexion = DriverManager.getConnection("jdbc:sqlite:BBDD.mdb");
		     ResultSet fila = conexion.createStatement().executeQuery("SELECT COUNT(*) FROM Nodo WHERE NombreMetodo = 'hoja'"))
		{
			assertEquals(0, fila.getInt(1));
		}
	}

	// Un nodo balanceado sin fila en la base de datos se lee sin repetir la consulta para siempre
	@Test
	public void unNodoBalanceadoSinFilaSeLeeSinQuedarseEsperando() throws Exception
	{
		InformationColapsedNode informacion = new InformationColapsedNode(new ColapsedNode(Trazador.trazar("Repetido")));
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
			Persistencia_2.getPersistencia().connectBBDD();
			informacion.obtenerInformacion();
			Persistencia_2.getPersistencia().disconnectBBDD();
		});
	}
}
