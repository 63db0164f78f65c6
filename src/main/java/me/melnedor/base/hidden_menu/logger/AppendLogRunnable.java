/*
 * Carries one chunk of polled logcat text to the UI thread and appends it to the listener's
 * LogFragment. Empty chunks are skipped, so polls with no new output leave the view untouched.
 */
package me.melnedor.base.hidden_menu.logger;

/**
 * Runnable used to add a text to the Logger text view.
 * <p>
 *
 */
public class AppendLogRunnable implements Runnable {

    public final String text;
    public final LogViewListener listener;

    public AppendLogRunnable(LogViewListener logViewListener, String appendedText) {
        listener = logViewListener;
        text = appendedText;
    }

    public void run() {
        if (!text.equals("")) {
            LogFragment.updateLog(listener.logFragment, text, true);
        }
    }
}
