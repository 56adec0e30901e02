/**
 * Links one node to a second through poner, which stores its argument and returns it.
 */
public class Lista {
	private int valor;
	private Lista siguiente;

	public Lista(int valor) {
		this.valor = valor;
	}

	public Lista poner(Lista otra) {
		siguiente = otra;
		return otra;
	}

	public static void main(String[] args) {
		Lista a = new Lista(1);
		a.poner(new Lista(2));
	}
}
