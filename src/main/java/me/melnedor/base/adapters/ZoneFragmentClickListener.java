/*
 * Click listener that does nothing unless the adapter has a host. With a host, it opens a
 * TabSelectionListener fragment for the commerce's zone, passing the zone string under the "zone"
 * argument. It reaches the Navigator through the activity of the presenter's view and replaces the
 * current fragment.
 */
package me.melnedor.base.adapters;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import me.melnedor.base.fragments.TabSelectionListener;
import me.melnedor.base.fragments.proposal.ProposalFragment;
import me.melnedor.base.interfaces.Navigator;

public class ZoneFragmentClickListener implements View.OnClickListener {
    public final CommerceProposalAdapter adapter;

    public ZoneFragmentClickListener(CommerceProposalAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if(this.adapter.extraAttributeListener == null)
            return;

        CommerceProposalAdapter.ProposalHost host = this.adapter.extraAttributeListener;

        ProposalFragment fragment = (ProposalFragment)host;
        // Both casts must hold: the presenter's view has to be a ProposalFragment, and that
        // fragment's activity has to implement Navigator.
        Navigator navigator = (Navigator)((ProposalFragment)fragment.presenter.view).getActivity();
        Fragment zoneFragment = new TabSelectionListener();
        Bundle args = new Bundle();
        args.putString("zone", this.adapter.commerce.zone);
        zoneFragment.setArguments(args);
        navigator.replaceFragment(zoneFragment, true, false, 0);
    }
}
