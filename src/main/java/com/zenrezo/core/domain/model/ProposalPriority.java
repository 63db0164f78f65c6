package com.zenrezo.core.domain.model;

/**
 * How prominently a proposal is shown.
 */
public enum ProposalPriority {
}
