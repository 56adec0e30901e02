package Conversor;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;

import Excepciones.CargarArchivoException;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Bootstrap;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.Location;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.LaunchingConnector;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.event.MethodEntryEvent;
import com.sun.jdi.event.MethodExitEvent;
import com.sun.jdi.event.VMDeathEvent;
import com.sun.jdi.event.VMDisconnectEvent;
import com.sun.jdi.request.EventRequest;
import com.sun.jdi.request.EventRequestManager;
import com.sun.jdi.request.MethodEntryRequest;
import com.sun.jdi.request.MethodExitRequest;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Runs the program in a new virtual machine under the Java Debug Interface and turns every call
 * of a method of its own classes, made by the thread that runs main, into a node of the execution
 * tree: created on entry with its this and arguments, completed on exit with its return value and
 * the state its this and object arguments are left in.
 * programaADepurar holds the class path (entries joined by ';', the first one the program's
 * folder), the class or source file to run and the text of its arguments.
 */
public class ConversorJava extends Conversor_2 {
    
    private String[] programaADepurar;
    private VirtualMachine vm;
    
    /**
     * One entry per node still open: the depth of its frame and the values of this and of the
     * arguments it was called with, to be read again on exit.
     */
    private ArrayList<Object[]> llamadasAbiertas = new ArrayList<Object[]>();
    
    /**
     * Frame depth of the call that opens the debug scope while it runs, 0 before it starts and -1
     * once it is over. The whole program is traced when there is no scope.
     */
    private int profundidadAmbito = 0;
    
    private long ultimaActualizacion = 0;
    
    public ConversorJava(String[] programaADepurar) {
        super("Java");
        this.programaADepurar = programaADepurar;
    }
    
    @Override
    protected void cargarPrograma() throws CargarArchivoException {
        String classpath = "";
        for (String ruta : programaADepurar[0].split(";")) {
            if (ruta.trim().length() > 0)
                classpath += (classpath.length() > 0 ? File.pathSeparator : "") + ruta;
        }
        String nombreClase = new File(programaADepurar[1].replace("\\", File.separator)).getName();
        nombreClase = nombreClase.replaceAll("\\.(class|java)$", "");
        
        try {
            LaunchingConnector conector = Bootstrap.virtualMachineManager().defaultConnector();
            Map<String, Connector.Argument> argumentos = conector.defaultArguments();
            argumentos.get("options").setValue("-cp \"" + classpath + "\"");
            argumentos.get("main").setValue(nombreClase + " " + programaADepurar[2]);
            vm = conector.launch(argumentos);
        } catch (Exception e) {
            throw new CargarArchivoException("No se ha podido ejecutar " + nombreClase + ": " + e.getMessage());
        }
        
        // The program's output is read all the time, so that it never blocks on a full pipe.
        leerSalida(vm.process().getInputStream());
        leerSalida(vm.process().getErrorStream());
        
        // One request pair per class of the program's folder: class filters cannot be joined.
        EventRequestManager peticiones = vm.eventRequestManager();
        String[] archivos = new File(classpath.split(File.pathSeparator)[0]).list();
        for (String archivo : (archivos == null) ? new String[0] : archivos) {
            if (!archivo.endsWith(".class"))
                continue;
            String clase = archivo.substring(0, archivo.length() - ".class".length());
            MethodEntryRequest entrada = peticiones.createMethodEntryRequest();
            entrada.addClassFilter(clase);
            entrada.setSuspendPolicy(EventRequest.SUSPEND_EVENT_THREAD);
            entrada.enable();
            MethodExitRequest salida = peticiones.createMethodExitRequest();
            salida.addClassFilter(clase);
            salida.setSuspendPolicy(EventRequest.SUSPEND_EVENT_THREAD);
            salida.enable();
        }
    }
    
