package crypto;

/**
 * Key bytes handed to a cipher.
 */
public class KeyParameter {

    private byte[] key;

    public KeyParameter(byte[] key) {
        this.key = key;
    }

    public byte[] getKey() {
        return key;
    }
}
