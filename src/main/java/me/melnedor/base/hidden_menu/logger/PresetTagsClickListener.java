/*
 * Shows a list dialog of the fragment's presetNames. Choosing one writes the matching
 * comma-separated presetTags entry into the tag field, replacing what was typed. Logging is not
 * restarted; the next search uses the new tags.
 */
package me.melnedor.base.hidden_menu.logger;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * View.OnClickListener that shows a dialog with TAG presets.
 * <p>
 *
 */
public class PresetTagsClickListener implements View.OnClickListener {

    public final LogFragment logFragment;

    /**
     * Constructor of {@link PresetTagsClickListener}.
     *
     * @param logFragment {@link LogFragment} to be used as referece to the app context.
     */
    public PresetTagsClickListener(LogFragment logFragment) {
        this.logFragment = logFragment;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(logFragment.activity);
        builder.setTitle("Predefined Tags");
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Cancel closes the dialog and leaves the tag field unchanged.
                dialog.cancel();
            }
        });
        // position indexes presetNames and is reused for presetTags; picking "StateMachine"
        // (position 1) writes the second tag string.
        builder.setItems(logFragment.presetNames, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {
                logFragment.tagText.setText(logFragment.presetTags[position]);
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
