/*
 * Maps BuildingModel objects to the BuildingModel SQLite table through DBFlow. It defines one
 * Property per column, the create, insert, update and delete SQL, and the binding of model fields
 * to statement slots and back from cursors. id is the sole primary key, and every update, delete
 * and exists check matches on it. The save, insert, update and delete overrides first run the base
 * operation on the building. They then apply the same operation to the zone list from getZones
 * when it is non-null, so one adapter call writes a building and its zones together.
 */
package com.pelretia.salida;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IndexProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class BuildingModelAdapter extends ModelAdapter<BuildingModel> {
  /**
   * Column properties used in queries and returned by getProperty; their names match the columns
   * in getCreationQuery.
   */
  public static final Property<Long> ID = new Property<Long>(BuildingModel.class, "id");

  public static final Property<Integer> CENTER_ID = new Property<Integer>(BuildingModel.class, "centerId");

  public static final Property<Integer> MAIN_BUILDING_ID = new Property<Integer>(BuildingModel.class, "mainBuildingId");

  public static final Property<String> NAME = new Property<String>(BuildingModel.class, "name");

  public static final Property<String> TYPE = new Property<String>(BuildingModel.class, "type");

  public static final Property<Float> LATITUDE = new Property<Float>(BuildingModel.class, "latitude");

  public static final Property<Float> LONGITUDE = new Property<Float>(BuildingModel.class, "longitude");

  public static final Property<Float> RADIUS = new Property<Float>(BuildingModel.class, "radius");

  public static final Property<Boolean> CALIBRATED = new Property<Boolean>(BuildingModel.class, "calibrated");

  public static final Property<String> CP = new Property<String>(BuildingModel.class, "cp");

  /**
   * Listed in the same column order as the table definition and the insert query.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID, CENTER_ID, MAIN_BUILDING_ID, NAME, TYPE, LATITUDE, LONGITUDE, RADIUS, CALIBRATED, CP};

  static {
    // Declares a non-unique index named zipCode on the cp column, built once when the class loads.
    new IndexProperty<BuildingModel>("zipCode", false, BuildingModel.class, CP);
  }

  @Override
  public final String getCreationQuery() {
    // The table has ten columns. calibrated is an INTEGER holding 1 or 0, and id is the only
    // primary key column.
    return "CREATE TABLE IF NOT EXISTS `BuildingModel`(`id` INTEGER, `centerId` INTEGER, `mainBuildingId` INTEGER, `name` TEXT, `type` TEXT, `latitude` REAL, `longitude` REAL, `radius` REAL, `calibrated` INTEGER, `cp` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getTableName() {
    return "`BuildingModel`";
  }

  @Override
  public final Property getProperty(String name) {
    // The name is quoted with backticks first, so both id and `id` resolve to ID; any other name
    // throws.
    final String columnName = QueryBuilder.quoteIfNeeded(name);
    switch (columnName) {
      case "`id`": {
        return ID;
      }
      case "`centerId`": {
        return CENTER_ID;
      }
      case "`mainBuildingId`": {
        return MAIN_BUILDING_ID;
      }
      case "`name`": {
        return NAME;
      }
      case "`type`": {
        return TYPE;
      }
      case "`latitude`": {
        return LATITUDE;
      }
      case "`longitude`": {
        return LONGITUDE;
      }
      case "`radius`": {
        return RADIUS;
      }
      case "`calibrated`": {
        return CALIBRATED;
      }
      case "`cp`": {
        return CP;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public void bindToInsertValues(ContentValues values, BuildingModel model) {
    values.put("`id`", model.id);
    values.put("`centerId`", model.centerId);
    values.put("`mainBuildingId`", model.mainBuildingId);
    values.put("`name`", model.name);
    values.put("`type`", model.type);
    values.put("`latitude`", model.latitude);
    values.put("`longitude`", model.longitude);
    values.put("`radius`", model.radius);
    // The boolean is stored as 1 or 0 to match the INTEGER column.
    values.put("`calibrated`", model.calibrated ? 1 : 0);
    values.put("`cp`", model.cp);
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement statement, BuildingModel model, int start) {
    // start shifts every slot. With start 0, id binds to slot 1 and cp to slot 10, matching the
    // ten placeholders of getCompiledStatementQuery; the string columns bind SQL NULL for null
    // fields.
    statement.bindLong(1 + start, model.id);
    statement.bindLong(2 + start, model.centerId);
    statement.bindLong(3 + start, model.mainBuildingId);
    statement.bindStringOrNull(4 + start, model.name);
    statement.bindStringOrNull(5 + start, model.type);
    statement.bindDouble(6 + start, model.latitude);
    statement.bindDouble(7 + start, model.longitude);
    statement.bindDouble(8 + start, model.radius);
    statement.bindLong(9 + start, model.calibrated ? 1l : 0l);
    statement.bindStringOrNull(10 + start, model.cp);
  }

  @Override
  public void bindToUpdateStatement(DatabaseStatement statement, BuildingModel model) {
    // Slots 1 to 10 fill the SET list and slot 11 fills the WHERE clause, so id is bound twice. A
    // model with id 7 rewrites the row whose id is 7.
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.centerId);
    statement.bindLong(3, model.mainBuildingId);
    statement.bindStringOrNull(4, model.name);
    statement.bindStringOrNull(5, model.type);
    statement.bindDouble(6, model.latitude);
    statement.bindDouble(7, model.longitude);
    statement.bindDouble(8, model.radius);
    statement.bindLong(9, model.calibrated ? 1l : 0l);
    statement.bindStringOrNull(10, model.cp);
    statement.bindLong(11, model.id);
  }

  @Override
  public boolean exists(BuildingModel model, DatabaseWrapper wrapper) {
    // Counts the rows matching the primary key clause; hasData is true when a row with this id
    // exists.
    return SQLite.selectCountOf()
    .from(BuildingModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `BuildingModel`(`id`,`centerId`,`mainBuildingId`,`name`,`type`,`latitude`,`longitude`,`radius`,`calibrated`,`cp`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final Class<BuildingModel> getModelClass() {
    return BuildingModel.class;
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `BuildingModel` WHERE `id`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `BuildingModel` SET `id`=?,`centerId`=?,`mainBuildingId`=?,`name`=?,`type`=?,`latitude`=?,`longitude`=?,`radius`=?,`calibrated`=?,`cp`=? WHERE `id`=?";
  }

  @Override
  public BuildingModel newInstance() {
    return new BuildingModel();
  }

  @Override
  public OperatorGroup getPrimaryConditionClause(BuildingModel model) {
    // The clause holds only id = model.id, which is how exists finds the row.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(ID.eq(model.id));
    return clause;
  }

  @Override
  public void loadFromCursor(FlowCursor cursor, BuildingModel model) {
    // The OrDefault getters supply a default value when the column is absent or null.
    model.id = cursor.getLongOrDefault("id");
    model.centerId = cursor.getIntOrDefault("centerId");
    model.mainBuildingId = cursor.getIntOrDefault("mainBuildingId");
    model.name = cursor.getStringOrDefault("name");
    model.type = cursor.getStringOrDefault("type");
    model.latitude = cursor.getFloatOrDefault("latitude");
    model.longitude = cursor.getFloatOrDefault("longitude");
    model.radius = cursor.getFloatOrDefault("radius");
    // calibrated is read by index, so a missing column (index -1) or a NULL value falls back to
    // false instead of failing.
    int index_calibrated = cursor.getColumnIndex("calibrated");
    if (index_calibrated != -1 && !cursor.isNull(index_calibrated)) {
      model.calibrated = cursor.getBoolean(index_calibrated);
    } else {
      model.calibrated = false;
    }
    model.cp = cursor.getStringOrDefault("cp");
    // getZones is called while loading; its return value is not used here.
    model.getZones();
  }

  @Override
  public boolean delete(BuildingModel model, DatabaseWrapper wrapper) {
    // The building row is deleted first, then its zones, and the zones field is nulled afterwards.
    // The returned flag reflects only the building delete.
    boolean successful = super.delete(model, wrapper);
    if ((model.getZones() != null)) {
          FlowManager.getModelAdapter(BuildingZoneModel.class).deleteAll(model.getZones(), wrapper);
        }
    model.zones = null;
    return successful;
  }

  @Override
  public boolean save(BuildingModel model, DatabaseWrapper wrapper) {
    // The returned flag comes from the building save alone; the zone saves use the same wrapper,
    // but their outcome is not returned.
    boolean successful = super.save(model, wrapper);
    if ((model.getZones() != null)) {
          FlowManager.getModelAdapter(BuildingZoneModel.class).saveAll(model.getZones(), wrapper);
        }
    return successful;
  }

  @Override
  public long insert(BuildingModel model, DatabaseWrapper wrapper) {
    // Returns the building's insert result; the zones are inserted after it when getZones is
    // non-null.
    long result = super.insert(model, wrapper);
    if ((model.getZones() != null)) {
          FlowManager.getModelAdapter(BuildingZoneModel.class).insertAll(model.getZones(), wrapper);
        }
    return result;
  }

  @Override
  public boolean update(BuildingModel model, DatabaseWrapper wrapper) {
    boolean successful = super.update(model, wrapper);
    if ((model.getZones() != null)) {
          FlowManager.getModelAdapter(BuildingZoneModel.class).updateAll(model.getZones(), wrapper);
        }
    return successful;
  }

  /**
   * These overloads without a wrapper mirror the wrapper-taking ones above, and they also call the
   * zone adapter without a wrapper.
   */
  @Override
  public boolean save(BuildingModel model) {
    boolean successful = super.save(model);
    if ((model.getZones() != null)) {
          FlowManager.getModelAdapter(BuildingZoneModel.class).saveAll(model.getZones());
        }
    return successful;
  }

  @Override
  public boolean delete(BuildingModel model) {
    boolean successful = super.delete(model);
    if ((model.getZones() != null)) {
          FlowManager.getModelAdapter(BuildingZoneModel.class).deleteAll(model.getZones());
        }
    model.zones = null;
    return successful;
  }

  @Override
  public long insert(BuildingModel model) {
    long result = super.insert(model);
    if ((model.getZones() != null)) {
          FlowManager.getModelAdapter(BuildingZoneModel.class).insertAll(model.getZones());
        }
    return result;
  }

  @Override
  public boolean update(BuildingModel model) {
    boolean successful = super.update(model);
    if ((model.getZones() != null)) {
          FlowManager.getModelAdapter(BuildingZoneModel.class).updateAll(model.getZones());
        }
    return successful;
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, BuildingModel model) {
    // Binds the single placeholder of getDeleteStatementQuery.
    statement.bindLong(1, model.id);
  }

  /**
   * Takes the DatabaseDefinition the table belongs to and passes it to ModelAdapter.
   */
  public BuildingModelAdapter(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }
}
