package MelleZa;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

	/** Job 1: the splash, then the disclaimer on a first run. */
	@Test
	public void splashThenDisclaimer() throws Exception {
		Phone.start();
		assertTrue(Phone.text(), Phone.text().indexOf("own risk") > 0);
	}
}
