/*
 * Builds and runs the main SWT window of a tree-based debugger. It creates a toolbar and a menu
 * bar whose items call into the shared Interfaz_2 model, a split layout that holds the debug tree,
 * the object inspector and the source console, and the event loop that keeps them running. Other
 * threads hand work to the window through anyadirTarea, which queues task triples that show()'s
 * loop runs one at a time on the SWT thread through hacerTarea. Guided debugging is a mode held in
 * the interfaz: starting it sets GUIDED, and any strategy result other than a node number drops
 * back to MANUAL with a message. Recently opened programs persist in last_files.cfg as escaped,
 * quoted lines that are rebuilt into the File menu each time it opens.
 */
package MainGUI;

import AbrirArchivo.AbrirArchivoJava;
import AbrirArchivo.SeleccionInicioDelArbol;

import Configuracion.Configuracion_2;

import Estrategias.Resultados.AllNodesRight;
import Estrategias.Resultados.ArbolTodaviaGenerandose;
import Estrategias.Resultados.ErrorFound;
import Estrategias.Resultados.ErrorNoTratado;
import Estrategias.Resultados.IDontKnowNode;

import Excepciones.CargarArchivoException;

import Interfaz.Interfaz_2;
import Interfaz.OyenteAcciones;
import Interfaz.Trabajador;

import MainGUI.Mensajes.MostrarMensaje;
import MainGUI.Mensajes.ShowMessageBox;
import MainGUI.Mensajes.aboutDialog;
import MainGUI.ObjectInspector.ObjectInspector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JOptionPane;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * The program's single main window. It is also the action listener, the task target and the
 * language form that the interfaz and the other panes call back. All widgets are created in the
 * constructor. listaHacer is the only state that is meant to be filled from other threads.
 */
public class MainGUI_2 implements FormularioIdioma, OyenteAcciones, Trabajador {

	/**
	 * Holds the last instance built. The constructor sets it before building the panes, so any
	 * call to obtenerMainGUI made while the child windows are still being constructed already
	 * returns this object.
	 */
	private static MainGUI_2 mainGUI;
	public static MainGUI_2 obtenerMainGUI() {
		return MainGUI_2.mainGUI;
	}
	
	//ATRIBUTOS DE LA GUI
	
	//MODELOS (CONSOLA, VARIABLES DE INSTANCIA Y ARBOL)
	private Interfaz_2 interfaz;
	
	//VENTANAS Y SUS PARTES
	private DebugTreeWindow dtw;
	/**
	 * Inspector pane on the right of the tree. It is cleared when a tree is loaded or the cache
	 * moves, and it is given node numbers when a node other than the root is selected.
	 */
	private ObjectInspector oI;
	
	//CONSOLA
	private SourceConsoleGUI sorGUI;
	
	//LISTA SINCRONIZADA DE TAREAS QUE EL THREAD PRINCIPAL DE SWT VA EJECUTANDO
	private ArrayList<Object[]> listaHacer = new ArrayList<Object[]>();
	
	//FORM
	private Display _display;

	/**
	 * Top-level window. Closing it ends the loop in show() and, through System.exit there, the
	 * whole process.
	 */
	private Shell _shell;
	private Menu _menu;
	
	/**
	 * Vertical split. Its first child is _sash2 (tree and inspector) and its second is the source
	 * console, and the resize listener in tamanyosSashs keeps it under the toolbar.
	 */
	public SashForm _sash;
	/**
	 * Horizontal split inside _sash, with the debug tree window on the left and the object
	 * inspector on the right, in that creation order.
	 */
	public SashForm _sash2;
	
	//BARRA DE HERRAMIENTAS
	private ToolBar _tools;
	/**
	 * Toolbar buttons, created left to right in the order listed in loadForm. Each starts disabled
	 * and is switched on by the enable methods and actualizarMenu from the model's state.
	 */
	private ToolItem _loadSesionToolItem, _saveSesionToolItem, 
	_prevToolItem, _nextToolItem, _prevOutToolItem, _nextInToolItem, 
	_validToolItem, _nonvalidToolItem, _trustedToolItem, _dontknowToolItem, _resetToolItem, 
	_startToolItem, _stopToolItem, _undoToolItem, _redoToolItem, 
	_balanceToolItem, _unbalanceToolItem;

	//MENU
	private Menu fileOptions;
	private Menu debuggerOptions;
	/**
	 * Submenu of the Debugger menu that holds the four node-state items; enableSetStates toggles
	 * its cascade item as well as the items.
	 */
	private Menu statesMenu;
	/**
	 * Radio items for the search strategies. Their position in this menu is also the number the
	 * check-mark code compares with getStrategyType.
	 */
	private Menu strategyOptions;
	private Menu toolsOptions;
	private Menu windowOptions;
	private Menu helpOptions;
	
	private MenuItem fileMenu;
	private MenuItem debuggerMenu;
	private MenuItem strategyMenu;
	private MenuItem toolsMenu;
	private MenuItem windowMenu;
	private MenuItem helpMenu;
	
		/**
		 * archivoAbierto0 to archivoAbierto9 are the recent-program entries of the File menu. They
		 * and exitItem are disposed and rebuilt each time that menu opens, which is why they live
		 * in fields.
		 */
		private MenuItem newFileItem, loadFileItem, saveImageItem, loadSesionItem, saveSesionItem, archivoAbierto0, archivoAbierto1, archivoAbierto2, archivoAbierto3, archivoAbierto4, archivoAbierto5, archivoAbierto6, archivoAbierto7, archivoAbierto8, archivoAbierto9, exitItem;
		private MenuItem resetItem, startDebuggerItem, stopDebuggerItem, prevItem, nextItem, prevOutItem, nextInItem;
		private MenuItem setStateItem;
			private MenuItem validItem, nonvalidItem, dontknowItem, trustedItem;
		/**
		 * Strategy items are created in this field order in loadMenu, and that order decides which
		 * one gets the check mark when the menu is shown.
		 */
		private MenuItem noStrategyItem, divideQueryShapiroItem, divideQueryHirunkittiItem, divideQueryOptimalItem;
			private MenuItem divideByRulesQueryItem, divideByYesQueryItem;
			private MenuItem topDownLeftRightItem, topDownHeaviestFirstItem, topDownMoreRulesFirstItem, topDownLessYesFirstItem;
			private MenuItem singleStepingPostorderItem;
			private MenuItem hatDeltaMoreWrongsItem, hatDeltaLessRightsItem, hatDeltaProportionItem;
			private MenuItem hibrida_DQ_TDHFItem, hibrida_DQO_TDHFItem;
		private MenuItem configurationItem;
		private MenuItem oiTreeWindowItem, oiGraphWindowItem;
		private MenuItem aboutHelpItem;
	
	//Dimension del shell
	private final int SHELLDIM_W=1100;
	/**
	 * Initial shell size in pixels. The toolbar width and the sash sizes are taken from these
	 * values, for example the outer sash starts 1100 wide and 740 - 32 = 708 high.
	 */
	private final int SHELLDIM_H=740;
	
	/**
	 * The build order matters. The display and shell must exist before anything is parented to
	 * them. loadForm creates the menu bar that loadMenu fills. The sashes must exist before the
	 * three panes are placed in them. tamanyosSashs needs all panes in place, because SashForm
	 * weights must match the number of children.
	 */
	public MainGUI_2(){
		super();
		this.mainGUI=this;
		
		// Runs before any window is built, so the session folder that the save and load dialogs
		// open in is present from the start.
		this.crearCarpetas();
		
		//form
		this._display=new Display();
		this._shell=new Shell(this._display);
		
		//Modelos
		this.interfaz=Interfaz_2.getInterfaz();
		// Registers this window with the interfaz for its action and language callbacks. Both
		// callbacks touch widgets, which are all built before the constructor ends.
		this.interfaz.anyadirOyenteAcciones(this);
		this.interfaz.anyadirFormularioIdioma(this);
		
		this.loadForm();
		this.loadMenu();
		
		this.crearSashs();
		this.loadDebugTreeWindow();
		this.loadObjectInspector();
		this.loadSourceConsoleGUI();
		this.tamanyosSashs();
		
		// Runs last, after every widget exists, so any call back into this object through the two
		// registrations above finds no null fields.
		this.interfaz.uploadConfiguration();
	}
	
	/**
	 * Each folder is relative to the working directory. mkdir creates only the last path level,
	 * and any failure is swallowed so startup goes on.
	 */
	private void crearCarpetas(){
		String separador=System.getProperty("file.separator");
		
		//LISTA DE CARPETAS QUE DEBEN EXISTIR PARA QUE FUNCIONE
		String[] carpetas=new String[]{
			"."+separador+"Sesiones"+separador
		};
		
		//SI NO EXISTEN SE CREAN
		for(String carpeta:carpetas){
			File file=new File(carpeta);
			if(!file.exists()){
				try{
					file.mkdir();
				}catch(Exception e){
					//DO NOTHING
				}
			}
		}
	}
	
