package RalvaRio.Nodes;

import RalvaRio.ArbolDeEjecucion.ArbolDeEjecucion;
import RalvaRio.ArbolDeEjecucion.Rule;
import RalvaRio.Variables.TipoVariable;
import RalvaRio.Variables.Variable;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * El balancedNode sera un nodo el cual colapsara varios nodos del arbol.
 *
 * La información en un BalancedNode solo almacena las cabeceras y signaturas de los nodos colapsados como un arreglo de strings.
 *
 * En el modelo del arbol los balancedNode almacenan su informacion en una InformationBalancedNode.
 *
 */
public abstract class BalancedNode extends Node
{

	/**
	 * One entry per header line of each collapsed child, in insertion order; a multi-line header
	 * adds several entries.
	 */
	protected ArrayList<String> cabeceras = new ArrayList<String>();
	
	/**
	 * Same for signatures. The count can differ from cabeceras because each string is split on its
	 * own newlines.
	 */
	protected ArrayList<String> signaturas = new ArrayList<String>();
	
	/**
	 * Constructor que aprovecha el constructor de la clase Node para solo proveer el arbol de ejecución al que pertenecerá el nodo
	 * @param arbolDeEjecucion arbol de ejecución al que pertenece el nodo
	 */
	public BalancedNode(ArbolDeEjecucion arbolDeEjecucion)
	{
		super(arbolDeEjecucion);
	}
	
	/**
	 * El metodo completar de los balancedNode crea su regla, calcula su información y actualiza la de sus antecesores
	 * El objeto informacion asociado al nodo es de tipo InformationBalancedNode
	 */
	public boolean completar()
	{
		createRule();
		calculateInfo();
		estadoNodo = NodeState.Completado;
		actualizarInfoAntecesores();
		// Always returns false, whatever the steps above do.
		return false;
	}
	
	/**
	 * El metodo desbalancear de los balancedNode obtiene todo el arbol que cuelga debajo del nodo y lo pega directamente al padre
	 * 
	 * Esto se hara como un recorrido por profundidad del arbol
	 * 
	 * Notese que este metodo no borra el nodo del arbol. Solo lo desvincula del padre.
	 * 
	 * @param indiceHijo indice donde el padre tiene al balancedNode para poder insertar todo el arbol del nodo
	 * @return indice siguiente al ultimo hijo insertado en el padre
	 */
	public int desbalancear(int indiceHijo)
	{
		// Iterative depth-first walk with four parallel stacks, one frame per BalancedNode level:
		// its parent, the node, its child list and the index to resume at. Nested BalancedNodes
		// are flattened too, so only non-balanced descendants reach padreInicial.
		Node padreInicial = getPadre();
		ArrayList<Node> padres = new ArrayList<Node>();
		ArrayList<Node> nodosBalanceados = new ArrayList<Node>();
		ArrayList< ArrayList<Node> > arrayHijos = new ArrayList< ArrayList<Node> >();
		ArrayList<Integer> indices = new ArrayList<Integer>();
		nodosBalanceados.add(this);
		padres.add(padreInicial);
		arrayHijos.add(getHijos());
		indices.add(0);
		while(arrayHijos.size() > 0)
		{
			ArrayList<Node> hijos;
			Node padre = padres.remove(padres.size() - 1);
			Node nodoBalanceado = nodosBalanceados.remove(nodosBalanceados.size()-1);
			int miIndiceHijo = indices.remove(indices.size()-1);
			hijos = arrayHijos.remove(arrayHijos.size()-1);
			for(; miIndiceHijo < hijos.size() ; miIndiceHijo++)
			{
				Node hijo = hijos.get(miIndiceHijo);
				if(hijo instanceof BalancedNode)
				{
					// Save the current level so it resumes at this child's index, which its next
					// sibling takes once this child is removed from the list, then descend. The
					// index -1 becomes 0 after the loop increment.
					arrayHijos.add(hijos);
					indices.add(miIndiceHijo);
					hijos = hijo.getHijos();
					miIndiceHijo = -1;
					padres.add(padre);
					nodosBalanceados.add(nodoBalanceado);
					padre = nodoBalanceado;
					nodoBalanceado = hijo;
				}
				else
				{
					// ColapsedNode.addHijo removed each child's rule, so the rule is recreated as
					// the child leaves the collapsed node.
					if(nodoBalanceado instanceof ColapsedNode)
						Rule.createRule(hijo.getSignatura(), hijo);
					// Leaf nodes go into the original parent at consecutive positions, in
					// depth-first order, ahead of this node, which shifts right each time. Once
					// this node is removed, the returned index is that of its former next sibling.
					padreInicial.addHijo(indiceHijo++, hijo);
					// Reloads information dropped by borrarInformacion.
					if(!hijo.hasInformacion())
						hijo.obtenerInformacion();
				}
			}
			// A level is finished: drop the balanced node's rule and detach it from its own
			// parent.
			if(miIndiceHijo == hijos.size())
			{
				Rule.removeRule(nodoBalanceado.getSignatura(), nodoBalanceado);
				padre.removeHijo(nodoBalanceado);
			}
		}
		// The parent's children changed, so its information is recomputed and propagated upward.
		padreInicial.calculateInfo();
		padreInicial.actualizarInfoAntecesores();
		return indiceHijo; //Retorna el indice siguiente al ultimo hijo traspapelado
	}

	

