/*
 * Parser error for a bad e-mail value, its message prefixed "Invalid e-mail: ".
 */
package com.zenrezo.core.data.parser.exception;

public class InvalidEmailException extends ParserException {
    public InvalidEmailException(String message) {
        super("Invalid e-mail: " + message);
    }
}