	/**
	 * Sets the shell size and position, creates the menu bar, and creates every toolbar button
	 * with its icon and listener. All buttons start disabled.
	 */
	private void loadForm(){
		this._shell.pack();
		this._shell.setSize(SHELLDIM_W, SHELLDIM_H);
		
		// Centres the shell in the display's client area. With a 1920x1080 area and the 1100x740
		// shell, x = 960 - 550 = 410 and y = 540 - 370 = 170.
		this._shell.setLocation( this._display.getClientArea().width / 2 - this._shell.getSize().x / 2,this._display.getClientArea().height / 2 - this._shell.getSize().y / 2);//centrando la ventana
		
		//MENU
		_menu = new Menu(this._shell, SWT.BAR);
		// The bar is created here because loadMenu hangs every top-level cascade item on _menu, so
		// loadMenu must run after this method.
		this._shell.setMenuBar(_menu);
		
		//BARRA DE HERRAMIENTAS
		this._tools=new ToolBar(this._shell, SWT.FLAT | SWT.HORIZONTAL);
		
		// The toolbar spans the initial width. Placed at y -2 with height 38, it ends at y 36, the
		// offset the resize listener in tamanyosSashs leaves free above the sash.
		this._tools.setSize(SHELLDIM_W, 38);
		this._tools.setLocation(0, -2);
		
		//IMAGES_ICONS_FILE_SEPARATOR: IMAGES ARE STORED ALWAYS IN IMAGES/ICONS/
		final String fileSeparator=System.getProperty("file.separator");
		Image icon;
		
		//fileNew/Load
		icon=new Image(this._display, "Images"+fileSeparator+"Icons"+fileSeparator+"load.png");
		// Buttons appear in the order they are created here. The SEPARATOR items between groups
		// are plain ToolItems that only add spacing.
		this._loadSesionToolItem=new ToolItem(this._tools, SWT.PUSH);
		this._loadSesionToolItem.setImage(icon);
			this._loadSesionToolItem.setEnabled(false);

		//fileSave
		icon=new Image(this._display, "Images"+fileSeparator+"Icons"+fileSeparator+"save.png");
		this._saveSesionToolItem=new ToolItem(this._tools, SWT.PUSH);
		this._saveSesionToolItem.setImage(icon);
			this._saveSesionToolItem.setEnabled(false);
				
		new ToolItem(this._tools, SWT.SEPARATOR);
				
		//nodeMove
		icon=new Image(this._display, "Images"+fileSeparator+"Icons"+fileSeparator+"prev.png");
		this._prevToolItem=new ToolItem(this._tools, SWT.PUSH);
		this._prevToolItem.setImage(icon);
			this._prevToolItem.setEnabled(false);
					
		icon=new Image(this._display, "Images"+fileSeparator+"Icons"+fileSeparator+"next.png");
		this._nextToolItem=new ToolItem(this._tools, SWT.PUSH);
		this._nextToolItem.setImage(icon);
			this._nextToolItem.setEnabled(false);
		
		icon=new Image(this._display, "Images"+fileSeparator+"Icons"+fileSeparator+"prevOut.png");
		this._prevOutToolItem=new ToolItem(this._tools, SWT.PUSH);
		this._prevOutToolItem.setImage(icon);
		this._prevOutToolItem.setEnabled(false);
					
		icon=new Image(this._display, "Images"+fileSeparator+"Icons"+fileSeparator+"nextIn.png");
		this._nextInToolItem=new ToolItem(this._tools, SWT.PUSH);
		this._nextInToolItem.setImage(icon);
			this._nextInToolItem.setEnabled(false);
				
		new ToolItem(this._tools, SWT.SEPARATOR);
							
		//Node set states
		
		icon=new Image(this._display, "Images"+fileSeparator+"Icons"+fileSeparator+"valid.png");
		this._validToolItem=new ToolItem(this._tools, SWT.PUSH);
		this._validToolItem.setImage(icon);
			this._validToolItem.setEnabled(false);
				
		icon=new Image(this._display, "Images"+fileSeparator+"Icons"+fileSeparator+"nonvalid.png");
		this._nonvalidToolItem=new ToolItem(this._tools, SWT.PUSH);
		this._nonvalidToolItem.setImage(icon);
			this._nonvalidToolItem.setEnabled(false);
					
		icon=new Image(this._display, "Images"+fileSeparator+"Icons"+fileSeparator+"trusted.png");
		this._trustedToolItem=new ToolItem(this._tools, SWT.PUSH);
		this._trustedToolItem.setImage(icon);
			this._trustedToolItem.setEnabled(false);
				
		icon=new Image(this._display, "Images"+fileSeparator+"Icons"+fileSeparator+"dontKnow.png");
		this._dontknowToolItem=new ToolItem(this._tools, SWT.PUSH);
		this._dontknowToolItem.setImage(icon);
			this._dontknowToolItem.setEnabled(false);
					
		icon=new Image(this._display, "Images"+fileSeparator+"Icons"+fileSeparator+"reset.png");
		this._resetToolItem=new ToolItem(this._tools, SWT.PUSH);
		this._resetToolItem.setImage(icon);
			this._resetToolItem.setEnabled(false);
				
		new ToolItem(this._tools, SWT.SEPARATOR);
					
		//undo & redo
		icon=new Image(this._display, "Images"+fileSeparator+"Icons"+fileSeparator+"undo.png");
		this._undoToolItem=new ToolItem(this._tools, SWT.PUSH);
		this._undoToolItem.setImage(icon);
			this._undoToolItem.setEnabled(false);
				
		icon=new Image(this._display, "Images"+fileSeparator+"Icons"+fileSeparator+"redo.png");
		this._redoToolItem=new ToolItem(this._tools, SWT.PUSH);
		this._redoToolItem.setImage(icon);
			this._redoToolItem.setEnabled(false);
				
		new ToolItem(this._tools, SWT.SEPARATOR);
		
		//Start & stop depurador
		icon=new Image(this._display, "Images"+fileSeparator+"Icons"+fileSeparator+"startDebug.png");
		this._startToolItem=new ToolItem(this._tools, SWT.PUSH);
		this._startToolItem.setImage(icon);
			this._startToolItem.setEnabled(false);
				
		icon=new Image(this._display, "Images"+fileSeparator+"Icons"+fileSeparator+"stopDebug.png");
		this._stopToolItem=new ToolItem(this._tools, SWT.PUSH);
		this._stopToolItem.setImage(icon);
			this._stopToolItem.setEnabled(false);
				
		new ToolItem(this._tools, SWT.SEPARATOR);
					
		//Balance & Unbalance
		icon=new Image(this._display, "Images"+fileSeparator+"Icons"+fileSeparator+"balance.png");
		this._balanceToolItem=new ToolItem(this._tools, SWT.PUSH);
		this._balanceToolItem.setImage(icon);
			this._balanceToolItem.setEnabled(false);
		
		icon=new Image(this._display, "Images"+fileSeparator+"Icons"+fileSeparator+"unbalance.png");
		this._unbalanceToolItem=new ToolItem(this._tools, SWT.PUSH);
		this._unbalanceToolItem.setImage(icon);
			this._unbalanceToolItem.setEnabled(false);
		
	
		// Both ways of loading a session redraw the tree right after cargarSesion, so the window
		// reflects the loaded session without waiting for the idle redraw in show().
		this._loadSesionToolItem.addSelectionListener(new SelectionListener(){
			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {
			}
			@Override
			public void widgetSelected(SelectionEvent arg0) {
				cargarSesion();
	
				dtw.draw();
			}
		});
		this._saveSesionToolItem.addSelectionListener(new SelectionListener(){
			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {
			}
			@Override
			public void widgetSelected(SelectionEvent arg0) {
				guardarSesion();
			}
		});
		
		// Prev and next move through the tree window's own navigation, while prevOut and nextIn go
		// through the interfaz. enableMovingNodes decides which of the four is enabled.
		this._prevToolItem.addSelectionListener(new SelectionListener(){
			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {
			}
			@Override
			public void widgetSelected(SelectionEvent arg0) {
				subirNodo();
			}
		});
		this._nextToolItem.addSelectionListener(new SelectionListener(){
			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {
			}
			@Override
			public void widgetSelected(SelectionEvent arg0) {
				bajarNodo();
			}
		});
		
		this._prevOutToolItem.addSelectionListener(new SelectionListener(){
			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {
			}

			@Override
			public void widgetSelected(SelectionEvent arg0) {
				anteriorNodo();
			}
		});
		this._nextInToolItem.addSelectionListener(new SelectionListener(){
			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {
			}

			@Override
			public void widgetSelected(SelectionEvent arg0) {
				siguienteNodo();
			}
		});
		
		// The four state buttons pass an Interfaz_2 node-state constant to setSelectedNodeState,
		// which applies it to whatever node the interfaz has selected.
		this._validToolItem.addSelectionListener(new SelectionListener(){
			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {
			}

			@Override
			public void widgetSelected(SelectionEvent arg0) {
				setSelectedNodeState(Interfaz_2.RIGHT_NODE);
			}
		});
		this._nonvalidToolItem.addSelectionListener(new SelectionListener(){
			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {
			}

			@Override
			public void widgetSelected(SelectionEvent arg0) {
				setSelectedNodeState(Interfaz_2.WRONG_NODE);
			}
		});
		this._trustedToolItem.addSelectionListener(new SelectionListener(){
			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {
			}

			@Override
			public void widgetSelected(SelectionEvent arg0) {
				setSelectedNodeState(Interfaz_2.TRUSTED_NODE);
			}
		});
		this._dontknowToolItem.addSelectionListener(new SelectionListener(){
			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {
			}

			@Override
			public void widgetSelected(SelectionEvent arg0) {
				setSelectedNodeState(Interfaz_2.IDONTKNOW_NODE);
			}
		});
		
		this._resetToolItem.addSelectionListener(new SelectionListener(){
			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {
			}

			@Override
			public void widgetSelected(SelectionEvent arg0) {
				resetTree();
			}
		});
		this._undoToolItem.addSelectionListener(new SelectionListener(){
			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {
			}

			@Override
			public void widgetSelected(SelectionEvent arg0) {
				undo();
			}
		});
		this._redoToolItem.addSelectionListener(new SelectionListener(){
			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {
			}

			@Override
			public void widgetSelected(SelectionEvent arg0) {
				redo();
			}
		});
	
		// Start runs startDebugger and then asks for the first node. Stop leaves guided mode and
		// clears the selection; the two buttons are always in opposite enabled states.
		this._startToolItem.addSelectionListener(new SelectionListener(){
			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {
			}

			@Override
			public void widgetSelected(SelectionEvent arg0) {
				empezarDepuracionGuiada();
			}
		});
		this._stopToolItem.addSelectionListener(new SelectionListener(){
			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {
			}

			@Override
			public void widgetSelected(SelectionEvent arg0) {
				terminarDepuracionGuiada();
			}
		});
		
		// Balance and unbalance go straight to the interfaz. enableMovingNodes enables them
		// whenever node movement is allowed.
		this._balanceToolItem.addSelectionListener(new SelectionListener(){
			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {
			}
			@Override
			public void widgetSelected(SelectionEvent arg0) {
				balancear();
			}
		});
		this._unbalanceToolItem.addSelectionListener(new SelectionListener(){
			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {
			}
			@Override
			public void widgetSelected(SelectionEvent arg0) {
				desbalancear();
			}
		});
	}
	
