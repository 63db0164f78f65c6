/*
 * Parser error for unparseable time text, its message prefixed "Unrecognised time: ".
 */
package com.zenrezo.core.data.parser.exception;

public class NonIso8601CompliantFormatException extends ParserException {
    public NonIso8601CompliantFormatException(String message) {
        super("Unrecognised time: " + message);
    }
}
