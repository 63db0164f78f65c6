/*
 * Dialog click listener whose onClick ignores every button; the fragment passed to the constructor
 * is not stored.
 */
package me.melnedor.base.fragments.action;

import android.content.DialogInterface;

/** Listener de diálogo que no hace nada. */
public class NoOpDialogClickListener implements DialogInterface.OnClickListener {

    public NoOpDialogClickListener(WebViewFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }
}