	/**
	 * Fills each drop-down of the menu bar and attaches the listeners. Items appear in creation
	 * order, and the File menu ends with a separator after which cargarUltimosArchivos appends the
	 * recent entries and the exit item.
	 */
	private void loadMenu(){
		//MENU
		this.fileOptions=new Menu(this._shell, SWT.DROP_DOWN);
		this.fileMenu=new MenuItem(this._menu, SWT.CASCADE);
		this.fileMenu.setMenu(this.fileOptions);
		
		this.newFileItem=new MenuItem(this.fileOptions, SWT.PUSH);
		this.newFileItem.setEnabled(false);
		this.loadFileItem=new MenuItem(this.fileOptions, SWT.PUSH);
		this.saveImageItem=new MenuItem(this.fileOptions, SWT.PUSH);
			this.saveImageItem.setEnabled(false);
		new MenuItem(this.fileOptions, SWT.SEPARATOR);
		// The session items stay disabled until iniciarArbol has built a tree, because saving or
		// loading a session needs a loaded program.
		this.loadSesionItem=new MenuItem(this.fileOptions, SWT.PUSH);
			this.loadSesionItem.setEnabled(false);
		this.saveSesionItem=new MenuItem(this.fileOptions, SWT.PUSH);
			this.saveSesionItem.setEnabled(false);
		new MenuItem(this.fileOptions, SWT.SEPARATOR);
		
		this.debuggerOptions=new Menu(this._shell, SWT.DROP_DOWN);
		this.debuggerMenu=new MenuItem(this._menu, SWT.CASCADE);
		this.debuggerMenu.setMenu(this.debuggerOptions);
		
		this.resetItem=new MenuItem(this.debuggerOptions, SWT.PUSH);
		this.resetItem.setEnabled(false);
		this.startDebuggerItem=new MenuItem(this.debuggerOptions, SWT.PUSH);
		this.startDebuggerItem.setEnabled(true);
		this.startDebuggerItem.setEnabled(false);
		this.stopDebuggerItem=new MenuItem(this.debuggerOptions, SWT.PUSH);
		this.stopDebuggerItem.setEnabled(false);
		this.stopDebuggerItem.setEnabled(false);
		
			new MenuItem(this.debuggerOptions, SWT.SEPARATOR);
		this.prevItem=new MenuItem(this.debuggerOptions, SWT.PUSH);
			this.prevItem.setEnabled(false);
		this.nextItem=new MenuItem(this.debuggerOptions, SWT.PUSH);
			this.nextItem.setEnabled(false);
		this.prevOutItem=new MenuItem(this.debuggerOptions, SWT.PUSH);
			this.prevOutItem.setEnabled(false);
		this.nextInItem=new MenuItem(this.debuggerOptions, SWT.PUSH);
			this.nextInItem.setEnabled(false);
			
			new MenuItem(this.debuggerOptions, SWT.SEPARATOR);
		
		// The state submenu is a cascade inside the Debugger menu. It starts disabled together
		// with its four items.
		this.statesMenu=new Menu(this._shell, SWT.DROP_DOWN);
		this.setStateItem=new MenuItem(this.debuggerOptions, SWT.CASCADE);
		this.setStateItem.setMenu(this.statesMenu);
			this.setStateItem.setEnabled(false);
			
			this.validItem=new MenuItem(this.statesMenu, SWT.PUSH);
				this.validItem.setEnabled(false);
			this.nonvalidItem=new MenuItem(this.statesMenu, SWT.PUSH);
				this.nonvalidItem.setEnabled(false);
			this.dontknowItem=new MenuItem(this.statesMenu, SWT.PUSH);
				this.dontknowItem.setEnabled(false);
			this.trustedItem=new MenuItem(this.statesMenu, SWT.PUSH);
				this.trustedItem.setEnabled(false);
			
		this.strategyOptions=new Menu(this._shell, SWT.DROP_DOWN);
		this.strategyMenu=new MenuItem(this._menu, SWT.CASCADE);
		this.strategyMenu.setMenu(this.strategyOptions);
		
		// All strategy items are SWT.RADIO in one menu, so SWT clears the others when one is
		// picked. noStrategyItem starts checked.
		this.noStrategyItem=new MenuItem(this.strategyOptions, SWT.RADIO);
		this.divideQueryShapiroItem=new MenuItem(this.strategyOptions, SWT.RADIO);
		this.divideQueryHirunkittiItem=new MenuItem(this.strategyOptions, SWT.RADIO);
		this.divideQueryOptimalItem=new MenuItem(this.strategyOptions, SWT.RADIO);
		this.divideByRulesQueryItem=new MenuItem(this.strategyOptions, SWT.RADIO);
		this.divideByYesQueryItem=new MenuItem(this.strategyOptions, SWT.RADIO);
		this.topDownLeftRightItem=new MenuItem(this.strategyOptions, SWT.RADIO);
		this.topDownHeaviestFirstItem=new MenuItem(this.strategyOptions, SWT.RADIO);
		this.topDownMoreRulesFirstItem=new MenuItem(this.strategyOptions, SWT.RADIO);
		this.topDownLessYesFirstItem=new MenuItem(this.strategyOptions, SWT.RADIO);
		this.singleStepingPostorderItem=new MenuItem(this.strategyOptions, SWT.RADIO);
		this.hatDeltaMoreWrongsItem=new MenuItem(this.strategyOptions, SWT.RADIO);
		this.hatDeltaLessRightsItem=new MenuItem(this.strategyOptions, SWT.RADIO);
		this.hatDeltaProportionItem=new MenuItem(this.strategyOptions, SWT.RADIO);
		this.hibrida_DQ_TDHFItem=new MenuItem(this.strategyOptions, SWT.RADIO);
		this.hibrida_DQO_TDHFItem=new MenuItem(this.strategyOptions, SWT.RADIO);
			
		this.noStrategyItem.setSelection(true);
		
		this.toolsOptions=new Menu(this._shell, SWT.DROP_DOWN);
		this.toolsMenu=new MenuItem(this._menu, SWT.CASCADE);
		this.toolsMenu.setMenu(this.toolsOptions);
			
		this.configurationItem=new MenuItem(this.toolsOptions, SWT.PUSH);
		
		this.windowOptions=new Menu(this._shell, SWT.DROP_DOWN);
		this.windowMenu=new MenuItem(this._menu, SWT.CASCADE);
		this.windowMenu.setMenu(this.windowOptions);
		
		this.oiTreeWindowItem=new MenuItem(this.windowOptions, SWT.PUSH);
		this.oiGraphWindowItem=new MenuItem(this.windowOptions, SWT.PUSH);
		
		this.helpOptions=new Menu(this._shell, SWT.DROP_DOWN);
		this.helpMenu=new MenuItem(this._menu, SWT.CASCADE);
		this.helpMenu.setMenu(this.helpOptions);
			
		this.aboutHelpItem=new MenuItem(this.helpOptions, SWT.PUSH);
		
		
		//AÑADIR LOS OYENTES A CADA ELEMENTO DEL MENU
		
		this.fileOptions.addMenuListener(new MenuListener(){
			@Override
			public void menuHidden(MenuEvent e) {
			}
			@Override
			public void menuShown(MenuEvent e) {	//al mostrar el menu compruebo qué archivos se abrieron anteriormente
				// The entries are rebuilt on every opening, so a change to last_files.cfg or to
				// the number of visible files shows up the next time the menu drops down.
				cargarUltimosArchivos(fileOptions, interfaz.getLastOpenedFilesVisibles());
			}
		});
		
		this.loadFileItem.addListener(SWT.Selection, new Listener(){
			@Override
			public void handleEvent(Event e) {
				AbrirArchivoJava aaj=new AbrirArchivoJava(_display, _shell, interfaz);
					// The dialog is registered as a language form only while it is shown. It is
					// removed once show() returns either the chosen values or null on cancel.
					interfaz.anyadirFormularioIdioma(aaj);
				String[] parametros=aaj.show();
				interfaz.eliminarFormularioIdioma(aaj);
				if (parametros!=null) {
					// The debug scope dialog fills indices 4 to 6 (whole tree, class, method), the
					// layout abrirArchivo and last_files.cfg use; null again means cancel. The scope
					// is set before the recent-file line is written, since that line reads it.
					SeleccionInicioDelArbol sia=new SeleccionInicioDelArbol(_display, _shell, interfaz, Arrays.copyOf(parametros, 7));
						interfaz.anyadirFormularioIdioma(sia);
					parametros=sia.show();
					interfaz.eliminarFormularioIdioma(sia);
					if (parametros!=null) {
						interfaz.setDebugScope(Boolean.parseBoolean(parametros[4]), parametros[5], parametros[6]);
						// guardarUltimoArchivoAbierto also prefixes parametros[1] with the program
						// folder, so it has to run before abrirArchivo for the tree to be built
						// from that full class path.
						guardarUltimoArchivoAbierto(parametros);
						abrirArchivo(parametros);
					}
				}
			}
		});
		
		this.saveImageItem.addListener(SWT.Selection, new Listener(){	//ABRIR UN FILEDIALOG NATIVO PARA QUE EL USUARIO ELIJA UN ARCHIVO JPG
			@Override
			public void handleEvent(Event e) {
			      String[] filterExtensions = new String[] { "*.jpg", "*.*" };
			     	FileDialog saveDialog = new FileDialog(_shell, SWT.SAVE);
				    saveDialog.setText("Select filename ...");
				    saveDialog.setFilterPath("C:/");
				    saveDialog.setFilterExtensions(filterExtensions);
				    String filename = saveDialog.open();
				    // open() gives null when the dialog is cancelled. An existing file needs a
				    // confirmation, and choosing Cancel in that box also returns.
				    if (filename == null) {
				        return;
				    }
				    
				    if (new File(filename).exists()) {
				        MessageBox box = new MessageBox(_shell, SWT.ICON_QUESTION | SWT.OK | SWT.CANCEL);
				        box.setMessage("Do tou want to overwrite " + filename);
				        if (box.open() == SWT.CANCEL)
				          return;
				      }
					
			}
		});
		
		this.loadSesionItem.addListener(SWT.Selection, new Listener(){
			@Override
			public void handleEvent(Event arg0) {
				cargarSesion();

				dtw.draw();
			}
		});
		this.saveSesionItem.addListener(SWT.Selection, new Listener(){
			@Override
			public void handleEvent(Event arg0) {
				guardarSesion();
			}
		});
		
		this.resetItem.addListener(SWT.Selection, new Listener(){
			@Override
			public void handleEvent(Event arg0) {
				resetTree();
			}
		});
		
		this.startDebuggerItem.addListener(SWT.Selection, new Listener(){
			@Override
			public void handleEvent(Event event) {
				empezarDepuracionGuiada();
			}
		});
		this.stopDebuggerItem.addListener(SWT.Selection, new Listener(){
			@Override
			public void handleEvent(Event event) {
				terminarDepuracionGuiada();
			}
		});
		
		this.prevItem.addListener(SWT.Selection, new Listener(){
			@Override
			public void handleEvent(Event arg0) {
				subirNodo();
			}
		});
		this.nextItem.addListener(SWT.Selection, new Listener(){
			@Override
			public void handleEvent(Event arg0) {
				bajarNodo();
			}
		});
		// prevOut and nextIn menu items use a SelectionListener while the others use a typed
		// Listener; both fire on a normal selection.
		this.prevOutItem.addSelectionListener(new SelectionListener(){
			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {
			}

			@Override
			public void widgetSelected(SelectionEvent arg0) {
				anteriorNodo();
			}
		});
		this.nextInItem.addSelectionListener(new SelectionListener(){
			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {
			}

			@Override
			public void widgetSelected(SelectionEvent arg0) {
				siguienteNodo();
			}
		});
		
		this.validItem.addListener(SWT.Selection, new Listener(){
			@Override
			public void handleEvent(Event arg0) {
				setSelectedNodeState(Interfaz_2.RIGHT_NODE);
			}
		});
		this.nonvalidItem.addListener(SWT.Selection, new Listener(){
			@Override
			public void handleEvent(Event arg0) {
				setSelectedNodeState(Interfaz_2.WRONG_NODE);
			}
		});
		this.dontknowItem.addListener(SWT.Selection, new Listener(){
			@Override
			public void handleEvent(Event arg0) {
				setSelectedNodeState(Interfaz_2.IDONTKNOW_NODE);
			}
		});
		this.trustedItem.addListener(SWT.Selection, new Listener(){
			@Override
			public void handleEvent(Event arg0) {
				setSelectedNodeState(Interfaz_2.TRUSTED_NODE);
			}
		});
		
		this.strategyOptions.addMenuListener(new MenuListener(){

			@Override
			public void menuHidden(MenuEvent e) {
			}

			@Override
			public void menuShown(MenuEvent arg0) {
				// The item whose number is the current strategy type is checked, so a strategy
				// loaded from a session shows here too.
				MenuItem[] estrategias=strategyOptions.getItems();
				for (int i=0; i<estrategias.length; i++) estrategias[i].setSelection(i==interfaz.getStrategyType());
			}
			
		});
		
		// Each radio item only stores its Interfaz_2 constant in the interfaz. The check mark is
		// recomputed from that stored value the next time the strategy menu opens.
		this.noStrategyItem.addListener(SWT.Selection, new Listener(){

			@Override
			public void handleEvent(Event arg0) {
				interfaz.setStrategyType(Interfaz_2.noStrategy);
			}
			
		});
		
		this.divideQueryShapiroItem.addListener(SWT.Selection, new Listener(){

			@Override
			public void handleEvent(Event arg0) {
				interfaz.setStrategyType(Interfaz_2.divideQueryShapiro);
			}
		});
		this.divideQueryHirunkittiItem.addListener(SWT.Selection, new Listener(){

			@Override
			public void handleEvent(Event arg0) {
				interfaz.setStrategyType(Interfaz_2.divideQueryHirunkitti);
			}
			
		});
		this.divideQueryOptimalItem.addListener(SWT.Selection, new Listener(){

			@Override
			public void handleEvent(Event arg0) {
				interfaz.setStrategyType(Interfaz_2.divideQueryOptimal);
			}
		});
		this.divideByRulesQueryItem.addListener(SWT.Selection, new Listener(){

			@Override
			public void handleEvent(Event arg0) {
				interfaz.setStrategyType(Interfaz_2.divideByRulesQuery);
			}
			
		});
		this.divideByYesQueryItem.addListener(SWT.Selection, new Listener(){
			
			@Override
			public void handleEvent(Event arg0) {
				interfaz.setStrategyType(Interfaz_2.divideByYesQuery);
			}
		});
		this.topDownLeftRightItem.addListener(SWT.Selection, new Listener(){
			
			@Override
			public void handleEvent(Event arg0) {
				interfaz.setStrategyType(Interfaz_2.topDownLeftRight);
			}	
		});
		
		this.topDownHeaviestFirstItem.addListener(SWT.Selection, new Listener(){
			
			@Override
			public void handleEvent(Event arg0) {
				interfaz.setStrategyType(Interfaz_2.heaviestFirst);				
			}	
		});
		
		this.topDownMoreRulesFirstItem.addListener(SWT.Selection, new Listener(){
			
			@Override
			public void handleEvent(Event arg0) {
				interfaz.setStrategyType(Interfaz_2.moreRulesFirst);				
			}	
		});
		
		this.topDownLessYesFirstItem.addListener(SWT.Selection, new Listener(){
			
			@Override
			public void handleEvent(Event arg0) {
				interfaz.setStrategyType(Interfaz_2.lessYesFirst);				
			}	
		});
		
		this.singleStepingPostorderItem.addListener(SWT.Selection, new Listener(){
			
			@Override
			public void handleEvent(Event arg0) {
				interfaz.setStrategyType(Interfaz_2.singleStepingPostorder);				
			}	
		});
		
		this.hatDeltaMoreWrongsItem.addListener(SWT.Selection, new Listener(){			
			@Override
			public void handleEvent(Event arg0) {
				interfaz.setStrategyType(Interfaz_2.hatDeltaMoreWrongs);				
			}	
		});
		
		this.hatDeltaLessRightsItem.addListener(SWT.Selection, new Listener(){			
			@Override
			public void handleEvent(Event arg0) {
				interfaz.setStrategyType(Interfaz_2.hatDeltaLessRights);				
			}	
		});
		
		this.hatDeltaProportionItem.addListener(SWT.Selection, new Listener(){			
			@Override
			public void handleEvent(Event arg0) {
				interfaz.setStrategyType(Interfaz_2.hatDeltaProportion);				
			}	
		});
		
		this.hibrida_DQ_TDHFItem.addListener(SWT.Selection, new Listener(){			
			@Override
			public void handleEvent(Event arg0) {
				interfaz.setStrategyType(Interfaz_2.hibrida_DQ_TDHF);				
			}	
		});
		
		this.hibrida_DQO_TDHFItem.addListener(SWT.Selection, new Listener(){			
			@Override
			public void handleEvent(Event arg0) {
				interfaz.setStrategyType(Interfaz_2.hibrida_DQO_TDHF);				
			}	
		});
		
		// A new configuration dialog is built on each selection and given the shared interfaz.
		this.configurationItem.addListener(SWT.Selection, new Listener(){
			@Override
			public void handleEvent(Event arg0) {
				Configuracion_2 config=new Configuracion_2(_display, _shell, interfaz);
				config.show();
			}
		});
		
		this.oiTreeWindowItem.addListener(SWT.Selection, new Listener(){
			@Override
			public void handleEvent(Event be) {
				oI.abrirTreeOI();
			}
		});
		
		this.oiGraphWindowItem.addListener(SWT.Selection, new Listener(){
			@Override
			public void handleEvent(Event be) {
				oI.abrirGraphOI();
			}
		});
		
		// cambiarIdioma is called after open so the dialog's labels are filled at once. The dialog
		// is unregistered from the language forms only after it has been disposed.
		this.aboutHelpItem.addListener(SWT.Selection, new Listener(){
			@Override
			public void handleEvent(Event e) {
				aboutDialog about=new aboutDialog(interfaz);
					interfaz.anyadirFormularioIdioma(about);
				about.open(_shell);
				about.cambiarIdioma();
				// This nested event loop keeps dispatching events, but show()'s loop is not
				// reached meanwhile. Tasks queued through anyadirTarea therefore wait until the
				// dialog closes.
				while (!about.isDisposed()) {
					if(!Display.getDefault().readAndDispatch()) Display.getDefault().sleep();
	        	}
				interfaz.eliminarFormularioIdioma(about);
			}
		});
		
	}
	
