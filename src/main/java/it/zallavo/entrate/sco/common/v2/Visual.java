/*
 * Converts the diagnostic in args[0] into a readable .wri file beside it. The header line is
 * copied, and E and T lines are rewritten as text. D lines are kept only when args[1] is "S", and
 * any other line is dropped. Read or write failures become a MainException.
 */
package it.zallavo.entrate.sco.common.v2;

import java.io.IOException;
import java.nio.file.*;
import java.util.*;

/** trasforma il diagnostico (.dgn) in un resoconto leggibile (.wri) */
public class Visual {

	public static void main(String[] args) throws MainException {
		try {
			List<String> dgn = Files.readAllLines(Paths.get(args[0])), wri = new ArrayList<>();
			for (int i = 0; i < dgn.size(); i++) {
				// The limit of 4 keeps semicolons inside the message, so "E;3;uno;a;b" gives c[3]
				// = "a;b".
				String[] c = dgn.get(i).split(";", 4);
				if (i == 0)
					wri.add(dgn.get(i));
				else if (c[0].equals("D") && "S".equals(args[1]))
					wri.add("Record " + c[1] + ": dichiarazione " + c[2].trim() + " " + c[3].trim());
				else if (c[0].equals("E"))
					wri.add("Record " + c[1] + " " + c[2].trim() + ": " + c[3]);
				else if (c[0].equals("T"))
					wri.add("Record controllati: " + c[1] + " - Errori: " + c[2]);
			}
			Files.write(Paths.get(Util.cambiaEstensione(args[0], "wri")), wri);
		} catch (IOException e) {
			throw new MainException("Impossibile trasformare il diagnostico " + args[0] + ": " + e);
		}
	}
}
