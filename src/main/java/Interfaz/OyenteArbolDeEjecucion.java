package Interfaz;

/**
 * Listener contract with one no-argument actualizar callback, kept separate from OyenteAcciones.
 */
public interface OyenteArbolDeEjecucion {
	public void actualizar();
}
