package com.zenrezo.core.data.db.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Columns and adapter of the SyncRecordModel table. Categories of the catalog: createdAt holds the parent id (0 for a top category), lastSyncedAt the number of children, updatedAt the root id.
 */
public final class SyncRecordModel_Table extends ModelAdapter<SyncRecordModel> {
  public static final Property<Long> id = new Property<Long>(SyncRecordModel.class, "id");

  public static final Property<String> name = new Property<String>(SyncRecordModel.class, "name");

  public static final Property<String> description = new Property<String>(SyncRecordModel.class, "description");

  public static final Property<Long> createdAt = new Property<Long>(SyncRecordModel.class, "createdAt");

  public static final Property<Long> lastSyncedAt = new Property<Long>(SyncRecordModel.class, "lastSyncedAt");

  public static final Property<Long> updatedAt = new Property<Long>(SyncRecordModel.class, "updatedAt");

  public static final Property<Long> position = new Property<Long>(SyncRecordModel.class, "position");

  public static final Property<Long> deleted = new Property<Long>(SyncRecordModel.class, "deleted");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,name,description,createdAt,lastSyncedAt,updatedAt,position,deleted};

  public SyncRecordModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<SyncRecordModel> getModelClass() {
    return SyncRecordModel.class;
  }

  @Override
  public final String getTableName() {
    return "`SyncRecordModel`";
  }

  @Override
  public final Property getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`name`": {
        return name;
      }
      case "`description`": {
        return description;
      }
      case "`createdAt`": {
        return createdAt;
      }
      case "`lastSyncedAt`": {
        return lastSyncedAt;
      }
      case "`updatedAt`": {
        return updatedAt;
      }
      case "`position`": {
        return position;
      }
      case "`deleted`": {
        return deleted;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `SyncRecordModel`(`id` INTEGER UNIQUE ON CONFLICT REPLACE, `name` TEXT, `description` TEXT, `createdAt` INTEGER, `lastSyncedAt` INTEGER, `updatedAt` INTEGER, `position` INTEGER, `deleted` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `SyncRecordModel`(`id`,`name`,`description`,`createdAt`,`lastSyncedAt`,`updatedAt`,`position`,`deleted`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `SyncRecordModel` SET `id`=?,`name`=?,`description`=?,`createdAt`=?,`lastSyncedAt`=?,`updatedAt`=?,`position`=?,`deleted`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SyncRecordModel` WHERE `id`=?";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, SyncRecordModel model, int start) {
    statement.bindLong(1 + start, model.id);
    statement.bindStringOrNull(2 + start, model.name);
    statement.bindStringOrNull(3 + start, model.description);
    statement.bindLong(4 + start, model.createdAt);
    statement.bindLong(5 + start, model.lastSyncedAt);
    statement.bindLong(6 + start, model.updatedAt);
    statement.bindLong(7 + start, model.position);
    statement.bindLong(8 + start, model.deleted);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, SyncRecordModel model) {
    values.put("`id`", model.id);
    values.put("`name`", model.name);
    values.put("`description`", model.description);
    values.put("`createdAt`", model.createdAt);
    values.put("`lastSyncedAt`", model.lastSyncedAt);
    values.put("`updatedAt`", model.updatedAt);
    values.put("`position`", model.position);
    values.put("`deleted`", model.deleted);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, SyncRecordModel model) {
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.name);
    statement.bindStringOrNull(3, model.description);
    statement.bindLong(4, model.createdAt);
    statement.bindLong(5, model.lastSyncedAt);
    statement.bindLong(6, model.updatedAt);
    statement.bindLong(7, model.position);
    statement.bindLong(8, model.deleted);
    statement.bindLong(9, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, SyncRecordModel model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final boolean exists(SyncRecordModel model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf().from(SyncRecordModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(SyncRecordModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, SyncRecordModel model) {
    model.id = cursor.getLongOrDefault("id");
    model.name = cursor.getStringOrDefault("name");
    model.description = cursor.getStringOrDefault("description");
    model.createdAt = cursor.getLongOrDefault("createdAt");
    model.lastSyncedAt = cursor.getLongOrDefault("lastSyncedAt");
    model.updatedAt = cursor.getLongOrDefault("updatedAt");
    model.position = cursor.getLongOrDefault("position");
    model.deleted = cursor.getLongOrDefault("deleted");
  }

  @Override
  public final SyncRecordModel newInstance() {
    return new SyncRecordModel();
  }
}
