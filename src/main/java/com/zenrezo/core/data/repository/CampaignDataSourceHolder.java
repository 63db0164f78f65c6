/*
 * Holds the campaign data source dependencies in a public field for other code to read after
 * construction.
 */
package com.zenrezo.core.data.repository;

import com.zenrezo.core.data.datasource.campaign.CampaignDataSourceDeps;

public class CampaignDataSourceHolder {

    public CampaignDataSourceDeps campaignDataSource;

    public CampaignDataSourceHolder(CampaignDataSourceDeps campaignLocalSource) {
        this.campaignDataSource = campaignLocalSource;
    }
}
