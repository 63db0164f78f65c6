/*
 * Maps one feedback item to a FeedbackEntity, stamps it with the current time and saves it.
 */
package com.zenrezo.core.data.datasource.feedback;

import com.zenrezo.core.data.db.model.FeedbackEntity;
import com.zenrezo.core.domain.model.Feedback;

import java.util.Date;

public class FeedbackSaveAction implements io.reactivex.functions.Action {
    public final FeedbackCacheDeps dependencies;
    public final Feedback feedback;

    public FeedbackSaveAction(FeedbackCacheDeps dependencies, Feedback feedback) {
        this.dependencies = dependencies;
        this.feedback = feedback;

    }

    @Override
    public void run() {
        FeedbackEntity feedbackEntity = this.dependencies.mapper.toEntity(this.feedback);
        // The saved date is always the moment of saving; any date on the incoming feedback is
        // overwritten.
        feedbackEntity.date = new Date();
        feedbackEntity.save();
    }
}
