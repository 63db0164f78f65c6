/*
 * Maps UserTypeModel objects to the five-column UserTypeModel table for DBFlow, keyed on id, with
 * the same parts as other model adapters: column properties, fixed create, insert, update and
 * delete SQL, binders for statements and ContentValues, and a cursor reader. visibility is the
 * only nullable numeric field. Each write path stores 1 when it is null, and the reader gives 1
 * when the column is NULL or absent, so a model loaded from the table never holds a null
 * visibility.
 */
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
 * This is generated code. Please do not modify
 */
public final class UserTypeModelAdapter extends ModelAdapter<UserTypeModel> {
  public static final Property<Long> ID = new Property<>(UserTypeModel.class, "id");

  public static final Property<String> NAME = new Property<>(UserTypeModel.class, "name");

  public static final Property<String> CODE = new Property<>(UserTypeModel.class, "code");

  /**
   * Typed Integer, not int, so the model can hold null; the binders and loadFromCursor turn null
   * into 1.
   */
  public static final Property<Integer> VISIBILITY = new Property<>(UserTypeModel.class, "visibility");

  public static final Property<String> IMAGE_URL = new Property<>(UserTypeModel.class, "imageUrl");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID,NAME,CODE,VISIBILITY,IMAGE_URL};

  @Override
  public final Class<UserTypeModel> getModelClass() {
    return UserTypeModel.class;
  }

  @Override
  public final String getTableName() {
    return "`UserTypeModel`";
  }

  @Override
  public final Property getProperty(String columnName) {
    // Bare and quoted names both match, and any other name reaches the IllegalArgumentException
    // below.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return ID;
      }
      case "`name`": {
        return NAME;
      }
      case "`code`": {
        return CODE;
      }
      case "`visibility`": {
        return VISIBILITY;
      }
      case "`imageUrl`": {
        return IMAGE_URL;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getCreationQuery() {
    // As with other tables, a duplicate id replaces the row; visibility has no SQL DEFAULT, so the
    // 1 comes only from the binders.
    return "CREATE TABLE IF NOT EXISTS `UserTypeModel`(`id` INTEGER UNIQUE ON CONFLICT REPLACE, `name` TEXT, `code` TEXT, `visibility` INTEGER, `imageUrl` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `UserTypeModel` SET `id`=?,`name`=?,`code`=?,`visibility`=?,`imageUrl`=? WHERE `id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `UserTypeModel`(`id`,`name`,`code`,`visibility`,`imageUrl`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `UserTypeModel` WHERE `id`=?";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement statement, UserTypeModel model, int start) {
    statement.bindLong(1 + start, model.id);
    statement.bindStringOrNull(2 + start, model.name);
    statement.bindStringOrNull(3 + start, model.code);
    // A null visibility is stored as 1 rather than NULL: with start 0 and visibility null,
    // placeholder 4 gets 1, while a visibility of 0 binds 0.
    if (model.visibility != null) {
      statement.bindNumber(4 + start, model.visibility);
    } else {
      statement.bindLong(4 + start, 1);
    }
    statement.bindStringOrNull(5 + start, model.imageUrl);
  }

  @Override
  public void bindToInsertValues(ContentValues values, UserTypeModel model) {
    values.put("`id`", model.id);
    values.put("`name`", model.name);
    values.put("`code`", model.code);
    // ContentValues get the same null-to-1 default as the statement binders, so both insert paths
    // store the same value.
    values.put("`visibility`", model.visibility != null ? model.visibility : 1); 
    values.put("`imageUrl`", model.imageUrl);
  }

  @Override
  public void bindToUpdateStatement(DatabaseStatement statement, UserTypeModel model) {
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.name);
    statement.bindStringOrNull(3, model.code);
    // Same null-to-1 rule as the insert binder, at fixed positions with no start offset.
    if (model.visibility != null) {
      statement.bindNumber(4, model.visibility);
    } else {
      statement.bindLong(4, 1);
    }
    statement.bindStringOrNull(5, model.imageUrl);
    // Placeholder 6 is the id in the WHERE clause, and position 1 writes the same id, so the key
    // never changes here.
    statement.bindLong(6, model.id);
  }

  @Override
  public void bindToDeleteStatement(DatabaseStatement statement, UserTypeModel model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public boolean exists(UserTypeModel model, DatabaseWrapper wrapper) {
    // Returns true when a row with model.id is stored; name, code, visibility and imageUrl are not
    // compared.
    return SQLite.selectCountOf()
    .from(UserTypeModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public OperatorGroup getPrimaryConditionClause(UserTypeModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(ID.eq(model.id));
    return clause;
  }

  @Override
  public void loadFromCursor(FlowCursor cursor, UserTypeModel model) {
    model.id = cursor.getLongOrDefault("id");
    model.name = cursor.getStringOrDefault("name");
    model.code = cursor.getStringOrDefault("code");
    // The default of 1 matches the write side, so a row whose visibility is NULL reads back as 1.
    model.visibility = cursor.getIntOrDefault("visibility", 1);
    model.imageUrl = cursor.getStringOrDefault("imageUrl");
  }

  @Override
  public UserTypeModel newInstance() {
    // Returns a blank instance that loadFromCursor fills from a row.
    return new UserTypeModel();
  }

  public UserTypeModelAdapter(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }
}
