/*
 * Turns subscriber errors into UI reactions or a logout. handleHttpError sends 404, 401 or 403,
 * 422 and 409 to the SubscriberListener, which in each subscriber class calls back into this
 * dispatcher's notify methods or the session-expiry logout; other codes reach the Lifecycle
 * listener directly. A null listener silences every UI reaction, while the logout path does not
 * use the listener at all. Not-found, conflicts and other client errors all end in the same
 * showClientError call.
 */
package me.melnedor.base.subscribers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zenrezo.core.domain.interactor.DefaultCompletableObserver;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.activities.LoginActivity;
import me.melnedor.base.interfaces.Lifecycle;

public class ErrorDispatcher  {

    public Lifecycle listener;
    public SubscriberListener callbacks;

    public ErrorDispatcher(Lifecycle listener, SubscriberListener callbacks) {
        this.listener = listener;
        this.callbacks = callbacks;
    }

    public final void notifyFailure() {
        if (listener != null) listener.showClientError();
    }

    public void notifyDismissed() {
        if (listener != null) listener.showDuplicatedError();
    }

    /**
     * Runs for 401 and 403; the context is read now and checked for foreground state only when the
     * logout completes.
     */
    public void logoutIfSessionExpired() {

        Context context = ActivaPlayer.appContext;

        // Nothing happens when no user token is stored or the session is already flagged
        // expired, so later 401s after a logout do nothing.
        if (ActivaPlayer.sessionHolder.userModule.getUserToken() == null ||
                ActivaPlayer.sessionHolder.userModule.tokenQuery.preferences.getBoolean("expired_session", false)) {
            return;
        }

        ActivaPlayer.sessionHolder.userModule.logout(new DefaultCompletableObserver() {
            @Override
            public void onComplete() {

                // The push token is deleted whether or not the app is visible, so a logout in the
                // background also stops notifications.
                FirebaseMessaging.getInstance().deleteToken(); // Stop receiving Pushes

                // Only a visible app flags the session expired and opens LoginActivity; NEW_TASK
                // is needed to start an activity from the application context, and CLEAR_TASK
                // drops the existing back stack so back cannot return to logged-in screens.
                if (ActivaPlayer.isInForeground(context)) {
                    SharedPreferences.Editor editor = ActivaPlayer.sessionHolder.userModule.tokenQuery.preferences.edit();
                    editor.putBoolean("expired_session", true);
                    editor.apply();

                    Context appContext = ActivaPlayer.appContext;
                    Intent intent = new Intent(appContext, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    appContext.startActivity(intent);
                }
            }
        });
    }

    public void handleHttpError(int statusCode) {

        // Specific codes are checked before the ranges, so 401 reaches onUnauthorized and never
        // the 4xx failure branch. 500 falls to the final else, while 501 to 599 call
        // listener.showUnexpectedError().
        if (statusCode == 404) {
            callbacks.onNotFound();
        } else if (statusCode == 403 || statusCode == 401) {
            // 403 gets the same logout handling as 401.
            callbacks.onUnauthorized();
        } else if (statusCode == 422) {
            callbacks.onUnprocessable();
        } else if (statusCode == 409) {
            callbacks.onConflict();
        } else if (statusCode >= 401 && statusCode <= 499) {
            notifyFailure();
        } else if (statusCode >= 501 && statusCode <= 599) {
            if (listener != null) listener.showUnexpectedError();
        } else {
            // Reached by 500, by codes below 401 such as 400, and by codes of 600 or more; each of
            // these shows the client error.
            notifyFailure();
        }
    }

    /**
     * Gives a 404 the same client-error UI as notifyFailure.
     */
    public void notifyNotFound() {
        if (listener != null) listener.showClientError();
    }

}
