package MelleZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;

public class MessagesTest {

	/** Localised texts and the bundle parser: the locale's bundle comes first; its lines, escapes and arguments. */
	@Test
	public void localisedTexts() throws Exception {
		Phone.start();
		// Messages finds its bundle through the emulator's class loader only
		Class<?> messages = Phone.safeClass("MelleZa.Messages");
		Method get = messages.getMethod("get", String.class);
		assertEquals("OK", get.invoke(null, "OK"));
		assertTrue((Boolean) messages.getMethod("loadBundle", String.class).invoke(null, "xx-YY"));
		assertEquals("Fine", get.invoke(null, "OK"));
		assertEquals("after a colon", get.invoke(null, "Colon"));
		assertEquals("after spaces", get.invoke(null, "Space"));
		assertEquals("first second", get.invoke(null, "Joined"));
		assertEquals("one\ntwo \u00e9\u00c9", get.invoke(null, "Escapes"));
		assertEquals("Hello Ann, ???!", messages.getMethod("format", String.class, Object[].class)
				.invoke(null, "Greeting", new Object[] { "Ann" }));
		assertEquals("???", get.invoke(null, "NoSuchKey"));
		assertEquals("???", get.invoke(null, "#"));
	}
}
