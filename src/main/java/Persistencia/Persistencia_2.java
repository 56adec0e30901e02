package Persistencia;

import VeldaVex.Access;
import VeldaVex.BBDD;
import VeldaVex.MySQL;
import VeldaVex.ODBC;
import VeldaVex.ODBCAccess;
import VeldaVex.ODBCOracle;
import VeldaVex.ODBCParadox;
import VeldaVex.ODBCSQLServer;
import VeldaVex.ODBCdBase;
import VeldaVex.Oracle;
import VeldaVex.Paradox;
import VeldaVex.PostgreSQL;
import VeldaVex.SQLServer;
import VeldaVex.SQLite;
import VeldaVex.dBase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;

//**************************** FINAL IMPORTS *******************************//

/**
 *  Clase Persitencia, encargada de generar las diferentes sentencias en los diferentes tipos de gestores datos y trabajar
 *  sobre ellos
 */
public class Persistencia_2
{

  //**************************** FINAL ATTRIBUTES *******************************//

   /**
     *  Instancia 
     */
    private static Persistencia_2 persistencia;

   /**
     *  Numero de subprocesos que utilizan la conexion
     */
    private int numeroConexiones;

   /**
     *  Conexión con la base de datos
     */
    private boolean conectado;

  
   /**
     *  Base de datos cargada
     */
    private BBDD baseDeDatos;

   //**************************** FINAL METHODS *******************************//

   /**
     *  Devuelve una instancia de la persistencia
     *  @return La instancia
     */
    public static synchronized Persistencia_2 getPersistencia()
    {
       // Si no existe aun la instancia de la persistencia
       if(persistencia == null)
       {
         // Se crea una persistencia
         persistencia = new Persistencia_2();
       }
       return persistencia;
    }

   //**************************** FINAL ATTRIBUTES *******************************//

   /**
     *  Conexión con la base de datos por cada hilo
     */
    private Hashtable<Long, Connection> conexion;

   /**
     * Constructor por defecto pero privado para el singleton
     */
    private Persistencia_2()
    {
      //Instanciamos las variables
      this.conexion = new Hashtable<Long, Connection>();

      //Cargamos el driver de MS-Access
      cargarODBCAccess("./BBDD.mdb", "", "");
    }

   /**
     * Establece una conexión con la base de datos por lo que todo esta preparado para realizar
     * operaciones
     * @return Si se ha podido realizar es conexión
     */
    public synchronized boolean connectBBDD()
    {
      //Si no se ha cargado ninguna base de datos
      if(baseDeDatos == null)
        return false;

      try
      {
        //Cogemos el ID de nuestro hilo
        Long idHilo = Thread.currentThread().getId();

        /*Si no se encuentra en la tabla de los hilos que tienen conexiones
          O la conexion esta cerrada la creamos*/
        if(!conexion.containsKey(idHilo) || conexion.get(idHilo).isClosed())
        {
          //Obtenemos la conexion con la base de datos
          Connection conexion = baseDeDatos.connectBBDD();

          //La insertamos en la tabla
          this.conexion.put(idHilo, conexion);

          //Indicamos si se ha podido conectar o no
          conectado = (conexion != null);
        }

        //Subimos el numero de hilos que tienen la base de datos abierta
        numeroConexiones++;
      }
      catch(Exception e)
      {
        System.out.println(e.getMessage());
      }
      return conectado;
    }

   /**
     * Cierra una conexion con la base de datos, una ves que se ha finalizado de trabajar con la base de datos
     */
    public synchronized void disconnectBBDD()
    {
        //Si no hay ninguna base de datos cargada
        if(baseDeDatos == null)
          return;

        //Bajamos el contador de hilos que utilizan la base de datos
        if(numeroConexiones > 0)
          numeroConexiones--;

        //Si el contador ha llegado a 0
        if(numeroConexiones == 0)
        {
            try
            {
                //Si la base de datos esta conectada
                if(conectado)
                {
                    //Cerramos cada una de las conexiones con la base de datos
                    for(Connection conexion : this.conexion.values())
                      conexion.close();

                    //En lo sucesivo estaremos desconectados
                    conectado = false;
                }
            }
            catch(Exception e)
            {
                System.out.println(e.getMessage());
            }
        }
    }

   /**
     * Borra todos los datos almacenados en la base de datos
     * @return Si se han podido borrar los datos o no
     */
    public boolean borrarBBDD()
    {
        //Si no se ha establecida ninguna conexion con la base de datos
        if(!isConnected()) return false;

        try
        {
            //Creamos la sentencia
            Statement sentencia = crearSentencia();

            //Tabla Clase
            String sql = "DELETE FROM Clase";
            sentencia.execute(sql);

            //Tabla Directorio
            sql = "DELETE FROM Directorio";
            sentencia.execute(sql);

            //Tabla Nodo
            sql = "DELETE FROM Nodo";
            sentencia.execute(sql);

            //Tabla NodoNormal
            sql = "DELETE FROM NodoNormal";
            sentencia.execute(sql);

            //Tabla NodoBalanceado
            sql = "DELETE FROM NodoBalanceado";
            sentencia.execute(sql);

            //Tabla Modificacion
            sql = "DELETE FROM Modificacion";
            sentencia.execute(sql);

            //Tabla Argumento
            sql = "DELETE FROM Argumento";
            sentencia.execute(sql);

            //Tabla VariableCreada
            sql = "DELETE FROM VariableCreada";
            sentencia.execute(sql);

            //Tabla TipoVariable
            sql = "DELETE FROM TipoVariable";
            sentencia.execute(sql);

            //Tabla TipoVariableVariable
            sql = "DELETE FROM TipoVariableVariable";
            sentencia.execute(sql);

            //Tabla VariableConHijos
            sql = "DELETE FROM VariableConHijos";
            sentencia.execute(sql);

            //Tabla VariableConHijosTipoVariable
            sql = "DELETE FROM VariableConHijosTipoVariable";
            sentencia.execute(sql);

            //Tabla Variable
            sql = "DELETE FROM Variable";
            sentencia.execute(sql);

            //Tabla VariableValor
            sql = "DELETE FROM VariableValor";
            sentencia.execute(sql);

            //Tabla TipoVariableNodo
            sql = "DELETE FROM TipoVariableNodo";
            sentencia.execute(sql);

            //Tabla VariableNodo
            sql = "DELETE FROM VariableNodo";
            sentencia.execute(sql);

            //Tabla VariableValorNodo
            sql = "DELETE FROM VariableValorNodo";
            sentencia.execute(sql);

            //Destruimos la sentencia
            destruirSentencia(sentencia);

            //Se ha podido borrar
            return true;
        }
        catch(SQLException e)
        {
            System.out.println(e.getNextException());
            return false;
        }
    }

   /**
     *  Devuelve el estado actual de conexion con la base de datos
     *  @return Si se ha conectado o no con la base de datos
     */
    public boolean isConnected()
    {
      return conectado;
    }

  //******************************** FINAL METHODS ***********************************

   /**
     *  Carga la base de datos de Access sin password ni usuario
     *  @param ruta Ruta donde se encuentra el fichero
     */
    public void cargarAccess(String ruta)
    {
      baseDeDatos = new Access(ruta);
    }

   /**
     *  Carga la base de datos de dBase sin password ni usuario
     *  @param ruta Ruta donde se encuentra el fichero
     */
    public void cargardBase(String ruta)
    {
      baseDeDatos = new dBase(ruta);
    }

   /**
     *  Carga la base de datos de MySQL
     *  @param servidor Servidor de la conexion
     *  @param puerto Puerto de la conexion
     *  @param nombreDataBase Nombre de la base de datos
     *  @param usuario Nombre del usuario de la conexion
     *  @param password Password del usuario de la conexion
     */
    public void cargarMySQL(String servidor, int puerto, String nombreDataBase, String usuario, String password)
    {
      baseDeDatos = new MySQL(servidor, puerto, nombreDataBase, usuario, password);
    }

   /**
     *  Carga la base de datos de Oracle
     *  @param servidor Servidor de la conexion
     *  @param puerto Puerto de la conexion
     *  @param nombreDataBase Nombre de la base de datos
     *  @param usuario Nombre del usuario de la conexion
     *  @param password Password del usuario de la conexion
     */
    public void cargarOracle(String servidor, int puerto, String nombreDataBase, String usuario, String password)
    {
      baseDeDatos = new Oracle(servidor, puerto, nombreDataBase, usuario, password);
    }

   /**
     *  Carga la base de datos de Paradox sin password ni usuario
     *  @param ruta Ruta donde se encuentra el fichero
     */
    public void cargarParadox(String ruta)
    {
      baseDeDatos = new Paradox(ruta);
    }

   /**
     *  Carga la base de datos de PostgreSQL
     *  @param servidor Servidor de la conexion
     *  @param puerto Puerto de la conexion
     *  @param nombreDataBase Nombre de la base de datos
     *  @param usuario Nombre del usuario de la conexion
     *  @param password Password del usuario de la conexion
     */
    public void cargarPostgreSQL(String servidor, int puerto, String nombreDataBase, String usuario, String password)
    {
      baseDeDatos = new PostgreSQL(servidor, puerto, nombreDataBase, usuario, password);
    }

   /**
     *  Carga la base de datos de SQLite
     *  @param ruta Ruta donde se encuentra el fichero
     */
    public void cargarSQLite(String ruta)
    {
      baseDeDatos = new SQLite(ruta);
    }

