package me.melnedor.base.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import me.melnedor.base.common.CachingDataSourceFactory;
import me.melnedor.base.common.PlaybackEndListener;

/**
 * Plays the video whose url comes in "VIDEO_URL_EXTRA" (a scanned QR code) full screen, through the
 * media cache, and closes when it ends or fails.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    public static final long MAX_CACHE_BYTES = 100 * 1024 * 1024;
    public static final long FRAGMENT_SIZE = 5 * 1024 * 1024;

    public FrameLayout root;
    public SurfaceView surfaceView;
    public SimpleExoPlayer player;
    public CachingDataSourceFactory dataSourceFactory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setContentView(root);
        start();
    }

    public void start() {
        String url = getIntent().getStringExtra("VIDEO_URL_EXTRA");
        if (url != null) {
            play(url);
        } else {
            finish();
        }
    }

    public void play(String url) {
        player = new SimpleExoPlayer.Builder(this).build();
        player.setVideoSurfaceView(surfaceView);
        player.addListener(new PlaybackEndListener() {
            @Override
            public void onPlaybackEnded() {
                finish();
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                finish();
            }
        });
        dataSourceFactory = new CachingDataSourceFactory(this, MAX_CACHE_BYTES, FRAGMENT_SIZE);
        player.setMediaSource(new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(url)));
        player.prepare();
        player.setPlayWhenReady(true);
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.release();
            player = null;
            dataSourceFactory.release();
        }
        super.onDestroy();
    }
}
