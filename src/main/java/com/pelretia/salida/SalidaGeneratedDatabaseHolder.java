package com.pelretia.salida;

import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.converter.DateConverter;

import java.util.Date;

/**
 * DBFlow holder of the SDK's database, registered by the SDK with FlowManager.initModule.
 */
public final class SalidaGeneratedDatabaseHolder extends DatabaseHolder {

    public SalidaGeneratedDatabaseHolder() {
        typeConverters.put(Date.class, new DateConverter());
        new DatabaseMigrations_Database(this);
    }
}
