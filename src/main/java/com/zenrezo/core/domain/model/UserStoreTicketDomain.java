/*
 * Domain model of a store ticket a user submits: commerce and campaign links, price, ticket image,
 * dates, a StoreTicketState and rejection details. It implements Parcelable: writeToParcel writes
 * a fixed sequence of longs, a double and strings, and the Parcel constructor, which CREATOR
 * calls, reads them back in the same order. Dates travel as epoch milliseconds, with -1 standing
 * for null, and enums travel by name. equals compares most scalar fields, and hashCode uses a
 * subset of them.
 */
package com.zenrezo.core.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;
import java.util.Objects;

public class UserStoreTicketDomain implements Parcelable {

    public long id;
    public String code;
    public long commerceId;
    public String commerceName;
    public Date ticketDate;
    public long campaignId;
    public double price;
    public ImageUrlDomain ticketImage;
    public String campaignName;
    public Date redeemDate;
    public StoreTicketState state;
    public String rejectReason;
    public StoreTicketRejectStatus rejectStatus;
    public List<String> tags;
    public List<String> imageUrls;

    public UserStoreTicketDomain() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UserStoreTicketDomain that = (UserStoreTicketDomain) o;
        return id == that.id &&
            commerceId == that.commerceId &&
            campaignId == that.campaignId &&
            Double.compare(that.price, price) == 0 &&
            Objects.equals(code, that.code) &&
            Objects.equals(ticketDate, that.ticketDate) &&
            Objects.equals(ticketImage, that.ticketImage) &&
            Objects.equals(campaignName, that.campaignName) &&
            Objects.equals(state, that.state) &&
            Objects.equals(redeemDate, that.redeemDate) &&
            Objects.equals(rejectStatus, that.rejectStatus) &&
            Objects.equals(rejectReason, that.rejectReason);
    }

    @Override
    public int hashCode() {
        // Every field hashed here is also compared in equals, so equal tickets hash alike.
        return Objects.hash(id, commerceId, price, code, ticketDate, ticketImage);
    }

    @Override
    public String toString() {
        // Shows only the ids, price, code, ticket date and image.
        return "UserStoreTicketDomain{" + "id=" + id +
            ", commerceId=" + commerceId +
            ", campaignId=" + campaignId +
            ", price=" + price +
            ", code='" + code + '\'' +
            ", ticketDate=" + ticketDate +
            ", ticketImage=" + ticketImage +
            '}';
    }

    public enum StoreTicketState{
        DRAFT, PENDING, REDEEMABLE, REDEEMED, REJECTED
    }

    public enum StoreTicketRejectStatus {
        DUPLICATED, ILLEGIBLE, MODIFIED, OTHER_CENTER, OTHER_REASON, OUT_OF_PERIOD
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild tickets. createFromParcel delegates to the
     * Parcel constructor, and newArray returns an array of nulls of size i.
     */
    public static final Parcelable.Creator<UserStoreTicketDomain> CREATOR = new Parcelable.Creator<UserStoreTicketDomain>() {

        @Override
        public UserStoreTicketDomain createFromParcel(Parcel parcel) {
            return new UserStoreTicketDomain(parcel);
        }

        @Override
        public UserStoreTicketDomain[] newArray(int i) {
            return new UserStoreTicketDomain[i];
        }
    };

    /**
     * The write order must match the Parcel constructor field for field. commerceName and tags are
     * not written. ticketImage and state must be non-null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // imageUrls is not written either, so both lists come back null after unparcelling.
        parcel.writeLong(id);
        parcel.writeLong(commerceId);
        parcel.writeLong(campaignId);
        parcel.writeString(campaignName);
        parcel.writeString(commerceName);
        parcel.writeDouble(price);
        parcel.writeString(code);
        // A null date is written as -1 and read back as null. A real date at -1 ms, one
        // millisecond before the epoch, would also come back null.
        parcel.writeLong(ticketDate != null ? ticketDate.getTime() : -1);
        // A null imageUrl inside ticketImage is written as a null string and read back as a new
        // ImageUrlDomain holding null, which equals the original.
        parcel.writeString(ticketImage.imageUrl);
        parcel.writeString(state.name());
        parcel.writeLong(redeemDate != null ? redeemDate.getTime() : -1);
        // rejectStatus may be null: it is then written as a null string, and the reader restores
        // null without calling valueOf.
        parcel.writeString(rejectStatus != null ? rejectStatus.name() : null);
        parcel.writeString(rejectReason);
    }

    public UserStoreTicketDomain(Parcel source) {
        id = source.readLong();
        commerceId = source.readLong();
        campaignId = source.readLong();
        campaignName = source.readString();
        commerceName = source.readString();
        price = source.readDouble();
        code = source.readString();
        // tmpDate is reused for both dates, so each read has to stay at the same position as its
        // write.
        long tmpDate = source.readLong();
        ticketDate = tmpDate == -1 ? null : new Date(tmpDate);
        ticketImage = new ImageUrlDomain(source.readString());
        // valueOf throws IllegalArgumentException on a name that is not a current constant.
        state = StoreTicketState.valueOf(source.readString());
        tmpDate = source.readLong();
        redeemDate = tmpDate != -1 ? new Date(tmpDate) : null;
        String tmpRejectStatus = source.readString();
        rejectStatus = tmpRejectStatus != null ? StoreTicketRejectStatus.valueOf(tmpRejectStatus) : null;
        rejectReason = source.readString();
    }
}
