package io.zenrezo.culleredo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.TextView;
import com.google.gson.JsonObject;
import java.io.File;
import java.nio.file.Files;
import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.activities.MainActivity;
import me.melnedor.base.activities.QrCaptureActivity;
import me.melnedor.base.activities.VideoPlayerActivity;
import me.melnedor.base.drawer.DrawerEntry;
import me.melnedor.base.fragments.action.PermissionChromeClient;
import me.melnedor.base.fragments.action.WebViewFragment;
import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class MenuActionJobsTest extends AppTestBase {

    private static void grant(String... permissions) {
        shadowOf(ActivaPlayer.instance).grantPermissions(permissions);
    }

    private JsonObject addButton(String viewType, String name) {
        JsonObject button = new JsonObject();
        button.addProperty("view_type", viewType);
        button.addProperty("name", name);
        button.addProperty("url_image", backend.baseUrl() + "images/menu-" + viewType + ".png");
        backend.store.centre.getAsJsonObject("config").getAsJsonArray("buttons").add(button);
        return button;
    }

    private static int position(MainActivity main, String title) {
        if (main.drawerLayout.entries != null) {
            for (int i = 0; i < main.drawerLayout.entries.size(); i++) {
                DrawerEntry entry = main.drawerLayout.entries.get(i);
                if (title.equals(entry.title)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** Signs in, starts the app and taps the drawer entry with this title. */
    private MainActivity tapMenuEntry(String title) throws Exception {
        // the user allowed the location the app asks for on start
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        signIn(ANA, ANA_PASSWORD);
        MainActivity main = launch(MainActivity.class);
        await("the drawer entry " + title, () -> position(main, title) >= 0);
        main.drawerLayout.gridView.performItemClick(null, position(main, title), 0);
        idle();
        return main;
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || dialog instanceof android.app.ProgressDialog) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    @Test
    public void g1_embeddedWebPage() throws Exception {
        MainActivity main = tapMenuEntry("Horarios");
        await("the web page screen", () -> main.activeFragment instanceof WebViewFragment
                && ((WebViewFragment) main.activeFragment).webView != null);
        WebViewFragment page = (WebViewFragment) main.activeFragment;
        assertEquals(backend.baseUrl() + "pages/opening-hours", shadowOf(page.webView).getLastLoadedUrl());
        assertTrue(page.webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void g1_pdfPagesAreDownloadedAndOpenedInAViewer() throws Exception {
        backend.Store.Upload pdf = new backend.Store.Upload();
        pdf.name = "normas.pdf";
        pdf.contentType = "application/pdf";
        pdf.data = "%PDF-1.4 normas".getBytes("UTF-8");
        backend.store.files.put(pdf.name, pdf);
        addButton("url", "Normas").addProperty("url", backend.baseUrl() + "files/normas.pdf");
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = tapMenuEntry("Normas");
        Intent viewer = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        File saved = new File(context().getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "normas.pdf");
        assertEquals("%PDF-1.4 normas", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
    }

    @Test
    public void g1_gymkhanaPagesMayUseTheCamera() throws Exception {
        addButton("gymkhana", "Gymkhana").addProperty("url", backend.baseUrl() + "pages/opening-hours");
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = tapMenuEntry("Gymkhana");
        await("the web page screen", () -> main.activeFragment instanceof WebViewFragment
                && ((WebViewFragment) main.activeFragment).webView != null);
        WebViewFragment page = (WebViewFragment) main.activeFragment;
        await("the page", () -> shadowOf(page.webView).getLastLoadedUrl() != null);
        assertTrue(shadowOf(page.webView).getWebChromeClient() instanceof PermissionChromeClient);
    }

    @Test
    public void g2_externalLink() throws Exception {
        MainActivity main = tapMenuEntry("Encuesta");
        Intent browser = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        Uri page = browser.getData();
        assertEquals("/pages/survey", page.getPath());
        assertEquals("true", page.getQueryParameter("check"));
        assertEquals(ANA, page.getQueryParameter("email"));
    }

    @Test
    public void g3_scanAQrToPlayAVideo() throws Exception {
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = tapMenuEntry("Escanear QR");
        Intent scan = nextStarted(main);
        assertEquals(QrCaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(context().getPackageManager()).setSystemFeature("android.hardware.camera", true);
        ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
        QrCaptureActivity scanner = launch(QrCaptureActivity.class, scan);
        String video = backend.baseUrl() + "files/promo.mp4";
        // what the camera reads from the printed code
        scanner.onQRCodeRead(Base64.encodeToString(video.getBytes("UTF-8"), Base64.DEFAULT), null);
        assertTrue(scanner.isFinishing());
        Intent play = nextStarted(scanner);
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        VideoPlayerActivity player = launch(VideoPlayerActivity.class, play);
        assertEquals(video, player.player.getCurrentMediaItem().playbackProperties.uri.toString());
    }

    @Test
    public void g3_aCodeWithoutAVideoUrlIsRefused() {
        shadowOf(context().getPackageManager()).setSystemFeature("android.hardware.camera", true);
        ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
        QrCaptureActivity scanner = launch(QrCaptureActivity.class);
        scanner.onQRCodeRead(Base64.encodeToString("just some text".getBytes(), Base64.DEFAULT), null);
        idle();
        assertEquals(context().getString(R.string.qr_bad_qr), dialogMessage());
        assertEquals(null, shadowOf(scanner).getNextStartedActivity());
    }

    @Test
    public void g4_recordAndUploadAVideo() throws Exception {
        addButton("video_capture", "Tu video");
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the device's camera app answers ACTION_VIDEO_CAPTURE
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.VideoCamera";
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), camera);

        MainActivity main = tapMenuEntry("Tu video");
        Intent capture = nextStarted(main);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        File recorded = new File(context().getCacheDir(), "VID_0001.mp4");
        Files.write(recorded.toPath(), "recorded video bytes".getBytes("UTF-8"));
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(recorded)));

        String uploaded = context().getString(R.string.video_upload_uploaded);
        await("the upload to finish", () -> uploaded.equals(dialogMessage()));
        assertEquals(1, backend.store.files.size());
        backend.Store.Upload upload = backend.store.files.values().iterator().next();
        assertEquals("video/mp4", upload.contentType);
        assertEquals(1, backend.store.qrRequests.size());
    }

    @Test
    public void g5_connectToTheTaoWifiHotspot() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = tapMenuEntry("WiFi gratis");
        String connected = context().getString(R.string.tao_dialog_success_description);
        await("the hotspot login", () -> dialogMessage() != null);
        assertEquals(connected, dialogMessage());
        assertEquals(1, backend.store.taoOnline.size());
    }

    @Test
    public void g5_theHotspotNeedsAWifiConnection() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        tapMenuEntry("WiFi gratis");
        await("the notice", () -> dialogMessage() != null);
        assertEquals(context().getString(R.string.tao_dialog_no_internet_connection_description, context().getString(R.string.center_name)), dialogMessage());
        assertTrue(backend.store.taoOnline.isEmpty());
    }

    @Test
    public void g6_fonWifiPlaceholder() throws Exception {
        addButton("fonwifi", "Fon WiFi");
        tapMenuEntry("Fon WiFi");
        await("the notice", () -> "Funcionalidad no disponible actualmente".equals(dialogMessage()));
    }
}
