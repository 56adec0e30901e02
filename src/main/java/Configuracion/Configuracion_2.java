package Configuracion;

import AbrirArchivo.FiltroArchivos;

import Interfaz.Interfaz_2;

import MainGUI.FormularioIdioma;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

public class Configuracion_2 implements FormularioIdioma
{
	private Display display;
	private Shell shellPadre;
	private Shell shell;
	private Interfaz_2 interfaz;
	private TabFolder tfPestanyas;
	private TabItem tiCache; // Componente Tab component para la cache
	private Composite tiCacheComposite;
	private TabItem tiArbol; // Componente Tab component para el arbol
	private Composite tiArbolComposite;
	private TabItem tiIdioma; // Componente Tab para el idioma
	private Composite tiIdiomaComposite;
	private Button chbCachePresentacion;
	private Label lblCachePresentacion; // Profundidad cache de presentacion label
	private Label lblCachePresentacion2; // Profundidad cache de la presentacion valor label
	private Scale scaleCachePresentacion; // Profundidad cache de la presentacion value scale
	private Label lblCacheLogica; // Profundidad cache de la logica label
	private Label lblCacheLogica2; // Profundidad cache de la logica valor label
	private Scale scaleCacheLogica; // Profundidad cache de la logica valor scale
	private Label lblUltimosArchivos; // Cantidad de ultimos archivos a visualizar label
	private Label lblUltimosArchivos2; // Cantidad de ultimos archivos a visualizar valor label
	private Scale scaleUltimosArchivos; // Cantidad de ultimos archivos a visualizar valor scale
	private Button btnSaveChanges; // Salvar cambios label
	private Label lblIdiomas; // Label para idioma
	private List lstIdiomas; // Lista de idiomas
	private Label lblSelectClass; // Campo para introducir la clase a la cual se depura en el arbol de sintaxis
	private Label lblSelectMethod; // Campo para introducir el metodo el cual se depura
	private Text txtClass;
	private Text txtMethod;
	private Button btnTreeCompression;
	private Button btnColapsar; // Activar el colapsar label
	private Label lblCambiosColapsar; // Nivel de cambios para realizar el colapsar label
	private Scale scaleCambiosColapsar; // Cambios para realizar el colapsar valor scale
	private Button btnProyectar; // Activar el proyectar arbol label
	private Label lblCambiosProyectar; // Nivel de cambiosar para realizar la proyeccionlabel
	private Scale scaleCambiosProyectar; // Cambiar para realizar la proyeccion scale
	private Button btnSelectAllTree;
	private int profundidadPresentacionAnterior;
	private int profundidadLogicaAnterior;
	private int profundidadPresentacion;
	private int profundidadLogica;
	private int numUltimosArchivos;
	private String idioma;

	public Configuracion_2(Display _display, Shell shellPadre, Interfaz_2 interfaz)
	{
		display = _display;
		this.shellPadre = shellPadre;
		this.interfaz = interfaz;

		// Registers the dialog so that a language change calls cambiarIdioma. show() removes it
		// again once the shell is disposed.
		this.interfaz.anyadirFormularioIdioma(this);

		createForm();
	}

