package io.zenrezo.culleredo;

import static io.zenrezo.culleredo.ShopJobsTest.awaitShown;
import static io.zenrezo.culleredo.ShopJobsTest.home;
import static io.zenrezo.culleredo.ShopJobsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import com.google.gson.JsonObject;
import me.melnedor.base.activities.LoginActivity;
import me.melnedor.base.activities.MainActivity;
import me.melnedor.base.activities.PasswordChangeActivity;
import me.melnedor.base.activities.XeerpaWidgetInfoActivity;
import me.melnedor.base.fragments.FaqFragment;
import me.melnedor.base.fragments.LoyaltyCardFragment;
import me.melnedor.base.fragments.ProfileFragment;
import me.melnedor.base.fragments.SupportFragment;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ProfileJobsTest extends AppTestBase {

    /** The loyalty card screen (drawer) and, from its menu, the given entry. */
    private MainActivity fromCardMenu(int item) throws Exception {
        MainActivity main = home(this);
        open(main, main.getString(R.string.drawer_loyalty_card), LoyaltyCardFragment.class);
        assertTrue(shadowOf(main).clickMenuItem(item));
        return main;
    }

    private static JsonObject ana(AppTestBase test) {
        for (JsonObject user : test.backend.store.users) {
            if (user.get("id").getAsLong() == 1001) {
                return user;
            }
        }
        return null;
    }

    private static AlertDialog latest() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog ? (AlertDialog) dialog : null;
    }

    @Test
    public void d8_faqToSupportMessage() throws Exception {
        MainActivity main = fromCardMenu(R.id.action_help);
        FaqFragment faq = awaitShown(main, FaqFragment.class);
        faq.getView().findViewById(R.id.help_button).performClick();
        SupportFragment support = awaitShown(main, SupportFragment.class);

        support.textInput.setText("  El parking no abre  ");
        support.sendButton.performClick();
        await("the support ticket", () -> backend.store.supportTickets.size() == 1);
        JsonObject ticket = backend.store.supportTickets.get(0);
        assertEquals("Ana", ticket.get("subject").getAsString());
        assertEquals("El parking no abre", ticket.get("message").getAsString());
        assertEquals(1001, ticket.get("user_id").getAsLong());
        await("the thanks message", () -> support.finishOnDismiss && !support.presenter.loading);
    }

    @Test
    public void f1_viewAndEditTheProfile() throws Exception {
        MainActivity main = fromCardMenu(R.id.action_edit_profile);
        ProfileFragment profile = awaitShown(main, ProfileFragment.class);
        await("the profile", () -> profile.profileData != null);
        assertEquals("Ana", profile.nameField.getText().toString());
        assertEquals(ANA, profile.emailView.getText().toString());
        assertEquals("600000001", profile.phoneField.getText().toString());
        profile.changePasswordView.performClick();
        assertEquals(PasswordChangeActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        profile.nameField.setText("Anabel");
        profile.postalCodeField.setText("15009");
        profile.saveButton.performClick();
        await("the saved profile", () -> "Anabel".equals(ana(this).get("name").getAsString()));
        JsonObject saved = ana(this);
        assertEquals("15009", saved.get("cp").getAsString());
        assertEquals("1990-05-14", saved.get("bdate").getAsString());
        assertEquals("M", saved.get("sex").getAsString());
        assertEquals("F", saved.get("mstatus").getAsString());
        assertEquals("Garcia", saved.get("last_name").getAsString());
        // the save carries no types: hers stay, and her card shows them
        assertEquals("[1,2]", saved.get("user_type_ids").toString());
        LoyaltyCardFragment card = open(main, main.getString(R.string.drawer_loyalty_card), LoyaltyCardFragment.class);
        await("her types on the card", () -> card.userTypesGrid.getAdapter() != null && card.userTypesGrid.getAdapter().getCount() == 2);
    }

    @Test
    public void f2_deleteTheAccount() throws Exception {
        MainActivity main = fromCardMenu(R.id.action_edit_profile);
        ProfileFragment profile = awaitShown(main, ProfileFragment.class);
        await("the profile", () -> profile.profileData != null);
        profile.deleteAccountLayout.performClick();
        AlertDialog first = latest();
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the account deleted", () -> ana(this) == null);
        await("the logout notice", () -> latest() != null && latest().isShowing() && latest() != first);
        assertNull(prefs().getString("user_token", null));

        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void f3_socialMediaInsightWidget() throws Exception {
        signIn(ANA, ANA_PASSWORD);
        // the Facebook token a Facebook login leaves (the Facebook host hands it to the app)
        prefs().edit().putString("fb_token", "fb-token-ana").commit();
        XeerpaWidgetInfoActivity widget = launch(XeerpaWidgetInfoActivity.class);
        await("the widget data", () -> widget.userDataContainer.getVisibility() == View.VISIBLE);
        assertEquals("Datos basicos", widget.yourDataTitle.getText().toString());
        assertEquals("Garcia", widget.surnameText.getText().toString());
        assertEquals("Cumples con Rosalia", widget.celebText.getText().toString());
        assertEquals(2, widget.yourPlacesList.getChildCount());
        assertEquals(View.VISIBLE, widget.genderRecommendationRow.getVisibility());
        assertEquals(View.VISIBLE, widget.recommRecommendationRow.getVisibility());
        // no Facebook friend of Ana's uses the app yet
        assertEquals(0, widget.friendsList.getChildCount());
        assertEquals("Ninguno de tus amigos\nusa la app todavia", widget.friendsText.getText().toString());
        assertEquals(View.GONE, widget.noContentView.getVisibility());
    }

    @Test
    public void socialWidgetWithoutFacebookDataShowsNoContent() throws Exception {
        signIn(ANA, ANA_PASSWORD);
        prefs().edit().putString("fb_token", "fb-token-noemail").commit();
        XeerpaWidgetInfoActivity widget = launch(XeerpaWidgetInfoActivity.class);
        await("the no-content view", () -> widget.noContentView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, widget.userDataContainer.getVisibility());
    }

    @Test
    public void emptySupportMessageIsNotSent() throws Exception {
        MainActivity main = fromCardMenu(R.id.action_help);
        awaitShown(main, FaqFragment.class).getView().findViewById(R.id.help_button).performClick();
        SupportFragment support = awaitShown(main, SupportFragment.class);
        support.textInput.setText("   ");
        support.sendButton.performClick();
        settle();
        assertEquals(main.getString(R.string.support_text_error), String.valueOf(support.textInput.getError()));
        assertTrue(backend.store.supportTickets.isEmpty());
    }

    @Test
    public void profileWithTooShortNameIsNotSaved() throws Exception {
        MainActivity main = fromCardMenu(R.id.action_edit_profile);
        ProfileFragment profile = awaitShown(main, ProfileFragment.class);
        await("the profile", () -> profile.profileData != null);
        profile.nameField.setText("A");
        profile.saveButton.performClick();
        settle();
        assertTrue(profile.nameField.getError() != null);
        assertEquals("Ana", ana(this).get("name").getAsString());
        assertTrue(!profile.saveInProgress);
    }
}
