/*
 * Declares only a public static field typed as this class, nothing more.
 */
package com.zenrezo.core.data.db.wrapper;

public class DatabaseWrapperHolder {
    public static DatabaseWrapperHolder instance;
}
