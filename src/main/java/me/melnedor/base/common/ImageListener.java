package me.melnedor.base.common;

/**
 * Owner of an image load started by ViewUtils.loadImage(ImageView, String, boolean, ImageListener).
 */
public interface ImageListener {
}
