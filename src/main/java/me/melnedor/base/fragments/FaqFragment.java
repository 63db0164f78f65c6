/*
 * Shows the FAQ page with a titled thanks message and a help button that opens the support screen.
 */
package me.melnedor.base.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import io.zenrezo.culleredo.R;

public class FaqFragment extends BaseFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.drawer_faq);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v =  inflater.inflate(R.layout.faq, container, false);
        TextView title = (TextView) v.findViewById(R.id.faq_thanks_title);
        // The title is a resource format string filled with the app name.
        title.setText(String.format(getString(R.string.faq_thanks_title), getString(R.string.app_name)));
        Button help = (Button) v.findViewById(R.id.help_button);
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the content of main_container in the host layout with a new
                // SupportFragment, animated both ways, and adds it to the back stack so Back
                // returns to the FAQ.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.open_next, R.anim.close_main, R.anim.open_main, R.anim.close_next)
                        .replace(R.id.main_container, new SupportFragment())
                        .addToBackStack(null)
                        .commit();
            }
        });
        return v;
    }
}
