/*
 * Image-load listener that keeps the ExtraAttributeFragment it was created for.
 */
package me.melnedor.base.fragments;

import me.melnedor.base.common.ImageListener;

public class ImageLoadCallback implements ImageListener {
    public final ExtraAttributeFragment fragment;

    public ImageLoadCallback(ExtraAttributeFragment f) {
        fragment = f;
    }
}
