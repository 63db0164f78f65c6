/*
 * Shows the signed-in user's loyalty card screen: name, email, customer ID, a QR code that can be
 * zoomed, a grid of user types, an optional web form button and, when the play-center flag is on,
 * a list of children. onCreateView binds the views and hides the name and customer ID block.
 * onStart builds a fresh LoyaltyCardPresenter and starts the user reload, and onResume clears and
 * reloads the children. The menu, click and dialog handlers all read the presenter created in
 * onStart and reach the hosting activity through presenter.view, cast to Navigator to change
 * screens. Logout, profile updates and child loading hand their results to callback and subscriber
 * classes that receive that presenter.
 */
package me.melnedor.base.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenrezo.core.data.utils.facebook.FacebookLoginHelper;
import com.zenrezo.core.data.utils.facebook.FacebookLoginListener;
import com.zenrezo.core.domain.interactor.user.GetUserChildren;
import com.zenrezo.core.domain.model.Contact;
import com.zenrezo.core.domain.model.User;
import com.zenrezo.core.domain.module.UserModule;

import io.zenrezo.culleredo.R;

import java.util.ArrayList;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.activities.MainActivity;
import me.melnedor.base.adapters.UserTypeAdapter;
import me.melnedor.base.common.ViewUtils;
import me.melnedor.base.common.adapter.child.ChildrenAdapter;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.dialogs.UserInfoDialog;
import me.melnedor.base.fragments.action.WebViewFragment;
import me.melnedor.base.fragments.proposal.ProposalByUserTypeFragment;
import me.melnedor.base.interfaces.ContextLifecycleB;
import me.melnedor.base.interfaces.Navigator;
import me.melnedor.base.presenters.LoyaltyCardPresenter;
import me.melnedor.base.presenters.LogoutInteractorCallback;
import me.melnedor.base.presenters.PersonalInfoSubscriber;
import me.melnedor.base.presenters.PresenterListSubscriber;
import me.melnedor.base.privacy.PrivacyPoliciesActivity;
import me.melnedor.base.views.ArrayAdapterListView;
import me.grantland.widget.AutofitTextView;

/**
 * Besides the fragment lifecycle, it takes the values typed into UserInfoDialog through
 * onInfoSubmitted and implements FacebookLoginListener for Facebook login results.
 */