   /**
     *  Carga la base de datos de SQLServer
     *  @param servidor Servidor de la conexion
     *  @param puerto Puerto de la conexion
     *  @param nombreDataBase Nombre de la base de datos
     *  @param usuario Nombre del usuario de la conexion
     *  @param password Password del usuario de la conexion
     */
    public void cargarSQLServer(String servidor, int puerto, String nombreDataBase, String usuario, String password)
    {
      baseDeDatos = new SQLServer(servidor, puerto, nombreDataBase, usuario, password);
    }

   /**
     *  Carga la base de datos de ODBC
     *  @param nombreDNS Nombre del driver de la base de datos ODBC
     *  @param usuario Nombre del usuario de la conexion
     *  @param password Password del usuario de la conexion
     */
    public void cargarODBC(String nombreDNS, String usuario, String password)
    {
      baseDeDatos = new ODBC(nombreDNS, usuario, password);
    }

   /**
     *  Carga la base de datos de ODBCAccess
     *  @param ruta Ruta donde se encuentra la base de datos
     *  @param usuario Nombre del usuario de la conexion
     *  @param password Password del usuario de la conexion
     */
    public void cargarODBCAccess(String ruta, String usuario, String password)
    {
      baseDeDatos = new ODBCAccess(ruta, usuario, password);
    }

   /**
     *  Carga la base de datos de ODBCdBase
     *  @param ruta Ruta donde se encuentra la base de datos
     *  @param usuario Nombre del usuario de la conexion
     *  @param password Password del usuario de la conexion
     */
    public void cargarODBCdBase(String ruta, String usuario, String password)
    {
      baseDeDatos = new ODBCdBase(ruta, usuario, password);
    }

   /**
     *  Carga la base de datos de ODBCOracle
     *  @param ruta Ruta donde se encuentra la base de datos
     *  @param usuario Nombre del usuario de la conexion
     *  @param password Password del usuario de la conexion
     */
    public void cargarODBCOracle(String ruta, String usuario, String password)
    {
      baseDeDatos = new ODBCOracle(ruta, usuario, password);
    }

   /**
     *  Carga la base de datos de ODBCParadox
     *  @param ruta Ruta donde se encuentra la base de datos
     *  @param usuario Nombre del usuario de la conexion
     *  @param password Password del usuario de la conexion
     */
    public void cargarODBCParadox(String ruta, String usuario, String password)
    {
      baseDeDatos = new ODBCParadox(ruta, usuario, password);
    }

   /**
     *  Carga la base de datos de ODBCSQLServer
     *  @param ruta Ruta donde se encuentra la base de datos
     *  @param usuario Nombre del usuario de la conexion
     *  @param password Password del usuario de la conexion
     */
    public void cargarODBCSQLServer(String ruta, String usuario, String password)
    {
      baseDeDatos = new ODBCSQLServer(ruta, usuario, password);
    }

   /**
     *  Devuelve la información del nodo normal que se tiene almacenado en la base de datos
     *  @param numeroNodo ID del nodo que representa
     *  @return Hashtable con la información del nodo
     */
    public Hashtable<String, Object> obtenerNormalNodo(long numeroNodo)
    {
        if(!isConnected()) return null;

        //Variable con la informacion del nodo
        Hashtable<String, Object> informacion = null;

        try
        {
            String sql = "SELECT N.*, NN.*, C.Nombre as NombreClase, C2.Nombre as NombreClaseDeclarador, D.Nombre as NombreDirectorio " + "FROM Nodo N, NodoNormal NN, Clase C, Clase C2, Directorio D " + "WHERE N.NumeroNodo = " + numeroNodo + " AND N.NumeroNodo = NN.NumeroNodo AND N.Clase = C.Id AND N.ClaseDeclarador = C2.Id AND N.Directorio = D.Id";
            //Creamos la sentencia
            Statement sentencia = crearSentencia();

            //Realizamos la consulta
            ResultSet resultado = sentencia.executeQuery(sql);

            //Si hay resultados
            if(resultado.next())
            {
                //Creamos la estructura donde se almaceno la informacion
                informacion = new Hashtable<String, Object>();

                //Obtenemos el nombre de la clase donde seencuentra el nodo y lo convertimos
                informacion.put("NombreClase", obtenerDeSentenciaSQL(resultado.getString("NombreClase")));

                //Obtenemos la linea dentro del codigo de la clase
                informacion.put("LineaEnLaClase", resultado.getInt("LineaEnClase"));

                //Obtenemos el nombre del metodo en el que se encuentra y lo convertimos
                informacion.put("NombreMetodo", obtenerDeSentenciaSQL(resultado.getString("NombreMetodo")));

                //Obtenemos el nombre de la clase con el metodo del nodo y lo convertimos
                informacion.put("NombreClaseDeclarador", obtenerDeSentenciaSQL(resultado.getString("NombreClaseDeclarador")));

                //Obtenemos el codigo que pertenece al nodo
                informacion.put("Lineas", resultado.getString("LineasCodigo"));

                //Obtenemos el nombre del archivo donde se encuentra el nodo
                informacion.put("Directorio", obtenerDeSentenciaSQL(resultado.getString("NombreDirectorio")));

                //Obtenemos el numero de la variable this
                informacion.put("NumeroThis", resultado.getLong("This"));

                //Obtenemos el tipo de la variable this y lo convertimos
                informacion.put("TipoThis", obtenerDeSentenciaSQL(resultado.getString("TipoThis")));

                //Obtenemos el nombre de la variable this y lo convertimos
                informacion.put("NombreThis", obtenerDeSentenciaSQL(resultado.getString("NombreThis")));

                //Obtenemos el milisegundo de creacion en el que se creo la variable
                informacion.put("MilisegundoCreacionThis", resultado.getLong("MilisegundoCreacionThis"));

                //Obtenemos el numero de la variable del valor de retorno
                informacion.put("NumeroValorDeRetorno", resultado.getLong("ValorRetorno"));

                //Obtenemos el tipo de la variable de valor de retorno y lo convertimos
                informacion.put("TipoValorDeRetorno", obtenerDeSentenciaSQL(resultado.getString("TipoValorDeRetorno")));

                //Obtenemos el nombre de la variable de valor de retorno y lo convertimos
                informacion.put("NombreValorDeRetorno", obtenerDeSentenciaSQL(resultado.getString("NombreValorDeRetorno")));

                //Obtenemos el milisegundo de creacion en el que se creo la variable
                informacion.put("MilisegundoCreacionValorDeRetorno", resultado.getLong("MilisegundoCreacionValorDeRetorno"));
            }

            //Cerramos el resultado
            resultado.close();

            //Destruimos la sentencia
            destruirSentencia(sentencia);
        }
        catch(Exception e)
        {
            System.out.println("Error al obtener la informacion del nodo " + numeroNodo + " de la base de datos");
        }
        return informacion;
    }

   /**
     *  Devuelve la información del nodo balanceado que se tiene almacenado en la base de datos
     *  @param numeroNodo ID del nodo que representa
     *  @return Hashtable con la información del nodo
     */
    public Hashtable<String, Object> obtenerBalancedNodo(long numeroNodo)
    {
        if(!isConnected()) return null;

        //Variable con la informacion del nodo
        Hashtable<String, Object> informacion = null;

        try
        {
            String sql = "SELECT N.*, NB.*, C.Nombre as NombreClase, C2.Nombre as NombreClaseDeclarador, D.Nombre as NombreDirectorio " + "FROM Nodo N, NodoBalanceado NB, Clase C, Clase C2, Directorio D " + "WHERE N.NumeroNodo = " + numeroNodo + " AND N.NumeroNodo = NB.NumeroNodo AND N.Clase = C.Id AND N.ClaseDeclarador = C2.Id AND N.Directorio = D.Id";

            //Creamos la sentencia
            Statement sentencia = crearSentencia();
            //Realizamos la consulta
            ResultSet resultado = sentencia.executeQuery(sql);

            //Si hay resultados
            if(resultado.next())
            {
                //Creamos la estructura donde se almaceno la informacion
                informacion = new Hashtable<String, Object>();

                //Obtenemos el nombre de la clase donde seencuentra el nodo y lo convertimos
                informacion.put("NombreClase", obtenerDeSentenciaSQL(resultado.getString("NombreClase")));

                //Obtenemos la linea dentro del codigo de la clase
                informacion.put("LineaEnLaClase", resultado.getInt("LineaEnClase"));

                //Obtenemos el nombre del metodo en el que se encuentra y lo convertimos
                informacion.put("NombreMetodo", obtenerDeSentenciaSQL(resultado.getString("NombreMetodo")));

                //Obtenemos el nombre de la clase con el metodo del nodo y lo convertimos
                informacion.put("NombreClaseDeclarador", obtenerDeSentenciaSQL(resultado.getString("NombreClaseDeclarador")));

                //Obtenemos el codigo que pertenece al nodo
                informacion.put("Lineas", resultado.getString("LineasCodigo"));

                //Obtenemos el nombre del archivo donde se encuentra el nodo
                informacion.put("Directorio", obtenerDeSentenciaSQL(resultado.getString("NombreDirectorio")));

                //Obtenemos la signaturas que pueden llamar a este nodo y lo convertimos
                informacion.put("Signaturas", obtenerDeSentenciaSQL(resultado.getString("Signaturas")));

                //Obtenemos el numero de la variable this
                informacion.put("NumeroThis", resultado.getLong("This"));

                //Obtenemos el tipo de la variable this y lo convertimos
                informacion.put("TipoThis", obtenerDeSentenciaSQL(resultado.getString("TipoThis")));

                //Obtenemos el nombre de la variable this y lo convertimos
                informacion.put("NombreThis", obtenerDeSentenciaSQL(resultado.getString("NombreThis")));

                //Obtenemos el milisegundo de creacion en el que se creo la variable
                informacion.put("MilisegundoCreacionThis", resultado.getLong("MilisegundoCreacionThis"));
            }

            //Cerramos el resultado
            resultado.close();

            //Destruimos la sentencia
            destruirSentencia(sentencia);
        }
        catch(Exception e)
        {
            System.out.println("Error al obtener la informacion del nodo balanceado " + numeroNodo + " de la base de datos");
        }

        return informacion;
    }

