/*
 * List view whose internal scrolling can be switched off, from code or through the first styleable
 * attribute in XML. When it is off, measuring lets the list take the height of all its rows and
 * writes that height into its layout params, so the list has no hidden content of its own to
 * scroll and any scrolling is left to its parent. The flag is only read during measurement, so a
 * change shows at the next layout pass.
 */
package me.melnedor.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import me.melnedor.base.StyleableAttributes;

public class ArrayAdapterLockableListView<T> extends ArrayAdapterListView<T> {

    public boolean scrollEnabled;

    /**
     * Use this for non-xml views
     *
     * @param context
     */
    public ArrayAdapterLockableListView(Context context) {
        super(context);
        scrollEnabled = true;
    }

    /**
     * It is used when your view is used in a view xml
     *
     * @param context
     * @param attrs
     */
    public ArrayAdapterLockableListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Index 0 is the first attribute of StyleableAttributes.ArrayAdapterLockableListView; the
        // array is recycled right after reading, as TypedArray requires.
        TypedArray styledAttributes = context.obtainStyledAttributes(
                attrs,
                StyleableAttributes.ArrayAdapterLockableListView, 0, 0);

        setScrollEnabled(styledAttributes.getBoolean(0, true)); // Enabled to maintain scroll by default
        styledAttributes.recycle();
    }

    public ArrayAdapterLockableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray styledAttributes = context.obtainStyledAttributes(
                attrs,
                StyleableAttributes.ArrayAdapterLockableListView, defStyle, 0);

        setScrollEnabled(styledAttributes.getBoolean(0, true));
        styledAttributes.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (scrollEnabled) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Rows are measured against a large AT_MOST bound instead of the parent's height, so
            // the measured height covers every row.
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0xffffff, View.MeasureSpec.AT_MOST));
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // Writing the measured height into the layout params fixes the view at its full
            // content height for the parent; getLayoutParams must be non-null here, so the view
            // has to be attached to a parent first.
            layoutParams.height = getMeasuredHeight();
        }
    }

    /**
     * Only stores the flag; nothing is remeasured until the next layout pass.
     */
    public void setScrollEnabled(boolean enable) {
        this.scrollEnabled = enable;
    }
}
