/*
 * Keeps the state of a password recovery request and handles its response. busy marks a request in
 * flight, and resetDone records a success. The subscriber clears busy and the progress dialog on
 * every ending. It shows a titled dialog when the base reports not found, and on success a
 * confirmation message whose action goes to the PasswordRecoverActivity view.
 */
package me.melnedor.base.presenters;

import io.zenrezo.culleredo.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.melnedor.base.activities.PasswordRecoverActivity;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.interfaces.Lifecycle;
import me.melnedor.base.interfaces.StoppableView;
import me.melnedor.base.subscribers.ResponseSubscriber;

public class PasswordRecoverPresenter {
    public StoppableView view;
    public static final Matcher emailMatcher = Pattern.compile("^[a-z0-9._%+-]+@[a-z0-9.-]+\\.[a-z]{2,4}$", Pattern.CASE_INSENSITIVE).matcher("");
    public boolean busy;
    /**
     * Set only by a successful response; nothing in this class clears it again.
     */
    public boolean resetDone;

    public PasswordRecoverPresenter(StoppableView view) {
        this.view = view;
        this.busy = false;
        this.resetDone = false;
    }

    public class PasswordRecoverSubscriber extends ResponseSubscriber {

        public PasswordRecoverSubscriber(Lifecycle view) {
            super(null);
        }

        @Override
        public void onNotFound() {
            PasswordRecoverActivity activity = (PasswordRecoverActivity) PasswordRecoverPresenter.this.view;
            DialogUtils.showTitledMessage(activity, R.string.error_dialog_title, R.string.password_recover_notfound);
        }

        @Override
        public void onComplete() {
            DialogUtils.dismissProgressDialog();
            busy = false;
            PasswordRecoverActivity activity = (PasswordRecoverActivity) PasswordRecoverPresenter.this.view;
            DialogUtils.showMessageWithAction(activity, R.string.password_recover_reseted, activity);
            resetDone = true;
        }

        /**
         * Resets busy and the progress dialog, then hands the error to the base, which calls
         * onNotFound for a 404.
         */
        @Override
        public void onError(Throwable e) {
            busy = false;
            DialogUtils.dismissProgressDialog();
            super.onError(e);
        }
    }

}
