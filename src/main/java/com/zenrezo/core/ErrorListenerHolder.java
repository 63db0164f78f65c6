package com.zenrezo.core;

import com.zenrezo.core.error.ErrorListener;

public class ErrorListenerHolder {
  public static ErrorListener listener;
}
