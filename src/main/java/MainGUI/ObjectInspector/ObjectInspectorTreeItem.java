package MainGUI.ObjectInspector;

import Interfaz.Interfaz_2;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Esta clase será la instancia a un nodo que se quiera ver el arbol del objeto
 * @param tree Árbol con todos los objetos
 * @param arbol Árbol vacío donde insertar elementos relativos a los hijos
 * @param numNodo Nodo de variables que buscar
 * @param objeto Objeto del nodo que buscar
 */
public class ObjectInspectorTreeItem {
	private static final Color colorNormal = new Color(Display.getDefault(), 0,0,0);
	private static final Color colorModificado = new Color(Display.getDefault(), 255,0,0);
	private static final Color colorTipoModificado = new Color(Display.getDefault(), 255,0,255);
	private static final Color colorCreado = new Color(Display.getDefault(), 255,128,0);
	
	private ObjectInspectorTreeTab tree;
	private TreeItem head;
	
	private int cantidadItems;
	
	private Interfaz_2 interfaz;
	private long numNodo;
	private int objeto;
	
	public ObjectInspectorTreeItem(ObjectInspectorTreeTab tree, Tree arbol, Interfaz_2 interfaz, long numNodo, int objeto, boolean expandirPrimerNivel){
		this.tree = tree;
		this.interfaz = interfaz;
		this.numNodo = numNodo;
		this.objeto = objeto;
		
		// The current node must be set before cargarObjeto, because cargarObjeto compares objeto
		// with that node's argument count.
		interfaz.setNodeShortCut(numNodo);
		cargarObjeto();
		mostrarObjeto(arbol, expandirPrimerNivel);
	}
	
	/** Devuelve la cantidad total de items que ocupa el item */
	public int getCantidadItems(){
		return cantidadItems;
	}
	
	/**
	 * Pregunta si el objeto del item es de la instancia actual
	 * @param numNodo Nodo de variables que buscar
	 * @param objeto Objeto del nodo que buscar
	 * @return TRUE si están en el item
	 */
	public boolean esObjeto(long numNodo, int objeto){
		if(numNodo == this.numNodo && objeto == this.objeto){
			return true;
		}
		return false;
	}
	
	/**
	 * Selects the object by identifier: 0 is this, 1..n are arguments, and n+1 is the return
	 * value. Any other value leaves the selection as it was. For example, with 3 arguments, objeto
	 * 2 moves to argument index 1 and objeto 4 selects the return value.
	 */
	private void cargarObjeto(){
		if(objeto == 0){
			interfaz.setVariableShortCutVariable(Interfaz_2.This);
		} else if(objeto <= interfaz.getNodeShortCutArgumentsSize()){
			interfaz.setVariableShortCutVariable(Interfaz_2.Arguments);
			interfaz.moveArgumentVariableShortCut(objeto-1);
		} else if(objeto == interfaz.getNodeShortCutArgumentsSize()+1){
			interfaz.setVariableShortCutVariable(Interfaz_2.ReturnValue);
		}
	}
	
	/**
	 * Instancia el árbol en el tab
	 * @param arbol windget donde pintar el árbol
	 * @param expandirPrimerNivel TRUE si se quiere que, al expandir el árbol, se muestre el primer nivel
	 */
	private void mostrarObjeto(Tree arbol, boolean expandirPrimerNivel){
		head = new TreeItem(arbol, SWT.BORDER);
		
		// The listener is attached to the whole Tree, so it also gets events for items outside
		// this object. The walk below filters those out.
		arbol.addTreeListener(new TreeListener() {
			@Override
			public void treeExpanded(TreeEvent event) {
				TreeItem item = (TreeItem)event.item;
				TreeItem nodo = item;
				
				//comprobamos que sea un nodo hijo
				while(nodo != head && (nodo = nodo.getParentItem()) != null){}
				if(nodo != head){
					return;
				}
				
				//calculamos los nuevos items visibles y los agregamos al contador
				cantidadItems += calcularItemsVisibles(item);
				
				//expandimos el item
				expandir(item);
				
				//redimensionamos todo el tab
				tree.redimensionar();
			}
			
			@Override
			public void treeCollapsed(TreeEvent event) {
				TreeItem item = (TreeItem)event.item;
				TreeItem nodo = item;
				
				//comprobamos que sea un nodo hijo
				while(nodo != head && (nodo = nodo.getParentItem()) != null){}
				if(nodo != head){
					return;
				}
				
				//calculamos los items visibles y los restamos al contador
				cantidadItems -= calcularItemsVisibles(item);
				
				//contraemos el item
				contraer(item);
				
				//redimensionamos todo el tab
				tree.redimensionar();
			}
		});
		
		crearValor(head);
		// The head row itself counts as one item.
		cantidadItems++;
		
		if(!interfaz.isVariableShortCutPrimitive()){
			//cantidad de hijos del objeto
			long numHijos = interfaz.getVariableShortCutNumeroHijos();
			if(numHijos > 0){
				// Children are built one level ahead, so the head shows an expand arrow even
				// before it is opened.
				crearHijos(head);
			}
			if(expandirPrimerNivel){
				head.setExpanded(true);
				cantidadItems += calcularItemsVisibles(head);
				expandir(head);
			}
		}
	}
	
