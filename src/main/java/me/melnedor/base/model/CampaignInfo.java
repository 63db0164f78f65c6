/*
 * Holds a campaign's identifiers, display text, weighting numbers and reward stores, and can be
 * sent between Android components as a Parcelable. A Parcel carries no field names, so
 * writeToParcel and the Parcel constructor must handle the fields in exactly the same order and
 * with the same types. CREATOR is how Android rebuilds instances through that constructor.
 */
package me.melnedor.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrezo.core.domain.model.CampaignTypeDomain;

import java.util.List;

public class CampaignInfo implements Parcelable{

    public long campaignId;
    public String campaignCode;
    public String campaignName;
    public String imageUrl;
    public String linkUrl;
    public int priority;
    public float weight;
    public float ratio;
    /**
     * Boxed, so it can be null in memory, but writeToParcel unboxes it: it must be set before
     * writing, and a parcel always reads it back as true or false.
     */
    public Boolean active;
    public int itemCount;
    public String tag;
    public String label;

    public CampaignTypeDomain campaignType;
    public int sortOrder;

    public String title;
    public String description;


    public List<Store> rewards;

    public CampaignInfo() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.campaignId);
        dest.writeString(this.campaignCode);
        dest.writeString(this.campaignName);
        dest.writeString(this.imageUrl);
        dest.writeString(this.linkUrl);
        dest.writeInt(this.priority);
        dest.writeFloat(this.weight);
        dest.writeFloat(this.ratio);
        // itemCount and active are written in a different order from their declarations; the
        // constructor reads them in this same order, so any new field must go at the same spot in
        // both methods.
        dest.writeInt(this.itemCount);
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeString(this.label);
        dest.writeString(this.tag);
        dest.writeInt(this.sortOrder);
        dest.writeSerializable(this.campaignType);
        dest.writeString(this.title);
        dest.writeString(this.description);
        // writeList records each Store with its class name; the constructor rebuilds them with
        // Store's class loader.
        dest.writeList(this.rewards);
    }

    public CampaignInfo(Parcel in) {
        this.campaignId = in.readLong();
        this.campaignCode = in.readString();
        this.campaignName = in.readString();
        this.imageUrl = in.readString();
        this.linkUrl = in.readString();
        this.priority = in.readInt();
        this.weight = in.readFloat();
        this.ratio = in.readFloat();
        this.itemCount = in.readInt();
        this.active = in.readByte()!=0;
        this.label = in.readString();
        this.tag = in.readString();
        this.sortOrder = in.readInt();
        // readSerializable returns Object, so this cast must match what writeToParcel stored.
        this.campaignType = (CampaignTypeDomain) in.readSerializable();
        this.title = in.readString();
        this.description = in.readString();
        this.rewards = in.readArrayList(Store.class.getClassLoader());
    }

    public static final Parcelable.Creator<CampaignInfo> CREATOR = new Parcelable.Creator<CampaignInfo>() {
        public CampaignInfo createFromParcel(Parcel source) {
            return new CampaignInfo(source);
        }

        public CampaignInfo[] newArray(int size) {
            return new CampaignInfo[size];
        }
    };
}
