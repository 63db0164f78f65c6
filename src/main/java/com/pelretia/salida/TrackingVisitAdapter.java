/*
 * Maps TrackingVisit objects to the TrackingVisitModel table through DBFlow. Static properties
 * support query building, bind methods fill statements and ContentValues, loadFromCursor reads
 * rows back, and fixed SQL strings define the table and statements. Field names differ from column
 * names: time is stored as date, eventType as type, and sessionName as sessionServerId. Dates pass
 * through the holder's DateConverter, and the event enum is stored by name.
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
import com.raizlabs.android.dbflow.sql.language.property.WrapperProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;

public final class TrackingVisitAdapter extends ModelAdapter<TrackingVisit> {

  /**
   * Primary Key / The ID column
   **/
  public static final Property<Long> idProperty = new Property<Long>(TrackingVisit.class, "id");

  /**
   * The Visit date
   **/
  public static final TypeConvertedProperty<Long, Date> dateProperty =
      new TypeConvertedProperty<Long, Date>(TrackingVisit.class, "date", true,
          new TypeConvertedProperty.TypeConverterGetter() {
            // Looks up the converter on the adapter instance registered with FlowManager, so the
            // static property needs no adapter instance of its own.
            @Override
            public TypeConverter getTypeConverter(
                Class<?> modelClass) {
              return ((TrackingVisitAdapter)FlowManager.getInstanceAdapter(modelClass)).dateConverter;
            }
          });

  /**
   * The event type
   **/
  public static final WrapperProperty<String, TrackingVisit.VisitEvent> typeProperty =
      new WrapperProperty<String, TrackingVisit.VisitEvent>(TrackingVisit.class, "type");

  /**
   * The session ID
   **/
  public static final Property<Long> sessionIdProperty = new Property<Long>(TrackingVisit.class, "sessionId");

  /**
   * The session server ID
   **/
  public static final Property<String> sessionServerIdProperty = new Property<String>(TrackingVisit.class, "sessionServerId");

  /**
   * The building ID
   **/
  public static final Property<Long> buildingIdProperty = new Property<Long>(TrackingVisit.class, "buildingId");

  @Override
  public final Property getProperty(String name) {
    // The cases are backtick-quoted, so the name is quoted first; any name outside these six
    // columns throws.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`id`": {
        return idProperty;
      }
      case "`date`": {
        return dateProperty;
      }
      case "`type`": {
        return typeProperty;
      }
      case "`sessionId`": {
        return sessionIdProperty;
      }
      case "`sessionServerId`": {
        return sessionServerIdProperty;
      }
      case "`buildingId`": {
        return buildingIdProperty;
      }
      default: {
        throw new IllegalArgumentException(
            "Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  public final DateConverter dateConverter;

  public TrackingVisitAdapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The holder must register a DateConverter for Date, or this cast fails.
    dateConverter = (DateConverter)holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<TrackingVisit> getModelClass() {
    return TrackingVisit.class;
  }

  @Override
  public final String getTableName() {
    return "`TrackingVisitModel`";
  }

  /**
   * Writes the database-generated row id back into the model after an insert.
   */
  @Override
  public final void updateAutoIncrement(TrackingVisit model, Number id) {
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(TrackingVisit model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return allColumnProperties;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      TrackingVisit model, int start) {
    // Positions are offset by start. With start 0 this fills the five placeholders of the insert
    // query, which has no id. bindToStatement passes 1 after binding id first, matching the
    // six-placeholder compiled query.
    java.util.Date date = model.time;
    statement.bindNumberOrNull(1 + start, date != null ? dateConverter.getDBValue(date): null);
    TrackingVisit.VisitEvent type = model.eventType;
    statement.bindStringOrNull(2 + start, type != null ? type.name() : null);
    statement.bindLong(3 + start, model.sessionId);
    statement.bindStringOrNull(4 + start, model.sessionName);
    statement.bindLong(5 + start, model.buildingId);
  }

  @Override
  public void bindToContentValues(ContentValues contentValues,
      TrackingVisit model) {
    Long id = model.id;
    contentValues.put("`id`", id != null ? id : null);
    // Reuses the insert values, so the two ContentValues methods differ only in the id entry.
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TrackingVisit model) {
    java.util.Date date = model.time;
    values.put("`date`", date != null ? dateConverter.getDBValue(date) : null);
    TrackingVisit.VisitEvent type = model.eventType;
    values.put("`type`", type != null ? type.name() : null);
    values.put("`sessionId`", Long.valueOf(model.sessionId));
    values.put("`sessionServerId`", model.sessionName);
    values.put("`buildingId`", Long.valueOf(model.buildingId));
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement,
      TrackingVisit model) {
    Long id = model.id;
    statement.bindLong(1, id != null ? id : null);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public void bindToUpdateStatement(DatabaseStatement statement,
      TrackingVisit model) {

    // The update binds seven positions: 1 to 6 for the SET list in query order, and 7 for the
    // WHERE id.
    Long id = model.id;
    statement.bindLong(1, id != null ? id : null);
    java.util.Date date = model.time;
    statement.bindNumberOrNull(2, date != null ? dateConverter.getDBValue(date): null);
    TrackingVisit.VisitEvent type = model.eventType;
    statement.bindStringOrNull(3, type != null ? type.name() : null);
    statement.bindLong(4, model.sessionId);
    statement.bindStringOrNull(5, model.sessionName);
    statement.bindLong(6, model.buildingId);
    id = model.id;
    statement.bindLong(6 + 1, id != null ? id : null);
  }

  @Override
  public void bindToDeleteStatement(DatabaseStatement statement,
      TrackingVisit model) {
    Long id = model.id;
    statement.bindLong(1, id != null ? id : null);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(
      TrackingVisit model) {
    // Each row is identified by id alone.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(idProperty.eq(model.id));
    return clause;
  }

  @Override
  public final boolean exists(TrackingVisit model, DatabaseWrapper wrapper) {
    // Because of the short-circuit, a model whose id is 0 or negative reports false without
    // running a query.
    return model.id > 0 && SQLite.selectCountOf()
        .from(TrackingVisit.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor,
      TrackingVisit model) {
    model.id = cursor.getLongOrDefault("id");
    int index_date = cursor.getColumnIndex("date");
    // A column missing from the cursor (index -1) or holding NULL goes to the converter as null
    // rather than being read.
    if(index_date != -1 && !cursor.isNull(index_date)) {
      model.time = dateConverter.getModelValue(cursor.getLong(index_date));
    }
    else {
      model.time = dateConverter.getModelValue(null);
    }
    int index_type = cursor.getColumnIndex("type");
    if(index_type != -1 && !cursor.isNull(index_type)) {
      TrackingVisit.VisitEvent tempResult = null;
      try {
        // A stored name that matches no VisitEvent constant becomes null instead of aborting the
        // whole load.
        tempResult = TrackingVisit.VisitEvent.valueOf(cursor.getString(index_type));
      }
      catch (IllegalArgumentException i) {
        tempResult = null;
      }


      model.eventType = tempResult;
    }
    else {
      model.eventType = null;
    }
    model.sessionId = cursor.getLongOrDefault("sessionId");
    model.sessionName = cursor.getStringOrDefault("sessionServerId");
    model.buildingId = cursor.getLongOrDefault("buildingId");
  }

  @Override
  public final TrackingVisit newInstance() {
    return new TrackingVisit();
  }

  @Override
  public final String getInsertStatementQuery() {
    // Omits id so the AUTOINCREMENT primary key assigns it; getCompiledStatementQuery below is the
    // variant that includes it.
    return "INSERT INTO `TrackingVisitModel`(`date`,`type`,`sessionId`,`sessionServerId`,"
        + "`buildingId`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `TrackingVisitModel` SET "
        + "`id`=?,`date`=?,`type`=?,`sessionId`=?,`sessionServerId`=?,"
        + "`buildingId`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TrackingVisitModel` "
        + "WHERE `id`=?";
  }

  /**
   * Order matches the column order of the compiled insert and update queries.
   */
  public final static IProperty[] allColumnProperties = new IProperty[] {
      idProperty,dateProperty,typeProperty,sessionIdProperty,
      sessionServerIdProperty,buildingIdProperty
  };

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TrackingVisitModel`(`id`,`date`,`type`,`sessionId`,`sessionServerId`,"
        + "`buildingId`) VALUES (?,?,?,?,?,?)";
  }


  @Override
  public final String getCreationQuery() {
    // id is declared INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite generates it when an insert
    // leaves it out.
    return "CREATE TABLE IF NOT EXISTS `TrackingVisitModel`"
        + "(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `date` TEXT,"
        + " `type` TEXT, `sessionId` INTEGER, `sessionServerId` TEXT,"
        + " `buildingId` INTEGER)";
  }
}
