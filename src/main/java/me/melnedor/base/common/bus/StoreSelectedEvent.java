package me.melnedor.base.common.bus;

import com.zenrezo.core.data.rest.entity.CommerceSummary;

/**
 * EventBus event posted when a store has been picked from the store list.
 */
public class StoreSelectedEvent {
    public final CommerceSummary store;

    public StoreSelectedEvent(CommerceSummary store) {
        this.store = store;
    }
}
