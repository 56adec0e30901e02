package MainGUI;

import Arbol.ArbolNuevo;
import Arbol.Arbol_2;

import Interfaz.Interfaz_2;
import Interfaz.OyenteArbolDeEjecucion;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Adapter;
import org.eclipse.swt.custom.CTabFolderEvent;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Es la ventana donde se muestra el árbol de ejecución.
 *
 */
public class DebugTreeWindow implements OyenteArbolDeEjecucion, FormularioIdioma {
	/**
	 * Inner margin in pixels around each node square.
	 */
	public static final int SQUAREMARGIN = 5;
	public static final int CANVASDIM_W = 800;
	public static final int CANVASDIM_H = 690;
	/**
	 * CANVASDIM_W and CANVASDIM_H are the starting and minimum size of the scrolled area;
	 * calcularTamanyo only ever grows it from there.
	 */
	public static final int numROWSEXPCANVAS = 13;
	/**
	 * Scroll speeds are pixels moved per step of the vertical scroll bar, passed to
	 * ajustarVelocidadScroll.
	 */
	public static final int SCROLL_MUY_LENTO = 2;
	public static final int SCROLL_LENTO = 4;
	public static final int SCROLL_NORMAL = 6;
	public static final int SCROLL_RAPIDO = 8;
	public static final int SCROLL_MUY_RAPIDO = 10;
	public static final int SCROLL_POR_DEFECTO = 8;
	/**
	 * True while the tab shows the loading caption, so a language change can restore the right
	 * caption.
	 */
	private boolean cargando = false;

	// Formulario externo
	private MainGUI_2 mGUI;
	// Interfaz con los datos
	private Interfaz_2 interfaz;
	// Árbol de ejecución
	private Arbol_2 arbol;
	// Referencia al display
	private Display _display;
	// Controles para pintar el árbol
	private Canvas canvas;
	private GC gc;
	private CTabFolder treeFolder;
	private CTabItem treeItem;
	private Image _backGround;
	private Image _backPattern;

	private ScrolledComposite sComposite;
	private Composite composite;

	/**
	 * Constructor de la ventana del árbol de ejecución
	 * 
	 * @param display El display de la aplicación
	 * @param sash La barra divisoria a la que se pega
	 * @param mainGUI El formulario externo principal
	 * @param interfaz La interfaz con los datos
	 */
	public DebugTreeWindow(Display display, SashForm sash, MainGUI_2 mainGUI, Interfaz_2 interfaz) {
		this._display = display;
		this.mGUI = mainGUI;
		this.interfaz = interfaz;

		this.treeFolder = new CTabFolder(sash, SWT.BORDER);
		this.treeFolder.setSimple(false);

		arbol = new ArbolNuevo(this.interfaz, gc, this._display, this.mGUI);

		this.interfaz.anyadirFormularioIdioma(this);
		this.interfaz.anyadirOyenteArbolDeEjecucion(this);
		createDebugTreeWindow(sash);
	}

