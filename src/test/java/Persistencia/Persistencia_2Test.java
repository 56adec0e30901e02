package Persistencia;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

/**
 * La persistencia por su conexion por defecto (./BBDD.mdb) guarda un nodo, lo devuelve y lo borra.
 */
public class Persistencia_2Test
{
	@Test
	public void guardaYDevuelveUnNodoYBorrarBBDDLoVacia()
	{
		Persistencia_2 persistencia = Persistencia_2.getPersistencia();
		assertTrue(persistencia.connectBBDD());
		assertTrue(new File("BBDD.mdb").exists());
		try
		{
			assertTrue(persistencia.borrarBBDD());

			Hashtable<String, Object> nodo = new Hashtable<String, Object>();
			nodo.put("NombreClase", "Ejemplo");
			nodo.put("LineaEnLaClase", 7);
			nodo.put("NombreMetodo", "suma");
			nodo.put("ClaseDeclarador", "Ejemplo");
			nodo.put("Lineas", "7,8,9");
			nodo.put("Directorio", "Ejemplo.java");
			nodo.put("Signatura", "Ejemplo.suma(int,int)");
			nodo.put("NumeroThis", -1L);
			nodo.put("TipoThis", "");
			nodo.put("NombreThis", "");
			nodo.put("MilisegundoCreacionThis", 0L);
			nodo.put("NumeroValorDeRetorno", 12L);
			nodo.put("TipoValorDeRetorno", "int");
			nodo.put("NombreValorDeRetorno", "return");
			nodo.put("MilisegundoCreacionValorDeRetorno", 55L);
			assertTrue(persistencia.insertarNodo(3, nodo));
			assertTrue(persistencia.insertarNodoNormal(3, nodo));

			Hashtable<String, Object> leido = persistencia.obtenerNormalNodo(3);
			assertEquals("Ejemplo", leido.get("NombreClase"));
			assertEquals("Ejemplo", leido.get("NombreClaseDeclarador"));
			assertEquals("suma", leido.get("NombreMetodo"));
			assertEquals(7, leido.get("LineaEnLaClase"));
			assertEquals("7,8,9", leido.get("Lineas"));
			assertEquals("Ejemplo.java", leido.get("Directorio"));
			assertEquals(12L, leido.get("NumeroValorDeRetorno"));
			assertEquals("int", leido.get("TipoValorDeRetorno"));

			assertTrue(persistencia.borrarBBDD());
			assertNull(persistencia.obtenerNormalNodo(3));
		}
		finally
		{
			persistencia.disconnectBBDD();
		}
	}
}
