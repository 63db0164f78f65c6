/*
 * Bundles two date formatters as public fields, one typed by its abstract base and one concrete
 * ISO 8601 formatter, both created anew for each instance.
 */
package com.zenrezo.core.data.rest.entity.mapper;

import com.zenrezo.core.data.parser.utils.date.AbstractDateFormatter;
import com.zenrezo.core.data.parser.utils.date.Iso8601DateFormatter;
import com.zenrezo.core.data.parser.utils.date.Rfc3339DateFormatter;

public class DateHelpers {

    public AbstractDateFormatter dateHelper = new Rfc3339DateFormatter();

    public Iso8601DateFormatter dateConverter = new Iso8601DateFormatter();
}
