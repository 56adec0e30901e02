/*
 * Keeps Elemento entries in a list sorted by nondecreasing ordenante, with entries of equal
 * ordenante kept in insertion order. insertar finds its position by a linear scan and skips values
 * already stored under the same key. Most lookups and removals binary-search for the key, then
 * walk to the first or last entry of its run of equal keys. creador is a second key that is only
 * searched linearly. hasValores and getValores also count Variable values that report a match
 * through their own hasValores.
 */
package RalvaRio;

import RalvaRio.Variables.TipoTablaOrdenada;
import RalvaRio.Variables.TipoVariable;
import RalvaRio.Variables.Variable;

import java.util.ArrayList;

public class TablaOrdenada 
{
	/**
	 * Running sequence number given to each newly inserted Elemento. It starts at 0 and only
	 * grows, and it does not advance when insertar finds an existing value.
	 */
	private int indiceActual = 0;
	/**
	 * Kept sorted by ordenante; every binary search below relies on this order.
	 */
	private ArrayList<Elemento> elementos = new ArrayList<Elemento>();
	/**
	 * Clase de tabla; solo se guarda.
	 */
	private TipoTablaOrdenada tipo;
	
	/**
	 * Leaves tipo null.
	 */
	public TablaOrdenada()
	{
		
	}
	
	public TablaOrdenada(TipoTablaOrdenada tipo)
	{
		this.tipo = tipo;
	}
	
	/**
	 * Returns the value already stored under the same ordenante when it is the same object or has
	 * the same toString. Otherwise it inserts valor and returns it, so callers can treat the
	 * result as the single shared instance. Example: with keys [1,3,3,5] and ordenante 3, the scan
	 * stops at index 3, both 3s are checked, and a new entry goes in at index 3, after them.
	 */
	public Object insertar(long ordenante, long creador, Object valor)
	{
		int indiceElemento = 0;
		while(indiceElemento < elementos.size() && ordenante >= elementos.get(indiceElemento).getOrdenante())
			indiceElemento++;
		
		// Only the run of equal keys just before the insertion point is checked for a duplicate.
		for(int indiceElemento2 = indiceElemento-1; indiceElemento2 >= 0 && elementos.get(indiceElemento2).getOrdenante().equals(ordenante); indiceElemento2--)
			if(elementos.get(indiceElemento2).getValor() == valor || elementos.get(indiceElemento2).getValor().toString().equals(valor.toString()))
				return elementos.get(indiceElemento2).getValor();

		elementos.add(indiceElemento, new Elemento(ordenante, creador ,indiceActual++, valor));
		return valor;
	}
	
	/**
	 * Removes and returns the value of the earliest-inserted entry with this ordenante, or null if
	 * there is none. Example: keys [2,4,4,4,7] land on index 2, step back to index 1, and remove
	 * that entry.
	 */
	public Object eliminarPrimero(Long ordenante)
	{
		int menor = 0, mayor = elementos.size()-1;
		Object valor = null;
		
		while(menor <= mayor)
		{
			int mitad = (menor + mayor)/2;
			Long ordenanteMitad = elementos.get(mitad).getOrdenante();
			
			if(ordenante < ordenanteMitad)
				mayor = mitad-1;
			else if(ordenante > ordenanteMitad)
				menor = mitad+1;
			else
			{
				int anterior = mitad-1;
				// equals is needed because getOrdenante returns Long objects, and == would compare
				// references.
				while(anterior >= 0 && elementos.get(mitad).getOrdenante().equals(elementos.get(anterior).getOrdenante()))
					anterior--;
				
				valor = elementos.remove(anterior+1).getValor();
				break;
			}
		}
		
		return valor;
	}
	
	/**
	 * Removes and returns the value of the latest-inserted entry with this ordenante, or null if
	 * there is none; after the hit, the scan goes forward to the end of the run.
	 */
	public Object eliminarUltimo(Long ordenante)
	{
		int menor = 0, mayor = elementos.size()-1;
		Object valor = null;
		
		while(menor <= mayor)
		{
			int mitad = (menor + mayor)/2;
			Long ordenanteMitad = elementos.get(mitad).getOrdenante();
			
			if(ordenante < ordenanteMitad)
				mayor = mitad-1;
			else if(ordenante > ordenanteMitad)
				menor = mitad+1;
			else
			{
				int siguiente = mitad+1;
				while(siguiente < elementos.size() && elementos.get(mitad).getOrdenante().equals(elementos.get(siguiente).getOrdenante()))
					siguiente++;
				
				valor = elementos.remove(siguiente-1).getValor();
				break;
			}
		}
		
		return valor;
	}
	
