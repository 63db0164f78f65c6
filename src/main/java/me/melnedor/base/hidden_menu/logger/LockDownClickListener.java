/*
 * Toggles the fragment's shared autoScroll flag, recolours the lock button to match, and posts a
 * scroll to the bottom. updateLog reads the same flag to decide whether new text keeps the view
 * pinned to the end.
 */
package me.melnedor.base.hidden_menu.logger;

import android.view.View;

/**
 * View.OnClickListener that toggles the auto-scroll of the Log.
 *
 */
public class LockDownClickListener implements View.OnClickListener {

    public final LogFragment logFragment;

    /**
     * Constructor of {@link LockDownClickListener}.
     *
     * @param logFragment {@link LogFragment} to be used as referece to the app context.
     */
    public LockDownClickListener(LogFragment logFragment) {
        this.logFragment = logFragment;
    }

    @Override
    public void onClick(View v) {
        // The scroll is posted even when auto-scroll has just been turned off, so every click
        // jumps to the bottom once.
        logFragment.autoScroll = !logFragment.autoScroll;
        logFragment.updateLockIcon();
        // Scroll to bottom
        logFragment.scroller.post(new ScrollToBottomRunnable(logFragment));
    }
}
