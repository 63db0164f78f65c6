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
 * Columns and adapter of the ProposalExtraModel table. Extra attributes of a proposal.
 */
public final class ProposalExtraModel_Table extends ModelAdapter<ProposalExtraModel> {
  public static final Property<Long> id = new Property<Long>(ProposalExtraModel.class, "id");

  public static final Property<String> key = new Property<String>(ProposalExtraModel.class, "key");

  public static final Property<String> label = new Property<String>(ProposalExtraModel.class, "label");

  public static final Property<String> value = new Property<String>(ProposalExtraModel.class, "value");

  public static final Property<String> type = new Property<String>(ProposalExtraModel.class, "type");

  public static final Property<String> group = new Property<String>(ProposalExtraModel.class, "group");

  public static final Property<Long> proposal_id = new Property<Long>(ProposalExtraModel.class, "proposal_id");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,key,label,value,type,group,proposal_id};

  public ProposalExtraModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ProposalExtraModel> getModelClass() {
    return ProposalExtraModel.class;
  }

  @Override
  public final String getTableName() {
    return "`ProposalExtraModel`";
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
      case "`proposal_id`": {
        return proposal_id;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `ProposalExtraModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `key` TEXT, `label` TEXT, `value` TEXT, `type` TEXT, `group` TEXT, `proposal_id` INTEGER, FOREIGN KEY(`proposal_id`) REFERENCES `ProposalEntity` (`id`) ON UPDATE NO ACTION ON DELETE NO ACTION)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ProposalExtraModel`(`id`,`key`,`label`,`value`,`type`,`group`,`proposal_id`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `ProposalExtraModel`(`key`,`label`,`value`,`type`,`group`,`proposal_id`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `ProposalExtraModel` SET `id`=?,`key`=?,`label`=?,`value`=?,`type`=?,`group`=?,`proposal_id`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ProposalExtraModel` WHERE `id`=?";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ProposalExtraModel model, int start) {
    statement.bindStringOrNull(1 + start, model.key);
    statement.bindStringOrNull(2 + start, model.label);
    statement.bindStringOrNull(3 + start, model.value);
    statement.bindStringOrNull(4 + start, model.type);
    statement.bindStringOrNull(5 + start, model.group);
    if (model.proposal != null) {
      statement.bindLong(6 + start, model.proposal.id);
    } else {
      statement.bindNull(6 + start);
    }
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ProposalExtraModel model) {
    values.put("`key`", model.key);
    values.put("`label`", model.label);
    values.put("`value`", model.value);
    values.put("`type`", model.type);
    values.put("`group`", model.group);
    values.put("`proposal_id`", model.proposal != null ? model.proposal.id : null);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, ProposalExtraModel model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToContentValues(ContentValues values, ProposalExtraModel model) {
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ProposalExtraModel model) {
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.key);
    statement.bindStringOrNull(3, model.label);
    statement.bindStringOrNull(4, model.value);
    statement.bindStringOrNull(5, model.type);
    statement.bindStringOrNull(6, model.group);
    if (model.proposal != null) {
      statement.bindLong(7, model.proposal.id);
    } else {
      statement.bindNull(7);
    }
    statement.bindLong(8, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ProposalExtraModel model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final boolean exists(ProposalExtraModel model, DatabaseWrapper wrapper) {
    return model.id > 0
        && SQLite.selectCountOf().from(ProposalExtraModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ProposalExtraModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ProposalExtraModel model) {
    model.id = cursor.getLongOrDefault("id");
    model.key = cursor.getStringOrDefault("key");
    model.label = cursor.getStringOrDefault("label");
    model.value = cursor.getStringOrDefault("value");
    model.type = cursor.getStringOrDefault("type");
    model.group = cursor.getStringOrDefault("group");
    int index_proposal_id = cursor.getColumnIndex("proposal_id");
    if (index_proposal_id != -1 && !cursor.isNull(index_proposal_id)) {
      model.proposal = SQLite.select().from(ProposalEntity.class)
          .where(ProposalEntity_Table.id.eq(cursor.getLong(index_proposal_id))).querySingle();
    } else {
      model.proposal = null;
    }
  }

  @Override
  public final ProposalExtraModel newInstance() {
    return new ProposalExtraModel();
  }

  @Override
  public final void updateAutoIncrement(ProposalExtraModel model, Number id) {
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(ProposalExtraModel model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<ProposalExtraModel> createSingleModelSaver() {
    return new AutoIncrementModelSaver<>();
  }
}
