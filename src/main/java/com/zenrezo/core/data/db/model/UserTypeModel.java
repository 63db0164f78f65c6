package com.zenrezo.core.data.db.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Entidad que representa un tipo de usuario en la BD local
 */
public class UserTypeModel extends BaseModel {

    public long id;

    public String name;

    public String code;

    /**
     * Nullable. The adapter writes and reads a missing value as 1.
     */
    public Integer visibility;

    public String imageUrl;
}