	/**
	 * Removes every entry with this ordenante except the earliest and returns their values in list
	 * order. Example: keys [4,4,4] give anterior -1 and siguiente 1, and two removals at index 1
	 * leave one 4.
	 */
	public ArrayList<Object> eliminarDejandoPrimero(Long ordenante)
	{
		int menor = 0, mayor = elementos.size()-1;
		ArrayList<Object> valores = new ArrayList<Object>();
		
		while(menor <= mayor)
		{
			int mitad = (menor + mayor)/2;
			Long ordenanteMitad = elementos.get(mitad).getOrdenante();
			
			if(ordenante < ordenanteMitad)
				mayor = mitad-1;
			else if(ordenante > ordenanteMitad)
				menor = mitad+1;
			else
			{
				int anterior = mitad-1;
				while(anterior >= 0 && elementos.get(mitad).getOrdenante().equals(elementos.get(anterior).getOrdenante()))
					anterior--;
				
				int siguiente = anterior+2;
				// siguiente is not advanced because each removal shifts the next entry into that
				// index.
				while(siguiente < elementos.size() && elementos.get(siguiente).getOrdenante().equals(ordenante))
					valores.add(elementos.remove(siguiente).getValor());
				break;
			}
		}
		
		return valores;
	}
	
	/**
	 * Removes every entry with this ordenante except the latest and returns their values from the
	 * back of the run toward the front.
	 */
	public ArrayList<Object> eliminarDejandoUltimo(Long ordenante)
	{
		int menor = 0, mayor = elementos.size()-1;
		ArrayList<Object> valores = new ArrayList<Object>();
		
		while(menor <= mayor)
		{
			int mitad = (menor + mayor)/2;
			Long ordenanteMitad = elementos.get(mitad).getOrdenante();
			
			if(ordenante < ordenanteMitad)
				mayor = mitad-1;
			else if(ordenante > ordenanteMitad)
				menor = mitad+1;
			else
			{
				int siguiente = mitad+1;
				while(siguiente < elementos.size() && elementos.get(mitad).getOrdenante().equals(elementos.get(siguiente).getOrdenante()))
					siguiente++;
				
				int anterior = siguiente-2;
				// Removing at anterior only shifts entries that are already handled, so
				// decrementing reaches the next unvisited one.
				while(anterior >= 0 && elementos.get(anterior).getOrdenante().equals(ordenante))
					valores.add(elementos.remove(anterior--).getValor());
				break;
			}
		}
		
		return valores;
	}
	
	/**
	 * Removes all entries with this ordenante and returns their values in insertion order, or an
	 * empty list when the key is absent.
	 */
	public ArrayList<Object> eliminarTodos(Long ordenante)
	{
		int menor = 0, mayor = elementos.size()-1;
		ArrayList<Object> valores = new ArrayList<Object>();
		
		while(menor <= mayor)
		{
			int mitad = (menor + mayor)/2;
			Long ordenanteMitad = elementos.get(mitad).getOrdenante();
			
			if(ordenante < ordenanteMitad)
				mayor = mitad-1;
			else if(ordenante > ordenanteMitad)
				menor = mitad+1;
			else
			{
				int anterior = mitad-1;
				while(anterior >= 0 && elementos.get(mitad).getOrdenante().equals(elementos.get(anterior).getOrdenante()))
					anterior--;
				
				int siguiente = anterior+1;
				while(siguiente < elementos.size() && elementos.get(siguiente).getOrdenante().equals(ordenante))
					valores.add(elementos.remove(siguiente).getValor());
				break;
			}
		}
		
		return valores;
	}

	/**
	 * Empties the table and returns the values from last to first; indiceActual is not reset.
	 */
	public ArrayList<Object> eliminarTodos()
	{
		ArrayList<Object> valores = new ArrayList<Object>();
		
		for(int indice = elementos.size()-1; indice >= 0; indice--)
			valores.add(elementos.remove(indice).getValor());
		
		return valores;
	}
	
	/**
	 * The binary search leaves mitad at the hit or at the last probed index. siguiente then
	 * advances to the first key at or above ordenanteDestino. The entry just before siguiente is
	 * kept, and entries before it are removed backwards while their ordenante is at least
	 * ordenanteOrigen. Example: keys [1,3,5,7,9] with 3 and 9 give mitad 1 and siguiente 4, so 5
	 * and 3 are removed, leaving [1,7,9].
	 */
	public ArrayList<Object> eliminarDejandoUltimo(Long ordenanteOrigen, Long ordenanteDestino)
	{
		int menor = 0, mayor = elementos.size()-1, mitad = (menor + mayor)/2;
		ArrayList<Object> valores = new ArrayList<Object>();
		
		while(menor <= mayor)
		{
			mitad = (menor + mayor)/2;
			Long ordenanteMitad = elementos.get(mitad).getOrdenante();
			
			if(ordenanteOrigen < ordenanteMitad)
				mayor = mitad-1;
			else if(ordenanteOrigen > ordenanteMitad)
				menor = mitad+1;
			else
				break;
		}

		if(mitad >= 0)
		{
			int siguiente = mitad;
			while(siguiente < elementos.size() && elementos.get(siguiente).getOrdenante() < ordenanteDestino)
				siguiente++;
			
			int anterior = siguiente-2;
			while(anterior >= 0 && elementos.get(anterior).getOrdenante() >= ordenanteOrigen)
				valores.add(elementos.remove(anterior--).getValor());
		}
		
		return valores;
	}
	