   /**
     *  Devuelve una lista de modificaciones que pertenecen a un nodo balanceado
     *  @param numeroNodo ID del nodo balanceado
     *  @return Array de ID de modificaciones
     */
    public ArrayList<Long> obtenerModificacionesNodo(long numeroNodo)
    {
        if(!isConnected()) return null;

        //Variable con la informacion del nodo
        ArrayList<Long> informacion = new ArrayList<Long>();

        try
        {
            String sql = "SELECT Modificacion FROM Modificacion WHERE Nodo = " + numeroNodo;

            //Creamos la sentencia
            Statement sentencia = crearSentencia();
            //Realizamos la consulta
            ResultSet resultado = sentencia.executeQuery(sql);

            //Mientras haya resultados
            while(resultado.next())
            {
              //Agregamos el nodo que fue modificado por el nodo balanceado
              informacion.add(resultado.getLong("Modificacion"));
            }

            //Cerramos el resultado
            resultado.close();

            //Destruimos la sentencia
            destruirSentencia(sentencia);
        }
        catch(Exception e)
        {
            System.out.println("Error al obtener las modificaciones del nodo " + numeroNodo + " en la base de datos");
        }

        return informacion;
    }

   /**
     *  Devuelve una lista de argumentos que pertenecen al nodo del método
     *  @param numeroNodo ID del nodo del método
     *  @return Array de HashTable con la información de los argumentos
     */
    public ArrayList<Hashtable<String, Object>> obtenerArgumentos(long numeroNodo)
    {
        if(!isConnected()) return null;

        //Variable con la informacion de los argumentos
        ArrayList<Hashtable<String, Object>> informacion = new ArrayList<Hashtable<String, Object>>();

        try
        {
            String sql = "SELECT * FROM Argumento WHERE Nodo = " + numeroNodo + " ORDER BY NumeroArgumento";

            //Creamos la sentencia
            Statement sentencia = crearSentencia();
            //Realizamos la consulta
            ResultSet resultado = sentencia.executeQuery(sql);

            //Mientras hallan resultados
            while(resultado.next())
            {
                //Creamos la estucutura donde se almaceno la informacion
                Hashtable<String, Object> argumento = new Hashtable<String, Object>();

                //Obtenemos el numero que corresponde a la variable que es el argumento
                argumento.put("Id", resultado.getLong("TipoVariable"));

                //Obtenemos el nombre con el que se llamo al metodo y lo convertimos
                argumento.put("Nombre", obtenerDeSentenciaSQL(resultado.getString("Nombre")+""));

                //Obtenemos el tipo de argumento que utilizo el metodo y lo convertimos
                argumento.put("Tipo", obtenerDeSentenciaSQL(resultado.getString("Tipo")+""));

                //Obtenemos el milisegundo en que se creo el argumento
                argumento.put("MilisegundoCreacion", resultado.getLong("MilisegundoCreacion"));

                //Obtenemos la informacion del argumento
                informacion.add(argumento);
            }

            //Cerramos el resultado
            resultado.close();

            //Destruimos la sentencia
            destruirSentencia(sentencia);
       }
       catch(Exception e)
       {
           System.out.println("Error al obtener los argumentos del nodo " + numeroNodo + " de la base de datos");
       }
       return informacion;
    }

   /**
     *  Devuelve una lista de las variables creadas que utilizo el nodo para realizar su propósito
     *  @param numeroNodo ID del nodo
     *  @return Array de HashTable con la información de las variables creadas por el nodo
     */
    public ArrayList<Hashtable<String, Object>> obtenerVariablesCreadas(long numeroNodo)
    {
        if(!isConnected()) return null;

        //Variable con la informacion de las variables creadas
        ArrayList<Hashtable<String, Object>> informacion = new ArrayList<Hashtable<String, Object>>();

        try
        {
            String sql = "SELECT * FROM VariableCreada WHERE Nodo = " + numeroNodo + " ORDER BY NumeroVariable";

            //Creamos la sentencia
            Statement sentencia = crearSentencia();
            //Realizamos la consulta
            ResultSet resultado = sentencia.executeQuery(sql);

            //Mientras hallan resultados
            while(resultado.next())
            {
                //Estructura donde se almaceno la informacion
                Hashtable<String, Object> informacionVariable = new Hashtable<String, Object>();

                //Obtenemos el numero de la variable
                informacionVariable.put("Id", resultado.getLong("TipoVariable"));

                //Obtenemos el tipo de la variable
                informacionVariable.put("Tipo", obtenerDeSentenciaSQL(resultado.getString("Tipo")+""));

                //Obtenemos el milisegundo en el que se creo
                informacionVariable.put("MilisegundoCreacion", resultado.getLong("MilisegundoCreacion"));

                //Agregamos la informacion a la lista
                informacion.add(informacionVariable);
            }

            //Cerramos el resultado
            resultado.close();

            //Destruimos la sentencia
            destruirSentencia(sentencia);
        }
        catch(Exception e)
        {
            System.out.println("Error al obtener las variables creadas del nodo " + numeroNodo + " de la base de datos");
        }
        return informacion;
    }

   /**
     *  Devuelve una lista de las variables que se modificaron o se utilizaron durante la
      * creación del nodo
     *  @param numNodo ID del nodo
     *  @return Array de HashTable con la información de las variables
     */
    public ArrayList<Hashtable<String, Object>> obtenerVariables(long numNodo)
    {
        if(!isConnected()) return null;

        //Creamos la lista donde se almaceno la informacion de las variables
        ArrayList<Hashtable<String, Object>> informacionVariables = new ArrayList<Hashtable<String, Object>>();

        try
        {
            //Creamos la sentencia
            Statement sentencia = crearSentencia();

            String sql = "SELECT TVV.MilisegundoEmpieza, VN.Id, VCH.IdObjeto, TVV.TipoVariable as NumTipoVariable, V.TipoVariable, V.Tipo, V.Nombre " + "FROM (((TipoVariableVariable TVV INNER JOIN Variable V ON TVV.Variable = V.Id) " + "INNER JOIN VariableNodo VN ON TVV.Variable = VN.Id) " + "LEFT JOIN VariableConHijos VCH ON V.Id = VCH.Variable) " + "WHERE VN.Nodo = " + numNodo + " ORDER BY TVV.MilisegundoEmpieza";

            //Realizamos la consulta
            ResultSet resultado = sentencia.executeQuery(sql);

            //Mientras hallan resultados
            while(resultado.next())
            {
              //Obtenemos el id de la variable
              long idVariable = resultado.getLong("Id");

               //Estructura donde almacenamos la informacion
               Hashtable<String, Object> informacionVariable = new Hashtable<String, Object>();
               //Almacenamos el id de la variable
               informacionVariable.put("Variable", idVariable);
                //Almacenamos el milisegundo donde se utilizo la variable
               informacionVariable.put("Milisegundo", resultado.getLong("MilisegundoEmpieza"));
               //Almacenamos el numero de la variable que es el experto tipo variable
               informacionVariable.put("NumTipoVariable", resultado.getLong("NumTipoVariable"));
               //Obtenemos el tipo de la variable y lo convertimos
               informacionVariable.put("TipoVariable", obtenerDeSentenciaSQL(resultado.getString("TipoVariable")));
               //Obtenemos el nombre de la variable y lo convertimos
               informacionVariable.put("NombreVariable", obtenerDeSentenciaSQL(resultado.getString("Nombre")));
               //Obtenemos el tipo de dato que pertenece la variable y lo convertimos
               informacionVariable.put("Tipo", obtenerDeSentenciaSQL(resultado.getString("Tipo")));
               //Obtenemos el ID del objeto a donde estan contenidos sus hijos
               long idObjeto = resultado.getLong("IdObjeto");
               //Si no tiene variables hijas
               if(idObjeto == 0)
               {
                 //Lo ponemos a -1
                 idObjeto = -1;
               }
               //Agregamos el ID del objeto
               informacionVariable.put("IdObjeto", idObjeto);

               //Agregamos la informacion de la variable a la lista
               informacionVariables.add(informacionVariable);
            }

            //Cerramos el resultado
            resultado.close();

            //Destruimos la sentencia
            destruirSentencia(sentencia);
        }
        catch(Exception e)
        {
            System.out.println("Error al obtener las variables del nodo " + numNodo + " en la base de datos");
        }
        return informacionVariables;
    }

