/*
 * Callback that ends a user fetch: it hides the progress dialog and pops the back stack of the
 * activity that hosts the download presenter's view.
 */
package me.melnedor.base.presenters;

import androidx.fragment.app.Fragment;

import com.zenrezo.core.domain.model.User;

import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.fragments.action.WebViewFragment;
import me.melnedor.base.runnables.Callback2;

public class ActionRunnable implements Callback2 {

    public final UserFetchSubscriber parent;
    public final User user;

    public ActionRunnable(UserFetchSubscriber parent, User user) {
        this.parent = parent;
        this.user = user;
    }

    @Override
    public void onDone() {
        // The presenter's view must be a WebViewFragment attached to an activity, or the cast or
        // the getActivity call fails.
        Fragment fragment = (WebViewFragment) parent.presenter.view;
        DialogUtils.dismissProgressDialog();
        fragment.getActivity().getSupportFragmentManager().popBackStack();
    }

}
