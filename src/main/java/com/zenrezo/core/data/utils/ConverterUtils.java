package com.zenrezo.core.data.utils;

import com.zenrezo.core.data.parser.utils.date.Iso8601DateFormatter;

import java.util.Date;

/**
 * Conversions of the plain strings of the REST entities.
 */
public class ConverterUtils {

    /**
     * Parses the date part (yyyy-MM-dd) of a ticket date; null or unparsable gives null.
     */
    public static Date convert(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return new Iso8601DateFormatter().parse(value.length() > 10 ? value.substring(0, 10) : value);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
