package com.zenrezo.core.data.parser;

import com.google.gson.reflect.TypeToken;
import com.zenrezo.core.data.db.model.FeedbackType;

import java.util.List;

/**
 * Subclassing TypeToken keeps List<FeedbackType>, with its element type, readable by Gson at
 * runtime.
 */
public class FeedbackListTypeToken extends TypeToken<List<FeedbackType>> {
    public FeedbackListTypeToken(FeedbackParser parser) {
    }
}
