package com.zenrezo.core.data.db.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

/**
 * Propuesta guardada en la BD local.
 */
public class ProposalEntity extends BaseModel {

    public long id;

    public String name;

    public String type;

    public String description;

    public Date startDate;

    public Date endDate;

    public Date publishDate;

    public Date expirationDate;

    public long createdAt;

    public long updatedAt;

    public Date createdDate;

    public Date updatedDate;

    public Date dueDate;

    public Date closedDate;

    public String imageUrl;

    public String price;

    public String discount;

    public String currency;

    public String url;

    public String tags;

    public String code;

    public String terms;

    public String reference;

    public String notes;

    public String relatedIds;

    public boolean featured;

    public long featuredOrder;

    public boolean premium;

    public long promotionLevel;

    public long position;

    public boolean hidden;

    public long parentId;

    public long stock;

    public boolean favorite;

    public Date viewedAt;

    public boolean hasExtras;

    public boolean isArchived;

    public boolean isPinned;

    public boolean isUrgent;

    public boolean isShared;

    public boolean isLocked;

    public boolean isRead;

    public long deadline;

    /**
     * 0 none, 1 liked, 2 disliked.
     */
    public int status;

    public long remainingCoupons;

    public Date usageDate;

    public StoreModel store;

    public SyncRecordModel category;
}
