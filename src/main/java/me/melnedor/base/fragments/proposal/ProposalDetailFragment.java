/*
 * Shows the detail screen of one proposal. newInstance stores the Proposal in the arguments,
 * onCreateView inflates and binds the views and registers the settings launcher, and onViewCreated
 * reads the proposal back, creates the LocationPresenter, fills the views through updateViews and
 * wires the click handlers. The handlers share the proposal and presenter fields and reach the
 * fragment again through presenter.view cast to ProposalDetailFragment. Like, dislike, phone and
 * WhatsApp actions run domain use cases built from modules in ActivaPlayer.instance. The coupon
 * button runs GPS and permission checks through GpsDialogCancelListener,
 * LocationRequestDialogListener and GpsPermissionCallback before it opens the coupon dialog.
 */
package me.melnedor.base.fragments.proposal;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.zenrezo.core.domain.interactor.feedback.SendFeedback;
import com.zenrezo.core.domain.interactor.proposal.DislikeProposal;
import com.zenrezo.core.domain.interactor.proposal.LikeProposal;
import com.zenrezo.core.domain.model.DomainFeedbackType;
import com.zenrezo.core.domain.model.Feedback;
import com.zenrezo.core.domain.module.OrderModule;
import com.zenrezo.core.domain.module.ProposalModule;

import io.zenrezo.culleredo.R;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.activities.MainActivity;
import me.melnedor.base.common.AppRater;
import me.melnedor.base.common.CalendarPermissionListener;
import me.melnedor.base.common.OnBitmapLoadedListener;
import me.melnedor.base.common.PermissionHelper;
import me.melnedor.base.common.SessionTracker;
import me.melnedor.base.common.TimeFormatter;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.fragments.BaseFragment;
import me.melnedor.base.interfaces.RestartableView;
import me.melnedor.base.model.LikeStatus;
import me.melnedor.base.model.Proposal;
import me.melnedor.base.model.ProposalType;
import me.melnedor.base.model.Store;
import me.melnedor.base.presenters.AddEventPresenter;
import me.melnedor.base.presenters.ProposalConfirmPresenter;
import me.melnedor.base.presenters.FeedbackSubmitPresenter;
import me.melnedor.base.presenters.FeedbackPresenter;
import me.melnedor.base.presenters.LocationPresenter;
import me.melnedor.base.presenters.ProposalFeedbackObserver;
import me.melnedor.base.presenters.ProposalShareAction2;
import me.melnedor.base.presenters.ShareFeedbackObserver;
import me.melnedor.base.views.FeaturedImageView;
import me.melnedor.base.views.extra_attribute.ExtraAttributeLayout;
import me.melnedor.base.views.html_textview.HtmlTextView;

public class ProposalDetailFragment extends BaseFragment implements RestartableView {

    /**
     * newInstance stores the proposal under this key and onViewCreated reads it back, so both must
     * use the same key.
     */
    private static final String PROPOSAL_BUNDLE_KEY = "proposal_object";
    /**
     * Opens this app's system settings page from GpsPermissionCallback's denial dialog; when that
     * screen returns, the result callback runs presenter.isLocationEnabled() again.
     */
    public ActivityResultLauncher<Intent> gpsSettingsLauncher;
    /**
     * Created in onViewCreated for this proposal's id, with this fragment as its view; every click
     * handler goes through it.
     */
    public LocationPresenter presenter;
    /**
     * Restored from the arguments in onViewCreated. The like and dislike handlers change its
     * likeStatus in place, so later clicks see the new value.
     */
    public Proposal proposal;

    // View elements
    public NestedScrollView contentView;
    public ImageView boxImage;
    public ImageView commerceImage;
    public ImageView zoomButton;
    public ImageView likeButton;
    public ImageView dislikeButton;
    public TextView nameText;
    public HtmlTextView descriptionView;
    public ImageView calendarImage;
    public ImageView phoneImage;
    public ImageView shareImage;
    public ImageView whatsappImage;
    public ImageView zoomedImage;
    public FeaturedImageView featuredBadge;

