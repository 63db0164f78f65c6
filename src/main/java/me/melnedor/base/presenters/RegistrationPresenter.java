/*
 * Drives the registration screen through login, sign-up and final completion, and turns streamed
 * places into stored venues. LoginSubscriber and RegistrationSubscriber both clear busy when they
 * end, and both branch on a Boolean result. True goes straight to loadBuildings; false closes the
 * progress dialog and notifies registration, or, for RegistrationSubscriber with existingUser set,
 * loads buildings instead. Errors other than 403 from these two subscribers are passed to the
 * app-wide auth error handler. ProfileItemsSubscriber converts Place items into Venue objects and
 * saves them through ViewUtils when the stream completes.
 */
package me.melnedor.base.presenters;

import io.zenrezo.culleredo.R;

import java.util.ArrayList;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.activities.RegisterFragment;
import me.melnedor.base.common.ViewUtils;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.interfaces.ContextViewB;
import me.melnedor.base.interfaces.Lifecycle;
import me.melnedor.base.model.Venue;
import me.melnedor.base.subscribers.ObservableSubscriber;
import me.melnedor.base.subscribers.ResponseSubscriber;
import me.melnedor.base.subscribers.SingleSubscriber;

import com.zenrezo.core.domain.model.Place;

/**
 * Registration flow state for a RegisterFragment view. Every subscriber casts view to that
 * type.
 */
public class RegistrationPresenter {

    public ContextViewB view;

    /**
     * Cleared by LoginSubscriber and RegistrationSubscriber on success and on error.
     */
    public boolean busy;
    public boolean pending;
    /**
     * Read only when RegistrationSubscriber gets a false result. If it is set, the user goes on to
     * loadBuildings instead of notifyRegistered.
     */
    public boolean existingUser;

    public RegistrationPresenter(ContextViewB view) {
        this.view = view;
    }

    public class LoginSubscriber extends ObservableSubscriber {

        public LoginSubscriber(Lifecycle lifecycle) {
            super(lifecycle);
        }

        /**
         * A rejected login shows the incorrect-password message on the password field and also an
         * error dialog.
         */
        @Override
        public void onUnauthorized() {
            RegisterFragment fragment = (RegisterFragment) view;
            fragment.showPasswordError(fragment.getString(R.string.login_incorrect_password));
            DialogUtils.showTitledMessage(((RegisterFragment) view).getActivity(), R.string.error_dialog_title, R.string.login_failed);
        }

        @Override
        public void onSuccess(Object item) {
            // A true result leaves the progress dialog up while buildings load. A false result
            // closes it and reports the registration to the fragment.
            if ((Boolean) item) {
                RegisterFragment fragment = (RegisterFragment) view;
                fragment.loadBuildings();
            } else {
                RegisterFragment fragment = (RegisterFragment) view;
                DialogUtils.dismissProgressDialog();
                fragment.notifyRegistered();
            }
            busy = false;
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
            DialogUtils.dismissProgressDialog();
            busy = false;
            if (statusCode != 403) {
                ActivaPlayer.instance.authErrorHandler.onAuthError();
            }
        }
    }

    public class RegistrationSubscriber extends ObservableSubscriber {

        public RegistrationSubscriber(Lifecycle lifecycle) {
            super(lifecycle);
        }

        /**
         * Called for an account that is already registered; only an error dialog is shown here.
         */
        @Override
        public void onConflict() {
            RegisterFragment fragment = (RegisterFragment) view;
            DialogUtils.showTitledMessage(fragment.getActivity(), R.string.error_dialog_title, R.string.login_user_exists);
        }

        @Override
        public void onSuccess(Object item) {
            if ((Boolean) item) {
                RegisterFragment fragment = (RegisterFragment) view;
                fragment.loadBuildings();
            } else {
                RegisterFragment fragment = (RegisterFragment) view;
                DialogUtils.dismissProgressDialog();
                if (existingUser) {
                    fragment.loadBuildings();
                } else {
                    fragment.notifyRegistered();
                }
            }
            busy = false;
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
            DialogUtils.dismissProgressDialog();
            busy = false;
            if (statusCode != 403) {
                ActivaPlayer.instance.authErrorHandler.onAuthError();
            }
        }

    }

    /**
     * Once the final step completes, closes the dialog and tells the fragment's listener the user
     * is authenticated. On error the dialog closes before the base handling runs.
     */
    public class RegistrationCompleteSubscriber extends ResponseSubscriber {

        public RegistrationCompleteSubscriber(Lifecycle lifecycle) {
            super(lifecycle);
        }

        @Override
        public void onComplete() {
            RegisterFragment fragment = (RegisterFragment) view;
            DialogUtils.dismissProgressDialog();
            fragment.listener.onAuthenticated();
        }

        @Override
        public void onError(Throwable throwable) {
            DialogUtils.dismissProgressDialog();
            super.onError(throwable);
        }
    }

    public class ProfileItemsSubscriber extends SingleSubscriber {

        /**
         * The list is public and can be reassigned, which is why both callbacks recreate it when
         * it is null.
         */
        public ArrayList<Venue> venues = new ArrayList<Venue>();

        public ProfileItemsSubscriber(Lifecycle lifecycle) {
            super(lifecycle);
        }

        /**
         * Saves all venues, then a second list holding only the disabled ones. With three places
         * of which one is inactive, setVenues receives three and setDisabledVenues one. An empty
         * stream saves two empty lists.
         */
        @Override
        public void onComplete() {
            if (venues == null) {
                venues = new ArrayList<Venue>();
            }
            RegisterFragment fragment = (RegisterFragment) view;
            ViewUtils.setVenues(fragment.getContext(), venues);
            ArrayList<Venue> disabledVenues = new ArrayList<Venue>();
            for (Venue v : venues) {
                if (!v.enabled) {
                    disabledVenues.add(v);
                }
            }
            ViewUtils.setDisabledVenues(fragment.getContext(), disabledVenues);
        }

        @Override
        public void onNext(Object item) {
            // Copies the id, name, coordinates, radius and active flag from each Place into a new
            // Venue, adding one venue per item in arrival order.
            Place place = (Place) item;
            if (venues == null) {
                venues = new ArrayList<Venue>();
            }
            Venue venue = new Venue();
            venue.venueId = place.id;
            venue.venueName = place.name;
            venue.latitude = place.latitude;
            venue.longitude = place.longitude;
            venue.searchRadius = place.radius;
            venue.enabled = place.active;
            venues.add(venue);
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);

        }
    }
}
