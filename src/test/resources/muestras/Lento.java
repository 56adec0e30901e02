/*
 * Waits until the file named by the first argument exists, then prints suma(2, 3) + doble(5) = 5 +
 * 9 = 14.
 */
import java.io.File;

public class Lento {
	public int suma(int a, int b) {
		return a + b;
	}

	public int doble(int x) {
		return suma(x, x - 1);
	}

	// Espera hasta que exista el archivo
	public static void espera(String archivo) throws InterruptedException {
		// Polls every 50 ms with no time limit.
		while (!new File(archivo).exists())
			Thread.sleep(50);
	}

	public static void main(String[] args) throws Exception {
		espera(args[0]);
		Lento l = new Lento();
		System.out.println(l.suma(2, 3) + l.doble(5));
	}
}
