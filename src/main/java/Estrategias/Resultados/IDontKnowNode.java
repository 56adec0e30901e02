/*
 * Carries one node number, set at construction and read back through getNumeroNodoDesconocido;
 * there is no setter, so the number stays as given once the object exists.
 */
package Estrategias.Resultados;

public class IDontKnowNode 
{
	private long numeroNodoDesconocido;

	public IDontKnowNode(long numeroNodoDesconocido) {
		super();
		this.numeroNodoDesconocido = numeroNodoDesconocido;
	}

	public long getNumeroNodoDesconocido() {
		return numeroNodoDesconocido;
	}
}
