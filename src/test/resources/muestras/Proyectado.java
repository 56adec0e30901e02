/**
 * Interleaves calls to uno and dos; main prints 1 + 2 + 4 + 4 + 6 = 17.
 */
public class Proyectado {
	static int uno(int x) {
		return x;
	}

	static int dos(int x) {
		return x + 1;
	}

	public static void main(String[] args) {
		System.out.println(uno(1) + uno(2) + dos(3) + uno(4) + dos(5));
	}
}