	/**
	 * Expande un item para mostrar su contenido interno
	 * @param item nodo que expandir
	 */
	private void expandir(TreeItem item){
		// The variable shortcut is shared state that other items move. It is reset to this
		// object's root and walked down to item before anything is read.
		interfaz.setNodeShortCut(numNodo);
		cargarObjeto();
		colocarEnVariable(item);
		
		//cantidad de hijos del objeto
		long numHijos = interfaz.getVariableShortCutNumeroHijos();
		// Only when all of item's children exist are the grandchildren built. This keeps every
		// visible child one level ahead, so its expand arrow appears.
		if(item.getItemCount() == numHijos){
			for (TreeItem hijo : item.getItems()) {
				crearHijos(hijo);
			}
		}
		item.setExpanded(true);
	}
	
	/**
	 * Crea los items hijos que no se hayan generado aun, si no estan en la información mostrada.
	 * @param item nodo padre
	 */
	private void crearHijos(TreeItem item){
		interfaz.setNodeShortCut(numNodo);
		cargarObjeto();
		colocarEnVariable(item);
		
		//cantidad de hijos del objeto
		long numHijos = interfaz.getVariableShortCutNumeroHijos();
		// Children are created only while item has fewer than numHijos, so a repeated call does
		// not duplicate them.
		if (item.getItemCount() < numHijos) {
			for (int indiceHijo = 0; indiceHijo < numHijos; indiceHijo++) {
				//enviamos al stack el objeto que estamos viendo ahora
				interfaz.pushVariableShortCutToStack();
				interfaz.moveVariableShortCutToChildren(indiceHijo);
				
				//creamos el item
				TreeItem value = new TreeItem(item, SWT.NORMAL);
				crearValor(value);
				
				//recuperamos el objeto anterior
				interfaz.popVariableShortCutFromStack();
			}
		}
	}
	
	/**
	 * Crea el valor de un TreeItem que servira como VAR[idVar]
	 * @param value item donde volcar el valor
	 */
	private void crearValor(TreeItem value){
		String textoAdicional = "";
		Color color;
		// Precedence is created, then type changed, then modified. Only the first two add a
		// suffix.
		if(interfaz.isVariableShortCutCreated()){
			color = colorCreado;
			textoAdicional = " ("+interfaz.getTextoIdioma("Inspeccionador", "Creado")+")";
		} else if(interfaz.isVariableShortCutTypeModified()){
			color = colorTipoModificado;
			textoAdicional = " ("+interfaz.getTextoIdioma("Inspeccionador", "CambioTipo")+")";
		} else if(interfaz.isVariableShortCutModified()){
			color = colorModificado;
		} else {
			color = colorNormal;
		}
		value.setForeground(color);
		
		
		
		String texto = interfaz.getVariableShortCutType()+": "+interfaz.getVariableShortCutName();
		if(interfaz.isVariableShortCutPrimitive()){
			texto += " = ";
			// An empty suffix means a plain modification, which shows the value change, for
			// example "int: x = 3 --> 5".
			if(textoAdicional.equals("") && interfaz.isVariableShortCutModified()){
				texto += interfaz.getVariableShortCutOldValue()+" --> ";
			}
			texto += interfaz.getVariableShortCutValue();
		} else if(interfaz.isVariableShortCutNullType()){
			texto += " = null";
		}
		texto += textoAdicional;
		value.setText(texto);
		value.setData(interfaz.getVariableShortCutNumber());
	}
	
	/**
	 * Usando el arbol que hay desde la raiz hasta la variable, se mueve a traves de los hijos hasta llegar a la variable.
	 * Esto es para asegurarse de que el elemento VariableShorCut apunta al item clickado
	 * @param nodo padre
	 */
	private void colocarEnVariable(TreeItem nodo){
		// Indexes are collected leaf-first and replayed root-first. For example, the second child
		// of head's first child gives [1, 0], which moves to 0 and then to 1.
		ArrayList<Integer> bifurcaciones = new ArrayList<Integer>();
		while(nodo != head){
			TreeItem padre = nodo.getParentItem();
			if(padre == null){
				// The item is not under head, so the moves recorded so far are applied as they
				// are.
				break;
			}
			bifurcaciones.add(padre.indexOf(nodo));
			nodo = padre;
		}
		for(int indiceBifurcaciones = bifurcaciones.size()-1; indiceBifurcaciones >= 0; indiceBifurcaciones--){
			interfaz.moveVariableShortCutToChildren(bifurcaciones.get(indiceBifurcaciones));
		}
	}
	
	/**
	 * Contrae el item.
	 * @param item nodo que contraer
	 */
	private void contraer(TreeItem item){
		item.setExpanded(false);
	}
	
	/** Cuenta la cantidad de items visibles en dicho item */
	private int calcularItemsVisibles(TreeItem item){
		// Direct children always count, and expanded children add their own visible items. For
		// example, 3 children with one expanded over 2 more gives 5.
		int items = item.getItems().length;
		for (TreeItem hijo : item.getItems()) {
			if(hijo.getExpanded()){
				items += calcularItemsVisibles(hijo);
			}
		}
		return items;
	}
}
