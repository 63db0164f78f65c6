/*
 * Finishes a logout: once the interactor completes, it closes the progress dialog, deletes the
 * device's Firebase Cloud Messaging token, and goes back through the view's context, which must
 * implement Navigator.
 */
package me.melnedor.base.presenters;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zenrezo.core.domain.interactor.CompletableSubscriber;

import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.interfaces.Navigator;

public class LogoutInteractorCallback extends CompletableSubscriber {
    public final LoyaltyCardPresenter presenter;

    public LogoutInteractorCallback(LoyaltyCardPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
        DialogUtils.dismissProgressDialog();
        FirebaseMessaging.getInstance().deleteToken();
        ((Navigator) presenter.view.getContext()).goBack();
    }

}
