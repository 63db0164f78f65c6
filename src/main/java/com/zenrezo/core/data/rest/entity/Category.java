/*
 * Gson target for one category node: its id, optional parent and root links, display fields,
 * position and the ids of the commerces in it.
 */
package com.zenrezo.core.data.rest.entity;

import com.google.gson.annotations.SerializedName;

public class Category {

    @SerializedName("id")
    public long id;

    /**
     * Boxed Long, so a missing or null parent stays null instead of turning into 0.
     */
    @SerializedName("parent_id")
    public Long parentId;

    @SerializedName("root_id")
    public Long rootId;

    @SerializedName("name")
    public String name;

    @SerializedName("image_url")
    public String imageUrl;

    /**
     * The JSON key is "commerces", but it holds bare commerce ids rather than objects.
     */
    @SerializedName("commerces")
    public long[] commerceIds;
    @SerializedName("description")
    public String description;

    @SerializedName("position")
    public Long position;

}
