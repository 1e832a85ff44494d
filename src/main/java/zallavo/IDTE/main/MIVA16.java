package zallavo.IDTE.main;

import it.zallavo.entrate.sco.common.v2.MainException;
import it.zallavo.entrate.sco.common.v2.Util;
import it.zallavo.entrate.sco.liquidatori.v2.MainGen;
import it.zallavo.entrate.sco.modIVA.ModelloIVA16;

public class MIVA16 extends MainGen{
	
	
 public MIVA16()
 {
 	super();
 	// definisce la classe del modello usato
 	modello = new ModelloIVA16();
 	
 	// setta per lo storage su disco la politica di
 	// esistenza del file: se false il file esiste sempre (viene sovrascritto),
 	// altrimenti viene creato di volta in volta in fn di gestioneMultiDisco
 	multiDisk = new Boolean(false);
 	TIPO_REC_VAR = 'D';
 }

 /**
  * Three fields with widths 35, 8 and 10 as passed to formStr; the same version and date literals
  * also appear in getData, getVersione and restituisciVerData and must change together.
  */
 public static String descrizione()
 {
  String ris="";
  	// descrizione pubblica della fornitura
    ris+=Util.formStr(35,"Dichiarazione Modello IVA/2016     ",'R');

    // versione
    ris+=Util.formStr(8,"1.0.2",'R');
    
    // data
    ris+=Util.formStr(10,"01/09/2016",'R');
    return ris;
 }

 public String getData(){
	 return "01/09/2016";
 }
 public String getVersione(){
	 return "1.0.2";
 }
 
 public static void main(String[] args) throws MainException
 {
 	
     new MIVA16().elaboraFile(args);
 	
 }
 
 public static String restituisciVerData()
 {
  String ris=Util.versionWithoutPoint("1.0.2");
  ris+=Util.dateWithoutSlash("01/09/2016");
  return ris;
 }
 
 public void setCampoUtente(){
	 // Relies on modello having been set in the constructor.
	 campoUtente = modello.AS(9);
 }
 


}
