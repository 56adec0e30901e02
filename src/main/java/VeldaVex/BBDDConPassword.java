/*
 * Holds the user name and password that subclasses pass to DriverManager.getConnection.
 */
package VeldaVex;

public abstract class BBDDConPassword extends BBDD {
	// Inicializacion
	protected String usuario;
	protected String password;

	protected BBDDConPassword(String usuario, String password) {
		this.usuario = usuario;
		this.password = password;
	}
}
