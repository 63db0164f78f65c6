/*
 * Empties the log view by replacing its text with "" through LogFragment.updateLog, which also
 * rechecks the progress bar and auto-scroll. The running reader keeps going, and later polls
 * append to the cleared view.
 */
package me.melnedor.base.hidden_menu.logger;

import android.view.View;

/**
 * View.OnClickListener that flushes the Log screen.
 * <p>
 *
 */
public class ClearLogClickListener implements View.OnClickListener {

    public final LogFragment logFragment;

    /**
     * Constructor of {@link ClearLogClickListener}.
     *
     * @param logFragment {@link LogFragment} to be used as referece to the app context.
     */
    public ClearLogClickListener(LogFragment logFragment) {
        this.logFragment = logFragment;
    }

    @Override
    public void onClick(View v) {
        LogFragment.updateLog(logFragment, "", false);
    }
}
