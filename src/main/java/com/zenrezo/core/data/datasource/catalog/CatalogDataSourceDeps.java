/*
 * Holds the sync parser that CatalogSaveTask reads when it stores a catalog response.
 */
package com.zenrezo.core.data.datasource.catalog;

import com.zenrezo.core.data.parser.SyncParser;

public class CatalogDataSourceDeps {
    public SyncParser parser;

    public CatalogDataSourceDeps(SyncParser parser) {
        this.parser = parser;
    }
}
