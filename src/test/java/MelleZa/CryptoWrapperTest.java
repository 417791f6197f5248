/*
 * Checks CryptoWrapper's block padding and round trip: 32 bytes seal into 48 and 20 into 32,
 * decryption returns the original length, a different key yields other bytes, and 20 sealed bytes
 * decrypt to nothing.
 */
package MelleZa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;

public class CryptoWrapperTest {

	/** Padding to whole blocks, the round trip, another key, and input that is not whole blocks. */
	@Test
	public void encryptDecrypt() {
		CryptoWrapper crypto = new CryptoWrapper();
		crypto.key = "secret";
		byte[] plain = "twenty bytes of text".getBytes();
		byte[] sealed = new byte[64];
		// A full 32-byte input still gains a whole extra block.
		assertEquals(48, crypto.encrypt(new byte[32], 32, sealed));
		assertEquals(32, crypto.encrypt(plain, 20, sealed));
		byte[] out = new byte[64];
		assertEquals(20, crypto.decrypt(sealed, 32, out));
		assertArrayEquals(plain, Arrays.copyOf(out, 20));
		crypto.key = "another";
		int len = crypto.decrypt(sealed, 32, out);
		assertFalse(Arrays.equals(plain, Arrays.copyOf(out, len)));
		assertEquals(0, crypto.decrypt(sealed, 20, out));
	}
}
