package me.melnedor.base.common;

import android.graphics.Bitmap;

/**
 * Receives a bitmap loaded by ViewUtils.loadBitmap, null when it could not be loaded.
 */
public interface OnBitmapLoadedListener {
    void onBitmapLoaded(Bitmap bitmap);
}
