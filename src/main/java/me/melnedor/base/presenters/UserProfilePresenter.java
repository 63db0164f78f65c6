/*
 * Drives the profile screen. It converts the edited form data into a domain User and submits it
 * through UpdateUserInteractor, and its inner subscribers handle loading the profile, deleting the
 * account, finishing a save and listing stores. The saving flag, mirrored in the fragment's
 * saveInProgress, is set when a save starts and cleared by SaveProfileSubscriber, which blocks a
 * second submission while one is running. The view must be a ProfileFragment, since every
 * subscriber casts it, and ItemsSubscriber builds the store list in the shared items field.
 */
package me.melnedor.base.presenters;

import com.zenrezo.core.domain.interactor.CompletableCallback;
import com.zenrezo.core.domain.interactor.user.UpdateUserInteractor;
import com.zenrezo.core.domain.model.ProposalOwner;
import com.zenrezo.core.domain.model.User;
import com.zenrezo.core.domain.model.factory.DefaultModelFactory;
import com.zenrezo.core.domain.module.UserModule;

import io.zenrezo.culleredo.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.MapperProvider;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.fragments.LogoutConfirmListener;
import me.melnedor.base.fragments.ProfileFragment;
import me.melnedor.base.interfaces.ContextLifecycleC;
import me.melnedor.base.interfaces.Lifecycle;
import me.melnedor.base.model.ProfileLink;
import me.melnedor.base.model.Store;
import me.melnedor.base.model.SearchCriteria;
import me.melnedor.base.model.mapper.UserProfileMapper;
import me.melnedor.base.model.mapper.VenueMapper;
import me.melnedor.base.subscribers.ObservableSubscriber;
import me.melnedor.base.subscribers.ResponseSubscriber;
import me.melnedor.base.subscribers.SingleSubscriber;

public class UserProfilePresenter {

    public ContextLifecycleC view;

    public UserProfileMapper userMapper;
    public ArrayList<Store> items;

    public boolean saving = false;

    /**
     * Creates the shared MapperProvider on first use so the user mapper is not read from a null
     * provider.
     */
    public UserProfilePresenter(ContextLifecycleC view) {
        this.view = view;
        if (MapperProvider.instance == null) {
            MapperProvider.instance = new MapperProvider();
        }
        this.userMapper = MapperProvider.instance.userMapper;
    }

    public void saveProfile(SearchCriteria profile) {
        if(!saving) {
            saving = true;
            ((ProfileFragment)view).saveInProgress = true;
            UserModule userModule = ActivaPlayer.instance.userModule;

            // The email goes to the constructor together with the parser of the mapper's factory;
            // the cast requires that factory to be a DefaultModelFactory.
            User user = new User(profile.email, ((DefaultModelFactory) userMapper.factory).parser);
            user.firstName = profile.firstName;
            user.lastName = profile.lastName;
            user.phoneNumber = profile.phoneNumber;
            user.zipCode = profile.zipCode;

            User.Gender gender = null;
            if (profile.genderCode != null) {
                // Gender codes map H to MALE, M to FEMALE and O to OTHER; any other code, like a
                // null one, leaves the gender null.
                switch (profile.genderCode) {
                    case "H":
                        gender = User.Gender.MALE;
                        break;
                    case "M":
                        gender = User.Gender.FEMALE;
                        break;
                    case "O":
                        gender = User.Gender.OTHER;
                        break;
                }
            }
            user.gender = gender;

            User.RelationshipStatus status = null;
            if (profile.relationshipStatusCode != null) {
                // Status codes map S to SINGLE, P to TAKEN and F to FAMILY; unknown or null codes
                // leave the status null.
                switch (profile.relationshipStatusCode) {
                    case "S":
                        status = User.RelationshipStatus.SINGLE;
                        break;
                    case "P":
                        status = User.RelationshipStatus.TAKEN;
                        break;
                    case "F":
                        status = User.RelationshipStatus.FAMILY;
                        break;
                }
            }
            user.relationshipStatus = status;

            // An unparseable birth date is left empty
            Date birthDate = null;
            if (profile.birthday != null) {
                try {
                    birthDate = userMapper.dateFormatter.parse(profile.birthday);
                } catch (Exception e) {
                    birthDate = null;
                }
            }
            user.birthday = birthDate;
            user.code = profile.code;
            user.loyaltyCard = profile.loyaltyCard;

            URL avatarUrl = null;
            if (profile.imageUrl != null) {
                try {
                    // A malformed image URL is dropped to null rather than failing the save.
                    avatarUrl = new URL(profile.imageUrl);
                } catch (MalformedURLException e) {
                    avatarUrl = null;
                }
            }
            user.imageUrl = avatarUrl;

            List<ProfileLink> messageTypes = profile.userTypes;
            if (messageTypes != null) {
                List<User.UserType> converted = new ArrayList<>();
                for (ProfileLink type : messageTypes) {
                    User.UserType userType = new User.UserType();
                    userType.id = type.id;
                    userType.code = type.value;
                    userType.name = type.label;
                    userType.isDefault = type.enabled;
                    // Each type is checked before any is added to the user: an id of zero or less,
                    // or an empty or null name or code, throws and the interactor is never
                    // started.
                    if (userType.id <= 0L) {
                        throw new IllegalStateException("Invalid message ID: " + userType.id);
                    }
                    if (userType.name == null || userType.name.isEmpty()) {
                        throw new IllegalStateException("Type name must not be empty nor null");
                    }
                    if (userType.code == null || userType.code.isEmpty()) {
                        throw new IllegalStateException("Type code must not be empty nor null");
                    }
                    converted.add(userType);
                }
                user.userTypes.addAll(converted);
            }

            user.buildingRef = profile.buildingRef;
            user.vatNumber = profile.vatNumber;
            user.tagIds = profile.tagIds;
            user.shopId = profile.shopId;
            user.acceptedEula = profile.acceptedEula;
            user.acceptedGdprDisclaimer = profile.acceptedGdprDisclaimer;
            user.acceptedEmailCommunications = profile.acceptedEmailCommunications;
            user.acceptedLocationForOffers = profile.acceptedLocationForOffers;
            user.acceptedLocationForAnalysis = profile.acceptedLocationForAnalysis;
            // The job title is cleared whatever the form held.
            user.jobTitle = null;

            // The subscriber resets the saving flags when the request ends, whether it completes
            // or fails.
            SaveProfileSubscriber subscriber = new SaveProfileSubscriber(view);
            UpdateUserInteractor interactor = new UpdateUserInteractor(user, userModule.userRepository, userModule.scheduler, userModule.session);
            interactor.execute(subscriber);
        }
    }

