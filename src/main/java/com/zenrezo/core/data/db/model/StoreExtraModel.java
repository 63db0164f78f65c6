package com.zenrezo.core.data.db.model;

/**
 * Extra attribute of a store.
 */
public class StoreExtraModel extends ExtraAttributeEntity {

    public long id;

    public String group;

    public StoreModel store;
}
