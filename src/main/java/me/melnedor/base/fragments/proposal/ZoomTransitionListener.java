package me.melnedor.base.fragments.proposal;

import me.melnedor.base.activities.MainActivity;
import me.melnedor.base.common.OnCloseListener;

/**
 * Ends the zoom of a proposal image in a list: Back works normally again and the list shows.
 */
public class ZoomTransitionListener implements OnCloseListener {

    public final ProposalFragment fragment;

    public ZoomTransitionListener(ProposalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClose() {
        if (fragment.getActivity() != null) {
            ((MainActivity) fragment.getActivity()).exitOnBack = false;
            fragment.setListVisible(true);
        }
    }
}
