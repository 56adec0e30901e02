package VeldaVex;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * URL is "jdbc:oracle:thin:@" plus getRuta(), e.g. "db:1521/orcl"; the port is dropped for
 * localhost.
 */
public class Oracle extends BBDDServidorConPassword {
	public Oracle(String servidor, int puerto, String nombreDataBase, String usuario, String password) {
		super(servidor, puerto, nombreDataBase, usuario, password);
	}

	// Devuelve la conexion con la base de datos
	@Override
	public Connection connectBBDD() throws Exception {
		try {
			// Carga el driver JDBC
			Class.forName("oracle.jdbc.OracleDriver");

			// Conecta con la base de datos
			String myDB = "jdbc:oracle:thin:@" + getRuta();

			return DriverManager.getConnection(myDB, usuario, password);
		} catch (ClassNotFoundException e) {
			// Both failures are rethrown without their original cause.
			throw new Exception("No se ha podido cargar el Driver JDBC-Oracle");
		} catch (SQLException e) {
			throw new Exception("No se ha podido cargar la base de datos");
		}
	}
}
