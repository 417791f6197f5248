/*
 * Drives the first category, Banking, through the emulator. add fills the nine-field record form
 * and returns to the category, while count and name read Theme.categories[0] by reflection to
 * check what Safe holds, and Phone.records checks the SafeData store. Each test starts Safe afresh
 * with empty stores.
 */
package MelleZa;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Array;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class CategoryTest {

	static final String BANK_FIELDS = "Name=\nAddress=\nAccount number=\nBranch=\nContact=\nIBAN=\n"
			+ "Phone number=\nSort code=\nSWIFT=\n";

	/** Adds a Banking record named name through the record form, which must show Banking's fields. */
	static void add(String name) throws Exception {
		Phone.command("Add");
		Phone.waitFor("RecordEditForm");
		assertEquals(BANK_FIELDS, Phone.text());
		Phone.type(new String[] { name, "1 High St", "12345678", "Leeds", "Ann", "GB00", "0113", "01-02-03", "ABCD" });
		Phone.command("OK");
		Phone.waitFor("MenuCanvas");
		assertEquals("Banking", Phone.current().getTitle());
	}

	static Object count() throws Exception {
		// The count field is compared against a byte, so it comes back as a boxed Byte.
		return Phone.get(Phone.category(0), "count");
	}

	static Object name(int i) throws Exception {
		return Phone.get(Array.get(Phone.get(Phone.category(0), "items"), i), "name");
	}

	/** A form with an empty field stays open; records save, show, and delete; a rejected update fails. */
	@Test
	public void addViewDelete() throws Exception {
		Phone.toMenu();
		Phone.key(Canvas.FIRE);
		Phone.command("Add");
		Phone.waitFor("RecordEditForm");
		// Only eight values are typed, so SWIFT stays empty and OK keeps the form open.
		Phone.type(new String[] { "Acme", "1 High St", "12345678", "Leeds", "Ann", "GB00", "0113", "01-02-03" });
		Phone.command("OK");
		Phone.waitFor("RecordEditForm");
		Phone.menu("Cancel");
		Phone.waitFor("MenuCanvas");
		assertEquals("Banking", Phone.current().getTitle());
		add("Acme");
		add("Zeta");
		assertEquals((byte) 2, count());
		assertEquals(2, Phone.records("SafeData").size());
		Object acme = Array.get(Phone.get(Phone.category(0), "items"), 0);
		RecordStore closed = RecordStore.openRecordStore("SafeData", false);
		closed.closeRecordStore();
		// Calling store with a closed record store must return false instead of throwing.
		assertEquals(false, acme.getClass().getMethod("store", RecordStore.class).invoke(acme, closed));
		// a tap below the rows keeps the selection
		Phone.display().pointerPressed(10, Phone.current().getHeight() - 5);
		Phone.settle();
		Phone.command("View");
		Phone.waitFor("RecordEditForm");
		assertEquals("Name=Acme\nAddress=1 High St\nAccount number=12345678\nBranch=Leeds\nContact=Ann\n"
				+ "IBAN=GB00\nPhone number=0113\nSort code=01-02-03\nSWIFT=ABCD\n", Phone.text());
		Phone.menu("Cancel");
		Phone.waitFor("MenuCanvas");
		assertEquals("Banking", Phone.current().getTitle());
		// Moves the selection from Acme to Zeta, so Delete removes Zeta.
		Phone.key(Canvas.DOWN);
		Phone.command("Delete");
		assertEquals((byte) 1, count());
		assertEquals("Acme", name(0));
		assertEquals(1, Phone.records("SafeData").size());
	}

	/** After deletes, every free slot still gets the category's fields; ten is the most. */
	@Test
	public void deletedSlotsServeTheNextAdd() throws Exception {
		Phone.toMenu();
		Phone.key(Canvas.FIRE);
		add("r0");
		add("r1");
		// The expected names show that this Delete removed r0; r1 to r10 then fill all ten slots.
		Phone.command("Delete");
		for (int i = 2; i <= 10; i++) {
			add("r" + i);
		}
		// An eleventh add is refused with an alert.
		Phone.command("Add");
		Phone.waitFor("Alert");
		assertEquals("Category Full...", Phone.text());
		Phone.command("OK");
		Phone.waitFor("MenuCanvas");
		// Nine DOWN presses reach the tenth row; the expected names show that r10 is deleted
		// there.
		for (int i = 0; i < 9; i++) {
			Phone.key(Canvas.DOWN);
		}
		Phone.command("Delete");
		add("r11");

		// Logging in again reloads the category from SafeData. A set is used because only
		// membership is checked, not order.
		Phone.startAgain();
		Phone.type(new String[] { "secret" });
		Phone.command("OK");
		Phone.waitFor("MenuCanvas");
		assertEquals((byte) 10, count());
		Set<Object> names = new HashSet<Object>();
		for (int i = 0; i < 10; i++) {
			names.add(name(i));
		}
		assertEquals(new HashSet<Object>(java.util.Arrays.asList(
				"r1", "r2", "r3", "r4", "r5", "r6", "r7", "r8", "r9", "r11")), names);
	}
}
