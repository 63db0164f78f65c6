/*
 * Parser error for a bad URL value, its message prefixed "Invalid URL: ".
 */
package com.zenrezo.core.data.parser.exception;

public class InvalidUrlException extends ParserException {
    public InvalidUrlException(String message) {
        super("Invalid URL: " + message);
    }
}
