package me.melnedor.base.model;

import java.util.List;

public class SearchCriteria implements Cloneable {

    public List<ProfileLink> results;
    public String keyword;
    public List<Long> categoryIds;
    public long startTime;
    public long endTime;
    public boolean onlyFree;
    public boolean onlyActive;
    public boolean onlyFeatured;
    public boolean showExpired;
    public boolean withImages;
    public boolean includeHidden;
    public String categoryName;
    public String token;
    public String cursor;
    public String sortField;
    public String sortOrder;
    public String city;
    public String region;
    public String country;
    public String postalCode;
    public String searchTag;

    /**
     * Returns a clone of the object
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone is shallow: the clone shares the results and categoryIds lists with the
        // original, so copy them before changing either.
        return super.clone();
    }
}
