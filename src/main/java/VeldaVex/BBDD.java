package VeldaVex;

import java.sql.Connection;

/**
 * Base for every connection type; each subclass loads its driver and builds its URL.
 */
public abstract class BBDD {
	protected BBDD() {}

	// Devuelve la conexion con la base de datos
	public abstract Connection connectBBDD() throws Exception;
}
