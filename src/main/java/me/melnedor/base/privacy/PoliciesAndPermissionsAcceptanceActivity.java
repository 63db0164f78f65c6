/*
 * Shows a consent screen with four checkboxes. Depending on the launch extras, it either requires
 * privacy acceptance before registration or saves the user's consent flags. createIntent packs the
 * email, profile flag and mode, and onCreate reads them back, binds the views and tints each
 * checkbox. onStart creates a fresh presenter, starts an asynchronous user load whose subscriber
 * fills in the user field and checkbox states, and wires the click handlers. Continue writes two
 * shared preferences and may push a RegisterFragment over the content. Save copies checkbox states
 * into the loaded User and hands it to an UpdateUserInteractor whose subscriber closes the screen
 * on completion.
 */
package me.melnedor.base.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zenrezo.core.domain.interactor.user.UpdateUserInteractor;
import com.zenrezo.core.domain.model.User;
import com.zenrezo.core.domain.module.UserModule;

import io.zenrezo.culleredo.R;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.activities.RegisterFragment;
import me.melnedor.base.data.DialogHelper;

/**
 * Policies and Permissions Acceptance Activity
 */
public class PoliciesAndPermissionsAcceptanceActivity extends AppCompatActivity implements PoliciesAndPermissionsView {

    /**
     * REGISTER hides both location checkboxes in onCreate, and PROFILE is the only mode in which
     * save also copies the location checks into the user.
     */
    public enum ActivityMode {
        REGISTER,
        PROFILE
    }

    /* Presenter */
    public PoliciesAndPermissionsPresenter presenter;

    /* Extras */
    public String userEmail;
    /**
     * Chooses the layout in onStart: true shows only the save action, and false shows the privacy
     * check, policies link and continue button; it is read separately from mode, so any
     * combination of the two is possible.
     */
    public boolean isProfile;
    /**
     * Read by casting the serializable extra and then dereferenced with equals in onCreate, so an
     * intent without this extra throws a NullPointerException there.
     */
    public ActivityMode mode;

    /* User */
    public User user;

    /* Views */
    public TextView titleText;
    public CheckBox privacyCheck;
    public CheckBox commercialCommunicationsCheck;
    public CheckBox locationForOffersCheck;
    public CheckBox locationForAnalysisCheck;
    public TextView viewPoliciesButton;
    public Button continueButton;
    public Button saveButton;
    public TextView cancelText;
    /**
     * Ensures the continue handler requests focus on the privacy check at most once; onStart and
     * every continue click reset it to false first.
     */
    public boolean focusRequested;
    /**
     * Holds the fragment last pushed over the content; onBackPressed refreshes it from the
     * fragment manager by the same tag used when the fragment was added.
     */
    public Fragment currentFragment;

    /**
     * Create an Intent for this activity
     *
     * @param context  Context
     * @param isProfile {@code true} if we are executing from Profile Settings,
     *                 {@code false} if we are executing from Registration
     * @return intent
     */
    public static Intent createIntent(Context context, String userEmail, boolean isProfile, ActivityMode mode) {
        // The three keys must match the ones read in onCreate; the enum can travel as a
        // Serializable extra because every Java enum implements Serializable.
        Intent intent = new Intent(context, PoliciesAndPermissionsAcceptanceActivity.class);
        intent.putExtra("user_email", userEmail);
        intent.putExtra("is_profile", isProfile);
        intent.putExtra("activity_mode", mode);
        return intent;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Runs after the superclass has handled back, which may pop the register transaction, so
        // the lookup sees the fragment state after the pop.
        this.currentFragment = getSupportFragmentManager().findFragmentByTag("active_fragment");
    }

