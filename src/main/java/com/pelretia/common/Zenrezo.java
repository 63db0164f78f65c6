/*
 * Static entry point of the SDK, keeping all of its state in static fields: the app context, the
 * shared ZenrezoProvider, the SCP loader, the current session and the service manager. init must
 * run first; it updates the security provider, builds or reuses the provider, creates the
 * notification channel, stores the secret and sets sessionData. setUser and setToken then load the
 * SCP data through sessionData and log in a UserSession or a TokenSession, and
 * userUpdateInProgress rejects overlapping calls until a callback clears it. getUserId,
 * changeUserPassword and initService act on the logged-in session, and closeUserSession logs out,
 * notifies the registered services and resets that state.
 */
package com.pelretia.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.util.Arrays;
import java.util.Set;

public final class Zenrezo {
    public static Context appContext;
    /**
     * Holds either a UserSession or a TokenSession; the first type created decides which of
     * setUser and setToken is accepted until closeUserSession sets it back to null.
     */
    public static AuthSession session;
    public static ServiceManager serviceHandler;
    /**
     * Set true when setUser or setToken starts a load, and cleared only in the success, failure
     * and load-failure callbacks.
     */
    public static boolean userUpdateInProgress;
    public static ZenrezoProvider sdkCore;
    public static ScpLoader sessionData;

    /**
     * The other methods read sessionData and sdkCore, which are set only here, so this must run
     * before them.
     */
    public static void init(Context context, String secret) {
           if (context == null) {
            throw new IllegalArgumentException("Context can not be null");
        }

        // Assigned before the secret is checked, so the context stays set even when init then
        // throws for a null or empty secret.
        Zenrezo.appContext = context;

        if (secret == null || secret.isEmpty()) {
            throw new IllegalArgumentException("Secret can not be null");
        }

        try {
            // Updates the platform security provider through Google Play services; a repairable
            // failure shows the user an error notification, a non-repairable one is ignored, and
            // init continues in both cases.
            ProviderInstaller.installIfNeeded(appContext);
        } catch (GooglePlayServicesRepairableException e) {
            GoogleApiAvailability.getInstance().showErrorNotification(appContext, e.getConnectionStatusCode());
        } catch (GooglePlayServicesNotAvailableException e) {
            // Indicates a non-recoverable error; the ProviderInstaller is not able
            // to install an up-to-date Provider.
        }

        // The provider is built only once and is shared with CronGetScpWorker through
        // ZenrezoProvider.instance. A later call with another secret keeps the existing
        // provider but still stores the new secret below.
        if (sdkCore == null) {
            if (ZenrezoProvider.instance == null) {
                ZenrezoProvider.instance = new ZenrezoProvider(context, secret);
            }
            sdkCore = ZenrezoProvider.instance;
        }

        // Notification channels exist only from API 26; the channel sld_fg_service_channel gets
        // IMPORTANCE_MIN with lights and vibration off, and calling init again with the same id
        // updates that channel instead of adding a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = context.getString(StringResources.notifications_channel_name);
            String description = context.getString(StringResources.notifications_channel_description);
            int importance = NotificationManager.IMPORTANCE_MIN;
            NotificationChannel mChannel = new NotificationChannel("sld_fg_service_channel", name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(false);
            mChannel.enableVibration(false);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
            String channelInfo = "Created Notifications Channel: [" + mChannel.getId() + ", " + mChannel.getName() + "]";
        }

        // Stored under SECRET in the provider's preferences, where CronGetScpWorker reads it back;
        // apply updates memory at once and writes to disk later.
        sdkCore.scpPrefs.preferences.edit().putString("SECRET", secret).apply();
        sessionData = sdkCore.scpUpdater;
    }

    public static void setUser(final ZenrezoUser user, final ZenrezoListener listener) {
        setUser(user, false, listener);
    }

