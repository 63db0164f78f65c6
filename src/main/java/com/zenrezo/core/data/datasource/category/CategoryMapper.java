package com.zenrezo.core.data.datasource.category;

import com.zenrezo.core.data.db.model.SyncRecordModel;

import io.reactivex.functions.Function;

/**
 * Converts each database record to its domain form through dependencies.mapper, which is read at
 * call time.
 */
public class CategoryMapper implements Function<SyncRecordModel, Object> {
    public final CategoryDataSourceDeps dependencies;

    public CategoryMapper(CategoryDataSourceDeps dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public Object apply(SyncRecordModel model) throws Exception {
        return dependencies.mapper.toDomain(model);
    }
}
