/*
 * Holds the REST client and campaign parser that the campaign mapping functions share and read
 * through their source field.
 */
package com.zenrezo.core.data.datasource.campaign;

import com.zenrezo.core.data.parser.CampaignParser;
import com.zenrezo.core.data.rest.RestClient;

public class CampaignDataSourceDeps {

    public RestClient remote;
    public CampaignParser parser;

    public CampaignDataSourceDeps(RestClient remote, CampaignParser parser) {
        this.remote = remote;
        this.parser = parser;
    }
}
