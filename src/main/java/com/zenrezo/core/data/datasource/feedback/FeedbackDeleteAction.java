/*
 * Deletes the stored copies of a list of feedback items by mapping each item to a FeedbackEntity
 * and calling delete on it.
 */
package com.zenrezo.core.data.datasource.feedback;

import com.zenrezo.core.data.db.model.FeedbackEntity;
import com.zenrezo.core.domain.model.Feedback;

import java.util.ArrayList;
import java.util.List;

public class FeedbackDeleteAction implements io.reactivex.functions.Action {
    public final FeedbackCacheDeps dependencies;
    public final List<Feedback> feedbacks;

    public FeedbackDeleteAction(FeedbackCacheDeps dependencies, List<Feedback> feedbacks) {
        this.dependencies = dependencies;
        this.feedbacks = feedbacks;
    }

    @Override
    public void run() {
        List<Feedback> source = this.feedbacks;
        // Every item is mapped before any delete runs, so a mapping failure deletes nothing.
        List<FeedbackEntity> target = new ArrayList<>();
        for (Feedback entity : source) {
            FeedbackEntity element = this.dependencies.mapper.toEntity(entity);
            target.add(element);
        }

        // With a null query, the action throws a NullPointerException after mapping and before the
        // first delete, even when the list is empty.
        if (dependencies.query != null) {
            for (FeedbackEntity feedbackEntity : target) {
                feedbackEntity.delete();
            }
        } else {
            throw null;
        }
    }
}
