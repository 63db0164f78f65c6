/*
 * Describes a shop with contact details, social links, images, categories and extra attributes. It
 * parcels itself so it can be passed between components or nested inside a Proposal parcel.
 * writeToParcel and the Parcel constructor walk the fields in one fixed order, and the class
 * exposes its extra attributes to ExtraAttributeLayout through ExtraAttributesProvider.
 */
package me.melnedor.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import me.melnedor.base.views.extra_attribute.ExtraAttributeLayout;

public class Store implements Parcelable,ExtraAttributeLayout.ExtraAttributesProvider {

    public long storeId;
    public String storeName;
    public String address;
    public String phone;
    public String website;
    public String email;
    public String city;
    public long rank;
    /**
     * Parcelled as a typed list through CouponRecord.CREATOR, so every element must be a
     * CouponRecord.
     */
    public List<CouponRecord> categories;
    public List<ExtraAttribute> extraAttributes;
    public String description;
    public String facebookUrl;
    public String twitterUrl;
    public String instagramUrl;
    public String mapUrl;
    public String shortName;
    public String slug;
    public String promoText;
    public String thumbnail;
    public String coverImage;
    public String whatsapp;
    public String whatsappMessage;
    public String youtubeUrl;
    public String linkedinUrl;
    public String zone;
    public long proposalCount;


    public Store() {
    }

    @Override
    public List<? extends ExtraAttribute> getExtraAttributes() {
        // Returns the live list, not a copy.
        return extraAttributes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.storeId);
        dest.writeString(this.storeName);
        dest.writeString(this.address);
        dest.writeString(this.phone);
        dest.writeString(this.website);
        dest.writeString(this.email);
        dest.writeString(this.city);
        dest.writeLong(this.rank);
        // writeTypedList stores no class name per element, only each record's own fields; a null
        // list is written as length -1, and createTypedArrayList gives back null.
        dest.writeTypedList(this.categories);
        // Unlike categories, extra attributes go through writeList, and the constructor reads them
        // into a fresh ArrayList, so a null list comes back empty rather than null.
        dest.writeList(this.extraAttributes);
        dest.writeString(this.description);
        dest.writeString(this.facebookUrl);
        dest.writeString(this.twitterUrl);
        dest.writeString(this.instagramUrl);
        dest.writeString(this.mapUrl);
        dest.writeString(this.shortName);
        dest.writeString(this.slug);
        dest.writeString(this.promoText);
        dest.writeString(this.thumbnail);
        dest.writeString(this.coverImage);
        dest.writeString(this.whatsapp);
        dest.writeString(this.whatsappMessage);
        dest.writeString(this.youtubeUrl);
        dest.writeString(this.linkedinUrl);
        dest.writeString(this.zone);
        dest.writeLong(this.proposalCount);
    }

    /**
     * Reads fields in the same order writeToParcel writes them; adding a field to one method but
     * not the other shifts every value after it.
     */
    public Store(Parcel in) {
        this.storeId = in.readLong();
        this.storeName = in.readString();
        this.address = in.readString();
        this.phone = in.readString();
        this.website = in.readString();
        this.email = in.readString();
        this.city = in.readString();
        this.rank = in.readLong();
        this.categories = in.createTypedArrayList(CouponRecord.CREATOR);
        this.extraAttributes = new ArrayList<>();
        in.readList(this.extraAttributes, ExtraAttribute.class.getClassLoader());
        this.description = in.readString();
        this.facebookUrl = in.readString();
        this.twitterUrl = in.readString();
        this.instagramUrl = in.readString();
        this.mapUrl = in.readString();
        this.shortName = in.readString();
        this.slug = in.readString();
        this.promoText = in.readString();
        this.thumbnail = in.readString();
        this.coverImage = in.readString();
        this.whatsapp = in.readString();
        this.whatsappMessage = in.readString();
        this.youtubeUrl = in.readString();
        this.linkedinUrl = in.readString();
        this.zone = in.readString();
        this.proposalCount = in.readLong();
    }

    public static final Parcelable.Creator<Store> CREATOR
            = new Parcelable.Creator<Store>() {
        public Store createFromParcel(Parcel in) {
            return new Store(in);
        }

        public Store[] newArray(int size) {
            return new Store[size];
        }
    };
}
