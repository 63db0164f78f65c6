package me.melnedor.base.presenters;

import android.content.Intent;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenrezo.core.domain.model.Place;
import com.zenrezo.core.domain.model.ProposalOwner;
import com.zenrezo.core.domain.model.User;
import com.zenrezo.core.domain.model.factory.ModelFactory;
import com.zenrezo.core.domain.module.UserModule;

import io.zenrezo.culleredo.R;

import java.util.ArrayList;
import java.util.Date;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.FactoryHolder;
import me.melnedor.base.activities.LocationPermissionsActivity;
import me.melnedor.base.common.ViewUtils;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.fragments.UserDataFragment;
import me.melnedor.base.interfaces.FullLifecycleView;
import me.melnedor.base.interfaces.Lifecycle;
import me.melnedor.base.model.Store;
import me.melnedor.base.model.Venue;
import me.melnedor.base.model.mapper.VenueMapper;
import me.melnedor.base.subscribers.ObservableSubscriber;
import me.melnedor.base.subscribers.ResponseSubscriber;
import me.melnedor.base.subscribers.SingleSubscriber;

/**
 * Presenter for {@link UserDataFragment} aimed to wrap the information about customer profile
 * and display it.
 */
public class ProfilePresenter {

    /**
     * View to be managed by this Presenter.
     */
    public FullLifecycleView view;

    /**
     * Saving flag, when true, save operation is running.
     */
    public boolean saving;

    /**
     * Loading flag.
     */
    public boolean loading;

    /**
     * User to be saved.
     */
    public User user;

    /**
     * User first name.
     */
    public String firstName;

    /**
     * User last name.
     */
    public String lastName;

    /**
     * User postal code.
     */
    public String occupation;

    /**
     * Address.
     */
    public String address;

    /**
     * Email address.
     */
    public String email;

    /**
     * Do user wants to receive marketing communications?
     */
    public boolean marketingConsent;

    /**
     * Birthday.
     */
    public Date birthDate;

    /**
     * Selected gender position, 0 means no reply.
     */
    public int gender;

    /**
     * Selected relationship status position, 0 means no reply.
     */
    public int relationshipStatus;

    /**
     * Loaded venues.
     */
    public ArrayList<Venue> offers;

    /**
     * Loaded stores.
     */
    public ArrayList<Store> interests;

    /**
     * Birthday, in milliseconds.
     */
    public Long birthdayMillis;

    /**
     * Date of last sync in milliseconds.
     */
    public Long lastSyncMillis;

    /**
     * Enabled flag for notifications.
     */
    public boolean notificationsEnabled;

    /**
     * Enabled flag for location based offers.
     */
    public boolean locationOffersEnabled;

    /**
     * Enabled flag for location analysis.
     */
    public boolean locationAnalysisEnabled;

    /**
     * Location permission granted.
     */
    public boolean hasLocationPermission;

    /**
     * Tracking tool used to provide analytic information.
     */
    public FirebaseAnalytics analytics;

    /**
     * Flag that indicates if the gender has been set.
     */
    public boolean genderChanged;

    /**
     * Flag that indicates if the relationship status has been set.
     */
    public boolean relationshipChanged;

    /**
     * Taken from the shared FactoryHolder in the constructor.
     */
    public ModelFactory factory;

    /**
     * Form values the profile screen keeps here until it saves.
     */
    public String vat;
    public String phone;
    public Long shopId;
    public Long buildingId;
    public boolean initialized;
    public boolean hasPassword;

