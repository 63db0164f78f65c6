package com.pelretia.salida;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;

/**
 * DBFlow adapter mapping TrackingRecord to the `TrackingSampleWifiModel` table: one access point
 * reading (sensorName is the MAC, accuracy the RSSI) of a tracking session. The session is stored
 * by its id in session_id and loaded back as a session holding only that id.
 */
public final class TrackingSampleWifiModelAdapter extends ModelAdapter<TrackingRecord> {

  public static final Property<Long> idColumn = new Property<Long>(TrackingRecord.class, "id");

  public static final Property<Long> sessionIdColumn = new Property<Long>(TrackingRecord.class, "session_id");

  public static final Property<Integer> accuracyColumn = new Property<Integer>(TrackingRecord.class, "accuracy");

  public static final TypeConvertedProperty<Long, Date> dateColumn =
      new TypeConvertedProperty<Long, Date>(TrackingRecord.class, "date", true,
          new TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public TypeConverter getTypeConverter(Class<?> modelClass) {
              return ((TrackingSampleWifiModelAdapter) FlowManager.getInstanceAdapter(modelClass)).dateConverter;
            }
          });

  public static final Property<String> sensorNameColumn = new Property<String>(TrackingRecord.class, "sensorName");

  public static final IProperty[] allColumnProperties = new IProperty[]{idColumn, sessionIdColumn, accuracyColumn,
      dateColumn, sensorNameColumn};

  public final DateConverter dateConverter;

  public TrackingSampleWifiModelAdapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<TrackingRecord> getModelClass() {
    return TrackingRecord.class;
  }

  @Override
  public final String getTableName() {
    return "`TrackingSampleWifiModel`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return allColumnProperties;
  }

  @Override
  public final Property getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return idColumn;
      }
      case "`session_id`": {
        return sessionIdColumn;
      }
      case "`accuracy`": {
        return accuracyColumn;
      }
      case "`date`": {
        return dateColumn;
      }
      case "`sensorName`": {
        return sensorNameColumn;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `TrackingSampleWifiModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "`session_id` INTEGER, `accuracy` INTEGER, `date` INTEGER, `sensorName` TEXT, "
        + "FOREIGN KEY(`session_id`) REFERENCES " + FlowManager.getTableName(TrackingSession.class)
        + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `TrackingSampleWifiModel`(`session_id`,`accuracy`,`date`,`sensorName`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TrackingSampleWifiModel`(`id`,`session_id`,`accuracy`,`date`,`sensorName`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `TrackingSampleWifiModel` SET `id`=?,`session_id`=?,`accuracy`=?,`date`=?,`sensorName`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TrackingSampleWifiModel` WHERE `id`=?";
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement statement, TrackingRecord model, int start) {
    if (model.session != null) {
      statement.bindLong(1 + start, model.session.id);
    } else {
      statement.bindNull(1 + start);
    }
    statement.bindLong(2 + start, model.rssi);
    statement.bindNumberOrNull(3 + start, model.date != null ? dateConverter.getDBValue(model.date) : null);
    statement.bindStringOrNull(4 + start, model.bssid);
  }

  @Override
  public void bindToStatement(DatabaseStatement statement, TrackingRecord model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public void bindToUpdateStatement(DatabaseStatement statement, TrackingRecord model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
    statement.bindLong(6, model.id);
  }

  @Override
  public void bindToDeleteStatement(DatabaseStatement statement, TrackingRecord model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public void bindToContentValues(ContentValues values, TrackingRecord model) {
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public void bindToInsertValues(ContentValues values, TrackingRecord model) {
    if (model.session != null) {
      values.put("`session_id`", model.session.id);
    } else {
      values.putNull("`session_id`");
    }
    values.put("`accuracy`", model.rssi);
    values.put("`date`", model.date != null ? dateConverter.getDBValue(model.date) : null);
    values.put("`sensorName`", model.bssid);
  }

  @Override
  public void updateAutoIncrement(TrackingRecord model, Number id) {
    model.id = id.longValue();
  }

  @Override
  public Number getAutoIncrementingId(TrackingRecord model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public boolean exists(TrackingRecord model, DatabaseWrapper wrapper) {
    return model.id > 0 && SQLite.selectCountOf().from(TrackingRecord.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public OperatorGroup getPrimaryConditionClause(TrackingRecord model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(idColumn.eq(model.id));
    return clause;
  }

  @Override
  public void loadFromCursor(FlowCursor cursor, TrackingRecord model) {
    model.id = cursor.getLongOrDefault("id");
    int indexSession = cursor.getColumnIndex("session_id");
    if (indexSession != -1 && !cursor.isNull(indexSession)) {
      model.session = new TrackingSession();
      model.session.id = cursor.getLong(indexSession);
    } else {
      model.session = null;
    }
    model.rssi = cursor.getIntOrDefault("accuracy");
    int indexDate = cursor.getColumnIndex("date");
    if (indexDate != -1 && !cursor.isNull(indexDate)) {
      model.date = dateConverter.getModelValue(cursor.getLong(indexDate));
    } else {
      model.date = dateConverter.getModelValue(null);
    }
    model.bssid = cursor.getStringOrDefault("sensorName");
  }

  @Override
  public TrackingRecord newInstance() {
    return new TrackingRecord();
  }
}
