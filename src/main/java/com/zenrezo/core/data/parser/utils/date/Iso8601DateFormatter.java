/*
 * Supplies the date-only pattern yyyy-MM-dd to the base formatter for both formatting and parsing;
 * text that fails to parse becomes a NonIso8601CompliantFormatException carrying that text.
 */
package com.zenrezo.core.data.parser.utils.date;

import com.zenrezo.core.data.parser.exception.NonIso8601CompliantFormatException;

/**
 * Date Formatter for the Iso 8601 Date representation.
 */
public class Iso8601DateFormatter extends AbstractDateFormatter {

    @Override
    public String getPattern() {
        return "yyyy-MM-dd";
    }

    @Override
    public RuntimeException createParseException(String str) {
        return new NonIso8601CompliantFormatException(str);
    }
}
