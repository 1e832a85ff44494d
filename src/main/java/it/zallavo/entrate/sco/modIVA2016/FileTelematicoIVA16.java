/*
 * Adapts the inherited telematic-file builder to the 2016 VAT declaration. The constructor passes
 * every argument unchanged to FileTelematico, and the overrides supply a model-code mapping, the
 * system number written to inf, the record-B field returned by getValoreAPersonale, and a model
 * created by reflection.
 */
package it.zallavo.entrate.sco.modIVA2016;

import it.zallavo.entrate.sco.common.v2.Modello;
import it.zallavo.entrate.sco.resources.v2.RecordParser;
import it.zallavo.entrate.sfe.compilazione.v2.FileTelematico;
import it.zallavo.entrate.sfe.documento.v2.Dichiarazione;

public class FileTelematicoIVA16 extends FileTelematico {

	
	public FileTelematicoIVA16(Dichiarazione dich, RecordParser recordB,
			String tipoModello, String anno, char[] tipiRecord,
			String tipoFornitore, String cfFornitore, String vers_data)
			throws Exception {
		super(dich, recordB, tipoModello, anno, tipiRecord, tipoFornitore, cfFornitore,
				vers_data);
	}

	int NON_AUTENTICA_STUDI=18;
	int ERRORE_CONTROLLI_STUDI=20;

	/**
	 * Only UNI, U50, U60 and U61 map to a name; any other code returns the empty string, and a
	 * null code throws NullPointerException.
	 */
	protected String getModello(String mod) {
		if (mod.equals("UNI")) {
			return "UNICOPF";
		}
		if (mod.equals("U50")) {
			return "UNICOSP";
		}
		if (mod.equals("U60")) {
			return "UNICOSC";
		}
		if (mod.equals("U61")) {
			return "UNICOSE";
		}
		return "";
	}


	  protected void impostaInf(){
		  inf.currentSystem=6;
	  }
	  
	  /**
	   * Field 66 is chosen when field 67 holds 7 or 2, field 2 otherwise (also when field 67 is
	   * blank); a non-numeric field 67 makes parseInt throw NumberFormatException.
	   */
	  public String getValoreAPersonale() {
		  // la scelta del campo dipende dal valore del campo 67 del record B
		  if (valoreB.prendiValore(67).trim().isEmpty() || (Integer.parseInt(valoreB.prendiValore(67).trim())!=7) &&
	      	(Integer.parseInt(valoreB.prendiValore(67).trim())!=2))
			  return valoreB.prendiValore(2);
		  
		  return valoreB.prendiValore(66);	
	  }

	  protected Modello getModInstance(){
		  Modello retModello=null;
		  // modName only feeds the error message; the class loaded below is the same whatever the
		  // model type and year.
		  String modName = specifiche.getTIPO_MODELLO()+specifiche.getANNO();
		  try{

			  retModello = (Modello)Class.forName("it.zallavo.entrate.sco.modIVA."+"ModelloIVA16").newInstance();
			  

		  }catch(Exception e){
			  System.out.println("Controller: eccezione nella creazione del modello "+modName+" (metodo 'getModInstance')");
			  e.printStackTrace();
		  }
		  return retModello;
	  }
	
}
