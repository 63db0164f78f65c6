/*
 * Compound row view showing an image and a name. Each constructor inflates the row layout into
 * this LinearLayout and caches its two child views, so setImage and setName work right after
 * construction; setImage hands loading to ViewUtils.loadImage with the given string.
 */
package me.melnedor.base.views.xeerpa;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.zenrezo.culleredo.R;
import me.melnedor.base.common.ViewUtils;

public class SocialMediaFeedRecommendation extends LinearLayout {

    public ImageView imageView;
    public TextView nameView;

    public SocialMediaFeedRecommendation(Context context) {
        super(context);
        initViews();
    }



    public SocialMediaFeedRecommendation(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SocialMediaFeedRecommendation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        // Inflating with this as root attaches the row's children directly to this layout, so
        // findViewById below can find them.
        View.inflate(getContext(), R.layout.social_media_feed_recomendation_row, this);
        imageView = (ImageView) findViewById(R.id.feed_recomendation_image);
        nameView = (TextView) findViewById(R.id.feed_recomendation_name);


    }

    public void setImage(String image){
        ViewUtils.loadImage(imageView, image);
    }

    public void setName(String name){nameView.setText(name);}
}
