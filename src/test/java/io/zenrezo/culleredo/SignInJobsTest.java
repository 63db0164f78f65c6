package io.zenrezo.culleredo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import backend.Store;
import com.facebook.AccessToken;
import com.facebook.login.LoginResult;
import com.google.gson.JsonObject;
import com.karumi.dexter.DexterActivity;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.zenrezo.core.data.db.model.UserTypeModel;
import com.zenrezo.core.data.utils.facebook.FacebookButtonLoginCallback;
import java.util.Base64;
import java.util.Collections;
import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.activities.LoginActivity;
import me.melnedor.base.activities.LoginFragment;
import me.melnedor.base.activities.MainActivity;
import me.melnedor.base.activities.PasswordChangeActivity;
import me.melnedor.base.activities.PasswordRecoverActivity;
import me.melnedor.base.activities.RegisterFragment;
import me.melnedor.base.activities.UserDataActivity;
import me.melnedor.base.activities.VideoPlayerLoginActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Start, session gate, e-mail and Facebook sign-in, password reset (jobs A1-A5, A7, A10). */
public class SignInJobsTest extends AppTestBase {

    static LoginActivity openLogin() {
        MainActivity main = launch(MainActivity.class);
        return launch(LoginActivity.class, nextStarted(main));
    }

    static Fragment shown(LoginActivity login) {
        return login.getSupportFragmentManager().findFragmentByTag("active_fragment");
    }

    /** Types the e-mail on the login screen and taps "continue". */
    static void enterEmail(LoginActivity login, String email) {
        ((EditText) login.findViewById(R.id.login_username)).setText(email);
        login.findViewById(R.id.login_button).performClick();
    }

    static RegisterFragment passwordScreen(LoginActivity login, String email) {
        enterEmail(login, email);
        await("the password screen", () -> shown(login) instanceof RegisterFragment && shown(login).isResumed());
        return (RegisterFragment) shown(login);
    }

