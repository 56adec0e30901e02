package AbrirArchivo;

import static org.junit.jupiter.api.Assertions.*;

import Interfaz.Interfaz_2;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/**
 * El dialogo de abrir, sin last_files.cfg ni carpeta ./Sesiones: la entrada "*.*" (Seleccionar todos)
 * lista las clases de todos los programas, y cargar una da como class path la carpeta de esa clase.
 * El last_files.cfg y las sesiones que hubiera quedan como estaban.
 */
public class AbrirArchivoJavaTest
{
	@Test
	public void todosLosProgramasListanSusClasesYCadaUnaCargaDesdeSuCarpeta() throws Exception
	{
		final File uno = new File("target/abrir/uno").getAbsoluteFile(), dos = new File("target/abrir/dos").getAbsoluteFile();
		uno.mkdirs();
		dos.mkdirs();
		new File(uno, "Uno.class").createNewFile();
		new File(dos, "Dos.class").createNewFile();
		Path recientes = Paths.get("last_files.cfg"), sesiones = Paths.get("Sesiones"), apartadas = Paths.get("target/Sesiones-apartadas");
		byte[] anteriores = Files.exists(recientes) ? Files.readAllBytes(recientes) : null;
		Files.deleteIfExists(recientes);
		boolean habiaSesiones = Files.exists(sesiones);
		if (habiaSesiones)
			Files.move(sesiones, apartadas);
		Display display = new Display();
		final Interfaz_2 interfaz = Interfaz_2.getInterfaz();
		try
		{
			interfaz.cargarIdioma("Castellano");
			final Shell padre = new Shell(display);
			AbrirArchivoJava dialogo = new AbrirArchivoJava(display, padre, interfaz);
			final String[][] clasesListadas = new String[1][];
			display.asyncExec(new Runnable()
			{
				public void run()
				{
					Shell ventana = display.getShells()[0] == padre ? display.getShells()[1] : display.getShells()[0];
					// Los campos en el orden en que el dialogo los crea: la ruta del programa es el
					// primer texto y la lista de clases la tercera lista
					Control[] hijos = ventana.getChildren();
					Text ruta = (Text) Arrays.stream(hijos).filter(h -> h instanceof Text).findFirst().get();
					List clases = (List) Arrays.stream(hijos).filter(h -> h instanceof List).skip(2).findFirst().get();
					for (File carpeta : new File[] {uno, dos})
					{
						ruta.setText(carpeta.getPath());
						Event intro = new Event();
						intro.keyCode = SWT.CR;
						ruta.notifyListeners(SWT.KeyDown, intro);
					}
					boton(hijos, interfaz.getTextoIdioma("AbrirArchivoJava", "SeleccionarTodos")).notifyListeners(SWT.Selection, new Event());
					clasesListadas[0] = clases.getItems();
					clases.select(clases.indexOf("Uno"));
					clases.notifyListeners(SWT.Selection, new Event());
					boton(hijos, interfaz.getTextoIdioma("AbrirArchivoJava", "Cargar")).notifyListeners(SWT.Selection, new Event());
				}
			});
			String[] parametros = dialogo.show();

			assertArrayEquals(new String[] {"Uno", "Dos"}, clasesListadas[0]);
			assertEquals(uno.getPath(), parametros[0]);
			assertEquals("Uno.class", parametros[1]);
		}
		finally
		{
			if (anteriores != null)
				Files.write(recientes, anteriores);
			if (habiaSesiones)
				Files.move(apartadas, sesiones);
			interfaz.destructor();
			display.dispose();
		}
	}

	private static Button boton(Control[] hijos, String texto)
	{
		for (Control hijo : hijos)
			if (hijo instanceof Button && texto.equals(((Button) hijo).getText()))
				return (Button) hijo;
		return null;
	}
}
