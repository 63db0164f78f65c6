package io.zenrezo.culleredo;

import static io.zenrezo.culleredo.LoyaltyJobsTest.openFromDrawer;
import static io.zenrezo.culleredo.LoyaltyJobsTest.signedInMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import me.melnedor.base.activities.MainActivity;
import me.melnedor.base.capture.PreviewFragment;
import me.melnedor.base.fragments.CampaignTicketsFragment;
import me.melnedor.base.fragments.CampaignsFragment;
import me.melnedor.base.fragments.LoyaltyCampaignFragment;
import me.melnedor.base.fragments.tickets.CommercesListFragment;
import me.melnedor.base.fragments.tickets.TicketsFragment;
import me.melnedor.base.fragments.tickets.TicketsPacvFragment;
import me.melnedor.base.model.CampaignInfo;
import me.melnedor.base.model.ScheduledItem;
import me.melnedor.base.views.StoreTicketView;
import me.melnedor.base.views.campaign_balance.CampaignBalanceView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class TicketJobsTest extends AppTestBase {

    static CampaignsFragment campaigns(MainActivity main) {
        CampaignsFragment list = openFromDrawer(main, CampaignsFragment.class);
        await("the campaigns", () -> list.listView.getAdapter() != null && list.listView.getAdapter().getCount() > 0);
        return list;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T openCampaign(MainActivity main, CampaignsFragment list, long id, Class<T> type) {
        ListAdapter adapter = list.listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((CampaignInfo) adapter.getItem(i)).campaignId == id) {
                list.listView.performItemClick(null, i, i);
            }
        }
        Fragment[] shown = new Fragment[1];
        await(type.getSimpleName() + " on screen", () -> {
            shown[0] = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
            return type.isInstance(shown[0]) && shown[0].isResumed();
        });
        return (T) shown[0];
    }

    @Test
    public void e4_campaignsList() throws Exception {
        MainActivity main = signedInMain(this);
        CampaignsFragment list = campaigns(main);
        ListAdapter adapter = list.listView.getAdapter();
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.append(((CampaignInfo) adapter.getItem(i)).campaignId).append(' ');
        }
        assertEquals("301 302 303 ", ids.toString());
        assertEquals(View.GONE, list.loadingBar.getVisibility());
    }

    @Test
    public void e5_stampLoyaltyCampaign() throws Exception {
        // another user's validated receipt at the card's store earns her no stamp
        JsonObject other = new JsonObject();
        other.addProperty("user_id", 1002);
        other.addProperty("campaign_id", 301);
        other.addProperty("price", 15.0);
        other.addProperty("state", "redeemed");
        backend.store.storeTickets.add(other);
        String token = signIn(ANA, ANA_PASSWORD);
        MainActivity main = launch(MainActivity.class);
        LoyaltyCampaignFragment card = openCampaign(main, campaigns(main), 301, LoyaltyCampaignFragment.class);
        assertEquals(10, card.recyclerView.getAdapter().getItemCount());
        assertEquals(0, card.rewardAdapter.redeemedCount);
        assertEquals("Tarjeta de sellos Vesubio", card.nameView.getText().toString());
        // a stamp earned meanwhile, and the user pulls to refresh
        call("POST", "api/store_tickets", "Bearer " + token, "commerce_id=503&code=V-2&price=12&date=2024-03-01");
        // the mall validates it
        backend.store.storeTickets.get(backend.store.storeTickets.size() - 1).addProperty("state", "redeemed");
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(card.refreshLayout)).onRefresh();
        await("the new stamp", () -> card.rewardAdapter.redeemedCount == 1);
        assertEquals(card.rewardAdapter, card.recyclerView.getAdapter());
    }

    @Test
    public void e6_campaignTickets() throws Exception {
        MainActivity main = signedInMain(this);
        CampaignTicketsFragment tickets = openCampaign(main, campaigns(main), 302, CampaignTicketsFragment.class);
        await("the campaign's tickets", () -> tickets.ticketsList.getAdapter().getCount() == 2);
        assertEquals("SPRING-0001", ((ScheduledItem) tickets.ticketsList.getAdapter().getItem(1)).itemName);
        // the header: her one ticket, 32.50 spent (receipt T-0001 validated) and nothing pending
        View header = tickets.ticketsList.getAdapter().getView(0, null, tickets.ticketsList);
        assertEquals("1", ((TextView) header.findViewById(R.id.tickets_count)).getText().toString());
        NumberFormat euros = NumberFormat.getCurrencyInstance(new Locale("es", "ES"));
        assertEquals(euros.format(32.5f), ((CampaignBalanceView) header.findViewById(R.id.spent_balance)).balanceText.getText().toString());
        assertEquals(euros.format(0f), ((CampaignBalanceView) header.findViewById(R.id.remaining_balance)).balanceText.getText().toString());
    }

    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** The campaign's ticket form with store 503 chosen in the store list, a code and an amount. */
    static TicketsPacvFragment ticketForm(MainActivity main, String code, String amount) {
        LoyaltyCampaignFragment card = openCampaign(main, campaigns(main), 301, LoyaltyCampaignFragment.class);
        card.addTicketsView.performClick();
        await("the ticket form", () -> shown(main) instanceof TicketsPacvFragment && shown(main).isResumed());
        TicketsPacvFragment form = (TicketsPacvFragment) shown(main);
        form.shopNameText.performClick();
        await("the campaign's stores", () -> shown(main) instanceof CommercesListFragment
                && ((CommercesListFragment) shown(main)).commercesList.getAdapter() != null);
        CommercesListFragment stores = (CommercesListFragment) shown(main);
        assertEquals(1, stores.commercesList.getAdapter().getCount());
        stores.commercesList.performItemClick(null, 0, 0);
        await("the form again", () -> shown(main) == form && form.isResumed());
        assertEquals("Pizzeria Vesubio", form.shopNameText.getText().toString());
        form.codeEdit.setText(code);
        form.amountEdit.setText(amount);
        return form;
    }

    static byte[] receiptPhoto() {
        Bitmap bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return jpeg.toByteArray();
    }

    static MainActivity cameraReady() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        return launch(MainActivity.class);
    }

    /** Takes the receipt's photo (the camera hands its shot to the app's callback) and saves the form. */
    static void photographAndSave(MainActivity main, TicketsPacvFragment form) {
        assertEquals(View.VISIBLE, form.takePhotoImage.getVisibility());
        form.takePhotoImage.performClick();
        await("the camera", () -> shown(main) instanceof PreviewFragment && shown(main).isResumed());
        PreviewFragment camera = (PreviewFragment) shown(main);
        camera.pictureCallback.onPictureTaken(receiptPhoto(), camera.camera);
        assertTrue(camera.savedFile.length() > 0);
        camera.saveButton.performClick();
        await("the photo on the form", () -> shown(main) == form && form.isResumed()
                && form.ticketImageLayout.getVisibility() == View.VISIBLE);
        form.saveButton.performClick();
    }

    static String message() {
        TextView text = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return text.getText().toString();
    }

    @Test
    public void e7_uploadAPurchaseReceipt() throws Exception {
        signIn(ANA, ANA_PASSWORD);
        MainActivity main = cameraReady();
        TicketsPacvFragment form = ticketForm(main, "T-7788", "23,40");
        form.datePicker.editText.setText("01032024");
        photographAndSave(main, form);
        await("the receipt registered", () -> form.doneLayout.getVisibility() == View.VISIBLE);
        JsonObject ticket = backend.store.storeTickets.get(backend.store.storeTickets.size() - 1);
        assertEquals("T-7788", ticket.get("code").getAsString());
        assertEquals(23.4, ticket.get("price").getAsDouble(), 0.001);
        assertEquals(503, ticket.get("commerce_id").getAsLong());
        assertEquals(1001, ticket.get("user_id").getAsLong());
        assertEquals("2024-03-01", ticket.get("date").getAsString());
        String image = ticket.get("image_url").getAsString();
        assertTrue(backend.store.files.containsKey(image.substring(image.lastIndexOf('/') + 1)));
    }

    @Test
    public void e8_listAndDownloadMyReceipts() throws Exception {
        MainActivity main = signedInMain(this);
        campaigns(main);
        shadowOf(main).clickMenuItem(R.id.action_tickets);
        await("my receipts", () -> shown(main) instanceof TicketsFragment
                && ((TicketsFragment) shown(main)).ticketsList.getAdapter().getCount() == 2);
        TicketsFragment receipts = (TicketsFragment) shown(main);
        StoreTicketView row = (StoreTicketView) receipts.ticketsList.getAdapter().getView(1, null, receipts.ticketsList);
        assertEquals("T-0002", row.codeText.getText().toString());
        assertEquals(main.getString(R.string.store_ticket_rejected), row.statusText.getText().toString());
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start opened before (the location request)
        }
        row.ticketLayout.performClick();
        Intent view = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        File photo = new File(context().getCacheDir(), "tickets/ticket-902");
        assertTrue(photo.length() > 0);
        assertEquals(photo.getName(), view.getData().getLastPathSegment());
    }

    static final SimpleDateFormat TODAY = new SimpleDateFormat("yyyy-MM-dd");

    @Test
    public void duplicatedReceiptGoesBackToTheFormWithoutItsCode() throws Exception {
        String token = signIn(ANA, ANA_PASSWORD);
        call("POST", "api/store_tickets", "Bearer " + token,
                "commerce_id=503&code=T-1&price=9.5&date=" + TODAY.format(new Date()));
        int stored = backend.store.storeTickets.size();
        MainActivity main = cameraReady();
        TicketsPacvFragment form = ticketForm(main, "T-1", "9,50");
        photographAndSave(main, form);
        await("the form again", () -> form.ticketDataLayout.getVisibility() == View.VISIBLE
                && form.codeEdit.getText().length() == 0);
        assertEquals(main.getString(R.string.user_ticket_duplicated_error), message());
        assertEquals("9,50", form.amountEdit.getText().toString());
        assertEquals(View.GONE, form.takePhotoImage.getVisibility());
        assertEquals(stored, backend.store.storeTickets.size());
    }

    @Test
    public void receiptNeedsACodeAndAPositiveAmountOfTwoDecimalsAtMost() throws Exception {
        MainActivity main = signedInMain(this);
        TicketsPacvFragment form = ticketForm(main, "T-2", "12,50");
        assertEquals(View.VISIBLE, form.takePhotoImage.getVisibility());
        for (String wrong : new String[] {"0", "12,345", "1,5.0", "."}) {
            form.amountEdit.setText(wrong);
            assertEquals(wrong, View.GONE, form.takePhotoImage.getVisibility());
            assertNotNull(wrong, form.amountEdit.getError());
        }
        form.amountEdit.setText("7.5");
        assertEquals(View.VISIBLE, form.takePhotoImage.getVisibility());
        form.codeEdit.setText("");
        assertEquals(View.GONE, form.takePhotoImage.getVisibility());
    }

    @Test
    public void completedStampCardAndItsOwnReceipts() throws Exception {
        String token = signIn(ANA, ANA_PASSWORD);
        call("POST", "api/store_tickets", "Bearer " + token, "commerce_id=503&code=V-1&price=12&date=2024-03-01");
        backend.store.storeTickets.get(backend.store.storeTickets.size() - 1).addProperty("state", "redeemed");
        for (JsonObject campaign : backend.store.campaigns) {
            if (campaign.get("id").getAsLong() == 301) {
                campaign.addProperty("ticket_usage_limit", 1);
            }
        }
        MainActivity main = launch(MainActivity.class);
        LoyaltyCampaignFragment card = openCampaign(main, campaigns(main), 301, LoyaltyCampaignFragment.class);
        assertEquals(main.getString(R.string.boletas_message_alert_completed_loyalty_card), message());
        card.myTicketsView.performClick();
        await("the card's receipts", () -> shown(main) instanceof TicketsFragment
                && ((TicketsFragment) shown(main)).tickets.size() == 1);
        assertEquals("V-1", ((TicketsFragment) shown(main)).tickets.get(0).code);
    }
}
