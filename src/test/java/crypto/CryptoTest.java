/*
 * Tests BlockCipher against known RC6 vectors for three key lengths in both directions, and Digest
 * against the SHA-1 of "abc".
 */
package crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CryptoTest {

	static byte[] bytes(String hex) {
		// Two hex digits make each byte; an odd trailing digit is ignored.
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	/** RC6-32/20/b: the published test vectors for 16, 24 and 32-byte keys, both ways. */
	@Test
	public void rc6TestVectors() {
		String plain = "02132435465768798a9bacbdcedfe0f1";
		String[][] vectors = {
			{ "0123456789abcdef0112233445566778", "524e192f4715c6231f51f6367ea43f18" },
			{ "0123456789abcdef0112233445566778899aabbccddeeff0", "688329d019e505041e52e92af95291d4" },
			{ "0123456789abcdef0112233445566778899aabbccddeeff01032547698badcfe",
				"c8241816f0d7e48920ad16a1674e5d48" },
		};
		// One cipher object is re-initialised for every key and direction, so each init must fully
		// replace the previous round keys.
		BlockCipher cipher = new BlockCipher();
		for (int i = 0; i < vectors.length; i++) {
			byte[] out = new byte[16];
			cipher.init(true, new KeyParameter(bytes(vectors[i][0])));
			cipher.processBlock(bytes(plain), 0, out, 0);
			assertArrayEquals(bytes(vectors[i][1]), out);
			cipher.init(false, new KeyParameter(bytes(vectors[i][0])));
			// Decrypting the expected ciphertext must give back the same plaintext.
			cipher.processBlock(bytes(vectors[i][1]), 0, out, 0);
			assertArrayEquals(bytes(plain), out);
		}
	}

	/** SHA-1 of "abc", as lowercase hex. */
	@Test
	public void sha1() throws Exception {
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Digest.digest("abc", "UTF-8"));
	}
}
