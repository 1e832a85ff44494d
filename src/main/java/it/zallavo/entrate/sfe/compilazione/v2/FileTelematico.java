/*
 * Builds a supply file from a Dichiarazione and a ready B record, emitting records in the order
 * given by tipiRecord. Each line then goes through the subclass's Modello, and all messages are
 * returned, while the file is written either way. Values become 24-character code/value pairs, 75
 * per variable record, starting at position 90, where controllaCampi reads them. A subclass
 * supplies the model and fills inf in impostaInf.
 */
package it.zallavo.entrate.sfe.compilazione.v2;

import it.zallavo.entrate.sco.common.v2.Modello;
import it.zallavo.entrate.sco.resources.v2.RecordParser;
import it.zallavo.entrate.sfe.documento.v2.Dichiarazione;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

public abstract class FileTelematico {

	public static class Specifiche {
		String tipoModello, anno;

		public String getTIPO_MODELLO() {
			return tipoModello;
		}

		public String getANNO() {
			return anno;
		}
	}

	public static class Inf {
		public int currentSystem;
	}

	protected Dichiarazione dich;
	protected RecordParser valoreB;
	protected Specifiche specifiche = new Specifiche();
	protected Inf inf = new Inf();
	protected char[] tipiRecord;
	protected String tipoFornitore, cfFornitore, vers_data;

	public FileTelematico(Dichiarazione dich, RecordParser recordB, String tipoModello, String anno,
			char[] tipiRecord, String tipoFornitore, String cfFornitore, String vers_data) throws Exception {
		this.dich = dich;
		valoreB = recordB;
		specifiche.tipoModello = tipoModello;
		specifiche.anno = anno;
		this.tipiRecord = tipiRecord;
		this.tipoFornitore = tipoFornitore;
		this.cfFornitore = cfFornitore;
		this.vers_data = vers_data;
		// impostaInf runs inside this constructor, after every field here is set but before any
		// subclass field initializer.
		impostaInf();
	}

	protected abstract void impostaInf();

	protected abstract Modello getModInstance();

	public List<String> scrivi(String nomeFile) throws IOException {
		Modello modello = getModInstance();
		List<String> valori = new ArrayList<>(), righe = new ArrayList<>(), mes = new ArrayList<>();
		for (Map.Entry<String, String> v : dich.getValori().entrySet())
			valori.add(String.format("%-8.8s%-16.16s", v.getKey(), v.getValue()));
		// Variable records are numbered by numVar: 100 values give two records of 75 and 25 pairs,
		// numbered 00000001 and 00000002, and no values give none. Their prefix is 1 + 16 + 8 + 64
		// = 89 characters.
		int numB = 0, numVar = 0;
		// Z reports the counts reached so far, so it must follow the B and variable records in
		// tipiRecord to count them.
		for (char tipo : tipiRecord)
			if (tipo == 'A')
				righe.add(riga("A%14s%-5.5s%-2.2s%-16.16s%-11.11s", "", specifiche.getTIPO_MODELLO() + specifiche.getANNO(),
						tipoFornitore, cfFornitore, vers_data));
			else if (tipo == 'B') {
				// The B record is written as given, without riga's padding.
				righe.add(valoreB.toString());
				numB++;
			} else if (tipo == 'Z')
				righe.add(riga("Z%14s%09d%09d", "", numB, numVar));
			else // 75 valori per record, dalla posizione 90
				for (int i = 0; i < valori.size(); i += 75)
					righe.add(riga("%c%-16.16s%08d%64s%s", tipo, valoreB.prendiValore(2), ++numVar, "",
							String.join("", valori.subList(i, Math.min(i + 75, valori.size())))));
		StringBuilder file = new StringBuilder();
		for (String r : righe) {
			file.append(r).append("\r\n");
			modello.setRecord(r);
			mes.addAll(modello.controlla());
			// A, B and Z lines skip the pair check; every other type gets it.
			if ("ABZ".indexOf(r.charAt(0)) < 0)
				mes.addAll(modello.controllaCampi());
		}
		Files.write(Paths.get(nomeFile), file.toString().getBytes(StandardCharsets.ISO_8859_1));
		return mes;
	}

	private static String riga(String formato, Object... campi) {
		// Pads or cuts the text to 1897 characters and appends 'A', giving the 1898-character
		// length that controlla requires.
		return String.format("%-1897.1897sA", String.format(formato, campi));
	}
}
