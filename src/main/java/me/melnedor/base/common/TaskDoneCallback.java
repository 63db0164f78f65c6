package me.melnedor.base.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Decodes a drawable resource scaled down to about the target size off the main thread, then sets
 * it into the view and tells the listener on the main thread.
 */
public class TaskDoneCallback {

    public interface OnLoadedListener {
        void onLoaded();
    }

    public static void loadImage(Context context, final int resId, final ImageView imageView,
                                 final int width, final int height, final OnLoadedListener listener) {
        final Resources resources = context.getResources();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(resources, resId, options);
                options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
                options.inJustDecodeBounds = false;
                final Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, options);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                        if (listener != null) {
                            listener.onLoaded();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Largest power of two that keeps both sides at least as big as the requested ones.
     */
    public static int sampleSize(int outWidth, int outHeight, int width, int height) {
        int sampleSize = 1;
        if (width <= 0 || height <= 0) {
            return sampleSize;
        }
        while (outWidth / (sampleSize * 2) >= width && outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
