package MainGUI;

import java.util.Hashtable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Adapter;
import org.eclipse.swt.custom.CTabFolderEvent;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * La consola de código fuente.
 * 
 */
public class SourceConsoleGUI {
  private SashForm _sash;
  private CTabFolder _sourcesFolder;
	/**
	 * Open tabs keyed by the source path with '/' for '\\', as the tab shows it; one tab per path.
	 */
	private Hashtable<String, SourceTab> _openedFiles;

  /**
   * Constructor de la consola de código fuente.
   * 
   * @param sash La barra divisoria a la que se pega
   */
	public SourceConsoleGUI(SashForm sash) {
    _sash = sash;
    _sourcesFolder = new CTabFolder(sash, SWT.CLOSE);
    _sourcesFolder.setSimple(false);
    _sourcesFolder.setSelectionBackground( new Color[] { 
        new Color( Display.getDefault(), 0,84,227 ), 
        new Color( Display.getDefault(), 61,149,255 ) }, 
        new int[] { 95 }, true );
    _sourcesFolder.setSelectionForeground(new Color( Display.getDefault(), 255,255,255 ));
	  _openedFiles = new Hashtable<String, SourceTab>();
	  _sourcesFolder.addMouseListener(new MouseAdapter() {
      public void mouseDoubleClick(MouseEvent e) {
        maximizeHelper(_sourcesFolder, _sash); 
      }
    });

	  _sourcesFolder.addCTabFolder2Listener(new CTabFolder2Adapter() {
      public void close(CTabFolderEvent event) {
         CTabItem aux = (CTabItem)event.item;
         // The tab text is used as the key to drop the file from the open table.
         closeFile(aux.getText());
      }
    });
	}
	
  /**
   * Abre un archivo y selecciona el método donde se va a depurar.
   * 
   * @param source La ruta del archivo fuente
   * @param codeLines Las líneas de código fuente donde está el método
   * @param linea La línea sobre la que se centra el área de código del método
   * @throws Exception Si no se puede leer el archivo
   */ 
	public void openFile(String source, int[] codeLines, int linea) throws Exception {
    SourceTab myTab = null;
	  // Keyed by the tab text, which SourceTab writes with '/', so closing the tab finds its key.
	  source = source.replace('\\', '/');
	  // A path already open reuses its tab; an empty path never opens a tab, so the call then does
	  // nothing.
	  if (_openedFiles.containsKey(source)) {
	    myTab = _openedFiles.get(source);
	  } else if(!source.equals("")) {
      myTab = new SourceTab(source, _sourcesFolder);
      _openedFiles.put(source, myTab);
	  }
	  if (myTab != null) {
      // The view is scrolled to the line before the method is tinted, then the tab is brought to
      // the front.
      myTab.goToLine(linea);
      myTab.selectMethod(codeLines);
      _sourcesFolder.setSelection(myTab._tab);
	  }
	}
	
  /**
   * Abre un archivo y selecciona el método donde se va a depurar marcándolo en color erróneo.
   * 
   * @param source La ruta del archivo fuente
   * @param codeLines Las líneas de código fuente donde está el método
   * @param linea La línea sobre la que se centra el área de código del método
   * @throws Exception Si no se puede leer el archivo
   */ 
	public void openWrongMethod(String source, int[] codeLines, int linea) throws Exception {
    SourceTab myTab = null;
	  source = source.replace('\\', '/');
	  if (_openedFiles.containsKey(source)) {
	    myTab = _openedFiles.get(source);
	  } else if(!source.equals("")) {
      myTab = new SourceTab(source, _sourcesFolder);
      _openedFiles.put(source, myTab);
	  }
	  if (myTab != null) {
      myTab.goToLine(linea);
      // Same as openFile, but the method is tinted in the error colour instead of the normal
      // selection colour.
      myTab.selectWrongMethod(codeLines);
      _sourcesFolder.setSelection(myTab._tab);
	  }
	}
  
  /**
   * Cierra el archivo con nombre <b>source</b>.
   * 
   * @param source El nombre del archivo a cerrar
   */ 
  public void closeFile(String source) {
    if (_openedFiles.containsKey(source)) {
      _openedFiles.remove(source);
      // When the last file is closed, the folder is no longer left maximized.
      if(_openedFiles.size() == 0) {
        restoreHelper(_sourcesFolder, _sash);
      }
    }
  }

  /**
   * Maximiza un área.
   * 
   * @param control El control a maximizar
   * @param sashForm La barra divisoria a la que está pegado
   */
  private void maximizeHelper(Control control, SashForm sashForm) {
    // A double click toggles between maximized and the normal split.
    if (control == sashForm.getMaximizedControl()) {
      sashForm.setMaximizedControl(null);
    } else {
        sashForm.setMaximizedControl(control);
    }
  }

  /**
   * Restaura al tamaño anterior un control.
   * 
   * @param control El control a restaurar
   * @param sashForm La barra divisoria a la que está pegado
   */
  private void restoreHelper(Control control, SashForm sashForm) {
    // Restores only when this control is the one maximized, leaving another maximized control
    // alone.
    if (control == sashForm.getMaximizedControl()) {
        sashForm.setMaximizedControl(null);
    }
  }

  public void setRutaOriginal(String rutaOriginal) {
    // Static, so it applies to every tab read after this call; tabs already open keep their text.
    SourceTab.rutaOriginal = rutaOriginal;
  }
}
