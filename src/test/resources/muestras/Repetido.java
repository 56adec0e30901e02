/**
 * Calls cuadrado four times in a loop, printing 0 + 1 + 4 + 9 = 14.
 */
public class Repetido {
	static int cuadrado(int x) {
		return x * x;
	}

	public static void main(String[] args) {
		int suma = 0;
		for (int i = 0; i < 4; i++)
			suma += cuadrado(i);
		System.out.println(suma);
	}
}
