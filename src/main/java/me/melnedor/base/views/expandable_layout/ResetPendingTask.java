/*
 * Runnable that, when run, sets the held ExpandableLayout's animating flag back to false, the same
 * step as ResetAnimatingTask.
 */
package me.melnedor.base.views.expandable_layout;

public class ResetPendingTask implements Runnable {
    public final ExpandableLayout layout;

    public ResetPendingTask(ExpandableLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.animating = Boolean.FALSE;
    }
}