	/**
	 * _sash2 is created as the first child of _sash, so it sits above the console, which is added
	 * later by loadSourceConsoleGUI.
	 */
	private void crearSashs(){
		this._sash=new SashForm(this._shell, SWT.VERTICAL);
		this._sash2=new SashForm(this._sash, SWT.HORIZONTAL);
	}
	
	private void loadDebugTreeWindow(){
		// The tree window becomes _sash2's first child and the inspector its second, which is the
		// order the 700 and 330 weights follow.
		this.dtw=new DebugTreeWindow(this._display, this._sash2, this, this.interfaz);
	}
	
	private void loadObjectInspector(){
		this.oI=new ObjectInspector(this._sash2, this, this.interfaz);
	}
	
	private void loadSourceConsoleGUI(){
		this.sorGUI=new SourceConsoleGUI(this._sash);
	}

	/**
	 * Sizes the two splits and keeps the outer one fitted to the shell. It must run after all
	 * three panes exist, because the weight arrays are matched to the children.
	 */
	private void tamanyosSashs(){
		this._sash.setSize(SHELLDIM_W, SHELLDIM_H-32);
		this._sash.setLocation(0, 32);
		int[] weights=new int[]{550, 158};
		// Weights are proportions. 550 of 708 gives the tree and inspector row about 78 percent of
		// the height and the console the rest. SWT rejects a weight array whose length differs
		// from the child count, so adding a pane means adding a weight here.
		this._sash.setWeights(weights);
		
		this._sash2.setSize(SHELLDIM_W, 550);
		this._sash2.setLocation(0, 0);
		int[] weights2=new int[]{700, 330};
		// 700 of 1030 gives the tree window about 68 percent of the row's width and the inspector
		// the rest.
		this._sash2.setWeights(weights2);
		
		//Hacer que se haga resize cuando se hace resize del shell
		this._shell.addControlListener(new ControlAdapter(){
			@Override
			public void controlResized(ControlEvent e){
				// Only the outer sash is resized, and it lays out _sash2 and the console itself.
				// For example, a client area of 1100x700 at y 0 becomes a sash at y 36 that is 664
				// high.
				Shell shell=(Shell)e.getSource();
				Rectangle rect=shell.getClientArea();
				rect.height=rect.height-36;
				rect.y=rect.y+36;
				
				//RESIZE SASH 1
				_sash.setBounds(rect);
			}
		}); 
	}
	/**
	 * Opens the window and runs the event loop on the SWT thread until the shell is disposed, then
	 * shuts the program down. The constructor must have finished first.
	 */
	public void show(){
		this._shell.open();
	
	    while (!this._shell.isDisposed()) {
	    	// Runs before each dispatch and handles at most one queued task per pass. The wake in
	    	// anyadirTarea makes sleep return, so a task queued while the loop is idle is picked
	    	// up promptly.
	    	this.gestionarTareas();//ESTAS TAREAS SOLO ACTUALIZAN LA INTERFAZ
	        if (!this._display.readAndDispatch()) {
	        	// When no event was waiting, the tree is redrawn before sleeping, so it is
	        	// repainted every time the loop goes idle.
	        	this.dtw.draw();
	        	this._display.sleep();
	        }
	    }
	    // After the shell closes, the interfaz is torn down, the display is disposed if still
	    // alive, and the JVM is stopped. exit(0) ends the process whatever threads are still
	    // running.
	    this.interfaz.destructor();
	    if (!this._display.isDisposed()) this._display.dispose();
	    System.exit(0);
	}
	
	/**
	 * Starts the program; run it from the folder that holds Images/ and Idiomas/. The worker
	 * threads are not daemons, so anything thrown before show() reaches System.exit ends the
	 * process here instead of leaving it running without a window.
	 */
	public static void main(String[] args){
		try{
			new MainGUI_2().show();
		}catch(Throwable t){
			t.printStackTrace();
			System.exit(1);
		}
	}
	
	/**
	 * Runs the oldest task first, then removes it, both while holding the lock. A thread calling
	 * anyadirTarea meanwhile waits until the task ends, while a task that queues another on this
	 * thread succeeds because Java locks are reentrant.
	 */
	private void gestionarTareas(){
		if (this.listaHacer.size()>0){
			synchronized(this.listaHacer){
				Object[] tarea=this.listaHacer.get(0);
				// The casts follow the layout built in anyadirTarea. Element 2 may be null,
				// because the shorter overloads pass null for it.
				this.hacerTarea((Tarea)tarea[0], tarea[1], (Trabajador)tarea[2]);
				this.listaHacer.remove(0);
			}
		}
	}
	
	/**
	 * The shorter overloads fill the missing argument and worker with null. A task that reads its
	 * argument, such as CambiarCache or NodoCriticoEncontrado, must be queued with the two- or
	 * three-argument form.
	 */
	@Override
	public void anyadirTarea(Tarea tarea) {
		this.anyadirTarea(tarea, null);
	}

	@Override
	public void anyadirTarea(Tarea tarea, Object argumentos) {
		this.anyadirTarea(tarea, argumentos, null);
	}

	@Override
	public void anyadirTarea(Tarea tarea, Object argumentos, Trabajador avisar) {
		//SE HACE UN AÑADIR TAREA
		Object[] hacer=new Object[]{tarea, argumentos, avisar};
		// Each entry is {Tarea, argumentos, Trabajador}. gestionarTareas reads that exact layout,
		// so changing the order here breaks the casts there. Any thread may add tasks; they run
		// later on the SWT thread inside show(), which is woken from its sleep to run them.
		synchronized(this.listaHacer){
			this.listaHacer.add(hacer);
		}
		// The disposed check lets threads still running after the window closed queue tasks
		// without wake throwing on a dead display.
		if (!this._display.isDisposed()) this._display.wake();
	}
	
