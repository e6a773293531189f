/*
 * Hashes a string's UTF-8 bytes with a named MessageDigest algorithm into lower-case hex; the
 * package-private helper also serves the MD5 utility.
 */
package cn.dordalin.bx.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils {

    /**
     * Returns the SHA-1 of the string's UTF-8 bytes as 40 lower-case hex digits.
     */
    public static String encryptSHA1ToString(String value) {
        return digestToHex("SHA-1", value);
    }

    static String digestToHex(String algorithm, String value) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(value.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes in 0 to 255, and %02x pads to two digits,
                // so byte 10 becomes 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
