/*
 * Carries one node number, set at construction and read back through getNumeroNodoErroneo; there
 * is no setter, so it does not change afterwards.
 */
package Estrategias.Resultados;

public class ErrorFound 
{
	private long numeroNodoErroneo;
	
	public ErrorFound(long numeroNodoErroneo) {
		super();
		this.numeroNodoErroneo = numeroNodoErroneo;
	}

	public long getNumeroNodoErroneo() {
		return numeroNodoErroneo;
	}
}
