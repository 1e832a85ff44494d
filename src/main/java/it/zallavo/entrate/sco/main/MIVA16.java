package it.zallavo.entrate.sco.main;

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
  * Fields of 35, 8 and 10 characters taken from the constants below, so the title, getters and
  * this string always agree.
  */
 public static String descrizione()
 {
  String ris= "";
  	// descrizione pubblica della fornitura
    ris+=Util.formStr(35,descrizione,'R');
    
    //versione
    ris+=Util.formStr(8,versione,'R');
    
    ris+=Util.formStr(10,data,'R');
    return ris;
 }

 /**
  * Padded with spaces to exactly 35 characters, the width used in descrizione(); ControlliIVA16
  * trims it for its title.
  */
 public static final String descrizione = "Dichiarazione Modello IVA/2016     ";

 public static final String data="01/09/2016";
 public static final String versione="1.0.2";

 public String getData(){
	 return data;
 }
 public String getVersione(){
	 return versione;
 }
 
 public static void main(String[] args) throws MainException
 {
 	
     new MIVA16().elaboraFile(args);
 	
 }
 
 /**
  * Built from the same constants as getVersione and getData, so the three stay consistent.
  */
 public static String restituisciVerData()
 {
  String ris=Util.versionWithoutPoint(versione);
  ris+=Util.dateWithoutSlash(data);
  return ris;
 }
 
 public void setCampoUtente(){
	 campoUtente = modello.AS(9);
 }
 


}
