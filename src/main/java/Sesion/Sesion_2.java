/*
 * Saves the execution tree's debugging session to a text file and later loads it back onto a tree
 * of the same shape. The file holds a header of "name:value" settings ended by an empty line, then
 * one "node parent state" line per node in depth-first preorder, with the root written as its own
 * parent. Every walk moves the tree's shared node shortcut, saving it first with
 * pushNodeShortCutToStack and restoring it with popNodeShortCutFromStack. Loading waits for the
 * tree to be finished, checks the structure with comprobarSesionCasa, and only then applies
 * settings and node states with cargarLaSesion.
 */
package Sesion;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;

import Interfaz.Interfaz_2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class Sesion_2 {
	
	/**
	 * Errors are only printed, so a caller cannot tell from this method whether the file was
	 * written.
	 */
	public void guardarSesion(String direccion) {
		PrintWriter pw;
		Interfaz_2 interfaz;
		ArbolDeEjecucion arbolDeEjecucion;
		
		try {
			interfaz = Interfaz_2.getInterfaz();
			arbolDeEjecucion = ArbolDeEjecucion.getArbolDeEjecucion();
			//guarda los ajustes
			pw = new PrintWriter(new FileWriter(direccion));	
			// The node count goes first because comprobarSesionCasa rejects the file unless this
			// is the first line and it matches getRootNodesCount.
			pw.println("Numero Nodos:" + arbolDeEjecucion.getRootNodesCount());
			pw.println("Modo Depuracion:" + interfaz.getDebuggerMode());
			pw.println("Nodo Seleccionado:" + arbolDeEjecucion.getSelectedNodeNumber());
			pw.println("Tipo Estrategia:" + interfaz.getStrategyType());	
			pw.println("Numero Nodo Cache Presentacion:"+ arbolDeEjecucion.getNodeCacheNodeNumber());
			pw.println("Numero Nodo Cache Logica:"+ arbolDeEjecucion.getLogicNodeCacheNodeNumber());
			// The empty line ends the settings block; both readers skip or read settings up to it.
			pw.println("");

			this.guardarNodos(pw, arbolDeEjecucion.getRootNodeNumber());
			pw.close();		
		}
		catch(Exception e) {
			e.printStackTrace();
			System.out.println("Logica.Sesion.Sesion -> guardarSesion -> Exception");
		}
	}
	
	//si todo va bien devuelve cierto, sino, ocurre algun error y devuelve false
	private boolean guardarNodos(PrintWriter pw, long numeroNodo) {
		int numHijoAVisitar;
		int numeroDeHijos;
		ArrayList<Integer> bifurcaciones;
		ArbolDeEjecucion arbolDeEjecucion;
		
		long numeroPadreNodoActual;
		
		numHijoAVisitar = 0;
		// Stack of the index of the next child to visit at each level above the shortcut. Entering
		// child i pushes i+1, and returning to the parent pops it. This lets the walk run without
		// recursion.
		bifurcaciones = new ArrayList<Integer>();
		arbolDeEjecucion = ArbolDeEjecucion.getArbolDeEjecucion();
		
		try{												
			// The shortcut is shared with other users of the tree, so its position is saved here
			// and restored on every exit path.
			arbolDeEjecucion.pushNodeShortCutToStack();
			arbolDeEjecucion.setNodeShortCutFromRoot();
			
			while(true) {
				numeroDeHijos = arbolDeEjecucion.getNodeShortCutChildCount();
				// A node is finished when it is a leaf or when all its children are done. For root
				// R with leaves A and B the walk writes R, then A, pops 1 and enters B, writes B,
				// pops 2, and at R (2 of 2) pops the stack and returns. Output order: R, A, B.
				if(numeroDeHijos==0 || numHijoAVisitar==numeroDeHijos) {
					if(numeroDeHijos==0) {
						numeroNodo = arbolDeEjecucion.getNodeShortCutNodeNumber();
						if(arbolDeEjecucion.isNodeShortCutRoot()) numeroPadreNodoActual = numeroNodo;
						else numeroPadreNodoActual = arbolDeEjecucion.getNodeShortCutParentNumber();
						pw.println(numeroNodo+" "+numeroPadreNodoActual+" "+arbolDeEjecucion.getNodeShortCutState());
					}
					if(arbolDeEjecucion.isNodeShortCutRoot()) {
						arbolDeEjecucion.popNodeShortCutFromStack();
						return true;
					}
					arbolDeEjecucion.moveNodeShortCutToParent();
					numHijoAVisitar = bifurcaciones.remove(bifurcaciones.size()-1).intValue();
				}
				else {
					// An inner node is written only on its first visit (index 0), not when the
					// walk comes back to it between children. This gives preorder.
					if(numHijoAVisitar==0) {
						numeroNodo = arbolDeEjecucion.getNodeShortCutNodeNumber();
						if(arbolDeEjecucion.isNodeShortCutRoot()) numeroPadreNodoActual = numeroNodo;
						else numeroPadreNodoActual = arbolDeEjecucion.getNodeShortCutParentNumber();
						pw.println(numeroNodo+" "+numeroPadreNodoActual+" "+arbolDeEjecucion.getNodeShortCutState());
					}
					arbolDeEjecucion.moveNodeShortCutToChildren(numHijoAVisitar);
					bifurcaciones.add(Integer.valueOf(numHijoAVisitar+1));
					numHijoAVisitar = 0;
				}
			}							
		}
		catch(Exception e) {
			System.out.println("Logica.Sesion.Sesion -> guardarNodos -> Exception");
			arbolDeEjecucion.popNodeShortCutFromStack();
			return false;
		}							
	}
	
	/**
	 * Returns true only when the file matches the tree and every setting and node state was
	 * applied.
	 */
	public boolean cargarSesion(String direccion) {
		// A tree still being traced is waited for, so that it is compared whole.
		ArbolDeEjecucion arbolDeEjecucion = ArbolDeEjecucion.getArbolDeEjecucion();
		synchronized(arbolDeEjecucion) {
			// Polls every 100 ms while holding the tree's monitor; wait releases the monitor so
			// the tracer can finish and set the flag.
			while(!arbolDeEjecucion.getArbolTerminado()) {
				try {
					arbolDeEjecucion.wait(100);
				}
				catch(InterruptedException e) {
				}
			}
		}
		// The file's structure must match the current tree before any setting or state is applied.
		// On a mismatch nothing is changed. A setting or state that cannot be read also gives
		// false, with what was read before it applied.
		if(!comprobarSesionCasa(direccion)) return false;	
		return cargarLaSesion(direccion);
	}
	
	//comprueba si el arbol de ejecucion se corresponde con el del archivo
	private boolean comprobarSesionCasa(String direccion) {
		// Checks that the header's node count and the sequence of node and parent numbers match
		// the current tree, without changing anything.
		ArbolDeEjecucion arbolDeEjecucion;
		File archivo;
		FileReader fr;	
		BufferedReader br;
		
		String linea;
		StringTokenizer st;
		
		int numNodos;
		
		arbolDeEjecucion = ArbolDeEjecucion.getArbolDeEjecucion();
		archivo = null;
		fr = null;
		
		try {
			//creamos los flujos del archivo de entrada
			archivo = new File (direccion);
			fr = new FileReader (archivo);
			br = new BufferedReader(fr);
			
			//lee la primera linea:
			//Numero Nodos
			linea = br.readLine();
			// "Numero Nodos:5" splits on ':' into "Numero Nodos" and "5". A file that ends before
			// the empty line makes readLine return null, and the exception handler then returns
			// false.
			st = new StringTokenizer(linea , ":");
			if(!st.nextToken().equals("Numero Nodos")) return false;
			numNodos = Integer.parseInt(st.nextToken());
			if(numNodos != arbolDeEjecucion.getRootNodesCount()) return false;
			
			//salta las lineas de los ajustes hasta la linea vacia
			while(!br.readLine().equals("")) {}
			
			//comprueba que los nodos son casa
			return comprobarSesionCasa(br , arbolDeEjecucion.getRootNodeNumber());
			
		}
		catch(Exception e) {
			System.out.println(e);
			System.out.println("Logica.Sesion.Sesion -> comprobarSesionCasa -> Exception");
			return false;
		}
		finally {	
			try {
				if(null != fr) fr.close();	                
	    	}
	    	catch(Exception e) {
	    		System.out.println(e);
	    		System.out.println("Logica.Sesion.Sesion -> comprobarSesionCasa -> Exception");
	    	}
		}
	}
	
	/**
	 * Makes the same preorder walk as guardarNodos and reads one file line per node visited,
	 * comparing the first two tokens with the node number and the parent number. The state token
	 * is ignored here. It returns false at the first difference and on any read or parse error.
	 */
	private boolean comprobarSesionCasa(BufferedReader br, long numeroNodo) {
		int numHijoAVisitar;
		int numeroDeHijos;
		ArrayList<Integer> bifurcaciones;
		ArbolDeEjecucion arbolDeEjecucion;		
		long numeroPadreNodoActual;		
		
		String linea;
		StringTokenizer st;
		numHijoAVisitar = 0;
		bifurcaciones = new ArrayList<Integer>();
		arbolDeEjecucion = ArbolDeEjecucion.getArbolDeEjecucion();
		
		try{												
			arbolDeEjecucion.pushNodeShortCutToStack();
			arbolDeEjecucion.setNodeShortCutFromRoot();
			
			while(true) {
				numeroDeHijos = arbolDeEjecucion.getNodeShortCutChildCount();
				if(numeroDeHijos==0 || numHijoAVisitar==numeroDeHijos) {
					if(numeroDeHijos==0) {
						numeroNodo = arbolDeEjecucion.getNodeShortCutNodeNumber();
						if(arbolDeEjecucion.isNodeShortCutRoot()) numeroPadreNodoActual = numeroNodo;
						else numeroPadreNodoActual = arbolDeEjecucion.getNodeShortCutParentNumber();
						
						linea = br.readLine();
						st = new StringTokenizer(linea , " ");
						// For the root, numeroPadreNodoActual equals the node number, matching the
						// way guardarNodos wrote it.
						if(numeroNodo!=Integer.parseInt(st.nextToken()) || numeroPadreNodoActual!=Integer.parseInt(st.nextToken())) {
							arbolDeEjecucion.popNodeShortCutFromStack();
							return false;
						}					
					}
					if(arbolDeEjecucion.isNodeShortCutRoot()) {
						arbolDeEjecucion.popNodeShortCutFromStack();
						return true;
					}
					arbolDeEjecucion.moveNodeShortCutToParent();
					numHijoAVisitar = bifurcaciones.remove(bifurcaciones.size()-1).intValue();
				}
				else {
					if(numHijoAVisitar==0) {						
						numeroNodo = arbolDeEjecucion.getNodeShortCutNodeNumber();
						if(arbolDeEjecucion.isNodeShortCutRoot()) numeroPadreNodoActual = numeroNodo;
						else numeroPadreNodoActual = arbolDeEjecucion.getNodeShortCutParentNumber();
						
						linea = br.readLine();
						st = new StringTokenizer(linea , " ");
						if(numeroNodo!=Integer.parseInt(st.nextToken()) || numeroPadreNodoActual!=Integer.parseInt(st.nextToken())) {
							arbolDeEjecucion.popNodeShortCutFromStack();
							return false;
						}
					}
					arbolDeEjecucion.moveNodeShortCutToChildren(numHijoAVisitar);
					bifurcaciones.add(Integer.valueOf(numHijoAVisitar+1));
					numHijoAVisitar = 0;
				}
			}							
		}
		catch(Exception e) {
			System.out.println("Logica.Sesion.Sesion -> comprobarSesionCasa -> Exception");
			arbolDeEjecucion.popNodeShortCutFromStack();
			return false;
		}
	}
	
	/**
	 * Reads the file again from the start, applying each header line until the empty line and then
	 * the node states.
	 */
	private boolean cargarLaSesion(String direccion){
		ArbolDeEjecucion arbolDeEjecucion;
		File archivo;
		FileReader fr;	
		BufferedReader br;
		
		String linea;
		
		arbolDeEjecucion = ArbolDeEjecucion.getArbolDeEjecucion();
		archivo = null;
		fr = null;
	
		try {		
			//creamos los flujos del archivo de entrada
			archivo = new File (direccion);
			fr = new FileReader (archivo);
			br = new BufferedReader(fr);
			//leemos los ajustes
			while(!(linea = br.readLine()).equals(""))
				ponerAjuste(linea);
			//cargamos los nodos
			return cargarNodos(br, arbolDeEjecucion.getRootNodeNumber());				
		}		
		catch(Exception e){
			System.out.println(e);
			System.out.println("Logica.Sesion.Sesion -> cargarLaSesion -> Exception");
			return false;
		}
		finally {	
			try {
				if(null != fr) fr.close();	                
	    	}
	    	catch(Exception e) {
	    		System.out.println(e);
	    		System.out.println("Logica.Sesion.Sesion -> cargarLaSesion -> Exception");
	    	}
		}								
	}
	
	/**
	 * Applies one header line. The "Numero Nodos" line also arrives here, but comprobarAjuste
	 * rejects it, so it is skipped.
	 */
	private void ponerAjuste(String linea) {
		Interfaz_2 interfaz;
		ArbolDeEjecucion arbolDeEjecucion;
		
		interfaz=  Interfaz_2.getInterfaz();
		arbolDeEjecucion = ArbolDeEjecucion.getArbolDeEjecucion();
		
		StringTokenizer st = new StringTokenizer(linea , ":");
		String ajuste = st.nextToken();
		// Every value is parsed as a long; "Modo Depuracion:2" gives 2 and calls
		// setDebuggerMode(2). A non-numeric value throws to cargarLaSesion's handler.
		Long valor = Long.parseLong(st.nextToken());	
		
		if(comprobarAjuste(ajuste)) {
			if(ajuste.equals("Modo Depuracion")) interfaz.setDebuggerMode(valor.intValue());
			else if(ajuste.equals("Nodo Seleccionado")) interfaz.setSelectedNode(valor);
			else if(ajuste.equals("Tipo Estrategia")) interfaz.setStrategyType(valor.intValue());		
			else if(ajuste.equals("Numero Nodo Cache Presentacion")) arbolDeEjecucion.setNodeCachePresentacion(valor);				
			else if(ajuste.equals("Numero Nodo Cache Logica")) arbolDeEjecucion.setLogicNodeCache(valor);				
		}
	}
	
	/**
	 * Accepts exactly the five setting names that ponerAjuste can apply.
	 */
	private boolean comprobarAjuste(String ajuste) {
		if(ajuste.equals("Modo Depuracion") || ajuste.equals("Nodo Seleccionado") || ajuste.equals("Tipo Estrategia"))
			return true;
		else if(ajuste.equals("Numero Nodo Cache Presentacion") || ajuste.equals("Numero Nodo Cache Logica"))
			return true;
		return false;
	}
	
	/**
	 * Walks the tree in the same preorder used to write the file and assigns each node the state
	 * from the third token of its line. This relies on comprobarSesionCasa having already matched
	 * the node order.
	 */
	private boolean cargarNodos(BufferedReader br, long numeroNodo) {
		
		boolean cargados = false;
		ArrayList<Long> criticNodes=new ArrayList<Long>();
		int numHijoAVisitar;
		int numeroDeHijos;
		ArrayList<Integer> bifurcaciones;
		ArbolDeEjecucion arbolDeEjecucion;	
		
		String linea;
		StringTokenizer st;
		numHijoAVisitar = 0;
		bifurcaciones = new ArrayList<Integer>();
		arbolDeEjecucion = ArbolDeEjecucion.getArbolDeEjecucion();
		
		try{												
			arbolDeEjecucion.pushNodeShortCutToStack();
			arbolDeEjecucion.setNodeShortCutFromRoot();
			// The tree is reset after the shortcut is placed on the root and before any saved
			// state is applied.
			arbolDeEjecucion.resetExecutionTree();
			
			while(true) {
				numeroDeHijos = arbolDeEjecucion.getNodeShortCutChildCount();
				if(numeroDeHijos==0 || numHijoAVisitar==numeroDeHijos) {
					if(numeroDeHijos==0) {						
						linea = br.readLine();
						st = new StringTokenizer(linea , " ");			
						st.nextToken(); //numero de nodo
						st.nextToken(); //numero del padre
						arbolDeEjecucion.setNodeShortCutState(criticNodes, Integer.parseInt(st.nextToken()));
					}
					// Breaks out instead of returning, so the recalculation and the stack pop
					// below still run.
					if(arbolDeEjecucion.isNodeShortCutRoot()) break;
					arbolDeEjecucion.moveNodeShortCutToParent();
					numHijoAVisitar = bifurcaciones.remove(bifurcaciones.size()-1).intValue();
				}
				else {
					if(numHijoAVisitar==0) {						
						linea = br.readLine();
						st = new StringTokenizer(linea , " ");				
						st.nextToken(); //numero de nodo
						st.nextToken(); //numero del padre
						arbolDeEjecucion.setNodeShortCutState(criticNodes, Integer.parseInt(st.nextToken()));
					}
					arbolDeEjecucion.moveNodeShortCutToChildren(numHijoAVisitar);
					bifurcaciones.add(Integer.valueOf(numHijoAVisitar+1));
					numHijoAVisitar = 0;
				}
			}							
			// Runs only after every node has its state; an exception skips it and leaves cargados
			// false.
			arbolDeEjecucion.recalcularSubarbolYes(arbolDeEjecucion.getRootNodeNumber());
			// The reset above left the tree unmodified; the states just set can be restored again.
			arbolDeEjecucion.setArbolModificado(true);
			cargados = true;
		}
		catch(Exception e) {
			System.out.println("Logica.Sesion.Sesion -> cargarNodos -> Exception");
		}
		// Runs on success and on failure, restoring the shortcut saved on entry.
		arbolDeEjecucion.popNodeShortCutFromStack();
		return cargados;
	}	
}
