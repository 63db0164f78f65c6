/*
 * List adapter that draws each CampaignInfo as a row with its code, an image loaded from its link
 * url and a count badge. The badge text comes from the priority, capped at 99+, but an active
 * campaign replaces it with the sort order. The badge tint depends on the priority alone. Rows are
 * recycled through a holder kept in the view tag.
 */
package me.melnedor.base.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import io.zenrezo.culleredo.R;

import java.util.List;

import me.melnedor.base.model.CampaignInfo;

public class CampaignAdapter extends ArrayAdapter<CampaignInfo> {
    public List<CampaignInfo> campaigns;

    public class CampaignViewHolder {
        public TextView nameText;
        public ImageView imageView;
        public TextView countText;
    }

    public CampaignAdapter(Context context, List<CampaignInfo> campaigns) {
        super(context, 0, campaigns);
        this.campaigns = campaigns;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CampaignInfo campaign = this.campaigns.get(position);

        CampaignViewHolder holder;
        View result;

        if (convertView == null) {
            holder = new CampaignViewHolder();
            result = LayoutInflater.from(this.getContext()).inflate(R.layout.row_campaign, parent, false);
            holder.nameText = result.findViewById(R.id.campaign_name);
            holder.imageView = result.findViewById(io.zenrezo.culleredo.R.id.image);
            holder.countText = result.findViewById(R.id.tickets_count);
            result.setTag(holder);
        } else {
            holder = (CampaignViewHolder)convertView.getTag();
            result = convertView;
        }

        // The priority is used both for the badge text and for the badge tint chosen below.
        int ticketCount = campaign.priority;
        holder.nameText.setText(campaign.campaignCode);

        String numberString = String.valueOf(ticketCount);
        // Values above 99 show as 99+: a priority of 150 shows 99+, while 42 shows 42.
        numberString = ticketCount > 99 ? "99+" : numberString;
        holder.countText.setText(numberString);

        // For an active campaign the text just set is overwritten by the sort order, so the 99+
        // cap does not apply there. An inactive row keeps the priority text.
        if(campaign.active) {
            holder.countText.setText(String.valueOf(campaign.sortOrder));
        }

        // A priority of zero or less shows the badge as disabled
        if(ticketCount <= 0) {
            holder.countText.setBackgroundResource(R.drawable.bg_shop_number);
            holder.countText.setBackgroundTintList(this.getContext().getResources().getColorStateList(R.color.background_badge_proposal_disabled));
        } else {
            // Both branches set the same background and differ only in tint. Setting the tint on
            // every bind keeps a recycled row from showing the previous campaign's colour.
            holder.countText.setBackgroundResource(R.drawable.bg_shop_number);
            holder.countText.setBackgroundTintList(this.getContext().getResources().getColorStateList(R.color.corporative_secondary));
        }

        // The image is loaded on every bind, because a recycled row still holds the previous
        // campaign's picture.
        me.melnedor.base.common.ViewUtils.loadImage(holder.imageView, campaign.linkUrl, false, null);

        return result;
    }
}
