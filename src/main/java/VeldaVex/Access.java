package VeldaVex;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Connects with no user or password; ruta is appended to "jdbc:access:/".
 */
public class Access extends BBDD {
	// Inicializacion
	private String ruta;

	public Access(String ruta) {
		this.ruta = ruta;
	}

	// Devuelve la conexion con la base de datos
	@Override
	public Connection connectBBDD() throws Exception {
		try {
			// Carga el driver JDBC
			Class.forName("com.hxtt.sql.access.AccessDriver");

			// Conecta con la base de datos
			String myDB = "jdbc:access:/" + ruta;

			return DriverManager.getConnection(myDB);
		} catch (ClassNotFoundException e) {
			// Failures become plain Exceptions carrying only this message, not the original cause.
			throw new Exception("No se ha podido cargar el Driver JDBC-Access");
		} catch (SQLException e) {
			throw new Exception("No se ha podido cargar la base de datos");
		}
	}
}
