/*
 * After a user lookup succeeds, sends a support ticket with that user's first name and the email
 * given to the constructor, not the user's own email. The result goes to a new SupportSubscriber
 * of the support message presenter, bound to that presenter's view.
 */
package me.melnedor.base.presenters;

import com.zenrezo.core.domain.interactor.UseCaseCallback;
import com.zenrezo.core.domain.interactor.user.SendSupportTicket;
import com.zenrezo.core.domain.model.User;
import com.zenrezo.core.domain.module.UserModule;

import me.melnedor.base.ActivaPlayer;

public class UserRefreshPresenter extends UseCaseCallback {

    public final SupportMessagePresenter presenter;
    public final String email;

    public UserRefreshPresenter(SupportMessagePresenter presenter, String email) {

        this.presenter = presenter;
        this.email = email;
    }


    @Override
    public void onSuccess(Object value) {
        User user = (User) value;

        UserModule userModule = ActivaPlayer.instance.userModule;
        SendSupportTicket interactor = new SendSupportTicket(user.firstName, this.email, userModule.userRepository, userModule.scheduler, userModule.session);
        interactor.execute(presenter.new SupportSubscriber(presenter.view));

    }


}