    private void leerSalida(final InputStream entrada) {
        Thread lector = new Thread("Output of the program") {
            @Override
            public void run() {
                try {
                    Reader lectura = new InputStreamReader(entrada);
                    char[] texto = new char[1024];
                    int leidos;
                    while ((leidos = lectura.read(texto)) != -1) {
                        writer.write(texto, 0, leidos);
                        writer.flush();
                    }
                } catch (Exception e) {
                }
            }
        };
        lector.setDaemon(true);
        lector.start();
    }
    
    @Override
    protected void generarLaTraza() {
        boolean conectado = true;
        try {
            // The program starts when the set of its start event is resumed.
            while (conectado && !terminar) {
                EventSet eventos = vm.eventQueue().remove();
                for (Event evento : eventos) {
                    if (evento instanceof MethodEntryEvent)
                        entrarEnMetodo((MethodEntryEvent) evento);
                    else if (evento instanceof MethodExitEvent)
                        salirDeMetodo((MethodExitEvent) evento);
                    else if (evento instanceof VMDeathEvent || evento instanceof VMDisconnectEvent)
                        conectado = false;
                }
                eventos.resume();
            }
        } catch (Exception e) {
            // The program's machine went away (it ended or was stopped).
        }
        if (terminar)
            return;
        // Calls left open by an exception that ended the program are completed too.
        while (!completeNode()) {
        }
        terminarArbol();
    }
    
    /**
     * Only calls of the thread that runs main count, and only real methods of the program.
     */
    private boolean esTrazable(ThreadReference hilo, Method metodo) {
        return hilo.name().equals("main") && !metodo.isSynthetic() && !metodo.isBridge() && !metodo.isStaticInitializer();
    }
    
    private void entrarEnMetodo(MethodEntryEvent evento) throws Exception {
        ThreadReference hilo = evento.thread();
        Method metodo = evento.method();
        if (!esTrazable(hilo, metodo))
            return;
        int profundidad = hilo.frameCount();
        // Open calls at this depth or deeper ended by throwing, which sends no exit event.
        cerrarLlamadas(profundidad);
        if (!estaEnElAmbito(metodo, profundidad))
            return;
        
        arbolDeEjecucion.createNode(metodo.declaringType().name(), metodo.name(), String.join(",", metodo.argumentTypeNames()));
        if (!arbolDeEjecucion.getGenerandoNodo())
            return;
        
        arbolDeEjecucion.setNewNodeClassLine(metodo.location().lineNumber());
        TreeSet<Integer> lineas = new TreeSet<Integer>();
        try {
            for (Location linea : metodo.allLineLocations())
                lineas.add(linea.lineNumber());
            arbolDeEjecucion.setNewNodeSourcePath(metodo.location().sourcePath());
        } catch (AbsentInformationException e) {
            arbolDeEjecucion.setNewNodeSourcePath("");
        }
        int[] lineasDeCodigo = new int[lineas.size()];
        int indiceLinea = 0;
        for (Integer linea : lineas)
            lineasDeCodigo[indiceLinea++] = linea;
        arbolDeEjecucion.setNewNodeLines(lineasDeCodigo);
        
        StackFrame marco = hilo.frame(0);
        ObjectReference objetoThis = marco.thisObject();
        List<Value> valoresArgumentos = marco.getArgumentValues();
        if (!arbolDeEjecucion.hasNewNodeThis() && objetoThis != null)
            arbolDeEjecucion.createNewNodeVariable(ArbolDeEjecucion.This, 0, "this", objetoThis.referenceType().name(), objetoThis);
        if (!arbolDeEjecucion.hasNewNodeArguments())
            crearArgumentos(metodo, valoresArgumentos, false);
        arbolDeEjecucion.insertNode();
        
        llamadasAbiertas.add(new Object[] {profundidad, metodo, objetoThis, valoresArgumentos});
        actualizarOyentes(false);
    }
    
