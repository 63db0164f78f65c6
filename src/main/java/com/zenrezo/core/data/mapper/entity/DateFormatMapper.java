/*
 * Gives each instance its own RFC 3339 formatter in a public, reassignable field; the constructor
 * body is empty.
 */
package com.zenrezo.core.data.mapper.entity;

import com.zenrezo.core.data.parser.utils.date.AbstractDateFormatter;
import com.zenrezo.core.data.parser.utils.date.Rfc3339DateFormatter;

public class DateFormatMapper {
    public AbstractDateFormatter dateFormat = new Rfc3339DateFormatter();

    public DateFormatMapper(MapperEntityBase baseProvider) {
    }
}
