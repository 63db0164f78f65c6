/*
 * Shows a dialog with fixed help text on the tag filter syntax: tags separated by commas without
 * spaces, and no tags meaning no filtering. This matches how SearchClickListener splits the field
 * and passes null when it is empty. The dialog changes nothing in the fragment.
 */
package me.melnedor.base.hidden_menu.logger;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * View.OnClickListener that handles tags help of hidden menu logger. Explains how tags must be
 * written.
 *
 */
public class TagsHelpClickListener implements View.OnClickListener {

    public final LogFragment logFragment;

    /**
     * Constructor of {@link TagsHelpClickListener}.
     *
     * @param logFragment {@link LogFragment} to be used as referece to the app context.
     */
    public TagsHelpClickListener(LogFragment logFragment) {
        this.logFragment = logFragment;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(logFragment.activity);
        builder.setTitle("Tags");
        builder.setMessage("Los Tags deben separarse por comas sin espacios. Por ejemplo: Tag1,Tag2,Tag3.\n\nSi no se especifica ningún tag, no se filtrará.");
        // The only button is the negative one labelled OK, and it simply cancels the dialog.
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        builder.show();
    }
}
