/*
 * Animation that shrinks a view's height linearly from targetHeight to nothing, then hides the
 * view and marks the ExpandableLayoutItem collapsed.
 */
package me.melnedor.base.views.expandable_layout;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class CollapseAnimation extends Animation {
    public final View view;
    public final ExpandableLayoutItem item;
    public final int targetHeight;

    public CollapseAnimation(ExpandableLayoutItem item, View view, int targetHeight) {
        this.item = item;
        this.view = view;
        this.targetHeight = targetHeight;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // Only on the final frame does the view become GONE and the item's expanded flag turn
        // false.
        if (interpolatedTime == 1) {
            view.setVisibility(View.GONE);
            item.expanded = Boolean.FALSE;
        } else {
            // With targetHeight 200 at interpolatedTime 0.25, the height is 200 - 50 = 150.
            view.getLayoutParams().height = targetHeight - (int) (targetHeight * interpolatedTime);
            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
