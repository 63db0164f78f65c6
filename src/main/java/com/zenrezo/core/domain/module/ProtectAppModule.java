/*
 * Shows a dialog pointing to a device maker's power or battery settings screen until the user opts
 * out. showProtectAppDialog picks an Intent by Build.MANUFACTURER for three makers and shows
 * nothing on other devices. The boolean "app_protected" in the default SharedPreferences, written
 * by protectAppDoNotShowAgain, stops the dialog on later calls. canHandleIntent decides both
 * whether a candidate screen is chosen and which of two dialogs appears.
 */
package com.zenrezo.core.domain.module;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import com.zenrezo.core.data.StringRes;

import java.util.List;

/**
 * Offers to open the manufacturer's battery or protected apps screen, so the app is allowed
 * to keep running in the background
 */
public class ProtectAppModule {


    public void showProtectAppDialog(final Activity activity) {
        if (activity == null) {
            return;
        }
        // Final so the click listeners below can capture it.
        final String KEY_APP_PROTECTED = "app_protected";


        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        // Once the flag is stored as true, every later call returns here without a dialog.
        if (prefs.getBoolean(KEY_APP_PROTECTED, false)) {
            return;
        }

        int messageId = 0;
        Intent intent = null;

        // The literal goes first, so a null MANUFACTURER compares false instead of throwing. This
        // first branch chooses its screen without checking that it resolves; the check below
        // decides which dialog it gets.
        if ("huawei".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
            messageId = StringRes.protect_app_message_huawei;
            intent = new Intent();
            intent.setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.optimize.process.ProtectActivity"));

        } else if ("xiaomi".equalsIgnoreCase(android.os.Build.MANUFACTURER) && canHandleIntent(activity, new Intent("miui.intent.action.POWER_HIDE_MODE_APP_LIST").addCategory(Intent.CATEGORY_DEFAULT))) {
            // xiaomi
            messageId = StringRes.protect_app_message_xiaomi;
            // Built again with the same action and category that canHandleIntent just checked, so
            // this branch's screen is known to resolve.
            intent = new Intent("miui.intent.action.POWER_HIDE_MODE_APP_LIST").addCategory(Intent.CATEGORY_DEFAULT);
        } else {

            // The third maker's screen is used only when it resolves; on any other maker, intent
            // stays null.
            boolean isSamsungIntentAvailable;
            if ("samsung".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
                Intent samsungIntent = new Intent();
                samsungIntent.setComponent(new ComponentName("com.samsung.android.lool",
                        "com.samsung.android.sm.ui.battery.BatteryActivity"));
                if (canHandleIntent(activity, samsungIntent)) {
                    isSamsungIntentAvailable = true;
                } else {
                    isSamsungIntentAvailable = false;
                }
            } else {
                isSamsungIntentAvailable = false;
            }

            if (isSamsungIntentAvailable) {
                // samsung
                messageId = StringRes.protect_app_message_samsung;
                intent = new Intent();
                intent.setComponent(new ComponentName("com.samsung.android.lool",
                        "com.samsung.android.sm.ui.battery.BatteryActivity"));
            }
        }

        // A null intent means no matching maker, so nothing is shown.
        if (intent != null) {
            // intent is reassigned above and so cannot be captured by the anonymous listener; this
            // final copy can.
            final Intent intentToLaunch = intent;

            // Only the first branch can reach the else path, since the other two choose an intent
            // only after it resolves.
            if (canHandleIntent(activity, intent)) {
                // the user can go to the dialog and (if needed) change the settings
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(StringRes.protect_app_title);
                builder.setMessage(messageId);
                builder.setPositiveButton(StringRes.protect_app_go,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Stores the flag before leaving for the settings screen, so
                                // returning to the app does not show the dialog again.
                                protectAppDoNotShowAgain(activity, prefs, KEY_APP_PROTECTED);
                                // start the activity to let the user set the power settings
                                activity.startActivity(intentToLaunch);
                            }
                        });
                // Dismissing without storing the flag means the dialog appears again on the next
                // call.
                builder.setNegativeButton(StringRes.dont_protect_app,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // do not do anything but dismiss the dialog
                            }
                        });
                builder.create().show();
            } else {
                // the user has to change the settings manually
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(StringRes.protect_app_title);
                builder.setMessage(messageId);

                // A null listener makes this button only dismiss the dialog; the flag is not
                // stored, so the dialog returns on the next call.
                builder.setPositiveButton(StringRes.protect_app_go, null);

                builder.setNegativeButton(StringRes.dont_protect_app_dont_remind,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Choosing not to be reminded is the only way this dialog stores
                                // the flag.
                                protectAppDoNotShowAgain(activity, prefs, KEY_APP_PROTECTED);
                            }
                        });
                builder.create().show();
            }
        }
    }

    /**
     * apply() writes to disk asynchronously, but the in-memory preferences see true at once, so an
     * immediate repeat call already returns early.
     */
    private void protectAppDoNotShowAgain(Activity activity, SharedPreferences prefs, final String KEY_APP_PROTECTED) {
        prefs.edit().putBoolean(KEY_APP_PROTECTED, true).apply();
    }

    public final boolean canHandleIntent(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, the ones
        // startActivity can launch for an implicit intent; true means at least one matches.
        List<ResolveInfo> results = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return (results.size() > 0);
    }


}
