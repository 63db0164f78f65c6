/*
 * Converts domain ProposalOwner objects into Store models. toVenues maps a list in order through
 * toVenue. toVenue copies the owner's contact, link and image fields, turns each nested proposal
 * into a CouponRecord category and passes the extra attributes to ExtraAttributeMapper.
 */
package me.melnedor.base.model.mapper;

import com.zenrezo.core.domain.model.ProposalOwner;

import java.util.ArrayList;
import java.util.List;

import me.melnedor.base.model.CouponRecord;
import me.melnedor.base.model.Store;

public class VenueMapper {

    /**
     * Returns a list with the same size and order as the input.
     */
    public List<Store> toVenues(List<ProposalOwner> list) {
        List<Store> venues = new ArrayList<>();
        for (ProposalOwner v : list) {
            venues.add(toVenue(v));
        }
        return venues;
    }

    public Store toVenue(ProposalOwner p) {
        Store v = new Store();
        v.storeId = p.id;
        v.storeName = p.name;
        v.phone = p.phone;
        v.address = p.address;
        v.rank = p.rank;
        // city is always null for stores built here, and no source field is read for it.
        v.city = null;
        v.website = p.website;
        v.email = p.email;
        v.thumbnail = p.thumbnail;
        v.coverImage = p.coverImage;
        v.description = p.description;
        v.facebookUrl = p.facebookUrl;
        v.twitterUrl = p.twitterUrl;
        v.instagramUrl = p.instagramUrl;
        v.mapUrl = p.mapImageUrl;
        v.shortName = p.shortName;
        v.slug = p.slug;
        v.promoText = p.promoText;
        v.whatsapp = p.whatsappPhone;
        v.whatsappMessage = p.whatsappMessage;
        v.youtubeUrl = p.youtubeUrl;
        v.linkedinUrl = p.linkedinUrl;
        v.zone = p.zoneCode;
        v.proposalCount = p.proposalCount;
        // When the proposals are null, v.categories is left unset. Each one becomes a category
        // record with couponType 0.
        if (p.proposals != null) {
            ArrayList<CouponRecord> coupons = new ArrayList<>();
            for (com.zenrezo.core.domain.model.Proposal reward : p.proposals) {
                CouponRecord coupon = new CouponRecord();
                coupon.id = reward.id;
                coupon.name = reward.name;
                coupon.description = reward.description;
                coupon.createdAt = reward.maxTickets;
                coupon.validFrom = reward.campaignId;
                coupon.validUntil = reward.templateId;
                coupon.couponType = 0;
                coupons.add(coupon);
            }
            v.categories = coupons;
        }
        // A null extraAttributes list leaves v.extraAttributes unset. Otherwise a new
        // ExtraAttributeMapper converts it, and every resulting attribute has id 0.
        if (p.extraAttributes != null) {
            v.extraAttributes = new ExtraAttributeMapper().toExtraAttributes(p.extraAttributes);
        }
        return v;
    }
}
