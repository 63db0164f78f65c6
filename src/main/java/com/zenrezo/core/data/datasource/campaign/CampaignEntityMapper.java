/*
 * Turns a JSON array into an Observable of TimeSlotRecord. Gson parses the array into TicketPrint
 * objects, using a list type built from the parser. Each TicketPrint is copied into a new record,
 * and the records are emitted in input order.
 */
package com.zenrezo.core.data.datasource.campaign;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.zenrezo.core.data.parser.CampaignParser;
import com.zenrezo.core.data.parser.RestEntityListTypeToken;
import com.zenrezo.core.data.rest.entity.TicketPrint;
import com.zenrezo.core.data.utils.ConverterUtils;
import com.zenrezo.core.domain.model.TimeSlotRecord;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CampaignEntityMapper implements Function<JsonArray, Observable<TimeSlotRecord>> {

    public final CampaignDataSourceDeps source;

    public CampaignEntityMapper(CampaignDataSourceDeps deps) {
        this.source = deps;
    }

    @Override
    public Observable<TimeSlotRecord> apply(JsonArray jsonArray) throws Exception {
        CampaignParser parser = source.parser;
        // A null parser, or a null descriptorMapper on it, ends in a NullPointerException. The
        // second check runs after Gson parsing but before any record is built.
        if (parser == null) {
            throw null;
        }
        Type type = new RestEntityListTypeToken(parser).getType();
        List<TicketPrint> restEntities = new Gson().fromJson(jsonArray.toString(), type);
        if (parser.descriptorMapper == null) {
            throw null;
        }

        List<TimeSlotRecord> entities = new ArrayList<>();
        for (TicketPrint restEntity : restEntities) {
            TimeSlotRecord entity = new TimeSlotRecord();
            // Fields map one to one: id becomes slotId, code becomes label, and createdAt goes
            // through ConverterUtils to become slotDate.
            entity.slotId = restEntity.id;
            entity.label = restEntity.code;
            entity.slotDate = ConverterUtils.convert(restEntity.createdAt);
            entities.add(entity);
        }

        // An empty array gives an Observable that completes without emitting anything.
        return Observable.fromIterable(entities);
    }
}
