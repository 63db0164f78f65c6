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

/**
 * Columns and adapter of the StoreExtraModel table. Extra attributes of a store.
 */
public final class StoreExtraModel_Table extends ModelAdapter<StoreExtraModel> {
  public static final Property<Long> id = new Property<Long>(StoreExtraModel.class, "id");

  public static final Property<String> key = new Property<String>(StoreExtraModel.class, "key");

  public static final Property<String> label = new Property<String>(StoreExtraModel.class, "label");

  public static final Property<String> value = new Property<String>(StoreExtraModel.class, "value");

  public static final Property<String> type = new Property<String>(StoreExtraModel.class, "type");

  public static final Property<String> group = new Property<String>(StoreExtraModel.class, "group");

  public static final Property<Long> store_id = new Property<Long>(StoreExtraModel.class, "store_id");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,key,label,value,type,group,store_id};

  public StoreExtraModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<StoreExtraModel> getModelClass() {
    return StoreExtraModel.class;
  }

  @Override
  public final String getTableName() {
    return "`StoreExtraModel`";
  }

  @Override
  public final Property getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`key`": {
        return key;
      }
      case "`label`": {
        return label;
      }
      case "`value`": {
        return value;
      }
      case "`type`": {
        return type;
      }
      case "`group`": {
        return group;
      }
      case "`store_id`": {
        return store_id;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `StoreExtraModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `key` TEXT, `label` TEXT, `value` TEXT, `type` TEXT, `group` TEXT, `store_id` INTEGER, FOREIGN KEY(`store_id`) REFERENCES `StoreModel` (`id`) ON UPDATE NO ACTION ON DELETE NO ACTION)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `StoreExtraModel`(`id`,`key`,`label`,`value`,`type`,`group`,`store_id`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `StoreExtraModel`(`key`,`label`,`value`,`type`,`group`,`store_id`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `StoreExtraModel` SET `id`=?,`key`=?,`label`=?,`value`=?,`type`=?,`group`=?,`store_id`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `StoreExtraModel` WHERE `id`=?";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, StoreExtraModel model, int start) {
    statement.bindStringOrNull(1 + start, model.key);
    statement.bindStringOrNull(2 + start, model.label);
    statement.bindStringOrNull(3 + start, model.value);
    statement.bindStringOrNull(4 + start, model.type);
    statement.bindStringOrNull(5 + start, model.group);
    if (model.store != null) {
      statement.bindLong(6 + start, model.store.id);
    } else {
      statement.bindNull(6 + start);
    }
  }

  @Override
  public final void bindToInsertValues(ContentValues values, StoreExtraModel model) {
    values.put("`key`", model.key);
    values.put("`label`", model.label);
    values.put("`value`", model.value);
    values.put("`type`", model.type);
    values.put("`group`", model.group);
    values.put("`store_id`", model.store != null ? model.store.id : null);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, StoreExtraModel model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToContentValues(ContentValues values, StoreExtraModel model) {
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, StoreExtraModel model) {
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.key);
    statement.bindStringOrNull(3, model.label);
    statement.bindStringOrNull(4, model.value);
    statement.bindStringOrNull(5, model.type);
    statement.bindStringOrNull(6, model.group);
    if (model.store != null) {
      statement.bindLong(7, model.store.id);
    } else {
      statement.bindNull(7);
    }
    statement.bindLong(8, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, StoreExtraModel model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final boolean exists(StoreExtraModel model, DatabaseWrapper wrapper) {
    return model.id > 0
        && SQLite.selectCountOf().from(StoreExtraModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(StoreExtraModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, StoreExtraModel model) {
    model.id = cursor.getLongOrDefault("id");
    model.key = cursor.getStringOrDefault("key");
    model.label = cursor.getStringOrDefault("label");
    model.value = cursor.getStringOrDefault("value");
    model.type = cursor.getStringOrDefault("type");
    model.group = cursor.getStringOrDefault("group");
    int index_store_id = cursor.getColumnIndex("store_id");
    if (index_store_id != -1 && !cursor.isNull(index_store_id)) {
      model.store = SQLite.select().from(StoreModel.class)
          .where(StoreModelAdapter.ID.eq(cursor.getLong(index_store_id))).querySingle();
    } else {
      model.store = null;
    }
  }

  @Override
  public final StoreExtraModel newInstance() {
    return new StoreExtraModel();
  }

  @Override
  public final void updateAutoIncrement(StoreExtraModel model, Number id) {
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(StoreExtraModel model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<StoreExtraModel> createSingleModelSaver() {
    return new AutoIncrementModelSaver<>();
  }
}
