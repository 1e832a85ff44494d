package it.zallavo.entrate.sco.main;

import it.zallavo.entrate.sco.applet.AControlli2016;
import it.zallavo.entrate.sco.common.v2.MainException;
import it.zallavo.entrate.sco.common.v2.Util;
import it.zallavo.entrate.sco.common.v2.Visual;

import java.io.File;
import java.io.FileReader;

public class ControlliIVA16 extends AControlli2016{

	/** serial version ID */
	private static final long serialVersionUID = 5701049173387106926L;
	/** oggetto */
	protected static ControlliIVA16 self; 
	
	public ControlliIVA16()	{
		super();
		// estrae le chiavi della fornitura
		String nameClass = getClass().getName();
		// Last five characters of the class name, e.g. "ControlliIVA16" gives "IVA16", later
		// prefixed with "M" to reach "MIVA16"; renaming this class changes which main is invoked.
		codFornitura = nameClass.substring(nameClass.length() -5);
		
		// MIVA16 here is the class in this package, whose descrizione carries trailing spaces.
		titolo = "Controlli " + MIVA16.descrizione.trim() + " versione " + MIVA16.versione;
		setTitle(titolo);
	}
	
	public int parteControllo() throws Exception {
	


			FileReader fr = new FileReader(nomeFileInput);
			char[] modC = new char[30];
		    fr.read(modC);
		    fr.close();
			// The buffer is always 30 characters, so substring(15,20) below never throws; a
			// shorter file leaves NUL characters in those positions.
			String primiXchar = new String(modC);


			// nome della classe main ricavato dall'intestazione del file
			String mainNome = "M"+primiXchar.substring(15,20);
			descrizioneMain = getStaticStringDaClass(mainNome,"descrizione");
			if (descrizioneMain.trim().length() == 0)	{
				return (14);
			}

			// accorcia la descrizione se troppo lunga
			if (descrizioneMain.trim().length() > 54)	{
				// A description longer than 54 characters after trimming must be at least 88
				// characters long, or the last substring throws; characters 53 and 54 are dropped.
				descrizioneMain = descrizioneMain.substring(0,53) + "  - " + 
				descrizioneMain.substring(55).substring(0,17) + "  " +
				descrizioneMain.substring(55).substring(23,29) + "  "+
				descrizioneMain.substring(55).substring(33);
			}
			labelDescControlli.setText(descrizioneMain);

			
			// setta la directory di default
			fileDialogDgn.setDirectory(nomeFileInput.substring(0,nomeFileInput.lastIndexOf(File.separator)+1));
			// prende il nome del file
			String nomefile = nomeFileInput.substring(nomeFileInput.lastIndexOf(File.separator)+1);
			int x = nomefile.lastIndexOf(".");
			if (x >= 0) {
				fileDialogDgn.setFile(nomefile.substring(0,x));

			} else {
				fileDialogDgn.setFile(nomefile);
			}

			gauge.setValue(0L);

			// visualizza il dialogo
			if (!modalitaDrop){
				fileDialogDgn.setVisible(true);
			}

			// getFile is null when the dialog is cancelled, so no check starts.
			if (fileDialogDgn.getFile() != null)	{
				parteGauge();
			}

        return 0;
	}

	
	public static ControlliIVA16 getControlli2016()
	{
		if (self == null)
			self = new ControlliIVA16();
		return self;
	}
	
	/**
	 * avvio della classe
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		init(args);
		getControlli2016().setVisible(true);
	}
	
	public void run()						// metodo run dei thread
	{
		String NomeDgn = fileDialogDgn.getDirectory() + fileDialogDgn.getFile();
		try
		{
			if (parmThread == 1)							// thread di avvio Controlli
			{
				setThread(2);
				barra.start();							// avviamo il thread x la gestione della barra di stato,
															// visto che lo mettiamo a runnable, avvierà il metodo esegui
				try										// avviamento della macchina dei controlli
				{
					String NomeDcm = Util.cambiaEstensione(NomeDgn,"dcm");
					
					// Only with the checkbox set does the main receive a third argument, the .dcm
					// path.
					if (checkAncheDCM.getState())
						invokeClassWithParamArrStr("M"+codFornitura, "main", new Object[] {
							new String[] {nomeFileInput, NomeDgn, NomeDcm}
						});
					else
						invokeClassWithParamArrStr("M"+codFornitura, "main", new Object[] {
							new String[] {nomeFileInput, NomeDgn}
						});
						
					barra.join();
					// ripristino della percentuale
					invokeClassWithParamInt("M"+codFornitura,"setPercentuale", new Object[] {
						new Integer(0)
					});
					barra = null;					// resettiamo la barra, viene ricreata x indicare l' interruzione
					labelPercentuale.setText("");
					setThread(1);						// resettiamo il thread
					bControlla.setEnabled(true);
					bDiagnostici.setEnabled(true);
					gauge.setValue(0L);
					dialogDiagn.setVisible(true);
					visualizza(Util.cambiaEstensione(NomeDgn,"dgn"), flagDiagnostico);
				}
				catch(Exception x)
				{
					char disco=NomeDgn.charAt(0);
					String messaggio = "";
					if (disco=='A' || disco=='a')
						messaggio = "\n\nControllare che il dischetto non sia protetto in scrittura oppure \nnon abbia esaurito lo spazio.";
					tArea.setText("Esecuzione Terminata con errore Irrecuperabile: \n" + x.toString() + messaggio +
							      "\n\nPer problemi contattare l'Assistenza Tecnica alla \nE-mail supporto@assistenza.example");
					dialogMes.setTitle("Errore!");
					dialogMes.setVisible(true);
				}
				barra = null;
				control = null;
			}
			if (parmThread == 2)								// avvio thread x gestione gauge e etichetta %
			{
				aggiornaGauge();
			}
		}
		catch (Throwable e)
		{
		;
		}
	}

	public int visualizza(String path, String flagDiagnostico)
	{
		try
		{
			String[] args = {path,flagDiagnostico};
			Visual.main(args);
		}
		catch(MainException e)
		{
			dialogMes.setTitle("Errore!");
			tArea.setText("Il file selezionato non può essere Visualizzato.\n");
			System.out.println("Il file selezionato non può essere Visualizzato.\n"+e.getMessage());
			dialogMes.setVisible(true);
			return (16);
		}
		// The .wri file sharing the base name is what execute opens after Visual.main succeeds.
		path = Util.cambiaEstensione(path,"wri");
		return execute(path);
	}

	// metodo che aggiorna la barra riprendendo il valore percentuale dal main
	// controllato x cui effettua invoke di metodo del main
	public void aggiornaGauge()
	{
		int i = 0;
		// Ends only once the main reports a percentage above 100; until then it polls every
		// millisecond.
		while(i <= 100)
		{
			i = getStaticIntDaClass("M"+codFornitura,"getPercentuale");
			String stato = getStaticStringDaClass("M"+codFornitura,"getStato");
			statusBar.setText(stato);
			gauge.setValue(i);

			try
			{
				Thread.sleep(1);
			}
			catch(Exception e)
			{
				;
			}
		}
	}

	
	
	
}
