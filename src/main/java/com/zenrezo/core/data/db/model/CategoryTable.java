package com.zenrezo.core.data.db.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Link between a store and one of its categories.
 */
public class CategoryTable extends BaseModel {

    public long id;

    public StoreModel store;

    public SyncRecordModel category;
}
