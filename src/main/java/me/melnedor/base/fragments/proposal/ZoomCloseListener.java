/*
 * Reverses the zoom state set by ProposalDetailFragment's zoom button when the zoomed image
 * closes. It clears MainActivity's exitOnBack flag and shows the content view again.
 */
package me.melnedor.base.fragments.proposal;

import android.view.View;

import me.melnedor.base.activities.MainActivity;
import me.melnedor.base.common.OnCloseListener;

public class ZoomCloseListener implements OnCloseListener {

    public final ProposalDetailFragment fragment;

    public ZoomCloseListener(ProposalDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClose() {
        // Skipped when the fragment is no longer attached, because getActivity() then returns
        // null.
        if (fragment.getActivity() != null) {
            ((MainActivity) fragment.getActivity()).exitOnBack = false;
            fragment.contentView.setVisibility(View.VISIBLE);
        }
    }
}
