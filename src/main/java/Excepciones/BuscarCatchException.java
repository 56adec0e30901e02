/*
 * Checked exception whose getMessage returns the text given to its constructor.
 */
package Excepciones;

public class BuscarCatchException extends Exception {
	private static final long serialVersionUID = 1L;

	private String mensaje;

	public BuscarCatchException(String mensaje) {
		this.mensaje = mensaje;
	}

	public String getMessage() {
		return mensaje;
	}
}
