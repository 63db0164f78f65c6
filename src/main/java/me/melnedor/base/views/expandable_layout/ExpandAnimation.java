/*
 * Animation that grows a view's height linearly from zero toward targetHeight, then switches to
 * WRAP_CONTENT on the last frame so the view can size itself afterwards.
 */
package me.melnedor.base.views.expandable_layout;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

public class ExpandAnimation extends Animation {
    public final View view;
    public final int targetHeight;

    public ExpandAnimation(ExpandableLayoutItem item, View v, int targetHeight) {
        this.view = v;
        this.targetHeight = targetHeight;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // With targetHeight 200 at interpolatedTime 0.5 the height is 100; at 1 it becomes
        // WRAP_CONTENT rather than 200.
        this.view.getLayoutParams().height = (interpolatedTime == 1) ? RelativeLayout.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
        this.view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
