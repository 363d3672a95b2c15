/*
 * A checked exception carrying only a message, so callers of Base64.decode must handle bad input.
 */
package pt.eleven.suecariscos.classes.util;

/**
 * Thrown by Base64.decode when its input is not Base64.
 */
public class Base64DecoderException extends Exception {

    public Base64DecoderException(String message) {
        super(message);
    }
}
