/*
 * Dialog fragment where the user types a numeric coupon for a proposal and redeems it through
 * RedeemCouponInteractor, whose results come back to the inner CouponResultSubscriber. When
 * location-limited redemption is on, onCreateView starts loading buildings, which
 * CouponLocationListener stores in buildings. onClick then redeems only if the user's last
 * building id is listed in the proposal's notes, and otherwise offers a map of the listed
 * buildings that were loaded. The subscriber shows the coupon status, hides the input after a
 * final result, stores the flag that lets the back key open the rater, and refreshes the parent
 * fragment.
 */
package me.melnedor.base.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zenrezo.core.data.repository.BuildingsCallbackAdapter;
import com.zenrezo.core.data.repository.SalidaLocationManager;
import com.zenrezo.core.domain.CoreModuleRegistry;
import com.zenrezo.core.domain.interactor.DefaultObserver;
import com.zenrezo.core.domain.interactor.catalog.SetCatalogVisibility;
import com.zenrezo.core.domain.interactor.proposal.RedeemCouponInteractor;
import com.zenrezo.core.domain.model.Coupon;
import com.zenrezo.core.domain.model.exception.LocationNotEnabledException;
import com.zenrezo.core.domain.model.exception.LocationPermissionDeniedException;
import com.zenrezo.core.domain.module.CatalogModule;
import com.zenrezo.core.domain.module.LocationModule;
import com.zenrezo.core.domain.module.ProposalModule;
import com.pelretia.salida.Building;
import com.pelretia.salida.Salida;

import io.zenrezo.culleredo.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.common.AppRater;
import me.melnedor.base.common.BuildingsResultCallback;
import me.melnedor.base.common.PermissionHelper;
import me.melnedor.base.common.SessionTracker;
import me.melnedor.base.common.ViewUtils;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.interfaces.Lifecycle;
import me.melnedor.base.interfaces.Refreshable;
import me.melnedor.base.model.CouponStatus;
import me.melnedor.base.model.Proposal;
import me.melnedor.base.subscribers.SingleSubscriber;

public class CouponDialog extends StyledDialogFragment implements View.OnClickListener, Lifecycle {
    /**
     * Filled later by CouponLocationListener once the buildings arrive; while it is null, onClick
     * builds an empty list for the map.
     */
    public List<Building> buildings;
    public EditText couponInput;
    public ImageView couponImage;
    public RedeemCallback redeemCallback;
    /**
     * Turned true the first time a back press finds the stored coupon rating flag, so later back
     * presses in this dialog instance skip the rater.
     */
    public boolean ratedByCoupon = false;
    public Proposal proposal;
    public TextView resultText;
    public Button sendButton;
    /**
     * Guards onClick: set at the start of a submission and cleared on bad input, on the map
     * prompt, and when the subscriber gets a result or an error.
     */
    public boolean submitting;

    public interface RedeemCallback {
        void onRedeemed();
    }

    @Override
    public void showDuplicatedError() {
    }

    /**
     * Android recreates the dialog with this constructor; onCreate takes the proposal back from
     * the arguments.
     */
    public CouponDialog() {
    }

    /**
     * newInstance also puts the proposal in the arguments, so it outlives a recreation.
     */
    public CouponDialog(Proposal proposal) {
        this.proposal = proposal;
    }

    /**
     * Also writes proposal_id into the arguments, though this class reads back only the parcelable
     * proposal.
     */
    public static CouponDialog newInstance(Proposal proposal) {
        Bundle bundle = new Bundle();
        bundle.putLong("proposal_id", proposal.proposalId);
        bundle.putParcelable("proposal", proposal);
        CouponDialog couponDialog = new CouponDialog(proposal);
        couponDialog.setArguments(bundle);
        return couponDialog;
    }

    @Override
    public void showUnexpectedError() {
        // Any open confirm dialog is closed before the titled error opens.
        DialogUtils.dismissConfirmDialog();
        DialogUtils.showTitledMessage(getActivity(), R.string.error_dialog_title, R.string.unexpected_error);
    }