    /**
     * Stores the gender position and shows its text.
     *
     * @param status   Position in the gender list, in range [0, 3].
     * @param fromUser When set, a status of 0 clears the flag and leaves the field as it is.
     */
    public void applyGender(int status, boolean fromUser) {
        // genderChanged is always set when fromUser is false. With fromUser true it is set only
        // for a non-zero status, so status 0 clears it.
        if (fromUser) {
            if (status != 0) {
                this.genderChanged = true;
            } else {
                this.genderChanged = false;
            }
        } else {
            this.genderChanged = true;
        }

        // The position is stored even when it is 0 and the field text is left alone.
        gender = status;

        // Index order must match the positions: 0 no reply, 1 man, 2 woman, 3 other. A status
        // outside [0, 3] throws ArrayIndexOutOfBoundsException when the text is shown.
        String[] items = new String[4];
        items[0] = ((UserDataFragment) this.view).getResources().getString(R.string.user_gender_no_reply);
        items[1] = ((UserDataFragment) this.view).getResources().getString(R.string.user_gender_man);
        items[2] = ((UserDataFragment) this.view).getResources().getString(R.string.user_gender_woman);
        items[3] = ((UserDataFragment) this.view).getResources().getString(R.string.user_gender_other);

        // The text and the cleared error are applied for any status when fromUser is false. With
        // fromUser true they are applied only for a non-zero status.
        if ((status != 0) && fromUser) {
            ((UserDataFragment) this.view).sexView.setText(items[status]);
            ((UserDataFragment) this.view).sexView.setError(null);
        } else if (!fromUser) {
            ((UserDataFragment) this.view).sexView.setText(items[status]);
            ((UserDataFragment) this.view).sexView.setError(null);
        }
    }

    /**
     * Stores the relationship status position and shows its text.
     *
     * @param status   Position in the relationship status list, in range [0, 3].
     * @param fromUser When set, a status of 0 clears the flag and leaves the field as it is.
     */
    public void applyRelationshipStatus(int status, boolean fromUser) {
        // Same flag rule as applyGender: with fromUser true, status 0 clears relationshipChanged.
        if (fromUser) {
            if (status != 0) {
                this.relationshipChanged = true;
            } else {
                this.relationshipChanged = false;
            }
        } else {
            this.relationshipChanged = true;
        }

        relationshipStatus = status;

        // Index order must match the positions: 0 no reply, 1 single, 2 partner, 3 family. A
        // status outside [0, 3] throws when the text is shown.
        String[] items = new String[4];

        items[0] = ((UserDataFragment) this.view).getResources().getString(R.string.user_relationship_status_no_reply);
        items[1] = ((UserDataFragment) this.view).getResources().getString(R.string.user_relationship_status_single);
        items[2] = ((UserDataFragment) this.view).getResources().getString(R.string.user_relationship_status_partner);
        items[3] = ((UserDataFragment) this.view).getResources().getString(R.string.user_relationship_status_family);

        if ((status != 0) && fromUser) {
            ((UserDataFragment) this.view).maritalStatusView.setText(items[status]);
            ((UserDataFragment) this.view).maritalStatusView.setError(null);
        } else if (!fromUser) {
            ((UserDataFragment) this.view).maritalStatusView.setText(items[status]);
            ((UserDataFragment) this.view).maritalStatusView.setError(null);
        }
    }

    /**
     * Initialize Presenter with a View.
     *
     * @param view View used to render the profile
     */
    public ProfilePresenter(FullLifecycleView view) {

        this.view = view;
        loading = false;
        saving = false;
        genderChanged = false;
        relationshipChanged = false;
        birthDate = null;
        // The FactoryHolder is created on first use and then shared by every later presenter.
        if (FactoryHolder.instance == null) {
            FactoryHolder.instance = new FactoryHolder();
        }
        factory = FactoryHolder.instance.modelFactory;
    }

    /**
     * Subscriber which checks the user and then saves the profile.
     */

    public class UserSaveSubscriber extends ObservableSubscriber {

        /**
         * The user field is what gets saved, so it must be filled before this subscriber runs.
         */
        public UserSaveSubscriber(Lifecycle lifecycle) {
            super(lifecycle);
        }

        @Override
        public void onConflict() {
            DialogUtils.showTitledMessage(((UserDataFragment) view).getActivity(),
                    R.string.error_dialog_title, R.string.login_user_exists);
        }

        @Override
        public void onSuccess(Object successObject) {

            UserModule userModule = ActivaPlayer.moduleFactory.userModule;

            // The profile is updated only after the check succeeds. LocationPermissionSubscriber
            // then clears saving and moves on.
            userModule.updateProfile(user, new LocationPermissionSubscriber(view));
        }

