/*
 * Encrypts or decrypts one 16-byte block at a time with the RC6 rounds, using a round-key table
 * that init derives from the key bytes along with the direction flag, so init must run before
 * processBlock. Words are little-endian, and all sums wrap modulo 2^32 through int overflow.
 */
package crypto;

/**
 * RC6-32/20/b: 128-bit blocks, 20 rounds, and a key of any byte length.
 */
public class BlockCipher {

    private static final int ROUNDS = 20;
    private static final int P32 = 0xB7E15163;
    private static final int Q32 = 0x9E3779B9;

    /**
     * Two round keys for each round, plus four for the whitening steps before and after the
     * rounds: 44 entries.
     */
    private int[] s = new int[2 * ROUNDS + 4];
    private boolean encrypt;

    public int getBlockSize() {
        return 16;
    }

    /**
     * Expands the key into the round keys.
     */
    public void init(boolean encrypt, KeyParameter key) {
        this.encrypt = encrypt;
        byte[] k = key.getKey();
        // Key length in 32-bit words, rounded up; an empty key still gets one zero word, so the
        // later modulo by c never divides by zero.
        int c = Math.max(1, (k.length + 3) / 4);
        int[] l = new int[c];
        // Walking backwards while shifting left packs each word little-endian: k[0] lands in the
        // low byte of l[0].
        for (int i = k.length - 1; i >= 0; i--) {
            l[i / 4] = (l[i / 4] << 8) | (k[i] & 0xFF);
        }
        s[0] = P32;
        for (int i = 1; i < s.length; i++) {
            s[i] = s[i - 1] + Q32;
        }
        int a = 0, b = 0, i = 0, j = 0;
        // Three passes over the longer of the two arrays; a 16-byte key gives 3 * 44 = 132 mixing
        // steps.
        for (int n = 3 * Math.max(c, s.length); n > 0; n--) {
            a = s[i] = rotl(s[i] + a + b, 3);
            b = l[j] = rotl(l[j] + a + b, a + b);
            i = (i + 1) % s.length;
            j = (j + 1) % c;
        }
    }

    /**
     * Enciphers or deciphers the 16 bytes at inOff into out at outOff.
     */
    public void processBlock(byte[] in, int inOff, byte[] out, int outOff) {
        int a = word(in, inOff), b = word(in, inOff + 4);
        int c = word(in, inOff + 8), d = word(in, inOff + 12);
        int t, u, x;
        if (encrypt) {
            b += s[0];
            d += s[1];
            for (int i = 1; i <= ROUNDS; i++) {
                t = rotl(b * (2 * b + 1), 5);
                u = rotl(d * (2 * d + 1), 5);
                a = rotl(a ^ t, u) + s[2 * i];
                c = rotl(c ^ u, t) + s[2 * i + 1];
                x = a; a = b; b = c; c = d; d = x;
            }
            a += s[2 * ROUNDS + 2];
            c += s[2 * ROUNDS + 3];
        } else {
            c -= s[2 * ROUNDS + 3];
            a -= s[2 * ROUNDS + 2];
            for (int i = ROUNDS; i >= 1; i--) {
                x = d; d = c; c = b; b = a; a = x;
                u = rotl(d * (2 * d + 1), 5);
                t = rotl(b * (2 * b + 1), 5);
                // Undoes the encryption step in reverse order: subtract the round key, rotate
                // right by t through a negative count, then XOR.
                c = rotl(c - s[2 * i + 1], -t) ^ u;
                a = rotl(a - s[2 * i], -u) ^ t;
            }
            d -= s[1];
            b -= s[0];
        }
        put(a, out, outOff);
        put(b, out, outOff + 4);
        put(c, out, outOff + 8);
        put(d, out, outOff + 12);
    }

    // Rotates left by the low five bits of n; a negative n rotates right.
    private static int rotl(int v, int n) {
        n &= 31;
        // When n is zero, Java masks the shift of 32 down to 0, so the result is v itself.
        return (v << n) | (v >>> (32 - n));
    }

    private static int word(byte[] b, int off) {
        return (b[off] & 0xFF) | ((b[off + 1] & 0xFF) << 8)
            | ((b[off + 2] & 0xFF) << 16) | ((b[off + 3] & 0xFF) << 24);
    }

    private static void put(int v, byte[] b, int off) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >>> 8);
        b[off + 2] = (byte) (v >>> 16);
        b[off + 3] = (byte) (v >>> 24);
    }
}
