/*
 * Permission result callback that runs the same two steps whether the permission was granted or
 * denied. It first tracks the session for the owner's activity and then shows the protect-app
 * dialog on that activity.
 */
package me.melnedor.base.activities;

import me.melnedor.base.common.PermissionHelper;
import me.melnedor.base.common.SessionTracker;
import com.zenrezo.core.domain.module.ProtectAppModule;

public class RefreshListener implements PermissionHelper.ResultCallback {
    public final MainActivity.ActivityEvents owner;

    public RefreshListener(MainActivity.ActivityEvents owner) {
        this.owner = owner;
    }

    @Override
    public void onGranted() {
        SessionTracker.getInstance().track(this.owner.activity);
        new ProtectAppModule().showProtectAppDialog(this.owner.activity);
    }

    @Override
    public void onDenied() {
        SessionTracker.getInstance().track(this.owner.activity);
        new ProtectAppModule().showProtectAppDialog(this.owner.activity);
    }
}
