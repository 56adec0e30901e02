package RalvaRio.ArbolDeEjecucion;

import Interfaz.Interfaz_2;

import java.io.File;

/**
 * Compila con -g un programa de src/test/resources/muestras y lo traza como File > Open: por
 * Interfaz_2.createTree, esperando a que el arbol termine (esperar); empezar no espera.
 */
public class Trazador
{
	public static ArbolDeEjecucion trazar(String clase) throws Exception
	{
		return esperar(empezar(clase, ""));
	}

	public static ArbolDeEjecucion esperar(ArbolDeEjecucion arbol) throws InterruptedException
	{
		synchronized(arbol)
		{
			while(!arbol.getArbolTerminado())
				arbol.wait(100);
		}
		arbol.setNodeShortCutFromRoot();
		return arbol;
	}

	public static ArbolDeEjecucion empezar(String clase, String argumentos) throws Exception
	{
		File carpeta = new File("target/muestras").getAbsoluteFile();
		carpeta.mkdirs();
		com.sun.tools.javac.Main.compile(new String[] {"-g", "-d", carpeta.getPath(), "src/test/resources/muestras/" + clase + ".java"});
		Interfaz_2.getInterfaz().createTree(carpeta.getPath(), carpeta.getPath() + File.separator + clase + ".class", argumentos);
		return ArbolDeEjecucion.getArbolDeEjecucion();
	}
}
