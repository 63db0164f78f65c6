/*
 * ListView whose rows each contain an ExpandableLayoutItem, found by a tag equal to that class's
 * name. A click collapses every other visible row, toggles the clicked one and stores its adapter
 * position in selectedPosition. While the list scrolls, ExpandableScrollListener uses that
 * position to keep only the selected row open as rows are reused. Only that listener type may be
 * installed.
 */
package me.melnedor.base.views.expandable_layout;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

public class ExpandableLayoutListView extends ListView {
    /**
     * Adapter position of the last clicked row; it is -1 until a row is clicked.
     */
    public Integer selectedPosition = -1;

    public ExpandableLayoutListView(Context context) {
        super(context);
        super.setOnScrollListener(new ExpandableScrollListener());
    }

    public ExpandableLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new ExpandableScrollListener());
    }

    public ExpandableLayoutListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(new ExpandableScrollListener());
    }

    @Override
    public boolean performItemClick(View v, int position, long id) {

        selectedPosition = position;
        // Child indexes count from the first visible row: with first visible position 10, clicking
        // position 12 keeps child 2 and collapses the others.
        for (int i = 0; i < this.getChildCount(); i++) {
            if (i != (position - this.getFirstVisiblePosition())) {
                View itemView = this.getChildAt(i);
                ((ExpandableLayoutItem) itemView.findViewWithTag(ExpandableLayoutItem.class.getName())).collapse();
            }
        }
        View view = this.getChildAt(position - this.getFirstVisiblePosition());
        ExpandableLayoutItem previous = (ExpandableLayoutItem) view.findViewWithTag(ExpandableLayoutItem.class.getName());
        // An expanded row collapses. A collapsed row expands only if no animation is running on
        // it, so repeated taps do not restart it.
        if (previous.expanded) {
            previous.collapse();
        } else if (!previous.animating) {
            View contentLayout = previous.contentLayout;

            // The row is marked expanded before its animation starts, unlike
            // ExpandableLayout.expand, which waits for the last frame.
            previous.expanded = Boolean.TRUE;

            contentLayout.measure(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            final int targetHeight = contentLayout.getMeasuredHeight();

            contentLayout.getLayoutParams().height = 0;
            contentLayout.setVisibility(View.VISIBLE);
            Animation anim = new ExpandAnimation(previous, contentLayout, targetHeight);

            anim.setDuration(previous.animDuration.intValue());
            contentLayout.startAnimation(anim);

            previous.animating = Boolean.TRUE;

            // Clears animating once the animation's duration has passed, so the row accepts the
            // next expand.
            new Handler().postDelayed(new ResetItemStateTask(previous), previous.animDuration.intValue());
        }
        // The normal item click still reaches any OnItemClickListener after the expand or collapse
        // work.
        return super.performItemClick(v, position, id);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Any other listener type is rejected, so callers cannot replace the scroll handling.
        if (!(l instanceof ExpandableScrollListener)) {
            throw new IllegalArgumentException("OnScrollListner must be an OnExpandableLayoutScrollListener");
        }
        super.setOnScrollListener(l);
    }

    public class ExpandableScrollListener implements ListView.OnScrollListener {
        public int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            this.scrollState = scrollState;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Works only while a scroll is in progress, not on idle callbacks.
            if (this.scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
                for (int i = 0; i < getChildCount(); i ++) {
                    View itemView = getChildAt(i);
                    ExpandableLayoutItem item = (ExpandableLayoutItem) itemView.findViewWithTag(ExpandableLayoutItem.class.getName());

                    // Expanded rows other than the selected one close at once, with no animation.
                    // The selected row, if collapsed and not closed by the user, reopens at
                    // WRAP_CONTENT height.
                    if (item.expanded && !((i == (selectedPosition - getFirstVisiblePosition())))) {
                        item.contentLayout.getLayoutParams().height = 0;
                        item.contentLayout.invalidate();
                        item.contentLayout.setVisibility(View.GONE);
                        item.expanded = Boolean.FALSE;
                    } else if (!item.getCloseByUser() && !item.expanded && i == (selectedPosition - getFirstVisiblePosition()) && !item.expanded) {

                        item.contentLayout.setVisibility(View.VISIBLE);
                        item.expanded = Boolean.TRUE;
                        item.contentLayout.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        item.contentLayout.invalidate();
                    }
                }
            }
        }
    }
}
