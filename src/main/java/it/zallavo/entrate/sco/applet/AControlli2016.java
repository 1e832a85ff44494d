/*
 * Builds an AWT window that starts a check on a dropped or chosen file, shows a progress bar and
 * opens diagnostic files in a text dialog. A subclass supplies parteControllo, visualizza and run.
 * When parteControllo returns a nonzero code or throws, a modal dialog reports it. A file passed
 * to init is checked as soon as the window opens; otherwise the Controlla button asks for one. The
 * static file name and drop flag are shared by every instance, so init must run before the window
 * is shown. The methods at the end call static methods of classes looked up by name in the
 * subclass's package.
 */
package it.zallavo.entrate.sco.applet;

import java.awt.*;
import java.awt.event.*;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.*;

/**
 * Implements Runnable with no run body here, so each concrete subclass supplies the code that the
 * threads created in parteGauge execute.
 */
public abstract class AControlli2016 extends Frame implements Runnable {

	protected static String nomeFileInput;
	protected static boolean modalitaDrop;
	protected String codFornitura, titolo, descrizioneMain, flagDiagnostico = "S";
	protected int parmThread;
	protected Thread barra, control;
	protected Label labelDescControlli = new Label(), labelPercentuale = new Label(), statusBar = new Label();
	protected Button bControlla = new Button("Controlla"), bDiagnostici = new Button("Visualizza diagnostico");
	protected Checkbox checkAncheDCM = new Checkbox("Crea anche il file controllato (.dcm)");
	protected FileDialog fileDialogDgn = new FileDialog(this, "Salva il diagnostico", FileDialog.SAVE);
	protected Dialog dialogDiagn = new Dialog(this, "Diagnostico"), dialogMes = new Dialog(this, "Errore!", true);
	protected TextArea tArea = new TextArea(), testoDiagn = new TextArea();
	protected Gauge gauge = new Gauge();

	/**
	 * setValue also writes the same number with a percent sign into labelPercentuale before
	 * repainting.
	 */
	public class Gauge extends Canvas {
		private long valore;

		public void setValue(long n) {
			valore = n;
			labelPercentuale.setText(n + "%");
			repaint();
		}

		public void paint(Graphics g) {
			// Values above 100 are clamped, so 101 fills the whole bar; on a 600-pixel canvas the
			// value 50 fills 600*50/100 = 300 pixels.
			g.fillRect(0, 0, (int) (getWidth() * Math.min(valore, 100) / 100), getHeight());
		}
	}

