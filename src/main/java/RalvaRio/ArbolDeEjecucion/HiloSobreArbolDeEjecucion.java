/*
 * Base for threads that act on the shared execution tree. The constructor takes the Interfaz_2 and
 * ArbolDeEjecucion singletons, and run registers the thread with anyadirHilo(true) before running
 * the subclass's lanzar.
 */
package RalvaRio.ArbolDeEjecucion;

import Interfaz.Interfaz_2;

/**
 * Hilo que trabaja sobre el arbol de ejecución.
 */
public abstract class HiloSobreArbolDeEjecucion extends Thread
{
    protected Interfaz_2            interfaz;
    protected ArbolDeEjecucion      arbolDeEjecucion;
    /**
     * Set from another thread by terminar(). It is volatile so that a running lanzar sees the
     * change when it reads the flag.
     */
    protected volatile boolean      terminar = false;
    protected boolean               parado    = false;

    public HiloSobreArbolDeEjecucion( String nombre )
    {
        super(nombre);

        interfaz         = Interfaz_2.getInterfaz();
        arbolDeEjecucion = ArbolDeEjecucion.getArbolDeEjecucion();
    }

    @Override
    public void run()
    {
        arbolDeEjecucion.anyadirHilo( true );

        lanzar();
    }

    /**
     * Realizará todas las acciones correspondientes al hilo.
     */
    protected abstract void lanzar();

    public void terminar()
    {
        terminar = true;
    }

    protected boolean getParado()
    {
        return parado;
    }
}
