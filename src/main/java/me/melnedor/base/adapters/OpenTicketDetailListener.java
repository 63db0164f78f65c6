/*
 * Click handler that swaps in a TicketsFragment for the campaign's id, using the adapter's context
 * as the Navigator.
 */
package me.melnedor.base.adapters;

import android.view.View;

import me.melnedor.base.fragments.tickets.TicketsFragment;
import me.melnedor.base.interfaces.Navigator;
import me.melnedor.base.model.CampaignInfo;

public class OpenTicketDetailListener implements View.OnClickListener {

    public final CampaignAdapter2 adapter;
    public final CampaignInfo campaign;

    public OpenTicketDetailListener(CampaignAdapter2 adapter, CampaignInfo campaign) {
        this.adapter = adapter;
        this.campaign = campaign;
    }

    @Override
    public void onClick(View v) {
        // The campaign is fixed when the listener is created. The adapter's context must implement
        // Navigator, or the cast throws.
        TicketsFragment fragment = TicketsFragment.newInstance(campaign.campaignId);
        ((Navigator) this.adapter.context).replaceFragment(fragment, true, false, 0);
    }


}