   /**
     *  Devuelve una lista de los valores de las variables que creo el nodo para realizar su propósito
     *  @param numNodo ID del nodo
     *  @return Array de HashTable con la información de los valores
     */
    public ArrayList<Hashtable<String, Object>> obtenerValores(long numNodo)
    {
        if(!isConnected()) return null;

        //Creamos la lista donde se almaceno la informacion de los valores de las variables
        ArrayList<Hashtable<String, Object>> informacionValores = new ArrayList<Hashtable<String, Object>>();

        try
        {
            //Generamos la sentencia
            String sql = "SELECT Milisegundo, Variable, Nodo, Valor " + "FROM VariableValor " + "WHERE Nodo = " + numNodo + " " + "ORDER BY Milisegundo";

            //Creamos la sentencia
            Statement sentencia = crearSentencia();
            //Realizamos la consulta
            ResultSet resultado = sentencia.executeQuery(sql);

            //Mientras hallan resultados
            while(resultado.next())
            {
              //Estructura para almacenar la informacion del valor
              Hashtable<String, Object> informacionValor = new Hashtable<String, Object>();
              //Obtenemos el milisegundo en que se cambio el valor
               informacionValor.put("Milisegundo", resultado.getLong("Milisegundo"));
               //Obtenemos el numero de la variable que modifico el valor
               informacionValor.put("Variable", resultado.getLong("Variable"));
               //Obtenemos el numero del nodo que modifico el valor
               informacionValor.put("Creador", resultado.getLong("Nodo"));
               //Obtenemos el valor al tipo en bytes y lo convertimos
               informacionValor.put("Valor", obtenerDeSentenciaSQL(resultado.getString("Valor")));

               //Agregamos la informacion del valor
               informacionValores.add(informacionValor);
            }

            //Cerramos el resultado
            resultado.close();

            //Destruimos la sentencia
            destruirSentencia(sentencia);
        }
        catch(Exception e)
        {
            System.out.println("Error al obtener los valores del nodo " + numNodo + " en la base de datos");
        }
        return informacionValores;
    }

   /**
     *  Devuelve una lista de las variables que se modificaron o se utilizaron durante la
      * creación del nodo y se almacena sus versiones anteriores de las mismas
     *  @param numNodo ID del nodo
     *  @return Array de HashTable con la información de las variables y sus versiones anteriores
     */
    public ArrayList<Hashtable<String, Object>> obtenerVariablesAnteriores(long numNodo)
    {
        if(!isConnected()) return null;

        //Creamos la lista donde se almaceno la informacion de las variables
        ArrayList<Hashtable<String, Object>> informacionVariablesAnteriores = new ArrayList<Hashtable<String, Object>>();

        try
        {
            //Creamos la sentencia
            Statement sentencia = crearSentencia();

            String sql = "SELECT TVV.TipoVariable as NumTipoVariable, TVV2.MilisegundoEmpieza as MilisegundoEmpiezaAnterior, TVV2.Variable as VariableAnterior, VCH2.IdObjeto as IdObjetoAnterior, V2.TipoVariable as TipoVariableAnterior, V2.Tipo as TipoAnterior, V2.Nombre as NombreAnterior, TVV.MilisegundoEmpieza, TVV.Variable, VCH.IdObjeto, V.TipoVariable, V.Tipo, V.Nombre " + "FROM (((((((" + "TipoVariableVariable TVV " + "INNER JOIN Variable V ON TVV.Variable = V.Id) " + "LEFT JOIN VariableConHijos VCH ON V.Id = VCH.Variable)) " + "INNER JOIN VariableNodo VN ON VN.Id = TVV.Variable) " + "LEFT JOIN TipoVariableVariable TVV2 ON (TVV.TipoVariable = TVV2.TipoVariable AND TVV.Indice = TVV2.Indice + 1))) " + "LEFT JOIN Variable V2 ON TVV2.Variable = V2.Id) " + "LEFT JOIN VariableConHijos VCH2 ON V2.Id = VCH2.Variable " + "WHERE VN.Nodo = " + numNodo + " " + "ORDER BY TVV.MilisegundoEmpieza";

            //Realizamos la consulta
            ResultSet resultado = sentencia.executeQuery(sql);

            //Mientras hallan resultados
            while(resultado.next())
            {
                Hashtable<String, Object> informacionVariableAnterior = new Hashtable<String, Object>();

                //Obtenemos el numero de la variable permanente
                informacionVariableAnterior.put("NumTipoVariable", resultado.getLong("NumTipoVariable"));
                //Obtenemos el milisegundo donde se cambio la variable por la actual
                informacionVariableAnterior.put("MilisegundoAnterior", resultado.getLong("MilisegundoEmpiezaAnterior"));
                //Obtenemos el numero de la variable anterior
                informacionVariableAnterior.put("VariableAnterior", resultado.getLong("VariableAnterior"));
                //Obtenemos el tipo de la variable anterior
                informacionVariableAnterior.put("TipoVariableAnterior", obtenerDeSentenciaSQL(resultado.getString("TipoVariableAnterior")+""));
                //Obtenemos el nombre de la variable anterior
                informacionVariableAnterior.put("NombreVariableAnterior", obtenerDeSentenciaSQL(resultado.getString("NombreAnterior")+""));
                //Obtenemos el tipo de dato de la variable anterior
                informacionVariableAnterior.put("TipoAnterior", obtenerDeSentenciaSQL(resultado.getString("TipoAnterior")+""));

                //Obtenemos el ID del objeto a donde estan contenidos sus hijos
                long idObjeto = resultado.getLong("IdObjetoAnterior");
                if(idObjeto == 0)
                {
                  //Lo ponemos a -1
                  idObjeto = -1;
                }
                //Lo almacenamos
                informacionVariableAnterior.put("IdObjetoAnterior", idObjeto);

                //Obtenemos el Milisegundo donde comenzo a existir la variable actual
                informacionVariableAnterior.put("Milisegundo", resultado.getLong("MilisegundoEmpieza"));
                //Obtenemos el numero de la variable utilizada
                informacionVariableAnterior.put("Variable", resultado.getLong("Variable"));
                //Obtenemos el tipo de la variable utilizada
                informacionVariableAnterior.put("TipoVariable", obtenerDeSentenciaSQL(resultado.getString("TipoVariable")+""));
                //Obtenemos el nombre de la variable utilizada
                informacionVariableAnterior.put("NombreVariable", obtenerDeSentenciaSQL(resultado.getString("Nombre")+""));
                //Obtenemos el tipo de dato de la variable utilizada
                informacionVariableAnterior.put("Tipo", obtenerDeSentenciaSQL(resultado.getString("Tipo")+""));

                //Obtenemos el ID del objeto a donde estan contenidos sus hijos
                idObjeto = resultado.getLong("IdObjeto");
                if(idObjeto == 0)
                {
                  //Lo ponemos a -1
                  idObjeto = -1;
                }
                //Lo almacenamos
                informacionVariableAnterior.put("IdObjeto", idObjeto);

                //Agregamos la informacion de la variable a la lista
                informacionVariablesAnteriores.add(informacionVariableAnterior);

            }

            //Cerramos el resultado
            resultado.close();

            //Destruimos la sentencia
            destruirSentencia(sentencia);
        }
        catch(Exception e)
        {
            System.out.println("Error al obtener las variables del nodo " + numNodo + " en la base de datos");
        }

        return informacionVariablesAnteriores;
    }

   /**
     *  Devuelve una lista de los valores de las variables que creo el nodo para realizar su propósito y sus valores anteriores
     *  @param numNodo ID del nodo
     *  @return Array de HashTable con la información de los valores
     */
    public ArrayList<Hashtable<String, Object>> obtenerValoresAnteriores(long numNodo)
    {
        if(!isConnected()) return null;

        //Creamos la lista donde se almaceno la informacion de los valores de las variables
        ArrayList<Hashtable<String, Object>> informacionValoresAnteriores = new ArrayList<Hashtable<String, Object>>();

        try
        {
            //Generamos la sentencia
            String sql = "SELECT VV.Variable, VV2.Milisegundo as MilisegundoAnterior, VV2.Nodo as NodoAnterior, VV2.Valor as ValorAnterior, VV.Milisegundo, VV.Nodo, VV.Valor " + "FROM (VariableValorNodo VVN INNER JOIN VariableValor VV ON VVN.Variable = VV.Variable) " + "LEFT JOIN VariableValor VV2 ON (VV.Variable = VV2.Variable AND VV.Indice = VV2.Indice + 1) " + "WHERE VVN.Nodo = " + numNodo + " " + "ORDER BY VV.Milisegundo";

            //Creamos la sentencia
            Statement sentencia = crearSentencia();
            //Realizamos la consulta
            ResultSet resultado = sentencia.executeQuery(sql);

            //Mientras hallan resultados
            while(resultado.next())
            {
                //Estructura para almacenar la informacion del valor anterior
              Hashtable<String, Object> informacionValorAnterior = new Hashtable<String, Object>();
                //Obtenemos el numero de la variable que modifico el valor
               informacionValorAnterior.put("Variable", resultado.getLong("Variable"));
                //Obtenemos el milisegundo donde se modifico el valor actual
               informacionValorAnterior.put("MilisegundoAnterior", resultado.getLong("MilisegundoAnterior"));
                //Obtenemos el numero del nodo que modifico el valor anterior
               informacionValorAnterior.put("CreadorAnterior", resultado.getLong("NodoAnterior"));
                //Obtenemos el valor anterior
               informacionValorAnterior.put("ValorAnterior", obtenerDeSentenciaSQL(resultado.getString("ValorAnterior")+""));
                //Obtenemos el milisegundo en que se cambio el valor
               informacionValorAnterior.put("Milisegundo", resultado.getLong("Milisegundo"));
                //Obtenemos el numero del nodo que modifico el valor
               informacionValorAnterior.put("Creador", resultado.getLong("Nodo"));
                //Obtenemos el valor al tipo en bytes y lo convertimos
               informacionValorAnterior.put("Valor", obtenerDeSentenciaSQL(resultado.getString("Valor")));

                //Agregamos la informacion del valor
               informacionValoresAnteriores.add(informacionValorAnterior);
            }

            //Cerramos el resultado
            resultado.close();

            //Destruimos la sentencia
            destruirSentencia(sentencia);
        }
        catch(Exception e)
        {
            System.out.println("Error al obtener los valores del nodo " + numNodo + " en la base de datos");
        }
        return informacionValoresAnteriores;
    }

