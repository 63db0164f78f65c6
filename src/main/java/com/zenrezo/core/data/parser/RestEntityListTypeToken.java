/*
 * Captures the generic type List of TicketPrint in a TypeToken subclass, so Gson can deserialize
 * such lists.
 */
package com.zenrezo.core.data.parser;

import com.google.gson.reflect.TypeToken;
import com.zenrezo.core.data.rest.entity.TicketPrint;

import java.util.List;

public class RestEntityListTypeToken extends TypeToken<List<TicketPrint>> {
    public RestEntityListTypeToken(CampaignParser campaignParser) {
    }
}
