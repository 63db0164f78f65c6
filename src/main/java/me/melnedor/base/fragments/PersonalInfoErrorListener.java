/*
 * Dialog button listener that takes the loyalty card fragment when built; its click handler
 * returns without acting.
 */
package me.melnedor.base.fragments;

import android.content.DialogInterface;

public class PersonalInfoErrorListener implements DialogInterface.OnClickListener {
    public PersonalInfoErrorListener(final LoyaltyCardFragment fragment) {

    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {}
}
