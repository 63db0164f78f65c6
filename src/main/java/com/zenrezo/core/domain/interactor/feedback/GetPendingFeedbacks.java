/*
 * Reads the stored feedback rows dated up to now, turns each into a Feedback domain object, then
 * returns a Completable that uploads the whole list and, only after the upload completes, deletes
 * that same list from local storage. The database query and mapping run synchronously inside
 * build, on the calling thread, while the upload waits for subscription.
 */
package com.zenrezo.core.domain.interactor.feedback;

import com.zenrezo.core.data.datasource.feedback.FeedbackDeleteAction;
import com.zenrezo.core.data.datasource.feedback.FeedbackUploadCallable;
import com.zenrezo.core.data.db.model.FeedbackEntity;
import com.zenrezo.core.data.db.model.FeedbackEntity_Table;
import com.zenrezo.core.data.repository.FeedbackRepository;
import com.zenrezo.core.domain.interactor.CompletableInteractor;
import com.zenrezo.core.domain.model.DomainFeedbackType;
import com.zenrezo.core.domain.model.Feedback;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.Completable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.completable.CompletableDefer;
import io.reactivex.Scheduler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import me.melnedor.base.AppContext;

/**
 * <p>
 *     Uploads the locally stored feedback that is due and then deletes it
 * </p>
 */

public class GetPendingFeedbacks extends CompletableInteractor {

    public FeedbackRepository feedbackRepository;

    public GetPendingFeedbacks(FeedbackRepository feedbackRepository, Scheduler mainScheduler,
                        AppContext appContext) {
        super(mainScheduler, appContext);
        this.feedbackRepository = feedbackRepository;
    }



    @Override
    public Completable build() {
        FeedbackRepository repository = feedbackRepository;

        //Stored feedback up to now, sorted
        List<FeedbackEntity> entities = SQLite.select().from(FeedbackEntity.class)
                .where(FeedbackEntity_Table.date.lessThanOrEq(new Date(System.currentTimeMillis())))
                .orderBy(FeedbackEntity_Table.id, true).orderBy(FeedbackEntity_Table.date, true).queryList();
        ArrayList<Feedback> feedbacks = new ArrayList<>();
        for (FeedbackEntity entity : entities) {
            Feedback feedback = new Feedback();
            feedback.objectId = entity.objectId;
            // A null uuid string stays null; a malformed one makes UUID.fromString throw, which
            // fails build itself rather than the returned Completable.
            feedback.uuid = entity.uuid != null ? UUID.fromString(entity.uuid) : null;
            feedback.id = entity.id;
            feedback.date = entity.date;
            DomainFeedbackType type;
            // Stored codes map to DomainFeedbackType; 7, negatives and anything above 13 have no
            // case, so a row with code 7 is still added to the list but with a null type.
            switch (entity.type) {
                case 0:
                    type = DomainFeedbackType.VIEW;
                    break;
                case 1:
                    type = DomainFeedbackType.RECOMMENDED_VIEW;
                    break;
                case 2:
                    type = DomainFeedbackType.LIKE;
                    break;
                case 3:
                    type = DomainFeedbackType.DISLIKE;
                    break;
                case 4:
                    type = DomainFeedbackType.SHARE;
                    break;
                case 5:
                    type = DomainFeedbackType.IMPRESSION;
                    break;
                case 6:
                    type = DomainFeedbackType.RECOMMENDED_IMPRESSION;
                    break;
                case 8:
                    type = DomainFeedbackType.PHONE_CALL;
                    break;
                case 9:
                    type = DomainFeedbackType.SEND_EMAIL;
                    break;
                case 10:
                    type = DomainFeedbackType.PUSH_OPEN;
                    break;
                case 11:
                    type = DomainFeedbackType.PUSH_RECEIVED_FOREGROUND;
                    break;
                case 12:
                    type = DomainFeedbackType.PUSH_RECEIVED_BACKGROUND;
                    break;
                case 13:
                    type = DomainFeedbackType.WHATSAPP;
                    break;
                default:
                    type = null;
                    break;
            }
            feedback.type = type;
            feedbacks.add(feedback);
        }

        //Upload to the backend, then delete the uploaded feedback
        FeedbackUploadCallable uploadCallable = new FeedbackUploadCallable(repository.feedbackRemoteSource, feedbacks);
        ObjectHelper.requireNonNull(uploadCallable, "completableSupplier");
        // CompletableDefer calls the callable only on subscription, so the upload does not start
        // when build returns.
        Completable upload = new CompletableDefer((Callable) uploadCallable);
        // Deletion runs only if the upload completes; on an upload error the rows stay stored and
        // the next build picks them up again. The delete gets the same list snapshot, so rows
        // stored after build ran are not removed.
        return upload.andThen(Completable.fromAction(new FeedbackDeleteAction(repository.feedbackLocalSource, feedbacks)));
    }
}