	/**
	 * Agrega el hijo y almacena su cabecera y signatura
	 */
	public void addHijo(Node hijo)
	{
		super.addHijo(hijo);
		addContent(hijo.getCabecera(), hijo.getSignatura());
	}
	
	/**
	 * Los BalancedNode son nodos de alto nivel
	 */
	protected void removePadre()
	{
		profundidadSuperior = 0;
	}

	
	/*##########*/
	/* Info */
	/*##########*/
	
	public void addContent(String cabecera, String signatura)
	{
		// StringTokenizer skips empty tokens, so "a\n\nb" adds two entries and an empty string
		// adds none.
		StringTokenizer st = new StringTokenizer(cabecera, "\n");
		while(st.hasMoreTokens())
			cabeceras.add(st.nextToken());
		StringTokenizer st2 = new StringTokenizer(signatura, "\n");
		while(st2.hasMoreTokens())
			signaturas.add(st2.nextToken());
	}
	
	/**
	 * Joins entries with newlines, e.g. ["a","b"] gives "a\nb". Needs at least one entry: with
	 * none, substring(0, -1) throws StringIndexOutOfBoundsException.
	 */
	public String getCabecera()
	{
		String cabecera = "";
		for (String cabecer : cabeceras)
			cabecera += cabecer + "\n";
		return cabecera.substring(0, cabecera.length()-1);
	}

	public String getCabecera(int indiceCabecera)
	{
		return cabeceras.get(indiceCabecera);
	}

	/**
	 * Same joining and same non-empty requirement as getCabecera.
	 */
	public String getSignatura()
	{
		String signatura = "";
		for (String signatur : signaturas)
			signatura += signatur + "\n";
		return signatura.substring(0, signatura.length()-1);
	}

	public String getSignatura(int indiceSignatura)
	{
		return signaturas.get(indiceSignatura);
	}

	public int getSignaturasCount()
	{
		return signaturas.size();
	}
	
	/**
	 * Numero de marcas de tiempo en las cuales this sufre una modificación
	 */
	public int getNumCambios()
	{
		return getCambios().size();
	}
	
	public int getNumCambios(boolean contarConArgumentos, long milisegundosEmpieza, long milisegundosTermina) {
		return getCambios(contarConArgumentos, milisegundosEmpieza, milisegundosTermina).size();
	}
	
	/**
	 * These accessors cast informacion to InformationBalancedNode and need it non-null. After
	 * borrarInformacion it stays null until obtenerInformacion runs again.
	 */
	public ArrayList<Long> getCambios()
	{
		return ((InformationBalancedNode)informacion).getCambios();
	}
	
	public ArrayList<Long> getCambios(boolean contarConArgumentos, long milisegundosEmpieza, long milisegundosTermina) {
		return ((InformationBalancedNode)informacion).getCambios(contarConArgumentos, milisegundosEmpieza, milisegundosTermina);
	}
	
	/**
	 * El metodo getEstadoRegla para los BalancedNode siempre devuelve 0.5
	 * @param estado estado para el cual se consulta
	 * @return double con valor 0.5
	 */
	public double getEstadoRegla(int estado)
	{
		return 0.5;
	}

	/**
	 * El metodo setEstadoregla solo tiene firma para los BalancedNode
	 * 
	 * @param antiguoEstado estado viejo de la regla
	 * @param estado estado nuevo de la regla
	 */
	public void setEstadoRegla(int antiguoEstado, int estado)
	{
		
	}
	
