/*
 * Lets DBFlow read and write StoreEvent objects in the VisitPointModel table. The table has four
 * columns: id, visitPointDate, storeModel_id and proposalModel_id. The date is stored as a long
 * through the database's DateConverter. The store and proposal are stored only as their ids, and
 * on load they come back as stub objects that carry nothing but the id. Every bind method, the
 * property array and the SQL strings share that same column order, so a column change must be made
 * in all of them together.
 */
package com.zenrezo.core.data.db.model;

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
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;

public final class VisitPointModelAdapter extends ModelAdapter<StoreEvent> {
    public static final Property<Long> idProperty = new Property(StoreEvent.class, "id");
    public static final Property<Long> proposalModelIdProperty = new Property(StoreEvent.class, "proposalModel_id");

    /**
     * The converter getter looks up the registered adapter for the class and reuses its
     * DateConverter, so queries on this property convert Dates the same way the bind methods do.
     */
    public static final TypeConvertedProperty<Long, Date> visitPointDateProperty = new TypeConvertedProperty(StoreEvent.class, "visitPointDate", true, new TypeConvertedProperty.TypeConverterGetter() {
        public TypeConverter getTypeConverter(Class<?> cls) {
            return ((VisitPointModelAdapter) FlowManager.getInstanceAdapter((Class) cls)).dateConverter;
        }
    });
    public static final Property<Long> storeModelIdProperty = new Property(StoreEvent.class, "storeModel_id");
    /**
     * The order here matches the table's column order, with id first.
     */
    public static final IProperty[] allColumnProperties = {idProperty, visitPointDateProperty, storeModelIdProperty, proposalModelIdProperty};
    public final DateConverter dateConverter;

