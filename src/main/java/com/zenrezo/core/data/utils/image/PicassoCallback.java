/*
 * Adapts Picasso's load Callback to ImageUtils.SuccessListener: a successful load is forwarded to
 * the listener when one was given, while errors are ignored and never reach it.
 */
package com.zenrezo.core.data.utils.image;

import com.squareup.picasso.Callback;

public class PicassoCallback implements Callback {

    public final ImageUtils.SuccessListener successListener;

    public PicassoCallback(ImageUtils.SuccessListener successListener) {
        this.successListener = successListener;
    }

    @Override
    public void onSuccess() {
        if (successListener != null) {
            successListener.onSuccess();
        }
    }

    @Override
    public void onError(Exception e) {

    }
}
