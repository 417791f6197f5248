/*
 * Checked exception for cipher failures; CryptoWrapper.process catches it and returns an output
 * length of zero.
 */
package crypto;

public class CipherException extends Exception {

    public CipherException(String s) {
        super(s);
    }

    public CipherException() {
        super();
    }
}
