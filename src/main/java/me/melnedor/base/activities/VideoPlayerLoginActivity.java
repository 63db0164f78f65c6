package me.melnedor.base.activities;

import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Shows the promotion of the login configuration on start: its video ("VIDEO_URL_LOGIN_EXTRA") or its
 * image ("IMAGE_URL_LOGIN_EXTRA"). A tap closes it, as does the end of the video.
 */
public class VideoPlayerLoginActivity extends VideoPlayerActivity {

    @Override
    public void start() {
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String videoUrl = getIntent().getStringExtra("VIDEO_URL_LOGIN_EXTRA");
        String imageUrl = getIntent().getStringExtra("IMAGE_URL_LOGIN_EXTRA");
        if (videoUrl != null) {
            play(videoUrl);
        } else if (imageUrl != null) {
            surfaceView.setVisibility(View.GONE);
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            root.addView(image);
            Picasso.get().load(imageUrl).into(image);
        } else {
            finish();
        }
    }
}