   /**
     *  Devuelve una lista de los valores de las variables que creo el nodo para realizar su propósito y sus valores anteriores
     * Utiliza otra consulta diferente a la de obtenerValoresAnteriores
     *  @param numNodo ID del nodo
     *  @return Array de HashTable con la información de los valores
     */
    public ArrayList<Hashtable<String, Object>> obtenerValoresAnteriores2(long numNodo)
    {
        if(!isConnected()) return null;

        //Creamos la lista donde se almaceno la informacion de los valores de las variables
        ArrayList<Hashtable<String, Object>> informacionValoresAnteriores = new ArrayList<Hashtable<String, Object>>();

        try
        {
            //Generamos la sentencia
            String sql = "SELECT VV.Variable, VV2.Milisegundo as MilisegundoAnterior, VV2.Nodo as NodoAnterior, VV2.Valor as ValorAnterior, VV.Milisegundo, VV.Nodo, VV.Valor " + "FROM VariableValor VV " + "LEFT JOIN VariableValor VV2 ON (VV.Variable = VV2.Variable AND VV.Indice = VV2.Indice + 1) " + "WHERE VV.Nodo = " + numNodo + " " + "ORDER BY VV.Milisegundo";

            //Creamos la sentencia
            Statement sentencia = crearSentencia();
            //Realizamos la consulta
            ResultSet resultado = sentencia.executeQuery(sql);

            //Mientras hallan resultados
            while(resultado.next())
            {
                //Estructura para almacenar la informacion del valor anterior
              Hashtable<String, Object> informacionValorAnterior = new Hashtable<String, Object>();
                //Obtenemos el numero de la variable que modifico el valor
               informacionValorAnterior.put("Variable", resultado.getLong("Variable"));
                //Obtenemos el milisegundo donde se modifico el valor actual
               informacionValorAnterior.put("MilisegundoAnterior", resultado.getLong("MilisegundoAnterior"));
                //Obtenemos el numero del nodo que modifico el valor anterior
               informacionValorAnterior.put("CreadorAnterior", resultado.getLong("NodoAnterior"));
                //Obtenemos el valor anterior
               informacionValorAnterior.put("ValorAnterior", obtenerDeSentenciaSQL(resultado.getString("ValorAnterior")+""));
                //Obtenemos el milisegundo en que se cambio el valor
               informacionValorAnterior.put("Milisegundo", resultado.getLong("Milisegundo"));
                //Obtenemos el numero del nodo que modifico el valor
               informacionValorAnterior.put("Creador", resultado.getLong("Nodo"));
                //Obtenemos el valor al tipo en bytes y lo convertimos
               informacionValorAnterior.put("Valor", obtenerDeSentenciaSQL(resultado.getString("Valor")));

                //Agregamos la informacion del valor
               informacionValoresAnteriores.add(informacionValorAnterior);
            }

            //Cerramos el resultado
            resultado.close();

            //Destruimos la sentencia
            destruirSentencia(sentencia);
        }
        catch(Exception e)
        {
            System.out.println("Error al obtener los valores del nodo " + numNodo + " en la base de datos");
        }
        return informacionValoresAnteriores;
    }

   /**
     *  Busca y devuelve una lista con los hijos de la variable con hijos
     *  @param numeroVariable ID de la variable con hijos
     *  @return Array de HashTables con las variables hijas de la variable
     */
    public ArrayList<Hashtable<String, Object>> obtenerHijosVariableConHijos(long numeroVariable)
    {
        if(!isConnected()) return null;

        ArrayList<Hashtable<String, Object>> informacionHijos = new ArrayList<Hashtable<String, Object>>();

        try
        {
            String sql = "SELECT V.Nombre, VCHTV.IndiceHijo, VCHTV.TipoVariable, TV.MilisegundoCreacion, TV.Tipo " + "FROM VariableConHijosTipoVariable VCHTV, TipoVariable TV, TipoVariableVariable TVV, Variable V " + "WHERE VCHTV.Variable = " + numeroVariable + " AND VCHTV.TipoVariable = TV.Id AND TV.Id = TVV.TipoVariable AND TVV.Variable = V.Id";

            //Creamos la sentencia
            Statement sentencia = crearSentencia();
            //Realizamos la consulta
            ResultSet resultado = sentencia.executeQuery(sql);

            //Mientras hallan resultados
            while(resultado.next())
            {
              //Estructura para almacenar la informacion
                Hashtable<String, Object> informacionHijo = new Hashtable<String, Object>();

               //Obtenemos el nombre del hijo con el que se almaceno en el objeto
               informacionHijo.put("Nombre", obtenerDeSentenciaSQL(resultado.getString("Nombre")));
               //Obtenemos el indice que tiene el hijo
               informacionHijo.put("IndiceHijo", resultado.getInt("IndiceHijo"));
               //Obtenemos el numero que tiene el hijo en la base de datos
               informacionHijo.put("TipoVariable", resultado.getLong("TipoVariable"));
               //Obtenemos el tiempo donde se creo
               informacionHijo.put("MilisegundoCreacion", resultado.getLong("MilisegundoCreacion"));
               //Obtenemos el tipo de dato de la variable
               informacionHijo.put("Tipo", obtenerDeSentenciaSQL(resultado.getString("Tipo")));

               //Agregamos la informacion del hijo a la lista
               informacionHijos.add(informacionHijo);
            }

            //Cerramos el resultado
            resultado.close();

            //Destruimos la sentencia
            destruirSentencia(sentencia);
        }
        catch(Exception e)
        {
            System.out.println("Error al obtener los hijos de la variable con hijos " + numeroVariable + " en la base de datos");
        }
        return informacionHijos;
    }

   /**
     *  Inserta un nodo en la base de datos
     *  @param numeroNodo ID del nodo
     *  @param informacionNodo HashTable con la información del nodo
     *  @return ¿Se ha insertado correcatamente en la base de datos?
     */
    public synchronized boolean insertarNodo(long numeroNodo, Hashtable<String, Object> informacionNodo)
    {
        if(!isConnected()) return false;

        try
        {
            //Si ya se ha insertado anteriormente se recupera los datos sino se utiliza -1
            int idClase = -1;
            int idClaseDeclarador = -1;
            int idDirectorio = -1;

            //Obtenemos la informacion necesaria de un nodo
            String nombreClase = convertirParaSentenciaSQL((String)informacionNodo.get("NombreClase"));
            int lineaEnLaClase = (int)informacionNodo.get("LineaEnLaClase");
            String nombreMetodo = convertirParaSentenciaSQL((String)informacionNodo.get("NombreMetodo"));
            String claseDeclarador = convertirParaSentenciaSQL((String)informacionNodo.get("ClaseDeclarador"));
            String lineasDeCodigo = convertirParaSentenciaSQL((String)informacionNodo.get("Lineas"));
            String directorio = convertirParaSentenciaSQL((String)informacionNodo.get("Directorio"));

            //Creamos la sentencia
            Statement sentencia = crearSentencia();

            //Generamos la sentencia sql para comprobar si se ha almacenado en la base de datos la clase del nodo
            String sql = "SELECT Id FROM Clase WHERE Nombre = '" + nombreClase + "'";
            //Creamos el resultado para comprobar su existencia
            ResultSet resultado = sentencia.executeQuery(sql);
            //Si se encuentra en la base de datos la clase
            if(resultado.next())
            {
              //Obtenemos su ID
              idClase = resultado.getInt("Id");
              //Cerramos el resultado
              resultado.close();
            }
            //Si no se encuentra en la base de datos la clase
            else
            {
              //Obtenemos el ID que debe asignar a la clase
               //Generamos la sentencia
               sql = "SELECT Count(Id) as Num FROM Clase";
               //Creamos el resultado para comprobar su existencia
               resultado = sentencia.executeQuery(sql);
               //Movemos el puntero
               resultado.next();
               //Obtenemos su Id
               idClase = resultado.getInt("Num") + 1;
               //Cerramos el resultado
               resultado.close();

              //Insertamos la clase en la base de datos
              sql = "INSERT INTO Clase VALUES(" + idClase + ", '" + nombreClase + "')";
              //Creamos la sentencia
              sentencia.execute(sql);
            }

            //Realizamos e mismo proceso para la clase del declarador
            sql = "SELECT Id FROM Clase WHERE Nombre = '" + claseDeclarador + "'";
            resultado = sentencia.executeQuery(sql);
            if(resultado.next())
            {
              idClaseDeclarador = resultado.getInt("Id");
              resultado.close();
            }
            else
            {
               sql = "SELECT Count(Id) as Num FROM Clase";
               resultado = sentencia.executeQuery(sql);
               resultado.next();
               idClaseDeclarador = resultado.getInt("Num") + 1;
               resultado.close();

              sql = "INSERT INTO Clase VALUES(" + idClaseDeclarador + ", '" + claseDeclarador + "')";
              sentencia.execute(sql);
            }

            //Realizamos el mismo proceso para el director del nodo
            sql = "SELECT Id FROM Directorio WHERE Nombre = '" + directorio + "'";
            resultado = sentencia.executeQuery(sql);
            if(resultado.next())
            {
              idDirectorio = resultado.getInt("Id");
              resultado.close();
            }
            else
            {
               sql = "SELECT Count(Id) as Num FROM Directorio";
               resultado = sentencia.executeQuery(sql);
               resultado.next();
               idDirectorio = resultado.getInt("Num") + 1;
               resultado.close();

              sql = "INSERT INTO Directorio VALUES(" + idDirectorio + ", '" + directorio + "')";
              sentencia.execute(sql);
            }

            //Enviamos la sentencia
            sql = "INSERT INTO Nodo VALUES(" + numeroNodo + ", " + idClase + ", " + lineaEnLaClase + ", '" +  nombreMetodo + "', " + idClaseDeclarador + ", '" + lineasDeCodigo + "', " + idDirectorio + ")";
            sentencia.execute(sql);

            //Destruimos la sentencia
            destruirSentencia(sentencia);

            //Indicamos de que se realizo correctamente
            return true;
        }
        catch(Exception e)
        {
            System.out.println("Error al insertar el nodo " + numeroNodo + " en la base de datos");
            return false;
        }
    }

