/*
 * Builds the JSON body for uploading feedback events and returns the upload call to run. Each
 * non-null Feedback becomes a SessionData carrying the formatted date, object id, device uuid and
 * an event name chosen from the type's ordinal. Gson serializes that list into an array under the
 * feedback key. When the input list is empty, no body is built and an already completed
 * Completable is returned instead of a network call.
 */
package com.zenrezo.core.data.datasource.feedback;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenrezo.core.data.db.model.FeedbackEntity;
import com.zenrezo.core.data.mapper.entity.DateFormatHolder;
import com.zenrezo.core.data.parser.FeedbackListTypeToken;
import com.zenrezo.core.data.parser.FeedbackParser;
import com.zenrezo.core.data.rest.entity.SessionData;
import com.zenrezo.core.domain.model.Feedback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class FeedbackUploadCallable implements Callable<Object> {
    public final FeedbackDataSourceDeps dependencies;
    public final List<Feedback> feedbacks;

    public FeedbackUploadCallable(FeedbackDataSourceDeps dependencies, List<Feedback> feedbacks) {
        this.dependencies = dependencies;
        this.feedbacks = feedbacks;
    }

    @Override
    public Object call() throws Exception {
        JsonObject root = new JsonObject();
        if (this.feedbacks.size() > 0) {
            DateFormatHolder mapper = dependencies.mapper;
            List<Feedback> entities = this.feedbacks;
            // A null mapper throws a NullPointerException. After this check, only the static
            // dateFormat is read from DateFormatHolder.
            if (mapper == null) {
                throw null;
            }

            List<SessionData> corpusFeedbacks = new ArrayList<>();
            for (Feedback entity : entities) {
                SessionData corpusFeedback = new SessionData();
                // Null entries are skipped. A list holding only nulls still produces a feedback
                // key with an empty array, and that body is uploaded.
                if (entity != null) {
                    // SessionData fields are reused for other data: lastName holds the formatted
                    // date, firstName the object id, and deviceUuid the device uuid.
                    corpusFeedback.lastName = DateFormatHolder.dateFormat.format(entity.date);
                    corpusFeedback.firstName = entity.objectId;
                    corpusFeedback.deviceUuid = entity.uuid;

                    // The event name depends on the enum ordinal, so reordering the type's
                    // constants changes what is sent. For example, the fifth constant, ordinal 4,
                    // becomes proposal_liked.
                    switch (entity.type.ordinal()) {
                        case 0:
                            corpusFeedback.locale = "proposal_impressions";
                            break;
                        case 1:
                            corpusFeedback.locale = "proposal_my_impressions";
                            break;
                        case 2:
                            corpusFeedback.locale = "proposal_views";
                            break;
                        case 3:
                            corpusFeedback.locale = "proposal_my_views";
                            break;
                        case 4:
                            corpusFeedback.locale = "proposal_liked";
                            break;
                        case 5:
                            corpusFeedback.locale = "proposal_disliked";
                            break;
                        case 6:
                            corpusFeedback.locale = "proposal_shared";
                            break;
                        case 7:
                            corpusFeedback.locale = "proposal_called";
                            break;
                        case 8:
                            corpusFeedback.locale = "proposal_emailed";
                            break;
                        case 9:
                            corpusFeedback.locale = "push_open";
                            break;
                        case 10:
                            corpusFeedback.locale = "push_received_foreground";
                            break;
                        case 11:
                            corpusFeedback.locale = "push_received_background";
                            break;
                        case 12:
                            corpusFeedback.locale = "proposal_whatsapp";
                            break;
                        // Ordinals above 12 leave locale unset, but the record is still added to
                        // the list.
                        default:
                            break;
                    }
                    corpusFeedbacks.add(corpusFeedback);
                }
            }

            FeedbackParser parser = dependencies.parser;
            if (parser == null) {
                throw null;
            }

            GsonBuilder builder = new GsonBuilder();
            // Values of FeedbackEntity are written through FeedbackSerializer instead of Gson's
            // default enum handling.
            builder.registerTypeAdapter(FeedbackEntity.class, new FeedbackParser.FeedbackSerializer());
            builder.setPrettyPrinting();
            Gson gson = builder.create();
            // The list type comes from a token built on the parser. The tree must be an array, or
            // getAsJsonArray throws.
            Type type = new FeedbackListTypeToken(parser).getType();
            JsonArray jsonArray = gson.toJsonTree(corpusFeedbacks, type).getAsJsonArray();
            root.add("feedback", jsonArray);
        }

        Object callable;
        // root has a member only when the input list was non-empty. This branch therefore follows
        // the list size, not how many entries were usable.
        if (root.size() > 0) {
            callable = dependencies.remote.api().uploadGenericFeedback(root);
        } else {
            // CompletableEmpty.INSTANCE completes at once without making a request. Callers
            // receive either it or the API result, typed only as Object.
            callable = io.reactivex.internal.operators.completable.CompletableEmpty.INSTANCE;
        }
        return callable;
    }
}
