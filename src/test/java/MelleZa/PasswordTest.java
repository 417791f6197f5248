/*
 * Covers creating, storing and checking the master password through the emulator. The SafeSystem
 * store holds the password's SHA-1 hex as its first record and the hint as its second, both
 * written as UTF strings. Later tests log in again with startAgain and check that a wrong
 * password, or a missing store, is refused with an alert.
 */
package MelleZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.security.MessageDigest;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class PasswordTest {

	static String utf(byte[] record) throws Exception {
		// Reads the first modified-UTF-8 string of a record, the format that
		// DataOutputStream.writeUTF writes.
		return new DataInputStream(new ByteArrayInputStream(record)).readUTF();
	}

	/** A short password or an empty hint is refused; a good pair is stored and opens the menu. */
	@Test
	public void createPassword() throws Exception {
		Phone.start();
		Phone.command("Accept");
		Phone.waitFor("PasswordForm");
		// Four characters are too short, so the alert appears and nothing is stored.
		Phone.type(new String[] { "abcd", "my hint" });
		Phone.command("OK");
		Phone.waitFor("Alert");
		assertEquals(Phone.msg("ErrorPasswordHint"), Phone.text());
		Phone.command("OK");
		Phone.type(new String[] { "secret", "" });
		Phone.command("OK");
		Phone.waitFor("Alert");
		assertEquals(Phone.msg("ErrorPasswordHint"), Phone.text());
		// Neither refused attempt created the SafeSystem store.
		assertNull(Phone.records("SafeSystem"));
		Phone.command("OK");
		Phone.type(new String[] { "secret", "my hint" });
		Phone.command("OK");
		Phone.waitFor("MenuCanvas");
		List<byte[]> system = Phone.records("SafeSystem");
		StringBuffer hex = new StringBuffer();
		// The expected value is SHA-1 of the UTF-8 bytes, written as two lowercase hex digits per
		// byte.
		for (byte b : MessageDigest.getInstance("SHA-1").digest("secret".getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b));
		}
		assertEquals(hex.toString(), utf(system.get(0)));
		assertEquals("my hint", utf(system.get(1)));
	}

	/** Hint on the log-in form shows the stored hint; without the system store the log-in is refused. */
	@Test
	public void hint() throws Exception {
		Phone.toMenu();
		Phone.startAgain();
		Phone.command("Hint");
		Phone.waitFor("Alert");
		assertEquals("my hint", Phone.text());
		Phone.command("OK");
		// With the system store gone, even the right password is refused.
		RecordStore.deleteRecordStore("SafeSystem");
		Phone.type(new String[] { "secret" });
		Phone.command("OK");
		Phone.waitFor("Alert");
		assertEquals(Phone.msg("ErrorPassword"), Phone.text());
	}

	/** A wrong password is refused; the right one brings the saved record back, decrypted. */
	@Test
	public void logInAgain() throws Exception {
		Phone.toMenu();
		Phone.key(Canvas.DOWN);
		Phone.key(Canvas.DOWN);
		Phone.key(Canvas.FIRE);
		Phone.command("Add");
		Phone.waitFor("RecordEditForm");
		Phone.type(new String[] { "Mail", "hunter22", "webmail at work" });
		Phone.command("OK");
		Phone.waitFor("MenuCanvas");
		byte[] stored = Phone.records("SafeData").get(0);
		// Read as ISO-8859-1, each byte becomes one char, so the plain password must not appear
		// anywhere in the stored record.
		assertTrue(new String(stored, "ISO-8859-1").indexOf("hunter22") < 0);

		Phone.startAgain();
		Object record = java.lang.reflect.Array.get(Phone.get(Phone.category(2), "items"), 0);
		// Overwriting the in-memory name shows that the successful log-in below refills this same
		// item object from the store.
		record.getClass().getField("name").set(record, "forgotten");
		Phone.type(new String[] { "secret1" });
		Phone.command("OK");
		Phone.waitFor("Alert");
		assertEquals(Phone.msg("ErrorPassword"), Phone.text());
		Phone.command("OK");
		Phone.type(new String[] { "secret" });
		Phone.command("OK");
		Phone.waitFor("MenuCanvas");
		// Only category 2 got the record; category 0 stays empty.
		assertEquals((byte) 1, Phone.get(Phone.category(2), "count"));
		assertEquals((byte) 0, Phone.get(Phone.category(0), "count"));
		assertEquals("Mail", Phone.get(record, "name"));
		Phone.key(Canvas.DOWN);
		Phone.key(Canvas.DOWN);
		Phone.key(Canvas.FIRE);
		Phone.command("View");
		Phone.waitFor("RecordEditForm");
		assertEquals("Name=Mail\nPassword=hunter22\nDetails=webmail at work\n", Phone.text());
	}
}
