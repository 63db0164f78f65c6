/*
 * Builds and wires the library's shared objects from a Context and an app token: preference
 * stores, the task dispatcher, the authenticated OkHttpClient, the SCP API client and the SCP
 * loader. The constructor must finish before createSession, which builds user tasks against the
 * endpoint of the stored SCP. Gson and ScpPreferences are process-wide statics reused across
 * providers.
 */
package com.pelretia.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class ZenrezoProvider {

    public static ZenrezoProvider instance = null;
    public final Context context;

    public static Gson gson = null;
    public ScpPreferences scpPrefs;
    public UserPreferences userPrefs;
    public ServiceManager scpRepository;
    public ScpLoader scpUpdater;

    public ContextHolder appContext;
    public WorkerContext workerContext;

    public RequestHelper requestHelper;
    public ScpApiClient scpApiClient;
    public OkHttpClient httpClient;
    public TaskDispatcher taskDispatcher;

    public ZenrezoProvider(final Context context, final String token) {
        this.context = context;
        final SharedPreferences preferences = context.getSharedPreferences("COMMON_DATA", Context.MODE_PRIVATE);
        final Gson gson = getGson();
        // The first provider fixes the ScpPreferences instance, and later providers reuse it even
        // if their Context differs.
        if (ScpPreferences.instance == null) {
            ScpPreferences.instance = new ScpPreferences(preferences, gson);
        }
        this.scpPrefs = ScpPreferences.instance;
        this.userPrefs = new UserPreferences(preferences, gson);
        this.taskDispatcher = new TaskExecutor();

        final StringBuilder tokenBuilder = new StringBuilder();
        String packageKey = "";
        try {
            String packageName = context.getPackageName();
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            // If the lookup fails, packageKey stays empty and the credential becomes a colon
            // followed by the token.
            packageKey = packageInfo.packageName;
        }
        catch (PackageManager.NameNotFoundException nfe) {
            Log.w("CMN-Provider", nfe.getMessage());
        }
        tokenBuilder.append(packageKey).append(":").append(token);

        // Example: package com.example.app and token abc give the Base64 of com.example.app:abc
        // without line breaks. This value is both the Basic credential and RequestHelper's
        // packageKey.
        final String authToken = new String(Base64.encodeToString(tokenBuilder.toString().getBytes(), Base64.NO_WRAP));
        String appVersionName = null;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            appVersionName = pInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // appVersionName is null if the package lookup failed.
        this.requestHelper = new RequestHelper(this.context, appVersionName, authToken, this.userPrefs, this.scpPrefs);
        final AuthConfig authConfig = new AuthConfig(authToken, this.requestHelper);
        final OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        // The auth interceptor is added before the logging one, so logging sees the rewritten
        // headers; its level is NONE here.
        okHttpBuilder.addInterceptor(new AuthHeaderInterceptor(authConfig));

        final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        okHttpBuilder.addInterceptor(logging);
        this.httpClient = okHttpBuilder.build();

        String gwUrl = this.context.getString(StringResources.SERVER_URL);
        this.scpApiClient = new ScpApiClient(gwUrl, httpClient);

        this.appContext = new ContextHolder(this.context);

        // The interval is treated as milliseconds, since ScpDownloadTask compares it with elapsed
        // milliseconds.
        int refreshInterval = this.context.getResources().getInteger(ConfigIntegers.license_interval_refresh);
        ScpDownloadTask scpDownload = new ScpDownloadTask(this.scpPrefs, refreshInterval, this.scpApiClient, this.taskDispatcher);
        this.scpUpdater = new ScpLoader(scpDownload, this.scpPrefs);
        this.workerContext = new WorkerContext(context);
    }

    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public ServiceManager getScpRepository() {
        if (this.scpRepository == null) {
            // Created lazily on first request and reused afterwards.
            scpRepository = new ServiceManager(scpPrefs, requestHelper);
        }
        return scpRepository;
    }

    public UserSession createSession(ZenrezoUser userImpl) {
        // Requires a stored SCP, because getScp returns null before one is saved. Each call builds
        // a new UserApiClient, which also replaces the static UserApi, and the four tasks share
        // that client and the dispatcher.
        final UserApiClient userApiClient = new UserApiClient(scpPrefs.getScp().endpoint, httpClient, appContext);
        final UserLoginTask loginTask = new UserLoginTask(taskDispatcher, userPrefs, userApiClient);
        final UserSetTask setTask = new UserSetTask(taskDispatcher, userApiClient);
        final PasswordChangeTask passwordChangeTask = new PasswordChangeTask(taskDispatcher, userApiClient);
        final UserIdTask userIdTask = new UserIdTask(taskDispatcher, userApiClient);
        return new UserSession(workerContext, userPrefs, loginTask, setTask, passwordChangeTask, userIdTask, userImpl);
    }
}
