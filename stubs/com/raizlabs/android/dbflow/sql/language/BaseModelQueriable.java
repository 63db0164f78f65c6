// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): not served by any registry.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseModelQueriable<TModel> extends BaseQueriable<TModel> {

    protected BaseModelQueriable(Class<TModel> table) {
        super(table);
    }

    public List<TModel> queryList() {
        return queryList(getWritableDatabase());
    }

    public List<TModel> queryList(DatabaseWrapper wrapper) {
        ModelAdapter<TModel> adapter = FlowManager.getModelAdapter(getTable());
        List<TModel> models = new ArrayList<>();
        FlowCursor cursor = query(wrapper);
        try {
            while (cursor.moveToNext()) {
                models.add(adapter.loadFromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    public TModel querySingle() {
        return querySingle(getWritableDatabase());
    }

    public TModel querySingle(DatabaseWrapper wrapper) {
        ModelAdapter<TModel> adapter = FlowManager.getModelAdapter(getTable());
        FlowCursor cursor = query(wrapper);
        try {
            return cursor.moveToFirst() ? adapter.loadFromCursor(cursor) : null;
        } finally {
            cursor.close();
        }
    }
}
