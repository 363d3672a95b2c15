/*
 * Encodes and decodes with the basic java.util.Base64 alphabet. Decoding turns the library's
 * unchecked IllegalArgumentException on bad input into the checked Base64DecoderException.
 */
package pt.eleven.suecariscos.classes.util;

/**
 * Standard Base64 (RFC 4648, with padding), handed to java.util.Base64.
 */
public class Base64 {

    public static byte[] decode(String source) throws Base64DecoderException {
        try {
            return java.util.Base64.getDecoder().decode(source);
        } catch (IllegalArgumentException e) {
            // Only IllegalArgumentException is converted; any other exception passes through
            // unchanged.
            throw new Base64DecoderException(e.getMessage());
        }
    }

    public static String encode(byte[] source) {
        return java.util.Base64.getEncoder().encodeToString(source);
    }
}
