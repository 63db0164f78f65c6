/*
 * Facebook login callback for a LoginButton. On success it passes the access token string to the
 * helper's listener, on error it reports onLoginFailed, and it does nothing when the user cancels.
 */
package com.zenrezo.core.data.utils.facebook;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

public class FacebookButtonLoginCallback implements FacebookCallback<LoginResult> {

  public final FacebookLoginHelper loginHelper;

  public FacebookButtonLoginCallback(FacebookLoginHelper loginResultListener) {
    loginHelper = loginResultListener;
  }

  @Override
  public void onSuccess(LoginResult loginResult) {
    loginHelper.listener.onLoginSuccess(loginResult.getAccessToken().getToken());
  }

  @Override
  public void onCancel() {

  }

  @Override
  public void onError(FacebookException error) {
    loginHelper.listener.onLoginFailed();
  }
}
