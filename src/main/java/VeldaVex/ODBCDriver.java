package VeldaVex;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * nombreDriver is placed inside the braces of an ODBC bridge URL and ruta after "DBQ=".
 */
public class ODBCDriver extends BBDDConPassword {
	// Inicializacion
	private String nombreDriver;
	private String ruta;

	public ODBCDriver(String nombreDriver, String ruta, String usuario, String password) {
		super(usuario, password);

		this.nombreDriver = nombreDriver;
		this.ruta = ruta;
	}

	// Devuelve la conexion con la base de datos
	@Override
	public Connection connectBBDD() throws Exception {
		try {
			// Carga el driver JDBC-ODBC
			Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");

			// Conecta con la base de datos
			String myDB = "jdbc:odbc:Driver={" + nombreDriver + "}; DBQ=" + ruta;

			return DriverManager.getConnection(myDB, usuario, password);
		} catch (ClassNotFoundException e) {
			// The message names nombreDriver, though the class that failed to load is the ODBC
			// bridge.
			throw new Exception("No se ha podido cargar el Driver JDBC-ODBC (" + nombreDriver + ")");
		} catch (SQLException e) {
			throw new Exception("No se ha podido cargar la base de datos");
		}
	}
}
