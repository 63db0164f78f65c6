/*
 * RecyclerView grid layout manager that picks its span count by dividing the space across the
 * grid, width for vertical orientation and height otherwise, by a fixed column width.
 * onLayoutChildren recomputes the count only when the column width was just set or the view size
 * differs from the last pass, then lays out the grid as usual.
 */
package me.melnedor.base.views;

import android.content.Context;
import android.util.TypedValue;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridAutofitLayoutManager extends GridLayoutManager {

    public int columnWidth;

    public boolean dirty = true;

    public int lastWidth;

    public int lastHeight;

    public GridAutofitLayoutManager(Context context, int columnWidth) {
        super(context, 1);
        // A zero or negative width falls back to 48dp, e.g. 96 pixels at density 2.
        if (columnWidth <= 0) {
            columnWidth =
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                            context.getResources().getDisplayMetrics());
        }
        if (columnWidth > 0 && columnWidth != this.columnWidth) {
            this.columnWidth = columnWidth;
            dirty = true;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int width = getWidth();
        int height = getHeight();

        if (columnWidth > 0 && width > 0 && height > 0) {
            if (dirty || lastWidth != width || lastHeight != height) {
                final int availableSpace;
                // vertical orientation
                if (getOrientation() == 1) {
                    int paddingRight = getPaddingRight();
                    int paddingLeft = getPaddingLeft();
                    availableSpace = width - paddingRight - paddingLeft;
                } else {
                    int paddingTop = getPaddingTop();
                    int paddingBottom = getPaddingBottom();
                    availableSpace = height - paddingTop - paddingBottom;
                }
                // At least one span; example: 1080 pixels without padding and 96-pixel columns
                // give 11 spans, and the remainder is left unused.
                int spanCount = Math.max(1, availableSpace / columnWidth);
                setSpanCount(spanCount);
                dirty = false;
            }
        }

        // Stored on every pass, zero sizes included, so the next nonzero size counts as a change.
        lastWidth = width;
        lastHeight = height;

        super.onLayoutChildren(recycler, state);
    }
}