    @Override
    public void showClientError() {
        DialogUtils.dismissConfirmDialog();
        DialogUtils.showTitledMessage(getActivity(), R.string.error_dialog_title, R.string.client_error);
    }

    /**
     * Evaluated left to right, so a missing modules entity or a missing couponRedeemInsideBuilding
     * gives false before the enabled flag is read; both the server switch and the modules_location
     * resource must be true.
     */
    public boolean isLocationCheckNeeded() {
        return ActivaPlayer.registry.postalCodeModule.getModulesEntity() != null && ActivaPlayer.registry.postalCodeModule.getModulesEntity().couponRedeemInsideBuilding != null && ActivaPlayer.registry.postalCodeModule.getModulesEntity().couponRedeemInsideBuilding.enabled && getResources().getBoolean(R.bool.modules_location);
    }

    @Override
    public void onClick(View view) {
        int couponId;
        // A tap while a request or check is pending does nothing.
        if (this.submitting) {
            return;
        }
        this.submitting = true;
        String couponText = this.couponInput.getText().toString();
        try {
            // Empty text, letters or a number beyond int range throw here, e.g. "12a" or
            // "3000000000", and all count as a bad format.
            couponId = Integer.parseInt(couponText);
        } catch (Exception unused) {
            this.submitting = false;
            this.couponInput.setError(getResources().getString(R.string.coupon_dialog_errors_invalid_coupon_format));
            return;
        }
        // A negative number such as "-5" parses but is rejected with the same format error.
        if (couponId < 0) {
            this.submitting = false;
            this.couponInput.setError(getResources().getString(R.string.coupon_dialog_errors_invalid_coupon_format));
        } else if (isLocationCheckNeeded()) {
            // The proposal's notes hold the ids of the buildings where the coupon can be redeemed
            String[] allowedBuildingIds = this.proposal.notes.split(";");
            // The location repository must be a SalidaLocationManager for this cast; with no
            // Salida client there is no last building, so the user always gets the map prompt.
            Salida salida = ((SalidaLocationManager) ActivaPlayer.registry.profileModule.locationRepository).salida;
            Building lastInBuilding = salida != null ? salida.getLastInBuilding() : null;
            boolean insideAllowedBuilding = false;
            if (lastInBuilding != null) {
                int length = allowedBuildingIds.length;
                int i2 = 0;
                // Stops at the first notes id equal to the last building's id; e.g. notes "4;9"
                // with last building 9 matches on the second entry. Each entry must be a plain
                // decimal number, since parseLong throws on anything else.
                while (true) {
                    if (i2 >= length) {
                        break;
                    } else if (Long.parseLong(allowedBuildingIds[i2]) == lastInBuilding.getId()) {
                        insideAllowedBuilding = true;
                        break;
                    } else {
                        i2++;
                    }
                }
            }
            if (insideAllowedBuilding) {
                // Unlike the path without a location check, no loading dialog opens here, and
                // submitting stays set until the subscriber answers.
                redeemCoupon(couponId);
                return;
            }
            // Keeps only loaded buildings whose id is in the notes, each once and in the loaded
            // order: notes "4;4;9" with loaded buildings 4, 7 and 9 give the list [4, 9].
            ArrayList allowedBuildings = new ArrayList();
            List<Building> list = this.buildings;
            if (list != null) {
                for (Building building : list) {
                    for (String buildingId : allowedBuildingIds) {
                        if (building.getId() == Long.parseLong(buildingId) && !allowedBuildings.contains(building)) {
                            allowedBuildings.add(building);
                        }
                    }
                }
            }
            // No request starts on this path, so submitting is cleared before the prompt; one
            // listener only closes the progress dialog, the other also opens the map with the
            // filtered list.
            this.submitting = false;
            DialogUtils.showDialogWithButtons(getContext(), getString(R.string.redeem_map_title), getString(R.string.redeem_goto_map), getString(R.string.redeem_goto_map_possitive), getString(R.string.redeem_goto_map_negative), new DismissClickListener(this), new MapRedirectClickListener(this, allowedBuildings));
            DialogUtils.dismissProgressDialog();
        } else {
            // The loading dialog opened here is closed by the subscriber's completion or error
            // handlers.
            DialogUtils.showLoadingDialog(getActivity());
            redeemCoupon(couponId);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // setStyle must run before super.onCreate builds the dialog.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
        this.submitting = false;
        // getArguments() must be non-null here, which newInstance ensures.
        this.proposal = getArguments().getParcelable("proposal");
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Run for the window background and animation it sets; the view it returns is not used.
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View view = layoutInflater.inflate(R.layout.coupon_dialog, viewGroup);
        this.sendButton = (Button) view.findViewById(R.id.coupon_dialog_send);
        this.sendButton.setOnClickListener(this);
        this.couponInput = (EditText) view.findViewById(R.id.coupon_dialog_text);
        this.couponImage = (ImageView) view.findViewById(R.id.coupon_dialog_coupon_image);
        ViewUtils.tintImageView(this.couponImage, R.color.bg_box_placeholder_dialog_image);
        ViewUtils.applyPadding(this.couponInput, R.dimen.edittext_padding);
        this.resultText = (TextView) view.findViewById(R.id.coupon_dialog_result);
        // The result text appears only once a coupon status arrives.
        this.resultText.setVisibility(View.GONE);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // The rater shows at most once per dialog, and only after a successful redemption
                // stored the flag. Returning false still lets back close the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP && !CouponDialog.this.ratedByCoupon) {
                    AppRater appRater = AppRater.getInstance(CouponDialog.this.getActivity(), CouponDialog.this.getContext());
                    if (PreferenceManager.getDefaultSharedPreferences(CouponDialog.this.getContext()).getBoolean("rate_show_rater_by_coupon", false)) {
                        CouponDialog.this.ratedByCoupon = true;
                        FragmentActivity activity = CouponDialog.this.getActivity();
                        Context context = CouponDialog.this.getContext();
                        // ratedByCoupon is already true at this point, so even when rating is
                        // disabled this dialog does not check again.
                        if (appRater.isRatingEnabled(context)) {
                            appRater.showRatingDialog(activity, context);
                            appRater.resetRatingCounters();
                        }
                    }
                }
                return false;
            }
        });
        // Buildings load as soon as the view is made, under a loading dialog;
        // CouponLocationListener, once called with them, stores the list and closes that dialog,
        // so it is ready when the user taps send.
        if (isLocationCheckNeeded()) {
            DialogUtils.showLoadingDialog(getActivity());
            SessionTracker sessionTracker = SessionTracker.getInstance();
            CouponLocationListener locationListener = new CouponLocationListener(this);
            LocationModule locationModule = ActivaPlayer.registry.profileModule;
            BuildingsResultCallback resultCallback = new BuildingsResultCallback(sessionTracker, locationListener);
            SalidaLocationManager locationManager = (SalidaLocationManager) locationModule.locationRepository;
            Salida salida = locationManager.salida;
            // Without a Salida client there are no buildings to report
            if (salida != null) {
                salida.getBuildings(new BuildingsCallbackAdapter(locationManager, resultCallback));
            } else {
                resultCallback.onBuildingsLoaded(null);
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Releases the views so the fragment does not keep the destroyed layout alive.
        this.sendButton = null;
        this.couponInput = null;
        this.resultText = null;
        super.onDestroyView();
    }

    /**
     * Reads both location switches again for the interactor; unlike isLocationCheckNeeded it has
     * no null checks, so the modules entity and its couponRedeemInsideBuilding must exist. The
     * subscriber gets this dialog as its Lifecycle.
     */
    public final void redeemCoupon(int couponId) {
        CoreModuleRegistry registry = ActivaPlayer.registry;
        ProposalModule proposalModule = registry.campaignModule;
        long proposalId = this.proposal.proposalId;
        boolean requireLocation = registry.postalCodeModule.getModulesEntity().couponRedeemInsideBuilding.enabled;
        boolean checkLocation = getResources().getBoolean(R.bool.modules_location);
        new RedeemCouponInteractor(couponId, proposalId, requireLocation, checkLocation, proposalModule.proposalRepository, proposalModule.proposalInteractorRepository, proposalModule.storageRepository, proposalModule.scheduler, proposalModule.session).execute(new CouponResultSubscriber(this));
    }

    public class CouponResultSubscriber extends SingleSubscriber {
        public CouponResultSubscriber(Lifecycle lifecycle) {
            super(lifecycle);
        }

        @Override
        public void onUnauthorized() {
            CatalogModule catalogModule = ActivaPlayer.registry.accountModule;
            // Catalog visibility is set to true first; the not-found message appears only after
            // that call completes, and its button sends a back press to the activity.
            new SetCatalogVisibility(true, catalogModule.brandRepository, catalogModule.scheduler, catalogModule.session).execute(new DefaultObserver() {
                @Override
                public void onComplete() {
                    DialogUtils.dismissProgressDialog();
                    DialogUtils.showTitledMessageWithAction(CouponDialog.this.getActivity(), R.string.error_dialog_title, R.string.coupon_dialog_not_found, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            CouponDialog.this.getActivity().onBackPressed();
                        }
                    });
                }

                // If setting visibility fails, the generic request error shows with the status
                // code this subscriber holds.
                @Override
                public void onError(Throwable th) {
                    DialogUtils.dismissProgressDialog();
                    DialogUtils.showRequestError(CouponDialog.this.getActivity(), CouponResultSubscriber.this.statusCode);
                }
            });
        }

        @Override
        public void onError(Throwable th) {
            super.onError(th);
            Log.e("CouponDialog", "Failed with status code " + this.statusCode);
            CouponDialog.this.submitting = false;
            DialogUtils.dismissProgressDialog();
            // Location errors get their own messages; any other error shows the generic request
            // error unless the status code is 403, which shows nothing here.
            if (th instanceof LocationNotEnabledException) {
                DialogUtils.showTitledMessage(CouponDialog.this.getActivity(), R.string.error_dialog_title, R.string.coupon_dialog_location_not_enabled);
            } else if (th instanceof LocationPermissionDeniedException) {
                DialogUtils.showTitledMessageWithAction(CouponDialog.this.getActivity(), R.string.error_dialog_title, R.string.coupon_dialog_location_permission_denied, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Tapping the message's button asks for location permission again; only a
                        // grant restarts SessionTracker, and a denial is ignored.
                        new PermissionHelper().requestLocationWithRetry(CouponDialog.this.getActivity(), R.string.permission_location_text, new PermissionHelper.ResultCallback() {
                            @Override
                            public void onDenied() {
                            }

                            @Override
                            public void onGranted() {
                                SessionTracker.getInstance().start(CouponDialog.this.getActivity());
                            }
                        });
                    }
                });
            } else if (this.statusCode != 403) {
                DialogUtils.showRequestError(CouponDialog.this.getActivity(), this.statusCode);
            }
            // redeemCallback runs after a failure as well as on completion, so its owner hears
            // that the attempt ended either way.
            if (CouponDialog.this.redeemCallback != null) {
                CouponDialog.this.redeemCallback.onRedeemed();
            }
        }

        @Override
        public void onComplete() {
            // Only closes the loading dialog and notifies redeemCallback; submitting is left as
            // onNext set it.
            DialogUtils.dismissProgressDialog();
            if (CouponDialog.this.redeemCallback != null) {
                CouponDialog.this.redeemCallback.onRedeemed();
            }
        }

        @Override
        public void onNext(Object obj) {
            Coupon coupon = (Coupon) obj;
            CouponStatus couponStatus;
            // The input is cleared for every result, valid or not.
            CouponDialog.this.couponInput.setText("");
            // Maps the coupon's status by its position in its own enum, 0 to OK through 6 to
            // SCHEDULED; a null status or any later position gives null.
            switch (coupon.status == null ? -1 : coupon.status.ordinal()) {
                case 0:
                    couponStatus = CouponStatus.OK;
                    break;
                case 1:
                    couponStatus = CouponStatus.EXHAUSTED;
                    break;
                case 2:
                    couponStatus = CouponStatus.INVALID_PIN;
                    break;
                case 3:
                    couponStatus = CouponStatus.ALREADY_EXCHANGED;
                    break;
                case 4:
                    couponStatus = CouponStatus.ACTIVE;
                    break;
                case 5:
                    couponStatus = CouponStatus.EXPIRED;
                    break;
                case 6:
                    couponStatus = CouponStatus.SCHEDULED;
                    break;
                default:
                    couponStatus = null;
                    break;
            }
            Date expirationDate = coupon.expirationDate;
            CouponDialog.this.resultText.setVisibility(View.VISIBLE);
            // Messages go by the CouponStatus ordinal: 0 shows the ok text, 1 exhausted, 2 invalid
            // pin, 3 already exchanged; any other ordinal or null makes the result text visible
            // without setting a new message.
            int ordinal = couponStatus == null ? -1 : couponStatus.ordinal();
            if (ordinal == 0) {
                CouponDialog.this.resultText.setText(R.string.coupon_dialog_status_ok);
                // This is the flag the back-key listener reads, so the rater can appear when the
                // dialog is closed with back after a success.
                PreferenceManager.getDefaultSharedPreferences(CouponDialog.this.getContext()).edit().putBoolean("rate_show_rater_by_coupon", true).apply();
                CouponDialog.hideSendButton(CouponDialog.this);
            } else if (ordinal != 1) {
                if (ordinal == 2) {
                    // An invalid pin keeps the input and button visible so another code can be
                    // tried.
                    CouponDialog.this.resultText.setText(R.string.coupon_dialog_status_invalid_pin);
                } else if (ordinal == 3) {
                    // This branch needs a non-null expirationDate for getTime().
                    Resources resources = CouponDialog.this.getResources();
                    // The expiration date shows with its time.
                    CouponDialog.this.resultText.setText(resources.getString(R.string.coupon_dialog_status_already_exchanged, DateUtils.formatDateTime(CouponDialog.this.getActivity(), expirationDate.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME)));
                    CouponDialog.hideSendButton(CouponDialog.this);
                }
            } else {
                CouponDialog.this.resultText.setText(R.string.coupon_dialog_status_exhausted);
                CouponDialog.hideSendButton(CouponDialog.this);
            }
            ((Refreshable) CouponDialog.this.getParentFragment()).refresh();
            // Clearing submitting lets a new code be sent, which matters only where the input is
            // still visible.
            CouponDialog.this.submitting = false;
            FragmentManager childFragmentManager = CouponDialog.this.getChildFragmentManager();
            childFragmentManager.popBackStack();
        }
    }

    /**
     * Hides the input and send button for good; three seconds later HideDelayRunnable closes the
     * progress dialog. new Handler() binds to the calling thread's looper, so this must run on a
     * looper thread such as the main thread.
     */
    public static void hideSendButton(CouponDialog couponDialog) {
        couponDialog.sendButton.setEnabled(false);
        couponDialog.sendButton.setVisibility(View.GONE);
        couponDialog.couponInput.setVisibility(View.GONE);
        HideDelayRunnable hideDelayRunnable = new HideDelayRunnable(couponDialog);
        new Handler().postDelayed(hideDelayRunnable, 3000L);
    }
}
