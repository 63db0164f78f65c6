package com.zenrezo.core.data.repository;

import com.zenrezo.core.data.datasource.feedback.FeedbackCacheDeps;
import com.zenrezo.core.data.datasource.feedback.FeedbackDataSourceDeps;
import com.zenrezo.core.data.datasource.feedback.FeedbackSaveAction;
import com.zenrezo.core.domain.model.Feedback;

import io.reactivex.Completable;

/**
 * Repository implementation for Feedback information.
 *
 */
public class FeedbackRepository {

    /**
     * Public and mutable, assigned once by the constructor.
     */
    public FeedbackDataSourceDeps feedbackRemoteSource;
    public FeedbackCacheDeps feedbackLocalSource;

    /**
     * Create an instance of {@link FeedbackRepository}.
     *
     * @param remoteHolder Remote source that manages the Feedback information.
     * @param localSource  Local source that manages the Feedback information.
     */
    public FeedbackRepository(
            FeedbackDataSourceDeps remoteHolder,
            FeedbackCacheDeps localSource
    ) {
        feedbackRemoteSource = remoteHolder;
        feedbackLocalSource = localSource;
    }

    /**
     * Writes only through the local source, and only when the returned Completable is subscribed.
     */
    public Completable sendFeedback(Feedback feedback) {
        return Completable.fromAction(new FeedbackSaveAction(feedbackLocalSource, feedback));
    }
}
