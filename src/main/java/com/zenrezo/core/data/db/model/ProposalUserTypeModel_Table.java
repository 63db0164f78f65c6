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
 * Columns and adapter of the ProposalUserTypeModel table. Links a proposal to a user type it is meant for.
 */
public final class ProposalUserTypeModel_Table extends ModelAdapter<ProposalUserTypeModel> {
  public static final Property<Long> id = new Property<Long>(ProposalUserTypeModel.class, "id");

  public static final Property<Long> proposal_id = new Property<Long>(ProposalUserTypeModel.class, "proposal_id");

  public static final Property<Long> userType_id = new Property<Long>(ProposalUserTypeModel.class, "userType_id");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,proposal_id,userType_id};

  public ProposalUserTypeModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ProposalUserTypeModel> getModelClass() {
    return ProposalUserTypeModel.class;
  }

  @Override
  public final String getTableName() {
    return "`ProposalUserTypeModel`";
  }

  @Override
  public final Property getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`proposal_id`": {
        return proposal_id;
      }
      case "`userType_id`": {
        return userType_id;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `ProposalUserTypeModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `proposal_id` INTEGER, `userType_id` INTEGER, FOREIGN KEY(`proposal_id`) REFERENCES `ProposalEntity` (`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`userType_id`) REFERENCES `UserTypeModel` (`id`) ON UPDATE NO ACTION ON DELETE NO ACTION)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ProposalUserTypeModel`(`id`,`proposal_id`,`userType_id`) VALUES (?,?,?)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `ProposalUserTypeModel`(`proposal_id`,`userType_id`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `ProposalUserTypeModel` SET `id`=?,`proposal_id`=?,`userType_id`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ProposalUserTypeModel` WHERE `id`=?";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ProposalUserTypeModel model, int start) {
    if (model.proposal != null) {
      statement.bindLong(1 + start, model.proposal.id);
    } else {
      statement.bindNull(1 + start);
    }
    if (model.userType != null) {
      statement.bindLong(2 + start, model.userType.id);
    } else {
      statement.bindNull(2 + start);
    }
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ProposalUserTypeModel model) {
    values.put("`proposal_id`", model.proposal != null ? model.proposal.id : null);
    values.put("`userType_id`", model.userType != null ? model.userType.id : null);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, ProposalUserTypeModel model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToContentValues(ContentValues values, ProposalUserTypeModel model) {
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ProposalUserTypeModel model) {
    statement.bindLong(1, model.id);
    if (model.proposal != null) {
      statement.bindLong(2, model.proposal.id);
    } else {
      statement.bindNull(2);
    }
    if (model.userType != null) {
      statement.bindLong(3, model.userType.id);
    } else {
      statement.bindNull(3);
    }
    statement.bindLong(4, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ProposalUserTypeModel model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final boolean exists(ProposalUserTypeModel model, DatabaseWrapper wrapper) {
    return model.id > 0
        && SQLite.selectCountOf().from(ProposalUserTypeModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ProposalUserTypeModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ProposalUserTypeModel model) {
    model.id = cursor.getLongOrDefault("id");
    int index_proposal_id = cursor.getColumnIndex("proposal_id");
    if (index_proposal_id != -1 && !cursor.isNull(index_proposal_id)) {
      model.proposal = SQLite.select().from(ProposalEntity.class)
          .where(ProposalEntity_Table.id.eq(cursor.getLong(index_proposal_id))).querySingle();
    } else {
      model.proposal = null;
    }
    int index_userType_id = cursor.getColumnIndex("userType_id");
    if (index_userType_id != -1 && !cursor.isNull(index_userType_id)) {
      model.userType = SQLite.select().from(UserTypeModel.class)
          .where(UserTypeModelAdapter.ID.eq(cursor.getLong(index_userType_id))).querySingle();
    } else {
      model.userType = null;
    }
  }

  @Override
  public final ProposalUserTypeModel newInstance() {
    return new ProposalUserTypeModel();
  }

  @Override
  public final void updateAutoIncrement(ProposalUserTypeModel model, Number id) {
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(ProposalUserTypeModel model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<ProposalUserTypeModel> createSingleModelSaver() {
    return new AutoIncrementModelSaver<>();
  }
}
