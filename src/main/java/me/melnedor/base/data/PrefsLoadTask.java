/*
 * Loads the default SharedPreferences off the main thread and hands them to a proposal presenter
 * reached through the callback, restoring that presenter's saved list position. onPostExecute
 * stores the preferences on the presenter, reads the position from them only when none is set yet,
 * and scrolls the fragment's list to it. The task keeps its context and callback only until that
 * one delivery.
 */
package me.melnedor.base.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.ListView;

import me.melnedor.base.fragments.proposal.ProposalFragment;
import me.melnedor.base.interfaces.LocationsView;
import me.melnedor.base.presenters.ProposalPresenter;
import me.melnedor.base.runnables.TypedRunnable;

public class PrefsLoadTask extends AsyncTask<Void, Void, SharedPreferences> {
    public TypedRunnable<SharedPreferences, Void> callback;
    public Context context;

    /**
     * Touches AsyncTask on the main thread so its class is loaded there.
     */
    public static class RunnablePreexecutor implements Runnable {
        @Override
        public void run() {
            try {
                Class.forName("android.os.AsyncTask");
            } catch (ClassNotFoundException unused) {
            }
        }
    }

    public PrefsLoadTask(Context context, TypedRunnable<SharedPreferences, Void> typedRunnable) {
        // The post only queues the class load on the main looper; it runs after this constructor
        // returns, even when the constructor itself runs on the main thread.
        new Handler(Looper.getMainLooper()).post(new RunnablePreexecutor());
        this.context = context;
        this.callback = typedRunnable;
    }

    @Override
    public final void onPreExecute() {
    }

    @Override
    public SharedPreferences doInBackground(Void... voidArr) {
        return PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    @Override
    public void onPostExecute(SharedPreferences sharedPreferences) {
        TypedRunnable<SharedPreferences, Void> typedRunnable = this.callback;
        if (typedRunnable != null) {
            try {
                ProposalPresenter presenter = ((ProposalPresenter.PreferencesCallback) typedRunnable).presenter;
                presenter.preferences = sharedPreferences;
                // -1 marks a position not yet restored; any other value wins over the stored one,
                // and a missing key gives 0, the top of the list.
                if (presenter.scrollPosition == -1) {
                    presenter.scrollPosition = sharedPreferences.getInt(presenter.positionKey, 0);
                }
                LocationsView view = presenter.view;
                int position = presenter.scrollPosition;
                ListView listView = ((ProposalFragment) view).listView;
                // A list not yet created is left alone; the position stays on the presenter.
                if (listView != null) {
                    listView.setSelection(position);
                }
            } catch (Exception e) {
                // Any failure here, including a callback or view of another type, is logged and
                // not rethrown.
                Log.e("SharedPrefsAsyncTask", "Unable to execute post.", e);
            }
        }
        // Cleared after the single delivery so the finished task holds no Context or presenter.
        this.context = null;
        this.callback = null;
    }
}
