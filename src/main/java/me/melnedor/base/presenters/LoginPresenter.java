/*
 * Presenter for a login screen whose view is a LoginFragment. Its inner subscribers receive the
 * results of a username status check, a Facebook sign-in and a final login step. Each one
 * dismisses the shared progress dialog, then routes to the fragment's listener or to follow-up
 * fragment calls. The loggingIn flag is shared state that the status and Facebook subscribers
 * clear when their request ends, whether it succeeded or not. Every subscriber casts view to
 * LoginFragment, so the presenter must be built with one.
 */
package me.melnedor.base.presenters;

import android.util.Log;

import com.facebook.login.LoginManager;
import com.zenrezo.core.domain.model.UserStatus;

import io.zenrezo.culleredo.R;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.activities.LoginFragment;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.interfaces.ContextViewA;
import me.melnedor.base.interfaces.Lifecycle;
import me.melnedor.base.subscribers.ObservableSubscriber;
import me.melnedor.base.subscribers.ResponseSubscriber;

public class LoginPresenter {
    public ContextViewA view;

    /**
     * Cleared by UserStatusSubscriber and FacebookLoginSubscriber on both success and error.
     */
    public boolean loggingIn;
    public int retryCount;
    public long lastAttemptTime;

    public LoginPresenter(ContextViewA view) {
        this.view = view;
    }

    /**
     * Routes the user by account status, passing the trimmed username field text. Registered goes
     * to login, unregistered to registration, and a required password renewal to the
     * forgot-password path. Any other status only closes the dialog and clears loggingIn.
     */
    public class UserStatusSubscriber extends ObservableSubscriber {

        public UserStatusSubscriber(Lifecycle lifecycle) {
            super(lifecycle);
        }

        @Override
        public void onSuccess(Object item) {
            UserStatus status = (UserStatus) item;
            LoginFragment fragment = (LoginFragment) view;
            DialogUtils.dismissProgressDialog();

            if (status == UserStatus.REGISTERED) {
                fragment.listener.onLogin(fragment.usernameField.getText().toString().trim());
            } else if (status == UserStatus.UNREGISTERED) {
                fragment.listener.onRegister(fragment.usernameField.getText().toString().trim());
            } else if (status == UserStatus.MUST_RENEW_PASSWORD) {
                fragment.listener.onForgotPassword(fragment.usernameField.getText().toString().trim());
            }
            loggingIn = false;
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
            DialogUtils.dismissProgressDialog();
            loggingIn = false;
        }
    }

    public class FacebookLoginSubscriber extends ObservableSubscriber {

        public FacebookLoginSubscriber(Lifecycle lifecycle) {
            super(lifecycle);
        }

        /**
         * A rejected Facebook sign-in shows an error dialog and logs the Facebook SDK session out.
         */
        @Override
        public void onUnauthorized() {
            LoginFragment fragment = (LoginFragment) view;
            DialogUtils.showTitledMessage(fragment.getActivity(), R.string.error_dialog_title, R.string.login_facebook_failed);
            LoginManager.getInstance().logOut();
        }

        /**
         * statusCode is set by the base subscriber. Every status except 403 is also handed to the
         * app-wide auth error handler after the dialog closes.
         */
        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
            DialogUtils.dismissProgressDialog();
            loggingIn = false;
            Log.e("Login", "Failed with status code " + statusCode);
            if (statusCode != 403) {
                ActivaPlayer.instance.authErrorHandler.onAuthError();
            }
        }

        /**
         * A true result goes on to load the user profile with the progress dialog still showing. A
         * false result closes the dialog and moves to the fragment's email submission step.
         */
        @Override
        public void onSuccess(Object item) {
            if ((Boolean) item) {
                LoginFragment fragment = (LoginFragment) view;
                fragment.fetchUserProfile();
            } else {
                LoginFragment fragment = (LoginFragment) view;
                DialogUtils.dismissProgressDialog();
                fragment.submitEmail();
            }
            loggingIn = false;
        }
    }

    public class LoginCompleteSubscriber extends ResponseSubscriber {

        public LoginCompleteSubscriber(Lifecycle lifecycle) {
            super(lifecycle);
        }

        @Override
        public void onComplete() {
            LoginFragment fragment = (LoginFragment) view;
            DialogUtils.dismissProgressDialog();
            fragment.listener.onAuthenticated();
        }

        /**
         * The dialog is closed before the base class handles the error.
         */
        @Override
        public void onError(Throwable throwable) {
            DialogUtils.dismissProgressDialog();
            super.onError(throwable);
        }
    }

}
