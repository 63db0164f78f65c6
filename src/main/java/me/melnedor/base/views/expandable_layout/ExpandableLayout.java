/*
 * Combines a header and a collapsible content area inside a RelativeLayout. init inflates
 * view_expandable, fills its header and content frames from layouts named in styled attributes,
 * and hides the content. expand and collapse then animate a view's height over animDuration and
 * update the expanded flag only when the animation finishes. ResetAnimatingTask and
 * ResetPendingTask share the animating field and clear it.
 */
package me.melnedor.base.views.expandable_layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import io.zenrezo.culleredo.R;

import me.melnedor.base.StyleableAttributes;

public class ExpandableLayout extends RelativeLayout {
    public FrameLayout headerLayout;
    public FrameLayout contentLayout;

    /**
     * Only init's non-edit path sets this; getAnimDuration, expand and collapse unbox it, so they
     * need init to have completed.
     */
    public Integer animDuration;
    public Boolean expanded = Boolean.FALSE;
    public Boolean animating =  Boolean.FALSE;

    /**
     * This constructor skips init, so both frames and animDuration stay null.
     */
    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        View layout = View.inflate(context, R.layout.view_expandable, this);
        this.headerLayout = (FrameLayout) layout.findViewById(R.id.view_expandable_headerlayout);

        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, StyleableAttributes.ExpandableLayout);
        // Attribute indexes follow StyleableAttributes.ExpandableLayout: 0 is the content layout,
        // 1 the duration and 2 the header layout; -1 marks a missing resource.
        int headerLayoutId = typedArray.getResourceId(2, -1);
        int contentLayoutId = typedArray.getResourceId(0, -1);
        this.contentLayout = (FrameLayout) layout.findViewById(R.id.view_expandable_contentLayout);

        if (headerLayoutId != -1 && contentLayoutId != -1) {
            // In the layout editor both frames stay empty and no duration is read.
            if (isInEditMode()) {
                return;
            }
            // Falls back to the platform's short animation time when the attribute is absent.
            this.animDuration = typedArray.getInt(1, getContext().getResources().getInteger(android.R.integer.config_shortAnimTime));

            View headerView = View.inflate(context, headerLayoutId, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerView.setLayoutParams(params);

            this.headerLayout.addView(headerView);

            View contentView = View.inflate(context, contentLayoutId, null);
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentView.setLayoutParams(params);

            this.contentLayout.addView(contentView);
            // Content starts hidden; the header stays visible.
            this.contentLayout.setVisibility(View.GONE);

            typedArray.recycle();
        } else {
            // Both the header and content layout attributes are required; missing either one stops
            // construction.
            throw new IllegalArgumentException("HeaderLayout and ContentLayout cannot be null!");
        }
    }

    public int getAnimDuration() {
        return animDuration;
    }

    public FrameLayout getContentLayout() {
        return contentLayout;
    }

    public FrameLayout getHeaderLayout() {
        return headerLayout;
    }

    public final void collapse(final View v) {
        // The animation starts from the current measured height: with 300 at interpolatedTime 0.5,
        // the height is 300 - 150 = 150. The final frame hides the view instead of setting a
        // height.
        final int initialHeight = v.getMeasuredHeight();

        Animation anim = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                    expanded = Boolean.FALSE;
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        anim.setDuration(animDuration);
        v.startAnimation(anim);
    }

    public final void expand(final View v) {
        // Takes the measured height as the target, then sets the height to 0 and makes the view
        // visible so the animation grows it from nothing.
        v.measure(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation anim = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    // expanded turns true only on the last frame, so it still reads false while
                    // the animation runs.
                    expanded = Boolean.TRUE;
                }
                v.getLayoutParams().height = (interpolatedTime == 1) ? RelativeLayout.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        anim.setDuration(animDuration);
        v.startAnimation(anim);
    }

}
