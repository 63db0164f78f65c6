/*
 * A coupon entry with an id, text, a type code and three long timestamps, parcelled field by field
 * so Android can pass it between components; Store embeds it as a typed list and Proposal as a
 * nested Parcelable.
 */
package me.melnedor.base.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CouponRecord implements Parcelable {

    public long id;
    public String name;
    public String description;
    public int couponType;
    public long validFrom;
    public long validUntil;
    public long createdAt;

    public CouponRecord() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeInt(this.couponType);
        dest.writeLong(this.validFrom);
        dest.writeLong(this.validUntil);
        dest.writeLong(this.createdAt);
    }

    /**
     * Reads in the exact order writeToParcel writes; changing one method without the other shifts
     * every later field.
     */
    public CouponRecord(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.description = in.readString();
        this.couponType = in.readInt();
        this.validFrom = in.readLong();
        this.validUntil = in.readLong();
        this.createdAt = in.readLong();
    }

    public static final Parcelable.Creator<CouponRecord> CREATOR
            = new Parcelable.Creator<CouponRecord>() {
        public CouponRecord createFromParcel(Parcel in) {
            return new CouponRecord(in);
        }

        public CouponRecord[] newArray(int size) {
            return new CouponRecord[size];
        }
    };
}
