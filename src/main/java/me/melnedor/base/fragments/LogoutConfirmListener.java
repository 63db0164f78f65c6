/*
 * Handles confirmation of the logout dialog for a ProfileFragment: it deletes the Firebase
 * messaging token, then asks the owner's context, which must implement Navigator, to go back.
 */
package me.melnedor.base.fragments;

import android.content.DialogInterface;

import com.google.firebase.messaging.FirebaseMessaging;

import me.melnedor.base.interfaces.Navigator;

public class LogoutConfirmListener implements DialogInterface.OnClickListener {

    public final ProfileFragment owner;

    public LogoutConfirmListener(ProfileFragment owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        final FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        messaging.deleteToken();

        final Navigator navigator = (Navigator) owner.getContext();
        navigator.goBack();
    }
}