    /**
     * Called when the activity is starting
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.policies_and_permissions);
        
        userEmail = getIntent().getStringExtra("user_email");
        // A missing extra defaults to false, which selects the registration layout in onStart.
        isProfile = getIntent().getBooleanExtra("is_profile", false);
        mode = (ActivityMode) getIntent().getSerializableExtra("activity_mode");

        titleText = (TextView) findViewById(com.facebook.core.R.id.title);
        privacyCheck = (CheckBox) findViewById(R.id.policies_and_permissions_privacy_check);
        commercialCommunicationsCheck = (CheckBox) findViewById(R.id.policies_and_permissions_commercial_communications_check);
        locationForOffersCheck = (CheckBox) findViewById(R.id.policies_and_permissions_location_for_offers_check);
        locationForAnalysisCheck = (CheckBox) findViewById(R.id.policies_and_permissions_location_for_analysis_check);

        // Each checkbox loads the same checkbox resource, tints it with the same color and sets it
        // as its button; the four blocks differ only in the target view.
        Drawable privacyCheckButtonDrawable = getResources().getDrawable(R.drawable.checkbox);
        
        me.melnedor.base.common.ViewUtils.tintDrawable(this, privacyCheckButtonDrawable, R.color.edittext_transparent_inside_placeholder_login_text);
        privacyCheck.setButtonDrawable(privacyCheckButtonDrawable);

        Drawable communicationsCheckButtonDrawable = getResources().getDrawable(R.drawable.checkbox);
        me.melnedor.base.common.ViewUtils.tintDrawable(this, communicationsCheckButtonDrawable, R.color.edittext_transparent_inside_placeholder_login_text);
        commercialCommunicationsCheck.setButtonDrawable(communicationsCheckButtonDrawable);

        Drawable locationForOffersCheckButtonDrawable = getResources().getDrawable(R.drawable.checkbox);
        me.melnedor.base.common.ViewUtils.tintDrawable(this, locationForOffersCheckButtonDrawable, R.color.edittext_transparent_inside_placeholder_login_text);
        locationForOffersCheck.setButtonDrawable(locationForOffersCheckButtonDrawable);

        Drawable locationForAnalysisCheckButtonDrawable = getResources().getDrawable(R.drawable.checkbox);
        me.melnedor.base.common.ViewUtils.tintDrawable(this, locationForAnalysisCheckButtonDrawable, R.color.edittext_transparent_inside_placeholder_login_text);
        locationForAnalysisCheck.setButtonDrawable(locationForAnalysisCheckButtonDrawable);

        // In registration mode the location consents are hidden, and save never copies them in
        // that mode, so the user's location flags stay as loaded.
        if (mode.equals(ActivityMode.REGISTER)) {
            locationForOffersCheck.setVisibility(View.GONE);
            locationForAnalysisCheck.setVisibility(View.GONE);
        }

        // onStart dereferences these four views without checks, so they must be bound here;
        // onCreate always runs before onStart.
        viewPoliciesButton = (TextView) findViewById(R.id.policies_and_permissions_view_policies_button);
        continueButton = (Button) findViewById(R.id.policies_and_permissions_continue_button);
        saveButton = (Button) findViewById(R.id.policies_and_permissions_save);
        cancelText = (TextView) findViewById(R.id.cancel_register);
    }

    /**
     * showUnexpectedError, Required by Lifecycle
     */
    @Override
    public void showUnexpectedError() {

    }

    /**
     * showClientError, Required by Lifecycle
     */
    @Override
    public void showClientError() {

    }

    /**
     * showDuplicatedError, Required by Lifecycle
     */
    @Override
    public void showDuplicatedError() {

    }

    /**
     * onStart
     */
    @Override
    public void onStart() {
        super.onStart();

        // Reset on each start so a focus request from a previous visit does not suppress the next
        // one.
        focusRequested = false;

        // A new presenter is built on every start; the handlers below read the field when clicked,
        // so they always use the latest presenter, whose view is this activity.
        presenter = new PoliciesAndPermissionsPresenter(this);
        // The user arrives later through LoadUserSubscriber.onSuccess, so until that succeeds,
        // user keeps its previous value (null on the first start) and save does nothing.
        ActivaPlayer.instance.coreModule.runUser(false, presenter.new LoadUserSubscriber(presenter.view));

        // Profile layout hides the privacy acceptance and continue path and leaves save as the
        // only action; the registration layout is the exact reverse.
        if (isProfile) {
            titleText.setText(R.string.checks_gdpr_privacy);

            privacyCheck.setVisibility(View.GONE);
            viewPoliciesButton.setVisibility(View.GONE);
            continueButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
        } else {
            titleText.setText(R.string.login_register_title);

            privacyCheck.setVisibility(View.VISIBLE);
            viewPoliciesButton.setVisibility(View.VISIBLE);
            continueButton.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.GONE);
        }

        viewPoliciesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Intent
                Activity activity = (PoliciesAndPermissionsAcceptanceActivity) presenter.view;
                // Opens the policy page viewer on top, leaving this screen on the stack beneath
                // it.
                activity.startActivity(PrivacyPoliciesActivity.createIntent(activity));
            }
        });

        // Continue requires the privacy check: without it the check gets an error state and focus
        // and nothing is stored; with it the error is cleared and the preferences are written.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focusRequested = false;
                PoliciesAndPermissionsPresenter currentPresenter = presenter;
                boolean privacyAccepted = privacyCheck.isChecked();
                commercialCommunicationsCheck.isChecked();

                if (!privacyAccepted) {
                    PoliciesAndPermissionsAcceptanceActivity activity = (PoliciesAndPermissionsAcceptanceActivity) currentPresenter.view;
                    TextView privacyCheckView = activity.privacyCheck;
                    // Any non-null text sets the error state; the else branch clears it by passing
                    // null.
                    privacyCheckView.setError("");
                    if (!activity.focusRequested) {
                        privacyCheckView.requestFocus();
                        activity.focusRequested = true;
                    }
                } else {
                    ((PoliciesAndPermissionsAcceptanceActivity) currentPresenter.view).privacyCheck.setError(null);
                }

                if (privacyAccepted) {
                    PoliciesAndPermissionsAcceptanceActivity activity = (PoliciesAndPermissionsAcceptanceActivity) currentPresenter.view;
                    String email = activity.userEmail;
                    // Both preferences are written only after privacy is accepted: the disclaimer
                    // flag is always true and the third-party flag mirrors the commercial check,
                    // e.g. unchecked stores false.
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("received_GDPR_disclaimer", true).apply();
                    boolean pref = activity.commercialCommunicationsCheck.isChecked();
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("accepted_receiving_emails_from_third_parties", pref).apply();

                    // The registration fragment is pushed only when the core module's linked check
                    // returns false; otherwise the click only stores the preferences and the
                    // screen stays as it is.
                    if (!ActivaPlayer.instance.coreModule.isFacebookLinked()) {
                        activity.currentFragment = RegisterFragment.newInstance(email, false, false);
                        // Replaces the whole content area under the tag that onBackPressed looks
                        // up and adds the change to the back stack, so back pops it with the
                        // reverse animations.
                        activity.getSupportFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(
                                        R.anim.hidden_menu_in_right_to_left,
                                        R.anim.hidden_menu_out_right_to_left,
                                        R.anim.hidden_menu_in_left_to_right,
                                        R.anim.hidden_menu_out_left_to_right
                                )
                                .replace(android.R.id.content, (RegisterFragment) activity.currentFragment, "active_fragment")
                                .addToBackStack(null)
                                .commit();
                    }
                }
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel acts as back: it pops the register fragment if one is on the back stack,
                // otherwise it finishes the activity.
                onBackPressed();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // user is set only when LoadUserSubscriber succeeds, so a click before that load
                // has succeeded saves nothing.
                if (user == null) {
                    return;
                }
                // Mutates the loaded User in place before sending it, so the activity's user
                // already holds the new choices even if the update fails.
                user.acceptedEmailCommunications = commercialCommunicationsCheck.isChecked();

                if (mode.equals(ActivityMode.PROFILE)) {
                    user.acceptedLocationForOffers = locationForOffersCheck.isChecked();
                    user.acceptedLocationForAnalysis = locationForAnalysisCheck.isChecked();
                }

                // Update User
                PoliciesAndPermissionsPresenter currentPresenter = presenter;
                User userToUpdate = user;
                PoliciesAndPermissionsAcceptanceActivity activity = (PoliciesAndPermissionsAcceptanceActivity) currentPresenter.view;
                // AcceptPoliciesSubscriber hides this dialog in both onComplete and onError.
                DialogHelper.showProgressDialog(activity);
                UserModule coreModule = ActivaPlayer.instance.coreModule;
                PoliciesAndPermissionsPresenter.AcceptPoliciesSubscriber subscriber =
                        currentPresenter.new AcceptPoliciesSubscriber(currentPresenter.view);
                // The interactor uses the repository, scheduler and session of the same core
                // module that ran the load, and its outcome reaches the subscriber asynchronously.
                new UpdateUserInteractor(userToUpdate, coreModule.userRepository, coreModule.scheduler, coreModule.session).execute(subscriber);
            }
        });
    }

    /**
     * Unused
     *
     * @param hasCapture Unused
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

}
