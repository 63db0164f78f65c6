package com.zenrezo.core.data.db.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Fields shared by the extra attributes of stores and proposals. type is one of address, url,
 * form, html, text or image.
 */
public abstract class ExtraAttributeEntity extends BaseModel {

    public String key;

    public String label;

    public String value;

    public String type;
}
