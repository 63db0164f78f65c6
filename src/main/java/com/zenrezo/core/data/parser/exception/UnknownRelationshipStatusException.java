/*
 * Parser error for an unmatched relationship status string, quoted after a fixed prefix.
 */
package com.zenrezo.core.data.parser.exception;

public class UnknownRelationshipStatusException extends ParserException {
    public UnknownRelationshipStatusException(String value) {
        super("Unknown relationship status string: " + value);
    }

}
