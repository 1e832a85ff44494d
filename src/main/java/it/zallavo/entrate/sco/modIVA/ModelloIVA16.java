/*
 * Checks the records of an IVA16 supply one at a time, in file order. Every record must be 1898
 * characters ending in 'A', the first must be type A, and B, D and Z records get their own checks.
 * The counters and the last B taxpayer code persist across calls, so an instance serves a single
 * file.
 */
package it.zallavo.entrate.sco.modIVA;

import it.zallavo.entrate.sco.common.v2.Modello;

import java.util.*;

public class ModelloIVA16 extends Modello {

	// tracciati {campo, posizione, lunghezza}; il campo 1 è il tipo record
	private static final int[][] A = {{1, 1, 1}, {3, 16, 5}, {4, 21, 2}, {5, 23, 16}, {6, 39, 11}};
	private static final int[][] B = {{1, 1, 1}, {2, 2, 16}, {9, 54, 20}, {66, 1001, 16}, {67, 1017, 2}};
	private static final int[][] D = {{1, 1, 1}, {2, 2, 16}, {3, 18, 8}};
	private static final int[][] Z = {{1, 1, 1}, {2, 16, 9}, {3, 25, 9}};

	private int letti, numB, numD;
	private String cfB = "";

	public int[][] getTracciato(char tipo) {
		switch (tipo) {
		case 'A': return A;
		case 'B': return B;
		case 'D': return D;
		case 'Z': return Z;
		// Unknown types define only field 1, so every other field reads as empty.
		default: return new int[][] {{1, 1, 1}};
		}
	}

	public List<String> controlla() {
		List<String> mes = new ArrayList<>();
		String rec = record.toString(), tipo = AS(1);
		if (rec.length() != 1898 || rec.charAt(1897) != 'A')
			mes.add("Record di lunghezza diversa da 1898 o senza 'A' finale");
		// letti grows on every record, so the first-record rule applies once.
		if (++letti == 1 && !tipo.equals("A"))
			mes.add("Il primo record non è di tipo A");
		if (letti > 1 && tipo.equals("A"))
			mes.add("Record di tipo A non in prima posizione");
		switch (tipo) {
		case "A":
			if (!AS(3).equals("IVA16"))
				mes.add("Codice fornitura diverso da IVA16");
			break;
		case "B":
			numB++;
			cfB = AS(2);
			// Either 16 letters or digits, or 11 digits followed by five spaces.
			if (!cfB.matches("[A-Z0-9]{16}|[0-9]{11} {5}"))
				mes.add("Codice fiscale del contribuente non valido");
			// After trimming, either empty or 1 to 15 with an optional leading zero: "07" passes,
			// "16" fails.
			if (!AS(67).trim().matches("|0?[1-9]|1[0-5]"))
				mes.add("Codice carica del sottoscrittore non valido");
			break;
		case "D":
			numD++;
			if (!AS(2).equals(cfB))
				mes.add("Codice fiscale diverso da quello del record B");
			break;
		case "Z":
			// Counts must be nine digits with leading zeros: two B records give "000000002".
			if (!AS(2).equals(String.format("%09d", numB)) || !AS(3).equals(String.format("%09d", numD)))
				mes.add("Numero dei record B o D diverso da quello indicato nel record Z");
			break;
		default:
			mes.add("Tipo record non valido: '" + tipo + "'");
		}
		return mes;
	}
}
