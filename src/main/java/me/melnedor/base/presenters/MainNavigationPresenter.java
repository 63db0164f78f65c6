/*
 * Holds the view for the permissions flow and provides a subscriber that, on completion, hides the
 * progress dialog, starts MainActivity from the view's fragment and finishes the activity hosting
 * that fragment.
 */
package me.melnedor.base.presenters;

import android.content.Intent;

import me.melnedor.base.activities.CommunicationPermissionsFragment.PermissionsPagerAdapter;
import me.melnedor.base.activities.MainActivity;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.interfaces.Lifecycle;
import me.melnedor.base.interfaces.ResumableLifecycle;
import me.melnedor.base.subscribers.ResponseSubscriber;

public class MainNavigationPresenter {

    /**
     * View to be managed by this Presenter.
     */
    public ResumableLifecycle view;

    public MainNavigationPresenter(ResumableLifecycle view) {
        this.view = view;
    }

    /**
     * Subscriber which opens the main screen once done.
     */
    public class MainNavigationSubscriber extends ResponseSubscriber {

        public MainNavigationSubscriber(Lifecycle lifecycle) {
            super(lifecycle);
        }

        @Override
        public void onComplete() {
            DialogUtils.dismissProgressDialog();
            // The view must be a PermissionsPagerAdapter whose fragment is attached; otherwise
            // getActivity returns null and requireActivity throws.
            PermissionsPagerAdapter permissionsPagerAdapter = (PermissionsPagerAdapter) view;
            Intent intent = new Intent(permissionsPagerAdapter.fragment.getActivity(), MainActivity.class);
            permissionsPagerAdapter.fragment.startActivity(intent);
            // Finishing the host activity removes it from the task, so Back from MainActivity does
            // not return to it.
            permissionsPagerAdapter.fragment.requireActivity().finish();
        }

    }

}
