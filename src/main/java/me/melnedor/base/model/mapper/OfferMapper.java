/*
 * Builds a CampaignInfo from a domain Campaign by copying each source field onto a fixed target
 * field. It also turns the campaign's rules into Store entries that hold only an id and a name.
 */
package me.melnedor.base.model.mapper;

import com.zenrezo.core.data.rest.entity.CommerceSummary;
import com.zenrezo.core.domain.model.Campaign;

import java.util.ArrayList;
import java.util.List;

import me.melnedor.base.model.CampaignInfo;
import me.melnedor.base.model.Store;

public class OfferMapper {

    /**
     * Each call creates a new CampaignInfo and only reads the campaign.
     */
    public CampaignInfo toOffer(Campaign campaign) {
        CampaignInfo o = new CampaignInfo();
        o.campaignId = campaign.id;
        o.priority = campaign.priority;
        o.imageUrl = campaign.code;
        o.campaignName = campaign.description;
        o.linkUrl = campaign.imageUrl;
        o.campaignCode = campaign.title;
        o.ratio = campaign.cost;
        o.weight = campaign.discount;
        o.tag = campaign.startDate;
        o.label = campaign.endDate;
        o.itemCount = campaign.maxUses;
        o.active = campaign.enabled;
        o.sortOrder = campaign.usedCount;
        o.title = campaign.termsUrl;
        o.description = campaign.landingUrl;
        List<CommerceSummary> rules = campaign.rules;
        ArrayList<Store> list;
        // A null rules list gives null rewards, while an empty list gives an empty rewards list,
        // so callers can tell the two apart.
        if (rules == null) {
            list = null;
        } else {
            list = new ArrayList<>();
            for (CommerceSummary rule : rules) {
                Store store = new Store();
                store.storeId = rule.id;
                store.storeName = rule.name;
                list.add(store);
            }
        }
        o.rewards = list;
        o.campaignType = campaign.type;
        return o;
    }
}