	private void createForm()
	{
		String separador = System.getProperty("file.separator");
		int profundidadCachePresentacion = interfaz.getNodeCacheDepth();
		int profundidadCacheLogica = interfaz.getLogicNodeCacheDepth();

		profundidadLogica = profundidadCacheLogica;
		profundidadPresentacion = profundidadCachePresentacion;
		profundidadLogicaAnterior = profundidadCacheLogica;
		profundidadPresentacionAnterior = profundidadCachePresentacion;
		idioma = interfaz.getIdioma();

		// Cargar shell
		shell = new Shell(display,
				SWT.APPLICATION_MODAL | SWT.TITLE | SWT.BORDER | SWT.CLOSE);

		// Cargar tab folder
		tfPestanyas = new TabFolder(shell, SWT.BORDER);
		tfPestanyas.setLayout(new FillLayout());

		// Inicio de la cache del tab
		tiCache = new TabItem(tfPestanyas, SWT.CLOSE);
		// Each page composite is parented to the TabFolder itself, as TabItem.setControl requires.
		tiCacheComposite = new Composite(tfPestanyas, SWT.NULL);
		tiCache.setControl(tiCacheComposite);

		// Inicio-tab del arbol
		tiArbol = new TabItem(tfPestanyas, SWT.CLOSE);
		tiArbolComposite = new Composite(tfPestanyas, SWT.NULL);
		tiArbol.setControl(tiArbolComposite);

		// Inicio tab de idiomas
		tiIdioma = new TabItem(tfPestanyas, SWT.CLOSE);
		tiIdiomaComposite = new Composite(tfPestanyas, SWT.NULL);
		tiIdioma.setControl(tiIdiomaComposite);

		// Sized once its pages exist: under GTK the page shown first only gets the folder's client
		// area when the folder is resized.
		tfPestanyas.setLocation(5, 5);
		tfPestanyas.setSize(275, 220);

		// Cargar checkbox de la profundidad de la cache de la presentacion
		chbCachePresentacion = new Button(tiCacheComposite, SWT.CHECK);
		chbCachePresentacion.setLocation(15, 15);
		chbCachePresentacion.setSize(15, 15);

		// A stored depth of 0 means the presentation cache is off, so the box is checked only for
		// positive depths.
		chbCachePresentacion.setSelection((profundidadCachePresentacion > 0));

		// Si la raiz es vacia, no habilitar la seleccion de la cache de la presentacion
		if (interfaz.getRootDepth() == 0)
		{
			chbCachePresentacion.setEnabled(false);
		}

		chbCachePresentacion.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// Habilitar o inabilitar la cache de la presentacion
				scaleCachePresentacion.setEnabled(chbCachePresentacion.getSelection());
				// The one checkbox controls both depth sliders.
				scaleCacheLogica.setEnabled(chbCachePresentacion.getSelection());

				// When unchecked, 0 is passed so the presentation cache counts as off.
				if (scaleCachePresentacion.getEnabled())
					ponerCachePresentacion(scaleCachePresentacion.getSelection());
				else
					ponerCachePresentacion(0);
			}
		});

		// Cargar label de la profundidad de la cache de la presentacion
		lblCachePresentacion = new Label(tiCacheComposite, SWT.NULL);
		lblCachePresentacion.setLocation(35, 15);
		lblCachePresentacion.setSize(150, 20);

		// Cargar valor label de la profundidad de la cache de la presentacion
		lblCachePresentacion2 = new Label(tiCacheComposite, SWT.RIGHT);
		lblCachePresentacion2.setLocation(150, 15);
		lblCachePresentacion2.setSize(110, 20);

		// Cargar scale de la profundidad de la cache de la presentacion
		scaleCachePresentacion = new Scale(tiCacheComposite, SWT.NULL);
		scaleCachePresentacion.setLocation(10, 30);
		scaleCachePresentacion.setSize(250, 40);
		scaleCachePresentacion.setMinimum(3);
		// The upper bound follows the current tree: a root depth of 7 allows depths 3 to 8.
		scaleCachePresentacion.setMaximum(interfaz.getRootDepth()+1);
		scaleCachePresentacion.setIncrement(1);
		scaleCachePresentacion.setPageIncrement(1);

		scaleCachePresentacion.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				ponerCachePresentacion(scaleCachePresentacion.getSelection());
			}
		});

		// Cargar label de la profundidad de la cache logica
		lblCacheLogica = new Label(tiCacheComposite, SWT.NULL);
		lblCacheLogica.setLocation(35, 70);
		lblCacheLogica.setSize(150, 20);

		// Cargar valor label de la profundidad de la logica cache
		lblCacheLogica2 = new Label(tiCacheComposite, SWT.RIGHT);
		lblCacheLogica2.setLocation(150, 70);
		lblCacheLogica2.setSize(110, 20);

		// Cargar scale de la profundidad de la cache de la logica
		scaleCacheLogica = new Scale(tiCacheComposite, SWT.NULL);
		scaleCacheLogica.setLocation(10, 85);
		scaleCacheLogica.setSize(250, 40);

		scaleCacheLogica.setMinimum(3);
		scaleCacheLogica.setMaximum(interfaz.getRootDepth()+1);
		scaleCacheLogica.setIncrement(1);
		scaleCacheLogica.setPageIncrement(1);

		scaleCacheLogica.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				ponerCacheLogica(scaleCacheLogica.getSelection());
			}
		});

		// Verificar que la profundidad es correcta, de lo contrario deshabilitar la seleccion
		if ((profundidadCachePresentacion == 0) || (interfaz.getRootDepth() == 0))
		{
			scaleCachePresentacion.setEnabled(false);
			
			if (interfaz.getRootDepth() == 0)
				scaleCacheLogica.setEnabled(false);
		}
		else
			scaleCachePresentacion.setSelection(profundidadCachePresentacion);

		scaleCacheLogica.setSelection(profundidadCacheLogica);

		// Cargar label de la cantidad de ultimos archivos abiertos a visualizar
		lblUltimosArchivos = new Label(tiCacheComposite, SWT.NULL);
		lblUltimosArchivos.setLocation(35, 130);
		lblUltimosArchivos.setSize(150, 20);

		// Cargar valor label de la cantidad de ultimos archivos abiertos a visualizar
		lblUltimosArchivos2 = new Label(tiCacheComposite, SWT.RIGHT);
		lblUltimosArchivos2.setLocation(150, 130);
		lblUltimosArchivos2.setSize(110, 20);

		// Cargar scale de ultimos archivos abiertos a visualizar
		// Limitado a 10 ultimos archivos abiertos como maximo
		scaleUltimosArchivos = new Scale(tiCacheComposite, SWT.NULL);
		scaleUltimosArchivos.setLocation(10, 145);
		scaleUltimosArchivos.setSize(250, 40);
		scaleUltimosArchivos.setMinimum(0);
		// At most 10 recent files can be shown; 0 hides the list.
		scaleUltimosArchivos.setMaximum(10);
		scaleUltimosArchivos.setIncrement(1);
		scaleUltimosArchivos.setPageIncrement(1);
		scaleUltimosArchivos.setSelection(interfaz.getLastOpenedFilesVisibles());

		scaleUltimosArchivos.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				ponerUltimosArchivos(scaleUltimosArchivos.getSelection());
			}
		});

		// SWT setSelection does not fire selection events. This call sets numUltimosArchivos and
		// the label so that saving without touching the slider keeps the current count.
		ponerUltimosArchivos(interfaz.getLastOpenedFilesVisibles());

		// **************************************************************
		// Tab del arbol
		// **************************************************************
		
		Object[] scope = interfaz.getDebugScope();
		// Converting through a string accepts either a Boolean or a String in scope[0]. Anything
		// other than "true" (any case) counts as false, including null, which concatenates to
		// "null".
		boolean depurarTodoElArbol = Boolean.parseBoolean(scope[0]+"");

		// El resto de los componentes asociados al tab del arbol
		btnSelectAllTree = new Button(tiArbolComposite, SWT.CHECK);
		btnSelectAllTree.setLocation(15, 10);
		btnSelectAllTree.setSize(150, 15);
		btnSelectAllTree.setSelection(depurarTodoElArbol);
		
		btnSelectAllTree.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// Class and method filters apply only when the whole tree is not being debugged.
				txtClass.setEnabled(!btnSelectAllTree.getSelection());
				txtMethod.setEnabled(!btnSelectAllTree.getSelection());
			}
		});

		// Establecer el valor del campo para introducir el nombre de la clase a depurar
		lblSelectClass = new Label(tiArbolComposite, SWT.NULL);
		lblSelectClass.setLocation(15, 37);
		lblSelectClass.setSize(90, 20);

		txtClass = new Text(tiArbolComposite, SWT.LEFT | SWT.BORDER);
		txtClass.setLocation(115, 34);
		txtClass.setSize(135, 20);
		// Initial enabled state mirrors the rule in the checkbox listener.
		txtClass.setEnabled(!depurarTodoElArbol);
		// String concatenation turns a null scope element into the text "null".
		txtClass.setText(scope[1]+"");

		txtClass.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent evt)
			{
			}
		});

		// Establecer el valor del campo para introducir el nombre del metodo a depurar
		lblSelectMethod = new Label(tiArbolComposite, SWT.NULL);
		lblSelectMethod.setLocation(15, 60);
		lblSelectMethod.setSize(90, 20);

		txtMethod = new Text(tiArbolComposite, SWT.LEFT | SWT.BORDER);
		txtMethod.setLocation(115, 57);
		txtMethod.setSize(135, 20);
		txtMethod.setEnabled(!depurarTodoElArbol);
		txtMethod.setText(scope[2]+"");

		txtMethod.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent evt)
			{
			}
		});

		// Activar el campo para permitir la compresion del arbol
		btnTreeCompression = new Button(tiArbolComposite, SWT.CHECK);
		btnTreeCompression.setLocation(15, 82);
		btnTreeCompression.setSize(200, 15);
		btnTreeCompression.setSelection(interfaz.getActivadoTreeCompression());
		
		btnTreeCompression.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
			}
		});

		// Activar el campo para permitir o no el colapsar
		btnColapsar = new Button(tiArbolComposite, SWT.CHECK);
		btnColapsar.setLocation(15, 100);
		btnColapsar.setSize(130, 15);
		btnColapsar.setSelection(interfaz.getActivadoColapso());
		
		btnColapsar.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				scaleCambiosColapsar.setEnabled(btnColapsar.getSelection());
			}
		});

		// Establecer el valor del campo para los cambios necesarios para el colapsar
		lblCambiosColapsar = new Label(tiArbolComposite, SWT.RIGHT);
		lblCambiosColapsar.setLocation(145, 100);
		lblCambiosColapsar.setSize(100, 20);

		scaleCambiosColapsar = new Scale(tiArbolComposite, SWT.NULL);
		scaleCambiosColapsar.setLocation(15, 115);
		scaleCambiosColapsar.setSize(240, 20);
		scaleCambiosColapsar.setMinimum(0);
		// Collapse and projection thresholds range from 0 to 50 changes.
		scaleCambiosColapsar.setMaximum(50);
		scaleCambiosColapsar.setIncrement(1);
		scaleCambiosColapsar.setPageIncrement(1);
		scaleCambiosColapsar.setEnabled(btnColapsar.getSelection());
		scaleCambiosColapsar.setSelection(interfaz.getCambiosColapso());

		scaleCambiosColapsar.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				ponerCambiosColapsar(scaleCambiosColapsar.getSelection());
			}
		});

		// Sets the label text only; the saved value is always read straight from the scale.
		ponerCambiosColapsar(interfaz.getCambiosColapso());

		// Activar el campo para permitir o no la proyeccion del arbol
		btnProyectar = new Button(tiArbolComposite, SWT.CHECK);
		btnProyectar.setLocation(15, 145);
		btnProyectar.setSize(130, 15);
		btnProyectar.setSelection(interfaz.getActivadoProyeccion());

		btnProyectar.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				scaleCambiosProyectar.setEnabled(btnProyectar.getSelection());
			}
		});

		// Establecer el valor del campo para los cambios necesarios para la proyeccion
		lblCambiosProyectar = new Label(tiArbolComposite, SWT.RIGHT);
		lblCambiosProyectar.setLocation(145, 145);
		lblCambiosProyectar.setSize(100, 20);

		scaleCambiosProyectar = new Scale(tiArbolComposite, SWT.NULL);
		scaleCambiosProyectar.setLocation(15, 160);
		scaleCambiosProyectar.setSize(240, 20);
		scaleCambiosProyectar.setMinimum(0);
		scaleCambiosProyectar.setMaximum(50);
		scaleCambiosProyectar.setIncrement(1);
		scaleCambiosProyectar.setPageIncrement(1);
		scaleCambiosProyectar.setEnabled(btnProyectar.getSelection());
		scaleCambiosProyectar.setSelection(interfaz.getCambiosProyeccion());

		scaleCambiosProyectar.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				ponerCambiosProyectar(scaleCambiosProyectar.getSelection());
			}
		});

		ponerCambiosProyectar(interfaz.getCambiosProyeccion());

		// Idiomas tab
		// Mostrar label
		lblIdiomas = new Label(tiIdiomaComposite, SWT.NULL);

		lblIdiomas.setLocation(25, 10);
		lblIdiomas.setSize(150, 20);

		// Cargar la lista de idiomas
		lstIdiomas = new List(tiIdiomaComposite, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);

		lstIdiomas.setLocation(15, 30);
		lstIdiomas.setSize(230, 150);

		// Cargar los idiomas disponibles de el directorio del proyecto
		File fichero = new File(new StringBuilder(".").append(separador).append(
				"Idiomas").append(separador).toString());
		String[] listaArchivos = fichero.list(new FiltroArchivos(".lng"));

		// Insertar datos en la lista de idiomas; sin la carpeta de idiomas list() da null y la lista
		// queda vacia
		for (int i = 0; listaArchivos != null && i < listaArchivos.length; i++)
		{
			// Strips the extension from the last ".lng", so "Espanol.lng" is shown as "Espanol".
			// The list holds names in the same form as interfaz.getIdioma().
			lstIdiomas.add(listaArchivos[i].substring(0, listaArchivos[i].lastIndexOf(".lng")));
		}

		// El seleccionar el idioma actual
		lstIdiomas.select(lstIdiomas.indexOf(interfaz.getIdioma()));

		// Doble click para cambiar el idioma
		lstIdiomas.addMouseListener(new MouseAdapter()
		{
			public void mouseDoubleClick(MouseEvent e)
			{
				if (lstIdiomas.getSelectionCount() == 0) return;
				interfaz.cargarIdioma(lstIdiomas.getSelection()[0]);
			}
		});

		// Cargar el componente del boton para salvar los cambios
		btnSaveChanges = new Button(shell, SWT.NULL);
		btnSaveChanges.setLocation(170, 227);
		btnSaveChanges.setSize(100, 30);

		btnSaveChanges.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				guardarConfiguracion();
			}
		});

		// Must run after every widget exists, because setInterfazText sets text on all of them.
		cambiarIdioma();

		// Dimensionar la pantalla para comprimir todo los componentes
		shell.pack();
		shell.setSize(290, 295);
		shell.setLocation(((shellPadre.getClientArea().width / 2) - (shell.getSize().x / 2))
				+ shellPadre.getLocation().x, ((shellPadre.getClientArea().height / 2) - (shell
				.getSize().y / 2))
				+ shellPadre.getLocation().y);
	}

	public void show()
	{
		shell.open();

		// Modal event loop that blocks the caller until the shell is disposed by close() or the
		// title bar button.
		while (!shell.isDisposed())
		{
			if (!display.readAndDispatch())
				display.sleep();
		}

		interfaz.eliminarFormularioIdioma(this);
		
		// Double clicking a language loads it at once as a preview. If the dialog closes without
		// saving, idioma still holds the language from when it opened, and that language is loaded
		// again. After saving, it holds the list selection, so that language is applied here.
		if (idioma != interfaz.getIdioma())
			interfaz.cargarIdioma(idioma);
	}

	@Override
	public void cambiarIdioma()
	{
		setInterfazText();
	}

	private void setInterfazText()
	{
		// These labels show the depths stored in interfaz, not unsaved slider positions, so
		// changing the language while editing shows the saved values.
		int profundidadCachePresentacion = interfaz.getNodeCacheDepth();
		int profundidadCacheLogica = interfaz.getLogicNodeCacheDepth();
		int ultimosArchivosAbiertosVisibles = interfaz.getLastOpenedFilesVisibles();

		shell.setText(interfaz.getTextoIdioma("Configuracion", "Configuracion"));

		tiCache.setText(interfaz.getTextoIdioma("Configuracion", "Cache"));
		tiArbol.setText(interfaz.getTextoIdioma("Configuracion", "Arbol"));
		tiIdioma.setText(interfaz.getTextoIdioma("Configuracion", "Idioma"));

		lblCachePresentacion.setText(interfaz.getTextoIdioma("Configuracion",
				"CachePresentacion"));
		lblCachePresentacion2
				.setText(profundidadCachePresentacion
						+ " "
						+ interfaz.getTextoIdioma(
								"Configuracion", "Profundidad"));

		lblCacheLogica.setText(interfaz.getTextoIdioma("Configuracion", "CacheLogica"));
		lblCacheLogica2.setText(profundidadCacheLogica + " "
				+ interfaz.getTextoIdioma("Configuracion", "Profundidad"));

		lblUltimosArchivos.setText(interfaz.getTextoIdioma("Configuracion",
				"UltimosArchivosAbiertos"));
		lblUltimosArchivos2.setText(ultimosArchivosAbiertosVisibles
				+ " "
				+ interfaz.getTextoIdioma("Configuracion", "Archivos"));

		btnSelectAllTree.setText(interfaz.getTextoIdioma("Configuracion", "SeleccionarTodoElArbol"));
		
		lblSelectClass.setText(interfaz.getTextoIdioma("Configuracion", "SeleccionarClase")+": ");
		lblSelectMethod.setText(interfaz.getTextoIdioma("Configuracion", "SeleccionarMetodo")+":");
		
		btnTreeCompression.setText(interfaz.getTextoIdioma("Configuracion", "ActivarCompresionArbol"));
		
		btnColapsar.setText(interfaz.getTextoIdioma("Configuracion", "ActivarColapsar"));
		lblCambiosColapsar.setText(scaleCambiosColapsar.getSelection() + " "
				+ interfaz.getTextoIdioma("Configuracion", "Cambios"));
		btnProyectar.setText(interfaz.getTextoIdioma("Configuracion", "ActivarProyectar"));
		lblCambiosProyectar.setText(scaleCambiosProyectar.getSelection() + " "
				+ interfaz.getTextoIdioma("Configuracion", "Cambios"));

		lblIdiomas.setText(interfaz.getTextoIdioma("Configuracion", "Idioma"));

		btnSaveChanges.setText(interfaz.getTextoIdioma("Configuracion", "GuardarCambios"));
	}

	/**
	 * Keeps the logic depth at least as large as the presentation depth. If the new presentation
	 * depth passes the logic slider, the logic slider is raised to match; for example,
	 * presentation 6 with logic 4 sets logic to 6. A depth of 0 means the presentation cache is
	 * off, and the logic slider then goes to its maximum, getRootDepth()+1.
	 */
	private void ponerCachePresentacion(int profundidad)
	{
		profundidadPresentacion = profundidad;
		
		// The presentation label changes only while its slider is enabled or when the cache is
		// switched off (0). A disabled slider moved by ponerCacheLogica updates the field but not
		// the label.
		if (scaleCachePresentacion.getEnabled() || (profundidad == 0))
		{
			lblCachePresentacion2.setText(profundidad + " "
					+ interfaz.getTextoIdioma("Configuracion", "Profundidad"));
		}

		if (profundidad > scaleCacheLogica.getSelection())
		{
			scaleCacheLogica.setSelection(profundidad);
			ponerCacheLogica(profundidad);
		}
		else if (profundidad == 0)
		{
			scaleCacheLogica.setSelection(interfaz.getRootDepth()+1);
			ponerCacheLogica(interfaz.getRootDepth()+1);
		}
	}

	/**
	 * Mirror of ponerCachePresentacion: a logic depth below the presentation slider pulls the
	 * presentation down to the same value. The two methods call each other only until both sliders
	 * are equal, so the recursion stops after one round trip.
	 */
	private void ponerCacheLogica(int profundidad)
	{
		profundidadLogica = profundidad;
		
		lblCacheLogica2.setText(profundidad + " "+ interfaz.getTextoIdioma("Configuracion", "Profundidad"));

		if (profundidad < scaleCachePresentacion.getSelection())
		{
			scaleCachePresentacion.setSelection(profundidad);
			ponerCachePresentacion(profundidad);
		}
	}

	private void ponerUltimosArchivos(int numUltimosArchivos)
	{
		this.numUltimosArchivos = numUltimosArchivos;
		
		lblUltimosArchivos2.setText(numUltimosArchivos + " "
				+ interfaz.getTextoIdioma("Configuracion", "Archivos"));
	}

	private void ponerCambiosColapsar(int numCambiosColapso)
	{
		lblCambiosColapsar.setText(scaleCambiosColapsar.getSelection() + " "
				+ interfaz.getTextoIdioma("Configuracion", "Cambios"));
	}

	private void ponerCambiosProyectar(int numCambiosProyeccion)
	{
		lblCambiosProyectar.setText(scaleCambiosProyectar.getSelection() + " "
				+ interfaz.getTextoIdioma("Configuracion", "Cambios"));
	}

	private void guardarConfiguracion()
	{
		// Cambiar y efectuar los cambios si la profundidad de la cache es diferente
		int profundidadLogica = profundidadLogicaAnterior;
		int profundidadPresentacion = profundidadPresentacionAnterior;
		
		// Without a root tree the depth sliders are disabled, and their values are not pushed to
		// interfaz.
		if (interfaz.getRootDepth()>0)
		{
			if (profundidadLogicaAnterior != this.profundidadLogica)
			{
				interfaz.setLogicNodeCacheDepth(this.profundidadLogica);
				profundidadLogica = this.profundidadLogica;
			}
			
			if (profundidadPresentacionAnterior != this.profundidadPresentacion)
			{
				interfaz.setNodeCacheDepth(this.profundidadPresentacion);
				profundidadPresentacion = this.profundidadPresentacion;
			}
		}

		// Establecer el numero de ultimos archivos abiertos para visualizarlos
		interfaz.setLastOpenedFilesVisibles(numUltimosArchivos);
		
		interfaz.setDebugScope(btnSelectAllTree.getSelection(), txtClass.getText(), txtMethod.getText());
		
		// Activar o desactivar la compresion del arbol
		interfaz.setActivarTreeCompression(btnTreeCompression.getSelection());
		
		// Activar o desactivar la opcion de colapso
		interfaz.setActivarColapso(btnColapsar.getSelection() + " " + scaleCambiosColapsar.getSelection());
		
		// Activar o desactivar la opcion de la proyeccion
		interfaz.setActivarProyeccion(btnProyectar.getSelection() + " " + scaleCambiosProyectar.getSelection());
		
		// El salvar el idioma actual; sin seleccion se queda el que habia al abrir
		if (lstIdiomas.getSelectionCount() > 0)
			idioma = lstIdiomas.getSelection()[0];

		// Salvar todos los cambios en el archivo de configuracion
		File archivo = new File("./config.cfg");

		try
		{
			if (!archivo.exists())
				archivo.createNewFile();

			try
			{
				// Fichero para salvar
				PrintWriter pw = new PrintWriter(new FileWriter("./config.cfg"));

				// Salvar todos los cambios
				pw.println("Profundidad nodos logica:" + profundidadLogica);
				pw.println("Profundidad nodos presentacion:"
						+ profundidadPresentacion);
				pw.println("Ultimos archivos abiertos visibles:"+ interfaz.getLastOpenedFilesVisibles());
				pw.println("Activar tree compression:"+interfaz.getActivadoTreeCompression());
				pw.println("Activar colapso:"+ interfaz.getActivadoColapso() + " "+interfaz.getCambiosColapso());
				pw.println("Activar proyeccion:"+ interfaz.getActivadoProyeccion() + " "+interfaz.getCambiosProyeccion());
				// The language saved is the one show() applies when the dialog closes.
				pw.println("Idioma:" + idioma);

				// Cerrar el archivo
				pw.close();
			}
			catch (Exception e)
			{
				System.out
						.println("Presentacion.Configuracion.Configuracion -> guardarConfiguracion -> Exception");
			}
		}
		catch (Exception e)
		{
			System.out
					.println("Presentacion.Configuracion.Configuracion -> guardarConfiguracion -> Exception");
		}

		// Cerrar la configuracion
		shell.close();
	}
}
