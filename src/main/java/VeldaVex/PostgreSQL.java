/*
 * Opens a JDBC connection to a PostgreSQL server from the server, port, database name and
 * credentials kept by the parent class; each successful call hands the caller a new Connection.
 */
package VeldaVex;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class PostgreSQL extends BBDDServidorConPassword{

    public PostgreSQL(String servidor, int puerto, String nombreDataBase, String usuario, String password) {
        super(servidor, puerto, nombreDataBase, usuario, password);
    }

    /**
     * A missing driver class and a failed connection each surface as a plain Exception, which
     * callers can tell apart only by its message text.
     */
    @Override
    public Connection connectBBDD() throws Exception {
            try {
                //Cargamos el Driver
                Class.forName("org.postgresql.Driver");
                //URL de la bbdd
                String myDB = "jdbc:postgresql://"+getRuta();
                //Conexion con el servidor
                return DriverManager.getConnection(myDB, usuario, password);
            }catch (ClassNotFoundException e){
                throw new Exception("No se ha podido cargar el Driver JDBC-MySQL");
            }catch (SQLException e){
                throw new Exception("No se ha podido cargar la base de datos");
            }
    }
}