    /**
     * Maps the loaded User to form data and binds it to the fragment; a ParseException from the
     * mapper is printed and the form is left unbound.
     */
    public class UserLoadSubscriber extends ObservableSubscriber {

        public UserLoadSubscriber(Lifecycle view) {
            super(view);
        }

        @Override
        public void onSuccess(Object response) {
            User user = (User) response;
            try {
                ((ProfileFragment)UserProfilePresenter.this.view).bindProfile(userMapper.toUserProfile(user));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

    }

    public class DeleteAccountSubscriber extends ResponseSubscriber {

        public DeleteAccountSubscriber(Lifecycle view) {
            super(view);
        }

        @Override
        public void onComplete() {
            // The progress dialog is swapped for a loading dialog that stays up until the logout
            // callback dismisses it.
            DialogUtils.dismissProgressDialog();
            DialogUtils.showLoadingDialog(((ProfileFragment)UserProfilePresenter.this.view).getActivity());

            // The Facebook helper is logged out only when the account is linked and the Facebook
            // login button is enabled in resources.
            if(ActivaPlayer.instance.userModule.isFacebookLinked()) {
                ProfileFragment fragment = (ProfileFragment) UserProfilePresenter.this.view;
                if (fragment.getResources().getBoolean(R.bool.login_facebook_login_button_enabled)) {
                    fragment.facebookHelper.logOut2();
                }
            }

            // The success message appears only after logout completes. Its
            // LogoutConfirmListener then takes over from the fragment.
            ActivaPlayer.instance.userModule.logout(new CompletableCallback() {
                @Override
                public void onComplete() {

                    DialogUtils.dismissProgressDialog();
                    ProfileFragment pf = ((ProfileFragment) UserProfilePresenter.this.view);
                    // LogoutConfirmListener receives the fragment itself, and getActivity is
                    // called here, so the fragment must still be attached when logout completes.
                    DialogUtils.showTitledMessageWithAction(pf.getActivity(), R.string.token_error_notice_title, R.string.profile_delete_account_success, new LogoutConfirmListener(pf));

                }
            });


        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            DialogUtils.dismissProgressDialog();
        }
    }

    public class SaveProfileSubscriber extends ResponseSubscriber {

        public SaveProfileSubscriber(Lifecycle view) {
            super(view);
        }

        @Override
        public void onComplete() {
            // Clears both flags before navigating back so a later save through this presenter is
            // not blocked.
            saving = false;
            ((ProfileFragment)UserProfilePresenter.this.view).saveInProgress = false;
            DialogUtils.dismissProgressDialog();
            ((ProfileFragment)UserProfilePresenter.this.view).getActivity().onBackPressed();

        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // On failure the flags are cleared too, so the user can retry, but the screen stays
            // open.
            saving = false;
            ((ProfileFragment)UserProfilePresenter.this.view).saveInProgress = false;
            DialogUtils.dismissProgressDialog();

        }
    }

    public class ItemsSubscriber extends SingleSubscriber {

        public ItemsSubscriber(Lifecycle view) {
            super(view);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        @Override
        public void onNext(Object value) {
            ProposalOwner owner = (ProposalOwner) value;
            if (items == null) {
                items = new ArrayList<>();
            }
            // Entries accumulate in the shared items field and are never cleared here, so a second
            // store load appends to the first.
            items.add(new VenueMapper().toVenue(owner));
        }

        @Override
        public void onComplete() {
            // Ensures fragment.stores is a list even when no store was emitted, which also makes
            // the null check on items below always pass.
            if (items == null) {
                items = new ArrayList<>();
            }
            ProfileFragment fragment = (ProfileFragment) UserProfilePresenter.this.view;
            fragment.stores = items;
            // Select the store saved in the profile
            if (items != null && fragment.profileData != null) {
                for (Store store : items) {
                    // The loop does not stop at a match; if several stores share the saved shopId,
                    // the last one sets the field and the selection.
                    if (store.storeId == fragment.profileData.shopId) {
                        fragment.buildingField.setText(store.storeName);
                        fragment.selectedStore = store;
                    }
                }
            }
        }
    }
}
