/*
 * Binds a list that shows one store and its proposals. An optional header row at position 0 shows
 * the store's name, zone, description, sorted category tags, extra attributes and contact buttons,
 * and every later row shows one proposal. getCount and getItem shift positions by one when
 * hasHeader is set. getItemViewType gives type 0 to the header and 1 to proposal rows, so getView
 * inflates and binds the matching holder, which it keeps in the view tag. Three id-keyed maps keep
 * state across getView calls. Click handlers cast proposalListener to ProposalFragment, send
 * feedback through ActivaPlayer.component modules and navigate through the fragment's activity.
 */
package me.melnedor.base.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenrezo.core.domain.interactor.FeedbackObserver;
import com.zenrezo.core.domain.interactor.feedback.SendFeedback;
import com.zenrezo.core.domain.interactor.proposal.DislikeProposal;
import com.zenrezo.core.domain.interactor.proposal.LikeProposal;
import com.zenrezo.core.domain.model.DomainFeedbackType;
import com.zenrezo.core.domain.model.Feedback;
import com.zenrezo.core.domain.module.OrderModule;
import com.zenrezo.core.domain.module.ProposalModule;

import io.zenrezo.culleredo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.activities.MainActivity;
import me.melnedor.base.common.OnBitmapLoadedListener;
import me.melnedor.base.common.CalendarPermissionListener;
import me.melnedor.base.common.PermissionHelper;
import me.melnedor.base.common.TimeFormatter;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.fragments.proposal.ProposalDetailFragment;
import me.melnedor.base.fragments.proposal.ProposalFragment;
import me.melnedor.base.fragments.proposal.ShopProposalFragment;
import me.melnedor.base.fragments.proposal.ZoomTransitionListener;
import me.melnedor.base.interfaces.Navigator;
import me.melnedor.base.model.CouponRecord;
import me.melnedor.base.model.ExtraAttribute;
import me.melnedor.base.model.LikeStatus;
import me.melnedor.base.model.Proposal;
import me.melnedor.base.model.ProposalType;
import me.melnedor.base.model.Store;
import me.melnedor.base.presenters.ProposalLoader;
import me.melnedor.base.presenters.ProposalDialogCallback;
import me.melnedor.base.presenters.FeedbackSendOnClickCompletable;
import me.melnedor.base.presenters.FeedbackSendOnClickObserver;
import me.melnedor.base.presenters.FeedbackSendSubscriber;
import me.melnedor.base.presenters.ProposalPresenter;
import me.melnedor.base.presenters.FeedbackSendRetrySubscriber;
import me.melnedor.base.views.FeaturedImageView;
import me.melnedor.base.views.TaggableLayout;
import me.melnedor.base.views.expandable_layout.ResetPendingTask;
import me.melnedor.base.views.expandable_layout.ResetAnimatingTask;
import me.melnedor.base.views.expandable_layout.ExpandableLayout;
import me.melnedor.base.views.extra_attribute.ExtraAttributeLayout;
import me.melnedor.base.views.extra_attribute.ExtraAttributeView;
import me.melnedor.base.views.html_textview.HtmlTextView;
import me.melnedor.base.zone_tap_image.ZoneNames;

public class CommerceProposalAdapter extends BaseAdapter {

    /**
     * Category tag views per store id. They are built once, sorted, on the first header bind and
     * reused on every later bind for that id. This adapter never removes entries, so a later
     * change to that store's categories is not shown while its id stays cached.
     */
    public final HashMap<Long, ArrayList<TextView>> categoryViewCache;

    /**
     * Extra attribute views per store id, each built with its own action listener on first use and
     * reused afterwards. The same caching rule as categoryViewCache applies: nothing in this
     * adapter drops an entry.
     */
    public final HashMap<Long, ArrayList<View>> attributeViewCache;

    /**
     * Whether a proposal id was exhausted when its row was last bound (coupons above zero with
     * remaining at or below zero). getView overwrites the entry on every bind, so it reflects the
     * latest state shown.
     */
    public final HashMap<Long, Boolean> exhaustedById;

    /**
     * View holder for a proposal row, created once per inflated row view and stored in its tag so
     * rebinding skips the findViewById lookups.
     */
    public class ProposalHolder {
        public TextView name;
        public TextView remainingCoupons;
        public TextView lastRefreshCoupon;
        public LinearLayout remainingCouponsLayout;
        public LinearLayout lastRefreshCouponLayout;
        public ImageView boxImage;
        public ImageView zoom;
        public ImageView commerceImage;
        // Not bound from the layout, so it stays null
        public ImageView alternativeCommerceImage;
        public Button useCoupon;
        public ImageView phoneImage;
        public ImageView shareImage;
        public ImageView whatsappImage;
        public ImageView calendarImage;
        public FeaturedImageView featuredBadge;
        public ImageView like;
        public ImageView dislike;
        public LinearLayout quickInfoLayout;
        public FrameLayout exhaustedLayout;
        public LinearLayout containerIcons;
        public RelativeLayout imageLayout;
        public ImageView ticketIcon;
        public ImageView timeIcon;
        public TextView detailedName;
        public TextView detailedDescription;
        public ImageView expandedDescriptionIcon;
        public ExpandableLayout expandableLayout;
        public LinearLayout eventDatesLayout;
        public TextView eventDatesCoupon;
        public TextView eventDatesNoCoupon;
        public ExtraAttributeLayout extraAttributes;

        /**
         * Each field is cast to the widget type its layout id must have; a layout whose view under
         * one of these ids has another type makes the cast throw ClassCastException at creation.
         */
        public ProposalHolder(View view) {
            name = (TextView) view.findViewById(R.id.name);
            boxImage = (ImageView) view.findViewById(R.id.box_image);
            zoom = (ImageView) view.findViewById(R.id.zoom);
            commerceImage = (ImageView) view.findViewById(R.id.commerce_image);
            featuredBadge = (FeaturedImageView) view.findViewById(R.id.featured_badge);
            like = (ImageView) view.findViewById(R.id.proposal_like);
            dislike = (ImageView) view.findViewById(R.id.proposal_dislike);
            quickInfoLayout = (LinearLayout) view.findViewById(R.id.proposal_quick_info_layout);
            exhaustedLayout = (FrameLayout) view.findViewById(R.id.exhausted_layout);
            imageLayout = (RelativeLayout) view.findViewById(R.id.proposal_image_layout);
            expandableLayout = (ExpandableLayout) view.findViewById(R.id.expandableLayout);
            detailedName = (TextView) view.findViewById(R.id.detailed_name);
            detailedDescription = (TextView) view.findViewById(R.id.detailed_description);
            expandedDescriptionIcon = (ImageView) view.findViewById(R.id.expanded_description_icon);
            eventDatesLayout = (LinearLayout) view.findViewById(R.id.event_dates_layout);
            phoneImage = (ImageView) view.findViewById(R.id.promotionPhoneImage);
            shareImage = (ImageView) view.findViewById(R.id.promotionShareImage);
            whatsappImage = (ImageView) view.findViewById(R.id.promotionWhatsappImage);
            calendarImage = (ImageView) view.findViewById(R.id.promotionsCalendarImage);
            containerIcons = (LinearLayout) view.findViewById(R.id.containerIcons);
            eventDatesCoupon = (TextView) view.findViewById(R.id.event_dates_coupon);
            eventDatesNoCoupon = (TextView) view.findViewById(R.id.event_dates_no_coupon);
            remainingCoupons = (TextView) view.findViewById(R.id.remaining_coupons);
            lastRefreshCoupon = (TextView) view.findViewById(R.id.last_refresh_coupon);
            remainingCouponsLayout = (LinearLayout) view.findViewById(R.id.remaining_coupons_linear);
            lastRefreshCouponLayout = (LinearLayout) view.findViewById(R.id.last_refresh_coupon_linear);
            useCoupon = (Button) view.findViewById(R.id.use_coupon);
            extraAttributes = (ExtraAttributeLayout) view.findViewById(R.id.extra_attributes_layout);
            ticketIcon = (ImageView) view.findViewById(R.id.ic_event_ticket_image);
            timeIcon = (ImageView) view.findViewById(R.id.ic_event_time_image);
        }
    }

