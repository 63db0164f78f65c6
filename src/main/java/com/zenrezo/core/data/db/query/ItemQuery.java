package com.zenrezo.core.data.db.query;

/**
 * Process-wide proposal query shared by the sync and the proposal sources.
 */
public class ItemQuery extends ProposalQuery {
    public static ItemQuery instance;
}
