/*
 * On each broadcast it runs CheckUserLoggedIn asynchronously, and the callback acts only on a true
 * result. A false result does nothing, and no error callback is overridden here.
 */
package me.melnedor.base.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.zenrezo.core.domain.interactor.BaseSingleObserver;
import com.zenrezo.core.domain.interactor.user.CheckUserLoggedIn;
import com.zenrezo.core.domain.module.UserModule;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.common.SessionTracker;

/**
 * Starts location tracking when the check succeeds and fine location permission is granted.
 */
public class BootCompleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {

        UserModule module = ActivaPlayer.instance.coreModule;
        // context is final so this callback can still use it when the check completes, which may
        // be after onReceive has returned.
        BaseSingleObserver callback = new BaseSingleObserver() {
            @Override
            public void onSuccess(Object result) {
                // Despite the variable's name, this holds the CheckUserLoggedIn result; a null
                // result would throw when unboxed in the if.
                Boolean isFacebookLinked = (Boolean) result;
                if ( isFacebookLinked ) {
                    int hasPermission = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION");
                    boolean isGotPermissionLocation = hasPermission == PackageManager.PERMISSION_GRANTED;
                    if (isGotPermissionLocation) {
                        SessionTracker.getInstance().start(context);
                    }
                }
            }
        };
        new CheckUserLoggedIn(module.userRepository, module.scheduler, module.session).execute(callback);
    }
	
}
