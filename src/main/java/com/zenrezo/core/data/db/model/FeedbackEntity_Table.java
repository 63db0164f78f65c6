package com.zenrezo.core.data.db.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;

/**
 * Columns and adapter of the FeedbackEntity table. Feedback waiting to be uploaded.
 */
public final class FeedbackEntity_Table extends ModelAdapter<FeedbackEntity> {
  public static final Property<Long> id = new Property<Long>(FeedbackEntity.class, "id");

  public static final Property<Date> date = new Property<Date>(FeedbackEntity.class, "date");

  public static final Property<Integer> type = new Property<Integer>(FeedbackEntity.class, "type");

  public static final Property<String> objectId = new Property<String>(FeedbackEntity.class, "objectId");

  public static final Property<String> uuid = new Property<String>(FeedbackEntity.class, "uuid");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,date,type,objectId,uuid};

  public FeedbackEntity_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<FeedbackEntity> getModelClass() {
    return FeedbackEntity.class;
  }

  @Override
  public final String getTableName() {
    return "`FeedbackEntity`";
  }

  @Override
  public final Property getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`date`": {
        return date;
      }
      case "`type`": {
        return type;
      }
      case "`objectId`": {
        return objectId;
      }
      case "`uuid`": {
        return uuid;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `FeedbackEntity`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `date` INTEGER, `type` INTEGER, `objectId` TEXT, `uuid` TEXT)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `FeedbackEntity`(`id`,`date`,`type`,`objectId`,`uuid`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `FeedbackEntity`(`date`,`type`,`objectId`,`uuid`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `FeedbackEntity` SET `id`=?,`date`=?,`type`=?,`objectId`=?,`uuid`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `FeedbackEntity` WHERE `id`=?";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, FeedbackEntity model, int start) {
    statement.bindNumberOrNull(1 + start, model.date != null ? model.date.getTime() : null);
    statement.bindLong(2 + start, model.type);
    statement.bindStringOrNull(3 + start, model.objectId);
    statement.bindStringOrNull(4 + start, model.uuid);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, FeedbackEntity model) {
    values.put("`date`", model.date != null ? model.date.getTime() : null);
    values.put("`type`", model.type);
    values.put("`objectId`", model.objectId);
    values.put("`uuid`", model.uuid);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, FeedbackEntity model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToContentValues(ContentValues values, FeedbackEntity model) {
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, FeedbackEntity model) {
    statement.bindLong(1, model.id);
    statement.bindNumberOrNull(2, model.date != null ? model.date.getTime() : null);
    statement.bindLong(3, model.type);
    statement.bindStringOrNull(4, model.objectId);
    statement.bindStringOrNull(5, model.uuid);
    statement.bindLong(6, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, FeedbackEntity model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final boolean exists(FeedbackEntity model, DatabaseWrapper wrapper) {
    return model.id > 0
        && SQLite.selectCountOf().from(FeedbackEntity.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(FeedbackEntity model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, FeedbackEntity model) {
    model.id = cursor.getLongOrDefault("id");
    int index_date = cursor.getColumnIndex("date");
    model.date = index_date != -1 && !cursor.isNull(index_date) ? new Date(cursor.getLong(index_date)) : null;
    model.type = cursor.getIntOrDefault("type");
    model.objectId = cursor.getStringOrDefault("objectId");
    model.uuid = cursor.getStringOrDefault("uuid");
  }

  @Override
  public final FeedbackEntity newInstance() {
    return new FeedbackEntity();
  }

  @Override
  public final void updateAutoIncrement(FeedbackEntity model, Number id) {
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(FeedbackEntity model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<FeedbackEntity> createSingleModelSaver() {
    return new AutoIncrementModelSaver<>();
  }
}
