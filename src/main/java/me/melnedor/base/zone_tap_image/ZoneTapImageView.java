/*
 * Stacks a visible, zoomable map image over a hidden areas image whose colors identify zones, and
 * turns map taps into zone names. Once each image loads, a PhotoViewAttacher is attached to it:
 * the map's is zoomable, reports taps to onPhotoTap and locks or unlocks an optional pager by zoom
 * level, while the areas one stays unzoomable. onPhotoTap turns the tap's relative position into a
 * pixel position in the areas image's display rectangle and hands it to an AreaTapTask on a new
 * thread, which looks the color up in the map set by setAreasMap.
 */
package me.melnedor.base.zone_tap_image;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import io.zenrezo.culleredo.R;

import java.util.HashMap;

import me.melnedor.base.common.TaskDoneCallback;
import me.melnedor.base.views.LockableViewPager;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ZoneTapImageView extends FrameLayout implements PhotoViewAttacher.OnPhotoTapListener {

    public ImageView mapView;
    public ImageView areasView;
    public PhotoViewAttacher mapPhotoView;
    public PhotoViewAttacher areaPhotoView;
    /**
     * Maps colors of the areas image to zone names; AreaTapTask reads it from its own thread and
     * matches colors per channel, not exactly.
     */
    public HashMap<Integer, String> areaColors = new HashMap<>();
    /**
     * Kept for the image loads posted later.
     */
    public Context context;
    public LockableViewPager lockableViewPager;
    public OnAreaObtainedListener areaListener;

    public ZoneTapImageView(Context context) {
        super(context);
        initViews(context);
    }

    public ZoneTapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ZoneTapImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     *
     * @param x tap position X, relative to the displayed width
     * @param y tap position Y, relative to the displayed height
     */
    @Override
    public void onPhotoTap(View view, float x, float y) {

        // Taps are ignored until the areas image has loaded and its attacher exists.
        if(areaPhotoView == null) return;
        // The relative tap is placed in the areas image's display rectangle: x 0.5 on a rectangle
        // from 10 to 410 gives pixel 210.
        final RectF displayRect = areaPhotoView.getDisplayRect();
        float viewWidth = displayRect.width();
        float viewHeight = displayRect.height();
        float pixelX = displayRect.left + viewWidth * x;
        float pixelY = displayRect.top + viewHeight * y;

        // The color lookup runs off the UI thread; the task posts any result back itself.
        Thread thread = new Thread(new AreaTapTask(this, (int) pixelX, (int) pixelY, areaListener));
        thread.start();
    }

    public final void initViews(Context ctx) {

        int viewSize = ViewGroup.LayoutParams.MATCH_PARENT;
        int padding = getResources().getDimensionPixelSize(R.dimen.groups_padding_mini);
        this.context = ctx;

        setLayoutParams(new LayoutParams(viewSize, viewSize));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Both images get the same params, padding and scale type so they are drawn in the same
        // place, which the tap mapping depends on.
        params.gravity = Gravity.CENTER;

        mapView = new ImageView(getContext());
        mapView.setPadding(padding, padding, padding, padding);
        mapView.setLayoutParams(params);
        mapView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mapView.setAdjustViewBounds(true);

        areasView = new ImageView(getContext());
        areasView.setPadding(padding, padding, padding, padding);
        areasView.setLayoutParams(params);
        areasView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        areasView.setAdjustViewBounds(true);
        // INVISIBLE rather than GONE keeps the areas image laid out, so it still has a matrix and
        // display rectangle for tap lookups.
        areasView.setVisibility(INVISIBLE);

        addView(areasView);
        // Added after the areas image, the map is drawn on top and receives touches.
        addView(mapView);
    }

    public void setAreasMap(HashMap<Integer, String> areaColors){

        this.areaColors = areaColors;
    }

    /**
     * Sets the drawable of the visible map.
     * @param areasMap - the map drawable to set.
     */
    public void setImageDrawable(Drawable areasMap){

        // An OutOfMemoryError from a large drawable is logged and swallowed instead of crashing.
        try {
            mapView.setImageDrawable(areasMap);
        }catch (OutOfMemoryError e){
            Log.e("ZoneMapTouch", "Error setting resource map: \n", e);
        }
    }

    /**
     *
     * @param resId - the resource map to set.
     */
    public void setImageResourceAreas(final int resId){

        // Posting defers the load to the view's message queue, so width and height are read when
        // it runs rather than now.
        areasView.post(new Runnable() {
            @Override
            public void run() {
                TaskDoneCallback.loadImage(context, resId, areasView, areasView.getWidth(), areasView.getHeight(), new TaskDoneCallback.OnLoadedListener() {
                    @Override
                    public void onLoaded() {
                        // The attacher is created once, after the first load; later loads keep the
                        // existing one.
                        if(areaPhotoView == null) {
                            areaPhotoView = new PhotoViewAttacher(areasView);
                            areaPhotoView.setZoomable(false);
                            areaPhotoView.update();
                        }
                    }
                });
            }
        });
    }

    /**
     * @param resId - the resource map to set.
     */
    public void setImageResourceMap(final int resId){
        // Deferred the same way as the areas load, so width and height are read when it runs.
        mapView.post(new Runnable() {
            @Override
            public void run() {
                TaskDoneCallback.loadImage(context, resId, mapView, mapView.getWidth(), mapView.getHeight(), new TaskDoneCallback.OnLoadedListener() {
                    @Override
                    public void onLoaded() {
                        if(mapPhotoView == null) {
                            mapPhotoView = new PhotoViewAttacher(mapView);
                            mapPhotoView.setZoomable(true);
                            mapPhotoView.update();
                            // Only the map reports taps, since it is the visible, touchable layer.
                            mapPhotoView.setOnPhotoTapListener(ZoneTapImageView.this);
                            mapPhotoView.setOnScaleChangeListener(new PhotoViewAttacher.OnScaleChangeListener() {
                                @Override
                                public void onScaleChange(float v, float v1, float v2) {
                                    // The first reported value is the step factor about to be
                                    // applied, so the resulting scale is the current scale times
                                    // it. The pager is unlocked only when that scale is back at
                                    // the minimum, the scale setZoomOut returns to (within float
                                    // rounding); any larger scale locks swiping.
                                    if(mapPhotoView.getScale() * v <= mapPhotoView.getMinimumScale() + 0.01f) {
                                        if(lockableViewPager != null) lockableViewPager.setLocked(false);
                                    }else{
                                        if(lockableViewPager != null) lockableViewPager.setLocked(true);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Sets the visible map and the hidden areas image.
     * @param resId - the resource of the visible map
     * @param resIdAreas - the resource of the areas image
     */
    public void setImageResources(int resId, final int resIdAreas){

        // The two loads run independently; taps are ignored until the areas load finishes.
        setImageResourceMap(resId);
        setImageResourceAreas(resIdAreas);
    }


    /**
     * Optional pager whose swiping is locked while the map is zoomed in.
     */
    public void setLockableViewPager(LockableViewPager pager){
        lockableViewPager = pager;
    }

    public void setOnAreaObtainedListener(OnAreaObtainedListener listener){
        areaListener = listener;
    }

    public void setZoomOut(){
        // Before the map image loads there is no attacher, so this does nothing.
        if(mapPhotoView != null) {
            mapPhotoView.setScale(1.0F, true);
        }
    }


}
