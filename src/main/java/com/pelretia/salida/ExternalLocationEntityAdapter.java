/*
 * Maps InOutRecord objects onto the ExternalLocationEntity table for DBFlow, where column names
 * differ from field names: verb holds type, datetime holds date, latitude holds source, longitude
 * holds network and radius holds accuracy. The id column is an autoincrement key. Inserts that
 * leave it out go through bindToInsertStatement and bindToInsertValues, and updateAutoIncrement
 * then writes the generated key back. Full binds put the id in front of the same values. Dates
 * pass through a DateConverter taken from the database holder in the constructor.
 */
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

public final class ExternalLocationEntityAdapter extends ModelAdapter<InOutRecord> {
  /**
   * Converts between Date and the number stored in datetime. It is set once in the constructor and
   * read by the bind and load methods and by datetimeProperty's converter getter.
   */
  public final DateConverter dateConverter;

  public static final Property<Long> idProperty = new Property<>(InOutRecord.class, "id");

  public static final Property<String> verbProperty = new Property<>(InOutRecord.class, "verb");

  public static final TypeConvertedProperty<Long, Date> datetimeProperty = new TypeConvertedProperty<Long, Date>(InOutRecord.class, "datetime", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          // The static property cannot hold the converter itself, so it looks up the registered
          // adapter for the model class and reads its dateConverter. The cast relies on this
          // adapter being the one FlowManager returns for InOutRecord.
          return ((ExternalLocationEntityAdapter) FlowManager.getInstanceAdapter(modelClass)).dateConverter;
        }
      });

  public static final Property<String> latitudeProperty = new Property<>(InOutRecord.class, "latitude");

  public static final Property<String> longitudeProperty = new Property<>(InOutRecord.class, "longitude");

  public static final Property<Float> radiusProperty = new Property<>(InOutRecord.class, "radius");

  public static final IProperty[] allColumnProperties = {idProperty,verbProperty,datetimeProperty,latitudeProperty,longitudeProperty,radiusProperty};

  public ExternalLocationEntityAdapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The holder's converter for Date must be a DateConverter; any other type fails this cast with
    // ClassCastException.
    dateConverter = (DateConverter)holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<InOutRecord> getModelClass() {
    return InOutRecord.class;
  }

  @Override
  public final String getTableName() {
    return "`ExternalLocationEntity`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return allColumnProperties;
  }

  @Override
  public void bindToStatement(DatabaseStatement statement, InOutRecord model) {
    // The id goes first, the remaining columns follow it
    statement.bindLong(1, model.inOutId);
    // Passing start 1 shifts the shared insert bindings to placeholders 2 to 6, which matches
    // getCompiledStatementQuery. With start 0 they would fill placeholders 1 to 5 of
    // getInsertStatementQuery.
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement statement, InOutRecord model,
      int start) {
    statement.bindStringOrNull(start + 1, model.type);
    Date v = model.date;
    // A null date is bound as SQL NULL, and the converter is only called for a non-null value.
    statement.bindNumberOrNull(start + 2, v != null ? dateConverter.getDBValue(v) : null);
    statement.bindStringOrNull(start + 3, model.source);
    statement.bindStringOrNull(start + 4, model.network);
    // The float accuracy is widened to double for the REAL radius column.
    statement.bindDouble(start + 5, model.accuracy);
  }

  @Override
  public void bindToUpdateStatement(DatabaseStatement statement, InOutRecord model) {
    // Placeholders 1 to 6 are the SET list of getUpdateStatementQuery and placeholder 7 is its
    // WHERE id=?. Both take inOutId, so an update never changes a row's key.
    statement.bindLong(1, model.inOutId);
    statement.bindStringOrNull(2, model.type);
    Date v = model.date;
    statement.bindNumberOrNull(3, v != null ? dateConverter.getDBValue(v) : null);
    statement.bindStringOrNull(4, model.source);
    statement.bindStringOrNull(5, model.network);
    statement.bindDouble(6, model.accuracy);
    statement.bindLong(7, model.inOutId);
  }

  @Override
  public void bindToContentValues(ContentValues values, InOutRecord model) {
    // Full content values put id first and then reuse the insert values for the other five
    // columns.
    values.put("`id`", model.inOutId);

    bindToInsertValues(values, model);
  }

  @Override
  public void bindToInsertValues(ContentValues values, InOutRecord model) {
    values.put("`verb`", model.type);
    Date v = model.date;
    values.put("`datetime`", v != null ? dateConverter.getDBValue(v) : null);
    values.put("`latitude`", model.source);
    values.put("`longitude`", model.network);
    values.put("`radius`", model.accuracy);
  }

  @Override
  public void bindToDeleteStatement(DatabaseStatement statement, InOutRecord model) {
    statement.bindLong(1, model.inOutId);
  }

  @Override
  public void updateAutoIncrement(InOutRecord model, Number id) {
    // Receives the key the database generated for an insert without id, so the model's inOutId
    // matches its row afterwards.
    model.inOutId = id.longValue();
  }

  @Override
  public Number getAutoIncrementingId(InOutRecord model) {
    return model.inOutId;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `ExternalLocationEntity`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `verb` TEXT NOT NULL, `datetime` TEXT NOT NULL, `latitude` TEXT NOT NULL, `longitude` TEXT NOT NULL, `radius` REAL NOT NULL)";
  }

  @Override
  public final Property getProperty(String columnName) {
    final String quoted = QueryBuilder.quoteIfNeeded(columnName);
    switch (quoted) {
      case "`id`": {
        return idProperty;
      }
      case "`verb`": {
        return verbProperty;
      }
      case "`datetime`": {
        return datetimeProperty;
      }
      case "`latitude`": {
        return latitudeProperty;
      }
      case "`longitude`": {
        return longitudeProperty;
      }
      case "`radius`": {
        return radiusProperty;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves out id so that SQLite's AUTOINCREMENT assigns it. Its five placeholders match
    // bindToInsertStatement with start 0.
    return "INSERT INTO `ExternalLocationEntity`(`verb`,`datetime`,`latitude`,`longitude`,`radius`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ExternalLocationEntity`(`id`,`verb`,`datetime`,`latitude`,`longitude`,`radius`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `ExternalLocationEntity` SET `id`=?,`verb`=?,`datetime`=?,`latitude`=?,`longitude`=?,`radius`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ExternalLocationEntity` WHERE `id`=?";
  }

  @Override
  public boolean exists(InOutRecord model, DatabaseWrapper wrapper) {
    // An inOutId of 0 or below returns false without any query, because AUTOINCREMENT keys start
    // at 1. A positive id is then checked with a count filtered by id.
    return model.inOutId > 0 && SQLite.selectCountOf().from(InOutRecord.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public OperatorGroup getPrimaryConditionClause(InOutRecord model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(idProperty.eq(model.inOutId));
    return clause;
  }

  @Override
  public void loadFromCursor(FlowCursor cursor, InOutRecord model) {
    model.inOutId = cursor.getLongOrDefault("id");
    model.type = cursor.getStringOrDefault("verb");
    int index_datetime = cursor.getColumnIndex("datetime");
    // The column is read by index so that a missing column (index -1) or SQL NULL can be told
    // apart from a stored value. In both of those cases the converter receives null instead of a
    // number.
    if(index_datetime != -1 && !cursor.isNull(index_datetime)) {
      model.date = dateConverter.getModelValue(cursor.getLong(index_datetime));
    } else {
      model.date = dateConverter.getModelValue(null);
    }
    model.source = cursor.getStringOrDefault("latitude");
    model.network = cursor.getStringOrDefault("longitude");
    model.accuracy = cursor.getFloatOrDefault("radius");
  }

  @Override
  public InOutRecord newInstance() {
    return new InOutRecord();
  }
}
