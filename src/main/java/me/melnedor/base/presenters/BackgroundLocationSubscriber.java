/*
 * Handles the end of the user update that saves communication permissions. On success it waits one
 * second, records a session through SessionTracker, then runs the main-navigation step that opens
 * the main screen. On failure it only hides the progress dialog.
 */
package me.melnedor.base.presenters;

import android.os.Handler;
import android.util.Log;

import com.zenrezo.core.domain.interactor.CompletableSubscriber;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.common.SessionTracker;
import me.melnedor.base.activities.CommunicationPermissionsFragment.PermissionsPagerAdapter;
import me.melnedor.base.data.DialogUtils;

public class BackgroundLocationSubscriber extends CompletableSubscriber {

    public final MainNavigationPresenter presenter;

    public BackgroundLocationSubscriber(MainNavigationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
        Log.e("Save USER", "BACKGROUND LOCATION PERMISSION ADDED.");
        // new Handler() binds to the calling thread's Looper, so onComplete must run on a thread
        // that has one; the Runnable runs about 1000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainNavigationPresenter navigationPresenter = ((PermissionsPagerAdapter) presenter.view).presenter;
                SessionTracker.getInstance().track(ActivaPlayer.appContext);
                navigationPresenter.new MainNavigationSubscriber(navigationPresenter.view).onComplete();
            }
        }, 1000);

    }

    @Override
    public void onError(Throwable error) {
        // No navigation happens on error, so the screen is left as it is.
        DialogUtils.dismissProgressDialog();
    }

}
