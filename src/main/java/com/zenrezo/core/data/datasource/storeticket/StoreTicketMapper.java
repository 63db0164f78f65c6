/*
 * Turns a JSON array of purchases into UserStoreTicketDomain objects and emits them in array
 * order. Gson first deserializes the array into Purchase objects using the type from
 * PurchaseListTypeToken. Each purchase is then copied field by field. The state and reject reason
 * strings are mapped to enums, and dates are parsed with DateHelpers. The whole array is converted
 * before anything is emitted, so one failing element fails the batch and no ticket is emitted.
 */
package com.zenrezo.core.data.datasource.storeticket;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.zenrezo.core.data.parser.MapperWrapper;
import com.zenrezo.core.data.parser.PurchaseListTypeToken;
import com.zenrezo.core.data.rest.entity.mapper.DateHelpers;
import com.zenrezo.core.data.rest.entity.Purchase;
import com.zenrezo.core.domain.model.ImageUrlDomain;
import com.zenrezo.core.domain.model.UserStoreTicketDomain;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Converts a JSON array of store tickets into a stream of UserStoreTicketDomain
 */
public class StoreTicketMapper implements Function<JsonArray, Observable<UserStoreTicketDomain>> {

    public final StoreTicketContext source;

    public StoreTicketMapper(StoreTicketContext source) {
        this.source = source;
    }

    @Override
    public Observable<UserStoreTicketDomain> apply(JsonArray jsonElements) throws Exception {

        MapperWrapper parser = source.parser;

        // The token's Type tells Gson which element class to build. The array is written back to a
        // string and parsed again, so "[]" gives an empty list and an empty Observable.
        Type purchaseListType = new PurchaseListTypeToken(parser).getType();
        List<Purchase> list = new Gson().fromJson(jsonElements.toString(),
                purchaseListType);

        // ticketDate goes through dateConverter and redeemDate through dateHelper, so each of the
        // two fields has its own parser.
        DateHelpers dateHelpers = parser.mapper;
        ArrayList<UserStoreTicketDomain> ret = new ArrayList<>();
        for (Purchase purchase : list) {
            UserStoreTicketDomain ticket = new UserStoreTicketDomain();
            ticket.id = purchase.id;
            ticket.campaignId = purchase.campaignId;
            ticket.code = purchase.code;
            ticket.commerceName = purchase.commerceName;
            ticket.price = purchase.price;
            // date is parsed for every ticket. validatedAt is parsed only when it is
            // present.
            ticket.ticketDate = dateHelpers.dateConverter.parse(purchase.date);

            ImageUrlDomain image;
            // A ticket with no appImageUrl gets a null ticketImage rather than an empty
            // ImageUrlDomain.
            if (purchase.appImageUrl != null) {
                image = new ImageUrlDomain();
                image.imageUrl = purchase.appImageUrl;
            } else {
                image = null;
            }
            ticket.ticketImage = image;
            ticket.commerceId = purchase.commerceId;

            // A switch on a null String throws NullPointerException. A state outside these five
            // leaves ticket.state unassigned by this method.
            switch (purchase.state) {
                case "draft":
                    ticket.state = UserStoreTicketDomain.StoreTicketState.DRAFT;
                    break;
                case "pending":
                    ticket.state = UserStoreTicketDomain.StoreTicketState.PENDING;
                    break;
                case "redeemable":
                    ticket.state = UserStoreTicketDomain.StoreTicketState.REDEEMABLE;
                    break;
                case "redeemed":
                    ticket.state = UserStoreTicketDomain.StoreTicketState.REDEEMED;
                    break;
                case "rejected":
                    ticket.state = UserStoreTicketDomain.StoreTicketState.REJECTED;
                    break;
            }

            // When validatedAt is null, redeemDate is not set.
            if (purchase.validatedAt != null) {
                ticket.redeemDate = dateHelpers.dateHelper.parse(purchase.validatedAt);
            }

            if (purchase.rejectReason != null) {
                // Unrecognised reasons leave rejectStatus untouched. rejectDescription is copied
                // whatever the reason.
                switch (purchase.rejectReason) {
                    case "duplicated":
                        ticket.rejectStatus = UserStoreTicketDomain.StoreTicketRejectStatus.DUPLICATED;
                        break;
                    case "illegible":
                        ticket.rejectStatus = UserStoreTicketDomain.StoreTicketRejectStatus.ILLEGIBLE;
                        break;
                    case "modified":
                        ticket.rejectStatus = UserStoreTicketDomain.StoreTicketRejectStatus.MODIFIED;
                        break;
                    case "other_center":
                        ticket.rejectStatus = UserStoreTicketDomain.StoreTicketRejectStatus.OTHER_CENTER;
                        break;
                    case "other_reason":
                        ticket.rejectStatus = UserStoreTicketDomain.StoreTicketRejectStatus.OTHER_REASON;
                        break;
                    case "out_of_period":
                        ticket.rejectStatus = UserStoreTicketDomain.StoreTicketRejectStatus.OUT_OF_PERIOD;
                        break;
                }
            }
            // ticket.rejectReason holds the free-text description, not the code. For example, a
            // reason of "illegible" gives rejectStatus ILLEGIBLE, while rejectReason receives
            // rejectDescription.
            ticket.rejectReason = purchase.rejectDescription;

            ArrayList<String> imageUrls = new ArrayList<>();
            // Only each image's url is kept, in list order; an empty images list gives an empty
            // imageUrls, and a null one makes the for-each throw.
            for (Purchase.Image purchaseImage : purchase.images) {
                imageUrls.add(purchaseImage.url);
            }
            ticket.imageUrls = imageUrls;
            ret.add(ticket);
        }

        return Observable.fromIterable(ret);
    }
}
