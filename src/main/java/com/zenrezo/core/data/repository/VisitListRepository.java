/*
 * Has no fields or methods; its constructor accepts a VisitListDataSource.
 */
package com.zenrezo.core.data.repository;

import com.zenrezo.core.data.datasource.visit_list.VisitListDataSource;

public class VisitListRepository {

    public VisitListRepository(VisitListDataSource localSource){

    }
}
