/*
 * Opens a JDBC connection to a Microsoft SQL Server instance from the server, port, database name
 * and credentials kept by the parent class.
 */
package VeldaVex;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class SQLServer extends BBDDServidorConPassword{

    public SQLServer(String servidor, int puerto, String nombreDataBase, String usuario, String password) {
        super(servidor, puerto, nombreDataBase, usuario, password);
    }

    @Override
    public Connection connectBBDD() throws Exception {
        try{
            //Carga el driver JDBC
            Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
            //URL de la bbdd
            String myDB = "jdbc:sqlserver://" + getRuta();
            //Conexion con el servidor
            return DriverManager.getConnection(myDB, usuario, password);
        }catch (ClassNotFoundException e){
            throw new Exception("No se ha podido cargar el Driver JDBC-SQLServer");
        }catch (SQLException e){
            throw new Exception("No se ha podido cargar la base de datos");
        }
    }


}
