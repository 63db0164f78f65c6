/*
 * Keeps a loading flag and a view for the support screen. The inner subscriber dismisses the
 * progress dialog on completion and shows the OK message with the SupportFragment as its action
 * target. It then clears loading. On error it runs the base handling and clears loading. The view
 * must be a SupportFragment.
 */
package me.melnedor.base.presenters;

import io.zenrezo.culleredo.R;

import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.fragments.SupportFragment;
import me.melnedor.base.interfaces.Lifecycle;
import me.melnedor.base.interfaces.RefreshableView;
import me.melnedor.base.subscribers.ResponseSubscriber;

public class SupportMessagePresenter {

    public boolean loading;

    public RefreshableView view;

    public SupportMessagePresenter(RefreshableView view) {
        this.view = view;
    }

    public class SupportSubscriber extends ResponseSubscriber {
        public SupportSubscriber(Lifecycle lifecycle) {
            super(lifecycle);
        }

        @Override
        public void onComplete() {
            DialogUtils.dismissProgressDialog();
            SupportFragment fragment = (SupportFragment) view;
            // Set before the dialog is shown, so the fragment's dismissal handling already sees
            // it.
            fragment.finishOnDismiss = true;
            DialogUtils.showMessageWithAction(fragment.getActivity(), R.string.support_dialog_messages_ok, fragment);
            loading = false;
        }

        @Override
        public void onError(final Throwable e) {
            super.onError(e);
            loading = false;
        }
    }
}
