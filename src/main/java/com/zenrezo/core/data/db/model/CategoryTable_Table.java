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
 * Columns and adapter of the CategoryTable table. Links a store to one of its categories.
 */
public final class CategoryTable_Table extends ModelAdapter<CategoryTable> {
  public static final Property<Long> id = new Property<Long>(CategoryTable.class, "id");

  public static final Property<Long> store_id = new Property<Long>(CategoryTable.class, "store_id");

  public static final Property<Long> category_id = new Property<Long>(CategoryTable.class, "category_id");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,store_id,category_id};

  public CategoryTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CategoryTable> getModelClass() {
    return CategoryTable.class;
  }

  @Override
  public final String getTableName() {
    return "`CategoryTable`";
  }

  @Override
  public final Property getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`store_id`": {
        return store_id;
      }
      case "`category_id`": {
        return category_id;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `CategoryTable`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `store_id` INTEGER, `category_id` INTEGER, FOREIGN KEY(`store_id`) REFERENCES `StoreModel` (`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`category_id`) REFERENCES `SyncRecordModel` (`id`) ON UPDATE NO ACTION ON DELETE NO ACTION)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `CategoryTable`(`id`,`store_id`,`category_id`) VALUES (?,?,?)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `CategoryTable`(`store_id`,`category_id`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `CategoryTable` SET `id`=?,`store_id`=?,`category_id`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `CategoryTable` WHERE `id`=?";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CategoryTable model, int start) {
    if (model.store != null) {
      statement.bindLong(1 + start, model.store.id);
    } else {
      statement.bindNull(1 + start);
    }
    if (model.category != null) {
      statement.bindLong(2 + start, model.category.id);
    } else {
      statement.bindNull(2 + start);
    }
  }

  @Override
  public final void bindToInsertValues(ContentValues values, CategoryTable model) {
    values.put("`store_id`", model.store != null ? model.store.id : null);
    values.put("`category_id`", model.category != null ? model.category.id : null);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, CategoryTable model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToContentValues(ContentValues values, CategoryTable model) {
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, CategoryTable model) {
    statement.bindLong(1, model.id);
    if (model.store != null) {
      statement.bindLong(2, model.store.id);
    } else {
      statement.bindNull(2);
    }
    if (model.category != null) {
      statement.bindLong(3, model.category.id);
    } else {
      statement.bindNull(3);
    }
    statement.bindLong(4, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, CategoryTable model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final boolean exists(CategoryTable model, DatabaseWrapper wrapper) {
    return model.id > 0
        && SQLite.selectCountOf().from(CategoryTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(CategoryTable model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, CategoryTable model) {
    model.id = cursor.getLongOrDefault("id");
    int index_store_id = cursor.getColumnIndex("store_id");
    if (index_store_id != -1 && !cursor.isNull(index_store_id)) {
      model.store = SQLite.select().from(StoreModel.class)
          .where(StoreModelAdapter.ID.eq(cursor.getLong(index_store_id))).querySingle();
    } else {
      model.store = null;
    }
    int index_category_id = cursor.getColumnIndex("category_id");
    if (index_category_id != -1 && !cursor.isNull(index_category_id)) {
      model.category = SQLite.select().from(SyncRecordModel.class)
          .where(SyncRecordModel_Table.id.eq(cursor.getLong(index_category_id))).querySingle();
    } else {
      model.category = null;
    }
  }

  @Override
  public final CategoryTable newInstance() {
    return new CategoryTable();
  }

  @Override
  public final void updateAutoIncrement(CategoryTable model, Number id) {
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(CategoryTable model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<CategoryTable> createSingleModelSaver() {
    return new AutoIncrementModelSaver<>();
  }
}
