/*
 * Maps BuildingZoneModel objects to the BuildingZoneModel SQLite table for DBFlow. It declares
 * typed column properties and the create, insert, update and delete SQL, binds model fields into
 * those statements and reads them back from cursors. The column order id, code, name, floor, type,
 * buildingId is shared by ALL_COLUMN_PROPERTIES, the insert and update SQL, the bind methods and
 * the creation query, so a column change must be made in all of them together. Rows are identified
 * by id alone, which the delete and update statements and getPrimaryConditionClause all use.
 */
package com.pelretia.salida;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class BuildingZoneModelAdapter extends ModelAdapter<BuildingZoneModel> {

    /**
     * Column properties used to build type-checked conditions, as in CODE.eq(code) in
     * BuildingZoneByCodeSubscribe.
     */
    public static final Property<Long> ID = new Property<>(BuildingZoneModel.class, "id");

    public static final Property<String> CODE = new Property<>(BuildingZoneModel.class, "code");

    public static final Property<String> NAME = new Property<>(BuildingZoneModel.class, "name");

    public static final Property<Integer> FLOOR = new Property<>(BuildingZoneModel.class, "floor");

    public static final Property<String> TYPE = new Property<>(BuildingZoneModel.class, "type");

    public static final Property<Long> BUILDING_ID = new Property<>(BuildingZoneModel.class, "buildingId");

    /**
     * Listed in the same order as the columns of the insert SQL.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID, CODE, NAME, FLOOR, TYPE, BUILDING_ID};

    @Override
    public final Property getProperty(String columnName) {
        // Names are quoted with backticks before matching, so a bare name such as code reaches the
        // "`code`" case.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`": {
                return ID;
            }
            case "`code`": {
                return CODE;
            }
            case "`name`": {
                return NAME;
            }
            case "`floor`": {
                return FLOOR;
            }
            case "`type`": {
                return TYPE;
            }
            case "`buildingId`": {
                return BUILDING_ID;
            }
            default: {
                // Matching is exact and case sensitive, so any name outside the six columns,
                // including "Code", ends here.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getTableName() {
        return "`BuildingZoneModel`";
    }

    public BuildingZoneModelAdapter(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<BuildingZoneModel> getModelClass() {
        return BuildingZoneModel.class;
    }

    @Override
    public final String getCreationQuery() {
        // buildingId references the id column of the BuildingModel table, whose name is looked up
        // when the query is built; NO ACTION means changes to a building id are not carried over
        // to its zones.
        return "CREATE TABLE IF NOT EXISTS `BuildingZoneModel`(`id` INTEGER, `code` TEXT, `name` TEXT, `floor` INTEGER, `type` TEXT, `buildingId` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`buildingId`) REFERENCES " + FlowManager.getTableName(BuildingModel.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Seven placeholders: the six new values, then the current id in the WHERE clause, which
        // bindToUpdateStatement fills at index 7.
        return "UPDATE `BuildingZoneModel` SET `id`=?,`code`=?,`name`=?,`floor`=?,`type`=?,`buildingId`=? WHERE `id`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `BuildingZoneModel`(`id`,`code`,`name`,`floor`,`type`,`buildingId`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `BuildingZoneModel` WHERE `id`=?";
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement databaseStatement, BuildingZoneModel model) {
        // Index 1 is the only placeholder of the delete SQL, the id.
        databaseStatement.bindLong(1, model.id);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement databaseStatement, BuildingZoneModel model, int start) {
        // start shifts every index so the same binding can fill placeholders that begin later;
        // with start 0, id goes to placeholder 1 and buildingId to 6.
        databaseStatement.bindLong(1 + start, model.id);
        databaseStatement.bindStringOrNull(2 + start, model.code);
        databaseStatement.bindStringOrNull(3 + start, model.name);
        // floor and buildingId go through bindLong, so this binding never stores NULL for them,
        // unlike the three string columns.
        databaseStatement.bindLong(4 + start, model.floor);
        databaseStatement.bindStringOrNull(5 + start, model.type);
        databaseStatement.bindLong(6 + start, model.buildingId);
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement databaseStatement, BuildingZoneModel model) {
        databaseStatement.bindLong(1, model.id);
        databaseStatement.bindStringOrNull(2, model.code);
        databaseStatement.bindStringOrNull(3, model.name);
        databaseStatement.bindLong(4, model.floor);
        databaseStatement.bindStringOrNull(5, model.type);
        databaseStatement.bindLong(6, model.buildingId);
        // Binding the same id at 7 as at 1 means the update rewrites the row's other columns while
        // its id stays the same.
        databaseStatement.bindLong(7, model.id);
    }

    @Override
    public void bindToInsertValues(ContentValues values, BuildingZoneModel model) {
        // Keys keep their backticks, matching the quoted names in the SQL.
        values.put("`id`", model.id);
        values.put("`code`", model.code);
        values.put("`name`", model.name);
        values.put("`floor`", model.floor);
        values.put("`type`", model.type);
        values.put("`buildingId`", model.buildingId);
    }

    @Override
    public boolean exists(BuildingZoneModel model, DatabaseWrapper wrapper) {
        // Existence is decided by id only, through getPrimaryConditionClause.
        return SQLite.selectCountOf()
            .from(BuildingZoneModel.class)
            .where(new SQLOperator[]{getPrimaryConditionClause(model)})
            .hasData(wrapper);
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, BuildingZoneModel model) {
        // Reads by column name; the OrDefault getters give a default value instead of an exception
        // when a column is missing or NULL.
        model.id = cursor.getLongOrDefault("id");
        model.code = cursor.getStringOrDefault("code");
        model.name = cursor.getStringOrDefault("name");
        model.floor = cursor.getIntOrDefault("floor");
        model.type = cursor.getStringOrDefault("type");
        model.buildingId = cursor.getLongOrDefault("buildingId");
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(BuildingZoneModel model) {
        // The clause holds only id, so two models with the same id stand for the same row.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(ID.eq(model.id));
        return clause;
    }

    @Override
    public BuildingZoneModel newInstance() {
        // Empty model that loadFromCursor fills.
        return new BuildingZoneModel();
    }
}
