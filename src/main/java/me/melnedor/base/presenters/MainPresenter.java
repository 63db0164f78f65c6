/*
 * Decides where the main activity goes at start-up and builds its first screen.
 * checkSessionAndNavigate warns about the stored protocol version and migrates legacy preference
 * data into the user store once. It then redirects to login, password change, profile completion
 * or the tutorial. Only when none of these applies does it open the home screen, either directly
 * or after a catalog load when a migration just ran. openInitialScreen adds the home fragment when
 * none is active and consumes a pending stays deep link. The inner subscribers close progress
 * dialogs, reopen the initial screen after the catalog load, and push a user update carrying the
 * stored push token.
 */
package me.melnedor.base.presenters;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.zenrezo.core.data.db.model.UserTypeModel;
import com.zenrezo.core.data.rest.entity.LoginConfig;
import com.zenrezo.core.data.rest.entity.UserProfile;
import com.zenrezo.core.data.rest.entity.UserType;
import com.zenrezo.core.domain.CoreModuleRegistry;
import com.zenrezo.core.domain.interactor.NoOpUseCaseCallback;
import com.zenrezo.core.domain.interactor.UseCaseCallback;
import com.zenrezo.core.domain.interactor.app.IsEnabledInteractor;
import com.zenrezo.core.domain.interactor.user.UpdateUserInteractor;
import com.zenrezo.core.domain.model.User;
import com.zenrezo.core.domain.module.AppModule;
import com.zenrezo.core.domain.module.UserModule;

import io.zenrezo.culleredo.R;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.UserTypeListToken;
import me.melnedor.base.activities.LoginActivity;
import me.melnedor.base.activities.MainActivity;
import me.melnedor.base.activities.PasswordChangeActivity;
import me.melnedor.base.activities.StayActivity;
import me.melnedor.base.activities.TutorialActivity;
import me.melnedor.base.activities.UserDataCallback;
import me.melnedor.base.common.ViewUtils;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.fragments.BaseFragment;
import me.melnedor.base.fragments.proposal.HomeProposalFragment;
import me.melnedor.base.interfaces.AppContextLifecycle;
import me.melnedor.base.interfaces.Lifecycle;
import me.melnedor.base.subscribers.ObservableSubscriber;
import me.melnedor.base.subscribers.ResponseSubscriber;

