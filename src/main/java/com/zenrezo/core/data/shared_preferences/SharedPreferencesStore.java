/*
 * Store wrapper constructed from Android SharedPreferences; it keeps no reference and exposes no
 * methods.
 */
package com.zenrezo.core.data.shared_preferences;

import android.content.SharedPreferences;

public class SharedPreferencesStore {


  public SharedPreferencesStore(SharedPreferences sharedPreferences) {

  }
}
