/*
 * Dialog button handler shown when the Facebook login failed. If a Facebook access token is still
 * present, it asks Facebook again for the helper's email read permission, and it always dismisses
 * the dialog.
 */
package me.melnedor.base.activities;

import android.content.DialogInterface;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import java.util.Arrays;

import com.zenrezo.core.data.utils.facebook.FacebookLoginHelper;

public class FacebookLoginDialogListener implements DialogInterface.OnClickListener
{
	public final LoginFragment loginFragment;

	public FacebookLoginDialogListener(LoginFragment loginFragment)
	{
		this.loginFragment = loginFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		FacebookLoginHelper helper = loginFragment.facebookSessionManager;
		// The login request goes through the activity held by the helper's listener, and it is
		// only made when the Facebook SDK reports a current token.
		if (AccessToken.getCurrentAccessToken() != null) {
			LoginManager.getInstance().logInWithReadPermissions(helper.listener.getActivity(),
					Arrays.asList(helper.email));
		}
		dialog.dismiss();
	}
}