public class LoyaltyCardFragment extends BaseFragment
        implements ContextLifecycleB,
        UserInfoDialog.UserInfoListener,
        FacebookLoginListener {

    public LinearLayout customerIdBlock;
    /**
     * Replaced by a new instance on every onStart, so handlers always act on the presenter of the
     * latest start. The fragment's own views are reached back through presenter.view.
     */
    public LoyaltyCardPresenter presenter;
    /**
     * Used only at logout to sign out of Facebook. The logout path checks the same resource flag
     * that guards its assignment in onStart before calling it.
     */
    public FacebookLoginHelper facebookHelper;
    public TextView userFullName;
    public TextView userEmail;
    public TextView customerId;
    public ImageView userProfileImage;
    public ImageView qrCodeImage;

    /**
     * Full-size overlay that receives the QR code's drawable each time the thumbnail is tapped.
     */
    public ImageView zoomedImage;
    public ProgressBar qrProgress;
    public GridView userTypesGrid;
    public RelativeLayout formButton;


    public LinearLayout childrenBlock;
    public View childrenSeparator;
    public ArrayAdapterListView<Contact> childrenList;
    public AutofitTextView addChildButton;


    /**
     * The grid click handler indexes its userTypes list by the clicked position, so the list order
     * must match the grid order.
     */
    public UserTypeAdapter userTypesAdapter;

    /**
     * Recreated empty in every onStart, and cleared again in onResume before the children query
     * runs.
     */
    public ChildrenAdapter childrenAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.drawer_loyalty_card);
        // Required so the framework calls onCreateOptionsMenu and onOptionsItemSelected for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_club, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Edit profile and help each open a new fragment through the activity behind
        // presenter.view, cast to Navigator. Any other item goes to the base class.
        switch (item.getItemId()) {
            case R.id.action_edit_profile:
                ProfileFragment editProfileFragment = new ProfileFragment();
                ((Navigator) presenter.view.getContext()).replaceFragment(editProfileFragment, true, false, 0);
                return true;
            case R.id.action_help:
                FaqFragment helpFragment = new FaqFragment();
                ((Navigator) presenter.view.getContext()).replaceFragment(helpFragment, true, false, 0);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.loyalty_card, container, false);

        userFullName = (TextView) view.findViewById(R.id.tv_user_full_name);
        userEmail = (TextView) view.findViewById(R.id.tv_user_full_email);
        customerId = (TextView) view.findViewById(R.id.tv_customer_id);
        customerIdBlock = (LinearLayout) view.findViewById(R.id.ll_customer_id);

        ImageView customerIdIcon = (ImageView) view.findViewById(R.id.iv_customer_id);

        userProfileImage = (ImageView) view.findViewById(R.id.iv_user_profile);
        qrCodeImage = (ImageView) view.findViewById(R.id.iv_qr_code);



        zoomedImage = (ImageView) view.findViewById(R.id.zoomedImage);
        qrProgress = (ProgressBar) view.findViewById(R.id.qr_progressbar);
        userTypesGrid = (GridView) view.findViewById(R.id.user_types_grid);
        formButton = (RelativeLayout) view.findViewById(R.id.rl_bt_form);
        RelativeLayout closeSessionButton =
                (RelativeLayout) view.findViewById(R.id.rl_bt_close_session);
        RelativeLayout privacyButton = (RelativeLayout) view.findViewById(R.id.rl_bt_privacy);

        childrenBlock = (LinearLayout) view.findViewById(R.id.loyalty_card_children_block);
        childrenSeparator = view.findViewById(R.id.loyalty_card_user_types_children_separator);
        childrenList = (ArrayAdapterListView<Contact>) view.findViewById(
                R.id.loyalty_card_children_list);
        addChildButton = (AutofitTextView) view.findViewById(R.id.loyalty_card_add_child);

        // The fragment itself is the listener for these views; onClick below dispatches on the
        // view ID.
        formButton.setOnClickListener(this);
        closeSessionButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);

        qrCodeImage.setOnClickListener(this);

        // Hide while loading
        userFullName.setVisibility(View.GONE);
        customerIdBlock.setVisibility(View.GONE);

        // The customer ID icon is tinted with the same color resource used for the card text.
        ViewUtils.tintImageView(customerIdIcon, R.color.font_loyalty_card_text);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new presenter on each start, created before anything below reads presenter.
        presenter = new LoyaltyCardPresenter(this);

        // Init Facebook helper to log out (and be able to log in with another account)
        if (getResources().getBoolean(R.bool.login_facebook_login_button_enabled)) {
            // The helper is created once, with the first fragment that gets here, and kept in
            // FacebookLoginHelper.loginHelper. Later fragments reuse that instance as it is.
            // facebookHelper stays null when the Facebook button flag is false.
            if (facebookHelper == null) {
                if (FacebookLoginHelper.loginHelper == null) {
                    FacebookLoginHelper.loginHelper = new FacebookLoginHelper(this, false);
                }
                facebookHelper = FacebookLoginHelper.loginHelper;
            }
        }

        // Reload the user data
        UserModule userModule = ActivaPlayer.component.userModule;
        LoyaltyCardPresenter.UserLoadSubscriber userDataSubscriber =
                presenter.new UserLoadSubscriber(presenter.view);
        // The subscriber is an inner instance of the presenter created above, so the reloaded user
        // goes to this start's presenter rather than to one from an earlier start.
        userModule.runUser(true, userDataSubscriber);

        // check the form enable status on session
        LoyaltyCardPresenter formPresenter = presenter;
        // With no form module in the config, the button keeps its layout visibility. With one, the
        // button shows only when the form is enabled and its URL is non-null and non-empty. For
        // example, enabled true with an empty URL gives GONE.
        if (ActivaPlayer.component.configModule.getModulesEntity().form != null) {
            ContextLifecycleB formView = formPresenter.view;
            boolean formEnabled = ActivaPlayer.component.configModule.getModulesEntity().form.enabled.booleanValue()
                    && ActivaPlayer.component.configModule.getModulesEntity().form.getUrl() != null
                    && !ActivaPlayer.component.configModule.getModulesEntity().form.getUrl().isEmpty();
            ((LoyaltyCardFragment) formView).formButton.setVisibility(formEnabled ? View.VISIBLE : View.GONE);
        }


        // Set up the click handler to select user type
        userTypesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Position maps straight onto the adapter's list: tapping the third cell opens
                // proposals for userTypes.get(2).
                User.UserType type = userTypesAdapter.userTypes.get(position);
                LoyaltyCardPresenter currentPresenter = presenter;

                ProposalByUserTypeFragment fragment = ProposalByUserTypeFragment.createForUserType(type);
                ((Navigator) currentPresenter.view.getContext()).replaceFragment(fragment, true, false, 0);
            }
        });

        // Created even when the children block is hidden, because onResume clears it
        // unconditionally.
        childrenAdapter = new ChildrenAdapter(getContext(), new ArrayList<Contact>());
        if (getResources().getBoolean(R.bool.modules_play_center)) {
            childrenBlock.setVisibility(View.VISIBLE);

            addChildButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user is loaded asynchronously by runUser. Until it arrives, taps on add
                    // child are ignored.
                    if (presenter.user != null) {
                        presenter.checkPersonalInfo();
                    }
                }
            });
        } else {
            childrenBlock.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LoyaltyCardPresenter currentPresenter = presenter;
        ((LoyaltyCardFragment) currentPresenter.view).childrenAdapter.clear();
        UserModule userModule = ActivaPlayer.component.userModule;
        PresenterListSubscriber childrenSubscriber =
                new PresenterListSubscriber(currentPresenter, currentPresenter.view);
        // The interactor is built from the user module's repository, scheduler and session. Its
        // subscriber receives both the current presenter and its view.
        new GetUserChildren(userModule.userRepository, userModule.scheduler, userModule.session)
                .execute(childrenSubscriber);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.rl_bt_form:
                // Opens the configured form URL in a WebViewFragment with an empty name. Nothing
                // happens when the form module is absent, disabled or has no URL.
                if (ActivaPlayer.component.configModule.getModulesEntity().form != null
                        && ActivaPlayer.component.configModule.getModulesEntity().form.enabled
                        && ActivaPlayer.component.configModule.getModulesEntity().form.getUrl() != null) {
                    String url = ActivaPlayer.component.configModule.getModulesEntity().form.getUrl();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("name", "");
                    Fragment fragment = new WebViewFragment();
                    fragment.setArguments(bundle);
                    ((Navigator) presenter.view.getContext()).replaceFragment(fragment, true, false, 0);
                }
                break;
            case R.id.rl_bt_close_session: {
                FragmentActivity activity = getActivity();
                // Runs only on yes. The steps are: show a loading dialog, sign out of Facebook if
                // the account is linked, clear cookies for the form's domain when a form with a
                // non-empty URL is configured, then log out. LogoutInteractorCallback receives the
                // presenter to handle the result.
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoyaltyCardPresenter currentPresenter = presenter;
                        DialogUtils.showLoadingDialog(((LoyaltyCardFragment) currentPresenter.view).getActivity());
                        if (ActivaPlayer.component.userModule.isFacebookLinked()) {
                            LoyaltyCardFragment fragment = (LoyaltyCardFragment) currentPresenter.view;
                            // This check matters because facebookHelper is assigned in onStart
                            // only when this same flag is true.
                            if (fragment.getResources().getBoolean(R.bool.login_facebook_login_button_enabled)) {
                                fragment.facebookHelper.logOut2();
                            }
                        }
                        if (ActivaPlayer.component.configModule.getModulesEntity().form != null
                                && ActivaPlayer.component.configModule.getModulesEntity().form.enabled
                                && ActivaPlayer.component.configModule.getModulesEntity().form.getUrl() != null
                                && !ActivaPlayer.component.configModule.getModulesEntity().form.getUrl().isEmpty()) {
                            ViewUtils.clearCookies(currentPresenter.view.getContext(),
                                    ActivaPlayer.component.configModule.getModulesEntity().form.domain, true);
                        }
                        ActivaPlayer.component.userModule.logout(new LogoutInteractorCallback(currentPresenter));
                    }
                };

                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                builder.setMessage(R.string.session_close_confirmation);
                // Not cancelable, so the dialog closes only through yes or no. No has a null
                // listener and simply dismisses the dialog.
                builder.setCancelable(false);
                builder.setPositiveButton(android.R.string.yes, listener);
                builder.setNegativeButton(android.R.string.no, null);
                builder.show();
                break;
            }
            case R.id.iv_qr_code: {
                LoyaltyCardFragment fragment = (LoyaltyCardFragment) presenter.view;
                // The overlay takes the thumbnail's current drawable on every tap, so it shows
                // whatever the QR view holds at that moment.
                fragment.zoomedImage.setImageDrawable(fragment.qrCodeImage.getDrawable());
                // Animates from the thumbnail into the overlay. The exitOnBack flag set on
                // MainActivity next is set back to false by LoyaltyCardNavCallback.onClose when
                // the zoom closes. The host activity must be a MainActivity for that cast.
                ViewUtils.zoomImageFromThumb(fragment.qrCodeImage, fragment.zoomedImage,
                        new LoyaltyCardNavCallback(fragment));
                ((MainActivity) fragment.getActivity()).exitOnBack = true;
                break;
            }
            case R.id.rl_bt_privacy:
                // The privacy screen is a separate activity, started from the context of
                // presenter.view rather than through Navigator.
                presenter.view.getContext().startActivity(
                        PrivacyPoliciesActivity.createIntent(presenter.view.getContext()));
                break;
        }
    }

    @Override
    public void onInfoSubmitted(String vatNumber, String phoneNumber) {
        LoyaltyCardPresenter currentPresenter = presenter;
        // Empty answers keep the stored values, so the dialog can ask for just one field. For
        // example, with vatNumber "" and phoneNumber "12345", only phoneNumber changes before the
        // update.
        if (!ViewUtils.isEmpty(vatNumber)) {
            currentPresenter.user.vatNumber = vatNumber;
        }
        if (!ViewUtils.isEmpty(phoneNumber)) {
            currentPresenter.user.phoneNumber = phoneNumber;
        }
        DialogUtils.showLoadingDialog(((LoyaltyCardFragment) currentPresenter.view).getActivity());
        // The whole user object is sent, including fields not touched here, so presenter.user must
        // already be loaded. PersonalInfoSubscriber gets the presenter to handle the outcome.
        ActivaPlayer.component.userModule.updateProfile(currentPresenter.user,
                new PersonalInfoSubscriber(currentPresenter));
    }

    @Override
    public void onLoginSuccess(final String username) {}

    @Override
    public void onLoginFailed() {

    }
}
