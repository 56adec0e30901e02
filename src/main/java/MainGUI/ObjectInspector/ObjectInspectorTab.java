package MainGUI.ObjectInspector;

import Interfaz.Interfaz_2;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;

/**
 * Base for inspector tabs. Subclass constructors must assign objectInspectorItem, since
 * getObjectInspectorItem returns it as is and ObjectInspector selects it.
 */
public abstract class ObjectInspectorTab {

	protected Interfaz_2 interfaz;
	protected CTabFolder objectInspector;
	protected CTabItem objectInspectorItem;

	public ObjectInspectorTab(CTabFolder objectInspector, Interfaz_2 interfaz) {
		this.interfaz = interfaz;
		this.objectInspector = objectInspector;
	}

	public CTabItem getObjectInspectorItem() {
		return objectInspectorItem;
	}

	/**
	 * Se adapta el tamaño o propiedades del ObjectInspectorTab ante un cambio
	 * producido en el tamaño.
	 * 
	 */
	public abstract void redimensionar();

	/**
	 * Limpiar la información mostrada en el inspeccionador.
	 */
	public abstract void limpiar();

	/**
	 * Muestra el titulo en el inspeccionador.
	 */
	public abstract void mostrarTitulo();

	/**
	 * Muestra los objetos que se han ido añadiendo con la funcion mostrarObjeto
	 * permitiendo reorganizar todos los elementos a mostrar o añadiendo un
	 * nuevo valor propio.
	 * 
	 * @param numNodo
	 *            número del nodo
	 */
	public abstract void mostrarObjeto(long numNodo);

	/**
	 * Muestra los objetos que se han ido añadiendo con la funcion mostrarObjeto
	 * permitiendo reorganizar todos los elementos a mostrar o añadiendo un
	 * nuevo valor propio.
	 * 
	 * @param numNodo
	 *            número del nodo
	 * @param objeto
	 *            identificador de objeto
	 */
	public abstract void mostrarObjeto(long numNodo, int objeto);

	/**
	 * Devuelve si el Inspector contiene el nodo pasado por parámetro.
	 * 
	 * @param numNodo
	 *            identificador nodo
	 * @return - True si ya contiene el nodo, o False en otro caso.
	 */
	public abstract boolean contieneObjeto(long numNodo);

	/**
	 * Devuelve si el Inspector contiene el nodo pasado por parámetro.
	 * 
	 * @param numNodo
	 *            identificador nodo
	 * @param objeto
	 *            identificador objeto
	 * @return - True si ya contiene el nodo, o False en otro caso.
	 */
	public abstract boolean contieneObjeto(long numNodo, int objeto);

	/**
	 * Refreshes this tab's texts from interfaz; ObjectInspector calls it on each tab when the
	 * language changes.
	 */
	protected abstract void cambiarIdioma();

}
