/*
 * Carries one StoreModel in a public field that SyncTransaction sets before building store extras.
 */
package com.zenrezo.core.data.mapper.entity;

import com.zenrezo.core.data.db.model.StoreModel;
import com.zenrezo.core.data.db.wrapper.DatabaseWrapperHolder;

public class PlaceModelMapper {
    public StoreModel placeModel;

    public PlaceModelMapper(DatabaseWrapperHolder wrapperHolder) {
    }
}
