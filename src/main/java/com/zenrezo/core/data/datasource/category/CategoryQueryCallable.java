/*
 * Loads category records from the local DBFlow database and wraps them in an Observable that emits
 * each record.
 */
package com.zenrezo.core.data.datasource.category;

import com.zenrezo.core.data.db.model.CategoryTable;
import com.zenrezo.core.data.db.model.CategoryTable_Table;
import com.zenrezo.core.data.db.model.SyncRecordModel;
import com.zenrezo.core.data.db.model.SyncRecordModel_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.Callable;

public class CategoryQueryCallable implements Callable<Object> {
    public final CategoryDataSourceDeps dependencies;

    public CategoryQueryCallable(CategoryDataSourceDeps dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public Object call() throws Exception {
        // A null query field throws a NullPointerException before the database is read.
        if (this.dependencies.query != null) {
            // Selects SyncRecordModel rows that have deleted equal to 0 and whose id appears as a
            // category_id in CategoryTable, sorted by name ascending. An empty result gives an
            // Observable that completes with no items.
            final List<SyncRecordModel> models = SQLite.select()
                    .from(SyncRecordModel.class)
                    .where(SyncRecordModel_Table.deleted.is(Long.valueOf(0L)))
                    .and(SyncRecordModel_Table.id.in(
                            SQLite.select(CategoryTable_Table.category_id).from(CategoryTable.class))
                    ).orderBy(SyncRecordModel_Table.name, true)
                    .queryList();
            return Observable.fromIterable(models);
        } else {
            throw null;
        }
    }
}
