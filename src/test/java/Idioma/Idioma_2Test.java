/*
 * Loads the Castellano language table and looks up text by section and key: an unknown key in a
 * known section gives null, while an unknown section gives an empty string.
 */
package Idioma;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class Idioma_2Test
{
	@Test
	public void cargaCastellanoPorSeccionYClave()
	{
		Idioma_2 idioma = new Idioma_2("Castellano");
		assertEquals("Castellano", idioma.getNombre());
		assertEquals("Archivo", idioma.getValue("Menu", "Archivo"));
		assertEquals("Todo el arbol", idioma.getValue("SeleccionInicioArbol", "SeleccionarTodoElArbol"));
		assertEquals("Ir al nodo siguiente", idioma.getValue("BarraDeHerramientas", "IrAlSiguienteNodo"));
		assertNull(idioma.getValue("Menu", "NoExiste"));
		assertEquals("", idioma.getValue("SeccionDesconocida", "Archivo"));
	}
}
