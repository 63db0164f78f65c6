/*
 * Parser error for an unmatched gender string, quoted after a fixed prefix.
 */
package com.zenrezo.core.data.parser.exception;

public class UnknownGenderException extends ParserException {
    public UnknownGenderException(String value) {
        super("Unknown gender string: " + value);
    }
}
