/*
 * Holds the LogFragment that a reader's polled output is shown in. LogPollTask casts its listener
 * to this type and reaches the fragment's activity and text view through it.
 */
package me.melnedor.base.hidden_menu.logger;

/**
 * Implements a way for logcat reader to append new lines to a {@link LogFragment}.
 * <p>
 *
 */
public class LogViewListener implements LogReader.LogListener {

    public final LogFragment logFragment;

    /**
     * Constructor of {@link LogViewListener}.
     *
     * @param logFragment {@link LogFragment} to be used as referece to the app context.
     */
    public LogViewListener(LogFragment logFragment) {
        this.logFragment = logFragment;
    }
}
