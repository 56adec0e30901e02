/*
 * Builds a modal about window of 550x450 centred on a given parent shell. A canvas on the left
 * shows the logo stretched to fit, and a label on the right holds credits text. That text is set
 * only by cambiarIdioma, from Interfaz_2 strings in the "SobreDDJ" section. open must run first,
 * since sShell and label are created there and cambiarIdioma and isDisposed use them.
 */
package MainGUI.Mensajes;

import Interfaz.Interfaz_2;

import MainGUI.FormularioIdioma;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class aboutDialog implements FormularioIdioma{
	
	private Shell sShell = null;
	private Canvas canvas = null;
	private Label  label = null;
	
	private Interfaz_2 interfaz;
	
	public aboutDialog(Interfaz_2 interfaz) {
		this.interfaz = interfaz;
		
	}
	
	/**
	 * The shell is opened with an empty title and label until cambiarIdioma fills them.
	 */
	public void open(Shell shell) {
		createSShell(shell);
		sShell.open();	
	}
	
	private void createSShell(Shell shell) {
		sShell = new Shell(shell, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		createCanvas();
		sShell.setSize(new Point(550,450));
		// Centres on the parent's client area: with the parent at x=100 and a client width of 800,
		// x is 100+400-275=225.
		sShell.setLocation(shell.getLocation().x + (shell.getClientArea().width/2) - sShell.getSize().x/2,shell.getLocation().y + (shell.getClientArea().height/2) - sShell.getSize().y/2);
		label = new Label(sShell, SWT.NONE);
		label.setBounds(new Rectangle(292,200,287,250));
	}

	private void createCanvas() {
		canvas = new Canvas(sShell, SWT.NONE);
		canvas.setBounds(new Rectangle(18,15,262,400));
		// Loaded from a path relative to the working directory.
		final Image logo = new Image(Display.getCurrent(),"Images/logo.png");
		canvas.setVisible(true);
		 canvas.addPaintListener(
		            new PaintListener(){
		              
		              public void paintControl(PaintEvent e){
		            	  
		            	  // Draws the whole image scaled to the canvas size, 262x400, whatever the
		            	  // image's own proportions.
		            	  e.gc.drawImage(logo,0,0,logo.getBounds().width,logo.getBounds().height,0,0,canvas.getBounds().width,canvas.getBounds().height);
		              }
		           }	
		  );
		// The logo is released when the window closes.
		canvas.addDisposeListener(new DisposeListener(){
			public void widgetDisposed(DisposeEvent e){
				logo.dispose();
			}
		});
	}
	
	public boolean isDisposed()
	 {
	 	// Valid only after open has created sShell.
	 	return sShell.isDisposed();
	 }

	@Override
	public void cambiarIdioma() {
		setSobreDDJTexto();
		
	}
	
	private void setSobreDDJTexto(){
		sShell.setText(interfaz.getTextoIdioma("SobreDDJ", "SobreDDJ"));
		// Each heading is looked up by key in the "SobreDDJ" section, while the names and
		// institutions are fixed text.
		label.setText(
		interfaz.getTextoIdioma("SobreDDJ", "NombrePrograma") + " " + "\n" +
		"  " +interfaz.getTextoIdioma("SobreDDJ", "Version") + " " + "1.0 " +interfaz.getTextoIdioma("SobreDDJ", "DesarrolladoPor") + ":\n" +
		"    Marta Ejemplo\n" +
		"    Laura Prueba Modelo\n" +
		"    Pedro Muestra\n" +
		"  " + interfaz.getTextoIdioma("SobreDDJ", "DirigidoPor") + ":" + "\n"  +
		"    Jorge Tutor\n" +
		"  Universidad Complutense de Madrid -- 2006\n\n"+
		
		"  " +interfaz.getTextoIdioma("SobreDDJ", "HastaLaVersion") + " 2.5" + " " + interfaz.getTextoIdioma("SobreDDJ", "DesarrolladoPor") + ":" + "\n" +
		"    Carlos Ficticio Ruiz\n" +
		"  " + interfaz.getTextoIdioma("SobreDDJ", "DirigidoPor") + ":" + "\n" +
		"    Javier Director\n" +
		"  Universidad Politécnica de Valencia -- 2011\n\n"	
		);
	}
	
}
