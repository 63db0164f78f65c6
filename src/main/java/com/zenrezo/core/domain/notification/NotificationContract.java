/*
 * Declares an empty interface with no members to implement.
 */
package com.zenrezo.core.domain.notification;

public interface NotificationContract {
}
