/*
 * Loads translated texts from a language file into eight tables, one per screen zone, and answers
 * lookups by zone and key. cambiarIdioma builds the file path and reloads, while the no-argument
 * constructor leaves every table empty until cambiarIdioma is called. The file is read line by
 * line: a line with no leading tab names the current zone, lines that are exactly "{" or "}" are
 * skipped, and each tab-indented line is split into a key and a value by obtenerValores. Reloading
 * only adds or overwrites entries, so keys absent from a newly loaded file keep their earlier
 * values.
 */
package Idioma;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Hashtable;

public class Idioma_2 {
	private String ruta;
	private String nombre;

	private Hashtable<String, String> variablesMenu = new Hashtable<String, String>();
	private Hashtable<String, String> variablesConfiguracion = new Hashtable<String, String>();
	private Hashtable<String, String> variablesBarraDeHerramientas = new Hashtable<String, String>();
	private Hashtable<String, String> variablesVentanaDelArbolDeDepuracion = new Hashtable<String, String>();
	private Hashtable<String, String> variablesInspeccionador = new Hashtable<String, String>();
	private Hashtable<String, String> variablesSobreDDJ = new Hashtable<String, String>();
	private Hashtable<String, String> variablesAbrirArchivoJava = new Hashtable<String, String>();
	private Hashtable<String, String> variablesSeleccionInicioArbol = new Hashtable<String, String>();

	public Idioma_2(String idioma) {
		cambiarIdioma(idioma);
	}

	public Idioma_2() {
	}

	public void cambiarIdioma(String idioma) {
		String separador = System.getProperty("file.separator");
		nombre = idioma;
		// The path is relative to the working directory, so an idioma of X on a system whose
		// separator is "/" gives "./Idiomas/X.lng".
		ruta = "." + separador + "Idiomas" + separador + idioma + ".lng";
		cargarIdioma();
	}

	private void cargarIdioma() {
		File archivo = null;
		FileReader fr = null;

		try {
			// zona starts empty, so tab-indented lines before the first zone header match no table
			// in cargarVariable and are dropped.
			String zona = "";
			archivo = new File(ruta);
			fr = new FileReader(archivo);
			BufferedReader br = new BufferedReader(fr);
			String linea;
			while ((linea = br.readLine()) != null)
				if (linea.equals("{")) {
				} else if (linea.equals("}")) {
				} else if (linea.startsWith("\t")) {
					// obtenerValores returns null for a line without both a key and a value, and
					// such a line is skipped.
					String[] valores = obtenerValores(linea);
					if (valores != null)
						cargarVariable(zona, valores[0], valores[1]);
				} else
					zona = linea;
		} catch (Exception e) {
			System.out.println(e);
			System.out.println("Logica.Idioma.Idioma -> cargarIdioma -> Exception");
		} finally {
			try {
				if (fr != null)
					fr.close();
			} catch (Exception e) {
				System.out.println(e);
				System.out.println("Logica.Idioma.Idioma -> cargarIdioma -> Exception");
			}
		}
	}

	/**
	 * The key runs from the first non-tab character to the next tab, and the value from the next
	 * non-tab character to the following tab or the end of the line. For "\tTitulo\t\tAbrir" the
	 * key is substring(1,7), "Titulo", and the value is "Abrir", because no tab follows it.
	 */
	private String[] obtenerValores(String linea) {
		String[] valores = new String[2];
		int posicionSiguientePalabra = buscarSiguientePalabra(linea, 0);
		if (posicionSiguientePalabra != -1) {
			// indexOf is counted from the start of the substring, so the start offset is added
			// back on the next lines. With no tab after the key, the method returns null.
			int posicionTerminaPalabra = linea.substring(posicionSiguientePalabra).indexOf("\t");
			if (posicionTerminaPalabra != -1) {
				posicionTerminaPalabra += posicionSiguientePalabra;
				valores[0] = linea.substring(posicionSiguientePalabra, posicionTerminaPalabra);
				try {
					// If only tabs follow the key, as in "\tTitulo\t", this returns -1,
					// substring(-1) throws, and the catch returns null.
					posicionSiguientePalabra = buscarSiguientePalabra(linea, posicionTerminaPalabra);
					posicionTerminaPalabra = linea.substring(posicionSiguientePalabra).indexOf("\t");
					if (posicionTerminaPalabra == -1)
						posicionTerminaPalabra = linea.length();
					else
						posicionTerminaPalabra += posicionSiguientePalabra;
					valores[1] = linea.substring(posicionSiguientePalabra, posicionTerminaPalabra);
					return valores;
				} catch (Exception e) {
					System.out.println("Logica.Idioma.Idioma -> obtenerValores -> Exception");
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Only tabs are skipped, so a space counts as the start of a word.
	 */
	private int buscarSiguientePalabra(String linea, int posicionBuscar) {
		int i = posicionBuscar;
		int longitud = linea.length();
		while (i < longitud && linea.charAt(i) == '\t') {
			i++;
		}
		if (i == longitud)
			return -1;
		else
			return i;
	}

	/**
	 * Zone names must match exactly, case included, and a pair in any other zone is discarded.
	 */
	private void cargarVariable(String zona, String variable, String valor) {
		if (zona.equals("Menu"))
			variablesMenu.put(variable, valor);
		else if (zona.equals("Configuracion"))
			variablesConfiguracion.put(variable, valor);
		else if (zona.equals("BarraDeHerramientas"))
			variablesBarraDeHerramientas.put(variable, valor);
		else if (zona.equals("VentanaDelArbolDeDepuracion"))
			variablesVentanaDelArbolDeDepuracion.put(variable, valor);
		else if (zona.equals("Inspeccionador"))
			variablesInspeccionador.put(variable, valor);
		else if (zona.equals("SobreDDJ"))
			variablesSobreDDJ.put(variable, valor);
		else if (zona.equals("AbrirArchivoJava"))
			variablesAbrirArchivoJava.put(variable, valor);
		else if (zona.equals("SeleccionInicioArbol"))
			variablesSeleccionInicioArbol.put(variable, valor);
	}

	public String getNombre() {
		return nombre;
	}

	/**
	 * An unknown key in a known zone gives null, but an unknown zone gives "".
	 */
	public String getValue(String zona, String variable) {
		if (zona.equals("Menu"))
			return variablesMenu.get(variable);
		else if (zona.equals("Configuracion"))
			return variablesConfiguracion.get(variable);
		else if (zona.equals("BarraDeHerramientas"))
			return variablesBarraDeHerramientas.get(variable);
		else if (zona.equals("VentanaDelArbolDeDepuracion"))
			return variablesVentanaDelArbolDeDepuracion.get(variable);
		else if (zona.equals("Inspeccionador"))
			return variablesInspeccionador.get(variable);
		else if (zona.equals("SobreDDJ"))
			return variablesSobreDDJ.get(variable);
		else if (zona.equals("AbrirArchivoJava"))
			return variablesAbrirArchivoJava.get(variable);
		else if (zona.equals("SeleccionInicioArbol"))
			return variablesSeleccionInicioArbol.get(variable);
		else
			return "";
	}
}
