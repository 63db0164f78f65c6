/*
 * One typed key/value attribute with a label, a code and a group; Commerce and Event both hold
 * lists of these.
 */
package com.zenrezo.core.data.rest.entity;

import com.google.gson.annotations.SerializedName;

public class Extra {

    @SerializedName("type")
    public String type;

    @SerializedName("value")
    public String value;

    @SerializedName("label")
    public String label;

    @SerializedName("code")
    public String code;

    /**
     * "loc_store" marks the store's own attributes.
     */
    @SerializedName("group")
    public String group;

}
