/*
 * Holds a XeerpaDataSource alongside the user local data source in public fields set by the
 * constructor; it defines no operations.
 */
package com.zenrezo.core.data.repository;

import com.zenrezo.core.data.datasource.user.UserLocalDataSource;
import com.zenrezo.core.data.datasource.xeerpa.XeerpaDataSource;

public class XeerpaRepository {

    public XeerpaDataSource xeerpaDataSource;
    public UserLocalDataSource userLocalSource;

    public XeerpaRepository(XeerpaDataSource xeerDS, UserLocalDataSource userLocal){
        xeerpaDataSource = xeerDS;
        userLocalSource = userLocal;
    }
}
