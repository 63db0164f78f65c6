/*
 * Handles the end of a checkout request watched through ObservableSubscriber. Either outcome
 * closes the progress dialog and shows one message on the presenter's MainActivity: stay_checkout
 * on success, stay_shop_error on failure.
 */
package me.melnedor.base.presenters;

import io.zenrezo.culleredo.R;

import me.melnedor.base.activities.MainActivity;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.interfaces.Lifecycle;
import me.melnedor.base.subscribers.ObservableSubscriber;

public class CheckoutSubscriber extends ObservableSubscriber {

    public final MainPresenter presenter;

    public CheckoutSubscriber(MainPresenter presenter, Lifecycle lifecycle) {

        super(lifecycle);

        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object object) {
        // The emitted value is ignored. presenter.view must be a MainActivity, or the cast throws
        // before any dialog is touched.
        MainActivity activity = (MainActivity) presenter.view;
        DialogUtils.showMessage(activity, R.string.stay_checkout);
        DialogUtils.dismissProgressDialog();
    }

    @Override
    public void onError(Throwable exception) {

        // The base class handles the error first, before the message is shown and the dialog
        // dismissed.
        super.onError(exception);

        MainActivity activity = (MainActivity) presenter.view;
        DialogUtils.showMessage(activity, R.string.stay_shop_error);
        DialogUtils.dismissProgressDialog();

    }

}
