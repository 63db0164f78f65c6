/*
 * Row of numbered, tappable labels, one per ViewPager page, that marks the current page through
 * the selected state. setViewPager builds the labels from the adapter count and registers this
 * view as the pager's listener. Page events go first to the optional delegate and then move the
 * selected state from selectedPosition to the new page. Tapping a label moves the pager, which
 * reports a page change back through onPageSelected. setInitialNumber must be called before
 * setViewPager to affect the labels, and setViewPager must come before setOnPageChangeListener.
 */
package me.melnedor.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import io.zenrezo.culleredo.R;

import me.melnedor.base.StyleableAttributes;

public class NumberIndicator extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Index of the label shown as selected; it also decides which new label starts selected in
     * setViewPager.
     */
    public int selectedPosition = 0;

    public ViewPager viewPager;

    public ViewPager.OnPageChangeListener pageChangeListener;

    public int indicatorMargin;

    public int indicatorWidth;

    public int indicatorHeight;

    public int indicatorRes = R.drawable.bg_number_indicator;

    /**
     * Number shown on the first label; the labels count up from it.
     */
    public int initialNumber = 1;

    public NumberIndicator(Context paramContext) {
        super(paramContext);
        init(paramContext, null);
    }

    public NumberIndicator(Context paramContext, AttributeSet paramAttributeSet) {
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

        // The previous label is cleared before selectedPosition is overwritten below.
        View selectedTextView = getChildAt(selectedPosition);
        selectedTextView.setSelected(false);
        View positionTextView = getChildAt(position);
        positionTextView.setSelected(true);

        selectedPosition = position;
    }

    public int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public final void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        if (attrs != null) {
            // Reads the same attribute set and indexes as CircleIndicator, without the animator
            // entry.
            TypedArray typedArray =
                context.obtainStyledAttributes(attrs, StyleableAttributes.CircleIndicator);
            indicatorWidth =
                typedArray.getDimensionPixelSize(5, -1);
            indicatorHeight =
                typedArray.getDimensionPixelSize(3, -1);
            indicatorMargin =
                typedArray.getDimensionPixelSize(4, -1);
            indicatorRes =
                typedArray.getResourceId(2,
                    R.drawable.bg_number_indicator);
            typedArray.recycle();
        }

        // An unset width or height falls back to 35dp, and an unset margin to 5dp.
        indicatorWidth = (indicatorWidth == -1 ? dpToPx(35) : indicatorWidth);
        indicatorHeight = (indicatorHeight == -1 ? dpToPx(35) : indicatorHeight);
        indicatorMargin = (indicatorMargin == -1 ? dpToPx(5) : indicatorMargin);
    }

    public void setInitialNumber(int number) {
        initialNumber = number;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (viewPager == null) {
            throw new NullPointerException("can not find Viewpager , setViewPager first");
        }

        pageChangeListener = listener;
        viewPager.setOnPageChangeListener(this);
    }

    public void setViewPager(ViewPager view) {

        this.viewPager = view;
        // Removes the old labels so a second call rebuilds the row instead of appending to it.
        removeAllViews();

        int count = viewPager.getAdapter().getCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                TextView textView = new TextView(getContext());
                textView.setBackgroundResource(indicatorRes);
                // Example: initialNumber 1 and three pages give the labels 1, 2 and 3.
                textView.setText(String.valueOf(initialNumber + i));
                textView.setTextColor(getResources().getColor(R.color.indicator_maps_text_color));
                // The size is passed as raw pixels because getDimension has already converted the
                // dimension resource.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
                    R.dimen.font_indicator_number));
                textView.setGravity(Gravity.CENTER);
                // The tag keeps the zero-based page index that onClick reads back.
                textView.setTag(i);
                textView.setOnClickListener(this);
                if (i == selectedPosition) {
                    textView.setSelected(true);
                }
                // Explicit width and height here yield LinearLayout params, which the cast below
                // needs in order to set the margins.
                addView(textView, indicatorWidth, indicatorHeight);
                LayoutParams params = (LayoutParams) textView.getLayoutParams();
                params.leftMargin = indicatorMargin;
                params.rightMargin = indicatorMargin;
                params.topMargin = indicatorMargin;
                params.bottomMargin = indicatorMargin;
                textView.setLayoutParams(params);
            }
        }

        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Smooth-scrolls to the tapped page; when the page changes, the pager calls
        // onPageSelected, which moves the selected label.
        int position = (Integer) v.getTag();
        viewPager.setCurrentItem(position, true);
    }

}
