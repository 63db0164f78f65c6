package io.zenrezo.culleredo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.gson.JsonObject;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import com.pelretia.common.Zenrezo;
import com.pelretia.salida.Salida;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.zenrezo.core.data.db.model.StoreModel;
import com.zenrezo.core.domain.interactor.CompletableCallback;
import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.activities.LoginActivity;
import me.melnedor.base.activities.MainActivity;
import me.melnedor.base.dialogs.UserInfoDialog;
import me.melnedor.base.drawer.DrawerAdapter;
import me.melnedor.base.fragments.DatePickerFragment;
import me.melnedor.base.fragments.LoyaltyCardFragment;
import me.melnedor.base.play_center.ChildRegisterActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class LoyaltyJobsTest extends AppTestBase {

    /** Opens a drawer entry as the user taps it, and waits for its screen. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T openFromDrawer(MainActivity main, Class<T> type) {
        await("the drawer entry of " + type.getSimpleName(), () -> main.drawerLayout.gridView != null
                && main.drawerLayout.gridView.getAdapter() != null);
        GridView grid = main.drawerLayout.gridView;
        DrawerAdapter adapter = (DrawerAdapter) grid.getAdapter();
        int position = -1;
        for (int i = 0; i < adapter.entries.size(); i++) {
            if (type.getName().equals(adapter.entries.get(i).fragmentClass)) {
                position = i;
            }
        }
        assertTrue(type.getSimpleName() + " in the drawer", position >= 0);
        grid.performItemClick(null, position, position);
        Fragment[] shown = new Fragment[1];
        await(type.getSimpleName() + " on screen", () -> {
            shown[0] = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
            return type.isInstance(shown[0]) && shown[0].isResumed();
        });
        return (T) shown[0];
    }

    static MainActivity signedInMain(AppTestBase test) throws Exception {
        test.signIn(ANA, ANA_PASSWORD);
        // she let the app use her location (else the start asks for it first)
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        return launch(MainActivity.class);
    }

    static String decodeQr(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void e1_loyaltyCardWithQrAndChildren() throws Exception {
        MainActivity main = signedInMain(this);
        LoyaltyCardFragment card = openFromDrawer(main, LoyaltyCardFragment.class);
        await("the user on the card", () -> card.userFullName.getVisibility() == View.VISIBLE);
        assertEquals("Ana", card.userFullName.getText().toString());
        assertEquals(ANA, card.userEmail.getText().toString());
        assertEquals("RN-1001", card.customerId.getText().toString());
        assertEquals(View.GONE, card.qrProgress.getVisibility());
        assertEquals("user_id:1001", decodeQr(((BitmapDrawable) card.qrCodeImage.getDrawable()).getBitmap()));
        assertEquals(2, card.userTypesGrid.getAdapter().getCount());
        await("the child in the list", () -> card.childrenList.getVisibility() == View.VISIBLE
                && card.childrenAdapter.getCount() == 1);
        assertNotNull(card.childrenList.getAdapter());
    }

    @Test
    public void e2_logOut() throws Exception {
        // signed in, with Salida running from a stored licence grant
        SalidaJobsTest.startSalida(this);
        MainActivity main = launch(MainActivity.class);
        StoreModel cached = new StoreModel();
        cached.id = 501;
        cached.name = "Vesubio";
        cached.save();
        assertTrue(SQLite.select().from(StoreModel.class).queryList().size() > 0);
        LoyaltyCardFragment card = openFromDrawer(main, LoyaltyCardFragment.class);
        await("the user on the card", () -> card.userFullName.getVisibility() == View.VISIBLE);
        assertTrue(SalidaJobsTest.salidaPrefs().contains("service_settings"));
        card.getView().findViewById(R.id.rl_bt_close_session).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(prefs().getString("user_token", null));
        assertEquals(0, SQLite.select().from(StoreModel.class).queryList().size());
        // the SDK session was closed before
        assertNull(Zenrezo.session);
        assertNull(SdkJobsTest.locationManager().salida);
        assertNull(Salida.instance);
        assertEquals(WorkInfo.State.CANCELLED,
                WorkManager.getInstance(context()).getWorkInfosByTag("SLD-CronWorker").get().get(0).getState());
        assertFalse(SalidaJobsTest.salidaPrefs().contains("service_settings"));
    }

    JsonObject ana() {
        for (JsonObject user : backend.store.users) {
            if (user.get("id").getAsLong() == 1001) {
                return user;
            }
        }
        throw new AssertionError("no user 1001");
    }

    /** Picks an entry of the list dialog that is showing. */
    static void pick(int position) {
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        list.getListView().performItemClick(null, position, position);
        idle();
    }

    @Test
    public void e3_addAChild() throws Exception {
        MainActivity main = signedInMain(this);
        LoyaltyCardFragment card = openFromDrawer(main, LoyaltyCardFragment.class);
        await("the user on the card", () -> card.presenter.user != null);
        card.addChildButton.performClick();
        Intent form = nextStarted(main);
        assertEquals(ChildRegisterActivity.class.getName(), form.getComponent().getClassName());

        ActivityController<ChildRegisterActivity> screen = Robolectric.buildActivity(ChildRegisterActivity.class, form).setup();
        ChildRegisterActivity register = screen.get();
        register.nameInput.setText("Lola");
        register.lastNameInput.setText("Garcia");
        register.birthDateView.performClick();
        idle();
        DatePickerFragment picker = (DatePickerFragment) register.getSupportFragmentManager()
                .findFragmentByTag("me.melnedor.base.fragments.DatePickerFragment");
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        dialog.updateDate(2019, 3, 20);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        register.genderView.performClick();
        pick(1);
        register.kinshipView.performClick();
        pick(1);
        // she looks at another app before adding the child: the choices on screen still count
        screen.pause().stop().restart().start().resume();
        register.addChildButton.performClick();
        await("the child on the server", () -> ana().getAsJsonArray("children").size() == 2);
        JsonObject child = ana().getAsJsonArray("children").get(1).getAsJsonObject();
        assertEquals("Garcia", child.get("last_name").getAsString());
        assertEquals("2019-04-20", child.get("bdate").getAsString());
        assertEquals("M", child.get("sex").getAsString());
        assertEquals("nephew_niece", child.get("relationship").getAsString());
        await("the success message", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
    }

    @Test
    public void addingAChildAsksFirstForAMissingVatNumber() throws Exception {
        ana().addProperty("dni", "");
        MainActivity main = signedInMain(this);
        LoyaltyCardFragment card = openFromDrawer(main, LoyaltyCardFragment.class);
        await("the user on the card", () -> card.presenter.user != null);
        card.addChildButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        UserInfoDialog ask = (UserInfoDialog) card.getChildFragmentManager().getFragments().get(0);
        assertNull(ask.phoneField);
        ask.vatField.setText("12345678Z");
        ((android.app.AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent form = nextStarted(main);
        assertEquals(ChildRegisterActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("12345678Z", ana().get("dni").getAsString());
        assertEquals("600000001", ana().get("phone").getAsString());
    }

    @Test
    public void childFormMarksEveryMissingFieldAndSendsNothing() throws Exception {
        signIn(ANA, ANA_PASSWORD);
        ChildRegisterActivity register = launch(ChildRegisterActivity.class);
        register.lastNameInput.setText("Garcia");
        register.addChildButton.performClick();
        settle();
        assertNotNull(register.nameInput.getError());
        assertNull(register.lastNameInput.getError());
        assertNotNull(register.birthDateView.getError());
        assertNotNull(register.genderView.getError());
        assertNotNull(register.kinshipView.getError());
        assertTrue(register.nameInput.hasFocus());
        assertEquals(1, ana().getAsJsonArray("children").size());
    }

    @Test
    public void logOutNeedsTheConfirmation() throws Exception {
        MainActivity main = signedInMain(this);
        LoyaltyCardFragment card = openFromDrawer(main, LoyaltyCardFragment.class);
        card.getView().findViewById(R.id.rl_bt_close_session).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertNotNull(prefs().getString("user_token", null));
        assertTrue(card.isResumed());
    }
}
