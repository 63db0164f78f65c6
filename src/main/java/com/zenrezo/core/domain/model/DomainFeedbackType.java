/*
 * Kinds of interaction a Feedback records: impressions and views, likes, shares, contact actions
 * and push events.
 */
package com.zenrezo.core.domain.model;

public enum DomainFeedbackType {
    IMPRESSION,
    RECOMMENDED_IMPRESSION,
    VIEW,
    RECOMMENDED_VIEW,
    LIKE,
    DISLIKE,
    SHARE,
    PHONE_CALL,
    SEND_EMAIL,
    PUSH_OPEN,
    PUSH_RECEIVED_FOREGROUND,
    PUSH_RECEIVED_BACKGROUND,
    WHATSAPP
}
