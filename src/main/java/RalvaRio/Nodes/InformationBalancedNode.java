/*
 * Holds the stored state of a balanced node: the variable standing for the parent's this, its
 * name, and the collapsed signatures. almacenarInformacion writes that state through
 * Persistencia_2 as a node row and a balanced-node row, and obtenerInformacion reads it back by
 * the node's database number. Both depend on the keys NumeroThis, NombreThis, TipoThis,
 * MilisegundoCreacionThis and Signaturas. setFatherThis keeps the TipoVariable's list of node ids
 * in step with the field, and the change queries read that variable's history over a time span.
 */
package RalvaRio.Nodes;

import RalvaRio.Variables.TipoVariable;
import RalvaRio.Variables.Variable;

import Persistencia.Persistencia_2;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class InformationBalancedNode extends InformationNode
{

	protected TipoVariable fatherThisTipoVariable = null;
	protected Variable fatherThisVariable = null;
	protected String nombreFatherThisTipoVariable = null;
	/**
	 * One entry per signature line, in insertion order, filled from the stored Signaturas text
	 * when information is read back.
	 */
	protected ArrayList<String> signaturas = new ArrayList<String>();

	public InformationBalancedNode(Node nodo)
	{
		super(nodo);
	}
	
	public void addSignature(String signatura)
	{
		signaturas.add(signatura);
	}
	
	/**
	 * Joins the entries with newlines and drops the trailing one, so a list of "a" and "b" gives
	 * "a\nb" and an empty list gives an empty string.
	 */
	public String getSignaturas()
	{
		String signatur = "";
		for (String signatura : signaturas)
			signatur += signatura + "\n";
		if(signatur.length() > 0)
			signatur = signatur.substring(0, signatur.length() - 1);
		return signatur;
	}
	
	public String getSignatura(int indiceSignatura)
	{
		return signaturas.get(indiceSignatura);
	}
	
	/**
	 * Este metodo entregara las diferentes marcas de tiempo en las cuales this sufre una modificación.
	 */
	public ArrayList<Long> getCambios()
	{
		// Computed on the first call over the node's own start and end times and then cached, so
		// later calls return the same list even if those times change.
		if(modificaciones == null)
		{
			modificaciones = new ArrayList<Long>();
			if(fatherThisVariable != null)
				fatherThisVariable.getCambios(modificaciones, new ArrayList<Variable>(), nodo.getMilisegundosEmpieza(), nodo.getMilisegundosTermina());
		}
		return modificaciones;
	}
	
	/**
	 * Builds a fresh list on every call for the given window; with no this variable the list stays
	 * empty.
	 */
	public ArrayList<Long> getCambios(boolean contarConArgumentos, long milisegundosEmpieza, long milisegundosTermina)
	{
		ArrayList<Long> modificaciones = new ArrayList<Long>();
		if(fatherThisVariable != null)
			fatherThisVariable.getCambios(modificaciones, new ArrayList<Variable>(), milisegundosEmpieza, milisegundosTermina);
		return modificaciones;
	}
	
	public TipoVariable getFatherThisTipoVariable()
	{
		return fatherThisTipoVariable;
	}
	
	public Variable getFatherThis()
	{
		return fatherThisVariable;
	}
	
	public String getNombreFatherThis()
	{
		return nombreFatherThisTipoVariable;
	}
	
	public void setVariable(int destino, TipoVariable tipoVariable, Variable variable, String nombre)
	{
		// Only destino 0 sets the parent's this; any other value changes nothing.
		switch (destino)
		{
			case 0: //OrigenthisNodoPadre
				setFatherThis(tipoVariable, variable, nombre);
				break;
		}
	}
	
	protected void setFatherThis(TipoVariable fatherThisTipoVariable, Variable fatherThisVariable, String nombreFatherThisVariable)
	{
		long idNodo = nodo.getNumeroNodoBaseDeDatos();
		// Detaches this node id from the previous TipoVariable before replacing it, and attaches it
		// to the new one.
		if(this.fatherThisTipoVariable != null)
			this.fatherThisTipoVariable.borrarNodo(idNodo);
		if(fatherThisTipoVariable != null)
			fatherThisTipoVariable.anyadirNodo(idNodo);
		this.fatherThisTipoVariable = fatherThisTipoVariable;
		this.fatherThisVariable = fatherThisVariable;
		nombreFatherThisTipoVariable = nombreFatherThisVariable;
	}
	
	public void setVariableShortCut(int origen)
	{
		// As in setVariable, only origen 0 is handled, and it selects the parent's this.
		switch (origen)
		{
			case 0: //OrigenthisNodoPadre
				setVariableShortCut(fatherThisTipoVariable, fatherThisVariable);
				break;
		}
	}
	
	/**
	 * Detaches this node's id from the this variable; the fields themselves are kept.
	 */
	public void borrarInformacion()
	{
		long idNodo = nodo.getNumeroNodoBaseDeDatos();
		if(fatherThisTipoVariable != null)
			fatherThisTipoVariable.borrarNodo(idNodo);
	}
	
	
	public void obtenerInformacion()
	{
		// The base class state is read first; the balanced-node row then adds the this variable
		// and the signatures.
		super.obtenerInformacion();
		long numNodo = nodo.getNumeroNodoBaseDeDatos();
		Persistencia_2 persistencia = Persistencia_2.getPersistencia();
		Hashtable<String, Object> informacionNodo = persistencia.obtenerBalancedNodo(numNodo);
		// Without its row there is nothing more to read.
		if(informacionNodo == null)
			return;
		
		ArrayList<Hashtable<String, Object>> variablesAnteriores = persistencia.obtenerVariablesAnteriores(numNodo);
		ArrayList<Hashtable<String, Object>> valoresAnteriores = persistencia.obtenerValoresAnteriores(numNodo);
		
		recuperarInformacion(numNodo, informacionNodo, variablesAnteriores, valoresAnteriores);
		
		recuperarDatosNodo(informacionNodo);
		
		String signaturas = (String)informacionNodo.get("Signaturas");
		// StringTokenizer skips empty tokens, so an empty stored string adds no signature and
		// blank lines are dropped.
		StringTokenizer stSignaturas = new StringTokenizer(signaturas, "\n");
		while(stSignaturas.hasMoreTokens())
			addSignature(stSignaturas.nextToken());
	}
	
	private void recuperarInformacion(long numNodo, Hashtable<String, Object> informacionNodo, ArrayList<Hashtable<String,Object>> variables, ArrayList<Hashtable<String,Object>> valores
			)
	{
		long numeroThis = (Long)informacionNodo.get("NumeroThis");
		String nombreThis = (String)informacionNodo.get("NombreThis");
		String tipoThis = (String)informacionNodo.get("TipoThis");
		long milisegundoCreacionThis = (Long)informacionNodo.get("MilisegundoCreacionThis");
		// A NumeroThis of -1 is what almacenarInformacion writes when there is no this variable,
		// so nothing is rebuilt then.
		if(numeroThis != -1)
		{
			TipoVariable thisVariable = TipoVariable.obtenerObjeto(numeroThis, numNodo, tipoThis, null);
			thisVariable.obtenerInformacion(new ArrayList<TipoVariable>(), variables, valores , numNodo);
			thisVariable.setMilisegundoCreacion(milisegundoCreacionThis);
			// The Variable is looked up from the TipoVariable at the node's end time.
			setFatherThis(thisVariable, thisVariable.getVariableInferior(nodo.getMilisegundosTermina()), nombreThis);
		}
	}
	

	public void almacenarInformacion()
	{
		super.almacenarInformacion();
		long numNodo = nodo.getNumeroNodoBaseDeDatos();
		long milisegundosEmpieza = nodo.getMilisegundosEmpieza();
		long milisegundosTermina = nodo.getMilisegundosTermina();
		
		Persistencia_2 persistencia = Persistencia_2.getPersistencia();
		
		Hashtable<String,Object> informacionNodo = new Hashtable<String,Object>();
		ArrayList<TipoVariable> variablesAlmacenadas = new ArrayList<TipoVariable>();

		if(fatherThisTipoVariable != null)
		{
			informacionNodo.put("NumeroThis", fatherThisTipoVariable.getId());
			informacionNodo.put("TipoThis", fatherThisTipoVariable.getTipo());
			informacionNodo.put("NombreThis", nombreFatherThisTipoVariable);
			informacionNodo.put("MilisegundoCreacionThis", fatherThisTipoVariable.getMilisegundoCreacion());
			if(!variablesAlmacenadas.contains(fatherThisTipoVariable))
			{
				fatherThisTipoVariable.almacenarInformacion(variablesAlmacenadas, numNodo);
				variablesAlmacenadas.add(fatherThisTipoVariable);
			}
		}
		else
		{
			// Placeholders for a node without a this variable; the -1 tells obtenerInformacion to
			// skip it.
			informacionNodo.put("NumeroThis", -1l);
			informacionNodo.put("TipoThis", "");
			informacionNodo.put("NombreThis", "");
			informacionNodo.put("MilisegundoCreacionThis", 0l);
		}
		
		guardarDatosNodo(informacionNodo);
		// Stored newline-joined, matching how obtenerInformacion splits it.
		informacionNodo.put("Signaturas", getSignaturas());
		
		// The same map feeds both inserts: the general node row and the balanced-node row.
		persistencia.insertarNodo(numNodo, informacionNodo);
		persistencia.insertarNodoBalanceado(numNodo, informacionNodo);

		ArrayList<TipoVariable> tipoVariablesArmacenadas = new ArrayList<TipoVariable>();
		ArrayList<Variable> variablesArmacenadas = new ArrayList<Variable>();
		// Change history is stored only for this node's start-to-end span.
		if(fatherThisTipoVariable != null)
			fatherThisTipoVariable.storeChanges(tipoVariablesArmacenadas, variablesArmacenadas, milisegundosEmpieza, milisegundosTermina, -1l, numNodo);
		
	}
	
	
	public void trasladarInformacion(long milisegundosVariables, long milisegundosATransladar)
	{
		// Only the this variable's history is moved; without one nothing happens.
		if(fatherThisTipoVariable != null)
			fatherThisTipoVariable.trasladarInformacion(new ArrayList<TipoVariable>(), milisegundosVariables, milisegundosATransladar);
	}

}
