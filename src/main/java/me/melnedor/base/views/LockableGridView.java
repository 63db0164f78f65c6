/*
 * GridView that can be switched to show all its rows at full height instead of scrolling. When
 * scrolling is off, onMeasure lets the grid grow as tall as its content and writes that height
 * into its own layout params. The flag comes from XML (default true) or from setScrollEnabled.
 */
package me.melnedor.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import me.melnedor.base.StyleableAttributes;

public class LockableGridView extends GridView {

    public boolean scrollEnabled;

    public LockableGridView(Context context) {
        super(context);
        scrollEnabled = true;
    }

    public LockableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a =
                context.obtainStyledAttributes(attrs,
                    StyleableAttributes.LockableGridView, 0, 0);
        try {
            setScrollEnabled(a.getBoolean(0,
                    true));
        } finally {
            a.recycle();
        }
    }

    public LockableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a =
                context.obtainStyledAttributes(attrs,
                    StyleableAttributes.LockableGridView, defStyle, 0);
        try {
            setScrollEnabled(a.getBoolean(0,
                    true));
        } finally {
            a.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (scrollEnabled) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // MEASURED_SIZE_MASK is the largest size a measure spec can carry, so AT_MOST with it
            // lets the grid measure every row.
            int expandSpec =
                    MeasureSpec.makeMeasureSpec(View.MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            ViewGroup.LayoutParams params = getLayoutParams();
            // Stores the measured height so later layout passes keep the full height.
            params.height = getMeasuredHeight();
        }
    }

    /**
     * Takes effect on the next measure pass; this method does not request one.
     */
    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

}
