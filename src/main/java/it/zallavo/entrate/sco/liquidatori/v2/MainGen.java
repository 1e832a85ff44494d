/*
 * Checks a supply file record by record and writes its diagnostic. Each line goes through the
 * subclass's Modello: B records add a D line, each error message adds an E line, and a T line
 * closes with the totals. The subclass sets modello, TIPO_REC_VAR and campoUtente, and supplies
 * the version and date for the header. Progress and status are static volatile fields, so another
 * thread can poll them while elaboraFile runs.
 */
package it.zallavo.entrate.sco.liquidatori.v2;

import it.zallavo.entrate.sco.common.v2.MainException;
import it.zallavo.entrate.sco.common.v2.Modello;
import it.zallavo.entrate.sco.common.v2.Util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

public abstract class MainGen {

	protected Modello modello;
	protected Boolean multiDisk;
	/**
	 * Records of this type also get the code/value pair check.
	 */
	protected char TIPO_REC_VAR;
	protected String campoUtente = "";

	/**
	 * Reaches 101 only in the finally block, so a reader can tell termination apart from the 100
	 * reached on the last record.
	 */
	private static volatile int percentuale;
	private static volatile String stato = "";

	public abstract String getData();
	public abstract String getVersione();
	public abstract void setCampoUtente();

	public static int getPercentuale() {
		return percentuale;
	}

	public static String getStato() {
		return stato;
	}

	public static void setPercentuale(int p) {
		percentuale = p;
	}

	/** args: file da controllare, nome del diagnostico, [nome del file controllato] */
	public void elaboraFile(String[] args) throws MainException {
		if (args.length < 2)
			throw new MainException("Indicare il file da controllare e il nome del diagnostico");
		try {
			List<String> record = Files.readAllLines(Paths.get(args[0]), StandardCharsets.ISO_8859_1);
			List<String> dgn = new ArrayList<>();
			dgn.add("Diagnostico " + args[0] + " - versione " + getVersione() + " del " + getData());
			int n = record.size(), errori = 0;
			for (int i = 0; i < n; i++) {
				stato = "Controllo del record " + (i + 1) + " di " + n;
				modello.setRecord(record.get(i));
				String tipo = modello.AS(1);
				if (tipo.equals("B")) {
					// Runs before the D line is built; its value stays until the next B record, so
					// the E lines of the following records carry it.
					setCampoUtente();
					dgn.add("D;" + (i + 1) + ";" + modello.AS(2) + ";" + campoUtente);
				}
				List<String> mes = modello.controlla();
				if (tipo.equals(String.valueOf(TIPO_REC_VAR)))
					mes.addAll(modello.controllaCampi());
				for (String m : mes)
					dgn.add("E;" + (i + 1) + ";" + campoUtente + ";" + m);
				errori += mes.size();
				// Integer division: with 6 records, after the third it is 3*100/6 = 50.
				percentuale = (i + 1) * 100 / n;
			}
			// modello still holds the last record here; n == 0 is tested first because with no
			// lines no record was ever set.
			if (n == 0 || !modello.AS(1).equals("Z")) {
				dgn.add("E;" + n + ";" + campoUtente + ";Manca il record di coda Z");
				errori++;
			}
			dgn.add("T;" + n + ";" + errori);
			String nomeDgn = Util.cambiaEstensione(args[1], "dgn");
			Files.write(Paths.get(nomeDgn), dgn);
			// The checked copy is made only when there are no errors.
			if (args.length > 2 && errori == 0)
				Files.copy(Paths.get(args[0]), Paths.get(args[2]), StandardCopyOption.REPLACE_EXISTING);
			System.out.println("Diagnostico: " + nomeDgn + " - errori: " + errori);
		} catch (IOException e) {
			throw new MainException("Impossibile elaborare il file " + args[0] + ": " + e);
		} finally {
			// Runs after a failure too, so a poller always sees the end.
			percentuale = 101;
			stato = "Controllo terminato";
		}
	}
}
