/*
 * Facebook login callback registered on the global LoginManager. It forwards the access token
 * string to the helper's listener on success, reports onLoginFailed on error, and ignores
 * cancellation.
 */
package com.zenrezo.core.data.utils.facebook;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

public class FacebookManagerLoginCallback implements FacebookCallback<LoginResult> {

  public final FacebookLoginHelper loginHelper;

  public FacebookManagerLoginCallback(FacebookLoginHelper loginResultListener) {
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
