/*
 * ViewPager whose swiping can be switched off with setLocked; while locked, it neither intercepts
 * nor handles touches.
 */
package me.melnedor.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class LockableViewPager extends ViewPager {

    public boolean locked = false;

    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableViewPager(Context context) {
        super(context);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.locked) {
            return false;
        } else {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                return false;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false at once when locked, so the base class never sees the event.
        return !locked && super.onTouchEvent(event);
    }

}