    /**
     * View holder for the store header row, likewise created once per header view and kept in its
     * tag.
     */
    public class CommerceDetailHolder {

        public TextView commerceName;

        public HtmlTextView commerceDescription;
        public TextView commerceZone;
        public TaggableLayout categories;
        public ImageView image;
        public ImageView mailButton;
        public ImageView callButton;
        public ImageView mapButton;
        public ImageView whatsappButton;
        public ImageView webButton;
        public ImageView twitterButton;
        public ImageView instagramButton;
        public ImageView youtubeButton;
        public ImageView facebookButton;
        public ImageView linkedinButton;
        public View noProposals;
        public LinearLayout extraAttributesLayout;
        public LinearLayout extraAttributesList;
        public LinearLayout buttonsContainer;
        public LinearLayout associatedProposals;

        /**
         * The lookups run against the header layout commerce_detail_row_new; getView creates this
         * holder only for view type 0, so it never sees a proposal row.
         */
        public CommerceDetailHolder(View view) {
            commerceName = (TextView) view.findViewById(R.id.commerce_name);
            commerceDescription = (HtmlTextView) view.findViewById(R.id.commerce_description);
            commerceZone = (TextView) view.findViewById(R.id.commerce_zone);
            image = (ImageView) view.findViewById(io.zenrezo.culleredo.R.id.image);
            categories = (TaggableLayout) view.findViewById(R.id.commerce_categories);
            mailButton = (ImageView) view.findViewById(R.id.commerce_mail);
            callButton = (ImageView) view.findViewById(R.id.commerce_call);
            mapButton = (ImageView) view.findViewById(R.id.commerce_map);
            whatsappButton = (ImageView) view.findViewById(R.id.commerce_whatsapp);
            webButton = (ImageView) view.findViewById(R.id.commerce_web);
            twitterButton = (ImageView) view.findViewById(R.id.shop_twitter_button);
            instagramButton = (ImageView) view.findViewById(R.id.shop_instagram_button);
            youtubeButton = (ImageView) view.findViewById(R.id.shop_youtube_button);
            facebookButton = (ImageView) view.findViewById(R.id.shop_facebook_button);
            linkedinButton = (ImageView) view.findViewById(R.id.shop_linkedin_button);
            noProposals = view.findViewById(R.id.no_proposals);
            TextView noProposalsText = (TextView) view.findViewById(R.id.no_proposals_text);
            extraAttributesLayout = (LinearLayout) view.findViewById(R.id.extra_attributes_layout);
            extraAttributesList = (LinearLayout) view.findViewById(R.id.extra_attributes_list);
            buttonsContainer = (LinearLayout) view.findViewById(R.id.commerce_detail_buttons_container);
            associatedProposals = (LinearLayout) view.findViewById(R.id.proposal_asociadas);
        }
    }

    /**
     * Has no members. The adapter assigns no value to extraAttributeListener itself.
     */
    public interface ProposalHost {
    }

    /**
     * Has no members. Every use of proposalListener casts it to ProposalFragment, so only that
     * fragment type can be assigned without a ClassCastException on click.
     */
    public interface ProposalListener {
    }

    /**
     * The proposals shown after the optional header. Null means no proposals: getCount then
     * returns 1 with a header and 0 without.
     */
    public List<Proposal> items = null;

    /**
     * Must be an Activity. The constructor casts it to read the display width, and getView casts
     * it again to call runOnUiThread.
     */
    public Context context;

    /**
     * Does nothing when clicked. Setting any click listener makes a view clickable, so taps on the
     * quick info area and the featured badge are consumed there and do not reach the row's other
     * handlers.
     */
    public View.OnClickListener emptyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Compared against 4 in logImpression. Its default is 0, so impressions are sent unless a
     * caller raises it above 4.
     */
    public int impressionLevel;
    /**
     * Refreshed by every getCount call while items is non-null, so it equals the item count plus
     * one with a header.
     */
    public int itemCount = 0;
    /**
     * Decides whether position 0 is the store header. It also turns off the tap-to-store action on
     * proposal logos, because the header row already shows that store.
     */
    public boolean hasHeader;
    /**
     * Store shown in the header row. When it is null the header view is returned without any of
     * its content being set.
     */
    public Store commerce;

    /**
     * Display width in pixels. It is used as the height of each proposal's image area, so that
     * area is as tall as the screen is wide.
     */
    public int screenWidth;

    /**
     * The fragment that click handlers call back into. While it is null, most proposal actions do
     * nothing, but like and dislike still change their icons and p.likeStatus.
     */
    public ProposalListener proposalListener;

    public ProposalHost extraAttributeListener;

    /**
     * The three caches start empty here and fill lazily as rows are bound.
     */
    public CommerceProposalAdapter(Context context, boolean hasHeader, Store commerce) {

        this.context = context;
        this.commerce = commerce;
        SparseArray<Bitmap> photoCache = new SparseArray<Bitmap>();
        // Reads the display width once. A later rotation does not update it, because the adapter
        // is built only once.
        screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();

        categoryViewCache = new HashMap<>();
        attributeViewCache = new HashMap<>();
        exhaustedById = new HashMap<>();
        this.hasHeader = hasHeader;
    }

    /**
     * Sends impression feedback when the impression level is at most 4.
     */
    public final void logImpression(int positionAdapter, Proposal proposal) {

        // The threshold check is the only filter, so every call at a level of 4 or less sends one
        // feedback event.
        if (impressionLevel <= 4) {
            long proposalId = proposal.proposalId;

            DomainFeedbackType type;
            // Recommended proposals report RECOMMENDED_IMPRESSION and others report IMPRESSION, so
            // the two can be counted apart.
            if (proposal.recommended)
                type = DomainFeedbackType.RECOMMENDED_IMPRESSION;
            else
                type = DomainFeedbackType.IMPRESSION;

            // The proposal id is sent as its decimal string, for example 42 becomes "42".
            Feedback feedback = new Feedback(type, String.valueOf(proposalId));

            OrderModule orderModule = ActivaPlayer.component.orderModule;
            // Runs without waiting for a result. getView calls this on every bind, so a row
            // scrolled out of view and back sends another impression.
            new SendFeedback(feedback,
                    orderModule.orderRepository, orderModule.scheduler, orderModule.session)
                    .execute(new FeedbackObserver());
        }
    }

