/*
 * Handles the end of a personal-info update on the loyalty card screen. Either outcome closes the
 * progress dialog. Success re-runs LoyaltyCardPresenter.checkPersonalInfo against the cached user;
 * failure shows an error message with a retry listener.
 */
package me.melnedor.base.presenters;

import com.zenrezo.core.domain.interactor.CompletableSubscriber;
import com.zenrezo.core.domain.model.User;

import io.zenrezo.culleredo.R;

import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.fragments.LoyaltyCardFragment;
import me.melnedor.base.fragments.PersonalInfoErrorListener;

public class PersonalInfoSubscriber extends CompletableSubscriber {
    public final LoyaltyCardPresenter presenter;

    public PersonalInfoSubscriber(LoyaltyCardPresenter presenter) {

        super();

        this.presenter = presenter;
    }

    @Override
    public void onComplete() {

        DialogUtils.dismissProgressDialog();
        presenter.checkPersonalInfo();
    }

    @Override
    public void onError(final Throwable t) {

        DialogUtils.dismissProgressDialog();
        LoyaltyCardFragment fragment = (LoyaltyCardFragment) presenter.view;
        DialogUtils.showMessageWithAction(fragment.getActivity(), R.string.loyalty_card_view_personal_info_error,
                new PersonalInfoErrorListener(fragment));
        // After the error message is shown, the cached user's VAT and phone numbers are cleared,
        // so checkPersonalInfo no longer finds them. presenter.user must not be null here.
        User user = presenter.user;
        user.vatNumber = null;
        user.phoneNumber = null;

    }

}