   /**
     *  Inserta un nodo del método en la base de datos
     *  @param numeroNodo ID del nodo
     *  @param informacionNodo HashTable con la información del nodo
     *  @return ¿Se ha insertado correcatamente en la base de datos?
     */
    public boolean insertarNodoNormal(long numeroNodo, Hashtable<String, Object> informacionNodo)
    {
        if(!isConnected()) return false;

        try
        {
            //Obtenemos la informacion que necesitamos del nodo de un metodo
            String signatura = convertirParaSentenciaSQL((String)informacionNodo.get("Signatura"));
            long thisVariable = (long)informacionNodo.get("NumeroThis");
            String tipoThis = convertirParaSentenciaSQL((String)informacionNodo.get("TipoThis"));
            String nombreThis = convertirParaSentenciaSQL((String)informacionNodo.get("NombreThis"));
            long milisegundoCreacionThis = (long)informacionNodo.get("MilisegundoCreacionThis");

            long valorDeRetorno = (long)informacionNodo.get("NumeroValorDeRetorno");
            String tipoValorDeRetorno = convertirParaSentenciaSQL((String)informacionNodo.get("TipoValorDeRetorno"));
            String nombreValorDeRetorno = convertirParaSentenciaSQL((String)informacionNodo.get("NombreValorDeRetorno"));
            long milisegundoCreacionValorDeRetorno = (long)informacionNodo.get("MilisegundoCreacionValorDeRetorno");

            //Creamos la sentencia
            Statement sentencia = crearSentencia();

            //Generamos la sentencia sql para insertarlo
            String sql = "INSERT INTO NodoNormal VALUES (" + numeroNodo + ", '" + signatura + "', " + thisVariable + ", '" + tipoThis + "', '" + nombreThis + "', " + milisegundoCreacionThis +  ", " + valorDeRetorno + ", '" + tipoValorDeRetorno + "', '" + nombreValorDeRetorno + "', " + milisegundoCreacionValorDeRetorno + ")";

            //Ejecutamos el nodo
            sentencia.execute(sql);

            //Destruimos la sentencia
            destruirSentencia(sentencia);

            //Indicamos que el nodo se creo correctamente
            return true;
        }
        catch(Exception e)
        {
            System.out.println("Error al insertar el nodo normal " + numeroNodo + " en la base de datos");
            return false;
        }
    }

   /**
     *  Inserta un nodo balanceado en la base de datos
     *  @param numeroNodo ID del nodo
     *  @param informacionNodo HashTable con la información del nodo
     *  @return ¿Se ha insertado correcatamente en la base de datos?
     */
    public boolean insertarNodoBalanceado(long numeroNodo, Hashtable<String, Object> informacionNodo)
    {
        if(!isConnected()) return false;

        try
        {
            //Obtenemos la informacion que necesitamos del nodo de un metodo
            String signaturas = convertirParaSentenciaSQL((String)informacionNodo.get("Signaturas"));
            long thisVariable = (long)informacionNodo.get("NumeroThis");
            String tipoThis = convertirParaSentenciaSQL((String)informacionNodo.get("TipoThis"));
            String nombreThis = convertirParaSentenciaSQL((String)informacionNodo.get("NombreThis"));
            long milisegundoCreacionThis = (long)informacionNodo.get("MilisegundoCreacionThis");

            //Creamos la sentencia
            Statement sentencia = crearSentencia();

            //Generamos la sentencia sql para insertarlo
            String sql = "INSERT INTO NodoBalanceado VALUES (" + numeroNodo + ", '" + signaturas + "', " + thisVariable + ", '" + tipoThis + "', '" + nombreThis + "', " + milisegundoCreacionThis + ")";

            //Ejecutamos el nodo
            sentencia.execute(sql);

            //Destruimos la sentencia
            destruirSentencia(sentencia);

            //Indicamos que el nodo se creo correctamente
            return true;
        }
        catch(Exception e)
        {
            System.out.println("Error al insertar el nodo balanceado " + numeroNodo + " en la base de datos");
            return false;
        }
    }

   /**
     *  Inserta un argumento y sus características en la base de datos
     *  @param numeroNodo ID del nodo
     *  @param numeroArgumento Numero correspondiente al 0, 1, 2...
     *  @param numeroVariable Variable que hace referencia al tipo de argumento
     *  @param tipoArgumento Tipo de argumento en el lenguaje utilizado
     *  @param nombreArgumento Nombre con el que se utilizo el argumento en el método
     *  @param milisegundoCreacion Milisegundo en el que se creo el argumento
     *  @return ¿Se ha insertado correcatamente en la base de datos?
     */
    public boolean insertarArgumento(long numeroNodo, int numeroArgumento, long numeroVariable, String tipoArgumento, String nombreArgumento, long milisegundoCreacion)
    {
        if(!isConnected()) return false;

        try
        {
            tipoArgumento = convertirParaSentenciaSQL(tipoArgumento);
            nombreArgumento = convertirParaSentenciaSQL(nombreArgumento);

            String sql = "INSERT INTO Argumento VALUES(" + numeroNodo + ", " + numeroArgumento + ", " + numeroVariable + ", '" + tipoArgumento + "', '" + nombreArgumento + "', " + milisegundoCreacion + ")";

            Statement sentencia = crearSentencia();
            sentencia.execute(sql);
            destruirSentencia(sentencia);
            return true;
        }
        catch(Exception e)
        {
            System.out.println("Error al insertar la variable " + numeroVariable + " que es el argumento " + numeroArgumento + " del nodo " + numeroNodo + " en la base de datos");
            return false;
        }
    }

   /**
     *  Almacena la modificación que se realizo a un nodo balanceado
     *  @param numeroNodo ID del nodo balanceado
     *  @param modificacion ID del nodo que fue modificado por el balanceado
     *  @return ¿Se ha insertado correcatamente en la base de datos?
     */
    public boolean insertarModificacionesNodo(long numeroNodo, long modificacion)
    {
        if(!isConnected()) return false;

        try
        {
            //Generamos la sentencia sql
            String sql = "INSERT INTO Modificacion VALUES(" + numeroNodo + ", " + modificacion + ")";

            //Creamso la sentencia
            Statement sentencia = crearSentencia();
            //Ejecutamos la sentencia
            sentencia.execute(sql);
            //Destruimos la sentencia
            destruirSentencia(sentencia);
            return true;
        }
        catch(Exception e)
        {
            System.out.println("Error al insertar las modificaciones del nodo " + numeroNodo + " en la base de datos");
            return false;
        }
    }

   /**
     *  Almacena el tipo de variable que es utilizado en un lenguaje concreto
     *  @param tipoVariable Numero que lo representa en la base de datos
     *  @param nodoCreador Número del nodo que creo el tipo variable
     *  @param tipo Formato concreto del lenguaje
     *  @param milisegundoCreacion Milisegundos en los que se creo el tipo
     *  @return ¿Se ha insertado correcatamente en la base de datos?
     */
    public boolean insertarTipoVariable(long tipoVariable, long nodoCreador, String tipo, long milisegundoCreacion)
    {
        if(!isConnected()) return false;

        try
        {
            tipo = convertirParaSentenciaSQL(tipo);

            String sql = "INSERT INTO TipoVariable VALUES(" + tipoVariable + ", " + nodoCreador + ", '" + tipo + "', " + milisegundoCreacion + ")";

            Statement sentencia = crearSentencia();
            sentencia.execute(sql);
            destruirSentencia(sentencia);

            return true;
        }
        catch(Exception e)
        {
            System.out.println("Error al insertar el tipo variable en la base de datos");
            return false;
        }

    }

   /**
     *  Almacena un tipo variables variable, relaciona cada elemento de un tipo variable con la variable utilizada
     *  en un intervalo de milisegundos
     *  @param tipoVariable ID del tipo variable
     *  @param indice Indice de la variable dentro del tipo variable
     *  @param variable ID del experto tipo variable
     *  @param milisegundoEmpieza Milisegundo donde empezo la variable del tipo variable
     *  @param milisegundoTermina Milisegundo donde termino la variable del tipo variable
     *  @param numeroNodo ID del nodo que creo esta equivalencia entre el tipo variable y su variable
     *  @return ¿Se ha insertado correcatamente en la base de datos?
     */
    public boolean insertarTipoVariableVariable(long tipoVariable, int indice, long variable, long milisegundoEmpieza, long milisegundoTermina, long numeroNodo)
    {
        if(!isConnected()) return false;

        try
        {
            //Generamos la sentencia
            String sql = "INSERT INTO TipoVariableVariable VALUES(" + tipoVariable + ", " + indice + ", " + variable + ", " + milisegundoEmpieza + ", " + milisegundoTermina + ", " + numeroNodo + ")";

            //Instanciamos la sentencia
            Statement sentencia = crearSentencia();
            //Enviamos la sentencia
            sentencia.execute(sql);
            //Destruimos la sentencia
            destruirSentencia(sentencia);

            return true;
        }
        catch(Exception e)
        {
            System.out.println("Error al insertar el tipo variable variable en la base de datos");
            return false;
        }
    }

