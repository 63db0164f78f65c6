/*
 * Eagerly built shared instance holding a listener that starts null.
 */
package com.zenrezo.core;

public class CoreSingleton {
  public static CoreSingleton instance = new CoreSingleton();
  public Listener listener;

  public interface Listener {

  }
}