    private void salirDeMetodo(MethodExitEvent evento) throws Exception {
        ThreadReference hilo = evento.thread();
        Method metodo = evento.method();
        if (!esTrazable(hilo, metodo))
            return;
        int profundidad = hilo.frameCount();
        cerrarLlamadas(profundidad + 1);
        if (llamadasAbiertas.isEmpty() || (Integer) llamadasAbiertas.get(llamadasAbiertas.size() - 1)[0] != profundidad)
            return;
        
        Object[] llamada = llamadasAbiertas.remove(llamadasAbiertas.size() - 1);
        if (!arbolDeEjecucion.hasNewNodeReturnValue() && !metodo.returnTypeName().equals("void"))
            arbolDeEjecucion.createNewNodeVariable(ArbolDeEjecucion.ReturnValue, 0, "return", metodo.returnTypeName(), evento.returnValue());
        // this and the objects passed in are read again, so that their changes show.
        ObjectReference objetoThis = (ObjectReference) llamada[2];
        if (objetoThis != null)
            arbolDeEjecucion.createNewNodeVariable(ArbolDeEjecucion.This, 0, "this", objetoThis.referenceType().name(), objetoThis);
        crearArgumentos(metodo, (List<Value>) llamada[3], true);
        completeNode();
        if (profundidad == profundidadAmbito)
            profundidadAmbito = -1;
        actualizarOyentes(llamadasAbiertas.isEmpty());
    }
    
    /**
     * Argument names come from the debug information (-g); without it they are arg0, arg1...
     * With soloObjetos only the object arguments are read.
     */
    private void crearArgumentos(Method metodo, List<Value> valores, boolean soloObjetos) throws Exception {
        List<String> tipos = metodo.argumentTypeNames();
        List<LocalVariable> variables = null;
        try {
            variables = metodo.arguments();
        } catch (AbsentInformationException e) {
        }
        for (int i = 0; i < valores.size(); i++) {
            if (soloObjetos && !(valores.get(i) instanceof ObjectReference))
                continue;
            String nombre = (variables != null) ? variables.get(i).name() : "arg" + i;
            arbolDeEjecucion.createNewNodeVariable(ArbolDeEjecucion.Arguments, i, nombre, tipos.get(i), valores.get(i));
        }
    }
    
    /**
     * Completes the open calls whose frame is at the given depth or deeper.
     */
    private void cerrarLlamadas(int profundidad) {
        while (!llamadasAbiertas.isEmpty() && (Integer) llamadasAbiertas.get(llamadasAbiertas.size() - 1)[0] >= profundidad) {
            llamadasAbiertas.remove(llamadasAbiertas.size() - 1);
            completeNode();
            if (profundidadAmbito >= profundidad)
                profundidadAmbito = -1;
        }
    }
    
    /**
     * With a class and method to debug (and not the whole tree), only the first call of that
     * method and the calls below it are traced.
     */
    private boolean estaEnElAmbito(Method metodo, int profundidad) {
        String clase = arbolDeEjecucion.getClaseADepurar();
        String nombreMetodo = arbolDeEjecucion.getMetodoADepurar();
        if (arbolDeEjecucion.getDepurarTodoElArbol() || esVacio(clase) || esVacio(nombreMetodo))
            return true;
        if (profundidadAmbito == 0 && metodo.declaringType().name().equals(clase) && metodo.name().equals(nombreMetodo))
            profundidadAmbito = profundidad;
        return profundidadAmbito > 0;
    }
    
    private boolean esVacio(String texto) {
        return texto == null || texto.trim().length() == 0 || texto.equals("null");
    }
    
    /**
     * The tree window is told now and then while the program runs.
     */
    private void actualizarOyentes(boolean siempre) {
        if (siempre || System.currentTimeMillis() - ultimaActualizacion > 200) {
            ultimaActualizacion = System.currentTimeMillis();
            arbolDeEjecucion.actualizarOyentes();
        }
    }
    
    /**
     * Also ends the program's machine, which ends the trace.
     */
    @Override
    public void terminar() {
        super.terminar();
        try {
            if (vm != null)
                vm.exit(0);
        } catch (Exception e) {
        }
    }
}
