package com.zenrezo.core.data.db.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Staff contact of the centre. role is one of admin, manager, crmmanager, crmoperator, owner or
 * commerce.
 */
public class StaffContactEntity extends BaseModel {

    public long id;

    public String name;

    public String role;

    public String email;

    public String phone;

    public String avatarUrl;
}
