/**
 * Recurses through a complete binary call tree six levels deep, counting calls in a field and
 * merging leaf results with combinar.
 */
public class Grande {
	private String nombre;
	private int llamadas;
	private int[] ultimos = new int[2];

	public Grande(String nombre) {
		this.nombre = nombre;
	}

	public int arbol(int nivel, String ruta) {
		// A level-6 call from main counts 2^7 - 1 = 127 calls.
		llamadas++;
		// From main, ruta at level 0 is "r" plus six letters, so hoja(7) returns 71.
		if (nivel == 0)
			return hoja(ruta.length());
		int izquierda = arbol(nivel - 1, ruta + "i");
		int derecha = arbol(nivel - 1, ruta + "d");
		ultimos[nivel % 2] = combinar(izquierda, derecha);
		return ultimos[nivel % 2];
	}

	public int combinar(int a, int b) {
		return a + 2 * b;
	}

	public int hoja(int largo) {
		return largo * 10 + 1;
	}

	public static void main(String[] args) {
		Grande g = new Grande("grande");
		System.out.println("resultado " + g.arbol(6, "r") + " en " + g.llamadas + " llamadas");
	}
}
