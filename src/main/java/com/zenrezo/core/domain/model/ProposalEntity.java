/*
 * Holds a proposal's data in public fields and carries it across Android Parcel boundaries.
 * writeToParcel writes a fixed subset of the fields in one order, and the Parcel constructor reads
 * them back in that same order. CREATOR lets the platform rebuild single instances and arrays from
 * a Parcel. owner and proposalType are neither written nor read, so they come back null after a
 * round trip.
 */
package com.zenrezo.core.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class ProposalEntity implements Parcelable {
    public long proposalId;
    public String title;
    public String description;
    public long createdAt;
    public long updatedAt;
    public ProposalTypeDomain type;
    public Date startDate;
    public Date endDate;
    public Date publishedDate;
    public Date expirationDate;
    public Date createdDate;
    public Date updatedDate;
    public Date dueDate;
    public Date closedDate;
    public String reference;
    public String category;
    public DomainLikeStatus status;
    public ProposalPriority priority;
    public DomainLikeStatus likeStatus;
    public Date likedDate;
    public Date viewedDate;
    public String code;
    public boolean isArchived;
    public boolean isPinned;
    public boolean isUrgent;
    public boolean isShared;
    public long deadline;
    public boolean isLocked;
    public boolean isDraft;
    public boolean isRead;
    public String notes;
    public ProposalOwner owner;
    public Proposal proposalType;
    
    /**
     * Leaves every field at its Java default: zero, false or null.
     */
    public ProposalEntity() {
    }
    
    // Parcelable implementation
    @Override
    public int describeContents() {
        // Returns 0, declaring no special contents such as file descriptors.
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here is a contract with the Parcel constructor. Adding, removing or
        // reordering a field needs the same change there, or every later read lands on the wrong
        // value.
        dest.writeLong(this.proposalId);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeLong(this.createdAt);
        dest.writeLong(this.updatedAt);
        dest.writeString(this.reference);
        dest.writeString(this.category);
        dest.writeString(this.code);
        // Each boolean takes one byte: 1 for true, 0 for false.
        dest.writeByte((byte) (this.isArchived ? 1 : 0));
        dest.writeByte((byte) (this.isPinned ? 1 : 0));
        dest.writeByte((byte) (this.isUrgent ? 1 : 0));
        dest.writeByte((byte) (this.isShared ? 1 : 0));
        dest.writeLong(this.deadline);
        dest.writeByte((byte) (this.isLocked ? 1 : 0));
        dest.writeByte((byte) (this.isDraft ? 1 : 0));
        dest.writeByte((byte) (this.isRead ? 1 : 0));
        dest.writeString(this.notes);
        // The type, dates and states go as Serializable values, which carry null too.
        dest.writeSerializable(this.type);
        dest.writeSerializable(this.startDate);
        dest.writeSerializable(this.endDate);
        dest.writeSerializable(this.publishedDate);
        dest.writeSerializable(this.expirationDate);
        dest.writeSerializable(this.createdDate);
        dest.writeSerializable(this.updatedDate);
        dest.writeSerializable(this.dueDate);
        dest.writeSerializable(this.closedDate);
        dest.writeSerializable(this.likedDate);
        dest.writeSerializable(this.viewedDate);
        // status and likeStatus share the DomainLikeStatus type, so only their position tells them
        // apart when they are read back.
        dest.writeSerializable(this.status);
        dest.writeSerializable(this.priority);
        dest.writeSerializable(this.likeStatus);
    }
    
    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A reordered read still
     * compiles but silently swaps values of the same Parcel type.
     */
    public ProposalEntity(Parcel in) {
        this.proposalId = in.readLong();
        this.title = in.readString();
        this.description = in.readString();
        this.createdAt = in.readLong();
        this.updatedAt = in.readLong();
        this.reference = in.readString();
        this.category = in.readString();
        this.code = in.readString();
        // Any nonzero byte reads as true, which matches the 1/0 encoding used when writing.
        this.isArchived = in.readByte() != 0;
        this.isPinned = in.readByte() != 0;
        this.isUrgent = in.readByte() != 0;
        this.isShared = in.readByte() != 0;
        this.deadline = in.readLong();
        this.isLocked = in.readByte() != 0;
        this.isDraft = in.readByte() != 0;
        this.isRead = in.readByte() != 0;
        this.notes = in.readString();
        // Each cast assumes the Serializable at this position has the matching type. If the read
        // order drifts from the write order, a ClassCastException is thrown here.
        this.type = (ProposalTypeDomain) in.readSerializable();
        this.startDate = (Date) in.readSerializable();
        this.endDate = (Date) in.readSerializable();
        this.publishedDate = (Date) in.readSerializable();
        this.expirationDate = (Date) in.readSerializable();
        this.createdDate = (Date) in.readSerializable();
        this.updatedDate = (Date) in.readSerializable();
        this.dueDate = (Date) in.readSerializable();
        this.closedDate = (Date) in.readSerializable();
        this.likedDate = (Date) in.readSerializable();
        this.viewedDate = (Date) in.readSerializable();
        this.status = (DomainLikeStatus) in.readSerializable();
        this.priority = (ProposalPriority) in.readSerializable();
        this.likeStatus = (DomainLikeStatus) in.readSerializable();
    }
    
    /**
     * Android looks up this public static CREATOR field to rebuild ProposalEntity objects.
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<ProposalEntity> CREATOR = new Creator<ProposalEntity>() {
        @Override
        public ProposalEntity createFromParcel(Parcel source) {
            return new ProposalEntity(source);
        }
        
        @Override
        public ProposalEntity[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new ProposalEntity[size];
        }
    };
}