    public LinearLayout eventDatesLayout;
    public TextView eventDatesCouponText;
    public TextView eventDatesNoCouponText;
    public Button useCouponButton;

    public LinearLayout remainingCouponsLayout;
    public LinearLayout lastRefreshCouponLayout;
    public FrameLayout exhaustedLayout;
    public TextView remainingCouponsText;
    public TextView lastRefreshCouponText;
    public ExtraAttributeLayout extraAttributesLayout;
    public ImageView ticketImage;
    public ImageView timeImage;

    /**
     * Use this factory instead of the constructor. The proposal is stored as a Parcelable in the
     * arguments Bundle, which the framework keeps when it recreates the fragment, and
     * onViewCreated reads it from there.
     */
    public static ProposalDetailFragment newInstance(final Proposal proposal) {
        final Bundle args = new Bundle();
        args.putParcelable(PROPOSAL_BUNDLE_KEY, proposal);
        final ProposalDetailFragment detailFragment = new ProposalDetailFragment();
        detailFragment.setArguments(args);
        return detailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        final View v = inflater.inflate(R.layout.proposal_detail_fragment, container, false);

        contentView = v.findViewById(R.id.contentView);
        zoomedImage = v.findViewById(R.id.zoomedImage);
        extraAttributesLayout = v.findViewById(R.id.extra_attributes_layout);
        featuredBadge = v.findViewById(R.id.featured_badge);
        boxImage = v.findViewById(R.id.box_image);
        zoomButton = v.findViewById(R.id.zoom);
        likeButton = v.findViewById(R.id.proposal_like);
        dislikeButton = v.findViewById(R.id.proposal_dislike);
        commerceImage = v.findViewById(R.id.commerce_image);
        calendarImage = v.findViewById(R.id.promotionsCalendarImage);
        shareImage = v.findViewById(R.id.promotionShareImage);
        phoneImage = v.findViewById(R.id.promotionPhoneImage);
        whatsappImage = v.findViewById(R.id.promotionWhatsappImage);
        nameText = v.findViewById(R.id.name);
        descriptionView = v.findViewById(R.id.description);

        eventDatesLayout = v.findViewById(R.id.event_dates_layout);
        eventDatesCouponText = v.findViewById(R.id.event_dates_coupon);
        eventDatesNoCouponText = v.findViewById(R.id.event_dates_no_coupon);

        exhaustedLayout = v.findViewById(R.id.exhausted_layout);
        remainingCouponsLayout = v.findViewById(R.id.remaining_coupons_linear);
        lastRefreshCouponLayout = v.findViewById(R.id.last_refresh_coupon_linear);
        remainingCouponsText = v.findViewById(R.id.remaining_coupons);
        lastRefreshCouponText = v.findViewById(R.id.last_refresh_coupon);
        useCouponButton = v.findViewById(R.id.use_coupon);
        extraAttributesLayout = v.findViewById(R.id.extra_attributes_layout);
        ticketImage = v.findViewById(R.id.ic_event_ticket_image);
        timeImage = v.findViewById(R.id.ic_event_time_image);

        // Taps on the main image go to this fragment as the listener.
        boxImage.setOnClickListener(this);

        // Registered while the view is created, before the fragment starts, because the
        // activity-result API does not accept registration later, for example inside a click
        // handler. presenter is only assigned in onViewCreated, but this callback runs only after
        // the settings screen returns, when it is already set.
        gpsSettingsLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    presenter.isLocationEnabled();
                }
        );
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before updateViews and before any handler, since all of them read proposal; the
        // arguments exist only when the fragment was built through newInstance.
        proposal = getArguments().getParcelable(PROPOSAL_BUNDLE_KEY);
        super.setTitleText(proposal.title);
        // The presenter gets this fragment as its view, which is why the handlers can cast
        // presenter.view back to ProposalDetailFragment.
        presenter = new LocationPresenter(this, proposal.proposalId);

        // The views are filled from proposal before the extra attributes are requested from the
        // presenter.
        updateViews();

        presenter.loadExtraAttributes();

        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on a proposal that is already liked does nothing, so the use case
                // is never sent twice. The icons and likeStatus change before the request's
                // outcome is known; any reaction to that outcome belongs to the FeedbackPresenter
                // observer.
                if (proposal.likeStatus != LikeStatus.LIKED) {
                    likeButton.setImageResource(R.drawable.ic_like_on);
                    dislikeButton.setImageResource(R.drawable.ic_dislike);
                    me.melnedor.base.common.ViewUtils.animateClick(v);

                    proposal.likeStatus = LikeStatus.LIKED;
                    LocationPresenter likePresenter = presenter;
                    ProposalModule proposalModule = ActivaPlayer.instance.proposalModule;
                    long proposalId = likePresenter.proposalId;
                    FeedbackPresenter observer = new FeedbackPresenter(likePresenter);
                    // The like is sent through the LikeProposal use case, built from the shared
                    // ProposalModule. After that, showLikeFeedback counts the action for the
                    // rating prompt.
                    new LikeProposal(proposalId, proposalModule.proposalRepository, proposalModule.fileRepository,
                            proposalModule.scheduler, proposalModule.session).execute(observer);
                    ((ProposalDetailFragment) likePresenter.view).showLikeFeedback();
                }
            }
        });

        dislikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like the like handler. A proposal already disliked is left alone, and a
                // liked one can switch straight to DISLIKED. DislikeProposal runs with a
                // FeedbackSubmitPresenter observer.
                if (proposal.likeStatus != LikeStatus.DISLIKED) {
                    likeButton.setImageResource(R.drawable.ic_like);
                    dislikeButton.setImageResource(R.drawable.ic_dislike_on);
                    me.melnedor.base.common.ViewUtils.animateClick(v);

                    proposal.likeStatus = LikeStatus.DISLIKED;
                    LocationPresenter dislikePresenter = presenter;
                    ProposalModule proposalModule = ActivaPlayer.instance.proposalModule;
                    long proposalId = dislikePresenter.proposalId;
                    FeedbackSubmitPresenter observer = new FeedbackSubmitPresenter(dislikePresenter);
                    new DislikeProposal(proposalId, proposalModule.proposalRepository, proposalModule.fileRepository,
                            proposalModule.scheduler, proposalModule.session).execute(observer);
                    ((ProposalDetailFragment) dislikePresenter.view).showLikeFeedback();
                }
            }
        });

        zoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView image = boxImage;
                // The zoomed view takes the drawable boxImage holds at this moment, so it shows
                // whatever has loaded so far.
                zoomedImage.setImageDrawable(image.getDrawable());
                me.melnedor.base.common.ViewUtils.zoomImageFromThumb(image, zoomedImage, new ZoomCloseListener(ProposalDetailFragment.this));
                ((MainActivity) getActivity()).exitOnBack = true;
                // While zoomed, the main content is hidden and MainActivity.exitOnBack is true;
                // ZoomCloseListener resets both when the zoom closes.
                contentView.setVisibility(View.GONE);
            }
        });

        calendarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationPresenter calendarPresenter = presenter;
                Proposal calendarProposal = proposal;
                // Both calendar permissions are requested together, and CalendarPermissionListener
                // receives the AddEventPresenter that adds the event. updateViews disables this
                // icon unless the proposal is sponsored, and a disabled view does not fire click
                // listeners on taps.
                PermissionHelper permissionHelper = new PermissionHelper();
                FragmentActivity activity = ((ProposalDetailFragment) calendarPresenter.view).getActivity();
                AddEventPresenter action = new AddEventPresenter(calendarPresenter, calendarProposal);
                permissionHelper.requestPermissions(activity,
                        new CalendarPermissionListener(permissionHelper, action, activity),
                        "android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR");
            }
        });

        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationPresenter sharePresenter = presenter;
                Proposal shareProposal = proposal;
                // The description is the one descriptionView renders, and the image the URL shown
                // in boxImage.
                String title = shareProposal.title;
                String description = shareProposal.description;
                String imageUrl = shareProposal.imageUrl;
                // The download-app URL comes first; if that string resource is empty, the default
                // proposal URL is used.
                String shareUrl = ((ProposalDetailFragment) sharePresenter.view).getActivity().getResources()
                        .getString(R.string.url_download_app);
                Activity activity = ((ProposalDetailFragment) sharePresenter.view).getActivity();
                Resources resources = activity.getResources();
                if (shareUrl == null || shareUrl.equals("")) {
                    shareUrl = resources.getString(R.string.view_proposal_default_url);
                }
                String centerName = resources.getString(R.string.center_name);
                Store store = shareProposal.store;
                String name;
                String storeName;
                // storeName stays null unless there is a store with a non-empty name. Null selects
                // the template without a store. For example, a proposal without a store fills that
                // template with the plain description, the center name, the hashtag and the URL.
                if (store != null && (name = store.storeName) != null && !name.isEmpty()) {
                    storeName = shareProposal.store.storeName;
                } else {
                    storeName = null;
                }
                // fromHtml turns the HTML description into text without its markup before it goes
                // into the share template.
                String shareText = storeName == null
                        ? resources.getString(R.string.view_proposal_share_text_without_commerce,
                        androidx.core.text.HtmlCompat.fromHtml(description, androidx.core.text.HtmlCompat.FROM_HTML_MODE_COMPACT), centerName,
                        resources.getString(R.string.hash_tag_share), shareUrl)
                        : resources.getString(R.string.view_proposal_share_text_with_commerce,
                        androidx.core.text.HtmlCompat.fromHtml(description, androidx.core.text.HtmlCompat.FROM_HTML_MODE_COMPACT), storeName, centerName,
                        resources.getString(R.string.hash_tag_share), shareUrl);
                // loadImageForShare receives the image URL and a ProposalShareAction2 that carries
                // the title, the prepared share text, the activity, the resources and the
                // proposal.
                me.melnedor.base.common.ViewUtils.loadImageForShare(activity, imageUrl, null,
                        new ProposalShareAction2(sharePresenter, title, shareText, activity, resources, shareProposal));
            }
        });

        phoneImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationPresenter phonePresenter = presenter;
                Proposal phoneProposal = proposal;
                String phone;
                // Center proposals dial the configured center phone; others dial store.phone,
                // the field updateViews checks to enable this icon. If the number is blank,
                // nothing is dialed and no message is shown.
                if (phoneProposal.proposalType == ProposalType.CENTER) {
                    phone = ActivaPlayer.instance.centerConfig.getPhone();
                } else {
                    phone = phoneProposal.store.phone;
                }
                // The "no call feature" message appears only when a number exists and callPhone
                // returns false.
                if (phone != null && !phone.trim().equals("")
                        && !me.melnedor.base.common.ViewUtils.callPhone(((ProposalDetailFragment) phonePresenter.view).getActivity(), phone)) {
                    DialogUtils.showMessage(((ProposalDetailFragment) phonePresenter.view).getActivity(),
                            R.string.view_proposal_call_dont_has_feature);
                }
                // PHONE_CALL feedback is sent on every tap, even when nothing was dialed because
                // the number was blank.
                Feedback feedback = new Feedback(DomainFeedbackType.PHONE_CALL,
                        String.valueOf(phonePresenter.proposalId));
                OrderModule feedbackModule = ActivaPlayer.instance.feedbackModule;
                ProposalFeedbackObserver observer = new ProposalFeedbackObserver(phonePresenter);
                new SendFeedback(feedback, feedbackModule.orderRepository, feedbackModule.scheduler,
                        feedbackModule.session).execute(observer);
            }
        });

        whatsappImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationPresenter whatsappPresenter = presenter;
                Proposal whatsappProposal = proposal;
                // Center proposals use the configured WhatsApp phone and the stored
                // "whatsapp_message", which is null if unset. Other proposals use
                // store.whatsapp, the field checked at 432, and store.whatsappMessage. Feedback
                // is sent on every click.
                if (whatsappProposal.proposalType == ProposalType.CENTER) {
                    me.melnedor.base.common.ViewUtils.openWhatsApp(((ProposalDetailFragment) whatsappPresenter.view).getActivity(),
                            ActivaPlayer.instance.centerConfig.getWhatsappPhone(),
                            ActivaPlayer.instance.centerConfig.preferences.preferences
                                    .getString("whatsapp_message", null));
                } else {
                    FragmentActivity activity = ((ProposalDetailFragment) whatsappPresenter.view).getActivity();
                    Store store = whatsappProposal.store;
                    me.melnedor.base.common.ViewUtils.openWhatsApp(activity, store.whatsapp, store.whatsappMessage);
                }
                // The feedback id comes from the proposal here, while the phone handler uses
                // presenter.proposalId; both hold the same id, set in onViewCreated.
                Feedback feedback = new Feedback(DomainFeedbackType.WHATSAPP,
                        String.valueOf(whatsappProposal.proposalId));
                OrderModule feedbackModule = ActivaPlayer.instance.feedbackModule;
                ShareFeedbackObserver observer = new ShareFeedbackObserver(whatsappPresenter);
                new SendFeedback(feedback, feedbackModule.orderRepository, feedbackModule.scheduler,
                        feedbackModule.session).execute(observer);
            }
        });

        useCouponButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When presenter.isLocationEnabled() returns false, the else branch opens the
                // coupon dialog with no GPS or permission checks.
                if (presenter.isLocationEnabled()) {
                    LocationPresenter couponPresenter = presenter;
                    // When location is required, three cases are checked in order: GPS provider
                    // off, fine-location permission missing, or both in place. Only the last opens
                    // the coupon dialog; the first two end the tap after a dialog or a permission
                    // request, so the user must tap again.
                    if (!((LocationManager) ((ProposalDetailFragment) couponPresenter.view).getActivity()
                            .getSystemService("location")).isProviderEnabled("gps")) {
                        ProposalDetailFragment fragment = (ProposalDetailFragment) couponPresenter.view;
                        // Cancel does nothing. OK hands over to LocationRequestDialogListener,
                        // which asks Play services to check the location settings.
                        DialogUtils.showTwoButtonDialog(fragment.getActivity(), R.string.redeem_enable_gps,
                                R.string.login_cancel_register, R.string.buttons_ok,
                                new GpsDialogCancelListener(fragment), new LocationRequestDialogListener(fragment));
                    } else if (ContextCompat.checkSelfPermission(((ProposalDetailFragment) couponPresenter.view).getActivity(),
                            "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                        ProposalDetailFragment fragment = (ProposalDetailFragment) couponPresenter.view;
                        PermissionHelper permissionHelper = new PermissionHelper();
                        FragmentActivity activity = fragment.getActivity();
                        fragment.getContext();
                        // If the permission is granted, GpsPermissionCallback only starts
                        // SessionTracker; if it is denied, the callback offers the app settings
                        // screen.
                        permissionHelper.requestLocation(activity, new GpsPermissionCallback(fragment));
                    } else {
                        // The session tracker starts before the coupon dialog opens. The dialog is
                        // hosted by the child fragment manager and gets a ProposalConfirmPresenter
                        // tied to this presenter.
                        SessionTracker.getInstance().start(((ProposalDetailFragment) couponPresenter.view).getActivity());
                        ProposalDetailFragment fragment = (ProposalDetailFragment) couponPresenter.view;
                        LocationPresenter fragmentPresenter = fragment.presenter;
                        Proposal fragmentProposal = fragment.proposal;
                        DialogUtils.showCouponDialog(((ProposalDetailFragment) fragmentPresenter.view).getChildFragmentManager(),
                                fragmentProposal, new ProposalConfirmPresenter(fragmentPresenter));
                    }
                } else {
                    LocationPresenter couponPresenter = presenter;
                    Proposal couponProposal = proposal;
                    DialogUtils.showCouponDialog(((ProposalDetailFragment) couponPresenter.view).getChildFragmentManager(),
                            couponProposal, new ProposalConfirmPresenter(couponPresenter));
                }
            }
        });

    }

    /**
     * Called after each like or dislike is sent. It counts one feedback event in the AppRater
     * instance, then lets AppRater decide whether to ask for a rating.
     */
    public void showLikeFeedback() {
        AppRater appRater = AppRater.getInstance(getActivity(), getActivity());
        appRater.incrementSessionFeedback();
        appRater.maybeShowRating(getActivity(), getActivity());
    }

    /**
     * Sets the view state from the current proposal fields. Most toggled properties are set in
     * both branches, so the method can run again to refresh. The like icons are the exception:
     * they keep their current image when likeStatus is neither LIKED nor DISLIKED.
     */
    public void updateViews() {
        // The coupon total is read from storeId and the redeemed count from centerId, the same
        // fields the coupon section below uses. An exhausted proposal gets its image through
        // loadBitmap into boxImage; the others go through loadImage.
        boolean exhausted = isExhausted(proposal.storeId, proposal.centerId);
        String boxImageURL = proposal.imageUrl;

        if (exhausted) {
            getActivity();
            me.melnedor.base.common.ViewUtils.loadBitmap(boxImageURL, new OnBitmapLoadedListener() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    boxImage.setImageBitmap(bitmap);
                }
            });
        } else {
            me.melnedor.base.common.ViewUtils.loadImage(boxImage, boxImageURL);
        }

        if (proposal.proposalType == ProposalType.CENTER)
            commerceImage.setImageResource(R.drawable.logo_centro);
        else {
            me.melnedor.base.common.ViewUtils.loadImage(commerceImage, proposal.store.phone);
        }

        // The tints are applied before the like state chooses which icon each button shows.
        me.melnedor.base.common.ViewUtils.tintImageView(likeButton, R.color.imageview_like);
        me.melnedor.base.common.ViewUtils.tintImageView(dislikeButton, R.color.imageview_dislike);

        if (proposal.likeStatus == LikeStatus.LIKED) {
            likeButton.setImageResource(R.drawable.ic_like_on);
            dislikeButton.setImageResource(R.drawable.ic_dislike);
        } else if (proposal.likeStatus == LikeStatus.DISLIKED) {
            likeButton.setImageResource(R.drawable.ic_like);
            dislikeButton.setImageResource(R.drawable.ic_dislike_on);
        }
        nameText.setText(proposal.title);
        descriptionView.setHtmlFromString(proposal.description, false);

        // The calendar icon is enabled, and tinted in the corporate colour, only for sponsored
        // proposals; otherwise it is disabled and greyed.
        if (proposal.sponsored) {
            calendarImage.setEnabled(true);
            me.melnedor.base.common.ViewUtils.tintImageView(calendarImage, R.color.corporative);
        } else {
            calendarImage.setEnabled(false);
            me.melnedor.base.common.ViewUtils.tintImageView(calendarImage, R.color.button_secondary_disabled);
        }

        // The phone and WhatsApp icons are enabled when the number they would use is non-empty:
        // the center config for CENTER proposals and the store for all others. The click handlers
        // read the same sources.
        if(proposal.proposalType == ProposalType.CENTER) {
            String centerPhone = ActivaPlayer.instance.centerConfig.getPhone();
            if(centerPhone != null && !centerPhone.isEmpty()) {
                phoneImage.setEnabled(true);
                me.melnedor.base.common.ViewUtils.tintImageView(phoneImage, R.color.corporative);
            } else {
                phoneImage.setEnabled(false);
                me.melnedor.base.common.ViewUtils.tintImageView(phoneImage, R.color.button_secondary_disabled);
            }
        } else {
            String commercePhone = proposal.store.phone;
            if(commercePhone != null && !commercePhone.isEmpty()) {
                phoneImage.setEnabled(true);
                me.melnedor.base.common.ViewUtils.tintImageView(phoneImage, R.color.corporative);
            } else {
                phoneImage.setEnabled(false);
                me.melnedor.base.common.ViewUtils.tintImageView(phoneImage, R.color.button_secondary_disabled);
            }
        }

        if(proposal.proposalType == ProposalType.CENTER) {
            String centerWhatsapp = ActivaPlayer.instance.centerConfig.getWhatsappPhone();
            if(centerWhatsapp != null && !centerWhatsapp.isEmpty()) {
                whatsappImage.setEnabled(true);
                me.melnedor.base.common.ViewUtils.tintImageView(whatsappImage, R.color.corporative);
            } else {
                whatsappImage.setEnabled(false);
                me.melnedor.base.common.ViewUtils.tintImageView(whatsappImage, R.color.button_secondary_disabled);
            }
        } else {
            String commerceWhatsapp = proposal.store.whatsapp;
            if(commerceWhatsapp != null && !commerceWhatsapp.isEmpty()) {
                whatsappImage.setEnabled(true);
                me.melnedor.base.common.ViewUtils.tintImageView(whatsappImage, R.color.corporative);
            } else {
                whatsappImage.setEnabled(false);
                me.melnedor.base.common.ViewUtils.tintImageView(whatsappImage, R.color.button_secondary_disabled);
            }
        }

        // Badge type is 2 when the proposal is featured and sponsored, 0 when only featured and 1
        // when only sponsored. With neither flag the badge is hidden and its type stays unchanged.
        boolean showsFeaturedBadgeImage = proposal.featured || proposal.sponsored;
        featuredBadge.setVisibility(showsFeaturedBadgeImage ? View.VISIBLE : View.GONE);

        if (proposal.featured && proposal.sponsored) {
            featuredBadge.setImageType(2);
            featuredBadge.setColor(R.color.imageview_featured);
        } else if (proposal.featured) {
            featuredBadge.setImageType(0);
            featuredBadge.setColor(R.color.imageview_featured);
        } else if (proposal.sponsored) {
            featuredBadge.setImageType(1);
            featuredBadge.setColor(R.color.corporative);
        }

        // The date range appears only for sponsored proposals with both a publish date and an
        // expiry date. A non-empty address selects the coupon variant of the text, otherwise the
        // no-coupon variant is used. Both texts are cleared when the layout is hidden.
        if (proposal.sponsored && proposal.publishDate != null && proposal.expiryDate != null) {
            String range = TimeFormatter.formatDateRange(proposal.publishDate.getTime(), proposal.expiryDate.getTime(), ActivaPlayer.locale);
            boolean hasCouponInfo = proposal.address != null && !proposal.address.isEmpty();
            if (hasCouponInfo) {
                eventDatesCouponText.setText(range);
                eventDatesCouponText.setVisibility(View.VISIBLE);
                eventDatesNoCouponText.setVisibility(View.GONE);
            } else {
                eventDatesNoCouponText.setText(range);
                eventDatesCouponText.setVisibility(View.GONE);
                eventDatesNoCouponText.setVisibility(View.VISIBLE);
            }
            eventDatesLayout.setVisibility(View.VISIBLE);
            eventDatesLayout.setVisibility(View.VISIBLE);
        } else {
            eventDatesCouponText.setText(null);
            eventDatesNoCouponText.setText(null);
            eventDatesLayout.setVisibility(View.GONE);
        }

        long amountOfProposals = proposal.storeId;
        long proposalsRedeemed = proposal.centerId;
        // Example: storeId 10 and centerId 7 give 3 coupons left, not exhausted; 10 and 10 give 0,
        // which is exhausted. storeId 0 means there are no coupons, so the section is hidden
        // whatever centerId holds.
        long couponsLeft = amountOfProposals - proposalsRedeemed;
        // 0 marks a missing lastInteraction and selects the remaining-coupons display below. A
        // value of 1 selects the exchange text without a date, and any other value is formatted as
        // the exchange date.
        long lastCouponRedeemed = 0;
        if(proposal.lastInteraction != null) {
            lastCouponRedeemed = proposal.lastInteraction.getTime();
        }
        long lastRefresh = proposal.likedAt.getTime();
        // The first two parts of the result fill the two placeholders of the last-refresh string.
        String[] elapsedTime = TimeFormatter.elapsedTimeParts(getContext().getResources(), lastRefresh);
        boolean hasCoupon = amountOfProposals > 0;
        boolean isExhausted = hasCoupon && couponsLeft <= 0;


        // Exhausted coupons disable the use button and grey out the coupon texts and icons. The
        // else branch restores the active colours and background, so a later refresh with new
        // coupons enables the button again.
        if (isExhausted) {
            exhaustedLayout.setVisibility(View.VISIBLE);
            useCouponButton.setEnabled(false);
            useCouponButton.setBackground(getContext().getResources().getDrawable(R.drawable.bg_attribute_extra_button_disable));
            remainingCouponsText.setTextColor(getContext().getResources().getColor(R.color.font_proposal_coupons_text_disabled));
            lastRefreshCouponText.setTextColor(getContext().getResources().getColor(R.color.font_proposal_coupons_text_disabled));
            ticketImage.setColorFilter(getContext().getResources().getColor(R.color.font_proposal_coupons_text_disabled));
            timeImage.setColorFilter(getContext().getResources().getColor(R.color.font_proposal_coupons_text_disabled));
        } else {
            exhaustedLayout.setVisibility(View.GONE);
            useCouponButton.setEnabled(true);
            useCouponButton.setBackground(getContext().getDrawable(R.drawable.bg_attribute_extra_button));
            remainingCouponsText.setTextColor(getContext().getResources().getColor(R.color.font_proposal_coupons_text));
            lastRefreshCouponText.setTextColor(getContext().getResources().getColor(R.color.font_proposal_coupons_text));
            ticketImage.setColorFilter(getContext().getResources().getColor(R.color.font_proposal_coupons_text));
            timeImage.setColorFilter(getContext().getResources().getColor(R.color.font_proposal_coupons_text));
        }

        // With no coupons, both rows and the button are hidden. With coupons, only the
        // never-redeemed case (0) shows the counts and the use button; a recorded redemption shows
        // the exchange text and hides the button.
        if (!hasCoupon) {
            remainingCouponsLayout.setVisibility(View.GONE);
            lastRefreshCouponLayout.setVisibility(View.GONE);
            useCouponButton.setVisibility(View.GONE);
        } else if (0 == lastCouponRedeemed) {
            // Html.fromHtml renders the markup in the resource strings. For example, couponsLeft 3
            // is formatted into the coupons-left template.
            remainingCouponsText.setText(Html.fromHtml(getContext().getString(R.string.view_proposal_coupons_left, couponsLeft)));
            lastRefreshCouponText.setText(Html.fromHtml(getContext().getString(R.string.view_proposal_coupons_last_refresh, elapsedTime[0], elapsedTime[1])));
            remainingCouponsLayout.setVisibility(View.VISIBLE);
            lastRefreshCouponLayout.setVisibility(View.VISIBLE);
            useCouponButton.setVisibility(View.VISIBLE);
        } else if (1 == lastCouponRedeemed) {
            String couponExchange = getContext().getString(R.string.view_proposal_coupon_exchange_without_date);
            remainingCouponsText.setText(String.valueOf(couponExchange));
            remainingCouponsLayout.setVisibility(View.VISIBLE);
            lastRefreshCouponLayout.setVisibility(View.GONE);
            useCouponButton.setVisibility(View.GONE);
        } else {
            // Shows the date and time of the last redemption, with abbreviated month and weekday
            // names.
            String date = DateUtils.formatDateTime(getContext(), lastCouponRedeemed,
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            String couponExchange = getContext().getString(R.string.view_proposal_coupon_exchange_date, date);
            remainingCouponsText.setText(couponExchange);
            remainingCouponsLayout.setVisibility(View.VISIBLE);
            lastRefreshCouponLayout.setVisibility(View.GONE);
            useCouponButton.setVisibility(View.GONE);
        }
    }

    /**
     * Indica si la propuesta tiene cupones y ya no queda ninguno por canjear.
     *
     * @return TRUE si hay cupones y se han agotado, FALSE de lo contrario.
     */
    private boolean isExhausted(long amount, long redeemed) {
        // Example: amount 5 with redeemed 5 leaves 0, so the result is true; amount 3 with
        // redeemed 5 leaves -2, also true; amount 0 gives false whatever redeemed is.
        long couponsLeft = amount - redeemed;
        return 0L < amount && couponsLeft <= 0L;
    }
}
