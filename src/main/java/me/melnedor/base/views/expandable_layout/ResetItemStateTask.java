/*
 * Runnable that clears an ExpandableLayoutItem's animating flag; ExpandableLayoutListView posts it
 * after an expand animation's duration.
 */
package me.melnedor.base.views.expandable_layout;

public class ResetItemStateTask implements Runnable {
    public final ExpandableLayoutItem item;

    public ResetItemStateTask(ExpandableLayoutItem item) {
        this.item = item;
    }

    @Override
    public void run() {
        item.animating = Boolean.FALSE;
    }
}