	/**
	 * True if any entry has this creador, or holds a Variable whose own hasValores reports it;
	 * tipoVariableVisitadas is passed to that call unchanged. The scan is linear because the list
	 * is not ordered by creador.
	 */
	public boolean hasValores(ArrayList<TipoVariable> tipoVariableVisitadas, long creador)
	{
		for(int indiceElemento = 0; indiceElemento < elementos.size(); indiceElemento++)
		{
			Elemento elemento = elementos.get(indiceElemento);
			long creadorElemento = elemento.getCreador();
			Object valor = elemento.getValor();
			
			if(creadorElemento == creador)
				return true;
			else if(valor instanceof Variable && ((Variable)valor).hasValores(tipoVariableVisitadas, creador))
				return true;
		}
		
		return false;
	}
	
	/**
	 * Uses the same test as hasValores, but each Variable check starts from a new empty visited
	 * list. The matching Elemento objects themselves are returned, so setters called on them
	 * change this table. The local list shadows the field, which is why the field is read as
	 * this.elementos.
	 */
	public ArrayList<Elemento> getValores(long creador)
	{
		ArrayList<Elemento> elementos = new ArrayList<Elemento>();
		
		for(int indiceElemento = 0; indiceElemento < this.elementos.size(); indiceElemento++)
		{
			Elemento elemento = this.elementos.get(indiceElemento);
			long creadorElemento = elemento.getCreador();
			Object valor = elemento.getValor();
			
			if(creadorElemento == creador)
				elementos.add(elemento);
			else if(valor instanceof Variable && ((Variable)valor).hasValores(new ArrayList<TipoVariable>(), creador))
				elementos.add(elemento);
		}
		
		return elementos;
	}
	
	/**
	 * The binary search returns whichever entry of an equal-key run it hits first, not necessarily
	 * the earliest or latest; it returns null when the key is absent.
	 */
	public Object getValor(long ordenante)
	{
		int menor = 0, mayor = elementos.size()-1;
		
		while(menor <= mayor)
		{
			int mitad = (menor + mayor)/2;
			Long ordenanteMitad = elementos.get(mitad).getOrdenante();
			
			if(ordenante < ordenanteMitad)
				mayor = mitad-1;
			else if(ordenante > ordenanteMitad)
				menor = mitad+1;
			else
				return elementos.get(mitad).getValor();
		}
		
		return null;
	}
	
	/**
	 * ArrayList.get throws IndexOutOfBoundsException when the table is empty, and so does
	 * getUltimoValor.
	 */
	public Object getPrimerValor()
	{
		return elementos.get(0).getValor();
	}
	
	public Object getUltimoValor()
	{
		return elementos.get(elementos.size()-1).getValor();
	}
	
	/**
	 * Like getValor, but it walks forward to the end of the run, so it returns the latest-inserted
	 * value for this key.
	 */
	public Object getUltimoValor(long ordenante)
	{
		int menor = 0, mayor = elementos.size()-1;
		
		while(menor <= mayor)
		{
			int mitad = (menor + mayor)/2;
			Long ordenanteMitad = elementos.get(mitad).getOrdenante();
			
			if(ordenante < ordenanteMitad)
				mayor = mitad-1;
			else if(ordenante > ordenanteMitad)
				menor = mitad+1;
			else
			{
				int siguiente = mitad+1;
				while(siguiente < elementos.size() && elementos.get(mitad).getOrdenante().equals(elementos.get(siguiente).getOrdenante()))
					siguiente++;
				
				return elementos.get(siguiente-1).getValor();
			}
			
		}
		
		return null;
	}
	
	/**
	 * Returns the value of the last entry whose ordenante is at most the bound, or null. Example:
	 * keys [2,4,4,7] with bound 5 stop at index 3 and return index 2, the later 4.
	 */
	public Object getValorInferior(long ordenanteSuperior)
	{
		int indiceElemento = 0;
		while(indiceElemento < elementos.size() && elementos.get(indiceElemento).getOrdenante() <= ordenanteSuperior)
			indiceElemento++;
		
		if(indiceElemento > 0)
			return elementos.get(indiceElemento-1).getValor();
		else
			return null;
	}
	
	/**
	 * Returns the value of the first entry whose ordenante is at least the bound, or null. With
	 * keys [2,4,4,7], bound 5 returns the 7 and bound 4 returns the earlier 4.
	 */
	public Object getValorSuperior(long ordenanteInferior)
	{
		int indiceElemento = 0;
		while(indiceElemento < elementos.size() && elementos.get(indiceElemento).getOrdenante() < ordenanteInferior)
			indiceElemento++;
		
		if(indiceElemento < elementos.size())
			return elementos.get(indiceElemento).getValor();
		else
			return null;
	}
	
	/**
	 * indice is a position in the list, not the Elemento sequence number.
	 */
	public Elemento getElemento(int indice)
	{
		return elementos.get(indice);
	}
	
	public int getSize()
	{
		return elementos.size();
	}
}
