/*
 * Draws one dot per ViewPager page in a horizontal, top-centred row and animates which dot is
 * current. setViewPager builds the dots from the adapter's count and registers this view as the
 * pager's page-change listener. Each page event is then passed to the optional delegate in
 * pageChangeListener before the dots are animated. Both animators are inflated from the same
 * resource, and the unselected one runs through ReverseInterpolator, so it plays that animation
 * backwards on the dot being left. currentPosition links the events together, and setViewPager
 * must run before setOnPageChangeListener, which otherwise throws.
 */
package me.melnedor.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.nineoldandroids.animation.AnimatorSet;

import io.zenrezo.culleredo.R;

import me.melnedor.base.StyleableAttributes;

public class CircleIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * Index of the dot last animated into the selected state; setViewPager does not reset it, so a
     * rebuilt row re-selects the same index.
     */
    public int currentPosition = 0;

    public ViewPager viewPager;

    public ViewPager.OnPageChangeListener pageChangeListener;

    public int indicatorMargin;

    public int indicatorWidth;

    public int indicatorHeight;

    /**
     * XML attribute index 0 may replace this; init then inflates both animators from it, so
     * changing the field later has no effect.
     */
    public int animatorRes = R.animator.scale_with_alpha;

    public AnimatorSet selectedAnimator;

    public AnimatorSet unselectedAnimator;

    /**
     * Background drawable given to each dot created in setViewPager.
     */
    public int indicatorRes = R.drawable.indicator_small_profile;

    public CircleIndicator(Context paramContext) {
        super(paramContext);
        init(paramContext, null);
    }

    public CircleIndicator(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        init(paramContext, paramAttributeSet);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }

        // The old dot is taken from currentPosition before the field is overwritten below;
        // updating it first would run both animations on the new dot.
        unselectedAnimator.setTarget(getChildAt(currentPosition));
        unselectedAnimator.start();

        selectedAnimator.setTarget(getChildAt(position));
        selectedAnimator.start();

        currentPosition = position;
    }

    public int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 5dp at density 1.5 gives
        // 7.5 + 0.5 = 8.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public final void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        // Attributes are read only when inflated from XML; the code-only constructor passes null
        // and gets the defaults below.
        if (attrs != null) {
            TypedArray typedArray =
                context.obtainStyledAttributes(attrs, StyleableAttributes.CircleIndicator);
            // Index 5 gives the width, 3 the height, 4 the margin, 0 the animator and 2 the
            // drawable; -1 marks a dimension left unset.
            indicatorWidth =
                typedArray.getDimensionPixelSize(5, -1);
            indicatorHeight =
                typedArray.getDimensionPixelSize(3, -1);
            indicatorMargin =
                typedArray.getDimensionPixelSize(4, -1);
            animatorRes =
                typedArray.getResourceId(0,
                    R.animator.scale_with_alpha);
            indicatorRes =
                typedArray.getResourceId(2,
                    R.drawable.indicator_small_profile);
            typedArray.recycle();
        }

        // Any dimension still at -1 falls back to 5dp.
        indicatorWidth = (indicatorWidth == -1 ? dpToPx(5) : indicatorWidth);
        indicatorHeight = (indicatorHeight == -1 ? dpToPx(5) : indicatorHeight);
        indicatorMargin = (indicatorMargin == -1 ? dpToPx(5) : indicatorMargin);

        // Two separate inflations give two independent AnimatorSet objects, so the selected and
        // unselected animations can run at the same time on different dots.
        selectedAnimator = (AnimatorSet) com.nineoldandroids.animation.AnimatorInflater.loadAnimator(context, animatorRes);
        selectedAnimator.setInterpolator(new LinearInterpolator());
        unselectedAnimator = (AnimatorSet) com.nineoldandroids.animation.AnimatorInflater.loadAnimator(context, animatorRes);
        unselectedAnimator.setInterpolator(new ReverseInterpolator());
    }

    /**
     * Stores the delegate and registers this view with the pager again; viewPager must already be
     * set.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (viewPager == null) {
            throw new NullPointerException("can not find Viewpager , setViewPager first");
        }

        pageChangeListener = listener;
        viewPager.setOnPageChangeListener(this);
    }

    public void setViewPager(ViewPager view) {

        this.viewPager = view;
        // Clearing the old dots lets the method be called again for a new adapter without
        // duplicating them.
        removeAllViews();

        // The pager must already have an adapter; its count decides how many dots are built.
        int count = viewPager.getAdapter().getCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View indicator = new View(getContext());
                indicator.setBackgroundResource(indicatorRes);
                // addView with explicit width and height creates LinearLayout params, which the
                // cast below relies on to set a margin on every side.
                addView(indicator, indicatorWidth, indicatorHeight);
                LayoutParams params = (LayoutParams) indicator.getLayoutParams();
                params.leftMargin = indicatorMargin;
                params.rightMargin = indicatorMargin;
                params.topMargin = indicatorMargin;
                params.bottomMargin = indicatorMargin;
                indicator.setLayoutParams(params);

                // Each new dot gets the selected animation as it is added.
                selectedAnimator.setTarget(indicator);
                selectedAnimator.start();
            }

            // After the loop, the dot at currentPosition is animated again as the selected one.
            selectedAnimator.setTarget(getChildAt(currentPosition));
            selectedAnimator.start();
        }

        viewPager.setOnPageChangeListener(this);
    }

    public class ReverseInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float input) {
            // Maps progress 0 to 1, 0.25 to 0.75 and 1 to 0, so the shared animation plays from
            // its end back to its start.
            return Math.abs(1.0f - input);
        }
    }

}
