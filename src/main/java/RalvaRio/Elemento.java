/*
 * Holds one TablaOrdenada entry: a sort key, a creator id, a sequence number fixed at
 * construction, and a value.
 */
package RalvaRio;

public class Elemento 
{
	private long ordenante;
	private long creador;
	/**
	 * There is no setter, so it keeps the number given at construction.
	 */
	private int indice;
	private Object valor;
	
	public Elemento(long ordenante, long creador, int indice, Object valor) 
	{
		super();
		this.ordenante = ordenante;
		this.creador = creador;
		this.indice = indice;
		this.valor = valor;
	}
	
	/**
	 * Returns a boxed Long, so comparing two results with == tests identity; TablaOrdenada uses
	 * equals instead.
	 */
	public Long getOrdenante() 
	{
		return ordenante;
	}
	
	public Long getCreador() 
	{
		return creador;
	}
	
	public int getIndice() 
	{
		return indice;
	}
	
	public Object getValor() 
	{
		return valor;
	}

	public void setOrdenante(long ordenante) 
	{
		this.ordenante = ordenante;
	}

	public void setCreador(long creador) 
	{
		this.creador = creador;
	}

	public void setValor(Object valor) 
	{
		this.valor = valor;
	}
}
