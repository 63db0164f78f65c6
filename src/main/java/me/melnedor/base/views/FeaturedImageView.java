/*
 * Frame holding an icon whose drawable is picked by a numeric type and whose tint can be set. Two
 * ImageViews are added; only the second, kept in imageView, is changed by setImageType and
 * setColor, and as the later child of the frame it draws on top.
 */
package me.melnedor.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import io.zenrezo.culleredo.R;

public class FeaturedImageView extends FrameLayout {

    public ImageView imageView;

    public FeaturedImageView(Context context) {
        super(context);
        init();
    }

    public FeaturedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FeaturedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public final void init() {
        setLayoutParams(
            new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        );

        // This first child gets no image here; it sits beneath imageView.
        addView(new ImageView(getContext()));
        imageView = new ImageView(getContext());
        addView(imageView);
    }

    public void setColor(int color) {
        me.melnedor.base.common.ViewUtils.tintImageView(imageView, color);
    }

    /**
     * Types 0, 1 and 2 select one of three drawables; any other value returns early and leaves the
     * current image in place.
     */
    public void setImageType(int type) {
        int resource;

        switch (type) {
            case 0:
                resource = R.drawable.ic_featured;
                break;
            case 1:
                resource = R.drawable.ic_calendar;
                break;
            case 2:
                resource = R.drawable.ic_featured_event;
                break;
            default:
                return;
        }

        imageView.setImageResource(resource);
    }
}
