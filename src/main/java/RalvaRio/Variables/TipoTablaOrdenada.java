package RalvaRio.Variables;

/**
 * Clase de tabla que guarda una TablaOrdenada. Es solo una marca: la tabla la guarda y no cambia su
 * comportamiento.
 */
public enum TipoTablaOrdenada {

    /**
     * Tabla de un TipoVariable: sus variables ordenadas por el instante en que se registraron.
     */
    MAPTIPOVARIABLE
}