    public static synchronized void setUser(final ZenrezoUser user, final boolean anonymous, final ZenrezoListener listener) {
        if (user == null) {
            throw new IllegalArgumentException("User can not be null");
        }

        if (listener == null) {
            throw new IllegalArgumentException("Listener can not be null");
        }

        // A second call while a load or login is pending returns without calling its listener at
        // all.
        if (userUpdateInProgress) {
            Log.e("CMN-Zenrezo", "There is an ongoing setUser request, ignoring this call");
            return;
        }

        // The flag is written onto the caller's user object before the session check, even when
        // the call then only logs.
        user.anonymous = anonymous;
        // Accepted only when no session exists or the current one is a UserSession; a TokenSession
        // blocks setUser until closeUserSession runs.
        if (session == null || session instanceof UserSession) {
            userUpdateInProgress = true;

            sessionData.load(new ScpLoader.LoadListener() {
                @Override
                public void onLoaded() {

                    AuthSession.SessionListener sessionListener = new AuthSession.SessionListener() {
                        @Override
                        public void onSessionSuccess() {
                            userUpdateInProgress = false;
                            listener.onZenrezoUserSessionInitialized();
                        }

                        @Override
                        public void onSessionFailure(String message) {
                            userUpdateInProgress = false;
                            listener.onZenrezoError(message);
                        }
                    };

                    UserSession userSession = (UserSession) session;
                    if (userSession == null) {
                        userSession = sdkCore.createSession(user);
                        serviceHandler = sdkCore.getScpRepository();
                        session = userSession;
                    } else if (!userSession.loggedIn || userSession.userPrefs.isUserEmail(user.email)) {
                        // A reused session takes the new user object unless the email check below refuses it.
                        userSession.user = user;
                    }

                    // Example: the session is logged in for user A and setUser is called for user
                    // B; the user was not swapped above, and here the listener gets onZenrezoError
                    // instead of a login.
                    if (userSession.loggedIn && !userSession.userPrefs.isUserEmail(user.email)) {
                        sessionListener.onSessionFailure("A session is already initialized with another user");
                    } else {
                        // Reached for a new session, a logged-out one, or a repeated login for the
                        // same email.
                        userSession.login(sessionListener);
                    }
                }

                @Override
                public void onLoadFailed(String message) {
                    // Clearing the flag lets a later setUser or setToken run after a failed load.
                    userUpdateInProgress = false;
                    listener.onZenrezoError(message);
                }
            });

        } else {
            Log.w("CMN-Zenrezo", "SDK already initialized");
        }
    }

    /**
     * Follows the same flow as setUser for a TokenSession: token, email and listener must be
     * non-null and non-empty, and an existing UserSession blocks the call.
     */
    public static synchronized void setToken(final String token, final String email, final ZenrezoListener listener) {
        if (token == null || token.isEmpty()) {
            throw new IllegalArgumentException("Token can not be null");
        }

        if (email == null || email.isEmpty()) {
            throw new IllegalArgumentException("Email can not be null");
        }

        if (listener == null) {
            throw new IllegalArgumentException("Listener can not be null");
        }

        if (userUpdateInProgress) {
            Log.e("CMN-Zenrezo", "There is an ongoing setUser request, ignoring this call");
            return;
        }

        if (session == null || session instanceof TokenSession) {
            userUpdateInProgress = true;

            sessionData.load(new ScpLoader.LoadListener() {
                @Override
                public void onLoaded() {
                    AuthSession.SessionListener sessionListener = new AuthSession.SessionListener() {
                        @Override
                        public void onSessionSuccess() {
                            userUpdateInProgress = false;
                            listener.onZenrezoUserSessionInitialized();
                        }

                        @Override
                        public void onSessionFailure(String message) {
                            userUpdateInProgress = false;
                            listener.onZenrezoError(message);
                        }
                    };

                    TokenSession userSession = (TokenSession) session;
                    if (userSession == null) {
                        // Only a new token session clears the stored user data. A reused one keeps
                        // the data and logs in again with the given token and email.
                        userSession = new TokenSession(sdkCore.workerContext, sdkCore.userPrefs, token, email);
                        serviceHandler = sdkCore.getScpRepository();
                        session = userSession;

                        // Remove the previous user data
                        sdkCore.userPrefs.preferences.edit()
                                .remove("USER_DATA")
                                .remove("USER_EMAIL")
                                .remove("LAST_LOGIN_DONE")
                                .apply();
                    }
                    userSession.token = token;
                    userSession.email = email;

                    userSession.login(sessionListener);
                }

                @Override
                public void onLoadFailed(String message) {
                    userUpdateInProgress = false;
                    listener.onZenrezoError(message);
                }
            });

        } else {
            Log.w("CMN-Zenrezo", "SDK already initialized");
        }
    }

    /**
     * Returns without doing anything on a null callback; otherwise it answers through the callback
     * with the cached user id, through a UserIdTask when the id is missing, or with an error
     * message.
     */
    public static void getUserId(final UserIdCallback callback) {
        if(callback == null){
            return;
        }

        String errorMessage = "SDK not initialized";
        if( session != null && session.isLoggedIn()) {
            if(session instanceof UserSession) {
                UserSession userSession = (UserSession) session;
                if(userSession.loggedIn && null != userSession.user.token) {
                    String token = userSession.user.token;
                    String userId = userSession.user.userId;
                    // A cached id answers at once; otherwise the callback is stored on the
                    // session, and the session's UserIdTask gets the token and the session as its
                    // listener and runs on its dispatcher.
                    if(userId != null) {
                        callback.onUserId(userId);
                    }else{
                        userSession.userIdCallback = callback;
                        UserIdTask userIdTask = userSession.logoutStep;
                        userIdTask.token = token;
                        userIdTask.listener = userSession;
                        userIdTask.dispatcher.execute(userIdTask);
                    }
                }else{
                    Log.w("CMN-HandlerNeuromobUser", "User is not logged. Can't get user ID");
                    callback.onUserIdError("User is not logged. Can't get user ID");
                }
            }else {
                errorMessage = "The session is not initialized with a user";
                callback.onUserIdError(errorMessage);
            }
        } else {
            callback.onUserIdError(errorMessage);
        }
    }

