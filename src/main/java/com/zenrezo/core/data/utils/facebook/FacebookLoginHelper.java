/*
 * Sets up Facebook login by choosing a permission list, creating a new CallbackManager, and
 * registering a callback that forwards outcomes to a FacebookLoginListener. One constructor
 * attaches the callback to a LoginButton, the other to the global LoginManager. permissions and
 * callbackManager are static, so each new helper replaces the values every earlier instance sees.
 */
package com.zenrezo.core.data.utils.facebook;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;

import java.util.Arrays;
import java.util.List;

/**
 * Need callbackManager.onActivityResult(requestCode, resultCode, data);.
 * If need extend permissions pass true as extendedInformation.
 */
public class FacebookLoginHelper {
  /**
   * Permission names; the basic set uses only publicProfile and email.
   */
  public String publicProfile = "public_profile";
  public String email = "email";
  public String birthday = "user_birthday";
  public String friends = "user_friends";
  public String gender = "user_gender";
  public String likes = "user_likes";
  public String location = "user_location";
  public String posts = "user_posts";
  public String taggedPlaces = "user_tagged_places";

  /**
   * Shared by all instances; the most recent constructor call decides the list.
   */
  public static List<String> permissions;
  public static FacebookLoginHelper loginHelper;

  public FacebookLoginListener listener;
  public static CallbackManager callbackManager;

  public FacebookLoginHelper(FacebookLoginListener listener, boolean extendedInformation, LoginButton loginButton) {
    this.listener = listener;
    // With extendedInformation true all nine permission names are chosen, otherwise only
    // public_profile and email.
    if (extendedInformation) {
      permissions = Arrays.asList(publicProfile, email, birthday, friends, gender, likes, location, posts, taggedPlaces);
    } else {
      permissions = Arrays.asList(publicProfile, email);
    }
    // Assigned during construction, so callers must read callbackManager after creating the helper
    // to forward activity results to it.
    callbackManager = CallbackManager.Factory.create();
    loginButton.registerCallback(callbackManager, new FacebookButtonLoginCallback(this));
  }

  public FacebookLoginHelper(final FacebookLoginListener listener, boolean extendedInformation) {
    this.listener = listener;
    if (extendedInformation) {
      permissions = Arrays.asList(publicProfile, email, birthday, friends, gender, likes, location, posts, taggedPlaces);
    } else {
      permissions = Arrays.asList(publicProfile, email);
    }
    callbackManager = CallbackManager.Factory.create();
    LoginManager.getInstance().registerCallback(callbackManager, new FacebookManagerLoginCallback(this));
  }


  /**
   * Clears the static loginHelper reference and logs out through LoginManager; the static
   * permissions and callbackManager stay as they are.
   */
  public void logOut2() {
    loginHelper = null;
    LoginManager.getInstance().logOut();
  }
}
