package io.zenrezo.culleredo;

import static io.zenrezo.culleredo.SignInJobsTest.lastMessage;
import static io.zenrezo.culleredo.SignInJobsTest.openLogin;
import static io.zenrezo.culleredo.SignInJobsTest.passwordScreen;
import static io.zenrezo.culleredo.SignInJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import backend.Store;
import com.google.gson.JsonObject;
import com.zenrezo.core.data.utils.facebook.FacebookButtonLoginCallback;
import me.melnedor.base.activities.BuildingsActivity;
import me.melnedor.base.activities.CommunicationPermissionsFragment;
import me.melnedor.base.activities.LocationPermissionsActivity;
import me.melnedor.base.activities.LoginActivity;
import me.melnedor.base.activities.LoginFragment;
import me.melnedor.base.activities.MainActivity;
import me.melnedor.base.activities.RegisterFragment;
import me.melnedor.base.activities.TutorialActivity;
import me.melnedor.base.activities.UserDataActivity;
import me.melnedor.base.fragments.UserDataFragment;
import org.junit.Test;

/** Registration, the profile form and the consent pager (jobs A6, A7 for a new account, A8, A9). */
public class AccountJobsTest extends AppTestBase {

    static final String NEW_USER = "marta.nueva@example.com";

    /** The new-user password screen, filled in as a user would. */
    private RegisterFragment registerScreen(LoginActivity login, String password, String confirm, boolean privacy) {
        RegisterFragment register = passwordScreen(login, NEW_USER);
        register.passwordField.setText(password);
        register.confirmPasswordField.setText(confirm);
        register.privacySwitch.setChecked(privacy);
        return register;
    }

    private Intent register() {
        LoginActivity login = openLogin();
        RegisterFragment register = registerScreen(login, "Marta123", "Marta123", true);
        tap(register, R.id.register_button);
        return nextStarted(login);
    }

    private JsonObject serverUser(String email) {
        return Store.byString(backend.store.users, "email", email);
    }

