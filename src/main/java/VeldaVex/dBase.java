/*
 * Opens a connection to a DBF data source at a path fixed at construction, through a JDBC driver
 * that is given no user or password.
 */
package VeldaVex;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class dBase extends BBDD{
    private String ruta;

    public dBase(String ruta){
        this.ruta = ruta;
    }

    @Override
    public Connection connectBBDD() throws Exception {
        try {
            //Cargamos el Driver
            Class.forName("com.hxtt.sql.dbf.DBFDriver");
            //URL de la bbdd
            String myDB = "jdbc:DBF:/" + ruta;
            //Conexion con la base de datos
            return DriverManager.getConnection(myDB);
        } catch (ClassNotFoundException e) {
            throw new Exception("No se ha podido cargar el Driver JDBC-Access");
        } catch (SQLException e) {
            throw new Exception("No se ha podido cargar la base de datos");
        }
    }
}
