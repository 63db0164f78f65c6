/*
 * Reacts to a finished location-settings check. A successful result is read and nothing more is
 * done. A failure whose status code is RESOLUTION_REQUIRED becomes the system dialog that lets the
 * user change the settings. That dialog is launched from the activity that hosts the presenter's
 * view, which must be a ProposalFragment.
 */
package me.melnedor.base.presenters;

import android.content.IntentSender;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import me.melnedor.base.fragments.proposal.ProposalFragment;

public class LocationResolutionListener implements OnCompleteListener<com.google.android.gms.location.LocationSettingsResponse> {
    public final ProposalPresenter presenter;

    public LocationResolutionListener(ProposalPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete(Task<com.google.android.gms.location.LocationSettingsResponse> task) {
        try {
            // Passing ApiException.class to getResult rethrows a failed task's ApiException as
            // that checked type, so settings failures land in the catch below.
            com.google.android.gms.location.LocationSettingsResponse response = task.getResult(com.google.android.gms.common.api.ApiException.class);
        } catch (com.google.android.gms.common.api.ApiException exception) {
            switch (exception.getStatusCode()) {
                // Only this status code is handled, and any other code falls out of the switch
                // with no action. The dialog's outcome comes back to the activity's
                // onActivityResult under request code 4. A send failure, or a view that is not a
                // ProposalFragment, is swallowed.
                case CommonStatusCodes.RESOLUTION_REQUIRED:
                    // Location settings are not satisfied, but could be fixed by showing the
                    // user a dialog.
                    try {
                        // Cast to a resolvable exception.
                        ResolvableApiException resolvable = (ResolvableApiException) exception;
                        // Show the dialog by calling startResolutionForResult().
                        resolvable.startResolutionForResult(
                                ((ProposalFragment)presenter.view).getActivity(),
                                4);
                    } catch (IntentSender.SendIntentException e) {
                        // Ignore the error.
                    } catch (ClassCastException e) {
                        // Ignore the error.
                    }
                    break;
            }
        }
    }
}
