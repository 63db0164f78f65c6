/*
 * Receives the result of the child-creation call. Both outcomes first dismiss the progress dialog
 * opened on submit, then show a message on the presenter's view. On success the message's action
 * finishes the activity, and on error its action leaves the form open. presenter.view must be a
 * ChildRegisterActivity for the cast to succeed.
 */
package me.melnedor.base.play_center;

import com.zenrezo.core.domain.interactor.BaseObserver;

import io.zenrezo.culleredo.R;

import me.melnedor.base.data.DialogUtils;

public class RegisterObserver extends BaseObserver {

    public final RegisterPresenter presenter;

    public RegisterObserver(RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
        DialogUtils.dismissProgressDialog();
        ChildRegisterActivity activity = (ChildRegisterActivity) presenter.view;
        DialogUtils.showMessageWithAction(activity, R.string.child_register_view_register_success,
                new FinishClickListener(activity));
    }

    @Override
    public void onError(Throwable e) {
        DialogUtils.dismissProgressDialog();
        ChildRegisterActivity activity = (ChildRegisterActivity) presenter.view;
        DialogUtils.showMessageWithAction(activity, R.string.child_register_view_register_error,
                new DismissClickListener(activity));
    }
}
