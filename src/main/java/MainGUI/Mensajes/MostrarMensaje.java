/*
 * Builds and shows a modal error or warning window over a parent shell and blocks until it closes.
 * loadMessage splits the second message into lines. It sizes the labels and the window from the
 * line count and the longest line, picks the icon and title by message type, centres the window on
 * the parent and then runs its own event loop until the shell is disposed. It returns the close
 * flag, which the Close button sets and the View code button leaves untouched.
 */
package MainGUI.Mensajes;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class MostrarMensaje {
	private Display display; 
	private Shell shell;	
	private Shell shellPadre; //el "jefe" de este shell
	private Label lblImagen;
	private Label lblStandarMessage;
	private Label lblMethodError;
	private Button btnViewCode;
	private Button btnClose;
	/**
	 * Values for tipoMensaje: ERROR gives the error icon and two buttons side by side, View code
	 * and Close; WARNING gives the warning icon and one centred Close button.
	 */
	public static int ERROR=1;
	public static int WARNING=2;
	/**
	 * Pixels of width added per character of the longest line; a longest line of 50 characters
	 * widens the method label by 250.
	 */
	private final int tamanyoLetra=5; //para establecer el ancho del Label depende de el numero de caracteres del mensaje.
	private boolean close=false;
	
	public MostrarMensaje(Display display, Shell padre){
		this.display=display;
		this.shellPadre=padre;
	}
	
	public boolean loadMessage(String message1, String message2, int tipoMensaje){
		String mensajeMasLargo="";
		ArrayList<String> mensaje2= new ArrayList<String>();
		// StringTokenizer skips empty tokens, so blank lines are not counted: "a\n\nbb" yields two
		// lines, a height of 30 and "bb" as the longest line.
		StringTokenizer st = new StringTokenizer(message2,"\n");
		String separador = System.getProperty("file.separator");
		while (st.hasMoreTokens()) {
			String mensaje = st.nextToken();	
			if(mensaje.length()>mensajeMasLargo.length()){
				mensajeMasLargo=mensaje;
			}
			mensaje2.add(mensaje);
		}
		// 15 pixels per line of the second message; this height also pushes the buttons and the
		// bottom of the window down.
		int altura=15*mensaje2.size();	
		int tamanyoMensaje=0;
		ImageData imageData=null;
		shell = new Shell(shellPadre,SWT.BORDER|SWT.APPLICATION_MODAL);
		shell.setLayout(null);

		if(tipoMensaje==ERROR){
			imageData = new ImageData("Images"+separador+"Icons"+separador+"error.jpg");
			shell.setText("Found error");
		}
		else if(tipoMensaje==WARNING){
			imageData = new ImageData("Images"+separador+"Icons"+separador+"warning.jpg");
			shell.setText("Warning");
		}
    
    //si el mensaje estandar es mas largo que el propio mensaje        
        tamanyoMensaje= Math.max(message1.length(),mensajeMasLargo.length());
    //se convierte el color blanco en transparente en la imagen
        imageData.transparentPixel = imageData.palette.getPixel(new RGB(255,255,255));
		// The icon is shown at 15% of its file size, so a 400x400 image becomes 60x60, and the
		// label is given that same size.
		Image imagen= new Image(display,imageData.scaledTo((int)(imageData.width*0.15),(int)(imageData.height*0.15)));
		lblImagen = new Label(shell,SWT.NONE);
		lblImagen.setImage(imagen);
		lblImagen.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		lblImagen.setLocation(20,20);
		lblImagen.setSize((int)(imageData.width*0.15),(int)(imageData.height*0.15));
		
		lblStandarMessage = new Label(shell,SWT.NONE);
		lblStandarMessage.setText(message1);
		lblStandarMessage.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		lblStandarMessage.setLocation(90,35);
		
		lblStandarMessage.setSize(200,15);	
			
		lblMethodError = new Label(shell,SWT.NONE);
		lblMethodError.setText(message2);
		lblMethodError.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		lblMethodError.setLocation(90,50);
		lblMethodError.setSize(200+(tamanyoMensaje*tamanyoLetra),altura);
//establece el tamaño de la pantalla		
		shell.pack();
		shell.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		// Width follows the longer of the two messages: 50 characters give 150+250=400 pixels, and
		// 3 lines give a height of 110+45=155.
		shell.setSize(150+(tamanyoMensaje*tamanyoLetra),110+altura);
		
		// Centres on the parent: with the parent at x=100, a client width of 800 and this window
		// 400 wide, x is 400-200+100=300; y is worked out the same way.
		shell.setLocation(shellPadre.getClientArea().width/2-shell.getSize().x/2+shellPadre.getLocation().x,shellPadre.getClientArea().height/2-shell.getSize().y/2+shellPadre.getLocation().y);

		if(tipoMensaje==ERROR){
			btnViewCode= new Button(shell,SWT.NONE);
			btnViewCode.setSize(80,25);
			// Button positions use the final shell width, so they must come after setSize; with a
			// width of 400, View code sits at x=85 and Close at x=240.
			btnViewCode.setLocation((shell.getSize().x/2)-(btnViewCode.getSize().x/2)-75,65+altura);
			btnViewCode.setText("View code");
			btnViewCode.addSelectionListener(new SelectionListener(){
				public void widgetSelected(SelectionEvent e){
					shell.close();			
				}	
				public void widgetDefaultSelected(SelectionEvent e){}	
			});
		
		}
		btnClose= new Button(shell,SWT.NONE);
		btnClose.setSize(80,25);
		if(tipoMensaje==ERROR){
			btnClose.setLocation((shell.getSize().x/2)+(btnClose.getSize().x/2),65+altura);
		}
		else{ //cuando es WARNING
			btnClose.setLocation((shell.getSize().x/2)-(btnClose.getSize().x/2),65+altura);
		}
		btnClose.setText("Close");
		btnClose.addSelectionListener(new SelectionListener(){
			public void widgetSelected(SelectionEvent e){
				// Records that Close dismissed the dialog; loadMessage returns this flag.
				close=true;
				shell.close();			
			}
			
			public void widgetDefaultSelected(SelectionEvent e){
			}		
		
		});

		shell.open();	
		shell.setVisible(true);
	    // The nested event loop keeps loadMessage blocked until the shell is disposed, so the
	    // caller gets its result only after the user acts.
	    while (!shell.isDisposed()) {
	        if (!display.readAndDispatch()) 
	        	display.sleep();
	    }
		// The image is disposed only after the window is gone, because the label shows it until
		// then.
		imagen.dispose();
		return close;
	}
	
}
