/*
 * Adds host, port and database name to the stored credentials; MySQL and Oracle put their own URL
 * prefix before getRuta's result.
 */
package VeldaVex;

public abstract class BBDDServidorConPassword extends BBDDConPassword {
	// Inicializacion
	protected String servidor;
	protected int puerto;
	protected String nombreDataBase;

	protected BBDDServidorConPassword(String servidor, int puerto, String nombreDataBase, String usuario, String password) {
		super(usuario, password);

		this.servidor = servidor;
		this.puerto = puerto;
		this.nombreDataBase = nombreDataBase;
	}

	/**
	 * Host "srv", port 1521 and name "db" give srv:1521/db, while host "localhost" gives
	 * localhost/db.
	 */
	protected String getRuta() {
		if (servidor.equals("localhost")) return servidor + "/" + nombreDataBase;

		return servidor + ":" + puerto + "/" + nombreDataBase;
	}
}
