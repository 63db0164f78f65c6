/*
 * Dialog button handler that clears the "expired_session" flag in the token preferences, so
 * LoginFragment doesn't show the expired-session notice again.
 */
package me.melnedor.base.activities;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import me.melnedor.base.ActivaPlayer;

public class ExpiredSessionDismissListener implements DialogInterface.OnClickListener
{
	public ExpiredSessionDismissListener(LoginFragment loginFragment) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor = ActivaPlayer.component.userModule.tokenQuery.preferences.edit();
		// apply() writes in the background; the flag is read back in LoginFragment.onCreate.
		editor.putBoolean("expired_session",false);
		editor.apply();
	}
}
