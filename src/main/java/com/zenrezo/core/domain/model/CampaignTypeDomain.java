/*
 * Categories a Campaign can carry in its type field.
 */
package com.zenrezo.core.domain.model;

public enum CampaignTypeDomain {
    COMUNICATION,
    DIGITAL,
    EVENT,
    LOYALTY,
    PROMOTION,
    RRPP,
    SERVICE,
    SERVICEVIP,
    OTHERS
}