    @Test
    public void a6_registerNewAccount() {
        Intent form = register();
        assertEquals(UserDataActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(NEW_USER, form.getStringExtra("user_email"));
        assertEquals("Marta123", form.getStringExtra("user_pass"));
        assertEquals("Marta123", Store.str(serverUser(NEW_USER), "password"));
        assertNotNull(prefs().getString("user_token", null));
    }

    @Test
    public void registrationRules() {
        LoginActivity login = openLogin();
        RegisterFragment register = registerScreen(login, "Marta123", "Marta124", true);
        tap(register, R.id.register_button);
        assertEquals(login.getString(R.string.login_passwords_differ), register.confirmPasswordField.getError().toString());

        register.confirmPasswordField.setText("Marta123");
        register.privacySwitch.setChecked(false);
        tap(register, R.id.register_button);
        await("the policy notice", () -> login.getString(R.string.login_privacy_policies_not_accepted).equals(lastMessage()));
        assertFalse(register.presenter.busy);
        settle();
        assertNull(serverUser(NEW_USER));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registeringATakenEmailIsRefused() throws Exception {
        LoginActivity login = openLogin();
        RegisterFragment register = registerScreen(login, "Marta123", "Marta123", true);
        call("POST", "api/user/register", SignInJobsTest.basic(), "email=" + NEW_USER + "&password=Other123");
        tap(register, R.id.register_button);
        await("the refusal", () -> login.getString(R.string.login_user_exists).equals(lastMessage()));
        assertNull(prefs().getString("user_token", null));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    private UserDataFragment form(Intent intent) {
        UserDataActivity activity = launch(UserDataActivity.class, intent);
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.user_data_container);
        settle();
        return (UserDataFragment) shown;
    }

    /** Types into a field as a user does: focus first (the form reads a field when it loses focus). */
    private static void type(TextView field, String text) {
        field.requestFocus();
        field.setText(text);
    }

    private static void fill(UserDataFragment form) {
        type(form.nameField, "Marta");
        type(form.surnameField, "Nueva");
        type(form.postalCodeField, "15001");
        type(form.birthDatePicker.editText, "14051990");
        type(form.phoneField, "600000099");
        form.sexClickListener.onClick(null, 2);
    }

    @Test
    public void a8_completeTheProfile() {
        UserDataFragment form = form(register());
        fill(form);
        tap(form, R.id.register_building);
        Intent picker = nextStarted(form.getActivity());
        BuildingsActivity buildings = launch(BuildingsActivity.class, picker);
        buildings.listView.performItemClick(null, 0, 0);
        shadowOf(form.getActivity()).receiveResult(picker, shadowOf(buildings).getResultCode(), shadowOf(buildings).getResultIntent());
        assertEquals("Edificio Principal", form.buildingView.getText().toString());
        tap(form, R.id.register_save_button);
        Intent next = nextStarted(form.getActivity());
        assertEquals(LocationPermissionsActivity.class.getName(), next.getComponent().getClassName());
        JsonObject user = serverUser(NEW_USER);
        assertEquals("Marta", Store.str(user, "name"));
        assertEquals("Nueva", Store.str(user, "last_name"));
        assertEquals("1990-05-14", Store.str(user, "bdate"));
        assertEquals("M", Store.str(user, "sex"));
        assertEquals("15001", Store.str(user, "cp"));
        assertEquals(101, Store.num(user, "building_id"));
        assertTrue(prefs().getString("shared_preferences_user_model", "").contains("\"name\":\"Marta\""));

        // the policy accepted at registration survives the form, so the start goes on past the gate
        assertTrue(Store.flag(user, "eula"));
        consentsToHome(next);
    }

    /** The consent pages, the main screen, its first-run tutorial, then a launcher start that lands on the home list. */
    private void consentsToHome(Intent consents) {
        MainActivity main = launch(MainActivity.class, answerConsents(launch(LocationPermissionsActivity.class, consents)));
        Intent tutorial = nextStarted(main);
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        launch(TutorialActivity.class, tutorial).findViewById(R.id.skip_button).performClick();
        awaitHome(launch(MainActivity.class, context().getPackageManager().getLaunchIntentForPackage(context().getPackageName())));
    }

    @Test
    public void newFacebookAccountCompletesTheProfileAndReachesHome() {
        LoginActivity login = openLogin();
        LoginFragment button = (LoginFragment) SignInJobsTest.shown(login);
        new FacebookButtonLoginCallback(button.facebookSessionManager).onSuccess(SignInJobsTest.facebookLogin("fb-token-new"));
        // the start gate sends the new account to the profile form
        UserDataFragment form = form(nextStarted(launch(MainActivity.class, nextStarted(login))));
        fill(form);
        tap(form, R.id.register_save_button);
        consentsToHome(nextStarted(form.getActivity()));
        assertTrue(Store.flag(serverUser("nuevo.fb@example.com"), "eula"));
    }

    @Test
    public void profileFormChecksItsMandatoryFields() {
        UserDataFragment form = form(register());
        fill(form);
        type(form.nameField, "M");
        type(form.postalCodeField, "1500");
        tap(form, R.id.register_save_button);
        settle();
        assertEquals(form.getString(R.string.register_name_error, form.getResources().getInteger(R.integer.register_name_min_length)),
                form.nameField.getError().toString());
        assertEquals(form.getString(R.string.register_postal_code_error), form.postalCodeField.getError().toString());
        assertFalse(form.presenter.saving);
        assertEquals("", Store.str(serverUser(NEW_USER), "name"));
        assertNull(shadowOf(form.getActivity()).getNextStartedActivity());
    }

    @Test
    public void profileCompletedAfterTheStartGateKeepsTheStoredConsents() throws Exception {
        call("POST", "api/user/register", SignInJobsTest.basic(), "email=" + NEW_USER + "&password=Marta123");
        JsonObject account = serverUser(NEW_USER);
        account.addProperty("accepted_location_for_offers", true);
        signIn(NEW_USER, "Marta123");
        // what the start gate opens for a signed-in user with an incomplete profile
        UserDataFragment form = form(UserDataActivity.createIntent(context(), NEW_USER, ""));
        fill(form);
        tap(form, R.id.register_save_button);
        assertEquals(LocationPermissionsActivity.class.getName(), nextStarted(form.getActivity()).getComponent().getClassName());
        assertEquals("Marta", Store.str(account, "name"));
        assertTrue(account.get("accepted_location_for_offers").getAsBoolean());
        assertFalse(account.get("accepted_location_for_analysis").getAsBoolean());
    }

    @Test
    public void a9_consentPager() throws Exception {
        signIn(ANA, ANA_PASSWORD);
        call("POST", "api/user/update", "Bearer " + prefs().getString("user_token", null),
                "accepted_location_for_offers=false&accepted_location_for_analysis=false&app_email_notifications=false");
        Intent next = answerConsents(launch(LocationPermissionsActivity.class,
                LocationPermissionsActivity.createIntent(context(), ANA)));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        JsonObject user = serverUser(ANA);
        assertTrue(user.get("email_notifications").getAsBoolean());
        assertTrue(user.get("accepted_location_for_offers").getAsBoolean());
        assertTrue(user.get("accepted_location_for_analysis").getAsBoolean());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context()).getBoolean("location_for_offers_permission", false));
    }

    /** Confirms both pages of the consent pager; what it starts next. */
    private static Intent answerConsents(LocationPermissionsActivity consents) {
        CommunicationPermissionsFragment pager = (CommunicationPermissionsFragment)
                consents.getSupportFragmentManager().findFragmentById(R.id.user_data_container);
        idle();
        page(pager, 0).getView().findViewById(R.id.confirmButton).performClick();
        await("the location page", () -> pager.pager.getCurrentItem() == 1 && page(pager, 1) != null && page(pager, 1).getView() != null);
        page(pager, 1).getView().findViewById(R.id.confirmButton).performClick();
        return nextStarted(consents);
    }

    private static Fragment page(CommunicationPermissionsFragment pager, int position) {
        return pager.getChildFragmentManager().findFragmentByTag("f" + position);
    }
}
