package MainGUI;

import static org.junit.jupiter.api.Assertions.*;

import Interfaz.Interfaz_2;
import Interfaz.Trabajador;

import java.lang.reflect.Field;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * Start, a task queued from another thread, a resize of the tree, About and exit under Xvfb.
 * show() ends in System.exit, which would end the test JVM, so the window is opened and closed
 * here and then torn down the way show() does once its loop ends.
 */
public class MainGUI_2Test
{
	@Test
	public void abreConLosMenusEnCastellanoYSeCierra() throws Exception
	{
		MainGUI_2 ventana = new MainGUI_2();
		Display display = Display.getCurrent();
		Shell shell = display.getShells()[0];
		// Una tarea que otro hilo pone mientras el hilo de SWT duerme lo despierta; sin eso solo
		// lo despertaria este temporizador a los 5 s.
		while (display.readAndDispatch());
		display.timerExec(5000, () -> {});
		new Thread(() -> {
			try { Thread.sleep(500); } catch (InterruptedException e) { }
			ventana.anyadirTarea(Trabajador.Tarea.CambiandoCache);
		}).start();
		long inicio = System.currentTimeMillis();
		display.sleep();
		assertTrue(System.currentTimeMillis() - inicio < 3000);

		shell.open();
		while (display.readAndDispatch());

		Menu barra = shell.getMenuBar();
		assertEquals("Archivo", barra.getItem(0).getText());
		assertEquals("Depurar", barra.getItem(1).getText());
		assertEquals("Estrategia", barra.getItem(2).getText());
		assertEquals("Ayuda", barra.getItem(5).getText());
		assertEquals("DDJ", shell.getText());

		// Al cambiar de tamano, el fondo del arbol se rehace y el anterior se libera.
		Field campo = MainGUI_2.class.getDeclaredField("dtw");
		campo.setAccessible(true);
		Object arbol = campo.get(ventana);
		campo = DebugTreeWindow.class.getDeclaredField("_backGround");
		campo.setAccessible(true);
		Image fondo = (Image) campo.get(arbol);
		shell.setSize(shell.getSize().x - 100, shell.getSize().y - 100);
		while (display.readAndDispatch());
		assertNotSame(fondo, campo.get(arbol));
		assertTrue(fondo.isDisposed());

		// Ayuda > Acerca de abre su ventana, que al cerrarse devuelve el control.
		final String[] tituloAcercaDe = new String[1];
		display.timerExec(500, () -> {
			for (Shell abierta : display.getShells())
				if (abierta != shell) {
					tituloAcercaDe[0] = abierta.getText();
					abierta.close();
				}
		});
		barra.getItem(5).getMenu().getItem(0).notifyListeners(SWT.Selection, new Event());
		assertEquals("Acerca de DDJ", tituloAcercaDe[0]);

		shell.close();
		assertTrue(shell.isDisposed());
		Interfaz_2.getInterfaz().destructor();
		display.dispose();
	}
}
