/*
 * Runnable that, when run, sets the animating flag of the ExpandableLayout it holds back to false.
 */
package me.melnedor.base.views.expandable_layout;

public class ResetAnimatingTask implements Runnable {
    public final ExpandableLayout layout;

    public ResetAnimatingTask(ExpandableLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.animating = Boolean.FALSE;
    }
}
