/*
 * Click handler that opens a campaign's legal-info URL in the web view screen through
 * CampaignAdapter2.openActionFragment.
 */
package me.melnedor.base.adapters;

import android.view.View;

import me.melnedor.base.model.CampaignInfo;

public class OpenUrlListener implements View.OnClickListener {

    public final CampaignAdapter2 adapter;
    public final String url;
    public final CampaignInfo campaign;

    public OpenUrlListener(CampaignAdapter2 adapter, String url, CampaignInfo campaign) {
        this.adapter = adapter;
        this.url = url;
        this.campaign = campaign;
    }

    @Override
    public void onClick(View v) {
        // Passes no HTML text and only the URL, with the campaign code as the name argument.
        CampaignAdapter2.openActionFragment(this.adapter, this.url, (String)null, this.campaign.campaignCode);
    }
}
