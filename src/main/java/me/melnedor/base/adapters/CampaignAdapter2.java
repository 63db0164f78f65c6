/*
 * Backs a list whose first row is a campaign header and whose remaining rows are that campaign's
 * tickets, so a position p greater than 0 maps to tickets.get(p - 1). The header shows the code,
 * an optional HTML name, an image, a ticket-count badge, two balances, a loading bar driven by the
 * loading field, and a legal-info link. For loyalty campaigns with the pacv module enabled, it
 * also wires buttons that open ticket screens. Clicks from the header's listeners end in
 * openActionFragment or in a Navigator fragment swap, so the context must be an activity
 * implementing Navigator.
 */
package me.melnedor.base.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenrezo.core.domain.model.CampaignTypeDomain;

import io.zenrezo.culleredo.R;

import java.util.List;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.common.TimeFormatter;
import me.melnedor.base.common.ViewUtils;
import me.melnedor.base.fragments.action.WebViewFragment;
import me.melnedor.base.interfaces.Navigator;
import me.melnedor.base.model.CampaignInfo;
import me.melnedor.base.model.ScheduledItem;
import me.melnedor.base.views.campaign_balance.CampaignBalanceView;
import me.melnedor.base.views.html_textview.HtmlTextView;

public class CampaignAdapter2 extends BaseAdapter {

    public final Context context;
    /**
     * May be null, in which case getCount reports only the header row.
     */
    public List<ScheduledItem> tickets;
    /**
     * Read only in getView, so a change shows only after the list rebinds the header.
     */
    public boolean loading;
    public CampaignInfo campaign;

    public CampaignAdapter2(Context context, CampaignInfo campaign, List<ScheduledItem> tickets) {
        this.context = context;
        this.tickets = tickets;
        this.campaign = campaign;
    }

    @Override
    public int getCount() {
        // Adds one row for the header: 3 tickets give a count of 4, and a null list gives 1.
        return (this.tickets != null ? this.tickets.size() : 0) + 1;
    }

