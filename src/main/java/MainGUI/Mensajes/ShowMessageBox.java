/*
 * Shows an error-icon message box with a given title and text. The box gets a temporary parent
 * shell that is never opened and is disposed once the box is dismissed.
 */
package MainGUI.Mensajes;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ShowMessageBox {
	private Shell shell;
	private Display display;
	
	/**
	 * Must run before loadMessage, which builds its parent shell on this display.
	 */
	public void createShowMessageBox(Display display){
		this.display = display;
	}
	
	public void loadMessage(String titulo, String s){
		 shell = new Shell(display);
		 shell.setLayout(new GridLayout(2,false));
		 Text message = new Text(shell, SWT.BORDER);
		 message.setText(s);
		 MessageBox mb = new MessageBox(shell,SWT.ICON_ERROR);
		 mb.setText(titulo);
		 mb.setMessage(message.getText());
	     // open blocks until the box is dismissed, so the parent shell is disposed only after
	     // that.
	     mb.open();
	     shell.dispose();
	}
}
