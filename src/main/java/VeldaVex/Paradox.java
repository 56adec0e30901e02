package VeldaVex;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Connects with no user or password; ruta is appended to "jdbc:paradox:/".
 */
public class Paradox extends BBDD {
	// Inicializacion
	private String ruta;

	public Paradox(String ruta) {
		this.ruta = ruta;
	}

	// Devuelve la conexion con la base de datos
	@Override
	public Connection connectBBDD() throws Exception {
		try {
			// Carga el driver JDBC
			Class.forName("com.hxtt.sql.paradox.ParadoxDriver");

			// Conecta con la base de datos
			String myDB = "jdbc:paradox:/" + ruta;

			return DriverManager.getConnection(myDB);
		} catch (ClassNotFoundException e) {
			// Both failures are rethrown without their original cause.
			throw new Exception("No se ha podido cargar el Driver JDBC-Paradox");
		} catch (SQLException e) {
			throw new Exception("No se ha podido cargar la base de datos");
		}
	}
}
