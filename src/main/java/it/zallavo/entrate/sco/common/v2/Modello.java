/*
 * Base for record models: setRecord parses one fixed-width record with the layout the subclass
 * returns for its first character, and AS reads numbered fields from it.
 */
package it.zallavo.entrate.sco.common.v2;

import it.zallavo.entrate.sco.resources.v2.RecordParser;

import java.util.*;

public abstract class Modello {

	protected RecordParser record;

	public void setRecord(String rec) {
		// An empty record gets the layout for ' '.
		record = new RecordParser(rec, getTracciato(rec.length() > 0 ? rec.charAt(0) : ' '));
	}

	public String AS(int n) {
		return record.prendiValore(n);
	}

	public abstract int[][] getTracciato(char tipo);

	public abstract List<String> controlla();

	/** dalla posizione 90, fino a 75 coppie di codice (8) e valore (16) */
	public List<String> controllaCampi() {
		List<String> mes = new ArrayList<>();
		String rec = record.toString();
		// p is zero-based, so 89 is position 90, and each pair takes 24 characters; a
		// 1898-character record fits all 75 pairs, the last ending at 89 + 75*24 = 1889.
		for (int i = 0, p = 89; i < 75 && p + 24 <= rec.length(); i++, p += 24) {
			String codice = rec.substring(p, p + 8);
			if (codice.trim().length() == 0)
				break;
			// Only the code is checked: "VE001001" passes, "ve001001" fails.
			if (!codice.matches("[A-Z]{2}[0-9]{6}"))
				mes.add("Codice campo non valido: " + codice);
		}
		return mes;
	}
}
