/*
 * Holds one labelled value with an id and an enabled flag, and lets it pass between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must use the same field
 * order: id, then label, then value.
 */
package me.melnedor.base.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProfileLink implements Parcelable {

    public long id;
    public String label;
    public String value;
    public Boolean enabled;

    public ProfileLink() {

    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(label);
        dest.writeString(value);
    }

    /**
     * The platform uses this to rebuild instances, and createFromParcel hands the parcel to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<ProfileLink> CREATOR = new Parcelable.Creator<ProfileLink>() {
        @Override
        public ProfileLink createFromParcel(Parcel in) {
            return new ProfileLink(in);
        }

        @Override
        public ProfileLink[] newArray(int size) {
            return new ProfileLink[size];
        }
    };

    public ProfileLink(Parcel in) {
        id = in.readLong();
        label = in.readString();
        value = in.readString();
    }
}
