/*
 * Passes a single Feedback to the repository's sendFeedback and returns that Completable
 * unchanged.
 */
package com.zenrezo.core.domain.interactor.feedback;

import com.zenrezo.core.data.repository.FeedbackRepository;
import com.zenrezo.core.domain.interactor.CompletableInteractor;
import com.zenrezo.core.domain.model.Feedback;

import io.reactivex.Completable;
import io.reactivex.Scheduler;

import me.melnedor.base.AppContext;

/**
 * <p>
 *     Sends a feedback using the {@link FeedbackRepository}
 * </p>
 */

public class SendFeedback extends CompletableInteractor {

    public FeedbackRepository feedbackRepository;
    /**
     * Fixed at construction; every build sends this same object.
     */
    public Feedback feedback;

    public SendFeedback(Feedback feedback, FeedbackRepository feedbackRepository, Scheduler mainScheduler,
                        AppContext appContext) {
        super(mainScheduler, appContext);
        this.feedbackRepository = feedbackRepository;
        this.feedback = feedback;
    }

    @Override public Completable build() {
        return feedbackRepository.sendFeedback(feedback);
    }
}
