package MelleZa;

import java.io.UnsupportedEncodingException;

import crypto.BlockCipher;
import crypto.CipherException;
import crypto.KeyParameter;
import crypto.PaddedBlockCipher;

// Class: CryptoWrapper
// The class is used to add a little abstraction
// to the encryption/decryption functions
public class CryptoWrapper {

  // c'tor
  public CryptoWrapper() {
    engine = new BlockCipher();
    cipher = new PaddedBlockCipher(engine);
  }

  // Members
  public BlockCipher engine;
  public PaddedBlockCipher cipher;
  public String key;

  // Function: private int process(byte in[], int len, byte out[], boolean encrypt)
  // Handle the encryption/decryption via the process function
  // given. Returns the size of the result
  private int process(byte[] in, int len, byte[] out, boolean encrypt) {
    int outLen = 0;
    try {
      // Init key
      KeyParameter keyparam;
      // The key string must be set before any call; its UTF-8 bytes form the cipher key.
      keyparam = new KeyParameter(key.getBytes("UTF-8"));

      // Init cipher
      cipher.init(encrypt, keyparam);

      // Process data
      byte newOut[] = new byte[cipher.getOutputSize(len)];
      outLen = cipher.processBytes(in, 0, len, newOut, 0);

      // Finish; the bytes the final step writes count too
      outLen += cipher.doFinal(newOut, outLen);

      // Set final position
      System.arraycopy(newOut, 0, out, 0, outLen);

    } catch(CipherException e) {
      // On a cipher or encoding failure 0 is returned and out is left unwritten.
      outLen = 0;
    } catch (UnsupportedEncodingException e) {
      outLen = 0;
    }

    return outLen;
  }

  // Function: int decrypt(byte[] in, int len, byte[] out)
  // decrypts data from [in] and writes it to [out]
  public int decrypt(byte[] in, int len, byte[] out)
  {
    // Init helpers
    int pos = process(in, len, out, false /*decrypt*/) - 1;
    boolean alive = true;

    // Strip trailing padding bytes
    while (pos > 0 && true == alive) {
      // Scans back over PAD_BYTE values; byte 0 is never checked, and an empty result returns 0.
      if (out[pos] == PAD_BYTE) {
        pos--;
      } else {
        alive = false;
      }
    }
    return pos + 1;
  }

  // Function: int encrypt(byte[] in, int len, byte[] out);
  // Enrcypt data from in to out
  public int encrypt(byte[] in, int len, byte[] out) {
    byte pad[];
    int blockSize = engine.getBlockSize();
    pad = new byte[in.length + blockSize];
    System.arraycopy(in, 0, pad, 0, len);
    // Always 1 to blockSize pad bytes are added: with blockSize 16, len 20 gets 12 (total 32) and
    // len 32 gets 16 (total 48).
    int toPad = blockSize - (len % blockSize);
    int paddedLen = len + toPad;
    for (int i = 0; i < toPad; i++) {
      pad[len + i] = PAD_BYTE;
    }
    return process(pad, paddedLen, out, true /*encrypt*/);
  }

  public static final byte PAD_BYTE = 2;
}
