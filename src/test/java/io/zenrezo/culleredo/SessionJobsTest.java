package io.zenrezo.culleredo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import backend.Store;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import me.melnedor.base.activities.LoginActivity;
import me.melnedor.base.activities.MainActivity;
import me.melnedor.base.activities.PasswordChangeActivity;
import me.melnedor.base.privacy.PoliciesAndPermissionsAcceptanceActivity;
import me.melnedor.base.privacy.PoliciesAndPermissionsAcceptanceActivity.ActivityMode;
import me.melnedor.base.privacy.PrivacyPoliciesActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SessionJobsTest extends AppTestBase {

    private JsonObject ana() {
        return Store.byId(backend.store.users, 1001);
    }

    private JsonObject logIn(String email, String password) throws IOException {
        return call("POST", "api/user/login", "Basic "
                + Base64.getEncoder().encodeToString("io.zenrezo.culleredo:".getBytes(StandardCharsets.UTF_8)),
                "email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8"));
    }

    private static String dialogText(Dialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        return message != null ? message.getText().toString() : null;
    }

    @Test
    public void a11_changePassword() throws Exception {
        String oldToken = signIn(ANA, ANA_PASSWORD);
        prefs().edit().putBoolean("force_password_change", true).commit();
        MainActivity main = launch(MainActivity.class);
        Intent next = nextStarted(main);
        assertEquals(PasswordChangeActivity.class.getName(), next.getComponent().getClassName());

        PasswordChangeActivity screen = launch(PasswordChangeActivity.class, next);
        screen.password1Field.setText("NewSecret9");
        screen.password2Field.setText("NewSecret9");
        screen.changeButton.performClick();
        await("the password change", screen::isFinishing);

        assertEquals("NewSecret9", Store.str(ana(), "password"));
        assertFalse(prefs().contains("force_password_change"));
        String newToken = prefs().getString("user_token", null);
        assertNotNull(newToken);
        assertNotEquals(oldToken, newToken);
        assertEquals(1001L, (long) backend.store.tokens.get(newToken));
        assertNotNull(logIn(ANA, "NewSecret9").get("token"));
    }

    @Test
    public void passwordChangeChecksBothFieldsAndTheServerRefusal() throws Exception {
        signIn(ANA, ANA_PASSWORD);
        PasswordChangeActivity screen = launch(PasswordChangeActivity.class);
        screen.password1Field.setText("abc");
        screen.password2Field.setText("abd");
        screen.changeButton.performClick();
        assertNotNull(screen.password1Field.getError());
        assertNotNull(screen.password2Field.getError());
        assertFalse(screen.presenter.busy);

        screen.password1Field.setText("abcd");
        screen.changeButton.performClick();
        assertNull(screen.password1Field.getError());
        assertNotNull(screen.password2Field.getError());
        assertFalse(screen.presenter.busy);

        // sent, but the server wants at least 6 characters: the screen stays for another try
        screen.password2Field.setText("abcd");
        screen.changeButton.performClick();
        assertTrue(screen.presenter.busy);
        await("the refusal", () -> !screen.presenter.busy);
        assertEquals(ANA_PASSWORD, Store.str(ana(), "password"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void a12_acceptConsentsFromTheProfile() throws Exception {
        signIn(ANA, ANA_PASSWORD);
        PoliciesAndPermissionsAcceptanceActivity screen = launch(PoliciesAndPermissionsAcceptanceActivity.class,
                PoliciesAndPermissionsAcceptanceActivity.createIntent(context(), ANA, true, ActivityMode.PROFILE));
        await("the user's consents", () -> screen.user != null);
        assertTrue(screen.locationForOffersCheck.isChecked());
        assertTrue(screen.commercialCommunicationsCheck.isChecked());

        screen.locationForOffersCheck.setChecked(false);
        screen.commercialCommunicationsCheck.setChecked(false);
        screen.saveButton.performClick();
        await("the consents on the server", () -> !Store.flag(ana(), "accepted_location_for_offers"));
        assertFalse(Store.flag(ana(), "email_notifications"));
        assertTrue(Store.flag(ana(), "accepted_location_for_analysis"));
        await("the screen to close", screen::isFinishing);
    }

    @Test
    public void a13_readThePrivacyPolicy() throws Exception {
        MainActivity main = launch(MainActivity.class);
        LoginActivity login = launch(LoginActivity.class, nextStarted(main));
        await("the app configuration", () -> prefs().contains("privacy_policies_url"));

        // the register form of a new e-mail links to the policy
        login.onRegister("nuevo@example.com");
        idle();
        TextView policyText = login.findViewById(R.id.policyText);
        Spanned text = (Spanned) policyText.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(context().getString(R.string.login_register_privacy_policies),
                text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(policyText);
        Intent next = nextStarted(login);
        assertEquals(PrivacyPoliciesActivity.class.getName(), next.getComponent().getClassName());
        PrivacyPoliciesActivity policy = launch(PrivacyPoliciesActivity.class, next);
        assertEquals(backend.baseUrl() + "pages/privacy-policy", shadowOf(policy.webView).getLastLoadedUrl());
    }

    /** A link as the system hands it to the app: through a parcel, like every intent from outside. */
    private static Intent link(String token) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(context().getString(R.string.URL_SCHEME) + "://logout?token=" + token));
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return delivered;
    }

    @Test
    public void a14_logOutByDeepLink() throws Exception {
        String token = signIn(ANA, ANA_PASSWORD);
        LoginActivity login = launch(LoginActivity.class, link(token));
        await("the local session to be wiped", () -> !prefs().contains("user_token"));
        assertFalse(prefs().contains("shared_preferences_user_model"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void logoutLinkWithAnotherTokenKeepsTheSession() throws Exception {
        String token = signIn(ANA, ANA_PASSWORD);
        launch(LoginActivity.class, link("other"));
        settle();
        assertEquals(token, prefs().getString("user_token", null));
    }

    @Test
    public void a15_expiredSessionSendsTheUserToTheLoginScreen() throws Exception {
        String token = signIn(ANA, ANA_PASSWORD);
        PasswordChangeActivity screen = launch(PasswordChangeActivity.class);
        backend.store.tokens.remove(token);
        screen.password1Field.setText("NewSecret9");
        screen.password2Field.setText("NewSecret9");
        screen.changeButton.performClick();

        Intent next = nextStarted(screen);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(prefs().getBoolean("expired_session", false));
        assertFalse(prefs().contains("user_token"));
        assertEquals(ANA_PASSWORD, Store.str(ana(), "password"));

        launch(LoginActivity.class, next);
        idle();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertNotNull(notice);
        assertEquals(context().getString(R.string.token_error_notice), dialogText(notice));
    }
}
