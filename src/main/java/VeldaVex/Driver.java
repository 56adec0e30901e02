package VeldaVex;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * rutaDriver is the class loaded. The URL is nombreDriver, then "; DBQ=", then ruta, with user and
 * password.
 */
public class Driver extends BBDDConPassword {
	// Inicializacion
	private String rutaDriver;
	private String nombreDriver;
	private String ruta;

	public Driver(String rutaDriver, String nombreDriver, String ruta, String usuario, String password) {
		super(usuario, password);

		this.rutaDriver = rutaDriver;
		this.nombreDriver = nombreDriver;
		this.ruta = ruta;
	}

	// Devuelve la conexion con la base de datos
	@Override
	public Connection connectBBDD() throws Exception {
		try {
			// Carga el driver JDBC
			Class.forName(rutaDriver);

			// Conecta con la base de datos
			String myDB = nombreDriver + "; DBQ=" + ruta;

			return DriverManager.getConnection(myDB, usuario, password);
		} catch (ClassNotFoundException e) {
			// The message names nombreDriver, not the rutaDriver class that failed to load.
			throw new Exception("No se ha podido cargar el Driver JDBC (" + nombreDriver + ")");
		} catch (SQLException e) {
			throw new Exception("No se ha podido cargar la base de datos");
		}
	}
}
