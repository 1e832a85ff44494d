package it.zallavo.entrate.sco.resources.v2;

/** legge i campi posizionali di un record secondo il tracciato {campo, posizione, lunghezza} */
public class RecordParser {

	private final String record;
	private final int[][] tracciato;

	public RecordParser(String record, int[][] tracciato) {
		this.record = record;
		this.tracciato = tracciato;
	}

	public String prendiValore(int n) {
		for (int[] c : tracciato)
			if (c[0] == n)
				return c[1] - 1 + c[2] <= record.length() ? record.substring(c[1] - 1, c[1] - 1 + c[2]) : "";
		return "";
	}

	public String toString() {
		return record;
	}
}
