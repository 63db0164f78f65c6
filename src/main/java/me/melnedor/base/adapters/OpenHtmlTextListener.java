/*
 * Click handler that opens a campaign's HTML text in the web view screen through
 * CampaignAdapter2.openActionFragment.
 */
package me.melnedor.base.adapters;

import android.view.View;

import me.melnedor.base.model.CampaignInfo;

public class OpenHtmlTextListener implements View.OnClickListener {

    public final CampaignAdapter2 adapter;
    public final String htmlText;
    public final CampaignInfo campaign;

    public OpenHtmlTextListener(CampaignAdapter2 adapter, String htmlText, CampaignInfo campaign) {
        this.adapter = adapter;
        this.htmlText = htmlText;
        this.campaign = campaign;
    }

    @Override
    public void onClick(View v) {
        // Passes no URL and only the HTML text, with the campaign code as the name argument.
        CampaignAdapter2.openActionFragment(this.adapter, (String)null, this.htmlText, this.campaign.campaignCode);
    }
}
