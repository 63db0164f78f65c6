/*
 * Holds an offer or event with its dates, flags, tags, store, category and extra attributes, and
 * flattens itself into a Parcel so it can travel between Android components. Nullable enums and
 * dates have no direct Parcel form, so writeToParcel stores enums as their ordinal and dates as
 * epoch milliseconds, with -1 meaning null. The Parcel constructor reverses each encoding in the
 * same order. It also serves its extra attributes to ExtraAttributeLayout through
 * ExtraAttributesProvider.
 */
package me.melnedor.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.melnedor.base.views.extra_attribute.ExtraAttributeLayout;

public class Proposal implements Parcelable, ExtraAttributeLayout.ExtraAttributesProvider{

    public long proposalId;
    public String title;
    public ProposalType proposalType;
    public Date startDate;
    public Date endDate;
    public Date publishDate;
    public Date expiryDate;
    public String description;
    public long storeId;
    public long centerId;
    public String address;
    public String imageUrl;
    public String website;
    public boolean featured;
    public boolean sponsored;
    public boolean hidden;
    public long ownerId;
    public boolean pinned;
    public List<ProfileLink> tags;
    public Store store;
    public CouponRecord category;
    public LikeStatus likeStatus;
    public Date likedAt;
    public Date lastInteraction;
    public boolean expired;
    public boolean favorite;
    public List<ExtraAttribute> extraAttributes;
    public String notes;
    public boolean recommended;

    public Proposal() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.proposalId);
        dest.writeString(this.title);
        // An enum travels as its position in ProposalType.values(): EVENT is written as 1 and read
        // back via values()[1], so reordering the constants changes what a written value means
        // between writer and reader.
        dest.writeInt(this.proposalType == null ? -1 : this.proposalType.ordinal());
        // -1 stands for null; a Date exactly one millisecond before the epoch would also be
        // written as -1 and so read back as null.
        dest.writeLong(this.startDate != null ? this.startDate.getTime() : -1);
        dest.writeLong(this.endDate != null ? this.endDate.getTime() : -1);
        dest.writeLong(this.publishDate != null ? this.publishDate.getTime() : -1);
        dest.writeLong(this.expiryDate != null ? this.expiryDate.getTime() : -1);
        dest.writeString(this.description);
        dest.writeLong(this.storeId);
        dest.writeLong(this.centerId);
        dest.writeString(this.address);
        dest.writeString(this.imageUrl);
        dest.writeString(this.website);
        dest.writeByte(this.featured ? (byte) 1 : (byte) 0);
        dest.writeByte(this.sponsored ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hidden ? (byte) 1 : (byte) 0);
        dest.writeLong(this.ownerId);
        dest.writeByte(this.pinned ? (byte) 1 : (byte) 0);
        // writeList writes each element by its runtime type, and the constructor reads them into a
        // fresh list with ProfileLink's class loader; a null list is written as length -1 and
        // reads back as an empty list, not null.
        dest.writeList(this.tags);
        // A null store or category is written as null and reads back as null.
        dest.writeParcelable(this.store, flags);
        dest.writeParcelable(this.category, flags);
        dest.writeInt(this.likeStatus==null ? -1 : this.likeStatus.ordinal());
        dest.writeLong(this.likedAt!=null ? this.likedAt.getTime():-1);
        dest.writeLong(this.lastInteraction!=null ? this.lastInteraction.getTime():-1);
        dest.writeByte(this.expired ? (byte) 1 : (byte) 0);
        dest.writeByte(this.favorite ? (byte) 1 : (byte) 0);
        // ExtraAttribute is Serializable rather than Parcelable, so each element is written with
        // Java serialization.
        dest.writeList(this.extraAttributes);
        dest.writeString(this.notes);
        dest.writeByte(this.recommended ? (byte) 1 : (byte) 0);
    }

    public Proposal(Parcel in) {
        this.proposalId = in.readLong();
        this.title = in.readString();
        int tmpProposalType = in.readInt();
        // An ordinal outside the range of values() throws ArrayIndexOutOfBoundsException, which
        // can only happen if the writer's enum had more constants.
        this.proposalType = tmpProposalType == -1 ? null : ProposalType.values()[tmpProposalType];
        long tmpStartDate = in.readLong();
        this.startDate = tmpStartDate == -1 ? null : new Date(tmpStartDate);
        long tmpEndDate = in.readLong();
        this.endDate = tmpEndDate == -1 ? null : new Date(tmpEndDate);
        long tmpPublishDate = in.readLong();
        this.publishDate = tmpPublishDate == -1 ? null : new Date(tmpPublishDate);
        long tmpExpiryDate = in.readLong();
        this.expiryDate = tmpExpiryDate == -1 ? null : new Date(tmpExpiryDate);
        this.description = in.readString();
        this.storeId = in.readLong();
        this.centerId = in.readLong();
        this.address = in.readString();
        this.imageUrl = in.readString();
        this.website = in.readString();
        this.featured = in.readByte() != 0;
        this.sponsored = in.readByte() != 0;
        this.hidden = in.readByte() != 0;
        this.ownerId = in.readLong();
        this.pinned = in.readByte() != 0;
        this.tags = new ArrayList<ProfileLink>();
        in.readList(this.tags, ProfileLink.class.getClassLoader());
        // readParcelable needs a class loader that can load the nested class; each field passes
        // its own class's loader.
        this.store = in.readParcelable(Store.class.getClassLoader());
        this.category = in.readParcelable(CouponRecord.class.getClassLoader());
        int tmpLS = in.readInt();
        this.likeStatus = tmpLS==-1 ?null: LikeStatus.values()[tmpLS];
        long tmpLike = in.readLong();
        this.likedAt = tmpLike==-1?null:new Date(tmpLike);
        // tmpLike is reused for the second timestamp, with the same -1 convention as the other
        // dates.
        tmpLike = in.readLong();
        this.lastInteraction = tmpLike==-1?null:new Date(tmpLike);
        this.expired = in.readByte()!=0;
        this.favorite =in.readByte()!=0;
        this.extraAttributes = new ArrayList<>();
        in.readList(this.extraAttributes, ExtraAttribute.class.getClassLoader());
        this.notes = in.readString();
        this.recommended = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Proposal> CREATOR
            = new Parcelable.Creator<Proposal>() {
        public Proposal createFromParcel(Parcel in) {
            return new Proposal(in);
        }

        public Proposal[] newArray(int size) {
            return new Proposal[size];
        }
    };

    @Override
    public List<? extends ExtraAttribute> getExtraAttributes() {
        return extraAttributes;
    }
}
