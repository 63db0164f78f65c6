/*
 * Base dialog fragment that gives its window the app dialog background and the platform dialog
 * animation before the normal view creation. getDialog() must be non-null here, as it is when the
 * fragment is shown as a dialog.
 */
package me.melnedor.base.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import io.zenrezo.culleredo.R;

public class StyledDialogFragment extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.bg_dialogs);
        getDialog().getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }
}
