/*
 * Error hook the interactors pass to doOnError; it casts the value to Throwable and reads the
 * static error listener, returning normally so the error still reaches the subscriber.
 */
package com.zenrezo.core.domain.actions;

import io.reactivex.functions.Consumer;

import me.melnedor.base.ActivaPlayer;

import com.zenrezo.core.error.ErrorListener;
import com.zenrezo.core.ErrorListenerHolder;

public class ErrorConsumer implements Consumer {
    @Override
    public void accept(Object o) throws Exception {
        Throwable t = (Throwable)o;
        ErrorListener listener = ErrorListenerHolder.listener;
        if (listener != null) {
            ErrorListener playerListener = (ActivaPlayer.CoreErrorListener) listener;
        }
    }
}
