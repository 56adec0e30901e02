package Interfaz;

/**
 * Listener contract with one no-argument actualizar callback and no result.
 */
public interface OyenteAcciones {
	public void actualizar();
}
