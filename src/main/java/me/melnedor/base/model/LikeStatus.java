/*
 * A like state; Proposal parcels it by ordinal, with -1 for null.
 */
package me.melnedor.base.model;

public enum LikeStatus {
    LIKED,
    DISLIKED,
    NONE
}
