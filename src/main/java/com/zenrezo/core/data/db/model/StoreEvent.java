package com.zenrezo.core.data.db.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

/**
 * Evento guardado en la BD local
 */
public class StoreEvent extends BaseModel {

    public long id;

    /**
     * Holds the whole StoreModel object, not only its id.
     */
    public StoreModel store;

    public ProposalEntity proposal;

    public Date date;
}
