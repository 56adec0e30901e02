/*
 * Stores host, port and database name; getRuta joins them into host:port/name, dropping the port
 * only when the host equals "localhost".
 */
package VeldaVex;

public abstract class BBDDServidor extends BBDD {
	// Inicializacion
	protected String servidor;
	protected int puerto;
	protected String nombreDataBase;

	protected BBDDServidor(String servidor, int puerto, String nombreDataBase) {
		this.servidor = servidor;
		this.puerto = puerto;
		this.nombreDataBase = nombreDataBase;
	}

	protected String getRuta() {
		if (servidor.equals("localhost")) return servidor + "/" + nombreDataBase;

		return servidor + ":" + puerto + "/" + nombreDataBase;
	}
}
