/*
 * Holds a declaration's values by field code in a sorted map; a repeated code replaces the earlier
 * value.
 */
package it.zallavo.entrate.sfe.documento.v2;

import java.util.SortedMap;
import java.util.TreeMap;

public class Dichiarazione {

	private final SortedMap<String, String> valori = new TreeMap<>();

	public void setValore(String codice, String valore) {
		valori.put(codice, valore);
	}

	public SortedMap<String, String> getValori() {
		return valori;
	}
}
