/*
 * Maps ZipCodeRecord objects onto the CpTimestampModel table for DBFlow, with the cp column
 * holding zipCode and timestamp holding lastUpdate. DBFlow prepares statements from the
 * query-string getters and then calls the bind methods to fill their placeholders. Each bind
 * method's indices must therefore follow the column order of its matching SQL string. cp is the
 * primary key, and exists, update and delete all find rows by it.
 */
package com.pelretia.salida;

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

public final class CpTimestampEntityAdapter extends ModelAdapter<ZipCodeRecord> {
  public static final Property<String> cpProperty = new Property<>(ZipCodeRecord.class, "cp");

  public static final Property<Long> timestampProperty = new Property<>(ZipCodeRecord.class, "timestamp");

  public static final IProperty[] allColumnProperties = {cpProperty,timestampProperty};

  public CpTimestampEntityAdapter(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ZipCodeRecord> getModelClass() {
    return ZipCodeRecord.class;
  }

  @Override
  public final String getTableName() {
    return "`CpTimestampModel`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return allColumnProperties;
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement statement, ZipCodeRecord model,
      int start) {
    // Placeholders are numbered from start + 1, so a caller can shift both columns. With start 0,
    // cp fills placeholder 1 and timestamp fills placeholder 2, matching
    // getCompiledStatementQuery.
    statement.bindStringOrNull(start + 1, model.zipCode);
    statement.bindLong(start + 2, model.lastUpdate);
  }

  @Override
  public void bindToUpdateStatement(DatabaseStatement statement, ZipCodeRecord model) {
    statement.bindStringOrNull(1, model.zipCode);
    statement.bindLong(2, model.lastUpdate);
    // The third placeholder is the WHERE cp=? of getUpdateStatementQuery. It reuses the current
    // zipCode, so an update rewrites cp with its own value and never moves a row to a different
    // key.
    statement.bindStringOrNull(3, model.zipCode);
  }

  @Override
  public void bindToInsertValues(ContentValues values, ZipCodeRecord model) {
    values.put("`cp`", model.zipCode);
    values.put("`timestamp`", model.lastUpdate);
  }

  @Override
  public void bindToDeleteStatement(DatabaseStatement statement, ZipCodeRecord model) {
    statement.bindStringOrNull(1, model.zipCode);
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `CpTimestampModel`(`cp` TEXT, `timestamp` INTEGER, PRIMARY KEY(`cp`))";
  }

  @Override
  public final Property getProperty(String columnName) {
    final String quoted = QueryBuilder.quoteIfNeeded(columnName);
    // Names are quoted before matching, so both cp and `cp` reach the first case. Any name outside
    // the two columns throws.
    switch (quoted) {
      case "`cp`": {
        return cpProperty;
      }
      case "`timestamp`": {
        return timestampProperty;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `CpTimestampModel`(`cp`,`timestamp`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `CpTimestampModel` SET `cp`=?,`timestamp`=? WHERE `cp`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `CpTimestampModel` WHERE `cp`=?";
  }

  @Override
  public boolean exists(ZipCodeRecord model, DatabaseWrapper wrapper) {
    // A row exists when the count query filtered on the model's zipCode returns data.
    return SQLite.selectCountOf().from(ZipCodeRecord.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public OperatorGroup getPrimaryConditionClause(ZipCodeRecord model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(cpProperty.eq(model.zipCode));
    return clause;
  }

  @Override
  public void loadFromCursor(FlowCursor cursor, ZipCodeRecord model) {
    // Missing or null columns take the cursor's default value instead of failing.
    model.zipCode = cursor.getStringOrDefault("cp");
    model.lastUpdate = cursor.getLongOrDefault("timestamp");
  }

  @Override
  public ZipCodeRecord newInstance() {
    return new ZipCodeRecord();
  }
}
