/*
 * Three proposal kinds: store, event and center.
 */
package com.zenrezo.core.domain.model;

public enum ProposalTypeDomain {
    STORE,
    EVENT,
    CENTER
}
