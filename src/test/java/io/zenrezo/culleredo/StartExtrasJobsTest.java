package io.zenrezo.culleredo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import backend.Store;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonObject;
import com.pelretia.common.TokenSession;
import com.pelretia.common.Zenrezo;
import com.stepstone.apprating.AppRatingDialogFragment;
import java.lang.reflect.Constructor;
import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.activities.MainActivity;
import me.melnedor.base.activities.TutorialActivity;
import me.melnedor.base.fragments.action.WebViewFragment;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class StartExtrasJobsTest extends AppTestBase {

    private JsonObject ana() {
        return Store.byId(backend.store.users, 1001);
    }

    private static SharedPreferences defaults() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    private static String dialogText(android.app.Dialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        return message != null ? message.getText().toString() : null;
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    // --- A16 ---

    @Test
    public void a16_firstRunTutorial() throws Exception {
        signIn(ANA, ANA_PASSWORD);
        defaults().edit().remove("tutorial_shown").commit();
        Intent started = nextStarted(launch(MainActivity.class));
        assertEquals(TutorialActivity.class.getName(), started.getComponent().getClassName());
        TutorialActivity tutorial = launch(TutorialActivity.class, started);
        idle();
        TextView text = tutorial.findViewById(R.id.tutorial_text);
        View next = tutorial.findViewById(R.id.next_button);
        assertEquals(context().getString(R.string.tutorial_text_1), text.getText().toString());
        next.performClick();
        assertEquals(context().getString(R.string.tutorial_text_2), text.getText().toString());
        next.performClick();
        assertEquals(context().getString(R.string.tutorial_text_3), text.getText().toString());
        next.performClick();
        assertTrue(tutorial.isFinishing());
        assertTrue(defaults().getBoolean("tutorial_shown", false));
    }

    @Test
    public void tutorialCanGoBackOrBeSkipped() {
        TutorialActivity tutorial = launch(TutorialActivity.class);
        idle();
        TextView text = tutorial.findViewById(R.id.tutorial_text);
        View prev = tutorial.findViewById(R.id.prev_button);
        assertEquals(View.INVISIBLE, prev.getVisibility());
        tutorial.findViewById(R.id.next_button).performClick();
        assertEquals(View.VISIBLE, prev.getVisibility());
        prev.performClick();
        assertEquals(context().getString(R.string.tutorial_text_1), text.getText().toString());
        assertFalse(tutorial.isFinishing());
        tutorial.findViewById(R.id.skip_button).performClick();
        assertTrue(tutorial.isFinishing());
        assertTrue(defaults().getBoolean("tutorial_shown", false));
    }

    // --- A17 ---

    @SuppressWarnings("unchecked")
    private static OnCompleteListener<String> firebaseCallback(MainActivity main, String previous, boolean synced) throws Exception {
        Constructor<?> constructor = Class.forName(MainActivity.class.getName() + "$FirebaseCallback")
                .getDeclaredConstructor(MainActivity.class, String.class, boolean.class);
        constructor.setAccessible(true);
        return (OnCompleteListener<String>) constructor.newInstance(main, previous, synced);
    }

    private static boolean tokenSynced() {
        return context().getSharedPreferences("persistent_preferences", 0).getBoolean("firebase_token_saved", false);
    }

    @Test
    public void a17_registerThePushTokenWithTheBackEnd() throws Exception {
        signIn(ANA, ANA_PASSWORD);
        MainActivity main = launch(MainActivity.class);
        // what Firebase hands the app's callback for this device
        firebaseCallback(main, null, false).onComplete(Tasks.forResult("fcm-device-token-1"));
        await("the token on the server", () -> "fcm-device-token-1".equals(Store.str(ana(), "subscriber_id")));
        assertEquals("fcm-device-token-1", defaults().getString("firebase_token", null));
        await("the token marked synced", StartExtrasJobsTest::tokenSynced);
    }

    @Test
    public void pushTokenIsSentAgainOnlyWhenNewOrNotSynced() throws Exception {
        signIn(ANA, ANA_PASSWORD);
        MainActivity main = launch(MainActivity.class);
        firebaseCallback(main, "fcm-old", true).onComplete(Tasks.forResult("fcm-old"));
        settle();
        assertEquals("", Store.str(ana(), "subscriber_id"));

        firebaseCallback(main, "fcm-old", false).onComplete(Tasks.forResult("fcm-old"));
        await("the unsynced token on the server", () -> "fcm-old".equals(Store.str(ana(), "subscriber_id")));

        firebaseCallback(main, "fcm-old", true).onComplete(Tasks.forException(new Exception("no Play services")));
        firebaseCallback(main, "fcm-old", true).onComplete(Tasks.forResult("fcm-new"));
        await("the new token on the server", () -> "fcm-new".equals(Store.str(ana(), "subscriber_id")));
    }

    @Test
    public void a17_tokenRefreshFromTheMessagingService() throws Exception {
        signIn(ANA, ANA_PASSWORD);
        me.melnedor.base.services.FirebaseMessagingService service =
                org.robolectric.Robolectric.setupService(me.melnedor.base.services.FirebaseMessagingService.class);
        service.onNewToken("fcm-refreshed");
        await("the refreshed token on the server", () -> "fcm-refreshed".equals(Store.str(ana(), "subscriber_id")));
        await("the token marked synced", StartExtrasJobsTest::tokenSynced);
    }

    // --- A18 ---

    private void grantLocationAndLicence() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // what a granted licence leaves behind
        context().getSharedPreferences("COMMON_DATA", 0).edit().putString("SCP_DATA_REMOTE",
                "{\"center_id\":1,\"app_name\":\"culleredo\",\"bundle_id\":\"io.zenrezo.culleredo\",\"endpoint\":\""
                + backend.baseUrl() + "\",\"sdk_modules\":[{\"name\":\"loc\",\"config\":{}}]}").commit();
        signIn(ANA, ANA_PASSWORD);
    }

    @Test
    public void a18_askForLocationOnStartAndStartTracking() throws Exception {
        grantLocationAndLicence();
        launch(MainActivity.class);
        await("the location session", () -> Zenrezo.session instanceof TokenSession && Zenrezo.session.isLoggedIn());
        assertEquals(ANA, ((TokenSession) Zenrezo.session).email);
    }

    @Test
    public void batteryWhitelistIsOfferedOnSamsung() throws Exception {
        ShadowBuild.setManufacturer("samsung");
        Intent battery = new Intent().setComponent(new ComponentName("com.samsung.android.lool",
                "com.samsung.android.sm.ui.battery.BatteryActivity"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.samsung.android.lool";
        info.activityInfo.name = "com.samsung.android.sm.ui.battery.BatteryActivity";
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(battery, info);
        grantLocationAndLicence();

        MainActivity main = launch(MainActivity.class);
        await("the battery whitelist offer", () -> {
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && context().getString(R.string.protect_app_message_samsung).equals(dialogText(dialog));
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(defaults().getBoolean("app_protected", false));
        assertEquals(battery.getComponent(), shadowOf(main).getNextStartedActivity().getComponent());
    }

    // --- A19 ---

    private MainActivity startWithRating() throws Exception {
        signIn(ANA, ANA_PASSWORD);
        defaults().edit().putInt("rater_sessions", context().getResources().getInteger(R.integer.rater_session_number) - 1).commit();
        MainActivity main = launch(MainActivity.class);
        idle();
        return main;
    }

    private static AlertDialog ratingDialog(MainActivity main) {
        DialogFragment fragment = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(AppRatingDialogFragment.TAG);
        assertNotNull(fragment);
        return (AlertDialog) fragment.getDialog();
    }

    @Test
    public void a19_rateTheApp() throws Exception {
        MainActivity main = startWithRating();
        AlertDialog dialog = ratingDialog(main);
        assertEquals(0, defaults().getInt("rater_sessions", -1));
        RatingBar stars = ((AppRatingDialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(AppRatingDialogFragment.TAG)).ratingBar;
        assertEquals(5, (int) stars.getRating());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(defaults().getBoolean("rate_show_never", false));
        // a good rating goes on to Play's review request instead of the thank-you message
        android.app.Dialog latest = ShadowDialog.getLatestDialog();
        assertFalse(latest != null && latest.isShowing()
                && context().getString(R.string.rater_dialog_text).equals(dialogText(latest)));
    }

    @Test
    public void lowRatingThanksTheUserAndLaterAsksAgain() throws Exception {
        MainActivity main = startWithRating();
        AppRatingDialogFragment fragment = (AppRatingDialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(AppRatingDialogFragment.TAG);
        fragment.ratingBar.setRating(2);
        ((AlertDialog) fragment.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(defaults().getBoolean("rate_show_never", false));
        assertEquals(context().getString(R.string.rater_dialog_text), dialogText(ShadowDialog.getLatestDialog()));

        // "later" only restarts the counters; a user who never rated is asked again
        defaults().edit().remove("rate_show_never").putInt("rater_feedback", 2).commit();
        main.c();
        assertEquals(0, defaults().getInt("rater_feedback", -1));
        assertFalse(defaults().getBoolean("rate_show_never", false));
        main.v();
        assertTrue(defaults().getBoolean("rate_show_never", false));
    }

    // --- A20 ---

    private void enableTally() throws Exception {
        JsonObject tally = backend.store.centre.getAsJsonObject("config").getAsJsonObject("modules").getAsJsonObject("tally");
        tally.addProperty("enabled", true);
        tally.addProperty("id", "tally-prefs-1");
        signIn(ANA, ANA_PASSWORD);
        ActivaPlayer.coreRegistry.postalCodeModule.runAppInteractor(true,
                new com.zenrezo.core.domain.interactor.NoOpUseCaseCallback());
        await("the app configuration", () -> ActivaPlayer.modules.configRepository.getModulesEntity().tally != null
                && Boolean.TRUE.equals(ActivaPlayer.modules.configRepository.getModulesEntity().tally.enabled));
    }

    @Test
    public void a20_tallyPreferencesForm() throws Exception {
        enableTally();
        MainActivity main = launch(MainActivity.class);
        await("the tally form", () -> shown(main) instanceof WebViewFragment);
        WebViewFragment form = (WebViewFragment) shown(main);
        WebView web = form.webView;
        assertEquals(backend.baseUrl() + "pages/tally-form", shadowOf(web).getLastLoadedUrl());

        // the form host sends the browser to the app's return address with the answers
        String back = context().getString(R.string.url_tally)
                + "?name=Ana%20Maria&zipcode=15001&gender=X&TAG_vip=0&TAG_family=1&CAMPAIGN_A=303&email=ana@example.com";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back);
        await("the answers on the server", () -> "Ana Maria".equals(Store.str(ana(), "name")));
        assertEquals("15001", Store.str(ana(), "cp"));
        assertEquals("O", Store.str(ana(), "sex"));
        assertEquals(java.util.Arrays.asList(2L), Store.ids(ana(), "user_type_ids"));
        assertTrue(Store.ids(ana(), "campaign_ids").contains(303L));
        assertEquals(ANA, Store.str(ana(), "email"));
        assertFalse(defaults().getBoolean("tally-prefs-1", true));
    }

    @Test
    public void a20_thePhotoTheFormAsksTheCameraForGoesThroughTheFileProvider() throws Exception {
        enableTally();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = launch(MainActivity.class);
        ProposalDetailJobsTest.permissions(main);
        await("the tally form", () -> shown(main) instanceof WebViewFragment);
        WebView web = ((WebViewFragment) shown(main)).webView;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // as on a phone, the public folders are in the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        // the form's file field: Android 7 and later let no file URI leave the app
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> { }, null);
        Intent chooser = nextStarted(main);
        Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals("content", ((android.net.Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
    }

    @Test
    public void tallyFormIsShownOncePerId() throws Exception {
        enableTally();
        defaults().edit().putBoolean("tally-prefs-1", false).commit();
        MainActivity main = launch(MainActivity.class);
        await("the home list", () -> shown(main) != null);
        settle();
        assertFalse(shown(main) instanceof WebViewFragment);
    }
}
