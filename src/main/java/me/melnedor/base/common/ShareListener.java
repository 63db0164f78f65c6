package me.melnedor.base.common;

import java.io.File;

/**
 * Receives the image downloaded by ViewUtils.loadImageForShare, null when there is none.
 */
public interface ShareListener {
    void share(File imageFile);
}
