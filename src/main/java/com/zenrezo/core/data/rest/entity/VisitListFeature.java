/*
 * Visit list module flag; a boxed Boolean, so a missing key stays null, not false.
 */
package com.zenrezo.core.data.rest.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VisitListFeature {

    @Expose
    @SerializedName("enabled")
    public Boolean enabled;
}
