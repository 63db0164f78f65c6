/*
 * Plain data holder for a campaign: identity, texts and image, a CampaignTypeDomain, discount and
 * cost, usage limit and count, and start and end dates kept as strings. It also holds links, and
 * commerce summaries in rules.
 */
package com.zenrezo.core.domain.model;

import com.zenrezo.core.data.rest.entity.CommerceSummary;

import java.util.List;

public class Campaign {

    public long id;
    public Boolean enabled;
    public String title;
    public String description;
    public String code;
    public String imageUrl;
    public CampaignTypeDomain type;
    public float discount;
    public float cost;
    public int maxUses;
    public String startDate;
    public String endDate;
    public int priority;
    public String landingUrl;
    public String termsUrl;
    public int usedCount;
    public List<CommerceSummary> rules;
}
