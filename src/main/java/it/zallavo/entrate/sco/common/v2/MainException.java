/*
 * Checked exception whose message says why a check or a diagnostic conversion could not be run.
 */
package it.zallavo.entrate.sco.common.v2;

public class MainException extends Exception {

	public MainException(String messaggio) {
		super(messaggio);
	}
}