    /** The message of the last alert the app showed, or null. */
    static String lastMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null || !dialog.isShowing() ? null : message.getText().toString();
    }

    static void tap(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
    }

    @Test
    public void a1_appProcessInit() {
        assertNotNull(ActivaPlayer.coreRegistry);
        assertSame(ActivaPlayer.coreRegistry.storeModule, ActivaPlayer.instance.userModule);
        NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notifications.getNotificationChannel("sld_fg_service_channel"));
        assertNotNull(context().getSharedPreferences("COMMON_DATA", Context.MODE_PRIVATE).getString("SECRET", null));
        assertNotNull(FlowManager.getWritableDatabaseForTable(UserTypeModel.class));
        assertTrue(context().getDatabasePath("activadb").exists());
    }

    /** A signed-in user whose profile is still empty (registered, never completed). */
    private void signInIncompleteUser() throws Exception {
        call("POST", "api/user/register", basic(), "email=nuevo%40example.com&password=Nuevo123");
        signIn("nuevo@example.com", "Nuevo123");
    }

    @Test
    public void a2_openAppSessionGate() throws Exception {
        signInIncompleteUser();
        MainActivity main = launch(MainActivity.class);
        Intent next = nextStarted(main);
        assertEquals(UserDataActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("nuevo@example.com", next.getStringExtra("user_email"));
        assertTrue(main.isFinishing());
        // the app configuration, synced on the way
        await("the app configuration", () -> prefs().contains("login_entity"));
        assertNotNull(prefs().getString("privacy_policies_url", null));
    }

    @Test
    public void forcedPasswordChangeComesBeforeTheProfile() throws Exception {
        signInIncompleteUser();
        prefs().edit().putBoolean("force_password_change", true).commit();
        MainActivity main = launch(MainActivity.class);
        assertEquals(PasswordChangeActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertFalse(main.isFinishing());
    }

    @Test
    public void a3_promoOnStart() throws Exception {
        // a promotional video, inside its date window, beside the image
        JsonObject login = backend.store.centre.getAsJsonObject("config").getAsJsonObject("login");
        login.addProperty("video_enabled", true);
        login.addProperty("video_url", backend.baseUrl() + "videos/promo.mp4");
        signIn(ANA, ANA_PASSWORD);
        MainActivity first = launch(MainActivity.class);
        await("the app configuration", () -> prefs().contains("login_entity"));
        // that start also asks for location (she accepts location offers), once her profile has come back
        assertEquals(DexterActivity.class.getName(), nextStarted(first).getComponent().getClassName());
        // the promotion shows from the next start on: the video, not the image
        MainActivity main = launch(MainActivity.class);
        Intent promo = nextStarted(main);
        assertEquals(VideoPlayerLoginActivity.class.getName(), promo.getComponent().getClassName());
        assertEquals(backend.baseUrl() + "videos/promo.mp4", promo.getStringExtra("VIDEO_URL_LOGIN_EXTRA"));
        assertNull(promo.getStringExtra("IMAGE_URL_LOGIN_EXTRA"));
        shadowOf(main).receiveResult(promo, Activity.RESULT_CANCELED, null);
        awaitHome(main);
    }

    @Test
    public void a4_enterEmailAndCheckAccountStatus() {
        LoginActivity login = openLogin();
        RegisterFragment password = passwordScreen(login, ANA);
        assertEquals(ANA, password.email);
        assertEquals(View.GONE, password.confirmPasswordField.getVisibility());
        assertEquals(View.VISIBLE, password.resetPasswordButton.getVisibility());
    }

    @Test
    public void statusPicksTheModeOfThePasswordScreen() {
        LoginActivity login = openLogin();
        RegisterFragment unknown = passwordScreen(login, "someone.new@example.com");
        assertEquals(View.VISIBLE, unknown.confirmPasswordField.getVisibility());
        assertEquals(View.VISIBLE, unknown.policyContainer.getVisibility());
        assertEquals(View.GONE, unknown.resetPasswordButton.getVisibility());

        login.onBackPressed();
        idle();
        RegisterFragment renew = passwordScreen(login, "luis.perez@example.com");
        assertEquals(View.VISIBLE, renew.confirmPasswordField.getVisibility());
        assertEquals(View.GONE, renew.policyContainer.getVisibility());
        assertEquals(View.GONE, renew.resetPasswordButton.getVisibility());
    }

    @Test
    public void renewingThePasswordSetsItAndSignsIn() {
        LoginActivity login = openLogin();
        RegisterFragment renew = passwordScreen(login, "luis.perez@example.com");
        renew.passwordField.setText("Luis1234");
        renew.confirmPasswordField.setText("Luis1234");
        tap(renew, R.id.register_button);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("Luis1234", Store.str(Store.byString(backend.store.users, "email", "luis.perez@example.com"), "password"));
        assertNotNull(prefs().getString("user_token", null));
    }

    @Test
    public void malformedEmailIsRefusedOnTheSpot() {
        LoginActivity login = openLogin();
        enterEmail(login, "ana.garcia@");
        settle();
        assertTrue(shown(login) instanceof LoginFragment);
        assertEquals(login.getString(R.string.login_expecting_valid_email),
                ((EditText) login.findViewById(R.id.login_username)).getError().toString());
    }

    @Test
    public void a5_logInWithEmailAndPassword() {
        LoginActivity login = openLogin();
        RegisterFragment password = passwordScreen(login, ANA);
        password.passwordField.setText(ANA_PASSWORD);
        tap(password, R.id.register_button);
        Intent next = nextStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(prefs().getString("user_token", null));
        assertTrue(prefs().getString("shared_preferences_user_model", "").contains("\"name\":\"Ana\""));
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity login = openLogin();
        RegisterFragment password = passwordScreen(login, ANA);
        password.passwordField.setText("Wrong123");
        tap(password, R.id.register_button);
        await("the refusal", () -> login.getString(R.string.login_failed).equals(lastMessage()));
        assertEquals(login.getString(R.string.login_incorrect_password), password.passwordField.getError().toString());
        assertNull(prefs().getString("user_token", null));
        assertNull(prefs().getString("user_email", null));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void tooShortPasswordIsNotSent() {
        LoginActivity login = openLogin();
        RegisterFragment password = passwordScreen(login, ANA);
        password.passwordField.setText("abc");
        tap(password, R.id.register_button);
        settle();
        assertEquals(login.getString(R.string.login_expecting_at_least_n_chars, 4), password.passwordField.getError().toString());
        assertFalse(password.presenter.busy);
        assertNull(prefs().getString("user_token", null));
    }

    @Test
    public void a7_logInWithFacebook() {
        LoginActivity login = openLogin();
        LoginFragment fragment = (LoginFragment) shown(login);
        assertEquals(View.VISIBLE, fragment.facebookLoginButton.getVisibility());
        // what the Facebook SDK hands back after the user allows the app
        new FacebookButtonLoginCallback(fragment.facebookSessionManager).onSuccess(facebookLogin("fb-token-ana"));
        Intent next = nextStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(prefs().getString("user_token", null));
        assertEquals("fb-token-ana", prefs().getString("fb_token", null));
        assertTrue(prefs().getString("shared_preferences_user_model", "").contains("\"id\":1001"));
    }

    @Test
    public void facebookAccountWithoutEmailIsRefused() {
        LoginActivity login = openLogin();
        LoginFragment fragment = (LoginFragment) shown(login);
        new FacebookButtonLoginCallback(fragment.facebookSessionManager).onSuccess(facebookLogin("fb-token-noemail"));
        await("the refusal", () -> login.getString(R.string.login_facebook_failed).equals(lastMessage()));
        assertFalse(fragment.presenter.loggingIn);
        assertNull(prefs().getString("user_token", null));
    }

    static LoginResult facebookLogin(String token) {
        AccessToken accessToken = new AccessToken(token, context().getString(R.string.fb_id), "fb-user",
                Collections.singleton("email"), null, null, null, null, null, null);
        return new LoginResult(accessToken, Collections.singleton("email"), Collections.emptySet());
    }

    @Test
    public void a10_forgotPassword() {
        LoginActivity login = openLogin();
        RegisterFragment password = passwordScreen(login, ANA);
        tap(password, R.id.login_reset_password_button);
        Intent recover = nextStarted(login);
        PasswordRecoverActivity screen = launch(PasswordRecoverActivity.class, recover);
        assertEquals(ANA, screen.emailField.getText().toString());
        screen.emailField.setText("nadie@example.com");
        screen.findViewById(R.id.password_reset_button).performClick();
        await("the unknown e-mail notice", () -> login.getString(R.string.password_recover_notfound).equals(lastMessage()));
        screen.emailField.setText(ANA);
        screen.findViewById(R.id.password_reset_button).performClick();
        await("the confirmation", () -> login.getString(R.string.password_recover_reseted).equals(lastMessage()));
        JsonObject reset = backend.store.passwordResets.get(0);
        assertEquals(ANA, reset.get("email").getAsString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(login).receiveResult(recover, Activity.RESULT_OK, null);
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());
    }

    static String basic() {
        return "Basic " + Base64.getEncoder().encodeToString("io.zenrezo.culleredo:".getBytes());
    }
}
