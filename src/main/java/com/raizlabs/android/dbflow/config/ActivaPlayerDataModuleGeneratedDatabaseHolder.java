package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.DateConverter;
import com.zenrezo.core.data.db.DatabaseMigrations_Database;

import java.util.Date;

/**
 * Holder of the core layer's database, the class DBFlow would generate for this module.
 */
public final class ActivaPlayerDataModuleGeneratedDatabaseHolder extends DatabaseHolder {

  public ActivaPlayerDataModuleGeneratedDatabaseHolder() {
    typeConverters.put(Date.class, new DateConverter());
    new DatabaseMigrations_Database(this);
  }
}
