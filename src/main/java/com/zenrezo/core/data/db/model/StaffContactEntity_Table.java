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
 * Columns and adapter of the StaffContactEntity table. Staff contacts of the centre.
 */
public final class StaffContactEntity_Table extends ModelAdapter<StaffContactEntity> {
  public static final Property<Long> id = new Property<Long>(StaffContactEntity.class, "id");

  public static final Property<String> name = new Property<String>(StaffContactEntity.class, "name");

  public static final Property<String> role = new Property<String>(StaffContactEntity.class, "role");

  public static final Property<String> email = new Property<String>(StaffContactEntity.class, "email");

  public static final Property<String> phone = new Property<String>(StaffContactEntity.class, "phone");

  public static final Property<String> avatarUrl = new Property<String>(StaffContactEntity.class, "avatarUrl");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,name,role,email,phone,avatarUrl};

  public StaffContactEntity_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<StaffContactEntity> getModelClass() {
    return StaffContactEntity.class;
  }

  @Override
  public final String getTableName() {
    return "`StaffContactEntity`";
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
      case "`role`": {
        return role;
      }
      case "`email`": {
        return email;
      }
      case "`phone`": {
        return phone;
      }
      case "`avatarUrl`": {
        return avatarUrl;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `StaffContactEntity`(`id` INTEGER UNIQUE ON CONFLICT REPLACE, `name` TEXT, `role` TEXT, `email` TEXT, `phone` TEXT, `avatarUrl` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `StaffContactEntity`(`id`,`name`,`role`,`email`,`phone`,`avatarUrl`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `StaffContactEntity` SET `id`=?,`name`=?,`role`=?,`email`=?,`phone`=?,`avatarUrl`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `StaffContactEntity` WHERE `id`=?";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, StaffContactEntity model, int start) {
    statement.bindLong(1 + start, model.id);
    statement.bindStringOrNull(2 + start, model.name);
    statement.bindStringOrNull(3 + start, model.role);
    statement.bindStringOrNull(4 + start, model.email);
    statement.bindStringOrNull(5 + start, model.phone);
    statement.bindStringOrNull(6 + start, model.avatarUrl);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, StaffContactEntity model) {
    values.put("`id`", model.id);
    values.put("`name`", model.name);
    values.put("`role`", model.role);
    values.put("`email`", model.email);
    values.put("`phone`", model.phone);
    values.put("`avatarUrl`", model.avatarUrl);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, StaffContactEntity model) {
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.name);
    statement.bindStringOrNull(3, model.role);
    statement.bindStringOrNull(4, model.email);
    statement.bindStringOrNull(5, model.phone);
    statement.bindStringOrNull(6, model.avatarUrl);
    statement.bindLong(7, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, StaffContactEntity model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final boolean exists(StaffContactEntity model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf().from(StaffContactEntity.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(StaffContactEntity model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, StaffContactEntity model) {
    model.id = cursor.getLongOrDefault("id");
    model.name = cursor.getStringOrDefault("name");
    model.role = cursor.getStringOrDefault("role");
    model.email = cursor.getStringOrDefault("email");
    model.phone = cursor.getStringOrDefault("phone");
    model.avatarUrl = cursor.getStringOrDefault("avatarUrl");
  }

  @Override
  public final StaffContactEntity newInstance() {
    return new StaffContactEntity();
  }
}
