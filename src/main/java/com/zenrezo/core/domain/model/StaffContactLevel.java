/*
 * Roles a staff contact can hold, from administrator down to shop operator.
 */
package com.zenrezo.core.domain.model;

public enum StaffContactLevel {
    ADMINISTRATOR, CENTER_MANAGER, CRM_MANAGER, CRM_OPERATOR, OWNER, SHOP_OPERATOR
}
