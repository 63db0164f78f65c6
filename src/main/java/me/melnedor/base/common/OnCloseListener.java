package me.melnedor.base.common;

/**
 * Told when an image zoomed by ViewUtils.zoomImageFromThumb has been closed.
 */
public interface OnCloseListener {
    void onClose();
}