   /**
     *  Introduce una variable que posee hijos o subelementos dentro de ella
     *  @param numeroVariable Numero de la variable con hijos
     *  @param idObjeto ID de donde se encuentran localizados los hijos
     *  @return ¿Se ha introducido correcatamente?
     */
    public boolean insertarVariableConHijos(long numeroVariable, long idObjeto)
    {
        if(!isConnected()) return false;

        try
        {
            //Generamos la sentencia sql
            String sql = "INSERT INTO VariableConHijos VALUES(" + numeroVariable + ", " + idObjeto + ")";

            //Creamos la sentencia
            Statement sentencia = crearSentencia();
            //Ejecutamos la sentencia
            sentencia.execute(sql);
            //Destruimos la sentencia
            destruirSentencia(sentencia);

            return true;
        }
        catch(Exception e)
        {
            System.out.println("Error al insertar la variable con hijos en la base de datos");
            return false;
        }
    }

   /**
     *  Introduce el valor de una variable
     *  @param numeroVariable Numero de la variable
     *  @param indice Indice dentro de la lista de valores que posee esa variable
     *  @param milisegundo Milisegundo donde cambio el valor
     *  @param valor Valor concreto que tuvo la variable
     *  @param numeroNodo ID del nodo que modifico el valor a la variable
     *  @return ¿Se ha introducido correcatamente?
     */
    public boolean insertarVariableValor(long numeroVariable, int indice, long milisegundo, String valor, long numeroNodo)
    {
        if(!isConnected()) return false;

        try
        {
            valor = convertirParaSentenciaSQL(valor);

            //Generamos la sentencia sql
            String sql = "INSERT INTO VariableValor VALUES(" + numeroVariable +  ", " + indice + ", " + milisegundo + ", '" + valor + "', " + numeroNodo + ")";

            //Creamos la sentencia
            Statement sentencia = crearSentencia();
            //Ejecutamos la sentencia
            sentencia.execute(sql);
            //Destruimos la sentencia
            destruirSentencia(sentencia);

            return true;
        }
        catch(Exception e)
        {
            System.out.println("Error al insertar el valor de la variable " + numeroVariable + " en la base de datos");
            return false;
        }
    }

   /**
     *  Introduce una variable utilizada por el programa que guarda informacion de su tipo y lenguaje en un tipo concreto
     *  @param numeroVariable Numero de la variable
     *  @param tipoVariable Nombre genérico del tipo de variable
     *  @param tipo Tipo del lenguaje
     *  @param nombre Nombre que se utilizo
     *  @return ¿Se ha introducido correcatamente?
     */
    public boolean insertarVariable(long numeroVariable, String tipoVariable, String tipo, String nombre)
    {
        if(!isConnected()) return false;

        try
        {
            tipoVariable = convertirParaSentenciaSQL(tipoVariable);
            tipo = convertirParaSentenciaSQL(tipo);
            nombre = convertirParaSentenciaSQL(nombre);

            String sql = "INSERT INTO Variable VALUES(" + numeroVariable + ", '" + tipoVariable + "', '" + tipo + "', '" + nombre + "')";

            //Creamos la sentencia sql
            Statement sentencia = crearSentencia();
            //Ejecutamos la sentencia
            sentencia.execute(sql);
            //Destruimos la sentencia
            destruirSentencia(sentencia);

            return true;
        }
        catch(Exception e)
        {
            System.out.println("Error al insertar la variable en la base de datos");
            return false;
        }
    }

   /**
     *  Introduce un tipo variable a una variable con hijos, agrupa un tipo variable con los hijos de la variable con hijos
     *  @param numeroVariable Numero de la variable con hijos
     *  @param indiceHijo Indice del hijo dentro de la variable con hijos
     *  @param tipoVariable Identificador del tipo variable que se añade a la variable con hijos
     *  @return ¿Se ha introducido correcatamente?
     */
    public boolean insertarVariableConHijosTipoVariable(long numeroVariable, int indiceHijo, long tipoVariable)
    {
        if(!isConnected()) return false;

        try
        {
            //Generamos la sentencia
            String sql = "INSERT INTO VariableConHijosTipoVariable VALUES(" + numeroVariable + ", " + indiceHijo + ", " + tipoVariable + ")";

            //Creamso la sentencia
            Statement sentencia = crearSentencia();
            //Enviamos la sentencia
            sentencia.execute(sql);
            //Destruimos la sentencia
            destruirSentencia(sentencia);

            return true;
        }
        catch(Exception e)
        {
            System.out.println("Error al insertar la variable con hijos tipo variable en la base de datos");
            return false;
        }
    }

   /**
     * Introduce una relación entre un tipo variable del nodo y una variable que utiliza el programa
     *  @param tipoVariable Identificador del tipo variable
     *  @param variable Variable utilizada por el programa con la que identificar su tipo
     *  @param numeroNodo Identificador del nodo
     *  @return ¿Se ha introducido correcatamente?
     */
    public boolean insertarTipoVariableNodo(long tipoVariable, long variable, long numeroNodo)
    {
        if(!isConnected()) return false;

        try
        {
            //Generamos la sentencia
            String sql = "INSERT INTO TipoVariableNodo VALUES(" + numeroNodo + ", " + variable + ", " + tipoVariable + ")";

            //Creamos la sentencia
            Statement sentencia = crearSentencia();
            //Enviamos la sentencia
            sentencia.execute(sql);
            //Destruimos la sentencia
            destruirSentencia(sentencia);

            return true;
        }
        catch(Exception e)
        {
            System.out.println("Error al insertar el tipo variable nodo en la base de datos");
            return false;
        }
    }

   /**
     * Introduce una relación entre una variable utilizada por el programa y una variable de long que la identifique
     *  @param variable Identificador del tipo variable
     *  @param tipoVariable Variable utilizada por el programa
     *  @param numeroNodo Identificador del nodo
     *  @return ¿Se ha introducido correcatamente?
     */
    public boolean insertarVariableNodo(long variable, long tipoVariable, long numeroNodo)
    {
        if(!isConnected()) return false;

        try
        {
            //Generamos la sentencia
            String sql = "INSERT INTO VariableNodo VALUES(" + numeroNodo + ", " + tipoVariable + ", " + variable + ")";

            //Creamos la sentencia
            Statement sentencia = crearSentencia();
            //Enviamos la sentencia
            sentencia.execute(sql);
            //Destruimos la sentencia
            destruirSentencia(sentencia);

            return true;
        }
        catch(Exception e)
        {
            System.out.println("Error al insertar el variable nodo en la base de datos");
            return false;
        }
    }

   /**
     *  Guarda el tipo de variable del nodo que fue creada en un momento dentro de su código y su orden en la lista
     *  @param numeroNodo ID del nodo
     *  @param numeroVariableCreada Lugar donde se encuentra la variable dentro del nodo
     *  @param numeroVariable ID que hace referencia al tipo de variable que es
     *  @param tipo Indica el tipo de dato que se utilizo, formato de lenguaje
     *  @param milisegundoCreacion Momento en el que se creo la variable
     *  @return ¿Se ha insertado correcatamente en la base de datos?
     */
    public boolean insertarVariableCreada(long numeroNodo, int numeroVariableCreada, long numeroVariable, String tipo, long milisegundoCreacion)
    {
        try
        {
            //Generamos el formato para almacenar el nombre en la base de datos
            tipo = convertirParaSentenciaSQL(tipo);

            //Generamos la sentencia para almacenar el nombre
            String sql = "INSERT INTO VariableCreada VALUES(" + numeroNodo + ", " + numeroVariableCreada + ", " + numeroVariable + ", '" + tipo + "', " + milisegundoCreacion + ")";

            //Instanciamos la sentencia
            Statement sentencia = crearSentencia();
            //Insertamos la sentencia en la base de datos
            sentencia.execute(sql);
            //Destruimos la sentencia
            destruirSentencia(sentencia);

            return true;
        }
        catch(Exception e)
        {
            System.out.println("Error al insertar la variable creada " + numeroVariable + " que es el indice " + numeroVariableCreada + " del nodo " + numeroNodo + " en la base de datos");
            return false;
        }
    }

   /**
     *  Guarda un valor y lo relaciona con una variable existente en la base de datos
     *  @param variable Numero que hace referencia a la variable
     *  @param indice Indice que tiene el valor respecto a los demas valores que posee la variable
     *  @param numeroNodo ID del nodo que creo el valor al nodo
     *  @return ¿Se ha insertado correcatamente en la base de datos?
     */
    public boolean insertarVariableValorNodo(long variable, int indice, long numeroNodo)
    {
        if(!isConnected()) return false;

        try
        {
            //Generamos la sentencia
            String sql = "INSERT INTO VariableValorNodo VALUES(" + numeroNodo + ", " + variable + ", " + indice + ")";

            //Creamos la sentencia
            Statement sentencia = crearSentencia();
            //Enviamos la sentencia
            sentencia.execute(sql);
            //Destruimos la sentencia
            destruirSentencia(sentencia);

            return true;
        }
        catch(Exception e)
        {
            System.out.println("Error al insertar el variable valor nodo en la base de datos");
            return false;
        }
    }

   /**
     *  Comprueba si el tipo variable ya se encuentra introducido en la base de datos
     * @param tipoVariable ID del tipo variable
     *  @return ¿Se encuentra introducido en la base de datos?
     */
    public boolean existeTipoVariable(long tipoVariable)
    {
        //¿Existe?
        boolean existe = false;

        if(!isConnected()) return false;

        try
        {
            //Creamos la sentencia para obtener su información de la base de datos
            Statement sentencia = crearSentencia();
            //Generamos la sentencia sql
            String sql = "SELECT Id FROM TipoVariable WHERE Id = " + tipoVariable;
            //Creamos el resultado para comprobar su existencia
            ResultSet resultado = sentencia.executeQuery(sql);
            //Movemos el puntero
            if(resultado.next())
              existe = true;

            //Cerramos el resultado
            resultado.close();

            //Destruimos la sentencia
            destruirSentencia(sentencia);
        }
        catch(Exception e)
        {
            System.out.println("Error al buscar si existe el tipo variable " + tipoVariable + " en la base de datos");
        }
        return existe;
    }

