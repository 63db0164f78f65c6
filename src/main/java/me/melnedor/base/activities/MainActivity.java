/*
 * Runs the app's main screen. It swaps fragments into the main container, sets up a full-width
 * navigation drawer, and reacts to incoming links and notification extras by loading a proposal,
 * opening a web page or sending push-open feedback. Each start first checks the session through
 * MainPresenter. It then refreshes the push token, may ask for location, may show the drawer hint,
 * a login video or image, the rating prompt and a one-time web page. Child activity results come
 * back by request code (0 to 4). Every screen change goes through replaceFragment, which records
 * the fragment at once and commits it after the animation delay.
 */
package me.melnedor.base.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.URLUtil;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.zenrezo.core.data.rest.entity.LoginConfig;
import com.zenrezo.core.data.rest.entity.query.UserStorageContext;
import com.zenrezo.core.data.utils.ErrorReportHandler;
import com.zenrezo.core.data.utils.VideoCompressThread;
import com.zenrezo.core.domain.interactor.UseCaseCallback;
import com.zenrezo.core.domain.interactor.feedback.SendFeedback;
import com.zenrezo.core.domain.interactor.file.GenerateQr;
import com.zenrezo.core.domain.interactor.proposal.GetProposalById;
import com.zenrezo.core.domain.interactor.store.CheckOutStoreInteractor;
import com.zenrezo.core.domain.model.DomainFeedbackType;
import com.zenrezo.core.domain.model.Feedback;
import com.zenrezo.core.domain.model.ProposalEntity;
import com.zenrezo.core.domain.model.User;
import com.zenrezo.core.domain.module.OrderModule;
import com.zenrezo.core.domain.module.ProposalModule;
import com.zenrezo.core.domain.module.ReviewModule;
import com.zenrezo.core.domain.module.StoreModule;
import com.pelretia.common.Zenrezo;

import io.zenrezo.culleredo.R;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.UploadProgress;
import me.melnedor.base.common.AppRater;
import me.melnedor.base.common.PermissionHelper;
import me.melnedor.base.common.ViewUtils;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.drawer.ConfigurableDrawerLayout;
import me.melnedor.base.drawer.DrawerEntry;
import me.melnedor.base.drawer.DrawerItemClickListener;
import me.melnedor.base.drawer.DrawerMenu;
import me.melnedor.base.drawer.DrawerToggle;
import me.melnedor.base.drawer.NavigationHost;
import me.melnedor.base.fragments.BaseFragment;
import me.melnedor.base.fragments.action.WebViewFragment;
import me.melnedor.base.fragments.proposal.ProposalDetailFragment;
import me.melnedor.base.fragments.proposal.ProposalFragment;
import me.melnedor.base.hidden_menu.HiddenMenuFragment;
import me.melnedor.base.interfaces.AppContextLifecycle;
import me.melnedor.base.interfaces.Navigator;
import me.melnedor.base.interfaces.Refreshable;
import me.melnedor.base.model.mapper.ProposalMapper;
import me.melnedor.base.navigation.ActivityRouter;
import me.melnedor.base.presenters.CheckoutSubscriber;
import me.melnedor.base.presenters.MainPresenter;

