package com.zenrezo.core.data.db.model;

/**
 * Extra attribute of a proposal.
 */
public class ProposalExtraModel extends ExtraAttributeEntity {

    public long id;

    public String group;

    public ProposalEntity proposal;
}
