// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): not served by any registry.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class ModelSaver<TModel> {
    public static final int INSERT_FAILED = -1;

    private ModelAdapter<TModel> modelAdapter;

    public void setModelAdapter(ModelAdapter<TModel> modelAdapter) {
        this.modelAdapter = modelAdapter;
    }

    public ModelAdapter<TModel> getModelAdapter() {
        return modelAdapter;
    }

    protected DatabaseWrapper getWritableDatabase() {
        return FlowManager.getWritableDatabaseForTable(modelAdapter.getModelClass());
    }

    public synchronized boolean save(TModel model) {
        return save(model, getWritableDatabase());
    }

    public synchronized boolean save(TModel model, DatabaseWrapper wrapper) {
        DatabaseStatement insertStatement = modelAdapter.getInsertStatement(wrapper);
        DatabaseStatement updateStatement = modelAdapter.getUpdateStatement(wrapper);
        try {
            return save(model, wrapper, insertStatement, updateStatement);
        } finally {
            insertStatement.close();
            updateStatement.close();
        }
    }

    public synchronized boolean save(TModel model, DatabaseWrapper wrapper, DatabaseStatement insertStatement,
                                     DatabaseStatement updateStatement) {
        boolean exists = modelAdapter.exists(model, wrapper);
        if (exists) {
            exists = update(model, wrapper, updateStatement);
        }
        if (!exists) {
            exists = insert(model, insertStatement, wrapper) > INSERT_FAILED;
        }
        return exists;
    }

    public synchronized boolean update(TModel model) {
        return update(model, getWritableDatabase());
    }

    public synchronized boolean update(TModel model, DatabaseWrapper wrapper) {
        DatabaseStatement updateStatement = modelAdapter.getUpdateStatement(wrapper);
        try {
            return update(model, wrapper, updateStatement);
        } finally {
            updateStatement.close();
        }
    }

    public synchronized boolean update(TModel model, DatabaseWrapper wrapper, DatabaseStatement updateStatement) {
        modelAdapter.saveForeignKeys(model, wrapper);
        modelAdapter.bindToUpdateStatement(updateStatement, model);
        return updateStatement.executeUpdateDelete() != 0;
    }

    public synchronized long insert(TModel model) {
        return insert(model, getWritableDatabase());
    }

    public synchronized long insert(TModel model, DatabaseWrapper wrapper) {
        DatabaseStatement insertStatement = modelAdapter.getInsertStatement(wrapper);
        try {
            return insert(model, insertStatement, wrapper);
        } finally {
            insertStatement.close();
        }
    }

    public synchronized long insert(TModel model, DatabaseStatement insertStatement, DatabaseWrapper wrapper) {
        modelAdapter.saveForeignKeys(model, wrapper);
        modelAdapter.bindToInsertStatement(insertStatement, model);
        long id = insertStatement.executeInsert();
        if (id > INSERT_FAILED) {
            modelAdapter.updateAutoIncrement(model, id);
        }
        return id;
    }

    public synchronized boolean delete(TModel model) {
        return delete(model, getWritableDatabase());
    }

    public synchronized boolean delete(TModel model, DatabaseWrapper wrapper) {
        DatabaseStatement deleteStatement = modelAdapter.getDeleteStatement(wrapper);
        try {
            return delete(model, deleteStatement, wrapper);
        } finally {
            deleteStatement.close();
        }
    }

    public synchronized boolean delete(TModel model, DatabaseStatement deleteStatement, DatabaseWrapper wrapper) {
        modelAdapter.deleteForeignKeys(model, wrapper);
        modelAdapter.bindToDeleteStatement(deleteStatement, model);
        boolean success = deleteStatement.executeUpdateDelete() != 0;
        modelAdapter.updateAutoIncrement(model, 0);
        return success;
    }
}
