/**
 * Accumulates doubled values into total: doble(d) returns suma(d, d - 1), so data {1, 2} adds 1
 * then 3, ending at 4.
 */
public class Ejemplo {
	private int total;

	public int suma(int a, int b) {
		return a + b;
	}

	public int doble(int x) {
		return suma(x, x - 1);
	}

	public void acumular(int[] datos) {
		for (int d : datos)
			total = suma(total, doble(d));
	}

	public static void main(String[] args) {
		Ejemplo e = new Ejemplo();
		e.acumular(new int[] {1, 2});
		System.out.println("total " + e.total);
	}
}
