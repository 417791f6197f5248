/*
 * Computes SHA-1 in one pass over a fully padded copy of the message. Each 64-byte block is
 * expanded into 80 schedule words, run through 80 steps, and added into the five-word state, which
 * is finally written big-endian and turned into hex through RecordStoreUtil.
 */
package crypto;

import java.io.UnsupportedEncodingException;

import MelleZa.RecordStoreUtil;

/**
 * SHA-1 message digest.
 */
public class Digest {

    /**
     * Returns the SHA-1 digest of the text's bytes in the given encoding, as lowercase hex.
     */
    public static String digest(String text, String encoding) throws UnsupportedEncodingException {
        byte[] data = text.getBytes(encoding);
        // message, 0x80, zeros, and the bit length in the last 8 bytes of a 64-byte block
        int len = (data.length + 72) / 64 * 64;
        byte[] msg = new byte[len];
        System.arraycopy(data, 0, msg, 0, data.length);
        msg[data.length] = (byte) 0x80;
        long bits = (long) data.length * 8;
        for (int i = 0; i < 8; i++) {
            msg[len - 1 - i] = (byte) (bits >>> (8 * i));
        }
        int[] h = { 0x67452301, 0xEFCDAB89, 0x98BADCFE, 0x10325476, 0xC3D2E1F0 };
        int[] w = new int[80];
        for (int off = 0; off < len; off += 64) {
            for (int t = 0; t < 16; t++) {
                int p = off + 4 * t;
                // The first byte needs no mask, because the shift of 24 pushes its sign-extended
                // high bits out of the int.
                w[t] = (msg[p] << 24) | ((msg[p + 1] & 0xFF) << 16)
                    | ((msg[p + 2] & 0xFF) << 8) | (msg[p + 3] & 0xFF);
            }
            for (int t = 16; t < 80; t++) {
                int x = w[t - 3] ^ w[t - 8] ^ w[t - 14] ^ w[t - 16];
                w[t] = (x << 1) | (x >>> 31);
            }
            int a = h[0], b = h[1], c = h[2], d = h[3], e = h[4];
            for (int t = 0; t < 80; t++) {
                int f, k;
                // Steps 0 to 19 select bits, steps 20 to 39 and 60 to 79 use parity, and steps 40
                // to 59 take the majority of b, c and d.
                if (t < 20) {
                    f = (b & c) | (~b & d);
                    k = 0x5A827999;
                } else if (t < 40) {
                    f = b ^ c ^ d;
                    k = 0x6ED9EBA1;
                } else if (t < 60) {
                    f = (b & c) | (b & d) | (c & d);
                    k = 0x8F1BBCDC;
                } else {
                    f = b ^ c ^ d;
                    k = 0xCA62C1D6;
                }
                int temp = ((a << 5) | (a >>> 27)) + f + e + k + w[t];
                e = d;
                d = c;
                c = (b << 30) | (b >>> 2);
                b = a;
                a = temp;
            }
            h[0] += a;
            h[1] += b;
            h[2] += c;
            h[3] += d;
            h[4] += e;
        }
        byte[] out = new byte[20];
        for (int i = 0; i < 20; i++) {
            // Byte i is taken from word i / 4, most significant byte first.
            out[i] = (byte) (h[i / 4] >>> (24 - 8 * (i % 4)));
        }
        return RecordStoreUtil.toHex(out, 20);
    }
}
