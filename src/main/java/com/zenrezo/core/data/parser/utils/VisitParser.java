/*
 * Turns JSON from the API into domain objects. parseVisit fills a Placeholder from one visit
 * object. parseVisitors maps an array of Commerce entries to ProposalOwner objects that carry only
 * id and name. All dates go through one shared UTC formatter.
 */
package com.zenrezo.core.data.parser.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zenrezo.core.data.rest.entity.Commerce;
import com.zenrezo.core.data.rest.entity.mapper.ApiProfileMapper;
import com.zenrezo.core.domain.model.Placeholder;
import com.zenrezo.core.domain.model.ProposalOwner;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class VisitParser {

    /**
     * Parses text laid out as year-month-day hour:minute:second.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    static {
        // The zone is set once, at class load, so parsed instants do not depend on the device's
        // zone.
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public ApiProfileMapper mapper;

    public VisitParser(ApiProfileMapper mapper) {
        this.mapper = mapper;
    }


    public Placeholder parseVisit(JsonObject obj) {
        Placeholder res = new Placeholder();

        // These fields are required: for a missing key, get returns null and the call throws,
        // unlike the dates below.
        long commerce_id = obj.get("commerce_id").getAsLong();
        long user_id = obj.get("user_id").getAsLong();
        long code = obj.get("code").getAsLong();
        int visitors = obj.get("visitors").getAsInt();
        res.commerceId = commerce_id;
        res.userId = user_id;
        res.code = code;
        res.visitors = visitors;
        // Each date has its own try, so a missing, null or malformed value only leaves that field
        // unset; the error is printed and the other dates still parse.
        try {
            String dateStr = obj.get("updated_at").getAsString();
            Date updatedDate = DATE_FORMAT.parse(dateStr);
            res.updatedDate = updatedDate;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            String dateStr = obj.get("created_at").getAsString();
            Date createdDate = DATE_FORMAT.parse(dateStr);
            res.createdDate = createdDate;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // id is required too; a missing key makes the whole call throw after the dates have been
        // read.
        long id = obj.get("id").getAsLong();
        res.id = id;
        try {
            String dateStr = obj.get("check_out_at").getAsString();
            Date checkOutDate = DATE_FORMAT.parse(dateStr);
            res.checkOutDate = checkOutDate;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return res;
    }

    public List<ProposalOwner> parseVisitors(JsonArray blob) {

        // The anonymous subclass keeps List<Commerce>, with its element type, for Gson.
        Type commercesType = new TypeToken<List<Commerce>>(){}.getType();
        // The array is turned back into JSON text and read by a new Gson into Commerce objects,
        // from which only id and name are copied.
        List<Commerce> parsed = new Gson().fromJson(blob.toString(), commercesType);
        List<ProposalOwner> result = new ArrayList<>();
        for (Commerce commerce : parsed) {
            ProposalOwner owner = new ProposalOwner();
            owner.id = commerce.id;
            owner.name = commerce.name;
            result.add(owner);
        }

        return result;
    }
}
