package MelleZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

	/** The splash, then the disclaimer on a first run. */
	@Test
	public void splashThenDisclaimer() throws Exception {
		Phone.start();
		assertTrue(Phone.text(), Phone.text().indexOf("own risk") > 0);
	}

	/** Accept opens the create-password form, with its hint field. */
	@Test
	public void acceptOpensCreatePassword() throws Exception {
		Phone.start();
		Phone.command("Accept");
		Phone.waitFor("PasswordForm");
		assertEquals("Password=\nHint=\n", Phone.text());
	}

	/** Reject shows the exit screen, then Safe ends. */
	@Test
	public void rejectExits() throws Exception {
		Phone.start();
		Phone.command("Reject");
		Phone.waitFor("SplashCanvas");
		Phone.waitForExit();
	}

	/** Exit on the main menu shows the exit screen, then Safe ends. */
	@Test
	public void exitFromMenu() throws Exception {
		Phone.toMenu();
		Phone.command("Exit");
		Phone.waitFor("SplashCanvas");
		Phone.waitForExit();
	}
}
