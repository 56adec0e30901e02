package MainGUI.ObjectInspector;

import Interfaz.Interfaz_2;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

/**
 * Esta clase será una instancia del inspeccionamiento de los objetos
 * @param objectInspector TabFolder donde se guardan los diferentes inspeccionadores
 * @param interfaz Interfaz de acceso a los nodos y variables
 */
public class ObjectInspectorTreeTab extends ObjectInspectorTab{
	/**
	 * The pixel gap between the title, the element and each group. It is also added once more as
	 * the bottom margin.
	 */
	private static int SeparacionEntreObjetos = 20;
	private Label titulo;
	private ObjectInspectorTreeElement elemento;
	private ArrayList<ObjectInspectorTreeGroup> grupoElementos = new ArrayList<>();
	private ScrolledComposite sComposite;
	private Composite composite;

	/**
	 * -1 means nothing is shown. objeto -1 with a valid numNodo means the whole node is shown as
	 * groups.
	 */
	private long numNodo = -1;
	private int objeto = -1;
	
	public ObjectInspectorTreeTab(CTabFolder objectInspector, Interfaz_2 interfaz) {
		super(objectInspector, interfaz);
		
		//instanciamos el tab de esta clase
		objectInspectorItem = new CTabItem(objectInspector, SWT.NONE);
		this.objectInspector.setSelection(objectInspectorItem);
		
		crearComposite();
	}
	
	private void crearComposite(){
		Color color = new Color(Display.getDefault(), 255,255,255);
		
		//creamos el composite.
		sComposite = new ScrolledComposite(objectInspector, SWT.H_SCROLL | SWT.V_SCROLL);
		sComposite.setLocation(0, 0);
		sComposite.setExpandHorizontal(true);
		sComposite.setExpandVertical(true);
		objectInspectorItem.setControl(sComposite);
		
		composite = new Composite(sComposite, SWT.NONE);
		composite.setBackground(color);
		sComposite.setContent(composite);
		// The content starts empty, so this minimum size is replaced on the first redimensionar.
		sComposite.setMinSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}
	
	/**
	 * Under GTK a Tree measures its rows only once the pending events have run: one placed before
	 * its items are added is 0 wide, and one being expanded still has its old height. So the
	 * children are placed now and again after those events.
	 */
	@Override
	public void redimensionar(){
		colocar();
		objectInspector.getDisplay().asyncExec(new Runnable(){
			public void run(){
				if(!composite.isDisposed()) colocar();
			}
		});
	}
	
	/**
	 * Comprueba las dimensiones se los hijos y las coloca según la metrica establecida.
	 * Al final redimensiona el composite exterior, dandole todo el espacio que necesite
	 */
	private void colocar(){
		//situamos el titulo
		int posY = 0;
		
		if(titulo != null){
			// The title must be sized before its height can offset everything below it.
			titulo.setSize(titulo.computeSize(SWT.DEFAULT, SWT.DEFAULT));
			posY += titulo.getSize().y + SeparacionEntreObjetos;
		}
		
		//situamos el elemento
		if(elemento != null){
			elemento.redimensionar(posY);
			posY += elemento.getAltura() + SeparacionEntreObjetos;
		}
		
		//situamos cada grupo según su tamaño
		for (ObjectInspectorTreeGroup grupoElemento : grupoElementos) {
			grupoElemento.redimensionar(posY);
			posY += grupoElemento.getAltura() + SeparacionEntreObjetos;
		}
		
		//reescalamos el composite vacío
		Point tamanyoComposite = composite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		// The extra gap leaves space under the last group, so scrolling reaches its bottom edge.
		sComposite.setMinSize(tamanyoComposite.x, tamanyoComposite.y + SeparacionEntreObjetos);
	}
	
	/**
	 * Calcula la altura total de todos los trees, separaciones y el Label
	 * @return Altura total
	 */
	private int getAltura(){
		int altura = 0;
		if(titulo != null){
			// Uses the title's bottom edge, including its offset. For example, a title at y 10 and
			// 30 high gives 40, and a following element 100 high gives 160.
			altura += titulo.getLocation().y + titulo.getSize().y;
		}
		if(elemento != null){
			altura += elemento.getAltura() + SeparacionEntreObjetos;
		}
		for (ObjectInspectorTreeGroup grupoElemento : grupoElementos) {
			altura += grupoElemento.getAltura() + SeparacionEntreObjetos;
		}
		return altura;
	}
	
	/** Borra todo el contenido limpiando los widgets en memoria y los objetos hijos */
	@Override
	public void limpiar(){
		if(titulo != null){
			titulo.dispose();
			titulo = null;
		}
		if(elemento != null){
			elemento.borrarArbol();
			elemento = null;
		}
		for (ObjectInspectorTreeGroup grupoElemento : grupoElementos) {
			grupoElemento.borrarArbol();
		}
		grupoElementos.clear();
		numNodo = -1;
		objeto = -1;
		
		// Title and groups were drawn on the previous composite, which is disposed with them. A
		// fresh one becomes the tab control, so the next view starts empty.
		sComposite.dispose();
		crearComposite();
	}
	
