/*
 * On success, casts the result to User and, when it is non-null, runs UpdateUserInteractor. Its
 * observer is a UserSyncObserver that holds this subscriber, which is how it reaches the
 * PdfDownloadPresenter afterwards. A null result ends the chain without an update.
 */
package me.melnedor.base.presenters;

import com.zenrezo.core.domain.interactor.user.UpdateUserInteractor;
import com.zenrezo.core.domain.model.User;
import com.zenrezo.core.domain.module.UserModule;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.interfaces.Lifecycle;
import me.melnedor.base.subscribers.ObservableSubscriber;

public class UserSubscriber extends ObservableSubscriber {

    public final PdfDownloadPresenter presenter;

    public UserSubscriber(PdfDownloadPresenter pdfPresenter, Lifecycle lifecycle) {
        super(lifecycle);
        this.presenter = pdfPresenter;
    }

    @Override
    public void onSuccess(Object o) {
        // The success value must be a User or null; any other type throws ClassCastException.
        User domainModel = (User) o;

        if (domainModel != null) {
            UserModule userModule = ActivaPlayer.component.userModule;
            UserSyncObserver observer = new UserSyncObserver(this);
            new UpdateUserInteractor(domainModel, userModule.userRepository, userModule.scheduler,
                    userModule.session).execute(observer);
        }
    }

}