	/**
	 * Inicializa la ventana del árbol de ejecución.
	 * 
	 * @param sash La barra divisoria a la que se pega
	 */
	private void createDebugTreeWindow(SashForm sash) {
		String separador = System.getProperty("file.separator");
		
		final SashForm _sash = sash;
		this.treeFolder.setSelectionBackground(new Color[] {new Color(Display.getDefault(), 0, 84, 227), new Color(Display.getDefault(), 61, 149, 255)}, new int[] {95}, true);
		this.treeFolder.setSelectionForeground(new Color(Display.getDefault(), 255, 255, 255));
		treeItem = new CTabItem(treeFolder, SWT.NONE);
		treeItem.setImage(new Image(Display.getDefault(), 
				new StringBuilder("Images").append(separador).
				append("Icons").append(separador).append("branch_element.ico").toString()));
		
		treeFolder.setSelection(0);

		sComposite = new ScrolledComposite(treeFolder, SWT.H_SCROLL | SWT.V_SCROLL);
		sComposite.setLocation(0, 50);
		sComposite.setSize(CANVASDIM_W, CANVASDIM_H);
		sComposite.setMinSize(CANVASDIM_W, CANVASDIM_H);
		// Gives keyboard focus to the scrolled area whenever it is activated.
		sComposite.addListener(SWT.Activate, new Listener() {
			public void handleEvent(Event event) {
				sComposite.setFocus();
			}
		});
		ajustarVelocidadScroll(SCROLL_POR_DEFECTO);

		composite = new Composite(sComposite, SWT.NONE);

		sComposite.setContent(composite);
		sComposite.setExpandHorizontal(true);
		sComposite.setExpandVertical(true);

		this.canvas = new Canvas(composite, SWT.DOUBLE_BUFFERED | SWT.NO_BACKGROUND);
		canvas.setVisible(true);
		canvas.setSize(CANVASDIM_W, CANVASDIM_H);
		canvas.setLocation(0, 0);

		createBackGround(this._display);

		gc = new GC(canvas);
		
		treeItem.setControl(sComposite);

		// Keeps the canvas filling the client area whenever the inner composite is resized.
		composite.addControlListener(new ControlAdapter() {

			public void controlResized(ControlEvent e) {
				Composite auxComposite = (Composite) e.getSource();
				Rectangle rect = auxComposite.getClientArea();
				canvas.setBounds(rect);
			}

		});

		canvas.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseDown(MouseEvent e) {
				// Clicks are ignored until there is a tree to hit-test; after a click the canvas
				// is redrawn to show the new selection.
				if (arbol == null || !arbol.hayArbol()) return;
				arbol.clic(e.x, e.y, e.button);
				draw();
			}

			@Override
			public void mouseDoubleClick(MouseEvent e) {
				// Double clicks do nothing in debugger mode 0, and the root node never opens a
				// source file.
				if (arbol == null || !arbol.hayArbol() || interfaz.getDebuggerMode() == Interfaz_2.GUIDED) return;
	  		long nodeNumber = interfaz.getSelectedNodeNumber();
	  		if (nodeNumber != interfaz.getRootNodeNumber()) {
	  			mGUI.openSourceFile(nodeNumber);
	  		}
			}
		});

		canvas.addKeyListener(new KeyAdapter() {
			/**
			 * Gestiona la pulsación de las flechas y de las teclas + y - del teclado numérico para estudiar el árbol sin usar el ratón.
			 */
			@Override
			public void keyPressed(KeyEvent e) {
				// Arrow keys go through the main window so its navigation state stays in step;
				// keypad + and - open or close the subtree of the selected node.
				switch (e.keyCode) {
				case SWT.ARROW_UP:
					mGUI.subirNodo();
					break;

				case SWT.ARROW_DOWN:
					mGUI.bajarNodo();
					break;

				case SWT.ARROW_LEFT:
					mGUI.anteriorNodo();
					break;

				case SWT.ARROW_RIGHT:
					mGUI.siguienteNodo();
					break;
				
				case SWT.KEYPAD_ADD:
					arbol.setNodoSeleccionadoSubArbolAbierto(true);
					break;
				
				case SWT.KEYPAD_SUBTRACT:
					arbol.setNodoSeleccionadoSubArbolAbierto(false);
					break;
				
				default:
					break;
				}
			}

			public void keyReleased(KeyEvent e) { }

		});

		canvas.addPaintListener(new PaintListener() {

			public void paintControl(PaintEvent e) {
				// The background is drawn at the scroll origin so it stays fixed under the visible
				// area while the tree scrolls over it.
				e.gc.drawImage(_backGround, sComposite.getOrigin().x, sComposite.getOrigin().y);
				if (arbol == null || !arbol.hayArbol()) return;
				// The tree is read while holding shared possession of the interface, released
				// after drawing.
				interfaz.tomarPosesionCompartida();
				// An obsolete tree is rebuilt before drawing; if drawing still throws, the tree is
				// rebuilt from scratch and a new paint is requested.
				if (arbol.getObsoleto()) {
					if (arbol.crearArbol()) draw();
				}
				try {
					arbol.dibujar(e.gc, sComposite.getOrigin(), sComposite.getSize());
				} catch (Exception ex) {
					arbol.crearArbol();
					draw();
				}
				interfaz.soltarPosesion();
			}
		});
		
		// The tiled background is rebuilt to the new folder size on every resize.
		treeFolder.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				createBackGround(_display);
			}
		});

		treeFolder.addCTabFolder2Listener(new CTabFolder2Adapter() {
			public void close(CTabFolderEvent event) { }
		});
		
	  treeFolder.addMouseListener(new MouseAdapter() {
			public void mouseDoubleClick(MouseEvent e) {
       mGUI.maximizeHelper(treeFolder, _sash); 
      }
	  });
	}

	public void cargarTextoLoader() {
		cargando = true;
		// The loading caption uses a different gradient and yellow text; cargarTextoDefault
		// restores the normal colours.
		this.treeFolder.setSelectionBackground(new Color[] {new Color(Display.getDefault(), 100, 84, 227), new Color(Display.getDefault(), 161, 149, 255)}, new int[] {95}, true);
		cambiarTextoTreeItem(interfaz.getTextoIdioma("VentanaDelArbolDeDepuracion", "Cargando"), new Color(Display.getDefault(), 255, 255, 0));
		
	}

	public void cargarTextoDefault() {
		cargando = false;
		this.treeFolder.setSelectionBackground(new Color[] {new Color(Display.getDefault(), 0, 84, 227), new Color(Display.getDefault(), 61, 149, 255)}, new int[] {95}, true);
		cambiarTextoTreeItem(interfaz.getTextoIdioma("VentanaDelArbolDeDepuracion", "VentanaDelArbolDeDepuracion"), new Color(Display.getDefault(), 255, 255, 255));
		
	}

	private void cambiarTextoTreeItem(String texto, Color color) {
		if (treeItem != null && !treeItem.isDisposed()) {
			// The caption is always shown with one leading space.
			treeItem.setText(new StringBuilder(" ").append(texto).toString());
		}
		if (treeFolder != null && !treeFolder.isDisposed()) treeFolder.setSelectionForeground(color);
	}
	
  private void ajustarVelocidadScroll(int velocidad) {
    sComposite.getVerticalBar().setIncrement(velocidad);
  }

	private void createBackGround(Display display) {
		// Both sides are at least 1 pixel because SWT rejects an image of zero width or height,
		// which the folder reports before it is laid out.
		int x = Math.max(this.treeFolder.getSize().x, 1);
		int y = Math.max(this.treeFolder.getSize().y, 1);
		// The previous background is replaced, so it is released first.
		if (_backGround != null) _backGround.dispose();
		_backGround = new Image(Display.getDefault(), x, y);
		GC newGC = new GC(_backGround);
		
		// The pattern file is read only once and reused on every resize.
		if (_backPattern == null) {
			_backPattern = new Image(display, "Images/backgroundPattern.png");
		}
		Point backSize = new Point(_backPattern.getBounds().width, _backPattern.getBounds().height);
		// The loops run to the count inclusive so the last partial tile is covered: a 1000-pixel
		// width with 64-pixel tiles gives 15, so 16 tiles reach 1024.
		int countH = x / backSize.x;
		int countV = y / backSize.y;
		
		// Rellena el fondo repitiendo el patrón en mosaico
		for (int i=0; i<=countH; i++) {
			for (int j=0; j<=countV; j++) {
				newGC.drawImage(_backPattern, i * backSize.x, j * backSize.y);
			}
		}
		newGC.dispose();
	}
	
	/**
	 * Reinicia el control del árbol de ejecución creando un árbol nuevo
	 */
	public void restartDebugTreeWindow() {
		// The new tree gets the canvas GC, which exists by now, and the canvas is redrawn at once.
		this.arbol = new ArbolNuevo(this.interfaz, gc, _display, this.mGUI);
			
		draw();
	}

	@Override
	public void cambiarIdioma() {
		setInterfazTexto();
	}
	
	private void setInterfazTexto() {
		// Reapplies whichever caption matches the current state, so a language change during
		// loading keeps the loading text.
		if (cargando == true) {
			cargarTextoLoader();
		}else {
			cargarTextoDefault();
		}
	}

	/**
	 * Indica el nodo que va a depurarse
	 * 
	 * @param numeroNodo El número del nodo a depurar
	 */
	public void setNodoADepurar(long numeroNodo) {
		if (this.arbol != null) this.arbol.setNodoADepurar(numeroNodo);
	}

	/**
	 * Indica si es posible retroceder o no en la navegación entre nodos seleccionados del árbol
	 * 
	 * @return Un booleano con valor <b>true</b> si es posible retroceder o un valor <b>false</b> si no es posible
	 */
	public boolean puedeMoverseAtras() {
		return arbol.puedeMoverseAtras();
	}

	/**
	 * Indica si es posible avanzar o no en la navegación entre nodos seleccionados del árbol
	 * 
	 * @return Un booleano con valor <b>true</b> si es posible avanzar o un valor <b>false</b> si no es posible
	 */
	public boolean puedeMoverseAlante() {
		return arbol.puedeMoverseAlante();
	}

	/**
	 * Sube el nodo seleccionado en el árbol de ejecución
	 */
	public void subirNodo() {
		this.arbol.subirNodo();
	}

	/**
	 * Baja el nodo seleccionado en el árbol de ejecución
	 */
	public void bajarNodo() {
		this.arbol.bajarNodo();
	}

	/**
	 * Realiza las acciones de actualización del árbol cuando el nodo se ha seleccionado, como centrar la imagen en el nodo seleccionado.
	 */
	public void nodoSeleccionado() {
		actualizarArbol();
		long numSeleccionado = interfaz.getSelectedNodeNumber();
		// -1 means no node is selected, so there is nothing to centre on.
		if (numSeleccionado != -1L) {
			centrarImagen(numSeleccionado);
		}		
	}

	/**
	 * Recalcula las posiciones de todos los nodos del árbol
	 */
	public void recalcularPosicionNodos() {
		this.arbol.recalcularPosicionNodos();
		this.draw();
	}

	/**
	 * Actualiza el control con información nueva del árbol de ejecución
	 */
	@Override
	public void actualizar() {
		if (arbol != null) {
			// May be called off the UI thread, so the update is posted to the UI thread and
			// skipped if the window has been disposed by then.
			_display.asyncExec(new Runnable() {
				@Override
				public void run() {
					if (!canvas.isDisposed()) actualizarArbol();
				}
			});
		}
	}

	private void actualizarArbol() {
		interfaz.tomarPosesionCompartida();
		// An obsolete tree is rebuilt; otherwise an incremental update is tried, and any failure
		// falls back to a full rebuild.
		if (arbol.getObsoleto()) {
			arbol.crearArbol();
		}else {
			try {
				arbol.actualizar();
			}catch (Exception e) {
				arbol.crearArbol();
			}
		}
		interfaz.soltarPosesion();
	}

	/**
	 * Centra la imagen en el nodo indicado por <b>numNode</b> en el control
	 * 
	 * @param numNode El número del nodo
	 */
	public void centrarImagen(long numNode) {
		// The size is recalculated first so the scroll range can reach the node.
		calcularTamanyo();
		int y = arbol.getPosicionY(numNode);
		int heigth = arbol.getDimensionY(numNode);
		int yOrigen = sComposite.getOrigin().y;
		int clientHeigth = sComposite.getClientArea().height;
		// Scrolls only when the node is not fully visible, placing its middle at the middle of the
		// view. Example: y 900, height 40, view 600, origin 0 gives origin 900 + 20 - 300 = 620;
		// the result is never below 0.
		if (((y + heigth) > (yOrigen + clientHeigth)) || y < yOrigen) {
			sComposite.setOrigin(sComposite.getOrigin().x, Math.max(0, y + (heigth / 2) - (clientHeigth / 2)));
		}
	}

	/**
	 * Pide el control que se redibuje
	 */
	public void draw() {
		calcularTamanyo();
		if (!this.canvas.isDisposed()) this.canvas.redraw();
	}

	private void calcularTamanyo() {
		// The canvas is never smaller than the viewport and gets a 50-pixel margin: a 1200x500
		// tree in an 800x690 view gives 1250x740.
		int ancho = Math.max(arbol.getAncho(), sComposite.getSize().x);
		int alto = Math.max(arbol.getAlto(), sComposite.getSize().y);
		if (!this.canvas.isDisposed()) this.canvas.setSize(ancho + 50, alto + 50);
		if (!this.sComposite.isDisposed()) this.sComposite.setMinSize(ancho + 50, alto + 50);
	}
}
