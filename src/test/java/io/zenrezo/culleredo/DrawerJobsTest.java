package io.zenrezo.culleredo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.activities.MainActivity;
import me.melnedor.base.activities.QrCaptureStayActivity;
import me.melnedor.base.activities.StayActivity;
import me.melnedor.base.drawer.DrawerEntry;
import me.melnedor.base.fragments.action.WebViewFragment;
import me.melnedor.base.fragments.proposal.HomeProposalFragment;
import me.melnedor.base.fragments.proposal.ProposalDetailFragment;
import me.melnedor.base.fragments.proposal.ProposalFragment;
import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/** B1-B3: the drawer, links and pushes into the app, and the shop stay check-in/out. */
public class DrawerJobsTest extends AppTestBase {

    private static final String STAY_QR = "culleredo-stays://stays/checkin?commerce_id=502&mode=";

    /** Signs in and syncs the catalog as the login screen does after a login. */
    private void signedInWithCatalog(String email, String password) throws Exception {
        signIn(email, password);
        syncCatalog();
    }

    private static List<String> drawer(MainActivity main) {
        List<String> titles = new ArrayList<>();
        if (main.drawerLayout.entries != null) {
            for (DrawerEntry entry : main.drawerLayout.entries) {
                titles.add(entry.title);
            }
        }
        return titles;
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** The next activity of that class the given one started (a location request on start is passed over). */
    private static Intent started(Activity activity, Class<?> type) {
        Intent[] next = new Intent[1];
        await("a " + type.getSimpleName() + " to be started", () -> {
            while ((next[0] = shadowOf(activity).getNextStartedActivity()) != null) {
                if (next[0].getComponent() != null && next[0].getComponent().getClassName().equals(type.getName())) {
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The home list's menu opens the stay QR reader (camera granted); the reader reads the code. */
    private QrCaptureStayActivity scanStayQr(MainActivity main, String code) {
        shadowOf(context().getPackageManager()).setSystemFeature("android.hardware.camera", true);
        Camera.CameraInfo camera = new Camera.CameraInfo();
        camera.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, camera);
        assertTrue(shadowOf(main).clickMenuItem(ProposalFragment.MENU_STAY_QR));
        Intent qr = started(main, QrCaptureStayActivity.class);
        QrCaptureStayActivity reader = launch(QrCaptureStayActivity.class, qr);
        reader.onQRCodeRead(code, null);
        if (shadowOf(reader).getResultCode() == Activity.RESULT_OK) {
            shadowOf(main).receiveResult(qr, Activity.RESULT_OK, shadowOf(reader).getResultIntent());
        }
        return reader;
    }

    private MainActivity homeWithCamera() throws Exception {
        signedInWithCatalog(ANA, ANA_PASSWORD);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = launch(MainActivity.class);
        await("the home list", () -> shown(main) instanceof HomeProposalFragment && shown(main).getView() != null);
        return main;
    }

    @Test
    public void b1_buildAndRefreshTheDrawer() throws Exception {
        signIn(ANA, ANA_PASSWORD);
        MainActivity main = launch(MainActivity.class);
        await("the dynamic drawer entries", () -> drawer(main).contains("Horarios"));
        List<String> titles = drawer(main);
        assertTrue(titles.containsAll(Arrays.asList("Ofertas", "Tiendas", "Horarios", "Escanear QR", "WiFi gratis",
                "Preferencias", "Club VIP")));
        // each dynamic entry's icon, fetched over https, is stored and drawn
        DrawerEntry offers = main.drawerLayout.entries.get(titles.indexOf("Ofertas"));
        assertTrue(offers.icon.getCurrent() instanceof BitmapDrawable);
        for (JsonElement entry : JsonParser.parseString(prefs().getString("dynamic_menu__entries", null)).getAsJsonArray()) {
            if (entry.getAsJsonObject().has("url_image")) {
                assertTrue(new File(entry.getAsJsonObject().get("imageFileDirectory").getAsString()).isFile());
            }
        }
        // no screen for plain categories; an entry outside its dates is left out
        assertFalse(titles.contains("Moda"));
        assertFalse(titles.contains("Rebajas de invierno"));
        // the dynamic entries sit before the last two fixed ones
        assertEquals(Arrays.asList(main.getString(R.string.drawer_info), main.getString(R.string.drawer_map_zone)),
                titles.subList(titles.size() - 2, titles.size()));

        main.drawerLayout.gridView.performItemClick(null, titles.indexOf("Horarios"), 0);
        await("the opening hours page", () -> shown(main) instanceof WebViewFragment);
        assertEquals("http://127.0.0.1:18080/pages/opening-hours", shown(main).getArguments().getString("url"));

        // the config changes on the server: the next start shows the new entry
        JsonObject parking = new JsonObject();
        parking.addProperty("view_type", "url");
        parking.addProperty("name", "Parking");
        parking.addProperty("url", "http://127.0.0.1:18080/pages/parking");
        backend.store.centre.getAsJsonObject("config").getAsJsonArray("buttons").add(parking);
        MainActivity again = launch(MainActivity.class);
        await("the new drawer entry", () -> drawer(again).contains("Parking"));
    }

    @Test
    public void drawerEntryForAUserTypeOnlyForThatType() throws Exception {
        signIn("staff.alba@example.com", "Staff123");
        MainActivity main = launch(MainActivity.class);
        await("the dynamic drawer entries", () -> drawer(main).contains("Horarios"));
        assertFalse(drawer(main).contains("Club VIP"));
    }

    @Test
    public void b2_openAProposalFromAPush() throws Exception {
        signedInWithCatalog(ANA, ANA_PASSWORD);
        Intent push = new Intent(context(), MainActivity.class).putExtra("proposal_id", "701").putExtra("push_id", "push-77");
        MainActivity main = launch(MainActivity.class, push);
        await("the proposal's detail", () -> shown(main) instanceof ProposalDetailFragment);
        assertEquals(701, ((ProposalDetailFragment) shown(main)).getArguments().<me.melnedor.base.model.Proposal>getParcelable("proposal_object").proposalId);
        await("the push-open feedback on the server", () -> backend.store.feedback.size() == 1);
        JsonObject feedback = backend.store.feedback.get(0);
        assertEquals("push_open", feedback.get("feedback_type").getAsString());
        assertEquals("push-77", feedback.get("object_id").getAsString());
    }

    @Test
    public void b2_openAProposalOrAUrlFromALink() throws Exception {
        signedInWithCatalog(ANA, ANA_PASSWORD);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("culleredo://open?open_url="
                + Uri.encode("http://127.0.0.1:18080/pages/home")));
        MainActivity main = launch(MainActivity.class, link);
        await("the web page", () -> shown(main) instanceof WebViewFragment);
        assertEquals("http://127.0.0.1:18080/pages/home", shown(main).getArguments().getString("url"));

        MainActivity second = launch(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("culleredo://open?proposal_id=702")));
        await("the proposal's detail", () -> shown(second) instanceof ProposalDetailFragment);
        assertEquals(702, ((ProposalDetailFragment) shown(second)).getArguments()
                .<me.melnedor.base.model.Proposal>getParcelable("proposal_object").proposalId);
    }

    @Test
    public void linkToAnUnknownProposalOrNoWebUrlKeepsTheHomeList() throws Exception {
        signedInWithCatalog(ANA, ANA_PASSWORD);
        MainActivity main = launch(MainActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("culleredo://open?proposal_id=999&open_url=" + Uri.encode("file:///etc/hosts"))));
        settle();
        assertTrue(shown(main) instanceof HomeProposalFragment);
    }

    @Test
    public void b3_stayCheckInAndOutByQr() throws Exception {
        MainActivity main = homeWithCamera();
        scanStayQr(main, STAY_QR + "0");
        StayActivity stay = launch(StayActivity.class, started(main, StayActivity.class));
        await("the shop's capacity", () -> "25".equals(stay.currentCapacityText.getText().toString()));
        assertEquals("0", stay.currentOccupancyText.getText().toString());
        stay.increaseButton.performClick();
        stay.checkInButton.performClick();
        await("the check-in on the server", () -> backend.store.visits.size() == 1);
        assertEquals(2, backend.store.visits.get(0).get("visitors").getAsInt());
        await("the check-in message", () -> main.getString(R.string.stay_chekin_ok).equals(dialogText()));

        scanStayQr(main, STAY_QR + "1");
        await("the check-out on the server", () -> !backend.store.visits.get(0).get("check_out_at").isJsonNull());
        await("the check-out message", () -> main.getString(R.string.stay_checkout).equals(dialogText()));
    }

    @Test
    public void b3_stayCheckInAndOutByLink() throws Exception {
        signedInWithCatalog(ANA, ANA_PASSWORD);
        MainActivity main = launch(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(STAY_QR + "0")));
        Intent stay = started(main, StayActivity.class);
        assertEquals(502, stay.getLongExtra("commerce_id", 0));
        StayActivity checkIn = launch(StayActivity.class, stay);
        await("the shop's capacity", () -> "25".equals(checkIn.currentCapacityText.getText().toString()));
        checkIn.checkInButton.performClick();
        await("the check-in on the server", () -> backend.store.visits.size() == 1);

        MainActivity again = launch(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(STAY_QR + "1")));
        StayActivity checkOut = launch(StayActivity.class, started(again, StayActivity.class));
        await("the check-out on the server", () -> !backend.store.visits.get(0).get("check_out_at").isJsonNull());
        await("the check-out message", () -> main.getString(R.string.stay_checkout).equals(dialogText()));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idle();
        assertTrue(checkOut.isFinishing());
    }

    @Test
    public void stayRulesBadQrTooManyVisitorsAndCheckOutWithoutVisit() throws Exception {
        MainActivity main = homeWithCamera();
        QrCaptureStayActivity reader = scanStayQr(main, "https://example.com/checkin?commerce_id=502&mode=0");
        assertFalse(reader.isFinishing());
        assertEquals(main.getString(R.string.qr_bad_qr), dialogText());

        scanStayQr(main, STAY_QR + "1");
        await("the shop error", () -> main.getString(R.string.stay_shop_error).equals(dialogText()));

        scanStayQr(main, STAY_QR + "0");
        StayActivity stay = launch(StayActivity.class, started(main, StayActivity.class));
        await("the shop's capacity", () -> "25".equals(stay.currentCapacityText.getText().toString()));
        for (int i = 0; i < 25; i++) {
            stay.increaseButton.performClick();
        }
        stay.decreaseButton.performClick();
        assertEquals(25, stay.personCount);
        stay.increaseButton.performClick();
        stay.checkInButton.performClick();
        await("the capacity message", () -> String.format(main.getString(R.string.stay_more_visitor_allowed), "25").equals(dialogText()));
        assertTrue(backend.store.visits.isEmpty());
    }
}
