/*
 * Holds the state of a password change and the subscriber that ends it. busy is cleared on both
 * outcomes. On success the progress dialog closes and the PasswordChangeActivity view finishes
 * with a result; on error the base subscriber handles the error first and the view stays open.
 */
package me.melnedor.base.presenters;

import me.melnedor.base.activities.PasswordChangeActivity;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.interfaces.Lifecycle;
import me.melnedor.base.interfaces.PausableView;
import me.melnedor.base.subscribers.ResponseSubscriber;

public class PasswordChangePresenter {
    public PausableView view;
    public boolean busy;

    public PasswordChangePresenter(PausableView view) {
        this.view = view;
        this.busy = false;
    }

    public class PasswordChangeSubscriber extends ResponseSubscriber {
        public PasswordChangeSubscriber(Lifecycle view) {
            super(view);
        }

        @Override
        public void onComplete() {
            DialogUtils.dismissProgressDialog();
            busy = false;
            ((PasswordChangeActivity) PasswordChangePresenter.this.view).finishWithResult();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            busy = false;
            DialogUtils.dismissProgressDialog();
        }
    }
}
