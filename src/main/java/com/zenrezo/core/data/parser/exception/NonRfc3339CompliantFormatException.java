package com.zenrezo.core.data.parser.exception;

/**
 * The message becomes "Unrecognised time: " followed by the given text.
 */
public class NonRfc3339CompliantFormatException extends ParserException {
    public NonRfc3339CompliantFormatException(String message) {
        super("Unrecognised time: " + message);
    }
}
