package com.zenrezo.core.data.parser;

import com.google.gson.reflect.TypeToken;
import com.zenrezo.core.data.db.model.FeedbackEntity;

import java.util.List;

/**
 * Subclassing TypeToken keeps List<FeedbackEntity>, with its element type, readable by Gson at
 * runtime.
 */
public class FeedbackListTypeToken extends TypeToken<List<FeedbackEntity>> {
    public FeedbackListTypeToken(FeedbackParser parser) {
    }
}