        @Override
        public void onError(Throwable throwable) {
            // The base handling runs first. The tokens are kept only when the status code is 403.
            super.onError(throwable);

            DialogUtils.dismissProgressDialog();
            saving = false;
            if (statusCode != 403) {
                // clear the session tokens unless access was forbidden
                ActivaPlayer.moduleFactory.userModule.clearTokens();
            }

        }
    }

    /**
     * Internal subscriber which collects the venues and stores them on the device.
     * <p>
     */
    public class SettingsLoadSubscriber extends SingleSubscriber {

        public SettingsLoadSubscriber(Lifecycle lifecycle) {
            super(lifecycle);
        }

        @Override
        public void onComplete() {
            // offers is null when no venue was emitted, and an empty list is cached then.
            if (offers == null) {
                offers = new ArrayList<>();
            }
            UserDataFragment userDataFragment = (UserDataFragment) view;
            // The full venue list is cached before filtering. Only venues whose active flag is
            // false become selectable; for example, three venues with one active give two
            // selectable ones.
            ViewUtils.setVenues(userDataFragment.getContext(), offers);
            // only the venues without the flag can be selected
            ArrayList<Venue> selectableVenues = new ArrayList<>();
            for (Venue venue : offers) {
                if (!venue.enabled) {
                    selectableVenues.add(venue);
                }
            }
            userDataFragment.buildings = selectableVenues;
            ViewUtils.setDisabledVenues(userDataFragment.getContext(), selectableVenues);
            // ModelListSubscriber triggers the same user load. If both lists load without location
            // permission, the profile fields are filled twice.
            if (!hasLocationPermission) {
                // load the user now that the venues are known
                ActivaPlayer.moduleFactory.userModule
                        .runUser(false, new UserLoadSubscriber(view));
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        @Override
        public void onNext(Object authenticationResponseObject) {
            // Each Place is copied field by field into a new Venue and appended to offers.
            Place model = (Place) authenticationResponseObject;
            if (offers == null) {
                offers = new ArrayList<>();
            }
            Venue venue = new Venue();
            venue.venueId = model.id;
            venue.venueName = model.name;
            venue.latitude = model.latitude;
            venue.longitude = model.longitude;
            venue.searchRadius = model.radius;
            venue.enabled = model.active;
            offers.add(venue);
        }

    }

    /**
     * Subscriber which fills the profile fields with the loaded user.
     * <p>
     */
    public class UserLoadSubscriber extends ObservableSubscriber {

        public UserLoadSubscriber(Lifecycle lifecycle) {
            super(lifecycle);
        }

        @Override
        public void onSuccess(Object userObject) {
            User savedUser = (User) userObject;
            if (savedUser.firstName != null) {
                firstName = savedUser.firstName;
                // set first name only if the latest first name string is not null
                ((UserDataFragment) view).nameField.setText(firstName);
            }
            if (savedUser.lastName != null) {
                lastName = savedUser.lastName;
                // set last name only if the latest last name string is not null
                ((UserDataFragment) view).surnameField.setText(lastName);
            }
            // the gender's position in its enum is its position in the list; a missing
            // gender shows the first entry
            User.Gender savedGender = savedUser.gender;
            // Only a null gender applies position 0. A saved gender with ordinal 0 or above 3
            // calls nothing, leaving gender, its flag and its field as they were.
            if (savedGender != null) {
                int ordinal = savedGender.ordinal();
                if (ordinal == 1) {
                    applyGender(1, true);
                } else if (ordinal == 2) {
                    applyGender(2, true);
                } else if (ordinal == 3) {
                    applyGender(3, true);
                }
            } else {
                // With fromUser true, position 0 clears genderChanged and leaves the text
                // untouched.
                applyGender(0, true);
            }
            if (savedUser.zipCode != null) {
                occupation = savedUser.zipCode;
                // set postal code only if the latest value is not null
                ((UserDataFragment) view).postalCodeField.setText(occupation);
            }
            if (savedUser.birthday != null) {
                birthDate = savedUser.birthday;
                // set birthdate picker date only if the latest value is not null
                ((UserDataFragment) view).birthDatePicker.setDate(birthDate);
            }
            // the status' position in its enum is its position in the list
            int status = 0;
            User.RelationshipStatus savedStatus = savedUser.relationshipStatus;
            // Unlike gender, a null status or an ordinal outside 1..3 still maps to 0, and
            // applyRelationshipStatus always runs.
            if (savedStatus != null) {
                int ordinal = savedStatus.ordinal();
                if (ordinal == 1) {
                    status = 1;
                } else if (ordinal == 2) {
                    status = 2;
                } else if (ordinal == 3) {
                    status = 3;
                }
            }
            // With fromUser true, status 0 clears relationshipChanged without changing the shown
            // text.
            applyRelationshipStatus(status, true);
            if (savedUser.phoneNumber != null) {
                // set phone number only if not null
                ((UserDataFragment) view).phoneField.setText(savedUser.phoneNumber);
            }
            if (savedUser.vatNumber != null) {
                // set VAT number only if not null
                ((UserDataFragment) view)
                        .vatField
                        .setText(savedUser.vatNumber);
            }
            // show the name of the user's building
            if (offers != null) {
                // The name is looked up in the full venue list, not only the selectable ones. If
                // several venues match, the last one's name is shown.
                for (Venue campaignWithVenue : offers) {
                    if (campaignWithVenue.venueId == savedUser.buildingRef) {
                        ((UserDataFragment) view)
                                .buildingView
                                .setText(campaignWithVenue.venueName);
                    }
                }
            }
        }

        /**
         * A failed load leaves both the stored values and the fields unchanged.
         */
        @Override
        public void onError(Throwable error) {
            // fields are left as they are
        }

    }

    /**
     * Internal subscriber which collects the stores.
     * <p>
     */
    public class ModelListSubscriber extends SingleSubscriber {

        public ModelListSubscriber(Lifecycle lifecycle) {
            super(lifecycle);
        }

        @Override
        public void onComplete() {
            if (interests == null) {
                interests = new ArrayList<>();
            }
            ((UserDataFragment) view).stores = interests;
            // The user is loaded only without location permission; SettingsLoadSubscriber does the
            // same.
            if (!hasLocationPermission) {
                // load the user now that the stores are known
                ActivaPlayer.moduleFactory.userModule
                        .runUser(false, new UserLoadSubscriber(view));
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        @Override
        public void onNext(Object authenticationResponseObject) {
            ProposalOwner model = (ProposalOwner) authenticationResponseObject;
            if (interests == null) {
                interests = new ArrayList<>();
            }
            // Each ProposalOwner is mapped to a Store through VenueMapper and appended to
            // interests.
            interests.add(new VenueMapper().toVenue(model));
        }

    }

    /**
     * Subscriber which opens the location permissions screen once the profile is saved.
     */
    public class LocationPermissionSubscriber extends ResponseSubscriber {

        public LocationPermissionSubscriber(Lifecycle lifecycle) {
            super(lifecycle);
        }

        @Override
        public void onComplete() {
            // saving is cleared on both completion and error, so another save can start.
            saving = false;
            // hide loading indicator, then proceed to next view
            DialogUtils.dismissProgressDialog();
            UserDataFragment userDataFragment = (UserDataFragment) view;
            // The next screen receives the fragment's email. Finishing the hosting activity keeps
            // back navigation from returning to the profile form.
            Intent intent = LocationPermissionsActivity.createIntent(userDataFragment.getActivity(), userDataFragment.email);
            userDataFragment.startActivity(intent);
            userDataFragment.requireActivity().finish();
        }

        @Override
        public void onError(Throwable throwable) {
            // The base handling runs before the dialog is hidden and saving is cleared.
            super.onError(throwable);
            DialogUtils.dismissProgressDialog();
            saving = false;
        }

    }

}
