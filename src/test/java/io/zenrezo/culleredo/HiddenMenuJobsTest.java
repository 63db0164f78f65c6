package io.zenrezo.culleredo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import me.melnedor.base.activities.LoginActivity;
import me.melnedor.base.activities.MainActivity;
import me.melnedor.base.hidden_menu.HiddenMenuFragment;
import me.melnedor.base.hidden_menu.logger.LogFragment;
import me.melnedor.base.hidden_menu.params.ParamsFragment;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class HiddenMenuJobsTest extends AppTestBase {

    private static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("HiddenMenuFragmentTag");
    }

    /** The signed-in app with the hidden menu open. */
    private FragmentActivity openHiddenMenu() throws Exception {
        signIn(ANA, ANA_PASSWORD);
        MainActivity main = launch(MainActivity.class);
        HiddenMenuFragment.openHiddenMenu(main);
        idle();
        assertTrue(shown(main) instanceof HiddenMenuFragment);
        return main;
    }

    private static void tap(FragmentActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static LoginActivity loginScreen() {
        LoginActivity login = launch(LoginActivity.class);
        idle();
        return login;
    }

    @Test
    public void i1_openTheHiddenMenu() {
        LoginActivity login = loginScreen();
        View welcome = login.findViewById(R.id.welcome_text);
        for (int i = 0; i < 13; i++) {
            welcome.performClick();
        }
        idle();
        assertNull(shown(login));
        welcome.performClick();
        idle();
        assertTrue(shown(login) instanceof HiddenMenuFragment);
    }

    @Test
    public void i1_tapsWithAPauseStartCountingAgain() throws Exception {
        LoginActivity login = loginScreen();
        View welcome = login.findViewById(R.id.welcome_text);
        for (int i = 0; i < 7; i++) {
            welcome.performClick();
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        Thread.sleep(2100);
        for (int i = 0; i < 7; i++) {
            welcome.performClick();
        }
        idle();
        assertNull(shown(login));
    }

    @Test
    public void i2_debugActions() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FragmentActivity menu = openHiddenMenu();
        prefs().edit().remove("modules_entity").commit();
        tap(menu, R.id.bt_update_config);
        await("the configuration again", () -> prefs().contains("modules_entity"));

        tap(menu, R.id.export_bbdd);
        assertEquals("Base de datos exportada correctamente", ShadowToast.getTextOfLatestToast());
        File exports = new File(Environment.getExternalStorageDirectory(), "CA_DDBB_export");
        await("the exported database", () -> exports.listFiles() != null && exports.listFiles().length == 1
                && exports.listFiles()[0].length() > 0);

        tap(menu, R.id.send_bbdd);
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // offered through the app's file provider: Android 7 and later let no file URI leave the app
        android.net.Uri sent = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", sent.getScheme());
        assertEquals(context().getPackageName() + ".provider", sent.getAuthority());
    }

    @Test
    public void i3_logcatViewer() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FragmentActivity menu = openHiddenMenu();
        tap(menu, R.id.open_logger);
        LogFragment logger = (LogFragment) shown(menu);
        assertNotNull(logger);
        // the "HTTP" preset of tags
        tap(menu, R.id.add_tags_button);
        AlertDialog presets = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(presets).clickOnItem(0);
        idle();
        assertEquals(logger.presetTags[0], logger.tagText.getText().toString());
        // what the device's logcat prints (the command is the device's: the test machine has none)
        logger.reader.output = new StringBuilder("12-15 10:00:00.000 D/HTTP( 123): GET /api/catalog 200\n");
        tap(menu, R.id.search_button);
        assertNotNull(logger.reader.thread);
        assertEquals("HTTP", logger.reader.thread.args[0]);
        await("the log lines", () -> logger.logText.getText().toString().contains("GET /api/catalog 200"));

        tap(menu, R.id.save_to_file);
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        save.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        File saved = new File(Environment.getExternalStorageDirectory(), "ca_logs/ca_log.txt");
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).contains("GET /api/catalog 200"));

        // without tags every tag is read at the chosen level: the command runs to its end
        logger.tagText.setText("");
        tap(menu, R.id.search_button);
        logger.reader.thread.join();
        assertNotNull(logger.reader.thread.result);
        // the poll ends with the test, as leaving the screen ends it (LogReader.stop, which also ends
        // the device's logcat process)
        logger.reader.pollTimer.cancel();
    }

    @Test
    public void i4_buildAndConfigParameters() throws Exception {
        FragmentActivity menu = openHiddenMenu();
        tap(menu, R.id.open_app_params);
        ParamsFragment params = (ParamsFragment) shown(menu);
        String text = ((TextView) params.getView().findViewById(R.id.params_text)).getText().toString();
        assertTrue(text, text.contains("Salida version: 4.5.5-1"));
        assertTrue(text, text.contains("Common version: 3.4.5-1"));
        assertTrue(text, text.contains("Core version: 4.5"));
        assertTrue(text, text.contains("URL Base: " + context().getString(R.string.URL_BASE)));
        assertTrue(text, text.contains("Center ID: 1"));
        assertTrue(text, text.contains("Build Time: " + new Date(1663835446767L)));
    }
}
