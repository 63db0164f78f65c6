/*
 * Starts a new logcat run from the current screen choices: the spinner position selects an entry
 * of R.array.log_level_values, and the tag field is split on commas. The view is then emptied.
 */
package me.melnedor.base.hidden_menu.logger;

import android.view.View;

import io.zenrezo.culleredo.R;

/**
 * View.OnClickListener that launches a new logcat execution with the settings provided by
 * the user.
 * <p>
 *
 */
public class SearchClickListener implements View.OnClickListener {

    public final LogFragment logFragment;

    public SearchClickListener(LogFragment logFragment) {
        this.logFragment = logFragment;
    }

    @Override
    public void onClick(View v) {
        // Get level value
        String level = logFragment.getResources().getStringArray(R.array.log_level_values)[logFragment.levelSpinner.getSelectedItemPosition()];

        // Create command
        String txt = logFragment.tagText.getText().toString();
        // An empty field passes null, meaning no tag filter. "HTTP,HTTPData" becomes two tags, and
        // spaces are kept inside tags because split only cuts at commas.
        if (txt.equals("")) {
            LogFragment.startLogging(logFragment, level, null);
        } else {
            LogFragment.startLogging(logFragment, level, txt.split(","));
        }
        // Display an empty log
        LogFragment.updateLog(logFragment, "", false);
    }
}
