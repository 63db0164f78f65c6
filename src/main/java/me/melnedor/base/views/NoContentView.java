/*
 * Placeholder view that inflates the no_content layout into itself and passes three of its image
 * views, each with its own colour resource, to ViewUtils.tintImageView. All three constructors run
 * the same init.
 */
package me.melnedor.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import io.zenrezo.culleredo.R;

public class NoContentView extends FrameLayout {

    public NoContentView(Context context) {
        super(context);
        init();
    }

    public NoContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public final void init() {
        // Passing this as the root attaches the layout's views as children here, so findViewById
        // below finds them.
        View.inflate(getContext(), R.layout.no_content, this);

        me.melnedor.base.common.ViewUtils.tintImageView((ImageView) findViewById(R.id.no_content_oh_main), R.color.imageview_oh_main);
        me.melnedor.base.common.ViewUtils.tintImageView((ImageView) findViewById(R.id.no_content_oh_shadow), R.color.imageview_oh_shadow);
        me.melnedor.base.common.ViewUtils.tintImageView((ImageView) findViewById(R.id.no_content_coupon), R.color.imageview_crying_coupon);
    }
}