	/**
	 * En las clases hijas se debe implementar este metodo, segun corresponda.
	 */
	public abstract int calcularIndividualRuleWeight();

	public void setEmpieza(long milisegundos)
	{
		milisegundosEmpieza = milisegundos;
	}
	
	public void setTermina(long milisegundos)
	{
		milisegundosTermina = milisegundos;
	}
	
	public boolean hasThis()
	{
		if(getThis() != null)
			return true;
		else return false;
	}
	
	public boolean hasArgumentos()
	{
		return false;
	}
	
	public boolean hasValorDeRetorno()
	{
		return false;
	}
	
	public TipoVariable getThisTipoVariable()
	{
		return ((InformationBalancedNode)informacion).getFatherThisTipoVariable();
	}
	
	public Variable getThis()
	{
		return ((InformationBalancedNode)informacion).getFatherThis();
	}
	
	public String getNombreThis()
	{
		return ((InformationBalancedNode)informacion).getNombreFatherThis();
	}
	
	public boolean isBalanced()
	{
		return true;
	}
	
	public boolean equals(Node nodo)
	{
		return false;
	}
	
	public String getNombreClase()
	{
		return "";
	}
	
	public String getNombreMetodo()
	{
		return "";
	}
	
	public int getNumArgumentos()
	{
		return 0;
	}
	
	public void createVariable(int destino, TipoVariable tipoVariable, Variable variable, String nombre)
	{
		((InformationBalancedNode)informacion).setVariable(destino, tipoVariable, variable, nombre);
	}
	
	public int getVariableShortCutNumeroHijos()
	{
		return informacion.getVariableShortCutNumeroHijos();
	}
	
	public long getVariableShortCutNumeroVariable()
	{
		return informacion.getVariableShortCutNumeroVariable();
	}
	
	public String getVariableShortCutChildrenName(int indiceHijo)
	{
		return informacion.getVariableShortCutChildrenName(indiceHijo);
	}
	
	public String getVariableShortCutNombre()
	{
		return informacion.getVariableShortCutNombre();
	}
	
	public String getVariableShortCutTipo()
	{
		return informacion.getVariableShortCutTipo();
	}
	
	public String getVariableShortCutValor()
	{
		return informacion.getVariableShortCutValor();
	}
	
	public String getVariableShortCutAntiguoValor()
	{
		return informacion.getVariableShortCutAntiguoValor();
	}
	
	public void setVariableShortCut(int origen)
	{
		((InformationBalancedNode)informacion).setVariableShortCut(origen);
	}
	
	public boolean isVariableShortCutModified()
	{
		return informacion.isVariableShortCutModified();
	}
	
	public boolean isVariableShortCutNullType()
	{
		return informacion.isVariableShortCutNullType();
	}
	
	public boolean isVariableShortCutPrimitive()
	{
		return informacion.isVariableShortCutPrimitive();
	}
	
	public boolean isVariableShortCutNull()
	{
		return informacion.isVariableShortCutNull();
	}
	
	
	public void moveVariableShortCutToChildren(int indiceHijo)
	{
		informacion.moveVariableShortCutToChildren(indiceHijo);
	}
	
	public void pushVariableShortCutToStack()
	{
		informacion.pushVariableShortCutToStack();
	}
	
	public void popVariableShortCutFromStack()
	{
		informacion.popVariableShortCutFromStack();
	}
	
	
	/*========================*/
	/* Persistencia */
	/*========================*/
	
	public void almacenarInformacion()
	{
		// Only a Completado node is stored, and it then moves to Almacenado.
		if(isCompletado())
		{
			informacion.almacenarInformacion();
			estadoNodo = NodeState.Almacenado;
		}
	}
	
	public void borrarInformacion()
	{
		// Information is discarded only when the parent is stored, and hasInformacion returns
		// false afterwards.
		if(isPadreAlmacenado())
		{
			trasladarInformacion(); //El padre de este nodo esta almacenado, se traslada la información antes de borrarla
			informacion.borrarInformacion();
			informacion = null;
		}
	}
	
	public boolean hasInformacion()
	{
		if(informacion != null)
			return true;
		else return false;
	}
	
	protected void trasladarInformacion(long milisegundosVariables, long milisegundosATrasladar)
	{
		informacion.trasladarInformacion(milisegundosVariables, milisegundosATrasladar);
	}
	
	
}
