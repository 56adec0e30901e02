package MainGUI;

/**
 * Esta interfaz establece el comportamiento relativo con los idiomas para un formulario.
 *
 */
public interface FormularioIdioma {
	/**
	 * Su función es la de cambiar el texto de la interfaz según el idioma establecido.
	 */
	public void cambiarIdioma();
}
