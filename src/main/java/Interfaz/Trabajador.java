package Interfaz;

/**
 * Worker contract: anyadirTarea queues a Tarea with optional arguments and a worker to notify, and
 * hacerTarea carries out one task.
 */
public interface Trabajador {
	public enum Tarea {
		SeleccionarNodo, PreguntarPorNodo, CambiandoCache, CambiarCache, CambiarEstadoNodoSeleccionado,
		NodoCriticoEncontrado, BuscarSiguienteNodo, ReiniciarBusqueda, CambiarProfundidadLogica,
		CambiarProfundidadPresentacion, Undo, Redo
	}

	public void anyadirTarea(Tarea tarea);

	public void anyadirTarea(Tarea tarea, Object argumentos);

	/**
	 * avisar receives follow-up tasks carrying results, and the shorter overloads pass null for
	 * what they omit.
	 */
	public void anyadirTarea(Tarea tarea, Object argumentos, Trabajador avisar);

	public void hacerTarea(Tarea tarea, Object argumentos, Trabajador avisar);
}
