/*
 * Runs end-to-end tests of the IVA16 check. They write supplies into a temporary folder, run the
 * command-line checker, the diagnostic viewer, the window and the file writer, and compare
 * diagnostics, copies and messages. rec builds 1898-character records, and corretto holds a supply
 * that must pass with no errors.
 */
package it.zallavo.entrate.sco.main;

import static org.junit.Assert.*;

import it.zallavo.entrate.sco.common.v2.*;
import it.zallavo.entrate.sco.modIVA.ModelloIVA16;
import it.zallavo.entrate.sco.modIVA2016.FileTelematicoIVA16;
import it.zallavo.entrate.sco.resources.v2.RecordParser;
import it.zallavo.entrate.sfe.documento.v2.Dichiarazione;

import java.io.IOException;
import java.nio.file.*;
import java.util.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;

/** la finestra vuole un display: xvfb-run */
public class ControlliTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static final String CF = "RSSMRA80A01H501U", CF2 = "01234567890";

	/**
	 * Pads to 1897 characters and adds 'A'; unlike riga in FileTelematico it never truncates.
	 */
	static String rec(String formato, Object... valori) {
		return String.format("%-1897sA", String.format(formato, valori));
	}

	String f(String nome) {
		return tmp.getRoot() + "/" + nome;
	}

	List<String> leggi(String nome) throws IOException {
		return Files.readAllLines(Paths.get(f(nome)));
	}

	/** due dichiarazioni corrette */
	byte[] corretto() {
		// Six records: A, two B/D pairs, and Z counting 2 and 2; the first D holds one pair,
		// VE001001 = 12, at position 90, after 1 + 16 + 8 + 64 characters.
		return (String.join("\r\n", rec("A%14sIVA16", ""), rec("B%-52suno", CF), rec("D%s00000001%64sVE001001%16s", CF, "", "12"),
				rec("B%-52sdue", CF2), rec("D%-16s00000001", CF2), rec("Z%14s%09d%09d", "", 2, 2)) + "\r\n").getBytes();
	}

	List<String> controlla(byte[] fornitura) throws Exception {
		Files.write(Paths.get(f("in")), fornitura);
		MIVA16.main(new String[] {f("in"), f("out"), f("out.dcm")});
		return leggi("out.dgn");
	}

	@Test
	public void unFileCorrettoPassa() throws Exception {
		List<String> dgn = controlla(corretto());
		// Index 2 is the D line of record 4, with CF2 padded to 16 and then the user field.
		assertTrue(dgn.get(2).startsWith("D;4;" + CF2 + "     ;due") && dgn.get(3).equals("T;6;0"));
		// With zero errors the .dcm copy is byte for byte the input.
		assertArrayEquals(corretto(), Files.readAllBytes(Paths.get(f("out.dcm"))));
		assertEquals("101 Controllo terminato", MIVA16.getPercentuale() + " " + MIVA16.getStato());
		// The second entry point must write the same diagnostic, header included, for the same
		// input path.
		zallavo.IDTE.main.MIVA16.main(new String[] {f("in"), f("idte")});
		assertEquals(dgn, leggi("idte.dgn"));
	}

	@Test
	public void ogniErroreHaLaSuaRiga() throws Exception {
		// Expected errors by record: 1 wrong supply code; 2 bad taxpayer code; 3 code unlike B's
		// plus the lowercase pair code; 4 charge 99; 5 wrong length plus empty taxpayer code; 6
		// unknown type X; 7 A out of place; 8 counts 3 and 1 against 2 and 2; 9 code unlike the
		// short B's plus the missing Z.
		List<String> dgn = controlla(String.join("\r\n", rec("A%14sIVA15", ""), rec("B%-52suno", "RSSMRA80"),
				rec("D%-16s00000001%64sve001001", CF2, ""), rec("B%-999s%-16s99", CF2, CF), "Bcorto", rec("X"),
				rec("A%14sIVA16", ""), rec("Z%14s%09d%09d", "", 2, 2), rec("D%s", CF2)).getBytes());
		String record = "";
		for (String riga : dgn)
			record += riga.startsWith("E;") ? riga.split(";")[1] + " " : "";
		assertEquals("1 2 3 3 4 5 5 6 7 8 9 9 ", record);
		// uno is padded to 20, the width of field 9 in the B layout, and carries over from record
		// 2.
		assertTrue(dgn.contains("E;3;uno                 ;Codice campo non valido: ve001001"));
		assertEquals("T;9;12", dgn.get(dgn.size() - 1));
		// Any error prevents the copy.
		assertFalse(Files.exists(Paths.get(f("out.dcm"))));
	}

	@Test
	public void senzaDueNomiOSenzaFileMainException() {
		// One argument, and an input that does not exist, must each raise MainException.
		for (String[] args : new String[][] {{"in"}, {"manca", "out"}})
			try {
				MIVA16.main(args);
				fail();
			} catch (MainException e) {
			}
	}

	@Test
	public void descrizioneEVersione() {
		String atteso = "Dichiarazione Modello IVA/2016     1.0.2   01/09/2016 10201092016";
		assertEquals(atteso, MIVA16.descrizione() + " " + MIVA16.restituisciVerData());
		// Both entry points must report the same description and version text.
		assertEquals(atteso, zallavo.IDTE.main.MIVA16.descrizione() + " " + zallavo.IDTE.main.MIVA16.restituisciVerData());
	}

	@Test
	public void visualRiportaLeDichiarazioniSoloConS() throws Exception {
		Files.write(Paths.get(f("v.dgn")), Arrays.asList("Diagnostico x", "D;2;" + CF + ";uno", "E;3;uno;errore", "T;4;1"));
		Visual.main(new String[] {f("v.dgn"), "S"});
		assertEquals(Arrays.asList("Diagnostico x", "Record 2: dichiarazione " + CF + " uno", "Record 3 uno: errore",
				"Record controllati: 4 - Errori: 1"), leggi("v.wri"));
		Visual.main(new String[] {f("v.dgn"), "N"});
		// With N the D line is dropped, leaving three lines.
		assertEquals(3, leggi("v.wri").size());
		try {
			Visual.main(new String[] {"manca.dgn", "S"});
			fail();
		} catch (MainException e) {
		}
	}

	@Test
	public void laFinestraAvviataConUnFileScriveIlResoconto() throws Exception {
		Files.write(Paths.get(f("altro")), rec("A%14sXYZ99", "").getBytes());
		ControlliIVA16.init(new String[] {f("altro")});
		// A supply with another code must give 14 before the window is used.
		assertEquals(14, ControlliIVA16.getControlli2016().parteControllo());
		Files.write(Paths.get(f("dich.txt")), corretto());
		ControlliIVA16.main(new String[] {f("dich.txt")});
		// Polls every 100 ms for up to 30 seconds until the .wri has its fourth line, the totals.
		for (int i = 0; i < 300 && !(Files.exists(Paths.get(f("dich.wri"))) && leggi("dich.wri").size() > 3); i++)
			Thread.sleep(100);
		assertEquals("Record controllati: 6 - Errori: 0", leggi("dich.wri").get(3));
	}

	FileTelematicoIVA16 telematico(Dichiarazione dich, String carica) throws Exception {
		// B record with CF at position 2, "pratica" at 54, CF2 at 1001 and the charge
		// right-aligned in two characters at 1017.
		String b = rec("B%-52s%-947s%-16s%2s", CF, "pratica", CF2, carica);
		return new FileTelematicoIVA16(dich, new RecordParser(b, new ModelloIVA16().getTracciato('B')), "IVA", "16",
				new char[] {'A', 'B', 'D', 'Z'}, "01", CF, MIVA16.restituisciVerData());
	}

	@Test
	public void scriviUnFileCheMIVA16Passa() throws Exception {
		Dichiarazione dich = new Dichiarazione();
		// Codes go in descending order; the sorted map writes them ascending.
		for (int i = 100; i > 0; i--)
			dich.setValore(String.format("VE%06d", i), "" + i);
		assertEquals(Collections.emptyList(), telematico(dich, "").scrivi(f("in")));
		MIVA16.main(new String[] {f("in"), f("out")});
		// A, B, two D records of 75 and 25 pairs, and Z make five records.
		assertTrue(leggi("out.dgn").contains("T;5;0"));
		// V1000001 sorts first and fails the two-letter rule, so it is the only message.
		dich.setValore("V1000001", "1");
		assertEquals(Arrays.asList("Codice campo non valido: V1000001"), telematico(dich, "").scrivi(f("in")));
	}

	@Test
	public void valoreAPersonaleSecondoIlCodiceCarica() throws Exception {
		for (String carica : new String[] {"7", "2", "1", ""})
			assertEquals(carica.matches("[27]") ? CF2 + "     " : CF, telematico(null, carica).getValoreAPersonale());
	}
}
