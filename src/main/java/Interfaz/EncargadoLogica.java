package Interfaz;

import Estrategias.Estrategia;
import Estrategias.Resultados.ErrorFound;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;
import RalvaRio.Cache.CachePresentacion;

import java.util.ArrayList;

/**
 * Thread that performs the queued tasks on the execution tree
 */
public class EncargadoLogica extends HiloSobreInterfaz implements Trabajador {
	/**
	 * Each entry is {Tarea, argumentos, Trabajador to notify}, and entries are handled in order
	 * from index 0.
	 */
	private ArrayList<Object[]> listaHacer = new ArrayList<Object[]>();
	/**
	 * Stays true while a SeleccionarNodo is queued or running, so further selection requests are
	 * dropped rather than queued.
	 */
	private boolean seleccionandoNodo = false;

	public EncargadoLogica() {
		super("Selecting questions");
	}

	/**
	 * Replaces the execution tree the tasks work on
	 * 
	 * @param arbolDeEjecucion
	 */
	public void anyadirArbolDeEjecucion(ArbolDeEjecucion arbolDeEjecucion) {
		this.arbolDeEjecucion = arbolDeEjecucion;
	}

	@Override
	public void lanzar() {
		while (!terminar) {
			// The wait sits inside a loop, so any wake-up rechecks the queue and the terminar
			// flag. The queue is checked under the same lock that anyadirTarea adds under, so no
			// wake-up is lost.
			Object[] hacer = null;
			synchronized (this) {
				while (listaHacer.size() == 0 && !terminar)
					try {
						wait();
					} catch (Exception e) {
						System.out.println("Error al esperar una tarea");
					}
				if (listaHacer.size() > 0)
					hacer = listaHacer.get(0);
			}
			// The task runs before it is removed, so the entry stays at the head while it
			// executes.
			if (hacer != null) {
				hacerTarea((Tarea) hacer[0], hacer[1], (Trabajador) hacer[2]);
				synchronized (this) {
					listaHacer.remove(0);
				}
			}
		}
	}

	@Override
	public void anyadirTarea(Tarea tarea) {
		anyadirTarea(tarea, null);
	}

	@Override
	public void anyadirTarea(Tarea tarea, Object argumentos) {
		anyadirTarea(tarea, argumentos, null);
	}

	@Override
	public void anyadirTarea(Tarea tarea, Object argumentos, Trabajador avisar) {
		// Only SeleccionarNodo is deduplicated; every other task is always queued.
		switch (tarea) {
		case SeleccionarNodo:
			if (seleccionandoNodo)
				return;
			else
				seleccionandoNodo = true;
			break;
		}
		// avisar may be null only for tasks that never notify, namely the two depth changes.
		Object[] hacer = { tarea, argumentos, avisar };
		synchronized (this) {
			listaHacer.add(hacer);
			// Wakes the worker waiting in lanzar.
			notify();
		}
	}

	@Override
	public void hacerTarea(Tarea tarea, Object argumentos, Trabajador avisar) {
		// Tarea values not listed here are ignored.
		switch (tarea) {
		case SeleccionarNodo:
			seleccionarNodo((Long) argumentos, avisar);
			// Cleared after the selection, so the next SeleccionarNodo is accepted again.
			seleccionandoNodo = false;
			break;
		case CambiarEstadoNodoSeleccionado:
			// Expects {Integer state, Estrategia, Integer modoDepuracion}.
			Object[] arguments = (Object[]) argumentos;
			cambiarEstadoNodoSeleccionado((Integer) arguments[0], (Estrategia) arguments[1], (Integer) arguments[2],
					avisar);
			break;
		case BuscarSiguienteNodo:
			buscarSiguienteNodo((Estrategia) argumentos, avisar);
			break;
		case CambiarProfundidadLogica:
			cambiarProfundidadLogica((Integer) argumentos);
			break;
		case CambiarProfundidadPresentacion:
			cambiarProfundidadPresentacion((Integer) argumentos);
			break;
		case Undo:
			undo(avisar);
			break;
		case Redo:
			redo(avisar);
			break;
		}
	}

