package com.zenrezo.core.data.parser.exception;

/**
 * Unchecked, so the parsers can throw it from inside the RxJava functions.
 */
public class ParserException extends RuntimeException {
    public ParserException(String message) {
        super(message);
    }
}
