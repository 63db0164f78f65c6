/*
 * Shared registry that holds the application's Context, preferences, REST client, database and
 * query holders, references of many repository and data-source types, and the two CoreConfig
 * setting groups, reached through the static instance field. Nothing is built here: with no
 * constructor, every field stays null, or false for the flags, until other code assigns it.
 * getContext needs context set first, and AppContextHolder.getContext also needs instance set.
 */
package com.zenrezo.core.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrezo.core.CoreConfig;
import com.zenrezo.core.data.db.query.QueryHolder;
import com.zenrezo.core.data.db.wrapper.DatabaseWrapperHolder;
import com.zenrezo.core.data.repository.BuildingsDataSourceHolder;
import com.zenrezo.core.data.repository.CampaignDataSourceHolder;
import com.zenrezo.core.data.repository.CategoryDataSourceHolder;
import com.zenrezo.core.data.repository.FeedbackRepository;
import com.zenrezo.core.data.repository.FileRepository;
import com.zenrezo.core.data.repository.OcrRepository;
import com.zenrezo.core.data.repository.ProposalRepository;
import com.zenrezo.core.data.repository.SearchRepository;
import com.zenrezo.core.data.repository.StaffContactRepository;
import com.zenrezo.core.data.repository.StoreRepository;
import com.zenrezo.core.data.repository.StoreTicketRepository;
import com.zenrezo.core.data.repository.TaoRepository;
import com.zenrezo.core.data.repository.VisitListRepository;
import com.zenrezo.core.data.repository.WeatherRepository;
import com.zenrezo.core.data.repository.XeerpaRepository;
import com.zenrezo.core.data.rest.AuthRepository;
import com.zenrezo.core.data.rest.RestClient;
import com.zenrezo.core.data.rest.entity.query.UserPreferencesStorage;
import com.zenrezo.core.data.rest.entity.query.UserStorageContext;
import com.zenrezo.core.data.utils.synctime.AccessPointsSyncPeriod;
import com.zenrezo.core.data.utils.synctime.AppConfigSyncPeriod;
import com.zenrezo.core.domain.repository.LicenseRepository;
import com.zenrezo.core.domain.repository.RepositoryCallbacks;
import com.zenrezo.core.domain.repository.ScpRepository;
import com.zenrezo.core.domain.repository.SettingsRepository;

public class DataManager {
  public Context context;
  public DatabaseWrapperHolder database;
  public UserStorageContext restQueryBuilder;
  public UserPreferencesStorage restQuery;
  public QueryHolder dbQuery;
  public CategoryDataSourceHolder categoryRepository;

  public SettingsRepository catalogRepository;
  public ProposalRepository proposalRepository;
  public StoreRepository storeRepository;
  public CampaignDataSourceHolder campaignRepository;
  public FeedbackRepository feedbackRepository;

  public FileRepository fileRepository;
  public TaoRepository taoRepository;
  public StaffContactRepository staffContactRepository;
  public BuildingsDataSourceHolder buildingsRepository;

  public LicenseRepository appConfigRepository;
  public XeerpaRepository xeerpaRepository;
  public RepositoryCallbacks locationRepository;
  public WeatherRepository weatherRepository;

  public RestClient restClient;
  public VisitListRepository visitListRepository;

  /**
   * These use CoreConfig's nested ExtraConfig and AppSettings types, so they refer to the same
   * kind of objects a CoreConfig carries; nothing in this class reads them.
   */
  public CoreConfig.ExtraConfig config;
  public CoreConfig.AppSettings settings;
  public AccessPointsSyncPeriod syncTimeHelper;
  public AppConfigSyncPeriod syncTimeClient;
  public OcrRepository ocrRepository;
  public StoreTicketRepository storeTicketRepository;
  public  ScpRepository userRepository;
  public  SearchRepository searchRepository;
  public AuthRepository authRepository;

  public SharedPreferences preferences;

  public boolean debugMode;

  /**
   * Public and non-final, so it is null until assigned; AppContextHolder.getContext dereferences
   * it and throws NullPointerException before then.
   */
  public static DataManager instance;
  /**
   * Both flags default to false, and nothing in this class reads or sets them.
   */
  public static boolean initialized;
  public static boolean mainAppFlag;

  /**
   * Returns the application-level Context rather than the stored one, so the result lives as long
   * as the application, whatever Context was stored; a null context makes this throw
   * NullPointerException.
   */
  public Context getContext() {
    return context.getApplicationContext();
  }

  /**
   * Static access to the application context of the shared instance, for code that has no
   * DataManager at hand.
   */
  public static class AppContextHolder {
    /**
     * Delegates to the shared instance, so it works only once DataManager.instance and its context
     * are both assigned.
     */
    public static Context getContext() {
      return instance.getContext();
    }
  }
}
