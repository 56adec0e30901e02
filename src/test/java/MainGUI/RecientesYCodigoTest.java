package MainGUI;

import static org.junit.jupiter.api.Assertions.*;

import Interfaz.Interfaz_2;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;
import RalvaRio.ArbolDeEjecucion.Trazador;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * Archivos recientes, ambito y codigo fuente: la entrada de Archivo de un programa abierto antes lo
 * vuelve a trazar con su ambito (solo el subarbol de Ejemplo.doble), y abrir el codigo de un nodo
 * muestra su fuente con el metodo marcado.
 */
public class RecientesYCodigoTest
{
	private StyledText buscarCodigo(Control control)
	{
		if(control instanceof StyledText)
			return (StyledText) control;
		if(control instanceof Composite)
			for(Control hijo : ((Composite) control).getChildren())
				if(buscarCodigo(hijo) != null)
					return buscarCodigo(hijo);
		return null;
	}

	@Test
	public void reabreElProgramaYMarcaSuMetodo() throws Exception
	{
		File carpeta = new File("target/reciente").getAbsoluteFile();
		carpeta.mkdirs();
		File fuente = new File(carpeta, "Ejemplo.java");
		Files.copy(new File("src/test/resources/muestras/Ejemplo.java").toPath(), fuente.toPath(), StandardCopyOption.REPLACE_EXISTING);
		com.sun.tools.javac.Main.compile(new String[] {"-g", fuente.getPath()});
		File recientes = new File("last_files.cfg");
		byte[] anteriores = recientes.exists() ? Files.readAllBytes(recientes.toPath()) : null;
		Files.write(recientes.toPath(), ("\"" + carpeta + "\" \"\" \"Ejemplo.class\" \"\" \"\" \"false\" \"Ejemplo\" \"doble\"\n").getBytes());
		try
		{
			MainGUI_2 ventana = new MainGUI_2();
			Shell shell = Display.getCurrent().getShells()[0];
			Menu archivo = shell.getMenuBar().getItem(0).getMenu();
			archivo.notifyListeners(SWT.Show, new Event());
			MenuItem entrada = null;
			for(MenuItem item : archivo.getItems())
				if(item.getText().equals(carpeta + File.separator + "Ejemplo.class"))
					entrada = item;
			entrada.notifyListeners(SWT.Selection, new Event());

			ArbolDeEjecucion arbol = Trazador.esperar(ArbolDeEjecucion.getArbolDeEjecucion());
			// raiz 2, doble(1) 3, suma(1, 0) 4
			assertEquals(3, arbol.getRootNodesCount());
			Interfaz_2.getInterfaz().setNodeShortCut(3);
			assertEquals("doble", Interfaz_2.getInterfaz().getNodeShortCutName());

			ventana.openSourceFile(3);
			StyledText codigo = buscarCodigo(shell);
			assertTrue(codigo.getText().contains("return suma(x, x - 1);"));
			// La linea 9 (indice 8) es el cuerpo de doble; la 8 es su cabecera.
			assertEquals(new RGB(222, 222, 255), codigo.getLineBackground(8).getRGB());
			assertEquals(new RGB(255, 255, 255), codigo.getLineBackground(10).getRGB());

			// Una ruta con '\' se abre, se cierra con el boton de su pestana y se vuelve a abrir.
			SashForm panel = new SashForm(shell, SWT.VERTICAL);
			panel.setSize(600, 300);
			SourceConsoleGUI consola = new SourceConsoleGUI(panel);
			consola.setRutaOriginal(carpeta.getParent());
			consola.openFile("reciente\\Ejemplo.java", new int[] {8, 10}, 8);
			panel.layout();
			CTabFolder pestanas = (CTabFolder) panel.getChildren()[0];
			Field campo = CTabItem.class.getDeclaredField("closeRect");
			campo.setAccessible(true);
			Rectangle cierre = (Rectangle) campo.get(pestanas.getItem(0));
			Event clic = new Event();
			clic.button = 1;
			clic.x = cierre.x + cierre.width / 2;
			clic.y = cierre.y + cierre.height / 2;
			pestanas.notifyListeners(SWT.MouseDown, clic);
			pestanas.notifyListeners(SWT.MouseUp, clic);
			assertEquals(0, pestanas.getItemCount());
			consola.openFile("reciente\\Ejemplo.java", new int[] {8, 10}, 8);
			assertEquals(1, pestanas.getItemCount());

			// Abrir un programa cuya carpeta lleva '\' pasa a abrirArchivo la ruta tal cual, no la
			// forma escapada de last_files.cfg.
			String[] parametros = {"/tmp/a\\b", "Ejemplo.class", "", "", "true", "", ""};
			Method guardar = MainGUI_2.class.getDeclaredMethod("guardarUltimoArchivoAbierto", String[].class);
			guardar.setAccessible(true);
			guardar.invoke(ventana, (Object) parametros);
			assertEquals("/tmp/a\\b" + File.separator + "Ejemplo.class", parametros[1]);
		}
		finally
		{
			if(anteriores != null)
				Files.write(recientes.toPath(), anteriores);
			else
				recientes.delete();
		}
	}
}