    /**
     * Maps a list position to an item index. getView calls it only for non-header positions.
     */
    @Override
    public Proposal getItem(int position) {

            // Skips the header slot. For example, with a header, position 3 becomes index 2, the
            // third proposal.
            if (hasHeader) {
                position = position - 1;
            }

        // Reads the field into a local and returns null while there is no list, instead of
        // indexing into a null list.
        List<Proposal> items = this.items;
        return items == null ? null : items.get(position);

    }

    /**
     * Returns the position itself, so ids follow positions and change whenever items are inserted
     * or removed.
     */
    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * The center's phone for center proposals, the store's phone otherwise. Non-center proposals
     * must have a non-null store.
     */
    public String getPhone(Proposal pr) {

        // For center proposals pr.store is never read, so it may be null there. Non-center
        // proposals dereference it directly.
        return isCenter(pr) ? ActivaPlayer.component.centerInfo.getPhone() : pr.store.phone;
    }

    /**
     * True when the phone from getPhone is non-blank; a phone of only spaces counts as
     * missing. Drives whether the phone icon is enabled.
     */
    public boolean hasPhone(Proposal pr) {
        // Delegates to getPhone, so center proposals are checked against the center's phone.
        String phone = getPhone(pr);
        // Trims before comparing. For example, "  " trims to "" and gives false, while " 555"
        // gives true.
        return phone != null && !phone.trim().equals("");
    }

    /**
     * True when the relevant WhatsApp number is non-empty: the center's for center proposals, the
     * store's otherwise. Unlike hasPhone, a value of only spaces counts as present.
     */
    public boolean hasWhatsapp(Proposal pr) {
        // For example, a center proposal whose center WhatsApp number is "" gives false, and a
        // store proposal with store.whatsapp " " gives true, because only length is checked.
        if ((isCenter(pr) && ActivaPlayer.component.centerInfo.getWhatsappPhone() != null && ActivaPlayer.component.centerInfo.getWhatsappPhone().length() != 0)
                || (!isCenter(pr) && pr.store.whatsapp != null && pr.store.whatsapp.length() != 0))
            return true;
        else
            return false;
    }

    /**
     * Devuelve true si el proveedor de la promoción es el centro comercial
     */
    public boolean isCenter(Proposal pr) {
        // Compares the enum by identity; a null proposalType simply gives false.
        return pr.proposalType == ProposalType.CENTER;
    }

    @Override
    public int getCount() {
        // Even with no list, the header row is still counted so the store details appear.
        if (items == null) {
            return hasHeader ? 1 : 0;
        }
        else {
            // For example, 3 proposals with a header give 4, and 3 proposals without one give 3.
            itemCount = items.size();
            if (hasHeader) itemCount += 1;
            return itemCount;
        }
    }

    /**
     * Two types when there is a header, so the ListView recycles header and proposal views into
     * separate pools and never hands a header view to a proposal position.
     */
    @Override
    public int getViewTypeCount() {
        return hasHeader ? 2 : 1;
    }

    @Override
    public int getItemViewType(int position) {

        int ret = -1;
        // Only position 0 with a header is type 0; every other position, including position 0
        // without a header, is a proposal row of type 1.
        if (position == 0) {
            ret = hasHeader ? 0 : 1;
        } else {
            ret = 1;
        }

        return ret;
    }

