/*
 * Shows a stamp loyalty card for one campaign: a three-column grid of stamps, the campaign name
 * and description, and start and end dates. It also shows an optional legal-info link, a link to
 * the user's tickets and, when configuration enables it, a link for adding tickets. The campaign
 * arrives through arguments written by newInstance and read in onCreate; all view lookups and
 * listeners are set up in onActivityCreated from the root view kept by onCreateView. Pull to
 * refresh reruns GetCampaigns through the ListPresenter, the options menu and a stop button show
 * and hide an info panel, and openHtmlDetail opens the legal text in a WebViewFragment.
 */
package me.melnedor.base.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.zenrezo.culleredo.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.adapters.StampsAdapter;
import me.melnedor.base.common.ViewUtils;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.fragments.action.WebViewFragment;
import me.melnedor.base.fragments.tickets.TicketsFragment;
import me.melnedor.base.fragments.tickets.TicketsPacvFragment;
import me.melnedor.base.interfaces.ClickableView;
import me.melnedor.base.interfaces.Navigator;
import me.melnedor.base.model.CampaignInfo;
import me.melnedor.base.presenters.ListPresenter;
import me.melnedor.base.views.html_textview.HtmlTextView;

import com.zenrezo.core.domain.interactor.campaign.GetCampaigns;
import com.zenrezo.core.domain.module.ContactModule;

public class LoyaltyCampaignFragment extends BaseFragment implements ClickableView {

    public ListPresenter presenter;

    public StampsAdapter rewardAdapter;

    public RecyclerView recyclerView;

    public SwipeRefreshLayout refreshLayout;

    /**
     * Parses the campaign's tag and label fields, which must follow the year-month-day pattern.
     */
    public SimpleDateFormat isoDateFormat;

    /**
     * Formats the parsed dates as day/month/year for the two date views.
     */
    public SimpleDateFormat displayDateFormat;

    public CampaignInfo campaign;

    public TextView myTicketsView;

    public RelativeLayout loyaltyCardInfo;

    public TextView addTicketsView;

    public HtmlTextView descriptionView;

    public TextView nameView;

    public TextView legalInfoView;

    public TextView startDateView;

    public TextView endDateView;

    /**
     * Filled in onActivityCreated; each date field keeps its earlier value when its parse fails or
     * is skipped.
     */
    public Date startDate;

    public Date endDate;

    public TextView stopInfoButton;

    /**
     * Kept from onCreateView because onActivityCreated looks up every child view through it.
     */
    public View rootView;

    public LoyaltyCampaignFragment() {

        // Both formats are created with the default locale and are reused for every parse and
        // format in onActivityCreated.
        isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    }

