/*
 * Scrolls the fragment's ScrollView to the full text height of logText, so the newest output is
 * visible. Callers post it to the scroller so it runs after the text change has been laid out.
 */
package me.melnedor.base.hidden_menu.logger;

/**
 * Runnable used to scroll to the bottom of the Logger text view.
 * <p>
 *
 */
public class ScrollToBottomRunnable implements Runnable {

    public final LogFragment logFragment;

    /**
     * Constructor of {@link ScrollToBottomRunnable}.
     *
     * @param logFragment {@link LogFragment} to be used as referece to the app context.
     */
    public ScrollToBottomRunnable(LogFragment logFragment) {
        this.logFragment = logFragment;

    }

    @Override
    public void run() {
        // getLineTop(getLineCount()) is the bottom edge of the last line; 10 lines of 20 px each
        // give 200. getLayout() is null before the TextView is laid out.
        int loggerScrollHeight = logFragment.logText.getLayout().getLineTop(logFragment.logText.getLineCount());
        logFragment.scroller.scrollTo(0, loggerScrollHeight);
    }
}
