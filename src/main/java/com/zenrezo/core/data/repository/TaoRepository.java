/*
 * Holds the given AuthSession in a public field and defines no operations.
 */
package com.zenrezo.core.data.repository;

import com.zenrezo.core.data.datasource.tao.AuthSession;

public class TaoRepository {

    public AuthSession taoDataSource;

    public TaoRepository(AuthSession session) {
        taoDataSource = session;
    }
}