    public static LoyaltyCampaignFragment newInstance(CampaignInfo campaign) {

        final Bundle arguments = new Bundle();
        arguments.putParcelable("campaign", campaign);

        LoyaltyCampaignFragment fragment = new LoyaltyCampaignFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Reads the campaign stored by newInstance under the same key.
        campaign = getArguments().getParcelable("campaign");

        // onActivityCreated takes the toolbar title from presenter.selected, not from the campaign
        // field set above.
        presenter = new ListPresenter(this, campaign);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_stamp_loyalty_card, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        ((LoyaltyCampaignFragment) presenter.view).setTitleText(presenter.selected.campaignCode);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.loyalty_card_recycler_view);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);

        // Each pull gesture refetches the campaign list with a new ListSubscriber, using the
        // contact module's repository, scheduler and session.
        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        // Reloads the campaigns

                        final ContactModule module = ActivaPlayer.instance.contactModule;
                        final ListPresenter.ListSubscriber observer =
                                presenter.new ListSubscriber(presenter.view);
                        new GetCampaigns(module.contactRepository, module.scheduler, module.session)
                                .execute(observer);
                    }
                }
        );

        // Three stamps per row, with dividers drawn both between rows and between columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.HORIZONTAL));

        // The adapter is given the campaign's itemCount and sortOrder directly; the completion
        // check further down compares the same two values.
        rewardAdapter = new StampsAdapter(getContext(), campaign.itemCount, campaign.sortOrder);

        recyclerView.setAdapter(rewardAdapter);

        // Without this call the options menu callbacks below are not invoked for this fragment.
        setHasOptionsMenu(true);

        startDateView = (TextView) rootView.findViewById(R.id.campaign_start_date);
        endDateView = (TextView) rootView.findViewById(R.id.campaign_end_date);
        descriptionView = (HtmlTextView) rootView.findViewById(R.id.campaign_description);
        legalInfoView = (TextView) rootView.findViewById(R.id.campaign_legal_info_stamp);
        nameView = (TextView) rootView.findViewById(R.id.campaign_name);
        loyaltyCardInfo = (RelativeLayout) rootView.findViewById(R.id.loyalty_card_info);
        stopInfoButton = (TextView) rootView.findViewById(R.id.button_stop_info);

        stopInfoButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // INVISIBLE hides the info panel but keeps its space in the layout; the
                        // action_info menu item makes it visible again.
                        loyaltyCardInfo.setVisibility(View.INVISIBLE);
                    }
                }
        );

        // When the pacv entry is missing, the add-tickets view keeps the visibility its layout
        // gives it and gets no click listener.
        if(ActivaPlayer.instance.configManager.getModulesEntity().pacv != null) {

            // The add tickets option is enabled

           if(Boolean.TRUE.equals(ActivaPlayer.instance.configManager.getModulesEntity().pacv.enabled)) {

               // Reached only when pacv.enabled is exactly true; Boolean.TRUE.equals treats a null
               // flag as disabled, which takes the else branch and hides the view.
               addTicketsView = (TextView) rootView.findViewById(R.id.campaign_add_tickets);
               addTicketsView.setVisibility(View.VISIBLE);
               addTicketsView.setOnClickListener(
                               new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {

                                       TicketsPacvFragment ticketsFragment = TicketsPacvFragment.newInstance(campaign.campaignId);

                                       Navigator navigator = (Navigator) getContext();
                                       // The context is cast to Navigator, so the hosting activity
                                       // must implement it.
                                       navigator.replaceFragment(ticketsFragment, true, false, 0);
                                   }
                               }
                               );
           } else {

               addTicketsView = (TextView) rootView.findViewById(R.id.campaign_add_tickets);
               addTicketsView.setVisibility(View.GONE);
           }
        }

        myTicketsView = (TextView) rootView.findViewById(R.id.campaign_my_tickets);
        myTicketsView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens the ticket list for this campaign id, whereas the add-tickets link
                        // opens TicketsPacvFragment.
                        TicketsFragment ticketsFragment = TicketsFragment.newInstance(campaign.campaignId);

                        Navigator navigator = (Navigator) getContext();
                        navigator.replaceFragment(ticketsFragment, true, false, 0);
                    }
                }
        );

        // The completion dialog shows whenever sortOrder has reached itemCount: with itemCount 10,
        // a sortOrder of 10 or 12 shows it and 9 does not. It runs on each onActivityCreated, so
        // it reappears when the view is rebuilt.
        if (campaign != null) {

            // Info

            if (campaign.sortOrder >= campaign.itemCount) {

                // Card is completed

                DialogUtils.showTitledMessage(getHostActivity(),
                        R.string.boletas_title_completed_loyalty_card,
                        R.string.boletas_message_alert_completed_loyalty_card);
            }

            // The name view shows campaignCode, while campaignName is rendered as HTML in the
            // description view.
            nameView.setText(campaign.campaignCode);

            descriptionView.setHtmlFromString(campaign.campaignName, false);

            // title is used as the link's URL and description as inline HTML. A non-empty title
            // wins over description, and with neither the legal-info view is hidden.
            final String url = campaign.title;
            final String htmlText = campaign.description;

            if (url != null && !url.isEmpty()) {

                ViewUtils.setLink(legalInfoView, getResources().getString(R.string.campaign_legal_info),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Only one of url or HTML text is passed here; the other argument
                                // is null.
                                openHtmlDetail(LoyaltyCampaignFragment.this, url, null, campaign.campaignCode);
                            }
                        });

            } else if (htmlText != null && !htmlText.isEmpty()) {

                ViewUtils.setLink(legalInfoView, getResources().getString(R.string.campaign_legal_info),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                openHtmlDetail(LoyaltyCampaignFragment.this, null, htmlText, campaign.campaignCode);
                            }
                        });

            } else {

                legalInfoView.setVisibility(View.GONE);
            }

            // Both dates share one try block, so if tag fails to parse, label is never parsed and
            // both fields keep what they held before; the failure is only printed.
            try {

                startDate = isoDateFormat.parse(campaign.tag);
                endDate = isoDateFormat.parse(campaign.label);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Each date view is filled only when its date is known, so a failed first parse leaves
            // that view as the layout had it.
            if (endDate != null) {

                endDateView.setText(displayDateFormat.format(endDate));
            }

            if (startDate != null) {

                startDateView.setText(displayDateFormat.format(startDate));
            }
        }
    }

    // Options menu

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Adds the menu that holds action_info, the item that reopens the info panel.
        inflater.inflate(R.menu.menu_loyalty_card, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_info:

                // Shows the panel that the stop button hides; returning true marks the item as
                // handled.
                loyaltyCardInfo.setVisibility(View.VISIBLE);

                return true;

            default:

                return super.onOptionsItemSelected(item);
        }
    }

    // Convenience methods

    public static void openHtmlDetail(LoyaltyCampaignFragment fragment, String url, String htmlText, String title) {

        // All three keys are written on every call, even when url or html_text is null, so
        // WebViewFragment always finds the same set of arguments; name carries the title.
        final Bundle arguments = new Bundle();
        arguments.putString("url", url);
        arguments.putString("name", title);
        arguments.putString("html_text", htmlText);

        Fragment webFragment = new WebViewFragment();
        webFragment.setArguments(arguments);

        // Navigation goes through the fragment's host activity, which must implement Navigator.
        final Navigator navigator = (Navigator) fragment.getHostActivity();
        navigator.replaceFragment(webFragment, true, false, 0);
    }
}
