/*
 * Dialog click listener that ignores every click; its constructor takes a WebViewFragment but
 * keeps no reference to it.
 */
package me.melnedor.base.fragments.action;

import android.content.DialogInterface;

/** Listener de diálogo que no hace nada. */
public class NoOpDialogClickListenerB implements DialogInterface.OnClickListener {

    public NoOpDialogClickListenerB(WebViewFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
