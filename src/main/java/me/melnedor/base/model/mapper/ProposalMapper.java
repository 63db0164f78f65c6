/*
 * Converts domain ProposalEntity objects into the app's Proposal model. toProposals maps a list
 * one element at a time through toProposal. toProposal copies the scalar fields, translates the
 * type and like-status enums, builds a nested Store from the owner and builds a CouponRecord from
 * the nested proposal type. Most nullable source fields are copied only when they are non-null, so
 * otherwise the Proposal keeps its own default.
 */
package me.melnedor.base.model.mapper;

import com.zenrezo.core.domain.model.ProposalEntity;

import java.util.ArrayList;
import java.util.List;

import me.melnedor.base.model.CouponRecord;
import me.melnedor.base.model.LikeStatus;
import me.melnedor.base.model.Proposal;
import me.melnedor.base.model.ProposalType;
import me.melnedor.base.model.Store;

public class ProposalMapper {

    public static final ExtraAttributeMapper extraAttributeMapper = new ExtraAttributeMapper();

    /**
     * The output has the same size and order as the input, and an empty input gives an empty list.
     */
    public List<Proposal> toProposals(List<ProposalEntity> list) {
        List<Proposal> proposals = new ArrayList<>();
        for (ProposalEntity p : list) {
            proposals.add(toProposal(p));
        }
        return proposals;
    }

    public Proposal toProposal(ProposalEntity p) {
        Proposal proposal = new Proposal();
        proposal.proposalId = p.proposalId;
        // Guarded copies like this one keep the Proposal's existing value when the source is null,
        // instead of overwriting it with null.
        if (p.title != null) {
            proposal.title = p.title;
        }
        if (p.type != null) {
            // Enum values other than STORE, EVENT and CENTER give a null proposalType. A null
            // p.type leaves proposalType untouched.
            switch (p.type) {
                case STORE:
                    proposal.proposalType = ProposalType.STORE;
                    break;
                case EVENT:
                    proposal.proposalType = ProposalType.EVENT;
                    break;
                case CENTER:
                    proposal.proposalType = ProposalType.CENTER;
                    break;
                default:
                    proposal.proposalType = null;
                    break;
            }
        }
        if (p.createdDate != null) {
            proposal.startDate = p.createdDate;
        }
        if (p.updatedDate != null) {
            proposal.endDate = p.updatedDate;
        }
        if (p.dueDate != null) {
            proposal.publishDate = p.dueDate;
        }
        if (p.closedDate != null) {
            proposal.expiryDate = p.closedDate;
        }
        if (p.description != null) {
            proposal.description = p.description;
        }
        // storeId and centerId are copied whatever their value, with no null check.
        proposal.storeId = p.createdAt;
        proposal.centerId = p.updatedAt;
        if (p.reference != null) {
            proposal.address = p.reference;
        }
        proposal.lastInteraction = p.endDate;
        if (p.category != null) {
            proposal.imageUrl = p.category;
        }
        if (p.code != null) {
            proposal.website = p.code;
        }
        proposal.favorite = p.isRead;
        proposal.featured = p.isArchived;
        proposal.sponsored = p.isPinned;
        proposal.hidden = p.isUrgent;
        proposal.ownerId = p.deadline;
        proposal.pinned = p.isLocked;
        if (p.startDate != null) {
            proposal.likedAt = p.startDate;
        }
        proposal.expired = p.isDraft;
        if (p.endDate != null) {
            proposal.lastInteraction = p.endDate;
        }
        // With no owner, proposal.store stays unset. The Store built here carries only name,
        // address, phone, image and WhatsApp fields, not the fuller set that VenueMapper copies.
        if (p.owner != null) {
            Store store = new Store();
            store.storeId = p.owner.id;
            store.storeName = p.owner.name;
            store.address = p.owner.address;
            store.phone = p.owner.phone;
            store.thumbnail = p.owner.thumbnail;
            store.coverImage = p.owner.coverImage;
            store.whatsapp = p.owner.whatsappPhone;
            store.whatsappMessage = p.owner.whatsappMessage;
            proposal.store = store;
        }
        // The nested proposal becomes the category record. couponType is always 0 for records built
        // here.
        if (p.proposalType != null) {
            CouponRecord coupon = new CouponRecord();
            coupon.id = p.proposalType.id;
            coupon.name = p.proposalType.name;
            coupon.description = p.proposalType.description;
            coupon.createdAt = p.proposalType.maxTickets;
            coupon.validFrom = p.proposalType.campaignId;
            coupon.validUntil = p.proposalType.templateId;
            coupon.couponType = 0;
            proposal.category = coupon;
        }
        // The like status and the notes are both set only inside this check, so a null status also
        // leaves notes unset, even when the source has notes. Statuses other than LIKED, DISLIKED
        // and NONE give a null likeStatus.
        if (p.status != null) {
            switch (p.status) {
                case LIKED:
                    proposal.likeStatus = LikeStatus.LIKED;
                    break;
                case DISLIKED:
                    proposal.likeStatus = LikeStatus.DISLIKED;
                    break;
                case NONE:
                    proposal.likeStatus = LikeStatus.NONE;
                    break;
                default:
                    proposal.likeStatus = null;
                    break;
            }
            proposal.notes = p.notes;
        }
        return proposal;
    }
}
