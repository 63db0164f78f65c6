/*
 * Animation listener that clears the target view's background when an animation starts and brings
 * it back later. The first end it sees starts the follow-up AnimatorSet, and only a later end
 * restores the saved background. endCount and savedBackground carry state between calls.
 */
package me.melnedor.base.common;

import android.graphics.drawable.Drawable;
import android.view.View;

public class BackgroundHidingListener extends com.nineoldandroids.animation.AnimatorListenerAdapter
{
    public final com.nineoldandroids.animation.AnimatorSet endCallback;
    public int endCount = 0;
    public Drawable savedBackground = null;
    public final View targetView;

    public BackgroundHidingListener(View targetView, com.nineoldandroids.animation.AnimatorSet endCallback)
    {
        this.targetView = targetView;
        this.endCallback = endCallback;
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {}

    // Runs the follow-up once, afterwards restores the saved background
    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator)
    {
        // endCount is 0 on the first end, so endCallback starts exactly once per instance and
        // every later end restores the background.
        if (1 > this.endCount)
        {
            this.endCallback.start();
            this.endCount += 1;
        }
        else
        {
            this.targetView.setBackgroundDrawable(this.savedBackground);
            this.savedBackground = null;
        }
    }

    // Hides the view's background while the animation runs
    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animator)
    {
        // A start that comes while a background is already saved keeps the first one instead of
        // saving the cleared null.
        if (this.savedBackground == null)
        {
            this.savedBackground = this.targetView.getBackground();
            this.targetView.setBackgroundDrawable(null);
        }
    }
}
