/*
 * Checks that settings saved through the configuration dialog come back on the next start. Any
 * existing config.cfg is kept in memory and removed, defaults are loaded, and nonstandard values
 * are set in the static cache depths and the Interfaz_2 singleton. A runnable queued before show()
 * ticks the collapse box and presses save once the display dispatches it. The values are then
 * overwritten and reloaded from the file, and the finally block restores the original file and
 * disposes the interface and display.
 */
package Configuracion;

import static org.junit.jupiter.api.Assertions.*;

import Interfaz.Interfaz_2;

import RalvaRio.Cache.CacheLogica;
import RalvaRio.Cache.CachePresentacion;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * Lo que el dialogo de configuracion guarda en ./config.cfg es lo que lee el arranque
 * siguiente (Interfaz_2.uploadConfiguration). El config.cfg que hubiera queda como estaba.
 */
public class Configuracion_2Test
{
	@Test
	public void loGuardadoEsLoQueLeeElArranqueSiguiente() throws Exception
	{
		Path config = Paths.get("config.cfg");
		// A null here marks that no file existed, so the finally block deletes the saved file
		// instead of rewriting old bytes.
		byte[] anterior = Files.exists(config) ? Files.readAllBytes(config) : null;
		Files.deleteIfExists(config);
		Display display = new Display();
		Interfaz_2 interfaz = Interfaz_2.getInterfaz();
		try
		{
			// Primer arranque, con el config.cfg por defecto; luego otros valores, que el dialogo muestra
			interfaz.uploadConfiguration();
			CacheLogica.distanciaPredeterminada = 6;
			CachePresentacion.distanciaPredeterminada = 4;
			interfaz.setLastOpenedFilesVisibles(2);
			interfaz.setActivarTreeCompression(true);
			// Collapse starts off with 3 changes; ticking ActivarColapsar in the dialog is what
			// makes the reloaded value true with 3.
			interfaz.setActivarColapso("false 3");
			interfaz.setActivarProyeccion("true 2");

			final Configuracion_2 dialogo = new Configuracion_2(display, new Shell(display), interfaz);
			display.asyncExec(new Runnable()
			{
				public void run()
				{
					Shell ventana = null;
					// The dialog shell is found by its localized title; if several match, the last
					// one wins.
					for (Shell abierta : display.getShells())
						if (abierta.getText().equals(interfaz.getTextoIdioma("Configuracion", "Configuracion")))
							ventana = abierta;
					boton(ventana, interfaz.getTextoIdioma("Configuracion", "ActivarColapsar")).setSelection(true);
					// Firing Selection directly runs the save handler without a real mouse click.
					boton(ventana, interfaz.getTextoIdioma("Configuracion", "GuardarCambios")).notifyListeners(SWT.Selection, new Event());
				}
			});
			dialogo.show();

			// Arranque siguiente
			CacheLogica.distanciaPredeterminada = 5;
			CachePresentacion.distanciaPredeterminada = 3;
			interfaz.setLastOpenedFilesVisibles(5);
			interfaz.setActivarTreeCompression(false);
			interfaz.setActivarColapso("false 0");
			interfaz.setActivarProyeccion("false 0");
			interfaz.uploadConfiguration();

			assertEquals(6, interfaz.getLogicNodeCacheDepth());
			assertEquals(4, interfaz.getNodeCacheDepth());
			assertEquals(2, interfaz.getLastOpenedFilesVisibles());
			assertTrue(interfaz.getActivadoTreeCompression());
			assertTrue(interfaz.getActivadoColapso());
			assertEquals(3, interfaz.getCambiosColapso());
			assertTrue(interfaz.getActivadoProyeccion());
			assertEquals(2, interfaz.getCambiosProyeccion());
			assertEquals("Castellano", interfaz.getIdioma());
		}
		finally
		{
			if (anterior != null)
				Files.write(config, anterior);
			else
				Files.deleteIfExists(config);
			interfaz.destructor();
			display.dispose();
		}
	}

	/**
	 * Depth-first search through nested composites for a button with that exact text; it returns
	 * null when none matches.
	 */
	private static Button boton(Composite padre, String texto)
	{
		for (Control hijo : padre.getChildren())
		{
			if (hijo instanceof Button && texto.equals(((Button) hijo).getText()))
				return (Button) hijo;
			if (hijo instanceof Composite)
			{
				Button boton = boton((Composite) hijo, texto);
				if (boton != null)
					return boton;
			}
		}
		return null;
	}
}
