/*
 * Maps a JSON array of GeoArea records into an Observable that emits one Place model per area.
 */
package com.zenrezo.core.data.datasource.buildings;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.zenrezo.core.data.parser.EntityListTypeToken;
import com.zenrezo.core.data.parser.EntityMapperHolder;
import com.zenrezo.core.data.rest.entity.GeoArea;
import com.zenrezo.core.domain.model.Place;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BuildingsMapper implements Function {

    public final BuildingsRemoteSource holder;

    public BuildingsMapper(BuildingsRemoteSource holder) {
        this.holder = holder;
    }

    @Override
    public Object apply(Object input) throws Exception {
        // input must be a JsonArray; any other type throws ClassCastException here.
        JsonElement json = (JsonArray) input;
        EntityMapperHolder parser = holder.parser;
        // The list type comes from an EntityListTypeToken built on the holder's parser.
        Type type = new EntityListTypeToken(parser).getType();
        List<GeoArea> areas = new Gson().fromJson(json.toString(), type);
        ArrayList<Place> places = new ArrayList<>();
        for (GeoArea area : areas) {
            Place place = new Place();
            place.id = area.id;
            place.name = area.name;
            place.address = area.address;
            place.latitude = area.latitude;
            place.longitude = area.longitude;
            // Matching ignores case, so Competition or COMPETITION sets the flag, and any other
            // type clears it.
            if (area.type.equalsIgnoreCase("competition")) {
                place.competition = true;
            } else {
                place.competition = false;
            }
            new ArrayList<>(area.spaces);
            places.add(place);
        }
        // An empty array gives an Observable that completes without emitting anything.
        return Observable.fromIterable(places);
    }

}
