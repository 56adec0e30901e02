package VeldaVex;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Connects through the ODBC data source named nombreDNS; the URL is "jdbc:odbc:" plus that name.
 */
public class ODBC extends BBDDConPassword {
	// Inicializacion
	private String nombreDNS;

	public ODBC(String nombreDNS, String usuario, String password) {
		super(usuario, password);

		this.nombreDNS = nombreDNS;
	}

	// Devuelve la conexion con la base de datos
	@Override
	public Connection connectBBDD() throws Exception {
		try {
			// Carga el driver JDBC-ODBC
			Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");

			// Conecta con la base de datos
			String palabraDNS = "jdbc:odbc:" + nombreDNS;

			return DriverManager.getConnection(palabraDNS, usuario, password);
		} catch (ClassNotFoundException e) {
			// Both failures are rethrown without their original cause.
			throw new Exception("No se ha podido cargar el Driver JDBC-ODBC");
		} catch (SQLException e) {
			throw new Exception("No se ha podido cargar la base de datos");
		}
	}
}