    /**
     * Offset i shifts every placeholder. With i = 0 the date, store and proposal bind to 1, 2 and
     * 3 of the insert query. bindToStatement passes 1, so they bind to 2, 3 and 4 after id.
     */
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, StoreEvent storeEvent, int i) {
        Date date = storeEvent.date;
        // A null date binds SQL NULL, so the date converter is never asked to convert null on this
        // path.
        databaseStatement.bindNumberOrNull(i + 1, date != null ? dateConverter.getDBValue(date) : null);
        StoreModel storeModel = storeEvent.store;
        if (storeModel != null) {
            databaseStatement.bindLong(i + 2, storeModel.id);
        } else {
            databaseStatement.bindNull(i + 2);
        }
        ProposalEntity proposalEntity = storeEvent.proposal;
        if (proposalEntity != null) {
            databaseStatement.bindLong(i + 3, proposalEntity.id);
        } else {
            databaseStatement.bindNull(i + 3);
        }
    }

    public final void bindToInsertValues(ContentValues contentValues, StoreEvent storeEvent) {
        Date date = storeEvent.date;
        // ContentValues keys carry the same backtick quoting as the SQL column names.
        contentValues.put("`visitPointDate`", date != null ? dateConverter.getDBValue(date) : null);
        StoreModel storeModel = storeEvent.store;
        if (storeModel != null) {
            contentValues.put("`storeModel_id`", Long.valueOf(storeModel.id));
        } else {
            contentValues.putNull("`storeModel_id`");
        }
        ProposalEntity proposalEntity = storeEvent.proposal;
        if (proposalEntity != null) {
            contentValues.put("`proposalModel_id`", Long.valueOf(proposalEntity.id));
        } else {
            contentValues.putNull("`proposalModel_id`");
        }
    }

    public final String getTableName() {
        return "`VisitPointModel`";
    }

    /**
     * AutoIncrementModelSaver calls this after an insert to write the generated row id back into
     * the object.
     */
    public final void updateAutoIncrement(StoreEvent storeEvent, Number number) {
        storeEvent.id = number.longValue();
    }

    public final Number getAutoIncrementingId(StoreEvent storeEvent) {
        return Long.valueOf(storeEvent.id);
    }

    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    /**
     * The converter is taken from the database holder once, at construction time. The cast
     * requires the holder to register a DateConverter for Date.
     */
    public VisitPointModelAdapter(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        this.dateConverter = (DateConverter) databaseHolder.getTypeConverterForClass(Date.class);
    }

    public final IProperty[] getAllColumnProperties() {
        return allColumnProperties;
    }

    public final StoreEvent newInstance() {
        return new StoreEvent();
    }

    /**
     * Rows are identified by id alone. This clause is used both by exists() and for updates and
     * deletes.
     */
    public final OperatorGroup getPrimaryConditionClause(StoreEvent storeEvent) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(idProperty.eq(storeEvent.id));
        return clause;
    }

    public final void bindToContentValues(ContentValues contentValues, StoreEvent storeEvent) {
        // id goes first, and then the three shared columns are added through the insert-values
        // path.
        contentValues.put("`id`", Long.valueOf(storeEvent.id));
        bindToInsertValues(contentValues, storeEvent);
    }

    public final void bindToStatement(DatabaseStatement databaseStatement, StoreEvent storeEvent) {
        databaseStatement.bindLong(1, storeEvent.id);
        bindToInsertStatement(databaseStatement, storeEvent, 1);
    }

    /**
     * Placeholders 1 to 4 fill the SET list. Placeholder 5 repeats the id for the WHERE clause.
     * For example, id 7 binds as both 1 and 5, so the row keeps its id.
     */
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, StoreEvent storeEvent) {
        databaseStatement.bindLong(1, storeEvent.id);
        Date date = storeEvent.date;
        databaseStatement.bindNumberOrNull(2, date != null ? dateConverter.getDBValue(date) : null);
        StoreModel storeModel = storeEvent.store;
        if (storeModel != null) {
            databaseStatement.bindLong(3, storeModel.id);
        } else {
            databaseStatement.bindNull(3);
        }
        ProposalEntity proposalEntity = storeEvent.proposal;
        if (proposalEntity != null) {
            databaseStatement.bindLong(4, proposalEntity.id);
        } else {
            databaseStatement.bindNull(4);
        }
        databaseStatement.bindLong(5, storeEvent.id);
    }

    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, StoreEvent storeEvent) {
        databaseStatement.bindLong(1, storeEvent.id);
    }

    public final void loadFromCursor(FlowCursor flowCursor, StoreEvent storeEvent) {
        // getLongOrDefault falls back to the cursor's default when the id column is absent or
        // null.
        storeEvent.id = flowCursor.getLongOrDefault("id");
        int columnIndex = flowCursor.getColumnIndex("visitPointDate");
        // A missing column (index -1) is treated the same as a NULL value.
        if (columnIndex == -1 || flowCursor.isNull(columnIndex)) {
            storeEvent.date = (Date) this.dateConverter.getModelValue(null);
        } else {
            storeEvent.date = (Date) this.dateConverter.getModelValue(Long.valueOf(flowCursor.getLong(columnIndex)));
        }
        columnIndex = flowCursor.getColumnIndex("storeModel_id");
        if (columnIndex == -1 || flowCursor.isNull(columnIndex)) {
            storeEvent.store = null;
        } else {
            // Only the id of the StoreModel is filled. Its other fields stay at their defaults
            // until the store is loaded separately.
            storeEvent.store = new StoreModel();
            storeEvent.store.id = flowCursor.getLong(columnIndex);
        }
        columnIndex = flowCursor.getColumnIndex("proposalModel_id");
        if (columnIndex == -1 || flowCursor.isNull(columnIndex)) {
            storeEvent.proposal = null;
        } else {
            storeEvent.proposal = new ProposalEntity();
            storeEvent.proposal.id = flowCursor.getLong(columnIndex);
        }
    }

    public final boolean exists(StoreEvent storeEvent, DatabaseWrapper databaseWrapper) {
        // Ids of 0 or below count as unsaved without running a query. Otherwise a COUNT query on
        // the primary clause decides.
        if (storeEvent.id > 0 && SQLite.selectCountOf(new IProperty[0]).from(StoreEvent.class).where(new SQLOperator[]{getPrimaryConditionClause(storeEvent)}).hasData(databaseWrapper)) {
            return true;
        }
        return false;
    }

    public final String getCreationQuery() {
        // Both foreign keys use NO ACTION, so deleting a store or proposal leaves the visit row
        // holding a dangling id. The referenced table names are resolved through FlowManager, not
        // hard-coded.
        StringBuilder stringBuilder = new StringBuilder("CREATE TABLE IF NOT EXISTS `VisitPointModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `visitPointDate` INTEGER, `storeModel_id` INTEGER, `proposalModel_id` INTEGER, FOREIGN KEY(`storeModel_id`) REFERENCES ");
        stringBuilder.append(FlowManager.getTableName(StoreModel.class));
        stringBuilder.append("(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`proposalModel_id`) REFERENCES ");
        stringBuilder.append(FlowManager.getTableName(ProposalEntity.class));
        stringBuilder.append("(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);");
        return stringBuilder.toString();
    }

    public final Class<StoreEvent> getModelClass() {
        return StoreEvent.class;
    }

    public final Property getProperty(String str) {
        // The name is quoted first, so "id" and "`id`" both resolve to idProperty. Any other name
        // throws.
        str = QueryBuilder.quoteIfNeeded(str);
        switch (str) {
            case "`id`":
                return idProperty;
            case "`visitPointDate`":
                return visitPointDateProperty;
            case "`storeModel_id`":
                return storeModelIdProperty;
            case "`proposalModel_id`":
                return proposalModelIdProperty;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * This saver inserts without an id and then stores the generated key through
     * updateAutoIncrement.
     */
    public final ModelSaver<StoreEvent> createSingleModelSaver() {
        return new AutoIncrementModelSaver();
    }

    public final String getCompiledStatementQuery() {
        // This query includes id, so binding it through bindToStatement supplies four values.
        return "INSERT INTO `VisitPointModel`(`id`,`visitPointDate`,`storeModel_id`,`proposalModel_id`) VALUES (?,?,?,?)";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `VisitPointModel` WHERE `id`=?";
    }

    public final String getInsertStatementQuery() {
        // Unlike the compiled query, this one leaves out id so SQLite assigns it, which matches
        // the zero offset used by bindToInsertStatement.
        return "INSERT INTO `VisitPointModel`(`visitPointDate`,`storeModel_id`,`proposalModel_id`) VALUES (?,?,?)";
    }

    public final String getUpdateStatementQuery() {
        return "UPDATE `VisitPointModel` SET `id`=?,`visitPointDate`=?,`storeModel_id`=?,`proposalModel_id`=? WHERE `id`=?";
    }
}
