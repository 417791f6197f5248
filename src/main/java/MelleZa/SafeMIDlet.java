/*
 * Drives the MIDlet: startup shows a splash, builds the menu and then a password or disclaimer
 * screen, and the other screens call back here to navigate. createPassword stores a digest of the
 * password as record 1 and the hint as record 2 of the system store, then hands off to
 * checkPassword. checkPassword compares digests, sets Theme.crypto.key and reloads every category,
 * decrypting each stored record into the category named by its first byte. Theme.buffer is shared
 * by password checking and record loading.
 */
package MelleZa;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import app.screens.DisclaimerForm;
import app.screens.InfoForm;
import app.screens.MenuCanvas;
import app.screens.PasswordForm;
import app.screens.RecordEditForm;
import app.screens.SplashCanvas;
import crypto.Digest;

/**
 * MIDlet class. Includes navigation functions, load and save functions,
 * etc.
 */
public class SafeMIDlet extends MIDlet implements CommandListener {

	/**
	 * Null until the first startApp call, which is how startApp tells a first start from a resume.
	 */
	private Display display = null;
	private MenuCanvas mainForm;

	/**
	 * Constructor
	 */
	public SafeMIDlet() {
		// Categories are set up once here, before startApp, so they exist when records are loaded
		// into them.
		Theme.imagePath = getAppProperty("Application-Images");
		Theme.loadCategories();
	}

	/**
	 * Handles back button events...
	 */
	public void goBack() {
		// On the main form nothing changes; leaving an InfoForm goes through showMainForm so the
		// menu items are refreshed, while other screens just switch back.
		Displayable d = display.getCurrent();
		if (!d.equals(mainForm)) {
			if (!(d instanceof InfoForm)) {
				display.setCurrent(mainForm);
			} else {
				showMainForm();
			}
		}
		System.gc();
	}

	/**
	 * Shows a form..
	 */
	public void show(Displayable f) {
		display.setCurrent(f);
		System.gc();
	}

	/**
	 * Shows the About form
	 */
	public void showAbout() {
		InfoForm f = new InfoForm(this);
		f.showAbout();
		display.setCurrent(f);
	}

	public void onIdle() {
	}

	/**
	 * Shows error
	 */
	public void showError(String msg) {
		Alert a = new Alert("Safe Error", msg, null, null);
		a.setTimeout(Alert.FOREVER);
		a.setType(AlertType.ERROR);
		display.setCurrent(a);
	}

	/**
	 * Shows information
	 */
	public void showInfo(String msg) {
		Alert a = new Alert("Safe Information", msg, null, null);
		a.setTimeout(Alert.FOREVER);
		a.setType(AlertType.INFO);
		display.setCurrent(a);
	}

	/**
	 * Shows the main form...
	 */
	public void showMainForm() {
		System.gc();
		mainForm.showItems();
		display.setCurrent(mainForm);
	}

	/**
	 * Show the start screen
	 */
	public void showStartScreen(boolean showError) {
		// An existing system store means a password was already created, so the password screen is
		// shown in mode 1; otherwise showError picks mode 2 or the disclaimer.
		if (true == RecordStoreUtil.systemStoreExists()) {
			PasswordForm pf = new PasswordForm(this);
			pf.setupForm((byte) 1);
			show(pf);
		} else if (true == showError) {
			PasswordForm pf = new PasswordForm(this);
			pf.setupForm((byte) 2);
			show(pf);
		} else {
			DisclaimerForm df = new DisclaimerForm(this);
			show(df);
		}
	}

	/**
	 * Show splash screen
	 */
	public void showScreen(int type) {
		SplashCanvas sc = new SplashCanvas(this, type);
		display.setCurrent(sc);
		sc.repaint();
		sc.serviceRepaints();
	}