    @Override
    public boolean isEnabled(int position) {
        // The header row cannot be selected. Only ticket rows are clickable.
        return position != 0;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 returns the campaign. Position 2, for example, returns tickets.get(1).
        return getItemViewType(position) == 0 ? campaign : this.tickets.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types make the ListView hand a recycled header back only to the header and a
        // recycled ticket row only to tickets, which keeps the holder casts in getView valid.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;

        if (getItemViewType(position) == 0) {
            final CampaignInfo campaign = (CampaignInfo) this.getItem(position);
            CampaignViewHolder holder;
            if (convertView == null) {
                holder = new CampaignViewHolder();

                rowView = LayoutInflater.from(this.context).inflate(R.layout.row_campaign_detail, parent, false);

                holder.name = (TextView) rowView.findViewById(R.id.campaign_name);
                holder.description = (HtmlTextView) rowView.findViewById(R.id.campaign_description);
                holder.image = rowView.findViewById(R.id.image);
                holder.ticketsCount = (TextView) rowView.findViewById(R.id.tickets_count);
                holder.spentBalance = (CampaignBalanceView) rowView.findViewById(R.id.spent_balance);
                holder.remainingBalance = (CampaignBalanceView) rowView.findViewById(R.id.remaining_balance);
                holder.loadingBar = (ProgressBar) rowView.findViewById(R.id.loading_bar);
                // The loyalty buttons are wired only when the header is first inflated, and their
                // listeners capture the campaign of that moment. A recycled header keeps them as
                // they were.
                CampaignTypeDomain campaignType = campaign.campaignType;
                // The campaign type and the pacv module entry must both pass. A missing pacv entry
                // leaves both buttons untouched.
                if (campaignType != null && campaignType.equals(CampaignTypeDomain.LOYALTY) && ActivaPlayer.instance.appData.getModulesEntity().pacv != null && ActivaPlayer.instance.appData.getModulesEntity().pacv.enabled) {
                    holder.addTicketsButton = rowView.findViewById(R.id.campaign_add_tickets);
                    holder.addTicketsButton.setVisibility(View.VISIBLE);
                    holder.addTicketsButton.setOnClickListener(new OpenTicketsListener(this, campaign));

                    holder.ticketImage = rowView.findViewById(R.id.ticket_image);
                    holder.ticketImage.setVisibility(View.VISIBLE);
                    holder.ticketImage.setOnClickListener(new OpenTicketDetailListener(this, campaign));
                }

                rowView.setTag(holder);
            } else {
                holder = (CampaignViewHolder) convertView.getTag();
                rowView = convertView;
            }

            holder.name.setText(campaign.campaignCode);

            if (campaign.campaignName != null && !campaign.campaignName.isEmpty()) {
                holder.description.setHtmlFromString(campaign.campaignName, false);
                holder.description.setVisibility(View.VISIBLE);
            } else {
                holder.description.setText(null);
                holder.description.setVisibility(View.GONE);
            }

            ViewUtils.loadImage(holder.image, campaign.linkUrl, false, null);

            // The badge count comes from campaign.priority and is capped for display: 150 shows
            // "99+", 7 shows "7", and 0 or less also switches to the disabled badge.
            int count = campaign.priority;
            String text = String.valueOf(count);
            if (count > 99) {
                text = "99+";
            }
            holder.ticketsCount.setText(text);
            if (count <= 0) {
                holder.ticketsCount.setBackgroundResource(R.drawable.badge_proposals_disabled);
            } else {
                holder.ticketsCount.setBackgroundResource(R.drawable.badge_proposals);
                // Only the enabled badge background is tinted, with the secondary corporate color.
                ViewUtils.tintDrawable(this.context, holder.ticketsCount.getBackground(), R.color.corporative_secondary);
            }

            holder.spentBalance.setName(this.context.getString(R.string.boletas_spent_balance));
            // The spent balance comes from campaign.weight and the remaining balance from
            // campaign.ratio.
            holder.spentBalance.setBalance(campaign.weight);

            holder.remainingBalance.setName(this.context.getString(R.string.boletas_remaining_balance));
            holder.remainingBalance.setBalance(campaign.ratio);

            if (this.loading) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }

            // The campaign's title field holds the legal-info URL and its description holds
            // fallback HTML. A non-empty URL wins over the HTML, and with neither the link is
            // hidden.
            String actionUrl = campaign.title;
            String actionHtmlText = campaign.description;

            // Looked up on every bind, not only at inflation.
            holder.legalInfo = rowView.findViewById(R.id.campaign_legal_info);

            // We set the open listeners
            if (actionUrl != null && !actionUrl.isEmpty()) {
                ViewUtils.setLink(holder.legalInfo,
                        this.context.getResources().getString(R.string.campaign_legal_info),
                        new OpenUrlListener(this, actionUrl, campaign));
            } else if (actionHtmlText != null && !actionHtmlText.isEmpty()) {
                ViewUtils.setLink(holder.legalInfo,
                        this.context.getResources().getString(R.string.campaign_legal_info),
                        new OpenHtmlTextListener(this, actionHtmlText, campaign));
            } else {
                holder.legalInfo.setVisibility(View.GONE);
            }
        } else {
            // Ticket rows show the item name and its due date formatted by TimeFormatter.
            final ScheduledItem ticket = (ScheduledItem) this.getItem(position);

            TicketViewHolder holder;
            if (convertView == null) {
                holder = new TicketViewHolder();

                rowView = LayoutInflater.from(this.context).inflate(R.layout.row_ticket, parent, false);

                holder.name = (TextView) rowView.findViewById(R.id.ticket_name);
                holder.date = (TextView) rowView.findViewById(R.id.ticket_date);

                rowView.setTag(holder);
            } else {
                holder = (TicketViewHolder) convertView.getTag();
                rowView = convertView;
            }

            holder.name.setText(ticket.itemName);
            holder.date.setText(TimeFormatter.formatDate(ticket.dueDate));
        }
        return rowView;
    }

    /**
     * Opens a WebViewFragment with the URL, the HTML text and the campaign code as its name.
     * Callers pass null for whichever of url or text they don't use. adapter.context must
     * implement Navigator, or the cast throws.
     */
    public static void openActionFragment(CampaignAdapter2 adapter, String url, String text, String campaignCode) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("name", campaignCode);
        bundle.putString("html_text", text);
        Fragment webFragment = new WebViewFragment();
        webFragment.setArguments(bundle);
        Navigator navigator = (Navigator) adapter.context;
        navigator.replaceFragment(webFragment, true, false, 0);
    }

    public class TicketViewHolder {
        public TextView name;
        public TextView date;
    }

    public class CampaignViewHolder {
        public TextView name;
        public HtmlTextView description;
        public ImageView image;
        public TextView ticketsCount;
        public CampaignBalanceView spentBalance;
        public CampaignBalanceView remainingBalance;
        public ProgressBar loadingBar;
        public ImageView ticketImage;
        public TextView addTicketsButton;
        public TextView legalInfo;
    }
}
