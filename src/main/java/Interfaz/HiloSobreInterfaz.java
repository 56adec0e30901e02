package Interfaz;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;

/**
 * Base thread that takes the shared interface and execution tree singletons when it is built. run
 * registers the thread with both before entering the subclass's lanzar loop. terminar() sets the
 * flag that such loops check in order to stop.
 */
public abstract class HiloSobreInterfaz extends Thread {
	protected Interfaz_2 interfaz;
	protected ArbolDeEjecucion arbolDeEjecucion;

	protected boolean terminar = false;
	protected boolean parado = false;

	public HiloSobreInterfaz(String nombre) {
		super(nombre);
		this.interfaz = Interfaz_2.getInterfaz();
		this.arbolDeEjecucion = ArbolDeEjecucion.getArbolDeEjecucion();
	}

	@Override
	public void run() {
		interfaz.anyadirHilo();
		arbolDeEjecucion.anyadirHilo(false);
		lanzar();
	}

	protected abstract void lanzar();

	protected void terminar() {
		terminar = true;
	}

	protected boolean getParado() {
		return parado;
	}
}
