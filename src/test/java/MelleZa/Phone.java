package MelleZa;

import java.io.File;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.impl.ui.CommandManager;
import org.microemu.device.ui.CommandUI;

/**
 * Drives Safe in a headless MicroEmulator inside the test's JVM, as a user would.
 */
public class Phone {

	/** Starts Safe with empty record stores and waits until the splash is gone. */
	public static void start() throws Exception {
		Headless.main(new String[] { "--appclasspath",
				"target/classes" + File.pathSeparator + "target/test-classes",
				"--propertiesjad", "src/main/midlet/MANIFEST.MF", "MelleZa.SafeMIDlet" });
		waitFor("SplashCanvas");
		waitFor("DisclaimerForm");
	}

	/** Starts Safe and creates a password, up to the main menu. */
	public static void toMenu() throws Exception {
		start();
		command("Accept");
		waitFor("PasswordForm");
		type(new String[] { "secret", "my hint" });
		command("OK");
		waitFor("MenuCanvas");
	}

	/** Starts Safe once more (startApp again), up to the log-in form. */
	public static void startAgain() throws Exception {
		MIDletBridge.getMIDletAccess().startApp();
		settle();
		waitFor("PasswordForm");
	}

	/** A text of Safe's bundle, read as a properties file. */
	public static String msg(String key) throws Exception {
		Properties p = new Properties();
		p.load(new java.io.FileInputStream("src/main/resources/MelleZa/messages.properties"));
		return p.getProperty(key);
	}

	/** The records of one of Safe's record stores in id order, or null when there is no such store. */
	public static List<byte[]> records(String store) throws Exception {
		RecordStore rs;
		try {
			rs = RecordStore.openRecordStore(store, false);
		} catch (RecordStoreNotFoundException e) {
			return null;
		}
		List<byte[]> out = new ArrayList<byte[]>();
		for (int id = 1; id < rs.getNextRecordID(); id++) {
			try {
				out.add(rs.getRecord(id));
			} catch (InvalidRecordIDException deleted) {
			}
		}
		rs.closeRecordStore();
		return out;
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	public static Displayable current() {
		return display().getCurrent();
	}

	/** Waits up to 10 s for a screen whose class name ends with name. */
	public static Displayable waitFor(String name) throws Exception {
		for (int i = 0; i < 200; i++) {
			Displayable d = MIDletBridge.getMIDletAccess() == null ? null : current();
			if (d != null && d.getClass().getName().endsWith(name)) {
				return d;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + name + ", but " + current());
	}

	/** Chooses the current screen's command with that label. */
	public static void command(String label) {
		Displayable d = current();
		Vector commands = display().getCurrentUI().getCommandsUI();
		for (int i = 0; i < commands.size(); i++) {
			Command c = ((CommandUI) commands.elementAt(i)).getCommand();
			if (c.getLabel().equals(label)) {
				display().commandAction(c, d);
				settle();
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + d);
	}

	/** Chooses a command from the emulator's soft-key Menu, a List shown over the screen, as in its window. */
	public static void menu(String label) {
		CommandManager.getInstance().commandAction(CommandManager.CMD_MENU);
		settle();
		javax.microedition.lcdui.List menu = (javax.microedition.lcdui.List) current();
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getString(i).equals(label)) {
				menu.setSelectedIndex(i, true);
				display().commandAction(javax.microedition.lcdui.List.SELECT_COMMAND, menu);
				settle();
				return;
			}
		}
		throw new AssertionError("no " + label + " in the menu");
	}

	/** Presses the key of a game action (Canvas.UP, DOWN, FIRE) on the current canvas. */
	public static void key(int action) {
		display().keyPressed(((Canvas) current()).getKeyCode(action));
		settle();
	}

	/** Waits until the emulator has handled the events given so far. */
	static void settle() {
		final Object done = new Object();
		synchronized (done) {
			display().getDisplay().callSerially(new Runnable() {
				public void run() {
					synchronized (done) {
						done.notify();
					}
				}
			});
			try {
				done.wait(10000);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Types the values into the current form's text fields, in order. */
	public static void type(String[] values) {
		Form f = (Form) current();
		for (int i = 0, n = 0; i < f.size() && n < values.length; i++) {
			if (f.get(i) instanceof TextField) {
				((TextField) f.get(i)).setString(values[n++]);
			}
		}
	}

	/** The text a user reads on the current screen: an alert's, or a form's texts and fields. */
	public static String text() {
		Displayable d = current();
		if (d instanceof Alert) {
			return ((Alert) d).getString();
		}
		StringBuffer b = new StringBuffer();
		for (int i = 0; d instanceof Form && i < ((Form) d).size(); i++) {
			Item item = ((Form) d).get(i);
			if (item instanceof StringItem) {
				b.append(((StringItem) item).getText()).append('\n');
			} else if (item instanceof TextField) {
				b.append(item.getLabel()).append('=').append(((TextField) item).getString()).append('\n');
			}
		}
		return b.toString();
	}

	/** Waits until Safe has ended and the emulator shows its launcher. */
	public static void waitForExit() throws Exception {
		for (int i = 0; i < 200 && !MIDletBridge.getCurrentMIDlet().getClass().getName().endsWith("Launcher"); i++) {
			Thread.sleep(50);
		}
		if (!MIDletBridge.getCurrentMIDlet().getClass().getName().endsWith("Launcher")) {
			throw new AssertionError("Safe did not end");
		}
	}

	/** One of the running Safe's classes, from the emulator's class loader. */
	public static Class<?> safeClass(String name) throws Exception {
		return Class.forName(name, true, MIDletBridge.getCurrentMIDlet().getClass().getClassLoader());
	}

	/** The fields of category number k, as Safe holds them: Theme.categories[k]. */
	public static Object category(int k) throws Exception {
		return Array.get(safeClass("MelleZa.Theme").getField("categories").get(null), k);
	}

	/** Reads a public member of one of Safe's objects. */
	public static Object get(Object o, String name) throws Exception {
		return o.getClass().getField(name).get(o);
	}
}
