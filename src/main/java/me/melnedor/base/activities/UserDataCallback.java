/*
 * When the user data use case succeeds, opens UserDataActivity for the email held by the core
 * module's token query, with an empty string as the second value, and then finishes MainActivity.
 * The received User itself is not read.
 */
package me.melnedor.base.activities;

import android.app.Activity;

import com.zenrezo.core.domain.interactor.UseCaseCallback;
import com.zenrezo.core.domain.model.User;

import me.melnedor.base.ActivaPlayer;

public class UserDataCallback extends UseCaseCallback<User> {
    public final MainActivity activity;

    public UserDataCallback(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(User user) {
        Activity currentActivity = this.activity;
        currentActivity.startActivity(UserDataActivity.createIntent(currentActivity, ActivaPlayer.instance.coreModule.tokenQuery.getUserEmail(), ""));
        this.activity.finish();
    }
}