	/**
	 * Fetches the currently stored hint from storage
	 */
	public String getHint() {
		RecordStore store = RecordStoreUtil.openStore(Theme.SYSTEM_STORE_NAME, false);
		if (null == store) {
			showError("Failed to initialise hint recordset");
			return "";
		}
		byte[] newBuffer = new byte[256];
		// The hint is record 2, as written second by createPassword; readRecord returns 0 on
		// failure, caught just below.
		int len = RecordStoreUtil.readRecord(store, 2, newBuffer);
		RecordStoreUtil.closeStore(store);
		if (len == 0) {
			showError("Failed to initialise hint recordset");
			return "";
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(newBuffer, 0, len);
		DataInputStream dis = new DataInputStream(bais);
		String hint = "";
		try {
			hint = dis.readUTF();
			dis.close();
		} catch (IOException e) {
		}
		dis = null;
		bais = null;
		return hint;
	}

	/*
	 * Creates the main selection form.
	 */
	public void createMainForm() {
		mainForm = new MenuCanvas(this);
	}

	/**
	 * Exit the application...
	 */
	public void exit(boolean unconditional) {
		destroyApp(unconditional);
	}

	/**
	 * Loads all data into the specified categories
	 */
	public boolean reloadData() {
		return loadAllRecords();
	}

	/**
	 * Loads a set of record data into a category
	 */
	private boolean loadRecords() {
		// Created if absent, so a first run yields an empty enumeration rather than an error.
		RecordStore store = RecordStoreUtil.openStore(Theme.RECORD_STORE_NAME, true);
		if (null == store) {
			showError("Unable to open/find Elements recordset");
			return false;
		}
		RecordEnumeration enumeration = null;
		Category cat;
		int rid;
		boolean result = true;
		int size, length;
		byte[] record;
		try {
			enumeration = store.enumerateRecords(null, null, false);
			while(enumeration.hasNextElement()) {
				rid = enumeration.nextRecordId();
				record = store.getRecord(rid);
				size = store.getRecordSize(rid);
				// Each stored record is encrypted with the key set by checkPassword and decrypted
				// into the shared buffer.
				length = Theme.crypto.decrypt(record, size, Theme.buffer);
				// The first decrypted byte selects the category; a null entry skips the record.
				cat = Theme.categories[Theme.buffer[0]];
				if (null != cat) {
					// count is the next free slot, so records fill each category from index 0 in
					// enumeration order.
					cat.items[cat.count].load(Theme.buffer, length, rid);
					cat.count++;
				}
			}
			enumeration.destroy();
		} catch (RecordStoreException e) {
			result = false;
		}
		RecordStoreUtil.closeStore(store);
		return result;
	}

	/**
	 * Loads all records from the database...
	 * make sure all categories are emptied out
	 * were going to reload them all too.
	 */
	public boolean loadAllRecords() {
		// Counts are zeroed first; otherwise a reload would write after the records already
		// loaded.
		for (byte t=0; t < Theme.categoryCount; t++) {
			Theme.categories[t].count = 0;
		}
		return loadRecords();
	}

	/**
	 * Shows a category form.
	 */
	public void showCategoryForm(int key) {
		mainForm.openMenu(key);
		display.setCurrent(mainForm);
	}

	/**
	 * Opens a new item.
	 */
	public void newItem(int key) {
		System.gc();
		// 10 matches the size of Category.items; -1 below asks the form for a new item.
		if (Theme.categories[key].count >= 10) {
			showError("Category Full...");
		} else {
			RecordEditForm ref = new RecordEditForm(this);
			ref.load(key, -1);
			display.setCurrent(ref);
		}
		System.gc();
	}

	/*
	 * Opens an item to be editted
	 */
	public void editItem(int cat, int id) {
		System.gc();
		RecordEditForm f = new RecordEditForm(this);
		f.load(cat, id);
		display.setCurrent(f);
		System.gc();
	}

	/**
	 * Creates the password for the first time...
	 */
	public void createPassword(String password, String hint) {
		// Recreating the store makes the password the first record added and the hint the second,
		// the IDs 1 and 2 that checkPassword and getHint read.
		RecordStoreUtil.deleteStore(Theme.SYSTEM_STORE_NAME);
		RecordStore store = RecordStoreUtil.openStore(Theme.SYSTEM_STORE_NAME, true);
		if (null == store) {
			showError("Failed to create password record");
			exit(false);
			return;
		}
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeUTF(Digest.digest(password, "UTF-8"));
			if (RecordStoreUtil.addRecord(store, baos.toByteArray(),
					0, baos.size()) < 0) {
				showError("Failed to create password record");
				exit(false);
				return;
			}
			// Clears the bytes already written so the second record holds only the hint.
			baos.reset();
			dos.writeUTF(hint);
			if (RecordStoreUtil.addRecord(store, baos.toByteArray(),
					0, baos.size()) < 0) {
				showError("Failed to create hint record");
				exit(false);
				return;
			}
			dos.close();
			dos = null;
			baos = null;
			// Logs straight in with the new password, loading data and showing the main form.
			checkPassword(password);
		} catch (IOException e) {
			showError("Failed to create password record");
			exit(false);
		} finally {
			RecordStoreUtil.closeStore(store);
		}
	}

	/**
	 * Checks the password...
	 */
	public boolean checkPassword(String password) {
		boolean result = false;
		RecordStore store = RecordStoreUtil.openStore(Theme.SYSTEM_STORE_NAME, false);
		if (null == store) {
			showError("Failed to initialise password");
			return false;
		}
		// need to compute password hash.
		String input = "";
		try {
			input = Digest.digest(password, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		// Record 1 holds the stored digest; it is read into Theme.buffer, which loadRecords later
		// reuses.
		int len = RecordStoreUtil.readRecord(store, 1, Theme.buffer);
		RecordStoreUtil.closeStore(store);
		String stored = "";
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(Theme.buffer, 0, len);
			DataInputStream dis = new DataInputStream(bais);
			stored = dis.readUTF();
			dis.close();
			dis = null;
			bais = null;
			System.gc();
		} catch (IOException e) {
		}
		// The key must be set before reloadData, since loadRecords decrypts with it.
		if (0 == input.compareTo(stored)) {
			Theme.crypto.key = password;
			// we're good...
			if (false == reloadData()) {
				showError("Unable to load application");
				exit(false);
				return false;
			}
			showMainForm();
			result = true;
		}
		return result;
	}

	/**
	 * Handles commands from displayable items
	 */
	public void commandAction(Command c, Displayable d) {
		// Only EXIT commands are handled; all other types are ignored.
		switch (c.getCommandType()) {
			case Command.EXIT:
				exit(false);
				break;
		}
	}

	/**
	 * Exits the app...
	 */
	public void destroyApp(boolean unconditional) {
		// Exiting shows the TYPE_KC splash screen; exit and ExitTask both end up here.
		showScreen(SplashCanvas.TYPE_KC);
	}

	/**
	 * Pause handler
	 */
	public void pauseApp() {
	}

	/**
	 * Startup
	 */
	public void startApp() {
		// The first call builds the display, splash and menu; later calls, such as a resume, go to
		// the start screen.
		if (null == display) {
			display = Display.getDisplay(this);
			showScreen(SplashCanvas.TYPE_SPLASH);
			createMainForm();
		} else {
			showStartScreen(false);
		}
	}
}
