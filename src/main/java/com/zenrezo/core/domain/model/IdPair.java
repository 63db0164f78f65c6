/*
 * Holds a user id together with a commerce id.
 */
package com.zenrezo.core.domain.model;

public class IdPair {
    public long userId;
    public long commerceId;
}
