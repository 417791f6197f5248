package MelleZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;

public class MenuTest {

	/** Keys, OK and a tap open a category; About and Help show their texts and return. */
	@Test
	public void mainMenu() throws Exception {
		Phone.toMenu();
		Phone.key(Canvas.DOWN);
		Phone.key(Canvas.FIRE);
		assertEquals("Credit Cards", Phone.current().getTitle());
		Phone.command("Back");
		assertNull(Phone.current().getTitle());
		Phone.key(Canvas.DOWN);
		Phone.command("OK");
		assertEquals("Credit Cards", Phone.current().getTitle());
		Phone.command("Back");
		// rows start at a twentieth of the height and are 24 + spacer high: tap the third one
		int top = Phone.current().getHeight() / 20;
		Phone.display().pointerPressed(60, top + 2 * (24 + top / 2) + 12);
		Phone.settle();
		assertEquals("Passwords", Phone.current().getTitle());

		Phone.command("Help");
		Phone.waitFor("InfoForm");
		assertEquals(Phone.msg("MainMenuHelpText") + "\n", Phone.text());
		Phone.command("OK");
		Phone.waitFor("MenuCanvas");
		assertNull(Phone.current().getTitle());
		Phone.command("About");
		Phone.waitFor("InfoForm");
		assertEquals("MIDlet-Version: 1.0\r\n\nMIDlet-Vendor: MelleZa\r\n\n", Phone.text());
		Phone.command("OK");
		Phone.waitFor("MenuCanvas");
	}

	/** Help on the password and record forms shows their texts, and OK returns to the form. */
	@Test
	public void helpOnForms() throws Exception {
		Phone.start();
		Phone.command("Accept");
		Displayable form = Phone.waitFor("PasswordForm");
		Phone.command("Help");
		Phone.waitFor("InfoForm");
		assertTrue(Phone.text().startsWith(Phone.msg("PasswordText") + "\r\n\r\n" + Phone.msg("HintText")));
		Phone.command("OK");
		assertSame(form, Phone.waitFor("PasswordForm"));

		Phone.type(new String[] { "secret", "my hint" });
		Phone.command("OK");
		Phone.waitFor("MenuCanvas");
		Phone.key(Canvas.FIRE);
		Phone.command("Add");
		form = Phone.waitFor("RecordEditForm");
		Phone.command("Help");
		Phone.waitFor("InfoForm");
		assertEquals(Phone.msg("EditFormHelpText") + "\n", Phone.text());
		Phone.command("OK");
		assertSame(form, Phone.waitFor("RecordEditForm"));
	}
}
