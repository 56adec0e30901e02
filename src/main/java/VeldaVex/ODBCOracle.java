package VeldaVex;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Uses the ODBC bridge with the fixed Oracle driver name in braces; ruta goes after "DBQ=".
 */
public class ODBCOracle extends BBDDConPassword {
	// Inicializacion
	private String ruta;

	public ODBCOracle(String ruta, String usuario, String password) {
		super(usuario, password);

		this.ruta = ruta;
	}

	// Devuelve la conexion con la base de datos
	@Override
	public Connection connectBBDD() throws Exception {
		try {
			// Carga el driver JDBC-ODBC
			Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");

			// Conecta con la base de datos
			String myDB = "jdbc:odbc:Driver={Microsoft ODBC for Oracle}; DBQ=" + ruta;

			return DriverManager.getConnection(myDB, usuario, password);
		} catch (ClassNotFoundException e) {
			// Both failures are rethrown without their original cause.
			throw new Exception("No se ha podido cargar el Driver JDBC-ODBC");
		} catch (SQLException e) {
			throw new Exception("No se ha podido cargar la base de datos");
		}
	}
}
