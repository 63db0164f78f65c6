/*
 * Static helpers that join strings, build or extend a StringBuilder, and save a long in
 * SharedPreferences; they keep no state of their own.
 */
package com.pelretia.salida;

import android.content.SharedPreferences;

// Thin wrappers around R8-generated helper methods.
public class ConcatUtil {

  public static String concatTwo(final String s1, final String s2) {
    // A null argument becomes the text "null", so concatTwo(null, "x") returns "nullx".
    return s1 + s2;
  }

  public static String concatThree(final String s1, final String s2, final String s3) {
    return s1 + s2 + s3;
  }

  public static String appendToBuilder(final StringBuilder stringBuilder, final String s1, final String s2) {
    // Appends to the caller's builder and returns its whole contents, not just s1 and s2.
    return stringBuilder.append(s1).append(s2).toString();
  }

  public static StringBuilder newBuilder(final String s1) {
    return new StringBuilder().append(s1);
  }

  public static void putLongPreference(final SharedPreferences preferences, final String s1, final long l1) {
    // apply() commits asynchronously and reports no success or failure.
    preferences.edit().putLong(s1, l1).apply();
  }

  public static StringBuilder newBuilderWithPrefix(final String s1, final String s2) {
    return new StringBuilder().append(s1).append(s2);
  }
}
