/*
 * Supplies a date-time pattern with a literal T and a colon-separated offset (ZZ) to the base
 * formatter; text that fails to parse becomes a NonRfc3339CompliantFormatException carrying that
 * text.
 */
package com.zenrezo.core.data.parser.utils.date;

import com.zenrezo.core.data.parser.exception.NonRfc3339CompliantFormatException;

/**
 * Date Formatter for the RFC 3339 Date representation.
 */
public class Rfc3339DateFormatter extends AbstractDateFormatter {

    @Override
    public String getPattern() {
        return "yyyy-MM-dd'T'HH:mm:ssZZ";
    }

    @Override
    public RuntimeException createParseException(String str) {
        return new NonRfc3339CompliantFormatException(str);
    }
}
