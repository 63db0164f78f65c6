package io.zenrezo.culleredo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import backend.BackendServer;
import backend.Store;
import com.google.gson.JsonObject;
import com.karumi.dexter.DexterActivity;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.zenrezo.core.data.db.model.FeedbackEntity;
import com.zenrezo.core.data.db.model.ProposalEntity;
import com.zenrezo.core.data.db.model.ProposalEntity_Table;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.activities.MainActivity;
import me.melnedor.base.adapters.FloorPagerAdapter;
import me.melnedor.base.fragments.TabSelectionListener;
import me.melnedor.base.fragments.ZoneTapFragment;
import me.melnedor.base.fragments.action.WebViewFragment;
import me.melnedor.base.fragments.proposal.HomeProposalFragment;
import me.melnedor.base.fragments.proposal.ProposalByZoneFragment;
import me.melnedor.base.fragments.proposal.ProposalDetailFragment;
import me.melnedor.base.fragments.proposal.ProposalFragment;
import me.melnedor.base.fragments.proposal.ShopProposalFragment;
import me.melnedor.base.model.LikeStatus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ProposalDetailJobsTest extends AppTestBase {

    static MainActivity home(AppTestBase test) throws Exception {
        return home(test, token -> { });
    }

    /**
     * Ana, signed in (then what the test sets up for her), with the catalog the sync after a login
     * stores, opens the app on the home list; she granted location at an earlier start.
     */
    static MainActivity home(AppTestBase test, Consumer<String> signedIn) throws Exception {
        signedIn.accept(test.signIn(ANA, ANA_PASSWORD));
        syncCatalog();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
        MainActivity main = launch(MainActivity.class);
        permissions(main);
        await("the home list", () -> shown(main) instanceof ProposalFragment
                && ((ProposalFragment) shown(main)).proposals.size() > 0);
        return main;
    }

    /** Dexter's permission screen, when the activity started it: it checks what the test granted. */
    static DexterActivity permissions(MainActivity main) {
        Intent next = shadowOf(main).peekNextStartedActivity();
        if (next != null && next.getComponent().getClassName().equals(DexterActivity.class.getName())) {
            return launch(DexterActivity.class, shadowOf(main).getNextStartedActivity());
        }
        return null;
    }

    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** The row the list shows at this position (bound again when it is out of sight). */
    static View shownRow(ProposalFragment list, int position) {
        View shown = list.listView.getChildAt(position - list.listView.getFirstVisiblePosition());
        return shown != null ? shown : list.adapter.getView(position, null, list.listView);
    }

    static View row(MainActivity main, long proposalId) {
        ProposalFragment list = (ProposalFragment) shown(main);
        for (int i = list.hasHeader() ? 1 : 0; i < list.adapter.getCount(); i++) {
            if (list.adapter.getItem(i).proposalId == proposalId) {
                return shownRow(list, i);
            }
        }
        throw new AssertionError("no row for " + proposalId);
    }

    static ProposalDetailFragment detail(MainActivity main, long proposalId) {
        row(main, proposalId).findViewById(R.id.box_image).performClick();
        await("the detail", () -> shown(main) instanceof ProposalDetailFragment);
        return (ProposalDetailFragment) shown(main);
    }

    /** How many events of this type for this proposal the server received. */
    private int sent(String type, long proposalId) {
        int count = 0;
        synchronized (backend.store) {
            for (JsonObject event : backend.store.feedback) {
                if (event.get("feedback_type").getAsString().equals(type)
                        && event.get("object_id").getAsString().equals(String.valueOf(proposalId))) {
                    count++;
                }
            }
        }
        return count;
    }

    /** The message of the dialog shown last. */
    static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return text == null ? "" : text.getText().toString();
    }

    private static int queued() {
        return SQLite.select().from(FeedbackEntity.class).queryList().size();
    }

    private static int likeStatus(long proposalId) {
        return SQLite.select().from(ProposalEntity.class).where(ProposalEntity_Table.id.eq(proposalId)).querySingle().status;
    }

    @Test
    public void c8_proposalsForAMapZone() throws Exception {
        // a proposal the centre titles after the map's west zone, "w"
        synchronized (backend.store) {
            Store.byId(backend.store.proposals, 703).addProperty("name", "w");
        }
        MainActivity main = home(this);
        TabSelectionListener map = new TabSelectionListener();
        main.replaceFragment(map, true, false, 0);
        ZoneTapFragment[] groundFloor = new ZoneTapFragment[1];
        await("the floor plan", () -> map.viewPager != null
                && (groundFloor[0] = ((FloorPagerAdapter) map.viewPager.getAdapter()).fragments.get(0)) != null
                && groundFloor[0].zoneImage != null && groundFloor[0].zoneImage.areaPhotoView != null);
        // the user taps the west (blue) area of the ground floor plan
        groundFloor[0].zoneImage.onPhotoTap(groundFloor[0].zoneImage, 0.25f, 0.5f);
        await("the zone bar", () -> map.zoneItems.getVisibility() == View.VISIBLE);
        map.detailsButton.performClick();
        await("the zone's proposals", () -> shown(main) instanceof ProposalByZoneFragment
                && ((ProposalFragment) shown(main)).proposals.size() > 0);
        ProposalFragment list = (ProposalFragment) shown(main);
        assertEquals(1, list.proposals.size());
        assertEquals(703, list.proposals.get(0).proposalId);
    }

    @Test
    public void c9_proposalDetailLikeAndDislike() throws Exception {
        MainActivity main = home(this);
        ProposalDetailFragment detail = detail(main, 701);
        assertEquals("20% off dresses", detail.nameText.getText().toString());
        await("the extra attributes", () -> detail.extraAttributesLayout.size() == 1);
        assertEquals(View.VISIBLE, detail.useCouponButton.getVisibility());

        detail.likeButton.performClick();
        await("the like uploaded", () -> sent("proposal_liked", 701) == 1);
        assertEquals(1, likeStatus(701));
        detail.likeButton.performClick();
        detail.dislikeButton.performClick();
        await("the dislike uploaded", () -> sent("proposal_disliked", 701) == 1);
        assertEquals(2, likeStatus(701));
        assertEquals(LikeStatus.DISLIKED, detail.proposal.likeStatus);
        // a second like of a liked proposal sends nothing
        assertEquals(1, sent("proposal_liked", 701));
    }

    @Test
    public void aTappedLinkAttributeOpensItsPage() throws Exception {
        JsonObject link = new JsonObject();
        link.addProperty("type", "url");
        link.addProperty("name", "web");
        link.addProperty("label", "Web");
        link.addProperty("value", "https://alba.example.com/vestidos");
        synchronized (backend.store) {
            Store.byId(backend.store.proposals, 701).getAsJsonArray("extras").add(link);
        }
        MainActivity main = home(this);
        ProposalDetailFragment detail = detail(main, 701);
        await("the extra attributes", () -> detail.extraAttributesLayout.size() == 2);
        detail.extraAttributesLayout.getChildAt(1).performClick();
        Intent page = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://alba.example.com/vestidos", page.getDataString());
    }

    @Test
    public void c10_callWhatsAppShareAndSocialFromAProposal() throws Exception {
        MainActivity main = home(this);
        ProposalDetailFragment detail = detail(main, 701);
        detail.phoneImage.performClick();
        Intent dial = nextStarted(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+34981000501", dial.getDataString());
        detail.whatsappImage.performClick();
        assertEquals("https://api.whatsapp.com/send?phone=34600000501&text=Hola+Alba", nextStarted(main).getDataString());
        detail.shareImage.performClick();
        Intent share = nextStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Boutique Alba"));
        await("the feedback uploaded", () -> sent("proposal_called", 701) == 1
                && sent("proposal_whatsapp", 701) == 1 && sent("proposal_shared", 701) == 1);

        // the store of the proposal, from the list: its mail and social buttons
        main.onBackPressed();
        await("the home list", () -> shown(main) instanceof HomeProposalFragment);
        row(main, 701).findViewById(R.id.commerce_image).performClick();
        await("the store", () -> shown(main) instanceof ShopProposalFragment
                && ((ShopProposalFragment) shown(main)).store.storeName != null);
        ShopProposalFragment store = (ShopProposalFragment) shown(main);
        View header = shownRow(store, 0);
        header.findViewById(R.id.commerce_mail).performClick();
        Intent mail = nextStarted(main);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("alba@rianorte.example", mail.getData().getSchemeSpecificPart());
        header.findViewById(R.id.shop_instagram_button).performClick();
        await("the web page", () -> shown(main) instanceof WebViewFragment);
        assertEquals("https://instagram.example/alba", ((WebViewFragment) shown(main)).url);
    }

    /** The device's calendar (a host): keeps what the app inserts. */
    public static class Calendar extends ContentProvider {
        public final List<String> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return new MatrixCursor(projection);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(uri.getLastPathSegment() + " " + values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void c11_addAnEventToTheCalendar() throws Exception {
        Calendar calendar = Robolectric.setupContentProvider(Calendar.class, "com.android.calendar");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CALENDAR",
                "android.permission.WRITE_CALENDAR");
        MainActivity main = home(this);
        // the VIP menu is a sponsored proposal: it can be added to the calendar
        ProposalDetailFragment detail = detail(main, 704);
        assertTrue(detail.calendarImage.isEnabled());
        detail.calendarImage.performClick();
        permissions(main);
        await("the event", () -> calendar.rows.size() == 3);
        assertTrue(calendar.rows.get(0).startsWith("events "));
        assertTrue(calendar.rows.get(0).contains("title=Menu VIP"));
        assertTrue(calendar.rows.get(1).contains("minutes=60"));
        assertTrue(calendar.rows.get(2).contains("minutes=120"));
        await("the confirmation", () -> message().equals(context().getString(R.string.view_proposal_event_added)));
    }

    @Test
    public void calendarPermissionRefusedAddsNoEvent() throws Exception {
        Calendar calendar = Robolectric.setupContentProvider(Calendar.class, "com.android.calendar");
        MainActivity main = home(this);
        ProposalDetailFragment detail = detail(main, 704);
        detail.calendarImage.performClick();
        DexterActivity prompt = permissions(main);
        // the user refuses the system prompt
        String[] asked = shadowOf(prompt).getLastRequestedPermission().requestedPermissions;
        prompt.onRequestPermissionsResult(shadowOf(prompt).getLastRequestedPermission().requestCode, asked,
                new int[] {-1, -1});
        settle();
        assertTrue(calendar.rows.isEmpty());
        // refused for good (no rationale to show again): the app says why nothing was added
        assertEquals(context().getString(R.string.permission_calendar_denied), message());
    }

    @Test
    public void c14_uploadQueuedFeedback() throws Exception {
        MainActivity main = home(this);
        // the rows the list shows are counted as impressions, kept until the next upload
        await("the impressions queued", () -> queued() > 0);
        assertTrue(backend.store.feedback.isEmpty());
        row(main, 701).findViewById(R.id.promotionShareImage).performClick();
        assertEquals(Intent.ACTION_CHOOSER, nextStarted(main).getAction());
        await("the queue uploaded", () -> sent("proposal_shared", 701) == 1 && sent("proposal_impressions", 701) > 0);
        await("the rows deleted", () -> queued() == 0);
    }

    @Test
    public void feedbackStaysQueuedWhileTheUploadFails() throws Exception {
        MainActivity main = home(this);
        BackendServer.Handler upload = null;
        for (BackendServer.Route route : backend.routes) {
            if (route.method.equals("POST") && route.pattern.matcher("/api/feedback").matches()) {
                upload = route.handler;
                route.handler = req -> BackendServer.json(503, new JsonObject());
            }
        }
        ProposalDetailFragment detail = detail(main, 701);
        detail.likeButton.performClick();
        settle();
        int kept = queued();
        assertTrue(kept > 1);
        assertTrue(backend.store.feedback.isEmpty());
        // the server is back: the next event uploads what was kept, with it
        for (BackendServer.Route route : backend.routes) {
            if (route.method.equals("POST") && route.pattern.matcher("/api/feedback").matches()) {
                route.handler = upload;
            }
        }
        detail.dislikeButton.performClick();
        await("the queue uploaded", () -> queued() == 0);
        assertEquals(1, sent("proposal_liked", 701));
        assertEquals(kept + 1, backend.store.feedback.size());
        assertFalse(backend.store.feedback.isEmpty());
    }
}
