/*
 * Shows one source file read-only in its own closable tab and highlights a method's lines in it.
 * The constructor reads the whole file first, then builds the tab, its text area and icon.
 * selectMethod and selectWrongMethod repaint one line range, and goToLine scrolls near a line.
 * Every file is found under the static rutaOriginal, which all tabs share.
 */
package MainGUI;

import java.io.FileReader;
import java.io.LineNumberReader;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

class SourceTab {
  /**
   * Uses '/' separators and doubles as the tab text, which the console uses as its key when the
   * tab closes.
   */
  public String _path = "";
  public int[] _codeLines = null;
  public CTabItem _tab = null;
  private StyledText _text = null;
  /**
   * Prefix joined to every tab's path when reading, so it must be set before a tab is created.
   */
  public static String rutaOriginal;

  public SourceTab(String path, CTabFolder folder) throws Exception {
    _path = path.replace('\\', '/');
    String separador = System.getProperty("file.separator");
    // Reading happens before any widget exists, so an unreadable file throws without adding a tab
    // to the folder.
    String texto = this.readFile();
    _tab = new CTabItem(folder, SWT.Close);
    _text = new StyledText(folder, SWT.V_SCROLL | SWT.H_SCROLL );
    _tab.setControl(_text);
    _tab.setText(_path);
    final Image icono = new Image(Display.getDefault(), 
        new StringBuilder("Images").append(separador).
        append("Icons").append(separador).append("text_code.ico").toString());
    _tab.setImage(icono);
    // The icon is released when the tab is closed.
    _tab.addDisposeListener(new DisposeListener() {
      public void widgetDisposed(DisposeEvent e) {
        icono.dispose();
      }
    });
    _text.setEditable(false);
    _text.setText(texto);
  }
  
  public void selectMethod(int[] codeLines) {
    if (codeLines == null) return;
    // The lines are numbered from 1 and the text's from 0; the second value is a line count, not
    // an end line: codeLines {10, ..., 14} gives start 9 and count 5.
    int empieza = codeLines[0] - 1;
    int termina = codeLines[codeLines.length-1] - empieza;
    
    String[] aux = _text.getText().split("\\n");
    // Every line is reset to white first, so only the latest range stays highlighted.
    _text.setLineBackground(0, aux.length, new Color( Display.getDefault(), 255,255,255 ));
    _text.setLineBackground(empieza,
                            termina,
                            new Color( Display.getDefault(), 222,222,255 ));
    _text.redraw();
  }
  
  /**
   * Same range rule as selectMethod, but painted reddish to mark the method as wrong.
   */
  public void selectWrongMethod(int[] codeLines) {
    if (codeLines == null) return;
    int empieza = codeLines[0] - 1;
    int termina = codeLines[codeLines.length-1] - empieza;
    
    String[] aux = _text.getText().split("\\n");
    _text.setLineBackground(0, aux.length, new Color( Display.getDefault(), 255,255,255 ));
    _text.setLineBackground(empieza,
                            termina,
                            new Color( Display.getDefault(), 254,215,214 ));
    _text.redraw();
  }

  public void goToLine(int linea) {
  // Puts the line three rows below the top edge: linea 10 gives top index 7; values below 3 clamp
  // to 0.
  int posY = Math.max(linea - 3, 0);
    _text.setTopIndex(posY);
  }
  
  private String readFile() throws Exception  {
    String separador = System.getProperty("file.separator");
    LineNumberReader in = new LineNumberReader(new FileReader(
        new StringBuilder(String.valueOf(rutaOriginal)).
        append(separador).append(_path).toString()));
    String line;
    String aux = "";
    while ((line = in.readLine()) != null ) {
      // readLine strips line endings, so each line gets "\n" whatever the file used.
      aux = new StringBuilder(aux).append(line).append("\n").toString();
    }
    in.close();
    return aux;
  }
}
