/*
 * Builds the User-Agent string sent with requests, and an encoded request token that mixes the API
 * token, a user agent, the body, the package key and a timestamp in a random order. Both read
 * device details from the Context. They also read stored data: the email from UserPreferences and
 * the application name from ScpPreferences, so their results change as that data changes.
 * buildRequestToken calls buildUserAgent with a null request.
 */
package com.pelretia.common;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Base64;

import java.util.Formatter;
import java.util.Locale;
import java.util.Random;

public class RequestHelper {

    public Context context;
    public String appVersion;
    public String packageKey;
    public UserPreferences userPrefs;
    public ScpPreferences scpPrefs;

    public String buildUserAgent(String packageName, String request) {
        final String androidVer = android.os.Build.VERSION.RELEASE;
        final String brand = Build.MANUFACTURER;
        final String model = Build.MODEL;
        final String language = this.context.getResources().getConfiguration().locale.toString();
        final String storedEmail = this.userPrefs.preferences.getString("USER_EMAIL", null);
        String email = storedEmail != null && !storedEmail.isEmpty() ?
                storedEmail : "[not logged user]";

        // With a null request both version slots stay the literal text %s, which format inserts as
        // plain text, so the agent carries %s where the app version and request value would be.
        // Otherwise the app version is used.
        String packageVer = "%s";
        if (request != null) {
            packageVer = appVersion;
        }
        String appHardcodedVersion = packageVer;
        final String requestVer = (request != null) ? request : "%s";

        // Masking keeps only the screen-size bits. Any value other than the four named sizes, such
        // as undefined, leaves the text undefined.
        int screenSizeBits = this.context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        String screenSize = "undefined";
        switch (screenSizeBits) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                screenSize = "small";
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                screenSize = "normal";
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                screenSize = "large";
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                screenSize = "xlarge";
                break;
        }

        // Buckets by dpi with an inclusive lower bound. For example, 440 dpi gives xhdpi, 480 and
        // above gives xxhdpi, and anything under 120 stays unknown.
        int densityBits = this.context.getResources().getDisplayMetrics().densityDpi;
        String density = "unknown";
        if (120 <= densityBits && densityBits < 160)
            density = "ldpi";
        else if (160 <= densityBits && densityBits < 210)
            density = "mdpi";
        else if (210 <= densityBits && densityBits < 240)
            density = "tvdpi";
        else if (240 <= densityBits && densityBits < 320)
            density = "hdpi";
        else if (320 <= densityBits && densityBits < 480)
            density = "xhdpi";
        else if (480 <= densityBits)
            density = "xxhdpi";

        Formatter strFormatter = new Formatter(Locale.getDefault());
        String userAgent;
        try {
            final EntitySCP scp = this.scpPrefs.getScp();
            // Without a stored SCP the product name falls back to Common.
            final String libraryName = (scp != null) ? scp.applicationName : "Common";

            // For example, with name Common and request 3.0 the result looks like App/1.2
            // (Android; Android 13; Brand Model; en_US; normal; xhdpi; [not logged user]; Common
            // 3.0).
            userAgent = strFormatter.format("%s/%s (Android; Android %s; %s %s; %s; %s; %s; %s; %s %s)",
                    libraryName, appHardcodedVersion, androidVer, brand, model, language, screenSize, density, email, packageName, requestVer).toString();
        } finally {
            // Closing in finally releases the Formatter even when reading the SCP throws.
            strFormatter.close();
        }
        return userAgent;
    }

    public String buildRequestToken(final String apiToken, final String customUserAgent, final String method, final String reqBody) {
        final String currTimestamp = String.valueOf(System.currentTimeMillis());

        // Every slot starts at -1 so that the duplicate check cannot match a real position 0..5
        // before that slot is assigned.
        int[] checkSumArr = new int[6];
        final int arrayLength = 6;
        for (int i = 0; i < arrayLength; i++) {
            checkSumArr[i] = -1;
        }
        // Random permutation of the positions 0..5
        for (int k = 0; k < arrayLength; k++) {
            // Rejection sampling: if the drawn position is already used, k steps back one and the
            // same slot is drawn again. The loop has no fixed bound on the number of draws.
            int randNumber = new Random().nextInt(arrayLength);
            boolean foundDup = false;
            for (int j = 0; j < arrayLength; j++) {
                if (checkSumArr[j] == randNumber) {
                    foundDup = true;
                    break;
                }
            }

            if (!foundDup) {
                checkSumArr[k] = randNumber;
            }
            else {
                k--;
            }
        }

        String[] orderedValues = new String[arrayLength];
        // checkSumArr[i] says where value i lands. With [2,0,5,1,3,4], apiToken goes to slot 2,
        // the user agent to 0, customUserAgent to 5, the body to 1, packageKey to 3 and the
        // timestamp to 4.
        orderedValues[checkSumArr[0]] = apiToken;
        orderedValues[checkSumArr[1]] = buildUserAgent(customUserAgent, null);
        orderedValues[checkSumArr[2]] = customUserAgent;
        orderedValues[checkSumArr[3]] = reqBody;
        orderedValues[checkSumArr[4]] = this.packageKey;
        orderedValues[checkSumArr[5]] = currTimestamp;

        // The six positions come first so a receiver can undo the shuffle, followed by the six
        // values, all joined by ::. A null value is written as the text null, and values that
        // themselves contain :: are not escaped.
        final String clearToken = checkSumArr[0] +"::"+ checkSumArr[1] +"::"+ checkSumArr[2] +"::"+ checkSumArr[3] +"::"+ checkSumArr[4] +"::"+ checkSumArr[5] +
                "::"+ orderedValues[0] +"::"+ orderedValues[1] +"::"+ orderedValues[2] +"::"+ orderedValues[3] +"::"+ orderedValues[4] +"::"+ orderedValues[5];
        // getBytes uses the platform default charset; the bytes are then Base64-encoded without
        // line breaks.
        final byte[] clearBytes = clearToken.getBytes();
        return Base64.encodeToString(clearBytes, Base64.NO_WRAP);
    }

    public RequestHelper(final Context context, final String appVersion, final String packageKey, final UserPreferences userPrefs, final ScpPreferences scpPrefs) {
        this.context = context;
        this.appVersion = appVersion;
        this.packageKey = packageKey;
        this.userPrefs = userPrefs;
        this.scpPrefs = scpPrefs;
    }
}
