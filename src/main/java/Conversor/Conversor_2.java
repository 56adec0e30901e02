package Conversor;

import RalvaRio.ArbolDeEjecucion.HiloSobreArbolDeEjecucion;

import Excepciones.CargarArchivoException;

import Persistencia.EscritorBBDD;

import java.io.PrintWriter;

/**
 * Thread over the execution tree that loads the program, builds the trace and hands nodes to a
 * database writer in batches. The writer is created and started in the constructor, before lanzar
 * runs.
 */
public abstract class Conversor_2 extends HiloSobreArbolDeEjecucion{
    
    public static final int Java = 0;
    
    /**
     * Appended to class and method names before they are kept in the tree.
     */
    public static final String TERMINO_DE_CADENA = "";
    
    /**
     * The tipo argument is not used: every value, including Java, returns a ConversorJava.
     */
    public static Conversor_2 getConversor(int tipo, String[] programaADepurar){
        switch(tipo){
            default:
                return new ConversorJava(programaADepurar);
                
        }
    }
    
    protected PrintWriter writer;
    /**
     * cantidad is the persistence cache size, read once at construction. cantidadCreadas counts
     * the nodes created since the last hand-off to the writer.
     */
    protected int cantidad, cantidadCreadas = 0;
    private EscritorBBDD escritorBBDD;
    
    protected Conversor_2(String nombre) {
        super("Contruction of the VET");
        cantidad = arbolDeEjecucion.getCachePersistencia().getCantidad();
        escritorBBDD = new EscritorBBDD(this);
        escritorBBDD.start();
    }
    
    @Override
    public void lanzar(){
        // Output goes to System.out through this writer.
        writer = new PrintWriter(System.out); 
        try{
            //Se carga el programa a debugear en el ExecutionTree
            cargarPrograma();
            //Pide a la clase hija que recorra el AST y vaya conviertiendo
            //cada nodo a la forma necesaria
            generarTraza();
        }catch(CargarArchivoException e){
            //El archivo java esta mal creado o el ExecutionTree no encontro
            //errores en las referencias a otros archivos
            //TODO: Poner un mensaje
            System.out.println("ConversorJava -> run -> CargarArchivoException");
        }
    }
    
    /*
     * Genera el Arbol de Ejecucion sin tener que calcular toda la información
     * previamente
     */
    private void generarTraza(){
        generarLaTraza();
        
        // The tree is closed only after the subclass has produced the whole trace, unless the
        // trace was stopped because the tree is being thrown away.
        if (!terminar) arbolDeEjecucion.finishTree();
    }
    
    protected boolean completeNode(){
        // Index 0 is the completed node's number, or -1 once the whole tree has been visited.
        // Index 1 is added plus one to the counter, so a value of 3 adds 4 created nodes.
        long[] informacionNodoCompletado = arbolDeEjecucion.completeNode();
        
        //Esto significa que ya se visito todo el árbol, se debe terminar de recorrerlo
        if (informacionNodoCompletado[0] == -1){
            // True tells the caller to stop walking the tree. The counter and the cache are left
            // untouched.
            return true;
        }
        
        cantidadCreadas += informacionNodoCompletado[1] + 1;
        
        //Guarda el nodo en la persistencia (Solo lo hace si ya se alcanzó el cache)
        almacenarCache(false);
        
        //Pregunta si el nodo completado es el que estaba en espera para completar
        if (informacionNodoCompletado[0] == arbolDeEjecucion.getNodoEsperandoCompletar()){
            //Se le debe decir al hilo lógico que puede continuar con la generación de la Traza
            //y se debe esperar hasta que el hilo lógíco me diga que puedo continuar
            sincronizacionConLogica();
            
            //Ya se completo el nodo en espera, y se pueden volver a crear nodos
            arbolDeEjecucion.eliminarEsperandoCompletar();
        }
        return false;
    }
    
    public void terminarArbol(){
        // Counts one last node, then forces a flush whatever the counter says.
        cantidadCreadas ++;
        almacenarCache(true);
    }
    
    /*
     * Si la cantidad de nodos creados es mayor a la cantidad necesaria para llenar la
     * cache de persistencia o si el arbol ya finalizo, los guarda los nodos en la base
     * de datos (ya sea por medio de un escritor escribiendo en la BBDD o borrandola por completo)
     */
    public void almacenarCache(boolean terminar){
        // This checks the field, not the parameter. Once the field is set, nothing more is handed
        // to the writer and terminar is not called on it.
        if (this.terminar){
            return;
        }
        
        // A flush needs at least one pending node and either a forced end or more nodes than the
        // cache holds. With cantidad 100 it happens on the 101st node.
        if ((cantidadCreadas > 0) && (terminar || (cantidadCreadas > cantidad))){
            try{
                synchronized(this){
                    //Si ya hay un almacen terminando espera a que finalice (Puede que el
                    //arbol internamente ejecute up mientras tanto)
                    while (escritorBBDD.isAlmacenando()){
                        // wait releases the monitor on this. isAlmacenando is checked again after
                        // every wake-up, so only one store runs at a time.
                        wait();
                        
                        if (this.terminar){
                            //Desde afuera se me termino de a llamar para terminar de genera el arbol
                            //No tiene sentido seguir revisando este método
                            return;
                        }
                    }
                }

                //Se prepara para que el escritor almacene los nodos
                escritorBBDD.setAlmacenando(true);

                //Se retorna el contador de nodos creados a 0 para hacer coincidir con
                //lo que realmente tiene el almacén
                cantidadCreadas = 0;
            }catch(Exception e){
                System.out.println("Error al mandarle al escritor de la base de datos que guarde los nodos");
            }
        }
        
        //Hace culminar al almacen (Si existe) ya no se almacenarán más nodos o borrará la base de datos
        if (terminar){
            // Runs on every forced end, even when no nodes were pending.
            escritorBBDD.terminar();
        }
    }
    
    private void sincronizacionConLogica(){
        // The conversor's own monitor is held before the logic thread is woken, so its notify
        // on this object waits until wait below has released it and is not lost.
        synchronized(this){
            // notify must be called while holding the tree's monitor, or Java throws
            // IllegalMonitorStateException.
            synchronized (arbolDeEjecucion){
                //Despierto al hilo lógico que estaba a la espera de saber que ya
                //se completo el nodo
                arbolDeEjecucion.notify();
            }
            
            //Me dejo en espera hasta que el hilo lógico me diga que <<puedo volver a crear nodos>>
            try{
                // Blocks until another thread calls notify on this object.
                wait();
            }catch(Exception e){
                System.out.println("Error al esperar para continuar a generar el arbol");
            }
        }
    }
    
    /**
     * The writer ends too, and whoever waits on this conversor wakes up to see the flag.
     */
    @Override
    public void terminar(){
        super.terminar();
        escritorBBDD.terminar();
        synchronized(this){
            notifyAll();
        }
    }
    
    protected abstract void cargarPrograma() throws CargarArchivoException;
    
    protected abstract void generarLaTraza();
}