	/**
	 * Pone el título como elemento con información superior
	 */
	@Override
	public void mostrarTitulo(){
		Color col = new Color(Display.getDefault(), 255,255,255);
		
		//creamos el titulo
		titulo = new Label(composite, SWT.NONE);
		titulo.setLocation(30, 10);
		titulo.setBackground(col);
		final Font fuente = new Font(Display.getDefault(), "Times New Roman", 18, SWT.BOLD);
		titulo.setFont(fuente);
		// The font is released with the title.
		titulo.addDisposeListener(new DisposeListener(){
			public void widgetDisposed(DisposeEvent e){
				fuente.dispose();
			}
		});
		titulo.setText(interfaz.getNodeShortCutCabecera());
	}
	
	/**
	 * Coloca en el composite vacío (y su scroll) los elementos de memoria
	 * según 
	 * las restricciones de los argumentos
	 * el this
	 * y valor de retorno del nodo
	 * @param numNodo nodo de memoria
	 */
	@Override
	public void mostrarObjeto(long numNodo){
		if(numNodo < 0){
			return;
		}
		this.numNodo = numNodo;
		// objeto -1 marks the whole-node view, which contieneObjeto(long) checks.
		this.objeto = -1;
		
		// New groups stack below whatever is already shown.
		int altura = getAltura();
		
		ObjectInspectorTreeGroup oitg;
		
		//this
		if(interfaz.hasNodeShortCutThis()){
			altura += SeparacionEntreObjetos;
			oitg = new ObjectInspectorTreeGroup(this, interfaz, composite, altura);
			oitg.setTitulo("This");
			// Object identifiers follow this=0, args=1..n, return=n+1, as ObjectInspectorTreeItem
			// expects.
			oitg.anyadirElemento(numNodo, 0);
			altura += oitg.getAltura();
			grupoElementos.add(oitg);
		}
		
		//argumentos
		int numArgumentos = interfaz.getNodeShortCutArgumentsSize();
		if(numArgumentos > 0){
			altura += SeparacionEntreObjetos;
			oitg = new ObjectInspectorTreeGroup(this, interfaz, composite, altura);
			oitg.setTitulo("Argumentos");
			for(int i = 1; i <= numArgumentos; i++){
				oitg.anyadirElemento(numNodo, i);
			}
			altura += oitg.getAltura();
			grupoElementos.add(oitg);
		}
		
		//return
		if(interfaz.hasNodeShortCutReturnValue()){
			altura += SeparacionEntreObjetos;
			oitg = new ObjectInspectorTreeGroup(this, interfaz, composite, altura);
			oitg.setTitulo("ValorDeRetorno");
			// With no arguments, the return value is identifier 1.
			oitg.anyadirElemento(numNodo, numArgumentos+1);
			altura += oitg.getAltura();
			grupoElementos.add(oitg);
		}
	}
	
	/**
	 * Coloca debajo del último elemento el objeto dado
	 * @param numNodo nodo que sostiene el objeto
	 * @param objeto identificador del objeto (this=0, args=1..n, resultado=n+1)
	 */
	@Override
	public void mostrarObjeto(long numNodo, int objeto){
		// -1 is accepted here. Only values below it are rejected.
		if(numNodo < 0 || objeto < -1){
			return;
		}
		this.numNodo = numNodo;
		this.objeto = objeto;
		
		// The element is placed one gap below the current content.
		elemento = new ObjectInspectorTreeElement(this, interfaz, composite, getAltura() + SeparacionEntreObjetos, numNodo, objeto);
	}
	
	/**
	 * Comprueba si el objeto es uno de los que se muestran en el OI
	 * @param numNodo Nodo que contiene el objeto
	 */
	@Override
	public boolean contieneObjeto(long numNodo){
		// True only in the whole-node view. A single shown object does not count.
		if(this.numNodo == numNodo && objeto == -1){
			return true;
		}
		return false;
	}
	
	/**
	 * Comprueba si el objeto es uno de los que se muestran en el OI
	 * @param numNodo Nodo que contiene el objeto
	 * @param objeto identificador del objeto (this=0, args=1..n, resultado=n+1)
	 */
	@Override
	public boolean contieneObjeto(long numNodo, int objeto) {
		if(this.numNodo == numNodo && this.objeto == objeto){
			return true;
		}
		return false;
	}

	@Override
	protected void cambiarIdioma() {
		objectInspectorItem.setText(interfaz.getTextoIdioma("Inspeccionador", "InspeccionadorObjetos"));
		for (ObjectInspectorTreeGroup grupoElemento : grupoElementos) {
			grupoElemento.cambiarIdioma();
		}
	}
}
