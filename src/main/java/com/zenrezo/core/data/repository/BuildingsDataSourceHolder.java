/*
 * Holds the buildings remote source in a public field so other code can reach it after
 * construction.
 */
package com.zenrezo.core.data.repository;

import com.zenrezo.core.data.datasource.buildings.BuildingsRemoteSource;

public class BuildingsDataSourceHolder {

    public BuildingsRemoteSource buildingsDataSource;

    public BuildingsDataSourceHolder(BuildingsRemoteSource remoteSource) {
        buildingsDataSource = remoteSource;
    }
}
