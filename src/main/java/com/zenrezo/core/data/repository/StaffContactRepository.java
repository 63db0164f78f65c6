/*
 * Exposes the local staff contact dependencies through a public field. Of the four constructor
 * arguments, only that one is stored, so this class makes no REST calls itself.
 */
package com.zenrezo.core.data.repository;

import com.zenrezo.core.data.datasource.staff_contact.StaffContactDependencies;
import com.zenrezo.core.data.datasource.staff_contact.StaffContactRestDataSource;
import com.zenrezo.core.data.parser.EntityMapperHolder2;
import com.zenrezo.core.data.utils.synctime.StaffContactsSyncPeriod;

public class StaffContactRepository {

    public StaffContactDependencies staffContactDataSource;

    public StaffContactRepository(StaffContactRestDataSource restRemoteContactSource,
                                  StaffContactDependencies localStaffContact,
                                  EntityMapperHolder2 mapperHolder,
                                  StaffContactsSyncPeriod staffContactsSyncTime) {
        staffContactDataSource = localStaffContact;
    }

}
