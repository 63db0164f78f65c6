/*
 * Converts a Gson JsonArray of REST campaign objects into domain Campaign objects. parseCampaigns
 * reads the whole array into a list of REST entities and then builds one domain Campaign per item,
 * in the same order. Most fields are copied under new names, while the type string, the two
 * balance strings and the enabled flag are converted. The two mappers passed to the constructor
 * are kept in public fields.
 */
package com.zenrezo.core.data.parser;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.zenrezo.core.data.rest.entity.mapper.ApiContactMapper;
import com.zenrezo.core.data.rest.entity.mapper.ApiUserMapper;
import com.zenrezo.core.domain.model.Campaign;
import com.zenrezo.core.domain.model.CampaignTypeDomain;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CampaignParser {
    public ApiContactMapper descriptorMapper;
    public ApiUserMapper campaignMapper;

    public CampaignParser(ApiUserMapper campaignMapper, ApiContactMapper descriptorMapper) {
        this.campaignMapper = campaignMapper;
        this.descriptorMapper = descriptorMapper;
    }

    /**
     * An empty array gives an empty list. One balance string that is not a number fails the whole
     * call.
     */
    public List<Campaign> parseCampaigns(JsonArray json) {
        // The anonymous TypeToken subclass keeps the element type at runtime, so Gson builds REST
        // Campaign objects rather than generic maps.
        Type listType = new TypeToken<List<com.zenrezo.core.data.rest.entity.Campaign>>(){}.getType();
        // The array is written back to text and parsed again by a new Gson with default settings.
        List<com.zenrezo.core.data.rest.entity.Campaign> campaignItems = new Gson().fromJson(json.toString(), listType);
        Campaign campaign;
        ArrayList<Campaign> campaigns_ = new ArrayList<>();
        for (com.zenrezo.core.data.rest.entity.Campaign campaignItem: campaignItems) {
            campaign = new Campaign();

            campaign.id = campaignItem.id;
            campaign.title = campaignItem.name;
            campaign.description = campaignItem.description;

            // A null type string becomes OTHERS in the else branch below.
            if (campaignItem.campaignType != null) {

                // Matching uses String equality, so it is exact and case-sensitive. "Digital" or
                // any string not listed matches no case, and campaign.type keeps whatever value
                // the new Campaign gave it. "vipservice" maps to SERVICEVIP and "other" maps to
                // OTHERS.
                switch (campaignItem.campaignType) {
                case "comunication":
                    campaign.type = CampaignTypeDomain.COMUNICATION;
                    break;

                case "digital":
                    campaign.type = CampaignTypeDomain.DIGITAL;
                    break;

                case "event":
                    campaign.type = CampaignTypeDomain.EVENT;
                    break;

                case "loyalty":
                    campaign.type = CampaignTypeDomain.LOYALTY;
                    break;
                
                case "promotion":
                    campaign.type = CampaignTypeDomain.PROMOTION;
                    break;

                case "rrpp":
                    campaign.type = CampaignTypeDomain.RRPP;
                    break;

                case "service":
                    campaign.type = CampaignTypeDomain.SERVICE;
                    break;

                case "vipservice":
                    campaign.type = CampaignTypeDomain.SERVICEVIP;
                    break;

                case "other":
                    campaign.type = CampaignTypeDomain.OTHERS;
                    break;
                }
            } else {
                campaign.type = CampaignTypeDomain.OTHERS;
            }

            campaign.code = campaignItem.code;

            campaign.imageUrl = campaignItem.imageUrl;

            if (campaignItem.pendingBalance != null) {
                // Balances arrive as strings. A non-numeric value throws NumberFormatException, and
                // null leaves the field untouched.
                campaign.cost =  Float.parseFloat(campaignItem.pendingBalance);
            }

            if (campaignItem.spentBalance != null) {
                // spentBalance is parsed the same way into discount: "2.5" gives 2.5f, and a null
                // value leaves discount unset.
                campaign.discount =  Float.parseFloat(campaignItem.spentBalance);
            }
            campaign.priority = campaignItem.ticketsCount;

            campaign.startDate = campaignItem.startDate;
            campaign.endDate = campaignItem.endDate;
            // Only the value 1 counts as enabled; 0, 2 or any other value gives false.
            if (campaignItem.enabled == 1 ) {
                campaign.enabled = true;
            } else {
                campaign.enabled = false;
            }

            campaign.maxUses = campaignItem.ticketUsageLimit;
            campaign.usedCount = campaignItem.stamps;

            // The appointment URL becomes the landing URL, the legal URL becomes the terms URL,
            // and the commerces value is stored as the rules.
            campaign.landingUrl = campaignItem.appointmentUrl;
            campaign.termsUrl = campaignItem.legalUrl;
            campaign.rules = campaignItem.commerces;

            campaigns_.add(campaign);
        }

        return campaigns_;
    }
}
