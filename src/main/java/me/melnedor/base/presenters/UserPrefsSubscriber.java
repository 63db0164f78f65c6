/*
 * When a user is fetched, copies three consent flags from the default shared preferences onto it
 * and saves it through UpdateUserInteractor. BackgroundLocationSubscriber handles the save result
 * and, on success, continues to the main screen. The presenter's view must be a
 * PermissionsPagerAdapter, because it supplies the context for the preferences.
 */
package me.melnedor.base.presenters;

import android.preference.PreferenceManager;

import com.zenrezo.core.domain.interactor.user.UpdateUserInteractor;
import com.zenrezo.core.domain.model.User;
import com.zenrezo.core.domain.module.UserModule;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.activities.CommunicationPermissionsFragment.PermissionsPagerAdapter;
import me.melnedor.base.interfaces.Lifecycle;
import me.melnedor.base.subscribers.ObservableSubscriber;

public class UserPrefsSubscriber extends ObservableSubscriber {

    public final MainNavigationPresenter presenter;

    public UserPrefsSubscriber(MainNavigationPresenter presenter, Lifecycle lifecycle) {
        super(lifecycle);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object userObject) {
        User user = (User) userObject;
        // Each flag reads as false when its key is missing and replaces the fetched value. For
        // example, a fetched user with acceptedLocationForOffers true is saved with false if
        // location_for_offers_permission was never written.
        user.acceptedEmailCommunications =
                PreferenceManager.getDefaultSharedPreferences(((PermissionsPagerAdapter) presenter.view).getContext())
                        .getBoolean("accepted_receiving_emails_from_third_parties", false);
        user.acceptedLocationForOffers =
                PreferenceManager.getDefaultSharedPreferences(((PermissionsPagerAdapter) presenter.view).getContext())
                        .getBoolean("location_for_offers_permission", false);
        user.acceptedLocationForAnalysis =
                PreferenceManager.getDefaultSharedPreferences(((PermissionsPagerAdapter) presenter.view).getContext())
                        .getBoolean("location_for_analysis_permission", false);

        // save the user with the permissions stored on the device
        UserModule userModule = ActivaPlayer.moduleFactory.userModule;
        BackgroundLocationSubscriber subscriber = new BackgroundLocationSubscriber(presenter);
        // The interactor uses the global user module's repository, scheduler and session.
        new UpdateUserInteractor(user, userModule.userRepository, userModule.scheduler, userModule.session)
                .execute(subscriber);
    }

}
