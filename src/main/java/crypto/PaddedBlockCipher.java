package crypto;

/**
 * Runs a BlockCipher over whole blocks. The caller pads its data itself; doFinal fails when the
 * input did not end on a block boundary.
 */
public class PaddedBlockCipher {

    private BlockCipher cipher;
    private int leftOver;

    public PaddedBlockCipher(BlockCipher cipher) {
        this.cipher = cipher;
    }

    public void init(boolean encrypt, KeyParameter key) {
        cipher.init(encrypt, key);
        leftOver = 0;
    }

    public int getOutputSize(int len) {
        int size = cipher.getBlockSize();
        return (len + size - 1) / size * size;
    }

    /**
     * Processes every whole block of the input and returns the number of bytes written.
     */
    public int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff) {
        int size = cipher.getBlockSize();
        int done = len - len % size;
        for (int i = 0; i < done; i += size) {
            cipher.processBlock(in, inOff + i, out, outOff + i);
        }
        leftOver = len - done;
        return done;
    }

    public int doFinal(byte[] out, int outOff) throws CipherException {
        if (leftOver != 0) {
            throw new CipherException("Input is not a whole number of blocks");
        }
        return 0;
    }
}