    /**
     * Acts only when a logged-in UserSession exists, and otherwise returns without calling the
     * listener; it fills the session's PasswordChangeTask with the new password and token and runs
     * it with the session as listener.
     */
    public static void changeUserPassword(String password, PasswordChangeListener listener) {
        if (session != null && session.isLoggedIn()) {
            if (session instanceof UserSession) {
                UserSession userSession = (UserSession) session;
                userSession.passwordChangeCallback = listener;
                PasswordChangeTask passwordChangeTask = userSession.passwordChangeTask;
                String token = userSession.user.token;
                passwordChangeTask.newPassword = password;
                passwordChangeTask.token = token;
                passwordChangeTask.listener = userSession;
                passwordChangeTask.dispatcher.execute(passwordChangeTask);
            }
        }
    }

    /**
     * Works with no session, but still clears sessionData's scp and listener, so init must have
     * run.
     */
    public static void closeUserSession() {
        if (session != null) {
             session.logout();
        }
        sessionData.scp = null;
        sessionData.listener = null;

        if (serviceHandler != null) {
            // Notify services
            for (ZenrezoService service : serviceHandler.services.values()) {
                service.onUserSessionClosed();
            }
            // and unregister them
            serviceHandler.services.clear();
            // Removing initialized_services resets the list that initService appends to, so the
            // next session starts with an empty record.
            serviceHandler.scpPrefs.preferences.edit().remove("initialized_services").apply();
        }
        // Clearing session lets setUser or setToken accept either session type again.
        session = null;
        serviceHandler = null;
    }

    /**
     * Acts only when the SCP data is loaded and the session reports a login; otherwise a non-null
     * service returns with no callback.
     */
    public static void initService(ZenrezoService service, boolean forceInit)  {
        if (service != null) {
            if (sessionData != null && sessionData.scp != null && session.isLoggedIn()) {
                ServiceManager handler = serviceHandler;
                String token = session.getToken();
                if (sessionData.scp == null) {
                    sessionData.scp = sessionData.scpPrefs.getScp();
                }
                String endpoint = sessionData.scp.endpoint;

                String identifier = service.getIdentifier();
                Set<String> availableServices = handler.availableServices;
                // A service is accepted only when its identifier is in the manager's
                // availableServices; otherwise it receives onServiceNotAvailable.
                if (availableServices != null && availableServices.contains(identifier)) {
                    // For a repeated identifier the first registered instance is kept, but the new
                    // instance still receives onServiceEnabled below.
                    if (handler.services.containsKey(service.getIdentifier())) {
                        Log.w("CMN-ServiceHandler", "Service already initialized");
                    } else {
                        handler.services.put(service.getIdentifier(), service);
                    }

                    if (handler.scpPrefs.getScp() != null) {
                        ScpPreferences prefs = handler.scpPrefs;
                        // The module is read as JSON from the SCP preferences under the service
                        // identifier; with no entry the service stays registered but is neither
                        // enabled nor recorded.
                        String moduleJson = prefs.preferences.getString(service.getIdentifier(), null);
                        EntityModule module = null;
                        if (moduleJson != null && !moduleJson.isEmpty()) {
                            module = prefs.gson.fromJson(moduleJson, EntityModule.class);
                        }

                        if (module != null) {
                            // The request token is built by the manager's tokenGenerator from the
                            // session token, identifier, version and SCP endpoint.
                            service.onServiceEnabled(
                                    handler.tokenGenerator.buildRequestToken(token, service.getIdentifier(), service.getVersion(), endpoint),
                                    module.config.toString(), forceInit);

                            // Record the service as initialized
                            String entry = service.getIdentifier() + ":::" + service.getVersion();
                            // initialized_services is a comma-separated list of
                            // identifier:::version entries. Example: stored "a:::1" and entry
                            // "b:::2" give "a:::1,b:::2"; a second call with "b:::2" finds it in
                            // the split list and leaves the string unchanged.
                            String stored = prefs.preferences.getString("initialized_services", "");
                            String updated;
                            if (stored.isEmpty()) {
                                updated = entry;
                            } else if (Arrays.asList(stored.split(",")).contains(entry)) {
                                updated = stored;
                            } else {
                                updated = stored + "," + entry;
                            }
                            // commit writes synchronously, unlike the apply calls elsewhere, so
                            // the record is on disk when this returns.
                            prefs.preferences.edit().putString("initialized_services", updated).commit();
                        }
                    }
                } else {
                    Log.w("CMN-ServiceHandler", "Not a valid service");
                    service.onServiceNotAvailable("Not a valid service");
                }
            }
        } else {
            Log.e("CMN-Zenrezo", "Service instance cannot be null");
        }
    }

    public static Context getContext() {
        return appContext;
    }

    public static String getSdkVersion() {
        return "3.4.5-1";
    }
}