public class MainActivity extends AppCompatActivity
        implements Navigator, AppContextLifecycle, NavigationHost, com.stepstone.apprating.listener.b {

    public MainPresenter presenter;
    /**
     * Assigned in onStart, not onCreate. replaceFragment reads it only inside its delayed
     * runnable, which lets handleIntent call replaceFragment while onCreate is still running.
     */
    public FragmentManager fragmentManager;
    public ActivityRouter navigator;

    /**
     * Found in onCreate. onStart then fills in its drawer view, grid, shared DrawerMenu and click
     * listener, and onBackPressed later uses the entries and listener to re-mark the selected
     * item.
     */
    public ConfigurableDrawerLayout drawerLayout;
    public DrawerToggle drawerToggle;
    /**
     * Set by replaceFragment before its commit has happened, and by onBackPressed to the fragment
     * that back returned to.
     */
    public Fragment activeFragment;

    /**
     * Holds a drawer entry id, since onBackPressed copies previousId into it and matches it
     * against DrawerEntry.id. It is saved in onSaveInstanceState and restored in onCreate.
     */
    public int lastSeenFragmentPosition;
    /**
     * Only intents that carry an action replace this. Extra-only intents leave the previous one in
     * place.
     */
    public Intent lastIntent;

    /**
     * These two flags are checked before anything else in onBackPressed. Each is cleared by the
     * back press that consumes it.
     */
    public boolean exitOnBack;
    public boolean hiddenMenuOpen;

    private static final String LAST_SEEN_FRAGMENT_POSITION_KEY = "me.melnedor.base.LAST_SEEN_FRAGMENT_POSITION";

    /**
     * Sends the file through GenerateQr with the file module's scheduler, session and repository.
     * The outcome goes to an ActionCompleteCallback that holds the activity.
     */
    public static void uploadVideo(MainActivity activity, File file) {
        StoreModule fileModule = ActivaPlayer.modules.fileModule;
        ActionCompleteCallback uploadCallback = new ActionCompleteCallback(activity);
        new GenerateQr(fileModule.scheduler, fileModule.session, fileModule.storeRepository, file, false).execute(uploadCallback);
    }

    /**
     * Closes the progress dialog shown for request code 1 before the message appears, so the
     * message is not stacked on top of it.
     */
    public static void onVideoUploadError(MainActivity activity) {
        DialogUtils.dismissProgressDialog();
        DialogUtils.showMessage(activity, R.string.video_upload_upload_error);
    }

    public static void onVideoUploaded(MainActivity activity) {
        DialogUtils.dismissProgressDialog();
        DialogUtils.showMessage(activity, R.string.video_upload_uploaded);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loads and initializes AsyncTask on the main thread during startup. If the class is
        // missing, the stack trace is printed and startup continues.
        try {
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // The layout must be set before the findViewById calls below, because they look up views
        // from it.
        setContentView(R.layout.main_activity);

        // Restores the entry id saved by onSaveInstanceState. On a fresh start the field keeps its
        // default of 0.
        if (savedInstanceState != null && savedInstanceState.containsKey(LAST_SEEN_FRAGMENT_POSITION_KEY))
            lastSeenFragmentPosition = savedInstanceState.getInt(LAST_SEEN_FRAGMENT_POSITION_KEY);

        this.navigator = new ActivityRouter(this);

        presenter = new MainPresenter(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        drawerLayout = (ConfigurableDrawerLayout) findViewById(R.id.drawer_layout);
        Toolbar toolbar = (Toolbar) findViewById(io.zenrezo.culleredo.R.id.action_bar);

        drawerToggle = new DrawerToggle(this, drawerLayout, toolbar, io.zenrezo.culleredo.R.string.app_name, io.zenrezo.culleredo.R.string.app_name);
        // The toggle follows the drawer through this listener. onPrepareOptionsMenu reads its
        // drawerOpen flag.
        drawerLayout.setDrawerListener(drawerToggle);
        // Only the launching intent is handled here. Later intents for a running instance arrive
        // through onNewIntent.
        handleIntent(getIntent());

        // Init tracking with firebase
        FirebaseAnalytics.getInstance(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Handles two kinds of intent. A VIEW link's query may carry proposal_id and open_url, and
     * both are acted on if both are present. Any other intent may carry proposal_id and push_id
     * extras. Example: a link with proposal_id=42 loads proposal 42 and pushes its detail screen
     * onto the back stack.
     */
    public final void handleIntent(Intent intent) {
        if (intent.getAction() != null) {
            lastIntent = intent;
        }

        // Objects.equals also copes with an intent whose action is null, which then takes the
        // extras branch.
        if (Objects.equals(intent.getAction(), Intent.ACTION_VIEW)) {
            Uri data = intent.getData();
            // The value must be a decimal number, because Long.parseLong throws
            // NumberFormatException on anything else.
            String proposalId = data.getQueryParameter("proposal_id");

            if (proposalId != null) {
                ProposalModule proposalModule = ActivaPlayer.modules.proposalModule;
                new GetProposalById(Long.parseLong(proposalId), proposalModule.proposalRepository, proposalModule.scheduler, proposalModule.session).execute(new UseCaseCallback() {
                    @Override
                    public void onError(Throwable throwable) {
                        // A proposal that fails to load is only recorded as a Crashlytics custom
                        // key. The user sees nothing.
                        FirebaseCrashlytics.getInstance().setCustomKey("ProposalNotFound", throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(Object result) {
                        ProposalEntity entity = (ProposalEntity) result;
                        ProposalDetailFragment detailFragment = ProposalDetailFragment.newInstance(new ProposalMapper().toProposal(entity));
                        // The detail screen is added to the back stack without clearing it, so
                        // back returns to the previous screen.
                        MainActivity.this.replaceFragment(detailFragment, true, false, 0);
                    }
                });
            }

            String openUrl = data.getQueryParameter("open_url");
            if (openUrl != null) {
                // isNetworkUrl accepts only http and https, so links with any other scheme are
                // ignored silently.
                if (URLUtil.isValidUrl(openUrl) && URLUtil.isNetworkUrl(openUrl)) {
                    // Create new fragment and transaction
                    Bundle webViewArguments = new Bundle();
                    webViewArguments.putString("url", openUrl);
                    // An empty name is stored with the URL in the arguments the WebViewFragment
                    // reads.
                    webViewArguments.putString("name", "");
                    Fragment newFragment = new WebViewFragment();
                    newFragment.setArguments(webViewArguments);
                    WebViewFragment.createArguments(openUrl, "", null, "");
                    replaceFragment(newFragment, true, false, 0);
                }
            }
        } else {

            if (intent.getExtras() != null) {
                if(intent.hasExtra("proposal_id")) {
                    // Calling get().toString() accepts the extra whether it was put as a string or
                    // a number. For example, "42" and the Long 42 both become "42".
                    String proposalId = intent.getExtras().get("proposal_id").toString();
                    ProposalModule proposalModule = ActivaPlayer.modules.proposalModule;
                    // Unlike the link path, the loaded proposal is handed to ProposalLoadCallback
                    // rather than an inline callback.
                    new GetProposalById(Long.parseLong(proposalId), proposalModule.proposalRepository, proposalModule.scheduler, proposalModule.session).execute(new ProposalLoadCallback(this));
                }
            }

            if (intent.getExtras() != null) {
                if(intent.hasExtra("push_id")) {
                    String pushId = intent.getExtras().get("push_id").toString();
                    if (pushId != null) {
                        // Tells the backend that the notification with this push id was opened.
                        Feedback feedback = new Feedback(DomainFeedbackType.PUSH_OPEN, pushId);
                        OrderModule orderModule = ActivaPlayer.modules.orderModule;
                        new SendFeedback(feedback, orderModule.orderRepository, orderModule.scheduler, orderModule.session).execute(new FeedbackSender(this));
                    }
                }
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();

        fragmentManager = getSupportFragmentManager();

        // Checks the stored session and navigates. For an invalid session, everything after the
        // drawer hint check below is skipped.
        boolean validSession = presenter.checkSessionAndNavigate(presenter.preferences);

        presenter.shouldShowDrawerHint();

        if (!validSession) return;

        // The stored token and the backend-saved flag are captured now. FirebaseCallback compares
        // them with the fresh token once it arrives.
        String previousToken = PreferenceManager.getDefaultSharedPreferences(this).getString("firebase_token", null);
        boolean firebaseTokenSavedOnBackend = getSharedPreferences("persistent_preferences", Context.MODE_PRIVATE)
                .getBoolean("firebase_token_saved", false);

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new FirebaseCallback(previousToken, firebaseTokenSavedOnBackend));

        // Location is requested only when the app's modules_location resource is true and the
        // loaded user accepted location for offers.
        boolean sendLocation = getResources().getBoolean(R.bool.modules_location);

        if (sendLocation) {
            ActivaPlayer.modules.userModule.runUser(true, new ActivityEvents() {
                @Override
                public void onSuccess(Object result) {
                    User loggedUser = (User) result;
                    if (loggedUser.acceptedLocationForOffers) {
                        PermissionHelper permissionHelper = new PermissionHelper();
                        // Inside the anonymous callback, this is the ActivityEvents instance, so
                        // the activity itself is passed as MainActivity.this.
                        permissionHelper.requestLocationWithRetry(MainActivity.this, R.string.permission_location_text, new RefreshListener(this));
                    }
                }
            });
        }

        if (drawerLayout != null) {
            // The drawer's views are looked up again on every start before the menu is attached.
            drawerLayout.pendingSelection = true;
            drawerLayout.drawerView = drawerLayout.findViewById(R.id.left_drawer);
            drawerLayout.gridView = (GridView) drawerLayout.findViewById(R.id.grid);

            // The drawer panel is widened to the full screen width. For example, on a display 1080
            // pixels wide it becomes 1080 px.
            int width = drawerLayout.getResources().getDisplayMetrics().widthPixels;
            DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) drawerLayout.drawerView.getLayoutParams();
            params.width = width;
            drawerLayout.drawerView.setLayoutParams(params);

            Context drawerContext = drawerLayout.context;
            // DrawerMenu is a single shared instance, created lazily with the drawer's context.
            // Its listener list is also created on first use.
            if (DrawerMenu.sharedInstance == null) DrawerMenu.sharedInstance = new DrawerMenu(drawerContext);
            DrawerMenu drawerMenu = DrawerMenu.sharedInstance;
            drawerLayout.drawerMenu = drawerMenu;
            if (drawerMenu.listeners == null) {
                drawerMenu.listeners = new ArrayList<>();
            }
            drawerMenu.listeners.add(drawerLayout);
            drawerLayout.drawerMenu.loadEntries();

            // The click listener is also stored on the layout because onBackPressed updates its
            // checked position.
            DrawerItemClickListener itemClickListener = drawerLayout.itemClickListener = new DrawerItemClickListener(drawerLayout.gridView, this);
            drawerLayout.gridView.setOnItemClickListener(itemClickListener);
        }

        // The hint opens the drawer after 500 ms and closes it at 2500 ms, so it stays open for
        // about two seconds. Each time the hint is shown, drawer_opened_times is incremented.
        if (presenter.shouldShowDrawerHint()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawerLayout.openDrawer(3);
                }
            }, 500);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawerLayout.closeDrawer(3);
                }
            }, 2500);

            SharedPreferences drawerPreferences = PreferenceManager.getDefaultSharedPreferences(ActivaPlayer.appContext);
            int drawerOpenedTimes = drawerPreferences.getInt("drawer_opened_times", 0);
            drawerPreferences.edit().putInt("drawer_opened_times", drawerOpenedTimes + 1).apply();
        }

        // This flag is false only on the very first start. That start merely sets it to true, so
        // login media can appear from the second start on.
        boolean displayLoginVideo = PreferenceManager.getDefaultSharedPreferences(Zenrezo.getContext()).getBoolean("show_opening_video_count", false);
        if (! displayLoginVideo) {
            // Mark as shown
            PreferenceManager.getDefaultSharedPreferences(Zenrezo.getContext()).edit().putBoolean("show_opening_video_count", true).apply();
        } else {
            // The labelled block lets each case leave early with break: when no login config is
            // stored, or once the video has been launched.
            loginMedia: {
                UserStorageContext userStorage = ActivaPlayer.modules.configRepository.preferences;
                LoginConfig loginConfig = new Gson()
                        .fromJson(userStorage.preferences.getString("login_entity", null), LoginConfig.class);
                presenter.userEntity = loginConfig;
                if (loginConfig == null) {
                    break loginMedia;
                }

                // A login video is only played inside its configured date range
                if (loginConfig.videoEnabled && presenter.userEntity.videoUrl != null) {
                    boolean inVideoPeriod;
                    try {
                        // Both bounds are exclusive. A start or end date that fails to parse
                        // counts as being outside the period, so no video plays.
                        Date startDate = MainPresenter.dateFormat.parse(presenter.userEntity.startDate);
                        Date endDate = MainPresenter.dateFormat.parse(presenter.userEntity.endDate);
                        Date now = Calendar.getInstance().getTime();
                        inVideoPeriod = now.after(startDate) && now.before(endDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        inVideoPeriod = false;
                    }
                    // loginVideoShown lets the presenter launch login media only once per
                    // presenter instance.
                    if (inVideoPeriod && !presenter.loginVideoShown) {
                        presenter.loginVideoShown = true;
                        String videoUrl = presenter.userEntity.videoUrl;
                        MainActivity activity = (MainActivity) presenter.view;
                        Intent videoIntent = new Intent(activity, VideoPlayerLoginActivity.class);
                        videoIntent.putExtra("VIDEO_URL_LOGIN_EXTRA", videoUrl);
                        // Request code 3 makes onActivityResult call presenter.openInitialScreen,
                        // whatever the result code.
                        activity.startActivityForResult(videoIntent, 3);
                        break loginMedia;
                    }
                }

                // This is reached when the video is disabled, has no URL or is outside its period.
                // A non-empty image URL is then shown through the same player activity.
                String imageUrl = presenter.userEntity.imgUrl;
                if (imageUrl != null && imageUrl.length() > 0 && !presenter.loginVideoShown) {
                    presenter.loginVideoShown = true;
                    String loginImageUrl = presenter.userEntity.imgUrl;
                    MainActivity activity = (MainActivity) presenter.view;
                    Intent imageIntent = new Intent(activity, VideoPlayerLoginActivity.class);
                    imageIntent.putExtra("IMAGE_URL_LOGIN_EXTRA", loginImageUrl);
                    activity.startActivityForResult(imageIntent, 3);
                }
            }
        }

        // Rate dialog
        AppRater appRater = AppRater.getInstance(this, this);
        // rater_sessions counts app starts before maybeShowRating decides whether to prompt.
        SharedPreferences raterPreferences = PreferenceManager.getDefaultSharedPreferences(appRater.context);
        int raterSessions = raterPreferences.getInt("rater_sessions", 0);
        raterPreferences.edit().putInt("rater_sessions", raterSessions + 1).apply();
        appRater.maybeShowRating(this, this);

        // The page is shown once per tally id. The preference keyed by the id defaults to true and
        // is stored as false before the page opens, so only a new id shows it again.
        if (ActivaPlayer.modules.configRepository.getModulesEntity().tally != null
                && ActivaPlayer.modules.configRepository.getModulesEntity().tally.enabled
                && ActivaPlayer.modules.configRepository.getModulesEntity().tally.getUrl() != null) {
            Log.e("Tally url", ActivaPlayer.modules.configRepository.getModulesEntity().tally.id);
            String tallyId = ActivaPlayer.modules.configRepository.getModulesEntity().tally.id;
            MainActivity activity = (MainActivity) presenter.view;
            if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(tallyId, true)) {
                ViewUtils.storeBoolean((MainActivity) presenter.view, tallyId, false);
                if (ActivaPlayer.modules.configRepository.getModulesEntity().tally != null
                        && ActivaPlayer.modules.configRepository.getModulesEntity().tally.enabled
                        && ActivaPlayer.modules.configRepository.getModulesEntity().tally.getUrl() != null) {
                    String tallyUrl = ActivaPlayer.modules.configRepository.getModulesEntity().tally.getUrl();
                    if (!tallyUrl.isEmpty()) {
                        MainActivity tallyActivity = (MainActivity) presenter.view;
                        Bundle tallyArguments = new Bundle();
                        tallyArguments.putString("url", tallyUrl);
                        tallyArguments.putString("name", tallyActivity.getResources().getString(R.string.my_preferences));
                        Fragment tallyFragment = new WebViewFragment();
                        tallyFragment.setArguments(tallyArguments);
                        // Clears the back stack down to level 0 before adding this page. Back from
                        // it therefore goes to the root.
                        tallyActivity.replaceFragment(tallyFragment, true, true, 0);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The position is written before super so it is part of the saved state.
        outState.putInt(LAST_SEEN_FRAGMENT_POSITION_KEY, lastSeenFragmentPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle must see the new configuration and resync, or its icon can drift from the
        // drawer's real state.
        drawerToggle.onConfigurationChanged(newConfig);
        drawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets the first chance to consume the home button. Other items fall through to
        // the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // While the drawer is open, every options item is hidden.
        boolean drawerOpen = drawerToggle.drawerOpen;
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(!drawerOpen);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Back is handled in a fixed order: close the hidden menu, close the zoom, close the
        // drawer, let a ready Refreshable fragment swallow it, and only then do the default back.
        if (hiddenMenuOpen) {
            HiddenMenuFragment.hiddenMenuActivity.getSupportFragmentManager().popBackStackImmediate();
            hiddenMenuOpen = false;
        } else if (exitOnBack) {
            ViewUtils.closeZoom();
            exitOnBack = false;
        } else if (drawerLayout.isDrawerOpen(3)) {
            drawerLayout.closeDrawer(3);
        } else {
            Fragment fragment = this.fragmentManager.findFragmentByTag("activeFragment");
            // A Refreshable fragment whose isReady is true consumes the back press entirely.
            if (fragment != null && fragment instanceof Refreshable && ((Refreshable) fragment).isReady()) {
                // do nothing
            } else {
                // The lookup after super reads the fragment that the back press restored. It must
                // be a BaseFragment, or the cast throws.
                super.onBackPressed();

                BaseFragment activeFragment = (BaseFragment) this.fragmentManager.findFragmentByTag("activeFragment");
                if (activeFragment != null) {
                    int previousId = activeFragment.previousId;

                    // A negative previousId means the restored screen has no drawer entry, so the
                    // selection is left as it was.
                    if (previousId >= 0) {
                        lastSeenFragmentPosition = previousId;
                        //After changing the lastSeenFragmentPosition, mark the item as selected in the drawer
                        int selectedPosition = -1;
                        int position = -1;
                        for (DrawerEntry entry : drawerLayout.entries) {
                            position++;
                            if (entry.id == previousId) {
                                selectedPosition = position;
                                break;
                            }
                        }
                        DrawerItemClickListener itemClickListener = drawerLayout.itemClickListener;
                        itemClickListener.checkedPosition = selectedPosition;
                        itemClickListener.setCheckedPosition(selectedPosition);
                    }
                    this.activeFragment = activeFragment;
                }

            }
        }
    }

    @Override
    public void showUnexpectedError() {
            DialogUtils.showTitledMessage(MainActivity.this, R.string.error_dialog_title, R.string.unexpected_error);
    }

    @Override
    public void showClientError() {
        DialogUtils.showTitledMessage(MainActivity.this, R.string.error_dialog_title, R.string.client_error);
    }

    /**
     * The duplicate case uses the info title, while the two methods above use the error title.
     */
    @Override
    public void showDuplicatedError() {
        DialogUtils.showTitledMessage(MainActivity.this, R.string.info_dialog_title, R.string.dni_duplicated_error);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request codes select the handling: 1 is a recorded video, 0 is forwarded to fragments, 2
        // is a commerce stay or checkout, 3 means login media ended, and 4 goes to the proposal
        // screen.
        super.onActivityResult(requestCode, resultCode, data);
        String.valueOf(requestCode);

        // Video recorded
        if (requestCode == 1 && resultCode == RESULT_OK) {

            Uri videoUri = data.getData();

            if (videoUri != null) {
                DialogUtils.showProgressDialog(MainActivity.this, getResources().getString(R.string.video_upload_uploading));
                UploadProgress uploadProgress = new UploadProgress();
                FileCallback fileCallback = new FileCallback(MainActivity.this);
                // Compression runs on its own thread. Uncaught exceptions there go to
                // ErrorReportHandler, which gets the same progress and callback objects.
                Thread handlerThread = new VideoCompressThread(videoUri, uploadProgress, fileCallback);
                handlerThread.setUncaughtExceptionHandler(new ErrorReportHandler(uploadProgress, fileCallback));
                handlerThread.start();
            }
        }

        // startActivity2 uses request code 0, so its successful results reach every attached
        // fragment.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment f : fragments) {
                    f.onActivityResult(requestCode, resultCode, data);
                }
            }
        }

        if (requestCode == 2 && resultCode == RESULT_OK) {
            // Both extras default to 0, so a result without a mode opens the stay screen. Modes
            // other than 0 and 1 do nothing.
            long commerceId = data.getLongExtra("commerce_id", 0);
            int mode = data.getIntExtra("mode", 0);
            if (mode == 0) {
                startActivity(StayActivity.createIntent(this, commerceId, mode));
            } else if (mode == 1) {
                DialogUtils.showLoadingDialog((MainActivity) presenter.view);
                ReviewModule storeModule = ActivaPlayer.modules.reviewModule;
                CheckoutSubscriber checkoutSubscriber = new CheckoutSubscriber(presenter, presenter.view);
                // Checkout runs with a loading dialog shown. CheckoutSubscriber receives both the
                // presenter and the view.
                new CheckOutStoreInteractor(commerceId, storeModule.reviewRepository, storeModule.scheduler, storeModule.session).execute(checkoutSubscriber);
            }
        }

        // Login Video played
        if (requestCode == 3) {
            presenter.openInitialScreen();
        }

        if (requestCode == 4) {
            // Whatever fragment is tagged activeFragment must be a ProposalFragment here, or the
            // cast throws.
            ProposalFragment proposalFragment = (ProposalFragment) getSupportFragmentManager().findFragmentByTag("activeFragment");
            if (proposalFragment != null) {
                proposalFragment.handleActivityResult(requestCode);
            }
        }
    }

    @Override
    public void replaceFragment(final Fragment newFragment, final boolean addToBackStack, final boolean clearBackStack, final int backStackLevel) {
        // Known at once, so that a screen opened by a link is not covered by the home screen
        activeFragment = newFragment;
        // Runs after the fragment animation duration
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (clearBackStack) {
                    while (backStackLevel < fragmentManager.getBackStackEntryCount()) {
                        fragmentManager.popBackStackImmediate();
                    }
                }

                FragmentTransaction transaction = MainActivity.this.fragmentManager.beginTransaction();

                //  Animation between fragments
                transaction.setCustomAnimations(R.anim.open_next, R.anim.close_main, R.anim.open_main, R.anim.close_next);
                transaction.replace(R.id.main_container, newFragment, "activeFragment");
                if (addToBackStack) {
                    transaction.addToBackStack(null);
                }
                // Allowing state loss keeps the commit from throwing if the delayed runnable runs
                // after the state has been saved.
                transaction.commitAllowingStateLoss();

                MainActivity.this.activeFragment = newFragment;

            }
        }, getResources().getInteger(R.integer.alpha_duration));
    }

    @Override
    public void goBack() {
        presenter.preferences = PreferenceManager.getDefaultSharedPreferences((MainActivity) presenter.view);
        PreferenceManager.getDefaultSharedPreferences(presenter.view.getApplicationContext()).edit().remove("tutorial_shown").apply();
        ViewUtils.setLoggedIn((MainActivity) presenter.view, false);
        ViewUtils.storeLoginData(presenter.view.getApplicationContext(), null);
        presenter.checkSessionAndNavigate(presenter.preferences);
    }

    @Override
    public void c() {
        AppRater.getInstance(this, this).resetRatingCounters();
    }

    @Override
    public void startActivity2(Class<?> targetActivityClass, Bundle bundle) {
        Intent intent = new Intent(this, targetActivityClass);
        startActivityForResult(intent, 0);
    }

    @Override
    public void t(int rating, String message) {
        PreferenceManager.getDefaultSharedPreferences(ActivaPlayer.appContext).edit().putBoolean("rate_show_never", true).apply();

        if (rating >= 4) { // Show google store dialog
            Context context = this.getApplicationContext();
            Context appContext = context.getApplicationContext();

            // The application context is preferred for the review manager, with the plain context
            // as a fallback.
            final com.google.android.play.core.review.ReviewManager manager = com.google.android.play.core.review.ReviewManagerFactory.create(appContext != null ? appContext : context);
            com.google.android.gms.tasks.Task reviewRequest = manager.requestReviewFlow();
            reviewRequest.addOnCompleteListener(new ReviewRequestCallback(this,  manager));
        } else {
            DialogUtils.showAlert(
                    MainActivity.this,
                    null,
                    MainActivity.this.getResources().getString(R.string.rater_dialog_text),
                    null);
        }
    }

    @Override
    public void v() {
        // Stores rate_show_never so the rating prompt is not offered again.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("rate_show_never", true).apply();
    }

    /**
     * A use-case callback that holds the outer activity. onStart overrides only onSuccess for the
     * location check.
     */
    public class ActivityEvents extends UseCaseCallback {
        public final MainActivity activity = MainActivity.this;
    }

    /**
     * Sends the token when none was stored before, when it changed, or when the backend never
     * confirmed saving it. For example, stored A, new A and saved true sends nothing; stored A and
     * new B sends B.
     */
    class FirebaseCallback implements OnCompleteListener<String> {

        private String previousFirebaseToken;
        private boolean firebaseTokenSavedOnBackend;

        public FirebaseCallback(String previousFirebaseToken, boolean firebaseTokenSavedOnBackend) {
            this.previousFirebaseToken = previousFirebaseToken;
            this.firebaseTokenSavedOnBackend = firebaseTokenSavedOnBackend;
        }

        @Override
        public void onComplete(Task<String> task) {
            // On failure nothing is stored, so the next start tries again.
            if (!task.isSuccessful()) {
                Log.w("FirebaseService", "getInstanceId failed", task.getException());
                return;
            }

            // Get new Instance ID token
            String token = task.getResult();

            // If it's the first time the token will be sent to backend
            if (previousFirebaseToken == null) {
                // The token is stored locally first, and then the user use case runs with the
                // presenter's UserSubscriber.
                ViewUtils.storeFirebaseToken(Zenrezo.getContext(), token);
                ActivaPlayer.modules.userModule.runUser(true, presenter.new UserSubscriber(presenter.view));
            } else {
                // If not first time, check old token is same than new token
                if (!previousFirebaseToken.equals(token) || !firebaseTokenSavedOnBackend) {
                    ViewUtils.storeFirebaseToken(Zenrezo.getContext(), token);
                    ActivaPlayer.modules.userModule.runUser(true, presenter.new UserSubscriber(presenter.view));
                }
            }
        }
    }
}