public class MainPresenter {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault());

    /**
     * Every method and subscriber casts this to MainActivity, so the presenter only works when the
     * view is that activity. Any other implementation fails with ClassCastException in the
     * constructor.
     */
    public AppContextLifecycle view;
    /**
     * Starts as the activity's default preferences and is replaced by the instance passed to
     * checkSessionAndNavigate.
     */
    public SharedPreferences preferences;
    public LoginConfig userEntity;
    /**
     * True only when the last checkSessionAndNavigate call migrated legacy data. It decides
     * whether the initial screen waits for the catalog load.
     */
    public boolean migrated;
    public boolean ready = false;
    /**
     * The login video or image is shown once per presenter.
     */
    public boolean loginVideoShown;

    public MainPresenter(AppContextLifecycle view) {
        this.view = view;
        this.preferences = PreferenceManager.getDefaultSharedPreferences((MainActivity) view);
    }

    /**
     * The home fragment is added only when nothing is tagged "activeFragment" or about to be shown,
     * so repeated calls do not stack home screens. A pending deep link is then handled once.
     */
    public void openInitialScreen() {
        MainActivity mainActivity = (MainActivity) view;
        // Both lookups must find nothing, so a second call made after the home fragment is in
        // place adds nothing.
        Fragment fragment = mainActivity.fragmentManager.findFragmentByTag("activeFragment");

        if (fragment == null && mainActivity.activeFragment == null){
            BaseFragment homeFragment = HomeProposalFragment.newInstance();
            homeFragment.previousId = 0;
            mainActivity.replaceFragment(homeFragment, false, false, 0);
        }

        if (mainActivity.lastIntent != null) {
            if (mainActivity.lastIntent.getAction().equals(Intent.ACTION_VIEW)) {
                Uri deepLink = mainActivity.lastIntent.getData();
                // Scheme, host and path must each equal the configured string resources exactly.
                // Any other ACTION_VIEW link is ignored.
                if (deepLink.getScheme().equals(mainActivity.getString(R.string.stays_deep_link_scheme)) &&
                        deepLink.getHost().equals(mainActivity.getString(R.string.stays_deep_link_host)) &&
                        deepLink.getPath().equals(mainActivity.getString(R.string.stays_deep_link_path))) {
                    try {
                        // commerce_id and mode come from the query string. A missing or
                        // non-numeric value, e.g. mode=abc, makes valueOf throw
                        // NumberFormatException, so no activity starts.
                        Intent intent = StayActivity.createIntent(mainActivity,
                                Long.valueOf(deepLink.getQueryParameter("commerce_id")),
                            Integer.valueOf(deepLink.getQueryParameter("mode")));
                        mainActivity.startActivity(intent);
                    } catch (NumberFormatException e) {
                        // Such a link is ignored but still consumed.
                    }
                }
            }
            // Cleared whether or not the link matched, so the same intent is never handled twice.
            mainActivity.lastIntent = null;
        }

        // Looked up again by tag after the home fragment may have been added. When no tagged
        // fragment is found, the enabled-state interactor runs with a plain callback whose result
        // is not read here.
        if (((MainActivity) view).fragmentManager.findFragmentByTag("activeFragment") == null) {
            AppModule appModule = ActivaPlayer.coreRegistry.postalCodeModule;
            UseCaseCallback<Boolean> callback = new UseCaseCallback<>();
            new IsEnabledInteractor(false, appModule.appRepository, appModule.scheduler, appModule.session).execute(callback);
        }
    }

    public boolean shouldShowDrawerHint() {
        // Reads the default preferences through the application context rather than through the
        // preferences field.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ActivaPlayer.context);
        int openedTimes = sp.getInt("drawer_opened_times", 0);
        // A missing counter counts as 0. The hint shows for stored values 0 through 3, e.g. 3
        // gives true and 4 gives false. This method never increments the counter.
        return openedTimes <= 3;
    }

    /**
     * Returns true when the user stays on the main screen and its content is opened, and false
     * when another activity was started instead. The version warning is only a dialog and never
     * stops navigation.
     */
    public final boolean checkSessionAndNavigate(SharedPreferences sp) {
        preferences = sp;

        // 0: up to date, 1: old protocol version, 2: expired protocol version
        int appStatus = 0;
        // A missing key leaves status 0, and versions 0 and 1 also give 0. Version 2 gives 1 while
        // protocol_version_date is still in the future and 2 once it has passed; version 3 or
        // higher gives 2 at once. E.g. version 2 with a date one day ahead shows the old-version
        // message.
        if (sp.contains("protocol_version_number")) {
            long version = sp.getLong("protocol_version_number", 0);
            if (version < 3) {
                if (version > 1) {
                    Date now = new Date(System.currentTimeMillis());
                    long nextDate = sp.getLong("protocol_version_date", 0);
                    appStatus = nextDate > now.getTime() ? 1 : 2;
                }
            } else {
                appStatus = 2;
            }
        }
        if (appStatus == 1) {
            DialogUtils.showMessage((MainActivity) view, R.string.appversion_old);
        } else if (appStatus == 2) {
            DialogUtils.showMessage((MainActivity) view, R.string.appversion_expired);
        }

        boolean sessionCreated = false;
        boolean isMigrated = PreferenceManager.getDefaultSharedPreferences(ActivaPlayer.context).getBoolean("migration", false);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ActivaPlayer.context);
        // Migration runs only while the migration flag is false and the legacy name key exists.
        // The flag is set at the end, so a later call skips this block.
        if (!isMigrated && prefs.contains("name")) {
            String name_utf8 = prefs.getString("name", null);
            boolean eula = prefs.getBoolean("eula", false);
            String postalCode = prefs.getString("postal_code", null);
            String email = prefs.getString("email", null);
            String customer_id = prefs.getString("customer_id", null);
            String image_url = prefs.getString("image_url", null);
            String birthdate = null;
            // Older data may store birthdate, sex and marital status with another type. getString
            // then throws ClassCastException, and the fallback reads the value with the other
            // type.
            try {
                birthdate = prefs.getString("birthdate", null);
            } catch (ClassCastException ccEx) {
                // The long packs the date as yyyyMMdd: 19850314 gives year 1985, month index 2
                // (Calendar months start at 0) and day 14, which formats as 1985-03-14. The time
                // of day comes from now but the format drops it.
                long aux = prefs.getLong("birthdate", 0);
                Calendar cal = Calendar.getInstance();
                cal.set((int) aux / 10000, (int) aux / 100 % 100 - 1, (int) aux % 100);
                Date date = new Date(cal.getTimeInMillis());
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                birthdate = format.format(date);
            }
            String sex = null;
            try {
                sex = prefs.getString("sex", null);
            } catch (ClassCastException ccEx) {
                // The stored int indexes the code array: 0 gives H and 1 gives M, and a missing
                // key gives index 0.
                sex = new String[]{"H", "M"}[prefs.getInt("sex", 0)];
            }
            String marital = null;
            try {
                marital = prefs.getString("marital_status", null);
            } catch (ClassCastException ccEx) {
                // Same mapping for marital status: 0, 1 and 2 give S, P and F.
                marital = new String[]{"S", "P", "F"}[prefs.getInt("marital_status", 0)];
            }
            // A missing list defaults to an empty JSON array, so the loop and addAll below see an
            // empty list.
            String jsonUserTypes = prefs.getString("usertypes", "[]");

            // The TypeToken subclass carries the generic list type Gson needs in order to build
            // UserType elements.
            Type listUserType = new UserTypeListToken().getType();
            List<UserType> userTypes = new Gson().fromJson(jsonUserTypes, listUserType);

            List<UserTypeModel> userTypeModels = new ArrayList<>();
            for (UserType userType : userTypes) {
                UserTypeModel userTypeModel = new UserTypeModel();
                userTypeModel.id = userType.id;
                userTypeModel.name = userType.lang;
                userTypeModel.code = userType.code;
                userTypeModel.visibility = userType.visibility;
                userTypeModel.imageUrl = userType.imageUrl;
                userTypeModels.add(userTypeModel);
            }

            for (UserTypeModel u : userTypeModels) {
            }

            UserProfile user = new UserProfile();
            user.name = name_utf8;
            user.birthDate = birthdate;
            user.sex = sex;
            user.postalCode = postalCode;
            user.maritalStatus = marital;
            user.eula = eula;
            user.email = email;
            user.code = customer_id;
            user.imageUrl = image_url;
            user.userTypes.addAll(userTypes);

            ActivaPlayer.coreRegistry.storeModule.tokenQuery.saveUserModel(user);

            // Token
            String token = prefs.getString("token", null);
            // The legacy token key is copied to user_token in the store module's own preferences.
            // commit writes synchronously, so the value is stored before the gates below run.
            SharedPreferences.Editor preferencesEditor = ActivaPlayer.coreRegistry.storeModule.tokenQuery.preferences.edit();
            preferencesEditor.putString("user_token", token);
            preferencesEditor.commit();

            // Set last, so an exception during the copy above leaves the flag false and migration
            // is attempted again on the next call.
            PreferenceManager.getDefaultSharedPreferences(ActivaPlayer.context).edit().putBoolean("migration", true).apply();

            // Create a session
            sessionCreated = true;
        }

        migrated = sessionCreated;

        // Runs on every call, before the gates, with a callback that ignores the result.
        ActivaPlayer.coreRegistry.postalCodeModule.runAppInteractor(true, new NoOpUseCaseCallback());
        boolean canContinue = true;
        // Gates run in order and the first failing one redirects: no user token, then forced
        // password change, then incomplete profile, then tutorial not yet shown.
        if (ActivaPlayer.coreRegistry.storeModule.getUserToken() == null) {
            ((MainActivity) view).startActivity2(LoginActivity.class, null);
            ((MainActivity) view).finish();
            // Only this branch finishes MainActivity. The password, profile and tutorial redirects
            // start their activity without finishing it.
            canContinue = false;
        } else {
            // This flag is read from the store module's preferences, not from the default ones.
            if (ActivaPlayer.coreRegistry.storeModule.tokenQuery.preferences.getBoolean("force_password_change", false)) {
                ((MainActivity) view).startActivity2(PasswordChangeActivity.class, null);
                canContinue = false;
            } else {
                UserModule userModule = ActivaPlayer.coreRegistry.storeModule;
                boolean nameMandatory = ((MainActivity) view).getResources().getBoolean(R.bool.field_name_mandatory);
                boolean lastnameMandatory = ((MainActivity) view).getResources().getBoolean(R.bool.field_lastname_mandatory);
                // marital status and gender are read but not part of the completeness check
                ((MainActivity) view).getResources().getBoolean(R.bool.field_martial_status_mandatory);
                ((MainActivity) view).getResources().getBoolean(R.bool.field_gender_mandatory);
                boolean postalCodeMandatory = ((MainActivity) view).getResources().getBoolean(R.bool.field_postal_code_mandatory);
                boolean birthDateMandatory = ((MainActivity) view).getResources().getBoolean(R.bool.field_date_of_birth_mandatory);
                boolean phoneMandatory = ((MainActivity) view).getResources().getBoolean(R.bool.field_phone_mandatory);
                boolean vatMandatory = ((MainActivity) view).getResources().getBoolean(R.bool.field_vat_mandatory);
                // Each flag says whether that field must be filled, and the store decides
                // completeness from the saved user.
                boolean isComplete = userModule.tokenQuery.hasRequiredUserFields(nameMandatory, lastnameMandatory,
                        postalCodeMandatory, birthDateMandatory, phoneMandatory, vatMandatory);
                if (!isComplete) {
                    // An incomplete profile triggers a user load whose result goes to
                    // UserDataCallback on this activity, and the main screen is not opened.
                    ActivaPlayer.coreRegistry.storeModule.runUser(true, new UserDataCallback((MainActivity) view));
                    canContinue = false;
                } else {
                    final boolean tutorialEnabled = ((MainActivity) view).getResources().getBoolean(R.bool.tutorial_enabled);
                    // Only the presence of the key counts, not its stored value.
                    final boolean showTutorialShown = PreferenceManager.getDefaultSharedPreferences((MainActivity) this.view).contains("tutorial_shown");
                    if (tutorialEnabled && !showTutorialShown) {
                        ((MainActivity) view).startActivity2(TutorialActivity.class, null);
                        canContinue = false;
                    }
                }
            }
        }

        if (canContinue) {
            // After a migration, the catalog is loaded first behind a loading dialog, and
            // InitialScreenSubscriber opens the screen when the load completes. Clearing
            // cachedUser drops the user the REST client cached before the migration.
            if (migrated) {
                DialogUtils.showLoadingDialog((MainActivity) view);
                CoreModuleRegistry registry = ActivaPlayer.coreRegistry;
                registry.dataStore.restClient.cachedUser = null;
                registry.accountModule.runCatalog(new InitialScreenSubscriber(view));
            } else {
                openInitialScreen();
            }
            return true;
        }

        return false;
    }

    /**
     * Closes the loading dialog on either outcome. Only a completed catalog load opens the initial
     * screen; an error is passed to the base subscriber.
     */
    public class InitialScreenSubscriber extends ResponseSubscriber {
        public InitialScreenSubscriber(Lifecycle view) {
            super(view);
        }

        @Override
        public void onComplete() {
            DialogUtils.dismissProgressDialog();
            openInitialScreen();
        }

        @Override
        public void onError(Throwable e) {
            DialogUtils.dismissProgressDialog();
            super.onError(e);
        }
    }

    /**
     * Marks the token as synced on the activity once the user update completes. Errors go only to
     * the base handler.
     */
    public class ReadySubscriber extends ResponseSubscriber {
        public ReadySubscriber(Lifecycle view) {
            super(view);
        }

        @Override
        public void onComplete() {
            ViewUtils.setTokenSynced((MainActivity) MainPresenter.this.view, true);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    }

    /**
     * Receives the loaded user and attaches the push token saved under firebase_token, which is
     * null when absent. It then sends the user through UpdateUserInteractor, and ReadySubscriber
     * turns that update's completion into the synced flag.
     */
    public class UserSubscriber extends ObservableSubscriber {
        public UserSubscriber(Lifecycle view) {
            super(view);
        }

        @Override
        public void onSuccess(Object object) {
            User user = (User) object;
            int cityId = (int) user.buildingRef;

            String token = PreferenceManager.getDefaultSharedPreferences((MainActivity) MainPresenter.this.view).getString("firebase_token", null);
            user.firebaseSubscriberId = token;

            UserModule accountModule = ActivaPlayer.coreRegistry.storeModule;
            ReadySubscriber readySubscriber = new ReadySubscriber(MainPresenter.this.view);
            new UpdateUserInteractor(user, accountModule.userRepository, accountModule.scheduler, accountModule.session)
                    .execute(readySubscriber);
        }
    }
}