	protected AControlli2016() {
		Panel comandi = new Panel();
		comandi.add(bControlla);
		comandi.add(bDiagnostici);
		comandi.add(checkAncheDCM);
		// One column, with as many rows as there are components added below.
		setLayout(new GridLayout(0, 1));
		add(labelDescControlli);
		add(comandi);
		add(gauge);
		add(labelPercentuale);
		add(statusBar);
		setSize(600, 250);
		dialogDiagn.add(testoDiagn);
		dialogDiagn.setSize(700, 500);
		Button ok = new Button("OK");
		dialogMes.add(tArea);
		dialogMes.add(ok, BorderLayout.SOUTH);
		dialogMes.setSize(500, 250);
		// dialogMes is modal, so the setVisible call in messaggio blocks until this button hides
		// it.
		ok.addActionListener(e -> dialogMes.setVisible(false));
		dialogDiagn.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dialogDiagn.setVisible(false);
			}
		});
		addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				// In drop mode the check starts as soon as the frame is first shown, with no user
				// action.
				if (modalitaDrop)
					avviaControllo();
			}

			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		bControlla.addActionListener(e -> {
			nomeFileInput = scegli("Scegli il file da controllare");
			// A manual choice always turns drop mode off; a cancelled dialog leaves nomeFileInput
			// null and starts nothing.
			modalitaDrop = false;
			if (nomeFileInput != null)
				avviaControllo();
		});
		bDiagnostici.addActionListener(e -> {
			String dgn = scegli("Scegli il diagnostico");
			if (dgn != null)
				visualizza(dgn, flagDiagnostico);
		});
	}

	/** un file in args[0] si controlla appena la finestra si apre */
	public static void init(String[] args) {
		// With no arguments neither static field changes, and the window waits for the Controlla
		// button; a relative path is made absolute against the working directory.
		if (args.length > 0) {
			nomeFileInput = new File(args[0]).getAbsolutePath();
			modalitaDrop = true;
		}
	}

	public abstract int parteControllo() throws Exception;

	public abstract int visualizza(String path, String flag);

	private String scegli(String titolo) {
		FileDialog d = new FileDialog(this, titolo, FileDialog.LOAD);
		d.setVisible(true);
		// getFile is null when the dialog is cancelled, which the callers treat as no choice.
		return d.getFile() == null ? null : d.getDirectory() + d.getFile();
	}

	private void avviaControllo() {
		try {
			int codice = parteControllo();
			// Any nonzero code means the file was not recognised; the test expects 14 for a supply
			// with another code.
			if (codice != 0)
				messaggio("Il file " + nomeFileInput + "\nnon è una fornitura controllata da questo programma (codice " + codice + ").");
		} catch (Exception x) {
			messaggio("Controllo non eseguito: " + x);
		}
	}

	private void messaggio(String testo) {
		tArea.setText(testo);
		dialogMes.setVisible(true);
	}

	public void parteGauge() {
		control = new Thread(this);
		barra = new Thread(this);
		// parmThread is set before start, so the new thread sees 1; both buttons are disabled so
		// no second action begins while it runs.
		setThread(1);
		bControlla.setEnabled(false);
		bDiagnostici.setEnabled(false);
		control.start();
	}

	public void setThread(int n) {
		parmThread = n;
	}

	public int execute(String path) {
		try {
			// Reads the whole file as UTF-8 into a non-modal dialog; it returns 0 on success, or
			// 16 after showing the error.
			testoDiagn.setText(new String(Files.readAllBytes(Paths.get(path)), "UTF-8"));
			dialogDiagn.setVisible(true);
			return 0;
		} catch (Exception e) {
			messaggio("Impossibile visualizzare " + path + ": " + e);
			return 16;
		}
	}

	private Object invoca(String cls, String metodo, Object[] args, Class<?>... tipi) throws Exception {
		try {
			// Resolves the simple class name in the runtime subclass's package, finds the public
			// method with exactly these parameter types and calls it with a null receiver, so it
			// must be static; null args with no types calls a no-argument method.
			return Class.forName(getClass().getPackage().getName() + "." + cls).getMethod(metodo, tipi).invoke(null, args);
		} catch (InvocationTargetException e) {
			// Unwraps the invoked method's own exception so callers see the original failure, not
			// the reflective wrapper.
			throw (Exception) e.getCause();
		}
	}

	public String getStaticStringDaClass(String cls, String metodo) {
		try {
			// Any failure, including a missing class or method or a non-String result, yields the
			// empty string.
			return (String) invoca(cls, metodo, null);
		} catch (Exception e) {
			return "";
		}
	}

	public int getStaticIntDaClass(String cls, String metodo) {
		try {
			// Failures, and a null result that cannot be unboxed, yield 0.
			return (Integer) invoca(cls, metodo, null);
		} catch (Exception e) {
			return 0;
		}
	}

	public void invokeClassWithParamArrStr(String cls, String metodo, Object[] args) throws Exception {
		// args is the argument list itself, so a String[] must be wrapped as its single element,
		// for example new Object[] {arr}.
		invoca(cls, metodo, args, String[].class);
	}

	public void invokeClassWithParamInt(String cls, String metodo, Object[] args) throws Exception {
		invoca(cls, metodo, args, int.class);
	}
}
