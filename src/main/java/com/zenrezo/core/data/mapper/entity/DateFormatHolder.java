/*
 * Holds a single RFC 3339 date formatter in a static field, created once when the class loads.
 */
package com.zenrezo.core.data.mapper.entity;

import com.zenrezo.core.data.parser.utils.date.AbstractDateFormatter;
import com.zenrezo.core.data.parser.utils.date.Rfc3339DateFormatter;

public class DateFormatHolder {
    public static final AbstractDateFormatter dateFormat = new Rfc3339DateFormatter();
}
