/*
 * Shows the center's contact information as HTML under the info title.
 */
package me.melnedor.base.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.zenrezo.culleredo.R;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.views.html_textview.HtmlTextView;

public class InfoFragment extends BaseFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.drawer_info);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.info, container, false);
        // Fallback HTML with a centered no-info heading, used when preferences hold no
        // "center_info" string.
        String contactInfo = "<center><h3>" + getString(R.string.no_info_available) + "</h3></center>";
        // Reads from the shared preferences of the app-wide data store; any stored string replaces
        // the fallback.
        SharedPreferences prefs = ActivaPlayer.component.dataStore.preferences;
        String s = prefs.getString("center_info", null);
        if (s != null)
            contactInfo = s;
        final HtmlTextView info = (HtmlTextView) v.findViewById(R.id.info_text);
        info.setHtmlFromString(contactInfo, false);
        return v;
    }
}
