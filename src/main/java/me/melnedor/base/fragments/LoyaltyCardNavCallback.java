package me.melnedor.base.fragments;

import me.melnedor.base.activities.MainActivity;
import me.melnedor.base.common.OnCloseListener;

/**
 * Nav callback class which clears the exitOnBack flag in the MainActivity
 */
public class LoyaltyCardNavCallback implements OnCloseListener {
    public final LoyaltyCardFragment f;

    public LoyaltyCardNavCallback(LoyaltyCardFragment fragment) {
        f = fragment;
    }

    @Override
    public void onClose() {
        // This is skipped when the fragment is no longer attached to an activity, which leaves the
        // flag untouched.
        if (f.getActivity() != null) {
            ((MainActivity) f.getActivity()).exitOnBack = false;
        }
    }
}
