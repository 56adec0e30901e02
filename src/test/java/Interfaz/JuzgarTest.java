package Interfaz;

import static org.junit.jupiter.api.Assertions.*;

import Estrategias.Estrategia;
import Estrategias.Resultados.ErrorFound;

import MainGUI.MainGUI_2;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;
import RalvaRio.ArbolDeEjecucion.Trazador;

import java.util.ArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Moverse, juzgar, buscar el siguiente nodo, deshacer, rehacer y restaurar por el camino del
 * programa: las tareas del trabajador (EncargadoLogica) sobre el Ejemplo trazado, cuyo metodo doble
 * tiene el error. Numeros tras la traza: raiz 2, main 3, constructor 4, acumular 5, doble(1) 6 con
 * suma(1, 0) 7.
 */
public class JuzgarTest implements Trabajador
{
	private ArrayList<Object[]> avisos = new ArrayList<Object[]>();
	private static EncargadoLogica encargado;
	private static ArbolDeEjecucion arbol;

	@BeforeAll
	public static void trazar() throws Exception
	{
		// La ventana principal recibe las tareas que encolan las caches.
		new MainGUI_2();
		arbol = Trazador.trazar("Ejemplo");
		encargado = new EncargadoLogica();
	}

	public void anyadirTarea(Tarea tarea) { anyadirTarea(tarea, null); }
	public void anyadirTarea(Tarea tarea, Object argumentos) { anyadirTarea(tarea, argumentos, null); }
	public void anyadirTarea(Tarea tarea, Object argumentos, Trabajador avisar) { avisos.add(new Object[] {tarea, argumentos}); }
	public void hacerTarea(Tarea tarea, Object argumentos, Trabajador avisar) { }

	private void juzgar(long nodo, int estado)
	{
		encargado.hacerTarea(Tarea.SeleccionarNodo, nodo, this);
		encargado.hacerTarea(Tarea.CambiarEstadoNodoSeleccionado, new Object[] {estado, null, Interfaz_2.MANUAL}, this);
	}

	private int estado(long nodo)
	{
		return arbol.buscarNodo(nodo).getEstado();
	}

	// El aviso del error va tras el de su seleccion, para que el inspector muestre ese nodo
	private boolean hayErrorEn(long nodo)
	{
		for (int i = 1; i < avisos.size(); i++)
			if (avisos.get(i)[0] == Tarea.NodoCriticoEncontrado && avisos.get(i)[1].equals(nodo))
				return avisos.get(i - 1)[0] == Tarea.SeleccionarNodo && avisos.get(i - 1)[1].equals(nodo);
		return false;
	}

	@Test
	public void juzgarHastaElErrorDeshacerRehacerYRestaurar()
	{
		juzgar(6, Interfaz_2.WRONG_NODE);
		assertFalse(hayErrorEn(6L));
		juzgar(7, Interfaz_2.RIGHT_NODE);
		assertTrue(hayErrorEn(6L));
		assertEquals(6, Interfaz_2.getInterfaz().getSelectedNodeNumber());
		assertEquals("Ejemplo.doble(int)", Interfaz_2.getInterfaz().getSelectedNodeHeader());

		// Una estrategia acaba en el mismo error y tambien avisa antes de su seleccion
		avisos.clear();
		encargado.hacerTarea(Tarea.BuscarSiguienteNodo, Estrategia.obtenerEstrategia(Interfaz_2.getInterfaz(), arbol, Interfaz_2.divideQueryShapiro), this);
		assertEquals(Tarea.SeleccionarNodo, avisos.get(0)[0]);
		assertEquals(6L, avisos.get(0)[1]);
		assertTrue(avisos.get(1)[1] instanceof ErrorFound);

		avisos.clear();
		encargado.hacerTarea(Tarea.Undo, null, this);
		assertEquals(Interfaz_2.NORMAL_NODE, estado(7));
		assertEquals(Interfaz_2.WRONG_NODE, estado(6));
		encargado.hacerTarea(Tarea.Redo, null, this);
		assertEquals(Interfaz_2.RIGHT_NODE, estado(7));
		assertTrue(hayErrorEn(6L));

		Interfaz_2.getInterfaz().resetExecutionTree();
		assertEquals(Interfaz_2.NORMAL_NODE, estado(6));
		assertEquals(Interfaz_2.NORMAL_NODE, estado(7));
		assertFalse(Interfaz_2.getInterfaz().isModifiedTree());
	}

	private void esperarSeleccion(long nodo) throws InterruptedException
	{
		for(int i = 0; i < 100 && Interfaz_2.getInterfaz().getSelectedNodeNumber() != nodo; i++)
			Thread.sleep(50);
		assertEquals(nodo, Interfaz_2.getInterfaz().getSelectedNodeNumber());
	}

	@Test
	public void moverseAlPrimerHijoYAlPadre() throws InterruptedException
	{
		encargado.hacerTarea(Tarea.SeleccionarNodo, 3L, this);
		assertEquals(4, Interfaz_2.getInterfaz().nextInNode());
		esperarSeleccion(4);
		assertEquals(3, Interfaz_2.getInterfaz().prevOutNode());
		esperarSeleccion(3);
	}
}