	private void seleccionarNodo(long numNodo, Trabajador avisar) {
		arbolDeEjecucion.getCachePresentacion().setSelectedNode(numNodo);
		avisar.anyadirTarea(Tarea.SeleccionarNodo, numNodo, null);
		interfaz.actualizarOyentesAcciones();
	}

	private void buscarSiguienteNodo(Estrategia estrategia, Trabajador avisar) {
		Object resultado = estrategia.nextNode();
		// An ErrorFound result selects the erroneous node, as a SeleccionarNodo task does, before
		// the result is passed to avisar, so avisar shows that node before the message.
		if (resultado instanceof ErrorFound)
			seleccionarNodo(((ErrorFound) resultado).getNumeroNodoErroneo(), avisar);
		avisar.anyadirTarea(Tarea.BuscarSiguienteNodo, resultado);
	}

	private void undo(Trabajador avisar) {
		ArrayList<Long> criticNodes = new ArrayList<Long>();
		arbolDeEjecucion.conserjeUndo(criticNodes);
		notificarCriticNodes(criticNodes, avisar);
		interfaz.actualizarOyentesAcciones();
	}

	private void redo(Trabajador avisar) {
		ArrayList<Long> criticNodes = new ArrayList<Long>();
		arbolDeEjecucion.conserjeRedo(criticNodes);
		notificarCriticNodes(criticNodes, avisar);
		interfaz.actualizarOyentesAcciones();
	}

	/**
	 * A candidate counts as critical only if findCriticNode, started from it, returns that same
	 * node. Returns whether any was critical.
	 */
	private boolean notificarCriticNodes(ArrayList<Long> criticNodes, Trabajador avisar) {
		boolean notificado = false;
		for (Long criticNode : criticNodes) {
			boolean error = false;
			// The push and pop around setNodeShortCut restore the caller's shortcut.
			arbolDeEjecucion.pushNodeShortCutToStack();
			arbolDeEjecucion.setNodeShortCut(criticNode.longValue());
			if (arbolDeEjecucion.findCriticNode() == criticNode.longValue())
				error = true;
			arbolDeEjecucion.popNodeShortCutFromStack();
			if (error) {
				seleccionarNodo(criticNode, avisar);
				avisar.anyadirTarea(Tarea.NodoCriticoEncontrado, criticNode);
				notificado = true;
			}
		}
		return notificado;
	}

	private void cambiarEstadoNodoSeleccionado(int state, Estrategia estrategia, int modoDepuracion,
			Trabajador avisar) {
		CachePresentacion cachePresentacion = arbolDeEjecucion.getCachePresentacion();
		long numNodo = cachePresentacion.getSelectedNodeNumber();
		cambiarEstadoNodo(numNodo, state, estrategia, modoDepuracion, avisar);
	}

	private void cambiarEstadoNodo(long numNodo, int state, Estrategia estrategia, int modoDepuracion,
			Trabajador avisar) {
		ArrayList<Long> criticNodes = new ArrayList<Long>();

		// The completion check and the state change both work from the shortcut, so it must point
		// at numNodo first.
		arbolDeEjecucion.setNodeShortCut(numNodo);

		// completado is read before the change and passed to both calls, so they see the earlier
		// state.
		boolean completado = arbolDeEjecucion.isNodeShortCutCompleted();
		arbolDeEjecucion.cambiarEstadoNodo(completado, numNodo, state);

		arbolDeEjecucion.conserjeMakeAction(criticNodes, state);

		arbolDeEjecucion.estadoNodoCambiado(completado, numNodo);

		// Critical nodes take precedence; no next-node search runs when any is found.
		// In guided mode the next node is searched right away otherwise.
		if (!notificarCriticNodes(criticNodes, avisar) && modoDepuracion == Interfaz_2.GUIDED)
			buscarSiguienteNodo(estrategia, avisar);
		interfaz.actualizarOyentesAcciones();
	}

	private void cambiarProfundidadLogica(int depth) {
		arbolDeEjecucion.setProfundidadLogica(depth);
	}

	private void cambiarProfundidadPresentacion(int depth) {
		arbolDeEjecucion.setProfundidadPresentacion(depth);
	}

}
