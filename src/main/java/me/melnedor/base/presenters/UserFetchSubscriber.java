/*
 * When a user fetch succeeds, casts the result to User and passes it, wrapped in an
 * ActionRunnable, to DialogUtils.runIfNetworkAvailable with the activity of the PDF presenter's
 * WebViewFragment view.
 */
package me.melnedor.base.presenters;

import com.zenrezo.core.domain.model.User;

import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.fragments.action.WebViewFragment;
import me.melnedor.base.interfaces.Lifecycle;
import me.melnedor.base.subscribers.ObservableSubscriber;

public class UserFetchSubscriber extends ObservableSubscriber {

    public final PdfDownloadPresenter presenter;

    public UserFetchSubscriber(PdfDownloadPresenter presenter, Lifecycle lifecycle) {
        super(lifecycle);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object userObject) {
        // obtain response value
        User user = (User) userObject;
        // ActionRunnable reaches the view back through this subscriber's presenter when it runs.
        DialogUtils.runIfNetworkAvailable(((WebViewFragment) this.presenter.view).getActivity(), new ActionRunnable(this, user));
    }

}
