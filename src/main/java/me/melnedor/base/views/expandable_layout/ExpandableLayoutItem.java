package me.melnedor.base.views.expandable_layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import io.zenrezo.culleredo.R;

import me.melnedor.base.StyleableAttributes;

/**
 * Row item of ExpandableLayoutListView: a header and a collapsible content area, both inflated
 * from the layouts named in the ExpandableLayout attributes. The list finds it by its class-name
 * tag.
 */
public class ExpandableLayoutItem extends RelativeLayout {
    public FrameLayout headerLayout;
    public FrameLayout contentLayout;

    public Integer animDuration;
    public Boolean expanded = Boolean.FALSE;
    public Boolean animating = Boolean.FALSE;
    public boolean closeByUser;

    public ExpandableLayoutItem(Context context) {
        super(context);
    }

    public ExpandableLayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ExpandableLayoutItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        View layout = View.inflate(context, R.layout.view_expandable, this);
        headerLayout = (FrameLayout) layout.findViewById(R.id.view_expandable_headerlayout);
        contentLayout = (FrameLayout) layout.findViewById(R.id.view_expandable_contentLayout);
        setTag(ExpandableLayoutItem.class.getName());

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttributes.ExpandableLayout);
        int headerLayoutId = typedArray.getResourceId(2, -1);
        int contentLayoutId = typedArray.getResourceId(0, -1);
        animDuration = typedArray.getInt(1, getResources().getInteger(android.R.integer.config_shortAnimTime));
        typedArray.recycle();
        if (headerLayoutId == -1 || contentLayoutId == -1) {
            throw new IllegalArgumentException("HeaderLayout and ContentLayout cannot be null!");
        }
        if (isInEditMode()) {
            return;
        }
        View headerView = View.inflate(context, headerLayoutId, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerLayout.addView(headerView);
        View contentView = View.inflate(context, contentLayoutId, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayout.addView(contentView);
        contentLayout.setVisibility(View.GONE);
    }

    /**
     * Animated collapse of an expanded item; ignored while an animation runs. The item counts as
     * closed by the user until it is expanded again.
     */
    public void collapse() {
        if (!expanded || animating) {
            return;
        }
        closeByUser = true;
        CollapseAnimation animation = new CollapseAnimation(this, contentLayout, contentLayout.getMeasuredHeight());
        animation.setDuration(animDuration);
        contentLayout.startAnimation(animation);
        animating = Boolean.TRUE;
        new Handler().postDelayed(new ResetItemStateTask(this), animDuration);
    }

    public boolean getCloseByUser() {
        return closeByUser;
    }
}
