/*
 * Shows a modal SWT dialog where the user picks a program folder, classpath folders or jar files,
 * one .class or .java file from that folder, command-line arguments and an optional saved session,
 * and hands these back as four strings. show() opens the shell, loads the folders and classpaths
 * remembered in last_files.cfg, lists the session files and runs the event loop until the shell is
 * disposed. abrir() fills the result fields, compiles a chosen .java file and closes the shell.
 * Widget listeners forward to the inner Mediador, which calls back into the outer methods to
 * refill lists and switch buttons on and off. Both work on the same widgets and on the lists
 * programList, classpathList and clases.
 */
package AbrirArchivo;

import Interfaz.Interfaz_2;

import MainGUI.FormularioIdioma;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class AbrirArchivoJava implements FormularioIdioma
{
	private Display display;
	private Shell shell;
	private Shell shellPadre;
	private Interfaz_2 interfaz;
	private Mediador mediador;

	private Button			btnBuscarProgramPath,
							btnSelectAllProgramPaths,
							btnDeselectAllProgramPaths,
							btnRemoveProgramPaths,
							btnBuscarClasspath,
							btnDeselectAllClasspaths,
							btnRemoveClasspaths,
							btnBuscarJarFiles,
							btnRefresh,
							btnLoad,
							btnCancel;
	private Label			lblSelectProgram,
							lblSelectClasspath,
							lblSelectJarFiles,
							lblProgramPath,
							lblClasspath,
							lblClasses,
							lblSesions,
							lblArguments;

	private Combo			cmbArchivos;

	private List			lstProgramPaths,
							lstClasspaths,
							lstClasses,
							lstSesiones;

	private Text			txtPathProgram,
							txtPathClasspath,
							txtPathJarFiles,
							txtArgs;

	/**
	 * Folders read from last_files.cfg whose folder exists; entry i goes with entry i of
	 * classpathList.
	 */
	private ArrayList<String> programList;
	/**
	 * Saved classpaths for each remembered folder, in the same order as programList;
	 * cargarListaProgramPaths rebuilds both lists each time show() runs.
	 */
	private ArrayList<ArrayList<String>> classpathList;
	/**
	 * The four result fields are written only by abrir() and read by show() after the event loop
	 * ends.
	 */
	private String classpaths = "";
	private String archivo = "";
	private String argumentos = "";
	private String sesion = "";
	/**
	 * Full path of each entry in lstClasses, at the same index, because the list shows only the
	 * name without folder or extension.
	 */
	private ArrayList<String> clases = new ArrayList<String>();

	public AbrirArchivoJava(Display _display, Shell shellPadre, Interfaz_2 interfaz)
	{
		this.display = _display;
		// Set before createForm so the mediator exists before any listener built there can fire.
		this.mediador = new Mediador();
		this.shellPadre = shellPadre;
		this.interfaz = interfaz;
		createForm();
	}
	
	private void createForm()
	{
		// Application-modal, so other windows of the program get no input until this dialog
		// closes.
		shell = new Shell(display, SWT.DIALOG_TRIM |
								   SWT.APPLICATION_MODAL);

		lblSelectProgram = new Label(shell, SWT.NONE);
		lblSelectProgram.setLocation(20,15);
		lblSelectProgram.setSize(100,20);

		txtPathProgram = new Text(shell, SWT.BORDER | SWT.LEFT);
		txtPathProgram.setLocation(120,12);
		txtPathProgram.setSize(200,20);
		txtPathProgram.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent evt)
			{
		        if (evt.keyCode == SWT.CR)
		        {
		        	 // On Enter only an existing folder is taken; any other path is ignored without
		        	 // any message.
		        	 String separador = System.getProperty("file.separator");
		        	 File file;
		        	 // A separator is added when missing; File drops a trailing separator, so
		        	 // getPath gives C:\prog for both C:\prog and C:\prog\.
		        	 if (txtPathProgram.getText().endsWith(separador))
		        		 file = new File(txtPathProgram.getText());
		        	 else
		        		 file = new File(txtPathProgram.getText() + separador);
		        	 if (file.isDirectory())
		        		 mediador.nuevoProgramPath(file.getPath());
		        }
		   }
		});

		btnBuscarProgramPath = new Button(shell, SWT.CENTER);
		btnBuscarProgramPath.setLocation(330,10);
		btnBuscarProgramPath.setSize(80,25);
		btnBuscarProgramPath.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent evento)
			{
				DirectoryDialog _dirDialog;
				String programPath;
				_dirDialog = new DirectoryDialog(shell, SWT.NONE);
				_dirDialog.setText("Open file");
				// The dialog starts in C:/; open() returns null when it is cancelled, and
				// nuevoProgramPath ignores null.
				_dirDialog.setFilterPath("C:/");
				
				programPath = _dirDialog.open();
				mediador.nuevoProgramPath(programPath);
			}
		});
		
		lblProgramPath = new Label(shell, SWT.NONE);
		lblProgramPath.setLocation(20,40);
		lblProgramPath.setSize(160,20);

		lstProgramPaths = new List(shell, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		lstProgramPaths.setLocation(20,60);
		lstProgramPaths.setSize(300,130);
		// The first entry "*.*" stands for every folder in the list; selecting it lists classes
		// from all of them.
		lstProgramPaths.add("*.*");
		lstProgramPaths.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent evento)
			{
				mediador.seleccionarProgramPath();
			}
		});

		btnSelectAllProgramPaths = new Button(shell, SWT.CENTER);
		btnSelectAllProgramPaths.setLocation(330,60);
		btnSelectAllProgramPaths.setSize(80,25);
		btnSelectAllProgramPaths.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent evento)
			{
				mediador.seleccionarTodosProgramPaths();
			}
		});

		btnDeselectAllProgramPaths = new Button(shell, SWT.CENTER);
		btnDeselectAllProgramPaths.setLocation(330,85);
		btnDeselectAllProgramPaths.setSize(80,25);
		// Disabled until a folder is selected; Mediador turns these buttons on and off as
		// selections change.
		btnDeselectAllProgramPaths.setEnabled(false);
		btnDeselectAllProgramPaths.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent evento)
			{
				mediador.deseleccionarTodosProgramPaths();
			}
		});

		btnRemoveProgramPaths = new Button(shell, SWT.CENTER);
		btnRemoveProgramPaths.setLocation(330,155);
		btnRemoveProgramPaths.setSize(80,25);
		btnRemoveProgramPaths.setEnabled(false);
		btnRemoveProgramPaths.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent evento)
			{
				mediador.borrarProgramPaths();
			}
		});

		lblSelectClasspath = new Label(shell, SWT.NONE);
		lblSelectClasspath.setLocation(20,217);
		lblSelectClasspath.setSize(100,20);

		txtPathClasspath = new Text(shell, SWT.BORDER | SWT.LEFT);
		txtPathClasspath.setLocation(120,214);
		txtPathClasspath.setSize(200,20);
		txtPathClasspath.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent evt)
			{
		        if (evt.keyCode == SWT.CR)
		        {
		        	 String separador = System.getProperty("file.separator");
		        	 File file;
		        	 if (txtPathClasspath.getText().endsWith(separador))
		        		 file = new File(txtPathClasspath.getText());
		        	 else
		        		 file = new File(txtPathClasspath.getText() + separador);
		        	 // Unlike the program field, any existing path is taken here, so both a folder
		        	 // and a single jar file pass.
		        	 if (file.exists())
		        		 mediador.nuevoClasspath(txtPathClasspath, file.getPath());
		        }
		   }
		});

		btnBuscarClasspath = new Button(shell, SWT.CENTER);
		btnBuscarClasspath.setLocation(330,212);
		btnBuscarClasspath.setSize(80,25);
		btnBuscarClasspath.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent evento)
			{
				DirectoryDialog _dirDialog;
				String classpath;
				_dirDialog = new DirectoryDialog(shell, SWT.NONE);
				_dirDialog.setText("Open file");
				_dirDialog.setFilterPath("C:/");
				
				classpath = _dirDialog.open();
				mediador.nuevoClasspath(txtPathClasspath, classpath);
			}
		});
		
		lblSelectJarFiles = new Label(shell, SWT.NONE);
		lblSelectJarFiles.setLocation(20,242);
		lblSelectJarFiles.setSize(100,20);
		
		txtPathJarFiles = new Text(shell, SWT.BORDER | SWT.LEFT);
		txtPathJarFiles.setLocation(120,239);
		txtPathJarFiles.setSize(200,20);
		txtPathJarFiles.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent evt)
			{
		        if (evt.keyCode == SWT.CR)
		        {
		        	 String separador = System.getProperty("file.separator");
		        	 File file;
		        	 if (txtPathJarFiles.getText().endsWith(separador))
		        		 file = new File(txtPathJarFiles.getText());
		        	 else
		        		 file = new File(txtPathJarFiles.getText() + separador);
		        	 if (file.exists())
		        		 mediador.nuevoClasspath(txtPathJarFiles, file.getPath());
		        }
		   }
		});

		btnBuscarJarFiles = new Button(shell, SWT.CENTER);
		btnBuscarJarFiles.setLocation(330,237);
		btnBuscarJarFiles.setSize(80,25);
		btnBuscarJarFiles.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent evento)
			{
				String separador = System.getProperty("file.separator");
				FileDialog _filDialog;
				String[] extensiones = {"*.jar"};
				String dirPath;
				String[] nombres;
				_filDialog = new FileDialog(shell, SWT.MULTI);
				_filDialog.setText("Open file");
				_filDialog.setFilterPath("C:/");
				_filDialog.setFilterExtensions(extensiones);
				
				_filDialog.open();
				// The chosen names are relative to the folder the dialog ends in, so folder
				// C:\libs and a.jar give C:\libs\a.jar, and each is added to the classpath list.
				dirPath = _filDialog.getFilterPath();
				nombres = _filDialog.getFileNames();
				for (int i = 0; i < nombres.length; ++i)
				{
					String classpath = dirPath + separador + nombres[i];
					mediador.nuevoClasspath(txtPathJarFiles, classpath);					
				}
			}
		});
		
		lblClasspath = new Label(shell, SWT.NONE);
		lblClasspath.setLocation(20,265);
		lblClasspath.setSize(60,20);

		lstClasspaths = new List(shell, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		lstClasspaths.setLocation(20,285);
		lstClasspaths.setSize(300,100);
		lstClasspaths.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent evento)
			{
				mediador.seleccionarClasspath();
			}
		});
		
		btnDeselectAllClasspaths = new Button(shell, SWT.CENTER);
		btnDeselectAllClasspaths.setLocation(330,310);
		btnDeselectAllClasspaths.setSize(80,25);
		btnDeselectAllClasspaths.setEnabled(false);
		btnDeselectAllClasspaths.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent evento)
			{
				mediador.deseleccionarTodosClasspaths();
			}
		});

		btnRemoveClasspaths = new Button(shell, SWT.CENTER);
		btnRemoveClasspaths.setLocation(330,355);
		btnRemoveClasspaths.setSize(80,25);
		btnRemoveClasspaths.setEnabled(false);
		btnRemoveClasspaths.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent evento)
			{
				mediador.borrarClasspaths();
			}
		});

		lblClasses = new Label(shell, SWT.NONE);
		lblClasses.setLocation(430,10);
		lblClasses.setSize(40,20);		
		
		cmbArchivos = new Combo(shell, SWT.READ_ONLY);
		cmbArchivos.setLocation(475,7);
		cmbArchivos.setSize(75,10);
		// The chosen pattern minus its leading '*' is the extension used to list files, so
		// "*.class" gives ".class".
		cmbArchivos.add("*.class");
		cmbArchivos.add("*.java");
		cmbArchivos.select(0);
		// Changing the pattern lists the selected folder again with the new extension.
		cmbArchivos.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent evento)
			{
				mediador.seleccionarProgramPath();
			}
		});
		
		lstClasses = new List(shell, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		lstClasses.setLocation(430,30);
		lstClasses.setSize(150,150);
		lstClasses.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent evento)
			{
				mediador.seleccionarClase();
			}
		});

		lstClasses.addMouseListener(new MouseAdapter()
		{
			public void mouseDoubleClick(MouseEvent e)
			{
				// A double-click loads only when an entry is actually selected, as the Load button
				// does.
				if (lstClasses.getSelectionIndex() >= 0)
					abrir();
			}
		});

		lblSesions = new Label(shell, SWT.NONE);
		lblSesions.setLocation(430,200);
		lblSesions.setSize(60,20);

		lstSesiones = new List(shell, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		lstSesiones.setLocation(430,220);
		lstSesiones.setSize(150,150);
		lstSesiones.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent evento)
			{
				// Selecting a session only checks again whether a class is selected, to set the
				// Load button.
				mediador.seleccionarClase();
			}
		});

		btnRefresh = new Button(shell, SWT.CENTER);
		btnRefresh.setLocation(460,375);
		btnRefresh.setSize(80,25);
		btnRefresh.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent evento)
			{
				mediador.refrescarClases();
			}
		});
		
		lblArguments = new Label(shell, SWT.NONE);
		lblArguments.setLocation(20,395);
		lblArguments.setSize(100,20);

		txtArgs = new Text(shell, SWT.BORDER | SWT.LEFT);
		txtArgs.setLocation(20,415);
		txtArgs.setSize(550,20);		
		
		btnLoad = new Button(shell, SWT.CENTER);
		btnLoad.setLocation(210,450);
		btnLoad.setSize(80,25);
		// Load stays disabled until a class is selected, through seleccionarClase.
		btnLoad.setEnabled(false);
		btnLoad.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent evento)
			{
				abrir();
			}
		});
		
		btnCancel = new Button(shell, SWT.CENTER);
		btnCancel.setLocation(310,450);
		btnCancel.setSize(80,25);
		btnCancel.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent evento)
			{
				// Closing without abrir() leaves archivo unset, so show() returns null.
				shell.close();
			}
		});		
		
		// pack() is followed by a fixed size because every widget is placed by absolute
		// coordinates.
		shell.pack();
		shell.setSize(600, 520);
		// Centres the dialog on the parent: a parent at x 100 with client width 1000 gives x = 500
		// - 300 + 100 = 300.
		shell.setLocation(shellPadre.getClientArea().width / 2 - shell.getSize().x / 2 + shellPadre.getLocation().x,
				 		  shellPadre.getClientArea().height / 2 - shell.getSize().y / 2 + shellPadre.getLocation().y);
	}
	
	/**
	 * Precondition: a program path and a class are selected, because the getters index the lists
	 * by their selection. Only .java sources are compiled; .class files pass through unchanged. A
	 * source that does not compile is not returned, as if the dialog were cancelled.
	 * Closing the shell ends the event loop in show().
	 */
	private void abrir()
	{
		// With "*.*" selected this takes the folder of the selected class, so it must run while
		// the class selection still exists.
		this.classpaths = mediador.obtenerClasspaths();
		this.archivo = mediador.obtenerArchivo();	// se construye el argumento con:
													//	-el nombre del archivo
													//	-la extension
		this.argumentos = mediador.obtenerArgumentos();
		this.sesion = mediador.obtenerSesion();		// si no hay ninguna sesion seleccionada
													// devuelve una cadena vacia
		String selectedFile = obtenerFicheroJavaParaCompilar();
		if (selectedFile.endsWith(".java"))
		{
			// With no -d option javac writes the class file next to the source; archivo still
			// holds the .java name.
			if (compilarFicheroJava(selectedFile) != 0)
				this.archivo = "";
		}
		shell.close();
	}

	/**
	 * Metodo que hace visible el dialogo y espera hasta que se cierre.
	 * Devuelve los parametros seleccionados, o null si no se ha
	 * seleccionado ningun archivo.
	 */
	public String[] show()
	{
		// The shell opens before the lists are filled, and last_files.cfg is read again on every
		// call so programList and classpathList match the file.
		this.shell.open();
		cargarListaProgramPaths();
		anyadirListaProgramPaths();
		borrarListaSesiones();
		anyadirListaSesiones();
		// Labels and buttons get their texts only here, after all widgets exist.
		cambiarIdioma();
		// Standard SWT loop: dispatch events and sleep when idle, until abrir(), Cancel or the
		// window's close box disposes the shell.
		while (!shell.isDisposed())
		{
			if (!display.readAndDispatch())
				display.sleep();
		}
		// Order is classpaths, file name, arguments, session path; the caller reads them by
		// position.
		String[] parametros = new String[4];
		parametros[0] = classpaths;
		parametros[1] = archivo;
		parametros[2] = argumentos;
		parametros[3] = sesion;

		if (!archivo.equals(""))
			return parametros;
		else
			return null;
	}

	@Override
	public void cambiarIdioma()
	{
		setAbrirArchivoJavaTexto();
	}

	/**
	 * Each text comes from the language table under the section "AbrirArchivoJava" and a key;
	 * calling it again relabels the open dialog.
	 */
	private void setAbrirArchivoJavaTexto()
	{
		shell.setText(interfaz.getTextoIdioma("AbrirArchivoJava", "SeleccionarArchivoJava") + "...");
		lblSelectProgram.setText(interfaz.getTextoIdioma("AbrirArchivoJava", "SeleccionarPrograma") + ": ");
		btnBuscarProgramPath.setText(interfaz.getTextoIdioma("AbrirArchivoJava", "Buscar") + "...");
		lblProgramPath.setText(interfaz.getTextoIdioma("AbrirArchivoJava", "Programas") + ":");
		btnSelectAllProgramPaths.setText(interfaz.getTextoIdioma("AbrirArchivoJava", "SeleccionarTodos"));
		btnDeselectAllProgramPaths.setText(interfaz.getTextoIdioma("AbrirArchivoJava", "DeseleccionarTodos"));
		btnRemoveProgramPaths.setText(interfaz.getTextoIdioma("AbrirArchivoJava", "Borrar"));
		lblSelectClasspath.setText(interfaz.getTextoIdioma("AbrirArchivoJava", "SeleccionarClasspath") + ": ");
		btnBuscarClasspath.setText(interfaz.getTextoIdioma("AbrirArchivoJava", "Buscar") + "...");
		lblSelectJarFiles.setText(interfaz.getTextoIdioma("AbrirArchivoJava", "SeleccionarArchivoJar") + ": ");
		btnBuscarJarFiles.setText(interfaz.getTextoIdioma("AbrirArchivoJava", "Buscar") + "...");
		lblClasspath.setText(interfaz.getTextoIdioma("AbrirArchivoJava", "Classpaths") + ":");
		btnDeselectAllClasspaths.setText(interfaz.getTextoIdioma("AbrirArchivoJava", "DeseleccionarTodos"));
		btnRemoveClasspaths.setText(interfaz.getTextoIdioma("AbrirArchivoJava", "Borrar"));
		lblClasses.setText(interfaz.getTextoIdioma("AbrirArchivoJava", "Clases") + ":");
		lblSesions.setText(interfaz.getTextoIdioma("AbrirArchivoJava", "Sesiones") + ":");
		btnRefresh.setText(interfaz.getTextoIdioma("AbrirArchivoJava", "Refrescar"));
		lblArguments.setText(interfaz.getTextoIdioma("AbrirArchivoJava", "Argumentos") + ": ");
		btnLoad.setText(interfaz.getTextoIdioma("AbrirArchivoJava", "Cargar"));
		btnCancel.setText(interfaz.getTextoIdioma("AbrirArchivoJava", "Cerrar"));
	}
	
	private String obtenerFicheroJavaParaCompilar()
	{
		// Uses the list index to find the full path in clases, so entry Foo maps to for example
		// C:\prog\Foo.java; with no class selected the index is -1 and get throws.
		return clases.get(lstClasses.getSelectionIndex());
	}
	
	private int compilarFicheroJava(String ruta)
	{
	    long tiempoInicio, tiempoFin, tiempoTotal;
	    // The wall-clock time of the compile is measured and printed to standard output.
	    tiempoInicio = System.currentTimeMillis();
		
		// -g keeps debug information in the generated class file. javac returns 0 on success.
		int resultado = com.sun.tools.javac.Main.compile(new String[] {"-g", ruta});
		
	    tiempoFin = System.currentTimeMillis();
	    tiempoTotal = tiempoFin - tiempoInicio;
	    // The time is printed as seconds and milliseconds, so 2345 ms prints "2.345 seg." and
	    // 2045 ms "2.045 seg.".
	    System.out.println("Tiempo pasado trasncurrido: " + tiempoTotal/1000L + '.' + String.format("%03d", tiempoTotal%1000L) + " seg.");
	    return resultado;
	}
	
	private void cargarListaProgramPaths()
	{
		File archivo = null;
		FileReader fr = null;
		
		try
		{
			// Apertura del fichero
			archivo = new File ("./last_files.cfg");
			// The file is read from the working directory. programList and classpathList are
			// created first, so they are empty rather than null when the file does not exist yet.
			programList = new ArrayList<String>();
			classpathList = new ArrayList<ArrayList<String>>();	//classpaths ... separados por ';'
			fr = new FileReader(archivo);
			BufferedReader br = new BufferedReader(fr);
			String linea;
        
			// Lectura del fichero y se coloca en arrays
			while((linea = br.readLine()) != null && !linea.equals(""))
			{
				// Fields are split on '"' and StringTokenizer skips empty fields, so the line
				// C:\\prog"x"a.jar;b.jar gives C:\\prog, x and a.jar;b.jar. A line with fewer than
				// three fields throws, which ends reading but keeps the entries added so far.
				StringTokenizer st = new StringTokenizer(linea, "\"");
				String programPath = st.nextToken();	// primer campo
				File carpeta = new File(programPath);
				// A folder that no longer exists is skipped together with its classpaths, so both
				// lists stay aligned. The check uses the path as stored, before backslashes are
				// collapsed.
				if (carpeta.exists())
				{
					st.nextToken();
					String classpaths = st.nextToken();		// tercer campo
					ArrayList<String> classpathList = new ArrayList<String>();
					StringTokenizer stc = new StringTokenizer(classpaths, ";");
					while (stc.hasMoreElements())
						classpathList.add(stc.nextToken().replace("\\\\", "\\"));
					this.classpathList.add(classpathList);
					programList.add(programPath.replace("\\\\", "\\"));
				}
			}
			br.close();
		}
		catch(Exception e)
		{
			// A missing file also ends up here; the lists stay empty or partly filled and the
			// dialog opens anyway.
			System.out.println("Presentacion.AbrirArchivo.AbrirArchivoJava -> cargarListaProgramPaths -> Exception");
		}	
		finally
		{
			// En el finally cerramos el fichero, para asegurarnos
			// que se cierra tanto si todo va bien como si salta 
			// una excepcion.
			try
			{                    
				if(null != fr)
					fr.close();
			}
			catch (Exception e2)
			{
				System.out.println("Presentacion.AbrirArchivo.AbrirArchivoJava -> cargarListaProgramPaths -> Exception");
			}
		}        
	}

	private void anyadirListaProgramPaths()
	{
		// The list is rebuilt with "*.*" first, so folders start at index 1.
		this.lstProgramPaths.removeAll();
		lstProgramPaths.add("*.*");
		
		for (int i = 0; i < programList.size(); ++i)
			lstProgramPaths.add(programList.get(i));
	}
	
	public void rellenarProgramPath(String programPath)
	{
		txtPathProgram.setText(programPath);
	}
	
	public void rellenarClasspath(String classpath)
	{
		txtPathClasspath.setText(classpath);
	}

	public void anyadirProgramPath(String programPath)
	{
		// Paths keep their case, as programList does: on a case-sensitive file system another
		// case names another folder.
		if (this.lstProgramPaths.indexOf(programPath) == -1)
			this.lstProgramPaths.add(programPath);
		// Selecting the entry and calling seleccionarProgramPath fills the classes and any saved
		// classpaths for it.
		this.lstProgramPaths.select(this.lstProgramPaths.indexOf(programPath));
		mediador.seleccionarProgramPath();
		btnRemoveProgramPaths.setEnabled(true);
	}

	public void anyadirClasspath(String classpath)
	{
		if (this.lstClasspaths.indexOf(classpath) == -1)
			this.lstClasspaths.add(classpath);
		// The list is single-select, so only the new or matching entry ends up selected.
		this.lstClasspaths.select(this.lstClasspaths.indexOf(classpath));
		btnRemoveClasspaths.setEnabled(true);
	}

	public void borrarListaClasspaths()
	{
		lstClasspaths.removeAll();
	}
	
	public void anyadirListaClasspaths(String programPath)
	{
		// Precondition: programPath is in programList; the caller checks this, since indexOf gives
		// -1 otherwise and get(-1) throws.
		ArrayList<String> classpaths = classpathList.get(programList.indexOf(programPath));
		for (String classpath : classpaths)
			lstClasspaths.add(classpath);
	}

	public void borrarListaClases()
	{
		// clases and lstClasses are cleared together here so their indexes stay aligned.
		clases.clear();
		lstClasses.removeAll();
		btnLoad.setEnabled(false);
	}

	public void anyadirListaClases(String programPath, String extension)
	{
		File fichero = new File(programPath);
		// Names come from the folder through FiltroArchivos with the given extension.
		String archivos[] = fichero.list(new FiltroArchivos(extension));
		String separador = System.getProperty("file.separator");
		
		for (int i = 0; i < archivos.length; ++i)
		{
			clases.add(programPath + separador + archivos[i]);
			// The shown name drops as many trailing characters as the extension has, so Foo.class
			// with .class gives Foo.
			lstClasses.add(archivos[i].substring(0, archivos[i].length()-extension.length()));
		}
	}

	public void borrarListaSesiones()
	{
		lstSesiones.removeAll();
	}

	public void anyadirListaSesiones()
	{
		// The session folder is relative to the working directory.
		File fichero = new File("./Sesiones/");
		String archivos[] = fichero.list(new FiltroArchivos(".ddj"));
		// list() gives null when the folder does not exist, and then no session is listed.
		for (int i = 0; archivos != null && i < archivos.length; ++i)
		{
			if (sesionValida(archivos[i]))
				lstSesiones.add(archivos[i].substring(0, archivos[i].length()-".ddj".length()));
		}
	}
	
	private boolean sesionValida(String sesion)
	{
		return true;
	}

	public void activarLoad(boolean activar)
	{
		btnLoad.setEnabled(activar);
	}

	public void activarDeselectAllProgramPaths(boolean activar)
	{
		btnDeselectAllProgramPaths.setEnabled(activar);
	}
	
	public void activarRemoveProgramPaths(boolean activar)
	{
		btnRemoveProgramPaths.setEnabled(activar);
	}
	
	public void activarDeselectAllClasspaths(boolean activar)
	{
		btnDeselectAllClasspaths.setEnabled(activar);
	}
	
	public void activarRemoveClasspaths(boolean activar)
	{
		btnRemoveClasspaths.setEnabled(activar);
	}
	
	public void seleccionarTodaLaListaProgramPaths()
	{
		// "Select all" selects the "*.*" entry at index 0, which lists classes from every folder.
		lstProgramPaths.select(0);
		mediador.seleccionarProgramPath();
	}

	public void seleccionarTodaLaListaClasspaths()
	{
		lstClasspaths.selectAll();
	}
	
	public void deseleccionarProgramPaths()
	{
		// The list is single-select, so getSelectionIndices holds at most one index.
		lstProgramPaths.deselect(lstProgramPaths.getSelectionIndices());
	}
	
	public void deseleccionarClasspaths()
	{
		lstClasspaths.deselect(lstClasspaths.getSelectionIndices());
	}
	
	public void borrarProgramPathsSeleccionados()
	{
		// Only the widget entry goes; programList and classpathList keep the folder.
		lstProgramPaths.remove(lstProgramPaths.getSelectionIndices());
	}

	public void borrarClasspathsSeleccionados()
	{
		lstClasspaths.remove(lstClasspaths.getSelectionIndices());
	}

	
	// **************************** clases internas ****************************
	class Mediador
	{
		public void nuevoProgramPath(String programPath)
		{
			// Null comes from a cancelled directory dialog and is ignored. After
			// anyadirProgramPath, the class list is cleared and filled again with the extension
			// from the combo.
			if (programPath != null)
			{
				rellenarProgramPath(programPath);
				anyadirProgramPath(programPath);
				borrarListaClases();
				anyadirListaClases(programPath, cmbArchivos.getText().substring(1));
			}
		}
		
		public void nuevoClasspath(Text text, String classpath)
		{
			if (classpath != null)
			{
				// The text field shows the last path added, also when several jars come from one
				// dialog.
				rellenarClasspath(classpath);
				anyadirClasspath(classpath);
			}
		}
		
		public void seleccionarProgramPath()
		{
			// With nothing selected only the classpaths are cleared; a selected path that is
			// missing on disk and is not "*.*" changes nothing.
			if (lstProgramPaths.getSelectionCount() > 0)
			{
				String programPath = lstProgramPaths.getSelection()[0];
				File carpeta = new File(programPath);
				if (carpeta.exists() || programPath.equals("*.*"))
				{
					AbrirArchivoJava.this.borrarListaClases();
					if (programPath.equals("*.*"))
					{
						activarRemoveProgramPaths(false);
						// Index 0 is skipped because it holds "*.*"; the same class name can
						// appear more than once when folders share file names.
						for (int i = 1; i < lstProgramPaths.getItemCount(); ++i)
							anyadirListaClases(lstProgramPaths.getItem(i), cmbArchivos.getText().substring(1));
					}
					else
					{
						activarRemoveProgramPaths(true);
						anyadirListaClases(programPath, cmbArchivos.getText().substring(1));
					}

					//Clasapaths
					AbrirArchivoJava.this.borrarListaClasspaths();
					activarDeselectAllProgramPaths(true);
					// Saved classpaths exist only for folders read from last_files.cfg; folders
					// added while the dialog is open show none.
					if (!programPath.equals("*.*"))
						if (programList.indexOf(lstProgramPaths.getItem(lstProgramPaths.getSelectionIndices()[0])) != -1)
							AbrirArchivoJava.this.anyadirListaClasspaths(programPath);
				}
			}
			else
				AbrirArchivoJava.this.borrarListaClasspaths();
		}

		public void seleccionarClase()
		{
			// Load is enabled exactly while a class is selected.
			if (lstClasses.getSelectionCount() > 0)
				activarLoad(true);
			else
				activarLoad(false);
		}

		public void seleccionarClasspath()
		{
			// An empty selection leaves the buttons as they are; deseleccionarTodosClasspaths and
			// borrarClasspaths disable them.
			if (lstClasspaths.getSelectionCount() > 0)
			{
				activarDeselectAllClasspaths(true);
				activarRemoveClasspaths(true);
			}
		}

		public void borrarProgramPaths()
		{
			// Removing the folder also clears its classes and classpaths, so nothing from it is
			// left to load.
			AbrirArchivoJava.this.borrarProgramPathsSeleccionados();
			AbrirArchivoJava.this.borrarListaClases();
			borrarListaClasspaths();
			activarDeselectAllProgramPaths(false);
			activarRemoveProgramPaths(false);
		}
		
		public void borrarClasspaths()
		{
			AbrirArchivoJava.this.borrarClasspathsSeleccionados();
			activarDeselectAllClasspaths(false);
			activarRemoveClasspaths(false);
		}
		
		public void seleccionarTodosProgramPaths()
		{
			AbrirArchivoJava.this.seleccionarTodaLaListaProgramPaths();
		}

		public void seleccionarTodosClasspaths()
		{
			AbrirArchivoJava.this.seleccionarTodaLaListaClasspaths();
		}
		
		public void deseleccionarTodosProgramPaths()
		{
			AbrirArchivoJava.this.deseleccionarProgramPaths();
			AbrirArchivoJava.this.borrarListaClases();
			borrarListaClasspaths();
			activarDeselectAllProgramPaths(false);
			activarDeselectAllClasspaths(false);
			activarRemoveProgramPaths(false);
			activarRemoveClasspaths(false);
		}
		
		public void deseleccionarTodosClasspaths()
		{
			AbrirArchivoJava.this.deseleccionarClasspaths();
			activarDeselectAllClasspaths(false);
			activarRemoveClasspaths(false);
		}		
		
		public void refrescarClases()
		{
			// Runs the folder selection again to reread the folder from disk, then reads the
			// session folder again.
			AbrirArchivoJava.this.mediador.seleccionarProgramPath();
			AbrirArchivoJava.this.borrarListaSesiones();
			AbrirArchivoJava.this.anyadirListaSesiones();
		}

		public String obtenerClasspaths()
		{
			String classpaths;	// se construye el argumento con:
								//	-las rutas correspondientes
							
			classpaths = lstProgramPaths.getItem(lstProgramPaths.getSelectionIndex());	// String separado con ';'
			// With "*.*" the program path is the folder the selected class was listed from.
			if (classpaths.equals("*.*"))
				classpaths = new File(obtenerFicheroJavaParaCompilar()).getParent();
				
			// Each classpath entry is appended after ';': C:\prog with lib\a.jar and C:\libs gives
			// C:\prog;lib\a.jar;C:\libs. Entries that are a single space are left out.
			for (int i = 0; i < lstClasspaths.getItemCount(); ++i)
				if (!lstClasspaths.getItem(i).equals(" "))
					classpaths += ";" + lstClasspaths.getItem(i);

			return classpaths;
		}

		public String obtenerArchivo()
		{
			String archivo;		// se construye el argumento con:
								//	-el nombre del archivo
								//	-la extension
			
			archivo = lstClasses.getItem(lstClasses.getSelectionIndex()) +
					cmbArchivos.getText().substring(1);	// quitando el caracter '*'
			return archivo;
		}

		public String obtenerSesion()
		{
			String sesion;		
			// Entry s1 gives ./Sesiones/s1.ddj, the same folder anyadirListaSesiones reads.
			if (lstSesiones.getSelectionIndex() != -1)
				sesion = "./Sesiones/" + lstSesiones.getItem(lstSesiones.getSelectionIndex()) + ".ddj";
			else
				sesion = "";
			return sesion;
		}

		public String obtenerArgumentos()
		{
			String argumentos;		// se construye el argumento con:
									//	-los argumentos
			argumentos = txtArgs.getText();
			return argumentos;
		}
	}
}
