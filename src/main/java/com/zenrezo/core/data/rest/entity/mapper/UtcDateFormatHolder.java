/*
 * Shares one static SimpleDateFormat for "yyyy-MM-dd HH:mm:ss", switched to UTC in the static
 * initializer.
 */
package com.zenrezo.core.data.rest.entity.mapper;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class UtcDateFormatHolder {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    static {
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
}
