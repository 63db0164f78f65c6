/*
 * Maps TrackingSession objects to rows of the TrackingSessionModel table for DBFlow. It supplies
 * the table's SQL strings, binds model fields into insert, update and delete statements by
 * position, and rebuilds sessions from cursors. Dates pass through the DateConverter that the
 * database holder provides for Date. The building is stored only as its id and is loaded again
 * with a query on read. Deleting a session also deletes its samples through the TrackingRecord
 * adapter. Every bind method must keep the same column order as the SQL string it fills.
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
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;

public final class TrackingSessionModelAdapter extends ModelAdapter {

    /**
     * Query properties for each column. ID_PROPERTY alone identifies a row in exists and
     * getPrimaryConditionClause.
     */
    public static final Property<Long> ID_PROPERTY =
            new Property<Long>(TrackingSession.class, "id");

    /**
     * The converter is looked up only when the property needs it. The adapter instance that
     * FlowManager returns for the given class is cast to this adapter, and its dateConverter is
     * read. The static field therefore needs no adapter of its own.
     */
    public static final TypeConvertedProperty<Long,Date> START_DATE_PROPERTY =
            new TypeConvertedProperty<Long,Date>(TrackingSession.class, "startDate", true,
                new TypeConvertedProperty.TypeConverterGetter() {
                    @Override public TypeConverter getTypeConverter(
                            Class<?> typeConverterClass) {
                        return ((TrackingSessionModelAdapter)FlowManager.
                                getInstanceAdapter(typeConverterClass)).dateConverter;
                    }
                });

    /**
     * Uses the same converter lookup as START_DATE_PROPERTY, for the endDate column.
     */
    public static final TypeConvertedProperty<Long,Date> END_DATE_PROPERTY =
            new TypeConvertedProperty<Long,Date>(TrackingSession.class, "endDate", true,
                new TypeConvertedProperty.TypeConverterGetter() {
                    @Override public TypeConverter getTypeConverter(
                            Class<?> typeConverterClass) {
                        return ((TrackingSessionModelAdapter)FlowManager.
                                getInstanceAdapter(typeConverterClass)).dateConverter;
                    }
                });

    /**
     * Column and field names differ. serverId holds the label field, startDate and endDate hold
     * startTime and endTime, and building_id holds the building's id.
     */
    public static final Property<String> SERVER_ID_PROPERTY =
            new Property<String>(TrackingSession.class, "serverId");

    /**
     * Holds only the building's id. loadFromCursor turns it back into a BuildingModel with a
     * separate query.
     */
    public static final Property<Long> BUILDING_ID_PROPERTY =
            new Property<Long>(TrackingSession.class, "building_id");

    /**
     * Listed in the same order as the columns in the CREATE, compiled INSERT and UPDATE
     * statements.
     */
    public static final IProperty[] ALL_PROPERTIES = new IProperty[]{ID_PROPERTY,START_DATE_PROPERTY,
            END_DATE_PROPERTY,SERVER_ID_PROPERTY,BUILDING_ID_PROPERTY};

    public final DateConverter dateConverter;

    public TrackingSessionModelAdapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // The holder must have a DateConverter registered for Date. Any other converter type makes
        // this cast throw when the adapter is built.
        dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
    }

    @Override public final Class<TrackingSession> getModelClass() {
        return TrackingSession.class;
    }

    @Override public final String getTableName() {
        // The table is named TrackingSessionModel, while the model class is TrackingSession. Every
        // SQL string below repeats this quoted name.
        return "`TrackingSessionModel`";
    }

    /**
     * SQLite assigns id through AUTOINCREMENT. updateAutoIncrement copies the generated value back
     * into the model.
     */
    @Override public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override public final IProperty[] getAllColumnProperties() {
        return ALL_PROPERTIES;
    }

    /**
     * quoteIfNeeded wraps the name in backticks before matching, so building_id and `building_id`
     * both return BUILDING_ID_PROPERTY. Model field names such as label match no case and throw
     * IllegalArgumentException.
     */
    @Override public final Property getProperty(String columnName) {
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`": {
                return ID_PROPERTY;
            }
            case "`startDate`": {
                return START_DATE_PROPERTY;
            }
            case "`endDate`": {
                return END_DATE_PROPERTY;
            }
            case "`serverId`": {
                return SERVER_ID_PROPERTY;
            }
            case "`building_id`": {
                return BUILDING_ID_PROPERTY;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    /**
     * The referenced table name is resolved from FlowManager when the query is built. ON UPDATE
     * and ON DELETE are NO ACTION, so building changes do not cascade to sessions.
     */
    @Override public final String getCreationQuery() {
        return ConcatUtil.newBuilder("CREATE TABLE IF NOT EXISTS `TrackingSessionModel`"
                + "(`id` INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "`startDate` TEXT, "
                + "`endDate` TEXT, "
                + "`serverId` TEXT, "
                + "`building_id` INTEGER, "
                + "FOREIGN KEY(`building_id`) "
                + "REFERENCES ")
            .append(FlowManager.getTableName(BuildingModel.class))
            .append("(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);")
            .toString();
    }

    @Override public final String getDeleteStatementQuery() {
        return "DELETE FROM `TrackingSessionModel` WHERE `id`=?";
    }

    /**
     * Includes id, so all five columns are bound. bindToStatement fills position 1 with id and
     * positions 2 to 5 with the other columns.
     */
    @Override public final String getCompiledStatementQuery() {
        return "INSERT INTO `TrackingSessionModel`(`id`,`startDate`,`endDate`,`serverId`,`building_id`)"
            + " VALUES (?,?,?,?,?)";
    }

    /**
     * Leaves out id so that SQLite generates it. When bindToInsertStatement is called with start
     * 0, it fills positions 1 to 4.
     */
    @Override public final String getInsertStatementQuery() {
        return "INSERT INTO `TrackingSessionModel`(`startDate`,`endDate`,`serverId`,`building_id`)"
            + " VALUES (?,?,?,?)";
    }

    /**
     * Takes six values: the five columns in table order, then id again for the WHERE clause.
     */
    @Override public final String getUpdateStatementQuery() {
        return "UPDATE `TrackingSessionModel` SET "
            + "`id`=?,`startDate`=?,`endDate`=?,`serverId`=?,"
            + "`building_id`=? WHERE `id`=?";
    }

    @Override
    public boolean save(Object model) {
        // This overload and the save, insert and update overloads below only cast to
        // TrackingSession before delegating. Any other model type throws ClassCastException.
        return super.save((TrackingSession) model);
    }

    @Override
    public boolean delete(Object model) {
        TrackingSession trackingSession = (TrackingSession) model;
        // The samples are deleted whether or not the session row was deleted. The returned flag
        // reflects only the session row. samples is then set to null, so the object no longer
        // holds the removed records.
        boolean deleted = super.delete(trackingSession);
        // Delete the entries that belong to this session.
        if (trackingSession.getSamples() != null) {
            FlowManager.getModelAdapter(TrackingRecord.class).deleteAll(trackingSession.getSamples());
        }
        trackingSession.samples = null;
        return deleted;
    }

    @Override
    public long insert(Object model) {
        return super.insert((TrackingSession) model);
    }

    @Override
    public boolean update(Object model) {
        return super.update((TrackingSession) model);
    }

    @Override
    public boolean save(Object model, DatabaseWrapper databaseWrapper) {
        return super.save((TrackingSession) model, databaseWrapper);
    }

    @Override
    public boolean delete(Object model, DatabaseWrapper databaseWrapper) {
        TrackingSession trackingSession = (TrackingSession) model;
        // Same order as delete(Object), but both deletions run on the given database wrapper.
        boolean deleted = super.delete(trackingSession, databaseWrapper);
        // Delete the entries that belong to this session.
        if (trackingSession.getSamples() != null) {
            FlowManager.getModelAdapter(TrackingRecord.class)
                    .deleteAll(trackingSession.getSamples(), databaseWrapper);
        }
        trackingSession.samples = null;
        return deleted;
    }

    @Override
    public long insert(Object model, DatabaseWrapper databaseWrapper) {
        return super.insert((TrackingSession) model, databaseWrapper);
    }

    @Override
    public boolean update(Object model, DatabaseWrapper databaseWrapper) {
        return super.update((TrackingSession) model, databaseWrapper);
    }

    @Override public void bindToContentValues(ContentValues contentValues, Object model) {
        TrackingSession trackingSession = (TrackingSession) model;
        // id goes into the values first. The remaining columns are added by bindToInsertValues, so
        // the two methods share one mapping.
        contentValues.put("`id`", trackingSession.id);
        bindToInsertValues(contentValues, model);
    }

    /**
     * A null date or a null building is written as SQL NULL. Non-null dates are written as
     * dateConverter.getDBValue. label is put as it stands, so a null label is stored as NULL.
     */
    @Override public void bindToInsertValues(ContentValues contentValues, Object model) {
        TrackingSession trackingSession = (TrackingSession) model;
        if (trackingSession.startTime != null) {
            contentValues.put("`startDate`", dateConverter.getDBValue(trackingSession.startTime));
        } else {
            contentValues.putNull("`startDate`");
        }
        if (trackingSession.endTime != null) {
            contentValues.put("`endDate`", dateConverter.getDBValue(trackingSession.endTime));
        } else {
            contentValues.putNull("`endDate`");
        }
        contentValues.put("`serverId`", trackingSession.label);
        if (trackingSession.building != null) {
            contentValues.put("`building_id`", trackingSession.building.id);
        } else {
            contentValues.putNull("`building_id`");
        }
    }

    @Override public void bindToStatement(DatabaseStatement databaseStatement, Object model) {
        TrackingSession trackingSession = (TrackingSession) model;
        // id takes position 1, and start 1 shifts the other columns to positions 2 to 5, matching
        // getCompiledStatementQuery.
        databaseStatement.bindLong(1, trackingSession.id);
        bindToInsertStatement(databaseStatement, model, 1);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement databaseStatement, Object model, int start) {
        TrackingSession trackingSession = (TrackingSession) model;
        if (trackingSession.startTime != null) {
            databaseStatement.bindNumberOrNull(start + 1, dateConverter.getDBValue(trackingSession.startTime));
        } else {
            databaseStatement.bindNull(start + 1);
        }
        if (trackingSession.endTime != null) {
            databaseStatement.bindNumberOrNull(start + 2, dateConverter.getDBValue(trackingSession.endTime));
        } else {
            databaseStatement.bindNull(start + 2);
        }
        databaseStatement.bindStringOrNull(start + 3, trackingSession.label);
        if (trackingSession.building != null) {
            databaseStatement.bindLong(start + 4, trackingSession.building.id);
        } else {
            databaseStatement.bindNull(start + 4);
        }
    }

    @Override public void bindToUpdateStatement(DatabaseStatement databaseStatement,
                                                Object model) {
        TrackingSession trackingSession = (TrackingSession) model;
        // id is bound twice, at position 1 as a SET value and at position 6 in the WHERE clause.
        // The row keeps the id it already has.
        databaseStatement.bindLong(1, trackingSession.id);
        if (trackingSession.startTime != null) {
            databaseStatement.bindNumberOrNull(2, dateConverter.getDBValue(trackingSession.startTime));
        } else {
            databaseStatement.bindNull(2);
        }
        if (trackingSession.endTime != null) {
            databaseStatement.bindNumberOrNull(3, dateConverter.getDBValue(trackingSession.endTime));
        } else {
            databaseStatement.bindNull(3);
        }
        databaseStatement.bindStringOrNull(4, trackingSession.label);
        if (trackingSession.building != null) {
            databaseStatement.bindLong(5, trackingSession.building.id);
        } else {
            databaseStatement.bindNull(5);
        }
        databaseStatement.bindLong(6, trackingSession.id);
    }

    @Override public void bindToDeleteStatement(DatabaseStatement databaseStatement,
                                                Object model) {
        TrackingSession trackingSession = (TrackingSession) model;
        // Binds only id, the single placeholder in getDeleteStatementQuery.
        databaseStatement.bindLong(1, trackingSession.id);
    }

    /**
     * Receives the row id generated by SQLite on insert and stores it as a long in the model.
     */
    @Override
    public void updateAutoIncrement(Object model, Number id) {
        ((TrackingSession) model).id = id.longValue();
    }

    @Override public Number getAutoIncrementingId(Object model) {
        TrackingSession trackingSession = (TrackingSession) model;
        return trackingSession.id;
    }

    /**
     * A missing or NULL date column is passed to dateConverter.getModelValue as null, so the
     * converter decides what value results.
     */
    @Override public void loadFromCursor(FlowCursor cursor, Object model) {
        TrackingSession trackingSession = (TrackingSession) model;
        // getLongOrDefault and getStringOrDefault return defaults for missing or NULL columns
        // rather than throwing.
        trackingSession.id = cursor.getLongOrDefault("id");
        int index_StartTime = cursor.getColumnIndex("startDate");
        if (index_StartTime != -1 && !cursor.isNull(index_StartTime)) {
            trackingSession.startTime = (Date) dateConverter.getModelValue(cursor.getLong(index_StartTime));
        } else {
            trackingSession.startTime = (Date) dateConverter.getModelValue(null);
        }
        int index_EndTime = cursor.getColumnIndex("endDate");
        if (index_EndTime != -1 && !cursor.isNull(index_EndTime)) {
            trackingSession.endTime = (Date) dateConverter.getModelValue(cursor.getLong(index_EndTime));
        } else {
            trackingSession.endTime = (Date) dateConverter.getModelValue(null);
        }
        trackingSession.label = cursor.getStringOrDefault("serverId");
        int index_building = cursor.getColumnIndex("building_id");
        // A non-null building_id costs one more select per row. If no building has that id,
        // querySingle returns null and building stays null.
        if (index_building != -1 && !cursor.isNull(index_building)) {
            trackingSession.building = SQLite.select()
                .from(BuildingModel.class)
                .where()
                .and(BuildingModelAdapter.ID.eq(cursor.getLong(index_building)))
                .querySingle();
        } else {
            trackingSession.building = null;
        }
    }

    @Override public boolean exists(
            Object model, DatabaseWrapper databaseWrapper) {
        TrackingSession trackingSession = (TrackingSession) model;
        // An id of 0 or below counts as not stored, and no query runs. Otherwise a count query on
        // the given wrapper checks for a row with that id.
        if (trackingSession.id <= 0) {
            return false;
        }
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(ID_PROPERTY.eq(trackingSession.id));
        return SQLite.selectCountOf()
            .from(TrackingSession.class)
            .where(new SQLOperator[]{clause})
            .hasData(databaseWrapper);
    }

    @Override public OperatorGroup getPrimaryConditionClause(
            Object model) {
        // A session's row is identified by the id column alone.
        OperatorGroup clause = OperatorGroup.clause();
        TrackingSession trackingSession = (TrackingSession) model;
        clause.and(ID_PROPERTY.eq(trackingSession.id));
        return clause;
    }

    /**
     * Returns an empty TrackingSession for loadFromCursor to fill.
     */
    @Override public Object newInstance() {
        return new TrackingSession();
    }

}
