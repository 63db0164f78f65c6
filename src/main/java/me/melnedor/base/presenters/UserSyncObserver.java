/*
 * Continues after the user update. Both completion and error reload the user through runUser(true,
 * ...) with a UserFetchSubscriber built from the PdfDownloadPresenter, which it reaches through
 * the UserSubscriber. On completion only, when the session's offer config is present and enabled
 * and its items are non-null and non-empty, it also loads the offer title through
 * ViewUtils.loadImage using the WebViewFragment's activity.
 */
package me.melnedor.base.presenters;

import com.zenrezo.core.domain.interactor.InteractorObserver;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.common.ViewUtils;
import me.melnedor.base.fragments.action.WebViewFragment;

public class UserSyncObserver extends InteractorObserver {

    public final UserSubscriber presenter;

    public UserSyncObserver(UserSubscriber userSubscriber) {
        this.presenter = userSubscriber;
    }

    @Override
    public void onComplete() {
        PdfDownloadPresenter pdfPresenter = presenter.presenter;
        ActivaPlayer.component.userModule.runUser(true, new UserFetchSubscriber(pdfPresenter, pdfPresenter.view));

        // The checks run in order so that short-circuiting guards each dereference. getSession()
        // itself is not null-checked, so a session must exist when this runs.
        if (ActivaPlayer.component.sessionHolder.getSession().offerConfig != null &&
                ActivaPlayer.component.sessionHolder.getSession().offerConfig.enabled &&
                ActivaPlayer.component.sessionHolder.getSession().offerConfig.getItems() != null &&
                !ActivaPlayer.component.sessionHolder.getSession().offerConfig.getItems().isEmpty()) {

            ViewUtils.loadImage(
                    ((WebViewFragment) presenter.presenter.view).getActivity(),
                    ActivaPlayer.component.sessionHolder.getSession().offerConfig.title, false);
        }
    }

    @Override
    public void onError(Throwable error) {
        PdfDownloadPresenter pdfPresenter = presenter.presenter;
        // An error still triggers the user reload, but skips the offer step.
        ActivaPlayer.component.userModule.runUser(true, new UserFetchSubscriber(pdfPresenter, pdfPresenter.view));
    }

}
