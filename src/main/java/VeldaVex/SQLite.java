/*
 * Opens a connection to an SQLite database named by a path fixed at construction, with no server,
 * user or password involved.
 */
package VeldaVex;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class SQLite extends BBDD{
    private String ruta;

    public SQLite(String ruta) {
        this.ruta = ruta;
    }

    @Override
    public Connection connectBBDD() throws Exception {
        try {
            //Cargamos el Driver
            Class.forName("org.sqlite.JDBC");
            //URL de la bbdd
            String myDB = "jdbc:sqlite:"+ruta;
            //Conexion con la base de datos
            return DriverManager.getConnection(myDB);
        } catch (ClassNotFoundException e) {
            throw new Exception("No se ha podido cargar el Driver JDBC-Access");
        } catch (SQLException e) {
            throw new Exception("No se ha podido cargar la base de datos");
        }
    }
}
