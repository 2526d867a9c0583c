/*
 * Static-only: the private constructor blocks instances, and a null string throws
 * NullPointerException.
 */
package codec;

import java.nio.charset.StandardCharsets;

// Turns a string into the key bytes of its UTF-8 encoding.
final class CryptoUtil {
    private CryptoUtil() {}

    static byte[] fromString(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
