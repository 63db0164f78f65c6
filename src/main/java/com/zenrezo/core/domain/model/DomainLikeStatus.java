/*
 * Like state of an item: liked, disliked, or neither.
 */
package com.zenrezo.core.domain.model;

public enum DomainLikeStatus {
    LIKED,
    DISLIKED,
    NONE
}
