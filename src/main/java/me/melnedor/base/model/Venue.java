/*
 * A named map location with coordinates, a search radius and an enabled flag, parcelled field by
 * field so Android can pass it between components.
 */
package me.melnedor.base.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Venue implements Parcelable {

    public long venueId;
    public String venueName;
    public double latitude;
    public double longitude;
    public double searchRadius;
    public boolean enabled;

    public Venue() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.venueId);
        dest.writeString(this.venueName);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.searchRadius);
        // The flag travels as an int; the constructor treats only 1 as true, so the writer's 1 and
        // 0 values round-trip exactly.
        dest.writeInt(this.enabled ? 1 : 0);
    }

    public Venue(Parcel in) {
        this.venueId = in.readLong();
        this.venueName = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.searchRadius = in.readDouble();
        this.enabled = in.readInt() == 1;
    }

    public static final Parcelable.Creator<Venue> CREATOR
            = new Parcelable.Creator<Venue>() {
        public Venue createFromParcel(Parcel in) {
            return new Venue(in);
        }

        public Venue[] newArray(int size) {
            return new Venue[size];
        }
    };
}
