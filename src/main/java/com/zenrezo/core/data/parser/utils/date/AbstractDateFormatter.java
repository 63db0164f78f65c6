package com.zenrezo.core.data.parser.utils.date;

import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * Base formatter that converts dates to and from text with a fixed pattern.
 */
public abstract class AbstractDateFormatter {

    /**
     * Prints in the JVM default zone and locale, so one Date can print differently on devices with
     * different settings.
     */
    public String format(Date date) {
        return DateTimeFormat.forPattern(getPattern())
                .withLocale(Locale.getDefault())
                .print(date.getTime()
                );
    }

    /**
     * Joda reports a mismatch as IllegalArgumentException, which is turned into the subclass's own
     * exception. The input text is passed along to that exception.
     */
    public Date parse(String str) {
        try {
            DateTime dateTime = DateTimeFormat.forPattern(getPattern())
                    .withLocale(Locale.getDefault())
                    .parseDateTime(str);

            return new Date(dateTime.getMillis());
        } catch (IllegalArgumentException ex) {
            throw createParseException(str);
        }
    }

    /**
     * Get the corresponding pattern.
     *
     * @return Pattern to support.
     */
    public abstract String getPattern();

    /**
     * Create the exception for a date that does not match the pattern.
     *
     * @return Instance of Runtime Exception.
     */
    public abstract RuntimeException createParseException(String str);
}
