package sun.jdbc.odbc;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Sustituto (stand-in) del puente JDBC-ODBC de Windows y de su driver de Access, que esta maquina no tiene.
 * Acepta las URL "jdbc:odbc:...; DBQ=<archivo>" y entrega la conexion a SQLite sobre ese archivo; si el
 * archivo aun no existe lo crea con las tablas del esquema BBDD.sql (en el directorio de trabajo).
 */
public class JdbcOdbcDriver implements Driver
{
	private static final String PREFIJO = "jdbc:odbc:";

	static
	{
		try
		{
			DriverManager.registerDriver(new JdbcOdbcDriver());
		}
		catch(SQLException e)
		{
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException
	{
		if(!acceptsURL(url))
			return null;

		// El archivo es lo que sigue a "DBQ=" hasta el siguiente ';'
		int posicion = url.toUpperCase().indexOf("DBQ=");
		if(posicion < 0)
			throw new SQLException("Falta DBQ= en " + url);
		String ruta = url.substring(posicion + 4).split(";")[0].trim();

		boolean nueva = !new File(ruta).exists();
		Connection conexion = DriverManager.getConnection("jdbc:sqlite:" + ruta);
		if(nueva)
			crearTablas(conexion);
		// Persistencia_2 confirma cada sentencia por separado: no se espera a que cada una llegue al disco,
		// lo que haria muy lenta la escritura de los arboles grandes
		try(Statement sentencia = conexion.createStatement())
		{
			sentencia.execute("PRAGMA synchronous=OFF");
		}
		return conexion;
	}

	private void crearTablas(Connection conexion) throws SQLException
	{
		try(Statement sentencia = conexion.createStatement())
		{
			String esquema = new String(Files.readAllBytes(Paths.get("BBDD.sql")), "UTF-8");
			for(String sql : esquema.replaceAll("(?m)^--.*$", "").split(";"))
				if(!sql.trim().isEmpty())
					sentencia.execute(sql);
		}
		catch(java.io.IOException e)
		{
			throw new SQLException("No se ha podido leer BBDD.sql", e);
		}
	}

	public boolean acceptsURL(String url)
	{
		return url != null && url.startsWith(PREFIJO);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
	{
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion()
	{
		return 1;
	}

	public int getMinorVersion()
	{
		return 0;
	}

	public boolean jdbcCompliant()
	{
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException();
	}
}
