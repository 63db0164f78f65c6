/*
 * Shows a consent page with an icon, a title and a subtitle, and reports the user's choice from
 * the confirm or cancel button to a PermissionListener. The listener is held through a
 * WeakReference, so the fragment does not keep it alive. If the listener has been collected, or
 * the no-argument constructor was used, taps report nothing. The texts come from the arguments
 * Bundle: an "object" preset picks built-in resources, and an "image" entry overrides them with
 * the resource ids given to newInstance.
 */
package me.melnedor.base.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.zenrezo.culleredo.R;

import java.lang.ref.WeakReference;

public class PermissionsFragment extends Fragment {

    public interface PermissionListener {
        /**
         * Called with true from the confirm button and false from the cancel button.
         */
        void onDecision(boolean yes);
    }

    public WeakReference<PermissionListener> listenerRef;


    /**
     * Leaves listenerRef null, so the buttons do nothing for a fragment built this way.
     */
    public PermissionsFragment() {
    }

    public PermissionsFragment(PermissionListener listener) {
        this.listenerRef = null;
        listenerRef = new WeakReference<PermissionListener>(listener);
    }

    /**
     * A page showing the given icon, consent text and link text.
     */
    public static PermissionsFragment newInstance(PermissionListener listener, int image, int text, int linkText) {
        PermissionsFragment fragment = new PermissionsFragment(listener);
        Bundle args = new Bundle();
        args.putInt("image", image);
        args.putInt("text", text);
        args.putInt("link_text", linkText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_permissions, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ImageView iconView = (ImageView) view.findViewById(R.id.imageViewPermissions);
        TextView titleTextView = (TextView) view.findViewById(R.id.titlePermission);
        TextView subTitleTextView = (TextView) view.findViewById(R.id.subTitlePermission);

        // Bundle.getInt returns 0 for a missing key, so without an "object" entry the
        // communications preset is applied. A value of 1 selects the location preset, and any
        // other value sets nothing here.
        int object = getArguments().getInt("object");
        switch(object) {
            case 0:
                iconView.setImageResource(R.drawable.email_permission);
                titleTextView.setText(getResources().getString(R.string.permission_comunications_title));
                subTitleTextView.setText(getResources().getString(R.string.permission_comunications_subtitle));
                break;
            case 1:
                iconView.setImageResource(R.drawable.location_permission);
                titleTextView.setText(getResources().getString(R.string.permission_locations_title));
                subTitleTextView.setText(getResources().getString(R.string.permission_locations_subtitle));
                break;
        }
        // Arguments from newInstance always carry "image", so their icon, text and link text
        // replace whatever the preset set. All three ints are used as resource ids.
        if (getArguments().containsKey("image")) {
            iconView.setImageResource(getArguments().getInt("image"));
            titleTextView.setText(getArguments().getInt("text"));
            subTitleTextView.setText(getArguments().getInt("link_text"));
        }

        TextView cancelButton = (TextView)view.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listenerRef != null && listenerRef.get() != null) {
                    // The decision is reported only while the clicked button is visible.
                    if(view.getVisibility() == View.VISIBLE) {
                        listenerRef.get().onDecision(false);
                    }
                }

            }
        });

        Button confirmButton = (Button)view.findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listenerRef != null && listenerRef.get() != null) {
                    if(view.getVisibility() == View.VISIBLE) {
                        listenerRef.get().onDecision(true);
                    }
                }
            }
        });


    }


}
