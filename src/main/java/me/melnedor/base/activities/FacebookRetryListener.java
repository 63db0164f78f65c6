/*
 * Dialog button handler that logs out the LoginFragment's shared Facebook session through logOut2.
 */
package me.melnedor.base.activities;

import android.content.DialogInterface;

public class FacebookRetryListener implements DialogInterface.OnClickListener
{
	public final LoginFragment loginFragment;

	public FacebookRetryListener(LoginFragment loginFragment)
	{
		this.loginFragment = loginFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		loginFragment.facebookSessionManager.logOut2();
	}
}
