// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): not served by any registry.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Inserts with the model's id when it already has one (id > 0), else lets SQLite assign it.
 */
public class AutoIncrementModelSaver<TModel> extends ModelSaver<TModel> {

    @Override
    public synchronized long insert(TModel model, DatabaseWrapper wrapper) {
        ModelAdapter<TModel> modelAdapter = getModelAdapter();
        boolean hasAutoIncrement = modelAdapter.hasAutoIncrement(model);
        DatabaseStatement insertStatement = hasAutoIncrement
                ? modelAdapter.getCompiledStatement(wrapper) : modelAdapter.getInsertStatement(wrapper);
        try {
            modelAdapter.saveForeignKeys(model, wrapper);
            if (hasAutoIncrement) {
                modelAdapter.bindToStatement(insertStatement, model);
            } else {
                modelAdapter.bindToInsertStatement(insertStatement, model);
            }
            long id = insertStatement.executeInsert();
            if (id > INSERT_FAILED) {
                modelAdapter.updateAutoIncrement(model, id);
            }
            return id;
        } finally {
            insertStatement.close();
        }
    }

    @Override
    public synchronized long insert(TModel model, DatabaseStatement insertStatement, DatabaseWrapper wrapper) {
        if (!getModelAdapter().hasAutoIncrement(model)) {
            return super.insert(model, insertStatement, wrapper);
        }
        return insert(model, wrapper);
    }
}
