/*
 * Plain mutable holder for the core module's settings, with extra host strings grouped in
 * ExtraConfig and string settings plus the Application grouped in AppSettings; DataManager keeps
 * references of both nested types. It has no constructor or checks, so every field stays null, or
 * false for enabled, until a caller assigns it.
 */
package com.zenrezo.core;

import android.app.Application;
import android.content.Context;

import io.reactivex.Scheduler;

import me.melnedor.base.BaseHelper;

import com.zenrezo.core.domain.notification.NotificationContract;

public class CoreConfig {
  public ExtraConfig extras;
  public Class<?> activityClass;
  public CoreSingleton.Listener hooks;
  public AppSettings settings;
  public NotificationContract notifications;
  public Context context;
  public BaseHelper helper;
  public String label;
  public boolean enabled;
  public Scheduler scheduler;

  public static class ExtraConfig {
    public String host;
    public String taoKey;
    public String macAddress;
  }

  public static class AppSettings {
    public Application application;
    public String termsUrl;
    public String privacyUrl;
    public String apiUrl;
    public String baseUrl;
    public String clientId;
    public String clientSecret;
    public String channelId;
    public String storeUrl;
    public String authority;
  }
}
