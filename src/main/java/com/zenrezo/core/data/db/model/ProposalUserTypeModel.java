package com.zenrezo.core.data.db.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Link between a proposal and a user type it is meant for.
 */
public class ProposalUserTypeModel extends BaseModel {

    public long id;

    public ProposalEntity proposal;

    public UserTypeModel userType;
}
