/*
 * Lays children out left to right and wraps to a new row when the next child would overflow the
 * available width, the way text wraps. onMeasure walks the children once to size each one and sum
 * the row heights, taking the widest row as its own width. onLayout repeats the same wrap test on
 * the measured sizes, records each row's children, height and start offset, then places them.
 * Container gravity shifts whole rows horizontally and the block of rows vertically, while each
 * child's LayoutParams gravity shifts it within its row. The rows, rowHeights and rowOffsets lists
 * are rebuilt on every layout pass.
 */
package me.melnedor.base.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.melnedor.base.StyleableAttributes;

@TargetApi(14)
public class FlowLayout extends ViewGroup {

    /**
     * Container gravity; setGravity ensures it always has both a horizontal and a vertical part.
     */
    public int gravity = Gravity.TOP | Gravity.START;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttributes.FlowLayout,
            defStyle, 0);
        try {
            // -1 comes back when the attribute is missing, and only positive values are applied,
            // so a missing attribute keeps TOP|START.
            int gravity = a.getInt(0, -1);
            if (gravity > 0) {
                setGravity(gravity);
            }
        } finally {
            a.recycle();
        }
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the parent in both directions.
        return new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.FILL_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(
        AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params of another class fail this check, so ViewGroup converts them through
        // generateLayoutParams(ViewGroup.LayoutParams); the copy keeps gravity at -1.
        return p instanceof LayoutParams;
    }

    public int getGravity() {
        return gravity;
    }

    /**
     * Children of each row in order, filled by onLayout; index i in all three lists describes the
     * same row.
     */
    public final List<List<View>> rows = new ArrayList<List<View>>();

    public final List<Integer> rowHeights = new ArrayList<Integer>();

    public final List<Integer> rowOffsets = new ArrayList<Integer>();

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        rows.clear();
        rowHeights.clear();
        rowOffsets.clear();

        // Row width excludes horizontal padding; height is the full view height, padding included.
        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        final int height = getHeight();
        final int paddingTop = getPaddingTop();
        int childTop = paddingTop;
        int childHeight = 0;
        int usedWidth = 0;
        List<View> row = new ArrayList<View>();

        final float layoutOffsetFactor;

        // Factor for spreading a row's leftover width: 0 keeps rows at the left, 0.5 centres them
        // and 1 pushes them right; END masked this way also equals RIGHT.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                layoutOffsetFactor = 0.5f;
                break;
            case Gravity.RIGHT:
                layoutOffsetFactor = 1f;
                break;
            default:
                layoutOffsetFactor = 0f;
                break;
        }

        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            // GONE children take no space and join no row.
            if (child.getVisibility() == GONE) {
                continue;
            }
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();

            final int childStartWidth =
                child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            final int childStartHeight =
                child.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;

            // A row is full when this child's margin box would pass the width; a first child wider
            // than the row also triggers this, so an empty zero-height row is stored before it.
            final boolean endOfRow = usedWidth + childStartWidth > width;
            if (endOfRow) {
                rowHeights.add(childHeight);
                rows.add(row);
                // Example: width 300, usedWidth 240 and centring give paddingLeft + (60 * 0.5) =
                // paddingLeft + 30.
                rowOffsets.add(getPaddingLeft()
                    + (int) ((width - usedWidth) * layoutOffsetFactor));

                childTop += childHeight;

                childHeight = 0;

                usedWidth = 0;
                row = new ArrayList<View>();
            }
            usedWidth += childStartWidth;
            childHeight = Math.max(childHeight, childStartHeight);
            row.add(child);
        }

        // The loop only closes a row when the next child overflows, so the last row is closed
        // here; with no visible children this stores one empty row of height 0.
        rowHeights.add(childHeight);
        rows.add(row);
        rowOffsets.add(getPaddingLeft() + (int) ((width - usedWidth) * layoutOffsetFactor));
        // childTop now marks the bottom of the last row and is used below to find the spare
        // vertical space.
        childTop += childHeight;

        final int layoutVOffsetFactor;
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL:
                // Example: height 500, paddingTop 10 and rows of 100 and 80 give childTop 190, so
                // centring moves every row down (500 - 190) / 2 = 155.
                layoutVOffsetFactor = (height - childTop) / 2;
                break;
            case Gravity.BOTTOM:
                layoutVOffsetFactor = height - childTop;
                break;
            default:
                layoutVOffsetFactor = 0;
                break;
        }

        int rowCount = rows.size();
        // The second pass restarts at the top padding and advances by each stored row height.
        childTop = getPaddingTop();

        for (int i = 0; i < rowCount; ++i) {
            childHeight = rowHeights.get(i);
            row = rows.get(i);
            int childLeft = rowOffsets.get(i);

            int c = row.size();
            for (int j = 0; j < c; ++j) {
                View child = row.get(j);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                LayoutParams lp = (LayoutParams) child.getLayoutParams();

                // A child asking to match the parent's height is measured again here to fill its
                // row exactly, less its vertical margins.
                if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    int ws = lp.width == ViewGroup.LayoutParams.MATCH_PARENT
                        ? MeasureSpec.EXACTLY
                        : lp.width < 0 ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY;
                    // unspecified widths fall back to the width used by the last row
                    child.measure(MeasureSpec.makeMeasureSpec(lp.width < 0 ? usedWidth : lp.width,
                            ws), MeasureSpec.makeMeasureSpec(
                            childHeight - lp.topMargin - lp.bottomMargin,
                            MeasureSpec.EXACTLY));
                }

                int vgravity = 0;
                int childWidth1 = child.getMeasuredWidth();
                int childHeight1 = child.getMeasuredHeight();
                // The switch compares the whole gravity value, so only exactly CENTER_VERTICAL,
                // CENTER or BOTTOM move the child; other vertical values leave it at the row top.
                if (Gravity.isVertical(lp.gravity)) {
                    vgravity = lp.gravity;
                    switch (vgravity) {
                        case Gravity.CENTER_VERTICAL:
                        case Gravity.CENTER:
                            // Example: row height 60, child height 20 and no margins give (60 -
                            // 20) / 2 = 20 pixels down.
                            vgravity = (childHeight - childHeight1
                                - lp.topMargin
                                - lp.bottomMargin) / 2;
                            break;
                        case Gravity.BOTTOM:
                            vgravity = (childHeight - childHeight1
                                - lp.topMargin
                                - lp.bottomMargin);
                            break;
                        default:
                            vgravity = 0;
                    }
                }

                // Left and top include the child's margins, its shift within the row and the
                // shared vertical shift of the whole block.
                child.layout(childLeft + lp.leftMargin,
                    childTop + lp.topMargin + vgravity + layoutVOffsetFactor,
                    childLeft + childWidth1 + lp.leftMargin,
                    childTop + childHeight1 + lp.topMargin + vgravity
                        + layoutVOffsetFactor
                );
                // The next child starts after this child's width and both horizontal margins.
                childLeft += childWidth1 + lp.leftMargin + lp.rightMargin;
            }
            childTop += childHeight;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measurement runs first; the size set at the end replaces it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Width available to rows excludes horizontal padding, while heightSize keeps the full
        // spec size.
        final int widthSize =
            MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        // Height starts with the vertical padding and gains the tallest child of each finished
        // row.
        int height = getPaddingTop() + getPaddingBottom();

        int currentWidth = 0;

        boolean wrapRequired = false;
        int currentHeight = 0;

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final boolean lastChild = (i == count - 1);

            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                // A GONE last child still has to close the open row, because continue skips the
                // closing step at the end of the loop.
                if (lastChild) {
                    width = Math.max(width, currentWidth);
                    height += currentHeight;
                }
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, currentWidth,
                heightMeasureSpec, height);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();

            int childWidthMode = MeasureSpec.EXACTLY;
            int childHeightMode = MeasureSpec.EXACTLY;
            int childWidthSize;
            int childHeightSize;

            // MATCH_PARENT children get the whole row width less their margins, WRAP_CONTENT
            // children may take up to it, and fixed widths are used exactly.
            if (lp.width == LayoutParams.MATCH_PARENT) {
                childWidthMode = MeasureSpec.EXACTLY;
                childWidthSize = widthSize - (lp.leftMargin + lp.rightMargin);
            } else if (lp.width < 0) {
                childWidthMode = MeasureSpec.AT_MOST;
                childWidthSize = widthSize;
            } else {
                childWidthMode = MeasureSpec.EXACTLY;
                childWidthSize = lp.width;
            }

            if (lp.height >= 0) {
                childHeightMode = MeasureSpec.EXACTLY;
                childHeightSize = lp.height;
            } else if (heightMode == MeasureSpec.UNSPECIFIED) {
                childHeightMode = MeasureSpec.UNSPECIFIED;
                childHeightSize = 0;
            } else {
                childHeightMode = MeasureSpec.AT_MOST;
                childHeightSize = heightSize;
            }

            child.measure(MeasureSpec.makeMeasureSpec(childWidthSize, childWidthMode),
                MeasureSpec.makeMeasureSpec(childHeightSize, childHeightMode));

            childWidthSize = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;

            // Same wrap test that onLayout uses, on width plus margins. Example: widthSize 200 and
            // three 80-pixel children give rows of 160 and 80, so width becomes 160 plus padding.
            wrapRequired = currentWidth + childWidthSize > widthSize;

            if (wrapRequired) {
                width = Math.max(width, currentWidth);
                height += currentHeight;
                currentWidth = childWidthSize;
                // A wrapped child opens a new row, so the row height restarts at its own height.
                currentHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            } else {
                currentWidth += childWidthSize;
                currentHeight = Math.max(currentHeight,
                    child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
            if (lastChild) {
                width = Math.max(width, currentWidth);
                height += currentHeight;
            }
        }

        width += getPaddingLeft() + getPaddingRight();

        // EXACTLY specs are used as given; in any other mode, AT_MOST included, the computed
        // content size is used without clamping to the limit.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY
            ? MeasureSpec.getSize(widthMeasureSpec) : width,
            heightMode == MeasureSpec.EXACTLY ? heightSize : height);
    }

    @TargetApi(14)
    public void setGravity(int gravity) {
        if (this.gravity != gravity) {
            // A gravity without a horizontal part gets START and one without a vertical part gets
            // TOP, so onLayout always finds both; an unchanged value skips the relayout.
            if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.START;
            }
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }
            this.gravity = gravity;
            requestLayout();
        }
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        /**
         * -1 means no in-row gravity, which leaves the child at the row top.
         */
        public int gravity = -1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams layoutParams) {
            super(layoutParams);
        }

        public LayoutParams(
            Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray a =
                context.obtainStyledAttributes(attrs, StyleableAttributes.FlowLayout_Layout);
            try {
                // Index 0 of the child attributes gives the gravity.
                gravity = a.getInt(0, -1);
            } finally {
                a.recycle();
            }
        }
    }
}
