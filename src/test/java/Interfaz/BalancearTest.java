package Interfaz;

import static org.junit.jupiter.api.Assertions.*;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;
import RalvaRio.ArbolDeEjecucion.Trazador;

import org.junit.jupiter.api.Test;

/**
 * Balancear sin nodo seleccionado colapsa las llamadas repetidas del arbol (las cuatro de cuadrado
 * dentro de main) y desbalancear devuelve sus nodos.
 */
public class BalancearTest
{
	@Test
	public void balancearYDesbalancearDevuelveLosNodos() throws Exception
	{
		Interfaz_2 interfaz = Interfaz_2.getInterfaz();
		ArbolDeEjecucion arbol = Trazador.trazar("Repetido");
		arbol.moveNodeShortCutToChildren(0);
		assertEquals(4, arbol.getNodeShortCutChildCount());

		interfaz.setActivarColapso("true 0");
		interfaz.balancearArbol();
		arbol.setNodeShortCutFromRoot();
		arbol.moveNodeShortCutToChildren(0);
		assertEquals(1, arbol.getNodeShortCutChildCount());
		arbol.moveNodeShortCutToChildren(0);
		assertEquals(Interfaz_2.TypeNode.Colapsed, arbol.getNodeShortCutType());
		assertEquals(4, arbol.getNodeShortCutSignaturesCount());

		interfaz.desbalancearArbol();
		arbol.setNodeShortCutFromRoot();
		arbol.moveNodeShortCutToChildren(0);
		assertEquals(4, arbol.getNodeShortCutChildCount());
		arbol.moveNodeShortCutToChildren(3);
		assertEquals("9 = Repetido.cuadrado(3)", arbol.getNodeShortCutCabecera());
		assertEquals(6, arbol.getRootNodesCount());
	}

	// Proyectado: con colapso y proyeccion, main guarda un proyectado con el colapsado de uno(1) y
	// uno(2) seguido de dos(3); desbalancear devuelve las cinco llamadas, dos(3) tambien
	@Test
	public void desbalancearUnProyectadoConUnColapsadoDentroDevuelveTodosLosNodos() throws Exception
	{
		Interfaz_2 interfaz = Interfaz_2.getInterfaz();
		ArbolDeEjecucion arbol = Trazador.trazar("Proyectado");
		interfaz.setActivarColapso("true 0");
		interfaz.setActivarProyeccion("true 0");
		interfaz.balancearArbol();
		arbol.setNodeShortCutFromRoot();
		arbol.moveNodeShortCutToChildren(0);
		arbol.moveNodeShortCutToChildren(0);
		assertEquals(Interfaz_2.TypeNode.Proyected, arbol.getNodeShortCutType());

		interfaz.desbalancearArbol();
		arbol.setNodeShortCutFromRoot();
		arbol.moveNodeShortCutToChildren(0);
		assertEquals(5, arbol.getNodeShortCutChildCount());
		arbol.moveNodeShortCutToChildren(2);
		assertEquals("4 = Proyectado.dos(3)", arbol.getNodeShortCutCabecera());
	}
}
