/*
 * Receives login outcomes: the token on success, a bare failure signal, and the activity that
 * hosts the login.
 */
package com.zenrezo.core.data.utils.facebook;

import android.app.Activity;

public interface FacebookLoginListener {

  void onLoginSuccess(String accessToken);

  void onLoginFailed();

  Activity getActivity();
}