    /**
     * Opens or closes a row's description panel, with or without animation, then sets the matching
     * arrow icon. Animated calls are ignored while layout.animating is set; after each animated
     * call a task is posted to run once animDuration milliseconds have passed. A non-animated
     * expand acts only when the panel is collapsed, while a non-animated collapse always forces
     * height 0 and GONE. getView calls it with false, false to reset recycled rows.
     */
    public final void setDescriptionExpanded(ProposalHolder holder,boolean isExpanded, boolean animated){
        if(isExpanded){
            if(animated){
                ExpandableLayout layout = holder.expandableLayout;
                // Guards against starting a second animation while one is running, for example on
                // a double tap.
                if (!layout.animating) {
                    layout.expand(layout.contentLayout);
                    layout.animating = Boolean.TRUE;
                    // A new Handler binds to the current thread's looper, so this method must run
                    // on a thread that has one, such as the UI thread where getView runs.
                    new Handler().postDelayed(new ResetAnimatingTask(layout), layout.animDuration.intValue());
                }
            } else {
                ExpandableLayout layout = holder.expandableLayout;
                // Skips the work when the panel is already open, so repeated non-animated expands
                // are harmless.
                if (!layout.expanded) {
                    layout.contentLayout.setVisibility(View.VISIBLE);
                    layout.expanded = Boolean.TRUE;
                    layout.contentLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layout.contentLayout.invalidate();
                }
            }
            holder.expandedDescriptionIcon.setImageResource(R.drawable.ic_up_info_large);
            me.melnedor.base.common.ViewUtils.tintImageView(holder.expandedDescriptionIcon, R.color.button_proposals_expandable_description);
        }else{
            if(animated){
                ExpandableLayout layout = holder.expandableLayout;
                // Same guard as on expand: a collapse requested during an animation is dropped,
                // not queued.
                if (!layout.animating) {
                    layout.collapse(layout.contentLayout);
                    layout.animating = Boolean.TRUE;
                    new Handler().postDelayed(new ResetPendingTask(layout), layout.animDuration.intValue());
                }
            }else {
                ExpandableLayout layout = holder.expandableLayout;
                // Sets height 0 and GONE even if the panel is already collapsed, so a recycled row
                // always starts closed whatever its previous state.
                layout.contentLayout.getLayoutParams().height = 0;
                layout.contentLayout.invalidate();
                layout.contentLayout.setVisibility(View.GONE);
                layout.expanded = Boolean.FALSE;
            }
            holder.expandedDescriptionIcon.setImageResource(R.drawable.ic_down_info_large);
            me.melnedor.base.common.ViewUtils.tintImageView(holder.expandedDescriptionIcon, R.color.button_proposals_expandable_description);
        }
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Header branch: reached only for position 0 when hasHeader is set.
        if (getItemViewType(position) == 0) {// commerce

        View o = convertView;
        CommerceDetailHolder h = null;
        // Inflates only when the list has no view to recycle. Because view types are kept
        // separate, a recycled view here always comes from the header layout.
        if (o == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            o = mInflater.inflate(R.layout.commerce_detail_row_new, parent, false);

        }

        // The tag holds the holder from an earlier bind. A freshly inflated view has none, so one
        // is created and attached.
        h = (CommerceDetailHolder) o.getTag();
        if (h == null) {

            h = new CommerceDetailHolder(o);

            o.setTag(h);
        }

        // With no store, the view keeps whatever it already shows: layout defaults when new, or
        // the previous content when recycled.
        if (commerce != null) {
            long id = commerce.storeId;
            String name = commerce.storeName;
            String textoPromocional = commerce.promoText;
            String zone = ZoneNames.getInstance().getZoneName(context, commerce.zone);
            String logoPath = commerce.thumbnail;

            // Si es el centro
            if (id == -1L) {
                // A store id of -1 marks the center. Its name comes from a string resource, and a
                // null logo path is passed to loadImage.
                name = context.getString(R.string.center_name);
                logoPath = null;
            }

            h.commerceName.setText(name);

            h.commerceZone.setText(zone);

            // TextUtils.isEmpty already treats null as empty, so a button is visible only for a
            // non-empty URL and is GONE otherwise.
            h.twitterButton.setVisibility((commerce.twitterUrl!=null && !TextUtils.isEmpty(commerce.twitterUrl)) ? View.VISIBLE: View.GONE);
            h.instagramButton.setVisibility((commerce.instagramUrl!=null && !TextUtils.isEmpty(commerce.instagramUrl)) ? View.VISIBLE: View.GONE);
            h.youtubeButton.setVisibility((commerce.youtubeUrl!=null && !TextUtils.isEmpty(commerce.youtubeUrl)) ? View.VISIBLE: View.GONE);
            h.facebookButton.setVisibility((commerce.facebookUrl!=null && !TextUtils.isEmpty(commerce.facebookUrl)) ? View.VISIBLE: View.GONE);
            h.linkedinButton.setVisibility((commerce.linkedinUrl!=null && !TextUtils.isEmpty(commerce.linkedinUrl)) ? View.VISIBLE: View.GONE);

            // Description
            if ((textoPromocional != null) && (! textoPromocional.isEmpty()) ) {
                // The promo text is parsed as HTML, so tags in it are rendered rather than shown
                // as text.
                h.commerceDescription.setText(Html.fromHtml(textoPromocional));
                h.commerceDescription.setVisibility(View.VISIBLE);
            } else {
                h.commerceDescription.setVisibility(View.GONE);
            }

            // Categories
            if ((commerce.categories != null) && (commerce.categories.size() > 0)) {
                // Collects category names in store order; they are only sorted below when the tags
                // are first built.
                ArrayList<String> cats = new ArrayList<String>();
                for (CouponRecord category : commerce.categories) {
                    cats.add(category.name);
                }
                // Clears the container first so the cached labels can be added again. A view still
                // attached to a parent cannot be added a second time.
                h.categories.removeAllViews();

                long commerceId = commerce.storeId;
                TaggableLayout container = h.categories;
                ArrayList<TextView> labels = null;
                // For example, store 7 with categories Shoes and Bags builds tags for Bags then
                // Shoes on the first bind, caches them under 7, and reuses those two TextViews on
                // every later bind.
                if (categoryViewCache.containsKey(commerceId)) {
                    labels = categoryViewCache.get(commerceId);
                } else {
                    ArrayList<String> copy = new ArrayList<String>();
                    copy.addAll(cats);
                    // Sorts a copy in natural String order, which is case-sensitive, so uppercase
                    // names come before lowercase ones.
                    Collections.sort(copy);
                    labels = new ArrayList<TextView>();
                    for (String category : copy) {
                        labels.add(container.createTag(category));
                    }
                    categoryViewCache.put(commerceId, labels);
                }
                // The cached labels are added in their stored, sorted order.
                for (TextView label : labels) {
                    h.categories.addView(label);
                }

                // Visible only when there are categories.
                h.categories.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so the category area still takes up space when the
                // store has none.
                h.categories.setVisibility(View.INVISIBLE);
            }

            // Extra Attributes
            if (commerce.extraAttributes != null && commerce.extraAttributes.size() > 0) {
                // Emptied before adding, for the same reason as the category container.
                h.extraAttributesList.removeAllViews();

                Store shop = commerce;
                long id2 = shop.storeId;
                List<ExtraAttribute> attributes = shop.extraAttributes;

                ArrayList<View> views = null;
                // Reuses views built on an earlier bind, together with the listeners attached when
                // they were created.
                if (attributeViewCache.containsKey(id2)) {
                    views = attributeViewCache.get(id2);
                } else {
                    views = new ArrayList<View>();
                    for (ExtraAttribute attribute: attributes) {
                        ExtraAttributeView view = new ExtraAttributeView(context);
                        view.setExtraAttribute(attribute, false);
                        // Each attribute gets its own listener, created together with its view.
                        view.setOnActionListener(new AttributeActionListener(this, attribute));
                        views.add(view);
                    }
                    attributeViewCache.put(id2, views);
                }

                for (View view: views) {
                    h.extraAttributesList.addView(view);
                }

                h.extraAttributesLayout.setVisibility(View.VISIBLE);
            } else {
                h.extraAttributesLayout.setVisibility(View.GONE);
            }

            // A count of 1 or less means only the header exists. For example, a header and an
            // empty or null list give getCount 1, which shows the no-proposals message.
            if (getCount() <= 1) {
                h.noProposals.setVisibility(View.VISIBLE);
                h.associatedProposals.setVisibility(View.GONE);
            } else {
                h.noProposals.setVisibility(View.GONE);
                h.associatedProposals.setVisibility(View.VISIBLE);
            }

            // logoPath is null for the center, so the load is asked to fill the image from a null
            // path.
            me.melnedor.base.common.ViewUtils.loadImage(h.image, logoPath, false, null);

            // listener
            h.mailButton.setOnClickListener(new MailClickListener(this));

            // Listeners are created again on every bind, so each one refers to the adapter's
            // current state.
            h.callButton.setOnClickListener(new ProposalDetailClickListener(this));

            // A boolean resource decides whether the map button exists at all, for every store.
            if( this.context.getResources().getBoolean(R.bool.modules_map)){
                h.mapButton.setVisibility(View.VISIBLE);
                h.buttonsContainer.setWeightSum(10);
            } else {
                h.mapButton.setVisibility(View.GONE);
                // The weight sum is 8 (4 * 2) without the map button and 10 with it.
                h.buttonsContainer.setWeightSum(4 * 2);
            }

            // Set even when the map button is GONE; a hidden view receives no taps.
            h.mapButton.setOnClickListener(new ZoneFragmentClickListener(this));
            h.webButton.setOnClickListener(new ProposalLocationClickListener(this));
            h.whatsappButton.setOnClickListener(new WhatsAppShareClickListener(this));
            h.twitterButton.setOnClickListener(new TwitterClickListener(this));
            h.instagramButton.setOnClickListener(new InstagramClickListener(this));
            h.youtubeButton.setOnClickListener(new YouTubeClickListener(this));
            h.facebookButton.setOnClickListener(new FacebookClickListener(this));
            h.linkedinButton.setOnClickListener(new LinkedInClickListener(this));

            // Unlike the social buttons, call, mail, web and WhatsApp stay visible but are
            // disabled and tinted grey when their value is null or empty.
            if(commerce.phone!=null && !commerce.phone.isEmpty()){
                h.callButton.setEnabled(true);
                me.melnedor.base.common.ViewUtils.tintImageView(h.callButton, R.color.corporative);
            }else{
                h.callButton.setEnabled(false);
                me.melnedor.base.common.ViewUtils.tintImageView(h.callButton, R.color.button_secondary_disabled);
            }

            if(commerce.email!=null && !commerce.email.isEmpty()){
                h.mailButton.setEnabled(true);
                me.melnedor.base.common.ViewUtils.tintImageView(h.mailButton, R.color.corporative);
            }else{
                h.mailButton.setEnabled(false);
                me.melnedor.base.common.ViewUtils.tintImageView(h.mailButton, R.color.button_secondary_disabled);
            }

            if(commerce.website!=null && !commerce.website.isEmpty()){
                h.webButton.setEnabled(true);
                me.melnedor.base.common.ViewUtils.tintImageView(h.webButton, R.color.corporative);
            }else{
                h.webButton.setEnabled(false);
                me.melnedor.base.common.ViewUtils.tintImageView(h.webButton, R.color.button_secondary_disabled);
            }

            if(commerce.whatsapp!=null && !commerce.whatsapp.isEmpty()){
                h.whatsappButton.setEnabled(true);
                me.melnedor.base.common.ViewUtils.tintImageView(h.whatsappButton, R.color.corporative);
            }else{
                h.whatsappButton.setEnabled(false);
                me.melnedor.base.common.ViewUtils.tintImageView(h.whatsappButton, R.color.button_secondary_disabled);
            }

        }

        return o;

    } else {

            // Proposal row branch, for every position of view type 1.
            View rowView = convertView;
            final ProposalHolder holder;
            if (rowView == null) {
                // No hay vista que reciclar de modo que tenemos que crearla.
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.proposal_row_new, parent, false);
            }

            // A recycled proposal view already carries its holder. A new one gets a holder and the
            // one-time setup below.
            ProposalHolder cachedHolder = (ProposalHolder) rowView.getTag();
            if (cachedHolder == null) {
                cachedHolder = new ProposalHolder(rowView);

                // Done once per inflated row: the image area's height is set to the screen width.
                ViewGroup.LayoutParams hparams = cachedHolder.imageLayout.getLayoutParams();
                hparams.height = this.screenWidth;
                cachedHolder.imageLayout.setLayoutParams(hparams);
                // The empty listeners make these two views swallow taps, so taps there do not
                // reach the image's detail handler.
                cachedHolder.quickInfoLayout.setOnClickListener(this.emptyClickListener);
                cachedHolder.featuredBadge.setOnClickListener(this.emptyClickListener);

                rowView.setTag(cachedHolder);
            }
            holder = cachedHolder;

            // p is never reassigned, so the click listeners below can capture it. Each listener
            // acts on the proposal bound at this time.
            Proposal p = getItem(position);

                long id = p.proposalId;
                // -1 when there is no store. Further down, this id keeps tap-to-store off for
                // storeless proposals.
                long commerceId = p.store == null ? -1 : p.store.storeId;
                // hasWeb is true when p.address is non-empty. It chooses which date text view is
                // filled, and which logo view is used when an alternative exists.
                boolean hasWeb = p.address != null && !p.address.isEmpty();
                boolean showPromo = p.sponsored;
                boolean hasCoop = p.featured;
                // coupons comes from p.storeId and remaining from coupons minus p.centerId. For
                // example, 10 and 3 give remaining 7, and 10 and 10 give 0.
                long coupons = p.storeId;
                long remaining = coupons - p.centerId;
                // 0 when there is no lastInteraction, otherwise epoch milliseconds. The coupon
                // text below treats the values 0 and 1 as special cases.
                long refresh = p.lastInteraction == null ? 0 : p.lastInteraction.getTime();
                // Computed for every row, but its two parts are used only in the branch where
                // refresh is 0.
                String[] refreshStr = TimeFormatter.elapsedTimeParts(context.getResources(), p.likedAt.getTime());
                String proposalName = p.title;
                String detailedName = p.description;

                // The short name and the detail name both show the title; the detail text shows
                // the description.
                holder.name.setText(proposalName);
                holder.detailedName.setText(proposalName);
                holder.detailedDescription.setText(detailedName);

                // The phone number from getPhone, captured by the phone click listener.
                String phone = getPhone(p);

                // Both icons are first reset to their off images and tints, then at most one is
                // turned on. This keeps a recycled row from showing the previous proposal's
                // choice.
                LikeStatus like = p.likeStatus;
                holder.like.setImageResource(R.drawable.ic_like);

                me.melnedor.base.common.ViewUtils.tintImageView(holder.like, R.color.imageview_like);

                holder.dislike.setImageResource(R.drawable.ic_dislike);
                me.melnedor.base.common.ViewUtils.tintImageView(holder.dislike, R.color.imageview_dislike);

                if (like == LikeStatus.LIKED) {
                    holder.like.setImageResource(R.drawable.ic_like_on);
                } else if (like == LikeStatus.DISLIKED) {
                    holder.dislike.setImageResource(R.drawable.ic_dislike_on);
                }

                // Badge image type: 2 when featured and sponsored, 0 when only featured, 1 when
                // only sponsored. When neither is set the badge is GONE and its type is left
                // unchanged.
                boolean hasFavImage = hasCoop || showPromo;
                holder.featuredBadge.setVisibility(hasFavImage ? View.VISIBLE : View.GONE);
                if (hasCoop && showPromo) {
                    holder.featuredBadge.setImageType(2);
                    holder.featuredBadge.setColor(R.color.imageview_featured);
                } else if (hasCoop) {
                    holder.featuredBadge.setImageType(0);
                    holder.featuredBadge.setColor(R.color.imageview_featured);
                } else if (showPromo) {
                    holder.featuredBadge.setImageType(1);
                    holder.featuredBadge.setColor(R.color.corporative);
                }

                // Dates are shown only for sponsored proposals that have both a start and an end
                // date; otherwise the whole date row is hidden.
                if (showPromo && p.startDate != null && p.endDate != null) {
                    // Format the string
                    String fromDateTimeStamp = TimeFormatter.formatDateRange(p.startDate.getTime(), p.endDate.getTime(), ActivaPlayer.locale);
                    // hasWeb picks which of the two date views holds the range; the other one is
                    // hidden.
                    if (hasWeb) {
                        holder.eventDatesCoupon.setText(fromDateTimeStamp);
                        holder.eventDatesCoupon.setVisibility(View.VISIBLE);
                        holder.eventDatesNoCoupon.setVisibility(View.GONE);
                    }else{
                        holder.eventDatesNoCoupon.setText(fromDateTimeStamp);
                        holder.eventDatesCoupon.setVisibility(View.GONE);
                        holder.eventDatesNoCoupon.setVisibility(View.VISIBLE);
                    }
                    holder.eventDatesLayout.setVisibility(View.VISIBLE);
                    holder.eventDatesLayout.setVisibility(View.VISIBLE);
                } else {
                    // Both texts are cleared, so a recycled row cannot show stale dates if the
                    // layout is made visible later.
                    holder.eventDatesCoupon.setText(null);
                    holder.eventDatesNoCoupon.setText(null);
                    holder.eventDatesLayout.setVisibility(View.GONE);
                }

                // tempImageView ends up as the view that gets the logo and the tap-to-store
                // listener. It is commerceImage unless an alternative view exists and hasWeb is
                // false.
                ImageView tempImageView = holder.commerceImage;
                if (holder.alternativeCommerceImage != null) {
                    if (hasWeb) {
                        tempImageView.setVisibility(View.VISIBLE);
                        holder.alternativeCommerceImage.setVisibility(View.GONE);
                        tempImageView = holder.commerceImage;
                    } else {
                        tempImageView.setVisibility(View.INVISIBLE);
                        holder.alternativeCommerceImage.setVisibility(View.VISIBLE);
                        tempImageView = holder.alternativeCommerceImage;
                    }
                }

            String imageUrl = p.imageUrl;

                boolean exhausted;
                // For example, 5 coupons with remaining 0 marks the row exhausted: the overlay is
                // shown, the coupon button is disabled and the coupon texts and icons turn grey.
                // Zero coupons never count as exhausted.
                if (coupons > 0 && remaining <= 0) {// No hay cupones restantes
                    holder.exhaustedLayout.setVisibility(View.VISIBLE);

                    holder.useCoupon.setEnabled(false);
                    holder.useCoupon.setBackground(context.getDrawable(R.drawable.bg_attribute_extra_button_disable));
                    holder.remainingCoupons.setTextColor(context.getResources().getColor(R.color.font_proposal_coupons_text_disabled));
                    holder.lastRefreshCoupon.setTextColor(context.getResources().getColor(R.color.font_proposal_coupons_text_disabled));
                    holder.ticketIcon.setColorFilter(context.getResources().getColor(R.color.font_proposal_coupons_text_disabled));
                    holder.timeIcon.setColorFilter(context.getResources().getColor(R.color.font_proposal_coupons_text_disabled));
                    exhausted = true;
                } else {
                    holder.exhaustedLayout.setVisibility(View.GONE);

                    holder.useCoupon.setEnabled(true);
                    holder.useCoupon.setBackground(context.getDrawable(R.drawable.bg_attribute_extra_button));
                    holder.remainingCoupons.setTextColor(context.getResources().getColor(R.color.font_proposal_coupons_text));
                    holder.lastRefreshCoupon.setTextColor(context.getResources().getColor(R.color.font_proposal_coupons_text));
                    holder.ticketIcon.setColorFilter(context.getResources().getColor(R.color.font_proposal_coupons_text));
                    holder.timeIcon.setColorFilter(context.getResources().getColor(R.color.font_proposal_coupons_text));
                    exhausted = false;
                }

                // Four cases. With no coupons, all coupon info is hidden. With refresh 0, the
                // remaining count and elapsed time are shown with the button. With refresh 1, a
                // fixed text is shown. Otherwise refresh is formatted as a date and time.
                if (coupons <= 0) {
                    // CUPONES NO DISPONIBLES NO SE MUESTRA NINGUNA INFORMACION DE COUPONES RESTANTE Y HASTA
                    holder.remainingCouponsLayout.setVisibility(View.GONE);
                    holder.lastRefreshCouponLayout.setVisibility(View.GONE);
                    holder.useCoupon.setVisibility(View.GONE);
                } else if (refresh == 0) {
                    // CUPONES DISPONIBLES SIN FECHA DE CANJE
                    holder.remainingCoupons.setText(Html.fromHtml(context.getString(R.string.view_proposal_coupons_left, remaining)));
                    // The two elapsed-time parts from TimeFormatter fill the last-refresh string,
                    // which is parsed as HTML like the remaining-count line.
                    holder.lastRefreshCoupon.setText(Html.fromHtml(context.getString(R.string.view_proposal_coupons_last_refresh, refreshStr[0], refreshStr[1])));

                    holder.remainingCouponsLayout.setVisibility(View.VISIBLE);
                    holder.lastRefreshCouponLayout.setVisibility(View.VISIBLE);
                    holder.useCoupon.setVisibility(View.VISIBLE);
                } else if (refresh == 1) {

                    // CUPONES CANJEADOS CON PROMOCION SIN FECHA
                    String tempString = context.getString(R.string.view_proposal_coupon_exchange_without_date);

                    // Shows only the fixed redemption text; the last-refresh line and the coupon
                    // button are hidden.
                    holder.remainingCoupons.setText(String.valueOf(tempString));

                    holder.remainingCouponsLayout.setVisibility(View.VISIBLE);
                    holder.lastRefreshCouponLayout.setVisibility(View.GONE);
                    holder.useCoupon.setVisibility(View.GONE);
                } else {
                    // CUPONES CANJEADOS CON PROMOCION CON FECHA

                    String formatDateTime = DateUtils.formatDateTime(context, (refresh),
                            DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);

                    // refresh is read as epoch milliseconds and formatted with abbreviated date
                    // and time before being put into the redemption string.
                    String tempString = context.getString(R.string.view_proposal_coupon_exchange_date, formatDateTime);
                    holder.remainingCoupons.setText(tempString);

                    holder.remainingCouponsLayout.setVisibility(View.VISIBLE);
                    holder.lastRefreshCouponLayout.setVisibility(View.GONE);
                    holder.useCoupon.setVisibility(View.GONE);
                }

                // Exhausted rows get their image through a bitmap callback that sets it on
                // boxImage. Other rows use loadImage directly.
                if (exhausted) {
            me.melnedor.base.common.ViewUtils.loadBitmap(imageUrl, new OnBitmapLoadedListener() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            holder.boxImage.setImageBitmap(bitmap);
                        }
                    });
                } else {
                    me.melnedor.base.common.ViewUtils.loadImage(holder.boxImage, imageUrl, false, null);
                }

	        // Records this bind's result, replacing any earlier value for the same proposal id.
	        exhaustedById.put(id, exhausted);

            // The logo comes from the proposal's store thumbnail. Without a store or thumbnail,
            // the center logo drawable is used.
            Store tempShop = p.store;
            String logoPath = null;
            if (tempShop != null) {
                logoPath = tempShop.thumbnail;
            }

            // The third argument is the same center logo drawable used below when there is no
            // path.
            if (logoPath != null) {

                me.melnedor.base.common.ViewUtils.loadImage(tempImageView, logoPath, R.drawable.logo_centro);

            } else {
                tempImageView.setImageResource(R.drawable.logo_centro);
            }

            // Opens a zoomed copy of the image only when there is a listener and the image has
            // already loaded. It marks the activity to leave zoom on back, hides the list and
            // sends a VIEW or RECOMMENDED_VIEW feedback.
            holder.zoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(proposalListener != null && holder.boxImage.getDrawable() != null){
                        ProposalFragment fragment = (ProposalFragment) proposalListener;
                        fragment.zoomImage.setImageDrawable(holder.boxImage.getDrawable());
                        me.melnedor.base.common.ViewUtils.zoomImageFromThumb(holder.boxImage, fragment.zoomImage, new ZoomTransitionListener(fragment));
                        ((MainActivity) fragment.getActivity()).exitOnBack = true;
                        fragment.setListVisible(false);
                        DomainFeedbackType type = p.recommended ? DomainFeedbackType.RECOMMENDED_VIEW : DomainFeedbackType.VIEW;
                        Feedback feedback = new Feedback(type, String.valueOf(p.proposalId));
                        OrderModule orderModule = ActivaPlayer.component.orderModule;
                        new SendFeedback(feedback,
                                orderModule.orderRepository, orderModule.scheduler, orderModule.session)
                                .execute(new FeedbackObserver());
                    }
                }
            });

            // Phone call
            holder.phoneImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Calls the number from getPhone and reports a phone call
                            // feedback for this proposal.
                            if (proposalListener != null) {
                                // The phone number used here was read when the row was bound, not
                                // when it is tapped.
                                ProposalPresenter presenter = ((ProposalFragment) proposalListener).presenter;
                                presenter.callFeature(phone);
                                Feedback feedback = new Feedback(DomainFeedbackType.PHONE_CALL, String.valueOf(p.proposalId));
                                OrderModule orderModule = ActivaPlayer.component.orderModule;
                                new SendFeedback(feedback,
                                        orderModule.orderRepository, orderModule.scheduler, orderModule.session)
                                        .execute(new FeedbackSendSubscriber(presenter));
                            }
                        }
                    }
            );

            // Share
            holder.shareImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sharing is delegated to the fragment with the bound proposal.
                            if (proposalListener != null) {
                                ((ProposalFragment) proposalListener).share(p);
                            }
                        }
                    }
            );

            // Add to calendar
            holder.calendarImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (proposalListener != null) {
                                // Requests READ_CALENDAR and WRITE_CALENDAR for the fragment's
                                // activity. The permission listener is given a ProposalLoader
                                // built from the presenter and this proposal.
                                ProposalPresenter presenter = ((ProposalFragment) proposalListener).presenter;
                                PermissionHelper permissionHelper = new PermissionHelper();
                                FragmentActivity activity = ((ProposalFragment) presenter.view).getActivity();
                                ProposalLoader action = new ProposalLoader(presenter, p);
                                permissionHelper.requestPermissions(activity, new CalendarPermissionListener(permissionHelper, action, activity),
                                        "android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR");
                            }
                        }
                    }
            );

            // WhatsApp
            holder.whatsappImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (proposalListener != null) {
                                ProposalPresenter presenter = ((ProposalFragment) proposalListener).presenter;
                                // Center proposals use the center's WhatsApp number and the
                                // message stored under the "whatsapp_message" preference (null
                                // when absent). Store proposals use the store's number and
                                // message.
                                if (p.proposalType == ProposalType.CENTER) {
                                    me.melnedor.base.common.ViewUtils.openWhatsApp(((ProposalFragment) presenter.view).getActivity(),
                                            ActivaPlayer.component.centerInfo.getWhatsappPhone(),
                                            ActivaPlayer.component.centerInfo.preferences.preferences.getString("whatsapp_message", null));
                                } else {
                                    FragmentActivity activity = ((ProposalFragment) presenter.view).getActivity();
                                    Store shop = p.store;
                                    me.melnedor.base.common.ViewUtils.openWhatsApp(activity, shop.whatsapp, shop.whatsappMessage);
                                }
                                // WHATSAPP feedback is sent after opening the app, using a
                                // subscriber that takes the presenter.
                                Feedback feedback = new Feedback(DomainFeedbackType.WHATSAPP, String.valueOf(p.proposalId));
                                OrderModule orderModule = ActivaPlayer.component.orderModule;
                                new SendFeedback(feedback,
                                        orderModule.orderRepository, orderModule.scheduler, orderModule.session)
                                        .execute(new FeedbackSendRetrySubscriber(presenter));
                            }
                        }
                    }
            );

            // Acts only when the proposal is not already liked, so repeated taps send nothing
            // more.
            holder.like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (p.likeStatus != LikeStatus.LIKED) {
                        holder.like.setImageResource(R.drawable.ic_like_on);
                        holder.dislike.setImageResource(R.drawable.ic_dislike);
                        me.melnedor.base.common.ViewUtils.animateClick(v);
                        // The model is updated before the request is sent. Because p is the object
                        // in items, a rebind shows LIKED at once even while the request is still
                        // pending.
                        p.likeStatus = LikeStatus.LIKED;
                        //Add positive feedback
                        if (proposalListener != null) {
                            // The request and list reloads run only when a listener is set;
                            // without one, only the icons and likeStatus change.
                            ProposalPresenter presenter = ((ProposalFragment) proposalListener).presenter;
                            DialogUtils.showTransparentDialog(((ProposalFragment) presenter.view).getActivity(), true, null);
                            ProposalModule proposalModule = ActivaPlayer.component.proposalModule;
                            // The like is sent through the proposal module, with an observer tied
                            // to the presenter.
                            new LikeProposal(p.proposalId, proposalModule.proposalRepository, proposalModule.fileRepository,
                                    proposalModule.scheduler, proposalModule.session)
                                    .execute(new FeedbackSendOnClickObserver(presenter));
                            ((ProposalFragment) presenter.view).refreshList();
                            ProposalFragment fragment = (ProposalFragment) presenter.view;
                            // Marks the fragment for refresh and reloads proposals. When a filter
                            // is active, the filtered load runs again after the full load is
                            // requested.
                            fragment.needsRefresh = true;
                            ProposalPresenter fragmentPresenter = fragment.presenter;
                            if (fragmentPresenter != null) {
                                boolean filtered = fragment.filtered;
                                fragmentPresenter.loadProposals();
                                if (filtered) {
                                    fragmentPresenter.load(fragmentPresenter.filter);
                                }
                            }
                        }
                    }

                }
            });
            // Mirror of the like handler, with the dislike use case, a false flag for the dialog
            // and a completable observer.
            holder.dislike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only when the proposal is not already disliked.
                    if (p.likeStatus != LikeStatus.DISLIKED) {
                        holder.like.setImageResource(R.drawable.ic_like);
                        holder.dislike.setImageResource(R.drawable.ic_dislike_on);
                        me.melnedor.base.common.ViewUtils.animateClick(v);
                        // Updated before the request, the same way as a like.
                        p.likeStatus = LikeStatus.DISLIKED;
                        //Add negative feedback
                        if (proposalListener != null) {
                            ProposalPresenter presenter = ((ProposalFragment) proposalListener).presenter;
                            DialogUtils.showTransparentDialog(((ProposalFragment) presenter.view).getActivity(), false, null);
                            ProposalModule proposalModule = ActivaPlayer.component.proposalModule;
                            new DislikeProposal(p.proposalId, proposalModule.proposalRepository, proposalModule.fileRepository,
                                    proposalModule.scheduler, proposalModule.session)
                                    .execute(new FeedbackSendOnClickCompletable(presenter));
                            ((ProposalFragment) presenter.view).refreshList();
                            ProposalFragment fragment = (ProposalFragment) presenter.view;
                            fragment.needsRefresh = true;
                            ProposalPresenter fragmentPresenter = fragment.presenter;
                            if (fragmentPresenter != null) {
                                boolean filtered = fragment.filtered;
                                fragmentPresenter.loadProposals();
                                if (filtered) {
                                    fragmentPresenter.load(fragmentPresenter.filter);
                                }
                            }
                        }
                    }
                }
            });

            // Assigned after the share listener above; a view keeps only its latest click
            // listener, so this one is the one in effect.
            holder.shareImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Share with link
                    if (proposalListener != null) {
                        ((ProposalFragment) proposalListener).share(p);
                    }
                }
            });
            // Tap-to-store is set up only in lists without a header; inside a store page the
            // logo's listener is left as it is.
            if (!hasHeader) {
                // Only store proposals with a known store id get the tap. Center and storeless
                // proposals have the listener cleared and are made non-clickable, so a recycled
                // view loses an old handler.
                if (p.proposalType != ProposalType.CENTER && commerceId != -1) {
                    tempImageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View listener) {
                            // Ejecutamos el commerceFragment con el id
                            if(proposalListener != null) {
                                long shopId = p.store.storeId;
                                ProposalPresenter presenter = ((ProposalFragment) proposalListener).presenter;
                                // The new fragment gets a Store that has only its id set.
                                Store shop = new Store();
                                shop.storeId = shopId;
                                ShopProposalFragment fragment = ShopProposalFragment.newInstance(shop);
                                ((Navigator) ((ProposalFragment) presenter.view).getActivity()).replaceFragment(fragment, true, false, 0);
                            }
                        }

                    });
                    // Made clickable explicitly, so the tap works even if the layout set the view
                    // as not clickable.
                    tempImageView.setClickable(true);
                }else{
                    tempImageView.setOnClickListener(null);
                    tempImageView.setClickable(false);
                }
            }
            // Opens the detail screen for p. It is shared by the description panel and the main
            // image.
            final View.OnClickListener detailListener = new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    ProposalPresenter presenter = ((ProposalFragment) proposalListener).presenter;
                    ProposalDetailFragment fragment = ProposalDetailFragment.newInstance(p);
                    ((Navigator) ((ProposalFragment) presenter.view).getActivity()).replaceFragment(fragment, true, false, 0);
                }
            };
            // Opens the coupon flow only when a listener is set.
            holder.useCoupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(proposalListener != null){
                        ProposalFragment fragment = (ProposalFragment) proposalListener;
                        // Stored on the fragment before the login check, so the chosen proposal is
                        // known whichever branch runs.
                        fragment.selectedProposal = p;
                        // Without a login the login screen is shown; otherwise the coupon dialog
                        // opens with a callback built from the presenter.
                        if (fragment.presenter.needsLogin()) {
                            fragment.presenter.showLogin();
                        } else {
                            ProposalPresenter presenter = fragment.presenter;
                            DialogUtils.showCouponDialog(((ProposalFragment) presenter.view).getChildFragmentManager(),
                                    p, new ProposalDialogCallback(presenter));
                        }
                    }
                }
            });
            ((Activity) context).runOnUiThread(new Runnable() {
                   // Activity.runOnUiThread runs the task immediately when called on the UI
                   // thread, so the extra attributes are set before the row is returned.
                   @Override
                   public void run() {holder.extraAttributes.setModel(p);}
               }
            );
            // Each bind shows the panel and collapses it without animation, so recycled rows never
            // open expanded.
            holder.expandableLayout.setVisibility(View.VISIBLE);
            setDescriptionExpanded(holder,false,false);
            holder.expandableLayout.setOnClickListener(detailListener);
            holder.boxImage.setOnClickListener(detailListener);

            // Promotions hide phone and WhatsApp and show share and calendar with weight sum 4,
            // the same for center and store. Other proposals enable phone and WhatsApp from
            // hasPhone and hasWhatsapp, hide calendar, and use weight sum 6.
            if (p.sponsored) {
                if (isCenter(p)) {
                    holder.phoneImage.setVisibility(View.GONE);
                    holder.shareImage.setVisibility(View.VISIBLE);
                    holder.whatsappImage.setVisibility(View.GONE);
                    holder.calendarImage.setVisibility(View.VISIBLE);
                    holder.containerIcons.setWeightSum(4);
                } else {
                    holder.phoneImage.setVisibility(View.GONE);
                    holder.shareImage.setVisibility(View.VISIBLE);
                    holder.whatsappImage.setVisibility(View.GONE);
                    holder.calendarImage.setVisibility(View.VISIBLE);
                    holder.containerIcons.setWeightSum(4);

                }
            } else {
                // The center and store branches differ only in the order of their calls; both
                // enable phone and WhatsApp from hasPhone and hasWhatsapp.
                if (isCenter(p)) {
                    if (hasPhone(p)) {
                        holder.phoneImage.setEnabled(true);
                        me.melnedor.base.common.ViewUtils.tintImageView(holder.phoneImage, R.color.corporative);
                    }else{
                        holder.phoneImage.setEnabled(false);
                        me.melnedor.base.common.ViewUtils.tintImageView(holder.phoneImage, R.color.button_secondary_disabled);
                    }
                    if (hasWhatsapp(p)) {
                        holder.whatsappImage.setEnabled(true);
                        me.melnedor.base.common.ViewUtils.tintImageView(holder.whatsappImage, R.color.corporative);
                    }else{
                        holder.whatsappImage.setEnabled(false);
                        me.melnedor.base.common.ViewUtils.tintImageView(holder.whatsappImage, R.color.button_secondary_disabled);
                    }
                    // Phone and WhatsApp are set back to VISIBLE because a recycled row from a
                    // sponsored proposal may have them GONE.
                    holder.phoneImage.setVisibility(View.VISIBLE);
                    holder.whatsappImage.setVisibility(View.VISIBLE);
                    holder.shareImage.setVisibility(View.VISIBLE);
                    holder.calendarImage.setVisibility(View.GONE);
                    holder.containerIcons.setWeightSum(6);
                } else {
                    if (hasPhone(p)) {
                        holder.phoneImage.setEnabled(true);
                        me.melnedor.base.common.ViewUtils.tintImageView(holder.phoneImage, R.color.corporative);
                    }else{
                        holder.phoneImage.setEnabled(false);
                        me.melnedor.base.common.ViewUtils.tintImageView(holder.phoneImage, R.color.button_secondary_disabled);
                    }
                    holder.shareImage.setVisibility(View.VISIBLE);
                    holder.calendarImage.setVisibility(View.GONE);
                    holder.phoneImage.setVisibility(View.VISIBLE);
                    holder.whatsappImage.setVisibility(View.VISIBLE);
                    if (hasWhatsapp(p)) {

                        holder.whatsappImage.setEnabled(true);
                        me.melnedor.base.common.ViewUtils.tintImageView(holder.whatsappImage, R.color.corporative);
                    }else{
                        holder.whatsappImage.setEnabled(false);
                        me.melnedor.base.common.ViewUtils.tintImageView(holder.whatsappImage, R.color.button_secondary_disabled);
                    }
                    holder.containerIcons.setWeightSum(6);

                }
            }

            // Runs on every bind of a proposal row, after all views are set.
            logImpression(position,p);

            // The returned view keeps its holder in the tag for the next recycle.
            return rowView;
        }
    }
}
