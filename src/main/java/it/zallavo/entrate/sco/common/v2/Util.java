package it.zallavo.entrate.sco.common.v2;

import java.io.File;

public class Util {

	public static String cambiaEstensione(String nome, String est) {
		int p = nome.lastIndexOf('.');
		return (p > nome.lastIndexOf(File.separatorChar) ? nome.substring(0, p) : nome) + "." + est;
	}

	/** tronca s a len caratteri o lo completa con spazi: a destra con 'R', a sinistra con 'L' */
	public static String formStr(int len, String s, char c) {
		return s.length() >= len ? s.substring(0, len) : String.format("%" + (c == 'L' ? "" : "-") + len + "s", s);
	}

	public static String versionWithoutPoint(String versione) {
		return versione.replace(".", "");
	}

	public static String dateWithoutSlash(String data) {
		return data.replace("/", "");
	}
}
