package AbrirArchivo;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the file names that end with the given extension, case-sensitively: ".class" accepts
 * "Foo.class" but not "Foo.CLASS".
 */
public class FiltroArchivos implements FilenameFilter
{
	private String extension;

	public FiltroArchivos(String extension)
	{
		this.extension = extension;
	}

	public boolean accept(File directorio, String nombre)
	{
		return nombre.endsWith(extension);
	}
}
