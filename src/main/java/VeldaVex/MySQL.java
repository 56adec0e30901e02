package VeldaVex;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class MySQL extends BBDDServidorConPassword {
	public MySQL(String servidor, int puerto, String nombreDataBase, String usuario, String password) {
		super(servidor, puerto, nombreDataBase, usuario, password);
	}

	// Devuelve la conexion con la base de datos
	@Override
	public Connection connectBBDD() throws Exception {
		try {
			// Carga el driver JDBC
			Class.forName("org.gjt.mm.mysql.Driver");

			// Conecta con la base de datos
			String myDB = "jdbc:mysql://" + getRuta();

			return DriverManager.getConnection(myDB, usuario, password);
		} catch (ClassNotFoundException e) {
			// Both failures are rethrown without their original cause.
			throw new Exception("No se ha podido cargar el Driver JDBC-MySQL");
		} catch (SQLException e) {
			throw new Exception("No se ha podido cargar la base de datos");
		}
	}
}