	/**
	 * Runs on the SWT thread from gestionarTareas. CambiarCache and NodoCriticoEncontrado unbox a
	 * Long argument, so a null or other type throws. BuscarSiguienteNodo takes either a Long or a
	 * strategy result object. The avisar worker is not used in any branch, and task kinds not
	 * listed are ignored.
	 */
	@Override
	public void hacerTarea(Tarea tarea, Object argumentos, Trabajador avisar) {
		switch(tarea){
			case SeleccionarNodo:
				this.seleccionarNodo();
				break;
			case CambiandoCache:
				this.cambiandoCache();
				break;
			case CambiarCache:
				this.cambiarCache(((Long)argumentos).longValue());
				break;
			
			case NodoCriticoEncontrado:
				this.nodoCriticoEncontrado(((Long)argumentos).longValue());
				break;
			case BuscarSiguienteNodo:
				this.buscarSiguienteNodo(argumentos);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Updates the tree window and the inspector for the node the interfaz has selected, then
	 * redraws the tree.
	 */
	private void seleccionarNodo(){
		this.nodoSeleccionado();
		this.dtw.draw();
	}
	
	/**
	 * Shows the tree window's loading text while the cache is changing; cambiarCache puts the
	 * default text back once the move is done.
	 */
	private void cambiandoCache(){
		this.dtw.cargarTextoLoader();
	}
	
	/**
	 * Clears the inspector before moving the cache to the given node, so nothing it showed before
	 * the move remains. The tree window's default text is restored last.
	 */
	private void cambiarCache(Long numNodo){
		this.oI.limpiar();
		this.interfaz.moveCache(numNodo.longValue());
		this.dtw.cargarTextoDefault();
	}
	
	/**
	 * A Long is the next node the strategy chose; it becomes the selected node and guided mode
	 * carries on. Any other object ends guided mode through tratarExcepcionBusqueda.
	 */
	private void buscarSiguienteNodo(Object resultado){
		if(resultado instanceof Long) this.interfaz.setSelectedNode(((Long)resultado).longValue());
		else this.tratarExcepcionBusqueda(resultado);
	}
	
	/**
	 * Always leaves guided mode first, switching to MANUAL and clearing the tree's marked node,
	 * and always ends with stopDebugger so start is enabled again. AllNodesRight,
	 * ArbolTodaviaGenerandose and ErrorNoTratado only show a localized warning. IDontKnowNode also
	 * selects the node the strategy stopped at, and ErrorFound is handled by
	 * nodoCriticoEncontrado. Any other object only resets the mode and the buttons.
	 */
	private void tratarExcepcionBusqueda(Object resultado){
		this.stopDebuggerQuestion();
		
		//RESULTADO ES LO QUE DEVUELVE LA ESTRATEGIA
		if(resultado instanceof AllNodesRight){
			MostrarMensaje ee=new MostrarMensaje(_display, _shell);
			// The title and text come from the language data by section and key, so a key renamed
			// there must be renamed here too.
			ee.loadMessage(this.interfaz.getTextoIdioma("VentanaDelArbolDeDepuracion", "ErrorNoEncontrado"), this.interfaz.getTextoIdioma("VentanaDelArbolDeDepuracion", "TodosNodosCorrectos"), MostrarMensaje.WARNING);
		}
		else if(resultado instanceof IDontKnowNode){
			IDontKnowNode mensaje=(IDontKnowNode)resultado;
			MostrarMensaje ee=new MostrarMensaje(_display, _shell);
			ee.loadMessage(this.interfaz.getTextoIdioma("VentanaDelArbolDeDepuracion", "LaEstrategiaNoPuedeSeguir"), this.interfaz.getTextoIdioma("VentanaDelArbolDeDepuracion", "DontKnowEncontrado"), MostrarMensaje.WARNING);
			// After the warning, the node the strategy could not judge becomes the selected node
			// in the tree.
			this.interfaz.setSelectedNode(mensaje.getNumeroNodoDesconocido());
		}
		else if (resultado instanceof ArbolTodaviaGenerandose){
			MostrarMensaje ee=new MostrarMensaje(_display, _shell);
			ee.loadMessage(this.interfaz.getTextoIdioma("VentanaDelArbolDeDepuracion", "LaEstrategiaNoPuedeSeguir"), this.interfaz.getTextoIdioma("VentanaDelArbolDeDepuracion", "TodaviaGenerandoArbol"), MostrarMensaje.WARNING);
		}
		else if (resultado instanceof ErrorNoTratado){
			MostrarMensaje ee=new MostrarMensaje(_display, _shell);
			ee.loadMessage(this.interfaz.getTextoIdioma("VentanaDelArbolDeDepuracion", "LaEstrategiaNoPuedeSeguir"), this.interfaz.getTextoIdioma("VentanaDelArbolDeDepuracion", "ErrorNoTratado"), MostrarMensaje.WARNING);
		}
		else if (resultado instanceof ErrorFound){
			ErrorFound ef=(ErrorFound)resultado;
			// An error reported on the root node comes back here as AllNodesRight through
			// nodoCriticoEncontrado, so the user sees the all-nodes-right warning. stopDebugger
			// then runs more than once, which leaves the same button state.
			this.nodoCriticoEncontrado(ef.getNumeroNodoErroneo());
		}
		
		this.stopDebugger();
	}
	
	/**
	 * -1 means no critical node, and it leaves the mode and buttons untouched. A root-node result
	 * is reported as all nodes right, and any other number is shown by foundError. Both of those
	 * paths end with start enabled again.
	 */
	private void nodoCriticoEncontrado(long numCriticNode){
		if (numCriticNode!=-1){
			if (numCriticNode==this.interfaz.getRootNodeNumber()){
				this.tratarExcepcionBusqueda(new AllNodesRight());
			}else this.foundError(numCriticNode);
			this.stopDebugger();
		}//else do nothing
	}
	
	@Override
	public void actualizar() {
		// actualizar may be called from a thread other than the SWT one, so the menu update is
		// posted to the display thread. The disposed check covers updates that arrive after the
		// window has closed, also those run while the display is being disposed.
		this._display.asyncExec(new Runnable(){
			@Override
			public void run(){
				if(!_shell.isDisposed()) actualizarMenu();
			}
		});
	}
	
	/**
	 * Rules kept: moving is allowed only outside guided mode and with a node selected, where -1
	 * means none. Setting states needs a selected number above 0. Reset follows isModifiedTree,
	 * and undo and redo follow the interfaz's history. Start, stop and the session items are not
	 * changed here.
	 */
	public void actualizarMenu(){
		//Actualiza entradas del menu y botones de la barra de herramientas
		long nodoSeleccionado=interfaz.getSelectedNodeNumber();
		
		this.enableMovingNodes(nodoSeleccionado, interfaz.getDebuggerMode()!=Interfaz_2.GUIDED);
		
		this.enableSetStates(nodoSeleccionado>0);
		
		//UNDO & REDO
		this._resetToolItem.setEnabled(this.interfaz.isModifiedTree());
		this.resetItem.setEnabled(this.interfaz.isModifiedTree());
		this._redoToolItem.setEnabled(this.interfaz.canRedo());
		this._undoToolItem.setEnabled(this.interfaz.canUndo());
	}
	
	@Override
	public void cambiarIdioma(){
		// The exit and recent-file entries are not labelled here. cargarUltimosArchivos reads the
		// current language each time the File menu opens.
		this.setMenuTexto();
		this.setBarraDeHerramientasTexto();
	}
	
	private void setMenuTexto(){
		// Every label is looked up by section and key through getTextoIdioma, so a key changed in
		// the language data has to be changed here as well.
		this.fileMenu.setText(this.interfaz.getTextoIdioma("Menu", "Archivo"));
		this.newFileItem.setText(this.interfaz.getTextoIdioma("Menu", "NuevoArchivo"));
		this.loadFileItem.setText(this.interfaz.getTextoIdioma("Menu", "AbrirArchivo"));
		this.saveImageItem.setText(this.interfaz.getTextoIdioma("Menu", "SalvarImagenDelArbol"));
		this.loadSesionItem.setText(this.interfaz.getTextoIdioma("Menu", "AbrirSesion"));
		this.saveSesionItem.setText(this.interfaz.getTextoIdioma("Menu", "GuardarSesion"));
		this.debuggerMenu.setText(this.interfaz.getTextoIdioma("Menu", "Depurar"));
		this.resetItem.setText(this.interfaz.getTextoIdioma("Menu", "RestaurarEstados"));
		this.startDebuggerItem.setText(this.interfaz.getTextoIdioma("Menu", "EmpezarDepuracion"));
		this.stopDebuggerItem.setText(this.interfaz.getTextoIdioma("Menu", "PararDepuracion"));
		this.prevItem.setText(this.interfaz.getTextoIdioma("Menu", "NodoAnterior"));
		this.nextItem.setText(this.interfaz.getTextoIdioma("Menu", "NodoSiguiente"));
		this.prevOutItem.setText(this.interfaz.getTextoIdioma("Menu", "NodoExternoAnterior"));
		this.nextInItem.setText(this.interfaz.getTextoIdioma("Menu", "NodoInternoSiguiente"));
		this.setStateItem.setText(this.interfaz.getTextoIdioma("Menu", "PonerEstado"));
		this.validItem.setText(this.interfaz.getTextoIdioma("Menu", "Valido"));
		this.nonvalidItem.setText(this.interfaz.getTextoIdioma("Menu", "Invalido"));
		this.dontknowItem.setText(this.interfaz.getTextoIdioma("Menu", "Desconocido"));
		this.trustedItem.setText(this.interfaz.getTextoIdioma("Menu", "SeConfia"));
		this.strategyMenu.setText(this.interfaz.getTextoIdioma("Menu", "Estrategia"));
		this.noStrategyItem.setText(this.interfaz.getTextoIdioma("Menu", "SinEstrategia"));
			this.divideQueryShapiroItem.setText(this.interfaz.getTextoIdioma("Menu", "DivideQueryShapiro"));
			this.divideQueryHirunkittiItem.setText(this.interfaz.getTextoIdioma("Menu", "DivideQueryHirunkiti"));
			this.divideQueryOptimalItem.setText(this.interfaz.getTextoIdioma("Menu", "DivideQueryOptimal"));
			this.divideByRulesQueryItem.setText(this.interfaz.getTextoIdioma("Menu", "DivideByRulesQuery"));
			this.divideByYesQueryItem.setText(this.interfaz.getTextoIdioma("Menu", "DivideByYesQuery"));
			this.topDownLeftRightItem.setText(this.interfaz.getTextoIdioma("Menu", "TopDownLeftToRight"));
			this.topDownHeaviestFirstItem.setText(this.interfaz.getTextoIdioma("Menu", "TopDownHeaviestFirst"));
			this.topDownMoreRulesFirstItem.setText(this.interfaz.getTextoIdioma("Menu", "TopDownMoreRulesFirst"));
			this.topDownLessYesFirstItem.setText(this.interfaz.getTextoIdioma("Menu", "TopDownLessYesFirst"));
			this.singleStepingPostorderItem.setText(this.interfaz.getTextoIdioma("Menu", "SingleSteppingPostorder"));
			this.hatDeltaMoreWrongsItem.setText(this.interfaz.getTextoIdioma("Menu", "HatDeltaMoreWrongs"));
			this.hatDeltaLessRightsItem.setText(this.interfaz.getTextoIdioma("Menu", "HatDeltaLessRights"));
			this.hatDeltaProportionItem.setText(this.interfaz.getTextoIdioma("Menu", "HatDeltaProportion"));
			this.hibrida_DQ_TDHFItem.setText(this.interfaz.getTextoIdioma("Menu", "Hibrida_DQ_TDHF"));
			this.hibrida_DQO_TDHFItem.setText(this.interfaz.getTextoIdioma("Menu", "Hibrida_DQO_TDHF"));
		this.toolsMenu.setText(this.interfaz.getTextoIdioma("Menu", "Herramientas"));
			this.configurationItem.setText(this.interfaz.getTextoIdioma("Menu", "Configuracion"));
		this.windowMenu.setText(this.interfaz.getTextoIdioma("Menu", "Ventana"));
			this.oiTreeWindowItem.setText(this.interfaz.getTextoIdioma("Menu", "VerInspeccionadorObjetos"));
			this.oiGraphWindowItem.setText(this.interfaz.getTextoIdioma("Menu", "VerInspeccionadorGraficoObjetos"));
		this.helpMenu.setText(this.interfaz.getTextoIdioma("Menu", "Ayuda"));
			this.aboutHelpItem.setText(this.interfaz.getTextoIdioma("Menu", "SobreDDJ"));
	}
	
	private void setBarraDeHerramientasTexto(){
		// The shell title is set together with the tooltips, so it follows a language change too.
		// prevOut and nextIn reuse the tooltip keys of prev and next.
		this._shell.setText(this.interfaz.getTextoIdioma("BarraDeHerramientas", "DDJ"));
		this._loadSesionToolItem.setToolTipText(this.interfaz.getTextoIdioma("BarraDeHerramientas", "CargarSesionDeDepuracion"));
		this._saveSesionToolItem.setToolTipText(this.interfaz.getTextoIdioma("BarraDeHerramientas", "SalvarSesionDeDepuracion"));
		this._prevToolItem.setToolTipText(this.interfaz.getTextoIdioma("BarraDeHerramientas", "IrAlAnteriorNodo"));
		this._nextToolItem.setToolTipText(this.interfaz.getTextoIdioma("BarraDeHerramientas", "IrAlSiguienteNodo"));
		this._prevOutToolItem.setToolTipText(this.interfaz.getTextoIdioma("BarraDeHerramientas", "IrAlAnteriorNodo"));
		this._nextInToolItem.setToolTipText(this.interfaz.getTextoIdioma("BarraDeHerramientas", "IrAlSiguienteNodo"));
		this._validToolItem.setToolTipText(this.interfaz.getTextoIdioma("BarraDeHerramientas", "MarcarValidoActualNodo"));
		this._nonvalidToolItem.setToolTipText(this.interfaz.getTextoIdioma("BarraDeHerramientas", "MarcarInvalidoActualNodo"));
		this._trustedToolItem.setToolTipText(this.interfaz.getTextoIdioma("BarraDeHerramientas", "MarcarConfiarActualNodo"));
		this._dontknowToolItem.setToolTipText(this.interfaz.getTextoIdioma("BarraDeHerramientas", "MarcarDesconocidoActualNodo"));
		this._resetToolItem.setToolTipText(this.interfaz.getTextoIdioma("BarraDeHerramientas", "ResetearEstados"));
		this._startToolItem.setToolTipText(this.interfaz.getTextoIdioma("BarraDeHerramientas", "EmpezarContinuarDepuracionGuiada"));
		this._stopToolItem.setToolTipText(this.interfaz.getTextoIdioma("BarraDeHerramientas", "PararDepuracionGuiada"));
		this._undoToolItem.setToolTipText(this.interfaz.getTextoIdioma("BarraDeHerramientas", "Deshacer"));
		this._redoToolItem.setToolTipText(this.interfaz.getTextoIdioma("BarraDeHerramientas", "Rehacer"));
	}
	
	/**
	 * setNodeShortCut must come first, because the path, the lines and the class line are read
	 * from that shortcut node. Any exception, from the lookup or from the console, ends in a
	 * message box instead of propagating.
	 */
	public void openSourceFile(long numNode){
		try{
			this.interfaz.setNodeShortCut(numNode);
			this.sorGUI.openFile(this.interfaz.getNodeShortCutSourcePath(), this.interfaz.getNodeShortCutLines(), this.interfaz.getNodeShortCutClassLine());
		}catch(Exception e){
			ShowMessageBox smb=new ShowMessageBox();
			smb.loadMessage(this.interfaz.getTextoIdioma("VentanaDelArbolDeDepuracion", "ErrorEncontrado"), this.interfaz.getTextoIdioma("VentanaDelArbolDeDepuracion", "ErrorAbrirArchivo"));
		}
	}
	
	/**
	 * Works like openSourceFile but opens the source through openWrongMethod; foundError calls it
	 * for the node judged wrong.
	 */
	public void openErrorSourceFile(long numNode){
		try{
			this.interfaz.setNodeShortCut(numNode);
			this.sorGUI.openWrongMethod(this.interfaz.getNodeShortCutSourcePath(), this.interfaz.getNodeShortCutLines(), this.interfaz.getNodeShortCutClassLine());
		}catch(Exception e){
			ShowMessageBox smb=new ShowMessageBox();
			smb.loadMessage(this.interfaz.getTextoIdioma("VentanaDelArbolDeDepuracion", "ErrorEncontrado"), this.interfaz.getTextoIdioma("VentanaDelArbolDeDepuracion", "ErrorAbrirArchivo"));
		}
	}
	
	/**
	 * Receives the seven-element layout built by the load dialogs or by cargarUltimosArchivos: 0
	 * is the program path, optionally followed by ";" and classpaths; 1 the class; 2 the
	 * arguments; 3 the session file or an empty string; 4 to 6 the debug scope.
	 */
	private void abrirArchivo(String[] parametros){
		
		// The scope is set here as well, because recent-file entries call this method directly
		// without passing through the load dialog's listener.
		if(parametros.length>4) this.interfaz.setDebugScope(Boolean.parseBoolean(parametros[4]), parametros[5]+"", parametros[6]+"");
		
		
		// The tree is built before the session is loaded, since loadSession checks the session
		// against the program that has just been loaded.
		this.iniciarArbol(parametros[0], parametros[1], parametros[2]);
		
		// An empty session string means no session was chosen, and only the tree is loaded.
		if(parametros[3].length()>0){
			// false means the session does not match the loaded program or could not be read. The
			// tree stays loaded and only a warning is shown.
			boolean coinciden=this.interfaz.loadSession(parametros[3]);
			// Start and stop follow the debugger mode the session brings (0 is guided).
			this.enableDebugger(this.interfaz.getDebuggerMode()!=Interfaz_2.GUIDED);
			if (!coinciden){
				MostrarMensaje ee=new MostrarMensaje(_display, _shell);
				ee.loadMessage(this.interfaz.getTextoIdioma("Menu", "Error"), this.interfaz.getTextoIdioma("Menu", "NoCoincidencia"), MostrarMensaje.WARNING);
			}
		}
	}

	/**
	 * Writes the chosen program as the first line of ./last_files.cfg, followed by up to ten
	 * earlier lines, dropping any with the same program path so each program appears once with the
	 * most recent first. Each line holds eight quoted fields separated by one space, each escaped
	 * by convertirTextoParaElFichero. Errors are printed and otherwise ignored.
	 */
	private void guardarUltimoArchivoAbierto(String[] parametros){
		int maximasFilas=10;
		String lineas[]=new String[maximasFilas];
		final String separador=System.getProperty("file.separator");
		
		File archivo=new File("."+separador+"last_files.cfg");
		FileReader fr=null;
		try {
			String programPath="";
			String classpaths="";
			
			// Creating the file on first use lets the reader below open it. An empty file simply
			// yields no earlier lines.
			if (!archivo.exists()){
				archivo.createNewFile();
			}
			
			// Splits on the first ";" before escaping. "/home/p;lib/a.jar" gives program path
			// /home/p and classpaths lib/a.jar, and without a ";" the classpaths field stays
			// empty.
			if (parametros[0].indexOf(";")==-1) programPath=convertirTextoParaElFichero(parametros[0]);
			else{
				programPath=convertirTextoParaElFichero(parametros[0].substring(0, parametros[0].indexOf(";")));
				classpaths=convertirTextoParaElFichero(parametros[0].substring(parametros[0].indexOf(";")+1));
			}
			
			final String claseAbrir=convertirTextoParaElFichero(parametros[1]);
			final String argumentos=convertirTextoParaElFichero(parametros[2]);
			final String sesion=convertirTextoParaElFichero(parametros[3]);
			final Object[] scope=this.interfaz.getDebugScope();
			// The first scope element goes through a string and back to a boolean, so the stored
			// field is exactly true or false.
			final boolean depurarTodoElArbol=Boolean.parseBoolean(convertirTextoParaElFichero(scope[0]+""));
			final String claseADepurar=convertirTextoParaElFichero(scope[1]+"");
			final String metodoADepurar=convertirTextoParaElFichero(scope[2]+"");
			// Produces a line such as "/home/p" "" "Main" "" "" "true" "" "" with every field
			// quoted. The reader in cargarUltimosArchivos relies on exactly one space between
			// fields.
			String lineaAEscribir="\""+programPath+"\" \""+classpaths+"\" \""+claseAbrir+"\" \""+argumentos+"\" \""+sesion+"\" \""+depurarTodoElArbol+"\" \""+claseADepurar+"\" \""+metodoADepurar+"\"";
			// Changes the caller's array: the class becomes the program path, a separator and the
			// class name, so /home/p and Main give /home/p/Main. The line built above still stores
			// the bare class name.
			parametros[1]=convertirTextoParaElPrograma(programPath)+separador+parametros[1];
			
			String linea;
		  	fr=new FileReader(archivo);
		  	BufferedReader br=new BufferedReader(fr);
		  	// Reading stops after ten lines or at the first empty line.
		  	for (int i=0; i<maximasFilas && (linea=br.readLine())!=null; i++){
		  		if (linea.equals("")) break;
		  		
		  		lineas[i]=linea;
		  	}
		  	br.close();
		  	// The file is rewritten from scratch, with the new line first and then the kept
		  	// earlier lines in their old order.
		  	PrintWriter pw=new PrintWriter(new FileWriter("."+separador+"last_files.cfg"));
		  	pw.println(lineaAEscribir);
		  	for (int i=0; i<maximasFilas && lineas[i]!=null; i++){
		  		// Extracts the first field. For a line that begins with the quoted field /home/p,
		  		// substring(1) starts at the slash, the next quote is at index 7, and the result
		  		// is characters 1 to 7 of the line, /home/p. It is compared in escaped form with
		  		// the new program path.
		  		String programPathAnterior=lineas[i].substring(1, lineas[i].substring(1).indexOf("\"")+1);
		  		if (!programPath.equals(programPathAnterior)) pw.println(lineas[i]);
		  	}
		  	pw.close();
		} catch (Exception e){
			System.out.println(e);
		} finally {
			try{
				if (fr!=null) fr.close();
		    } catch (Exception e){
		    	System.out.println(e);
		    }
		}
	}
	
	/**
	 * Rebuilds the recent entries and the exit item at the end of the File menu. It disposes the
	 * old items, parses up to numUltimosArchivosAbiertos lines (never more than ten), and adds one
	 * item for each line whose program folder still exists. Each item reopens its program with the
	 * stored parameters through abrirArchivo, skipping the load dialogs.
	 */
	private void cargarUltimosArchivos(Menu fileOptions, int numUltimosArchivosAbiertos) {
		final String separador=System.getProperty("file.separator");
		File archivo=new File("."+separador+"last_files.cfg");
		FileReader fr=null;
	 	// indice points just past the opening quote of the field being read; it is set back to 1
	 	// for each new line.
	 	int indice=1;
	 	
	 	//SE ELIMINAN LAS ENTRADAS ANTERIORES DEL MENU ANTES DE VOLVER A CREARLAS
	 	if (archivoAbierto0!=null) archivoAbierto0.dispose();
	 	if (archivoAbierto1!=null) archivoAbierto1.dispose();
	 	if (archivoAbierto2!=null) archivoAbierto2.dispose();
	 	if (archivoAbierto3!=null) archivoAbierto3.dispose();
	 	if (archivoAbierto4!=null) archivoAbierto4.dispose();
	 	if (archivoAbierto5!=null) archivoAbierto5.dispose();
	 	if (archivoAbierto6!=null) archivoAbierto6.dispose();
	 	if (archivoAbierto7!=null) archivoAbierto7.dispose();
	 	if (archivoAbierto8!=null) archivoAbierto8.dispose();
	 	if (archivoAbierto9!=null) archivoAbierto9.dispose();
	 	// The exit item is disposed too, so that it can be re-added after the recent entries and
	 	// stay the last item of the menu.
	 	if (exitItem!=null) exitItem.dispose();
	 	
	 	if (archivo.exists()){
	 		// Ten slots in the seven-element layout abrirArchivo takes. Slots past the last line
	 		// read keep null in element 0, which is what the item-building checks below test.
	 		String[][] parametros=new String[10][7];
			try {
			    fr=new FileReader(archivo);
			    BufferedReader br=new BufferedReader(fr);
			    String linea;
			    // Stops at ten lines, at the end of the file, at an empty line, or at the visible
			    // count, whichever comes first.
			    for (int i=0; i<10 && (linea=br.readLine())!=null && !linea.equals("") && i<numUltimosArchivosAbiertos; i++){
			    	parametros[i][0]=nuevoToken(linea, indice);
			    	// Each step adds the raw field length plus 3, for the closing quote, the space
			    	// and the next opening quote. In "/home/p" "" "Main", the path runs from 1 for
			    	// 7 characters, so classpaths starts at 11, and the empty classpaths moves on
			    	// to 14, where Main begins. Lengths are taken before unescaping, so conversion
			    	// waits until all fields are read.
			    	final String classpaths=nuevoToken(linea, indice+=parametros[i][0].length()+3);
			    	parametros[i][0]=parametros[i][0].replace("\\\"", "\"");
			    	
			    	final File carpeta=new File(parametros[i][0]);
					// For a missing folder the slot is cleared and i-- makes the next line reuse
					// it. Skipped programs leave no gap and do not count toward the visible
					// number, although their line has been consumed.
					if (carpeta.exists()){
						// The classpaths are joined back with ";" into the single path string that
						// abrirArchivo passes to iniciarArbol, reversing the split in
						// guardarUltimoArchivoAbierto.
						if (!classpaths.equals("")) parametros[i][0]+=";"+classpaths;
						parametros[i][1]=nuevoToken(linea, indice+=classpaths.length()+3);
						parametros[i][2]=nuevoToken(linea, indice+=parametros[i][1].length()+3);
						parametros[i][3]=nuevoToken(linea, indice+=parametros[i][2].length()+3);
						parametros[i][4]=nuevoToken(linea, indice+=parametros[i][3].length()+3);
						parametros[i][5]=nuevoToken(linea, indice+=parametros[i][4].length()+3);
						parametros[i][6]=nuevoToken(linea, indice+=parametros[i][5].length()+3);
						parametros[i][0]=convertirTextoParaElPrograma(parametros[i][0]);
						// The class gets the program folder as a prefix, the same form
						// guardarUltimoArchivoAbierto gives a freshly chosen program.
						parametros[i][1]=convertirTextoParaElPrograma(carpeta+separador+parametros[i][1]);
						parametros[i][2]=convertirTextoParaElPrograma(parametros[i][2]);
						parametros[i][3]=convertirTextoParaElPrograma(parametros[i][3]);
						parametros[i][4]=convertirTextoParaElPrograma(parametros[i][4]);
						parametros[i][5]=convertirTextoParaElPrograma(parametros[i][5]);
						parametros[i][6]=convertirTextoParaElPrograma(parametros[i][6]);
					}else{
						parametros[i][0]=null;
						i--;
					}
					
					indice=1;
			    }
			    br.close();
			    // Rows are filled in order from slot 0, so the items built are the first ones up
			    // to the last row read. Each listener captures the parametros array, which is
			    // never reassigned, and opens its own row.
			    if (parametros[0][0]!=null){
			    	this.archivoAbierto0=new MenuItem(fileOptions, SWT.PUSH);
			    	this.archivoAbierto0.setText(obtenerLineaArchivoAbierto(parametros[0]));
			    	this.archivoAbierto0.addListener(SWT.Selection, new Listener(){
						@Override
						public void handleEvent(Event arg0){
							abrirArchivo(parametros[0]);
						}
					});
			    }
			    if (parametros[1][0]!=null){
			    	this.archivoAbierto1=new MenuItem(fileOptions, SWT.PUSH);
			    	this.archivoAbierto1.setText(obtenerLineaArchivoAbierto(parametros[1]));
			    	this.archivoAbierto1.addListener(SWT.Selection, new Listener(){
						@Override
						public void handleEvent(Event arg0){
							abrirArchivo(parametros[1]);
						}
					});
			    }
			    if (parametros[2][0]!=null){
			    	this.archivoAbierto2=new MenuItem(fileOptions, SWT.PUSH);
			    	this.archivoAbierto2.setText(obtenerLineaArchivoAbierto(parametros[2]));
			    	this.archivoAbierto2.addListener(SWT.Selection, new Listener(){
						@Override
						public void handleEvent(Event arg0){
							abrirArchivo(parametros[2]);
						}
					});
			    }
			    if (parametros[3][0]!=null){
			    	this.archivoAbierto3=new MenuItem(fileOptions, SWT.PUSH);
			    	this.archivoAbierto3.setText(obtenerLineaArchivoAbierto(parametros[3]));
			    	this.archivoAbierto3.addListener(SWT.Selection, new Listener(){
						@Override
						public void handleEvent(Event arg0){
							abrirArchivo(parametros[3]);
						}
					});
			    }
			    if (parametros[4][0]!=null){
			    	this.archivoAbierto4=new MenuItem(fileOptions, SWT.PUSH);
			    	this.archivoAbierto4.setText(obtenerLineaArchivoAbierto(parametros[4]));
			    	this.archivoAbierto4.addListener(SWT.Selection, new Listener(){
						@Override
						public void handleEvent(Event arg0){
							abrirArchivo(parametros[4]);
						}
					});
			    }
			    if (parametros[5][0]!=null){
			    	this.archivoAbierto5=new MenuItem(fileOptions, SWT.PUSH);
			    	this.archivoAbierto5.setText(obtenerLineaArchivoAbierto(parametros[5]));
			    	this.archivoAbierto5.addListener(SWT.Selection, new Listener(){
						@Override
						public void handleEvent(Event arg0){
							abrirArchivo(parametros[5]);
						}
					});
			    }
			    if (parametros[6][0]!=null){
			    	this.archivoAbierto6=new MenuItem(fileOptions, SWT.PUSH);
			    	this.archivoAbierto6.setText(obtenerLineaArchivoAbierto(parametros[6]));
			    	this.archivoAbierto6.addListener(SWT.Selection, new Listener(){
						@Override
						public void handleEvent(Event arg0){
							abrirArchivo(parametros[6]);
						}
					});
			    }
			    if (parametros[7][0]!=null){
			    	this.archivoAbierto7=new MenuItem(fileOptions, SWT.PUSH);
			    	this.archivoAbierto7.setText(obtenerLineaArchivoAbierto(parametros[7]));
			    	this.archivoAbierto7.addListener(SWT.Selection, new Listener(){
						@Override
						public void handleEvent(Event arg0){
							abrirArchivo(parametros[7]);
						}
					});
			    }
			    if (parametros[8][0]!=null){
			    	this.archivoAbierto8=new MenuItem(fileOptions, SWT.PUSH);
			    	this.archivoAbierto8.setText(obtenerLineaArchivoAbierto(parametros[8]));
			    	this.archivoAbierto8.addListener(SWT.Selection, new Listener(){
						@Override
						public void handleEvent(Event arg0){
							abrirArchivo(parametros[8]);
						}
					});
			    }
			    if (parametros[9][0]!=null){
			    	this.archivoAbierto9=new MenuItem(fileOptions, SWT.PUSH);
			    	this.archivoAbierto9.setText(obtenerLineaArchivoAbierto(parametros[9]));
			    	this.archivoAbierto9.addListener(SWT.Selection, new Listener(){
						@Override
						public void handleEvent(Event arg0){
							abrirArchivo(parametros[9]);
						}
					});
			    }
			} catch (Exception e) {
			    // A read or parse error stops the building of recent items at that point, but the
			    // exit item below is still added.
			    System.out.println(e);
			} finally {
			    try{
			    	if (fr!=null) fr.close();
			    } catch (Exception e2){
			    	System.out.println(e2);
			    }
			}
	 	}
		// Exit closes the shell, which ends show()'s loop and therefore the program.
		this.exitItem=new MenuItem(fileOptions, SWT.PUSH);
    	this.exitItem.setText(this.interfaz.getTextoIdioma("Menu", "Salir"));
    	this.exitItem.addListener(SWT.Selection, new Listener(){
    		@Override
			public void handleEvent(Event arg0) {
    			_shell.close();
			}
		});
	}
	
	//Devuelve el texto entre comillas que empieza en indice, saltando las comillas escapadas
	private String nuevoToken(String linea, int indice){
		// Scans from indice for a closing quote that is not escaped, meaning one preceded by an
		// even number of backslashes. In the stored text a\"b" the first quote has one backslash
		// before it (odd) and is skipped; the next has none, so the token is a\"b.
		int contBarras=0;
		int i=indice;
		// i starts one before indice because the scan increments before its first test. On a
		// repeat pass the same increment steps past the escaped quote.
		i--;
		
		do{
			contBarras=0;
			for (i++; i<linea.length() && linea.charAt(i)!='"'; i++);
			// j > 0 keeps the count from reaching index 0, the opening quote of the line.
			for(int j=i-1; j>0 && linea.charAt(j)=='\\'; j--) contBarras++;
		}while(contBarras%2==1);
		
		return linea.substring(indice, i);
	}

	/**
	 * The menu label is element 1, the class prefixed with its program folder.
	 */
	private String obtenerLineaArchivoAbierto(String[] parametros){
		return parametros[1];
	}
	
	/**
	 * Escapes text for a cfg field. Backslashes are doubled first and then quotes get a backslash,
	 * so C:\a"b becomes C:\\a\"b. Doing quotes first would double the backslash just added and
	 * give C:\\a\\"b.
	 */
	private String convertirTextoParaElFichero(String texto){
		texto=texto.replace("\\", "\\\\");
		texto=texto.replace("\"", "\\\"");
		return texto;
	}
	
	/**
	 * Undoes the escaping in reverse order. C:\\a\"b first loses the backslash before the quote
	 * and then halves the doubled backslash, giving C:\a"b again.
	 */
	private String convertirTextoParaElPrograma(String texto){
		texto=texto.replace("\\\"", "\"");
		texto=texto.replace("\\\\", "\\");
		return texto;
	}
	
	/**
	 * Saves only after the user picks a file and, if that file exists, confirms the overwrite. The
	 * dialog starts in ./Sesiones/ with .ddj files offered first.
	 */
	private void guardarSesion(){
		FileDialog archivo=new FileDialog(_shell, SWT.SAVE);
		String[] filterExtensions=new String[]{"*.ddj", "*.*"};
		archivo.setText(this.interfaz.getTextoIdioma("Menu", "SeleccionarArchivoDDJ") + "...");
		archivo.setFilterPath("./Sesiones/");
		archivo.setFilterExtensions(filterExtensions);
		String selectedFile=archivo.open();
		if (selectedFile!=null){
			if (new File(selectedFile).exists()) { //el fichero existe
				MessageBox box=new MessageBox(_shell, SWT.ICON_QUESTION | SWT.OK | SWT.CANCEL);
				box.setMessage(this.interfaz.getTextoIdioma("Menu", "Sobreescribir") + " " + selectedFile);
				if(box.open()==SWT.CANCEL) return;
			}
			this.interfaz.saveSession(selectedFile);
		}
	}
	
	private void cargarSesion(){
		// An SWT.OPEN dialog; open() returns null when the user cancels.
		FileDialog archivo=new FileDialog(_shell, SWT.OPEN);
		String[] filterExtensions=new String[]{"*.ddj", "*.*"};
		archivo.setText(this.interfaz.getTextoIdioma("Menu", "SeleccionarArchivoDDJ") + "...");
		archivo.setFilterPath("./Sesiones/");
		archivo.setFilterExtensions(filterExtensions);
		String selectedFile=archivo.open();
		// Only an existing file is loaded; false from loadSession means the session does not match
		// the current program or could not be read.
		if (selectedFile!=null && new File(selectedFile).exists()){
			boolean coinciden=this.interfaz.loadSession(selectedFile);
			this.enableDebugger(this.interfaz.getDebuggerMode()!=Interfaz_2.GUIDED);
			if (!coinciden){
				MostrarMensaje ee=new MostrarMensaje(_display, _shell);
				ee.loadMessage(this.interfaz.getTextoIdioma("Menu", "Error"), this.interfaz.getTextoIdioma("Menu", "NoCoincidencia"), MostrarMensaje.WARNING);
			}
		}
	}

	/**
	 * Enters guided mode and swaps the buttons, turning start off and stop on. It does not ask for
	 * a node; empezarDepuracionGuiada does that next.
	 */
	private void startDebugger(){
		this.interfaz.setDebuggerMode(Interfaz_2.GUIDED);
		this.enableDebugger(false);
	}
	
	/**
	 * Returns to MANUAL, clears the node the tree window marks with -1 and redraws. The buttons
	 * are left to stopDebugger, so callers can show a message between the two steps.
	 */
	private void stopDebuggerQuestion(){
		this.interfaz.setDebuggerMode(Interfaz_2.MANUAL);
		this.dtw.setNodoADepurar(-1);
		this.dtw.draw();
	}
	
	/**
	 * Only enables start and disables stop; the debugger mode is changed by other methods.
	 */
	private void stopDebugger(){
		this.enableDebugger(true);
	}
	
	/**
	 * -1 means nothing is selected. The root is highlighted in the tree window but is never sent
	 * to the object inspector.
	 */
	public void nodoSeleccionado(){
		long numNode=this.interfaz.getSelectedNodeNumber();
		if (numNode>-1){
			this.dtw.nodoSeleccionado();
			if(numNode!=this.interfaz.getRootNodeNumber()) this.mostrarObjectInspector(numNode);
		}
	}
	
	/**
	 * The shortcut is set first because hasNodeShortCutChildCount reads it. With no selection e is
	 * forced false, and the && short-circuit keeps the stale shortcut from being queried. Prev and
	 * next also need the tree window's own checks, prevOut is off at the root, nextIn needs
	 * children, and balance and unbalance follow e alone.
	 */
	public void enableMovingNodes(long numeroNodo, boolean e){
		if (numeroNodo==-1) e=false;//Si no se ha seleccionado ningun nodo, no se puede mover
		else this.interfaz.setNodeShortCut(numeroNodo);
		
		boolean sePuedeMoverAtras=this.dtw.puedeMoverseAtras();
		boolean sePuedeMoverAlante=this.dtw.puedeMoverseAlante();
		this._prevToolItem.setEnabled(e && sePuedeMoverAtras);
		this.prevItem.setEnabled(e && sePuedeMoverAtras);
		this._nextToolItem.setEnabled(e && sePuedeMoverAlante);
		this.nextItem.setEnabled(e && sePuedeMoverAlante);
		this._prevOutToolItem.setEnabled(e && numeroNodo!=this.interfaz.getRootNodeNumber());
		this.prevOutItem.setEnabled(e && numeroNodo!=this.interfaz.getRootNodeNumber());
		this._nextInToolItem.setEnabled(e && this.interfaz.hasNodeShortCutChildCount());
		this.nextInItem.setEnabled(e && this.interfaz.hasNodeShortCutChildCount());
		
		//BALANCE y UNBALANCE
		this._balanceToolItem.setEnabled(e);
		this._unbalanceToolItem.setEnabled(e);
	}
	
	/**
	 * The toolbar buttons, the submenu items and the cascade are switched together, so the two
	 * ways of setting a state always agree.
	 */
	public void enableSetStates(boolean e){
		this._validToolItem.setEnabled(e);
		this._nonvalidToolItem.setEnabled(e);
		this._trustedToolItem.setEnabled(e);
		this._dontknowToolItem.setEnabled(e);
		this.validItem.setEnabled(e);
		this.nonvalidItem.setEnabled(e);
		this.trustedItem.setEnabled(e);
		this.dontknowItem.setEnabled(e);
		this.setStateItem.setEnabled(e);
	}
	
	/**
	 * true means ready to start, with start on and stop off. false is the reverse and is used
	 * while guided debugging runs.
	 */
	private void enableDebugger(boolean e){
		this._startToolItem.setEnabled(e);
		this._stopToolItem.setEnabled(!e);
		this.startDebuggerItem.setEnabled(e);
		this.stopDebuggerItem.setEnabled(!e);
	}
	
	/**
	 * Switches the session buttons and menu items together; in this class only iniciarArbol turns
	 * them on.
	 */
	private void enableSesions(boolean e){
		this._loadSesionToolItem.setEnabled(e);
		this._saveSesionToolItem.setEnabled(e);
		this.loadSesionItem.setEnabled(e);
		this.saveSesionItem.setEnabled(e);
	}
	
	/**
	 * Sets both debugger menu items to the same value and leaves the toolbar buttons alone, unlike
	 * enableDebugger.
	 */
	public void setDebuggerItems(boolean enabled){
		this.startDebuggerItem.setEnabled(enabled);
		this.stopDebuggerItem.setEnabled(enabled);
	}
	
	/**
	 * Forwards to the inspector; the two-argument form passes the option index through unchanged.
	 */
	public void mostrarObjectInspector(long numNodo){
		this.oI.mostrarObjeto(numNodo);
	}
	
	public void mostrarObjectInspector(long numNodo, int opcionSeleccionada){
		this.oI.mostrarObjeto(numNodo, opcionSeleccionada);
	}
	
	/**
	 * The tree window is reset before the new tree is built. The console then gets the route the
	 * interfaz reports. Only after createTree succeeds are the debugger and session controls
	 * enabled and the inspector cleared. On CargarArchivoException none of the later steps run,
	 * and the message is shown in a Swing dialog with no parent window.
	 */
	private void iniciarArbol(String classpath, String classToDebug, String arguments){
			try{
		    	this.dtw.restartDebugTreeWindow();
				this.interfaz.createTree(classpath, classToDebug, arguments);//arranco el modelo con los argumentos pedidos
				this.sorGUI.setRutaOriginal(this.interfaz.getOriginalRoute());
				// stopDebugger followed by enableDebugger(true) leaves start on and stop off for
				// the new tree.
				this.stopDebugger();
				this.enableDebugger(true);
				this.enableSesions(true);
				this.oI.limpiar();
			}catch(CargarArchivoException cae) {
				JOptionPane.showMessageDialog(null, cae.getMessage());
			}
	}
	
	/**
	 * Enables both debugger menu items, then resets the execution tree through the interfaz.
	 */
	private void resetTree(){
		this.setDebuggerItems(true);
		this.interfaz.resetExecutionTree();
	}
	
	/**
	 * The mode and buttons change before the first node is requested, so the request already runs
	 * in guided mode.
	 */
	private void empezarDepuracionGuiada(){
		this.startDebugger();
		this.guideDebugger();
	}
	
	/**
	 * Clears the selection with -1 between the two stop steps, so nothing is selected when the
	 * buttons flip back.
	 */
	private void terminarDepuracionGuiada(){
		this.stopDebuggerQuestion();
		this.interfaz.setSelectedNode(-1);
		this.stopDebugger();
	}
	
	private void setSelectedNodeState(int estado){
		this.interfaz.setSelectedNodeState(estado);
	}
	
	/**
	 * Moves up and down through the tree window, while anteriorNodo and siguienteNodo below go
	 * through the interfaz.
	 */
	public void subirNodo(){
		this.dtw.subirNodo();
	}
	
	public void bajarNodo(){
		this.dtw.bajarNodo();
	}
	
	public void anteriorNodo(){
		this.interfaz.prevOutNode();
	}
	
	public void siguienteNodo(){
		this.interfaz.nextInNode();
	}
	
	/**
	 * Requests the next node from the interfaz; empezarDepuracionGuiada calls it right after
	 * startDebugger.
	 */
	public void guideDebugger(){
		this.interfaz.nextDebugNode();
	}
		
	/**
	 * Undo and redo pass this window along with the call to the interfaz.
	 */
	public void undo(){
		this.interfaz.undo(this);
	}
	
	public void redo(){
		this.interfaz.redo(this);
	}
	
	public void balancear(){
		this.interfaz.balancearArbol();
	}
	
	public void desbalancear(){
		this.interfaz.desbalancearArbol();
	}
	
	/**
	 * Toggles maximisation. Calling it for the control that is already maximized restores every
	 * child; any other control replaces the maximized one.
	 */
	public void maximizeHelper(Control control, SashForm sashForm) {
		if (control==sashForm.getMaximizedControl()) { //restaurar
			sashForm.setMaximizedControl(null);
		} else { //maximizar
			sashForm.setMaximizedControl(control);
		}
	}
	
	/**
	 * Redraws first, so the tree shows its current state behind the dialog. The header comes from
	 * the node the interfaz has selected, while numNodo is used only to open the source. If
	 * reading the header throws, the text is empty and the in-the-method part is left off. Guided
	 * mode ends before the dialog, and the wrong method's source opens only when loadMessage
	 * returns false.
	 */
	public void foundError(long numNodo){
		
		this.dtw.draw();
		
		String mensaje=this.interfaz.getTextoIdioma("VentanaDelArbolDeDepuracion", "ElErrorEncontrado");
		String texto;
		
		try{
			texto=this.interfaz.getSelectedNodeHeader();
			mensaje=mensaje+" "+this.interfaz.getTextoIdioma("VentanaDelArbolDeDepuracion", "EnElMetodo");
		}catch(Exception e){
			texto="";
		}
		
		this.stopDebuggerQuestion();
			
		MostrarMensaje ee=new MostrarMensaje(_display, _shell);
		boolean mostrarError=!ee.loadMessage(mensaje, texto, MostrarMensaje.ERROR);
		
		//Open source file of wrong node
		if (mostrarError) this.openErrorSourceFile(numNodo);
	}
}