   /**
     *  Comprueba si existe una variable dentro del tipo variable introducido en la base de datos
     * @param tipoVariable Tipo de variable que contiene a la variable
     * @param variable Variable utilizada por el nodo
     *  @return ¿Se encuentra introducido en la base de datos?
     */
    public boolean existeTipoVariableVariable(long tipoVariable, long variable)
    {
        //¿Existe?
        boolean existe = false;

        if(!isConnected()) return false;

        try
        {
            //Creamos la sentencia para obtener su información de la base de datos
            Statement sentencia = crearSentencia();
            //Generamos la sentencia sql
            String sql = "SELECT TipoVariable FROM TipoVariableVariable WHERE TipoVariable = " + tipoVariable + " AND Variable = " + variable;
            //Creamos el resultado para comprobar su existencia
            ResultSet resultado = sentencia.executeQuery(sql);
            //Movemos el puntero
            if(resultado.next())
              existe = true;

            //Cerramos el resultado
            resultado.close();

            //Destruimos la sentencia
            destruirSentencia(sentencia);
        }
        catch(Exception e)
        {
            System.out.println("Error al buscar si existe el tipo variable variable " + tipoVariable + " en la base de datos");
        }
        return existe;
    }

   /**
     *  Comprueba si ya se encuentra introducida una variable que es contenedor de otras variables en la base de datos
     * @param numeroVariable Número identificador de la variable contenedora
     *  @return ¿Se encuentra introducida en la base de datos?
     */
    public boolean existeVariableConHijos(long numeroVariable)
    {
        //¿Existe?
        boolean existe = false;

        if(!isConnected()) return false;

        try
        {
            //Creamos la sentencia para obtener su información de la base de datos
            Statement sentencia = crearSentencia();
            //Generamos la sentencia sql
            String sql = "SELECT Variable FROM VariableConHijos WHERE Variable = " + numeroVariable;
            //Creamos el resultado para comprobar su existencia
            ResultSet resultado = sentencia.executeQuery(sql);
            //Movemos el puntero
            if(resultado.next())
              existe = true;

            //Cerramos el resultado
            resultado.close();

            //Destruimos la sentencia
            destruirSentencia(sentencia);
        }
        catch(Exception e)
        {
            System.out.println("Error al buscar si existe la variable con hijos " + numeroVariable + " en la base de datos");
        }
        return existe;
    }

   /**
     *  Comprueba si el hijo de una variable con hijos se encuentra en la base de datos.
     * @param numeroVariable ID de la variable con hijos
     * @param indiceHijo Indice del hijo dentro de la variable con hijos
     *  @return ¿Se encuentra introducida en la base de datos?
     */
    public boolean existeVariableConHijosTipoVariable(long numeroVariable, int indiceHijo)
    {
        //¿Existe?
        boolean existe = false;

        if(!isConnected()) return false;

        try
        {
            //Creamos la sentencia para obtener su información de la base de datos
            Statement sentencia = crearSentencia();
            //Generamos la sentencia sql
            String sql = "SELECT Variable FROM VariableConHijosTipoVariable WHERE Variable = " + numeroVariable + " AND IndiceHijo = " + indiceHijo;
            //Creamos el resultado para comprobar su existencia
            ResultSet resultado = sentencia.executeQuery(sql);
            //Movemos el puntero
            if(resultado.next())
              existe = true;

            //Cerramos el resultado
            resultado.close();

            //Destruimos la sentencia
            destruirSentencia(sentencia);
        }
        catch(Exception e)
        {
            System.out.println("Error al buscar si existe la variable con hijos tipo variable " + numeroVariable + " en la base de datos");
        }
        return existe;
    }

   /**
     *  Comprueba si la variable esta dentro de la base de datos
     * @param numeroVariable ID de la variable
     *  @return ¿Se encuentra introducida en la base de datos?
     */
    public boolean existeVariable(long numeroVariable)
    {
        //¿Existe?
        boolean existe = false;

        if(!isConnected()) return false;

        try
        {
            //Creamos la sentencia para obtener su información de la base de datos
            Statement sentencia = crearSentencia();
            //Generamos la sentencia sql
            String sql = "SELECT Id FROM Variable WHERE Id = " + numeroVariable;
            //Creamos el resultado para comprobar su existencia
            ResultSet resultado = sentencia.executeQuery(sql);
            //Movemos el puntero
            if(resultado.next())
              existe = true;

            //Cerramos el resultado
            resultado.close();

            //Destruimos la sentencia
            destruirSentencia(sentencia);
        }
        catch(Exception e)
        {
            System.out.println("Error al buscar si existe la variable " + numeroVariable + " en la base de datos");
        }
        return existe;
    }

   /**
     *  Comprueba si el valor de una variable ya se encuentra en la base de datos
     * @param numeroVariable ID de la variable
     * @param indice Indice del valor
     *  @return ¿Se encuentra introducido en la base de datos?
     */
    public boolean existeVariableValor(long numeroVariable, int indice)
    {
        //¿Existe?
        boolean existe = false;

        if(!isConnected()) return false;

        try
        {
            //Creamos la sentencia para obtener su información de la base de datos, con los valores como parametros
            Statement sentencia = crearSentencia();
            PreparedStatement consulta = sentencia.getConnection().prepareStatement("SELECT Variable FROM VariableValor WHERE Variable = ? AND Indice = ?");
            consulta.setLong(1, numeroVariable);
            consulta.setInt(2, indice);
            //Creamos el resultado para comprobar su existencia
            ResultSet resultado = consulta.executeQuery();
            //Movemos el puntero
            if(resultado.next())
              existe = true;

            //Cerramos el resultado
            resultado.close();
            consulta.close();

            //Destruimos la sentencia
            destruirSentencia(sentencia);
        }
        catch(Exception e)
        {
            System.out.println("Error al buscar si existe el valor de la variable " + numeroVariable + " en la base de datos");
        }
        return existe;
    }

   //*****************************************************************************************************

   /**
     *  Devuelve una sentencia abierta
     *  @return La sentencia
     */
    private Statement crearSentencia()
    {
        //La sentencia que se devolvera
        Statement sentencia;

        //ID del hilo
        Long idHilo = Thread.currentThread().getId();

        try
        {
          //Si no hay conexion con la base de datos
          if(!conectado) return null;

          //Si no existe la conexion o se cerro al desconectar
          if(!conexion.containsKey(idHilo) || conexion.get(idHilo).isClosed())
          {
             //Conectamos la base de datos de nuevo, sin contar otro hilo: se cierra con las demas
            synchronized(this)
            {
              conexion.put(idHilo, baseDeDatos.connectBBDD());
            }
          }

          //Instanciamos la sentencia
          sentencia = conexion.get(idHilo).createStatement();

          //Devolvemos la sentencia
          return sentencia;
        }
        catch(Exception e)
        {
            System.out.println(e.getMessage());
            return null;
        }
    }

   /**
     *  Destruye la sentencia que se ha utilizado
     *  @param sentencia Sentencia que se quiere destruir
     */
    private void destruirSentencia(Statement sentencia)
    {
        try
        {
            //Cerramos la sentencia
            sentencia.close();
            //Indicamos que se haga un commit
            Long idHilo = Thread.currentThread().getId();
            conexion.get(idHilo).commit();
        }
        catch(Exception e)
        {
        }
    }

   /**
     *  Adapta una cadena para incluirla en una sentencia SQL: sustituye las comillas simples por acentos agudos,
     *  duplica las barras invertidas y cambia los caracteres nulos por espacios
     *  @param cadena Cadena original
     *  @return Cadena adaptada
     */
    private String convertirParaSentenciaSQL(String cadena)
    {
        String cadenaModificada = cadena;
        if(cadenaModificada.indexOf("'") > -1)
           cadenaModificada = cadenaModificada.replace('\'', '\u00B4');

        if(cadenaModificada.indexOf("\\") > -1)
           cadenaModificada = cadenaModificada.replace("\\", "\\\\");

        if(cadenaModificada.length() > 0)
        {
           if(cadenaModificada.charAt(0) == '\u0000')
               cadenaModificada = (cadenaModificada.length() == 1)? " " : " " + cadenaModificada.substring(1);

           for(int i = 1; i < cadenaModificada.length() - 1; i++)
               if(cadenaModificada.charAt(i) == '\u0000')
                   cadenaModificada = cadenaModificada.substring(0, i) + " " + cadenaModificada.substring(i + 1);

           if(cadenaModificada.length() > 1 && cadenaModificada.charAt(cadenaModificada.length() - 1) == '\u0000')
               cadenaModificada = cadenaModificada.substring(0, cadenaModificada.length() - 1) + " ";
        }
        return cadenaModificada;
    }

   /**
     *  Deshace la adaptacion realizada por convertirParaSentenciaSQL sobre una cadena leida de la base de datos
     *  @param cadena Cadena leida de la base de datos
     *  @return Cadena original
     */
    private String obtenerDeSentenciaSQL(String cadena)
    {
        String cadenaModificada = cadena;
        if(cadenaModificada.indexOf("\u00B4") > -1)
           cadenaModificada = cadenaModificada.replace('\u00B4', '\'');

        if(cadenaModificada.indexOf("\\\\") > -1)
           cadenaModificada = cadenaModificada.replace("\\\\", "\\");

        return cadenaModificada;
    }
}
