package me.melnedor.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;

import androidx.work.Configuration;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.zenrezo.core.CoreConfig;
import com.zenrezo.core.CoreSingleton;
import com.zenrezo.core.ErrorListenerHolder;
import com.zenrezo.core.data.DataManager;
import com.zenrezo.core.domain.CoreModuleRegistry;
import com.zenrezo.core.domain.module.AppModule;
import com.zenrezo.core.domain.module.CartModule;
import com.zenrezo.core.domain.module.CatalogModule;
import com.zenrezo.core.domain.module.ClientModule;
import com.zenrezo.core.domain.module.ContactModule;
import com.zenrezo.core.domain.module.LocationModule;
import com.zenrezo.core.domain.module.NotificationModule;
import com.zenrezo.core.domain.module.OrderModule;
import com.zenrezo.core.domain.module.PreferenceModule;
import com.zenrezo.core.domain.module.ProposalModule;
import com.zenrezo.core.domain.module.ReviewModule;
import com.zenrezo.core.domain.module.ScheduledModule;
import com.zenrezo.core.domain.module.StoreModule;
import com.zenrezo.core.domain.module.UserModule;
import com.zenrezo.core.error.ErrorListener;

import io.reactivex.schedulers.Schedulers;
import io.zenrezo.culleredo.R;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The application: builds the core (CoreModuleRegistry) and hands its modules to the screens. The
 * screens reach this one object under several names (instance, component, modules, ...), and each
 * module under the names they use for it.
 */
public class ActivaPlayer extends Application implements Configuration.Provider, Application.ActivityLifecycleCallbacks {

    public static ActivaPlayer instance;
    public static ActivaPlayer component;
    public static ActivaPlayer modules;
    public static ActivaPlayer moduleFactory;
    public static ActivaPlayer sessionHolder;
    public static ActivaPlayer injector;
    public static ActivaPlayer app;
    public static ActivaPlayer core;
    public static ActivaPlayer services;
    public static CoreModuleRegistry coreRegistry;
    public static CoreModuleRegistry registry;
    public static Context appContext;
    public static Context context;
    public static Locale locale;
    public static Locale defaultLocale = new Locale("es", "ES");
    public static int startedActivities;

    public DataManager dataStore;
    public AppModule appModule;
    public AppModule centerConfig;
    public AppModule centerInfo;
    public AppModule configModule;
    public AppModule configManager;
    public AppModule configRepository;
    public AppModule appData;
    public UserModule userModule;
    public UserModule coreModule;
    public OrderModule orderModule;
    public OrderModule feedbackModule;
    public ProposalModule proposalModule;
    public ContactModule contactModule;
    public ClientModule clientModule;
    public CatalogModule catalogModule;
    public ReviewModule reviewModule;
    public ReviewModule storeModule;
    public StoreModule fileModule;
    public CartModule cartModule;
    public NotificationModule notificationModule;
    public ScheduledModule scheduledModule;
    public ScheduledModule buildingModule;
    public PreferenceModule preferenceModule;
    public PreferenceModule storeTicketModule;
    public LocationModule locationModule;
    public ActivaPlayer authErrorHandler;
    public ExecutorService taskExecutor;
    public Session session;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        component = this;
        modules = this;
        moduleFactory = this;
        sessionHolder = this;
        injector = this;
        app = this;
        core = this;
        services = this;
        authErrorHandler = this;
        appContext = getApplicationContext();
        context = appContext;
        locale = Locale.getDefault();
        registerActivityLifecycleCallbacks(this);
        taskExecutor = Executors.newSingleThreadExecutor();

        FirebaseApp.initializeApp(this);
        FacebookSdk.setAutoLogAppEventsEnabled(false);
        FacebookSdk.sdkInitialize(this);

        CoreErrorListener errorListener = new CoreErrorListener();
        ErrorListenerHolder.listener = errorListener;
        // The app opens the SDK sessions (SessionTracker), so its logouts close them.
        DataManager.mainAppFlag = true;
        coreRegistry = new CoreModuleRegistry(buildConfig(errorListener));
        registry = coreRegistry;

        dataStore = coreRegistry.dataStore;
        appModule = coreRegistry.postalCodeModule;
        centerConfig = appModule;
        centerInfo = appModule;
        configModule = appModule;
        configManager = appModule;
        configRepository = appModule;
        appData = appModule;
        userModule = coreRegistry.storeModule;
        coreModule = userModule;
        orderModule = coreRegistry.visitModule;
        feedbackModule = orderModule;
        proposalModule = coreRegistry.campaignModule;
        contactModule = coreRegistry.feedbackModule;
        clientModule = coreRegistry.proposalModule;
        catalogModule = coreRegistry.accountModule;
        reviewModule = coreRegistry.userModule;
        storeModule = reviewModule;
        fileModule = coreRegistry.categoryModule;
        cartModule = coreRegistry.staffContactModule;
        notificationModule = coreRegistry.weatherModule;
        scheduledModule = coreRegistry.buildingModule;
        buildingModule = scheduledModule;
        preferenceModule = coreRegistry.storeTicketModule;
        storeTicketModule = preferenceModule;
        locationModule = coreRegistry.profileModule;
        getSession();
    }

    /**
     * The settings the core reads: the back end's URLs and the app id from the resources; the Wi-Fi
     * hotspot client gets the device's MAC address, the back end's host and the portal key.
     */
    public CoreConfig buildConfig(CoreErrorListener errorListener) {
        CoreConfig config = new CoreConfig();
        config.context = this;
        config.scheduler = Schedulers.io();
        config.helper = new BaseHelper();
        config.enabled = (getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        config.hooks = errorListener;
        config.activityClass = me.melnedor.base.activities.MainActivity.class;

        config.extras = new CoreConfig.ExtraConfig();
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        config.extras.macAddress = wifi != null && wifi.getConnectionInfo() != null ? wifi.getConnectionInfo().getMacAddress() : null;
        config.extras.host = Uri.parse(getString(R.string.SERVER_URL)).getHost();
        // The key of the hotspot portal's login requests.
        config.extras.taoKey = getString(R.string.tao_key);

        config.settings = new CoreConfig.AppSettings();
        config.settings.application = this;
        config.settings.baseUrl = getString(R.string.SERVER_URL);
        config.settings.apiUrl = getString(R.string.URL_BASE);
        config.settings.clientId = getPackageName();
        config.settings.authority = getPackageName() + ".provider";
        config.settings.channelId = "sld_fg_service_channel";
        config.settings.storeUrl = getString(R.string.url_download_app);
        return config;
    }

    /**
     * The session of the signed-in user, read again from the stored configuration.
     */
    public Session getSession() {
        session = Session.load(dataStore.preferences.getString("modules_entity", null), userModule);
        return session;
    }

    /**
     * A sign-in that failed on the server leaves no half-stored session behind.
     */
    public void onAuthError() {
        userModule.clearTokens();
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().setDefaultProcessName(getPackageName()).build();
    }

    public static boolean isInForeground(Context context) {
        return startedActivities > 0;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info != null ? info.versionName : null;
    }

    public static String getVersionCode() {
        PackageInfo info = getPackageInfo();
        if (info == null) {
            return null;
        }
        return String.valueOf(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode);
    }

    public static PackageInfo getPackageInfo() {
        try {
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The name of the centre the app belongs to.
     */
    public static String getPartnerName() {
        return appContext.getString(R.string.center_name);
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ", app "
                + getVersionName() + " " + getVersionCode() + ")";
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Registered with the core as the receiver of the errors its interactors report.
     */
    public static class CoreErrorListener implements ErrorListener, CoreSingleton.Listener {
    }
}
