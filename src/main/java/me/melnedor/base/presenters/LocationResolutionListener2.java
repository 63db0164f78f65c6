/*
 * Handles the result of a location-settings check. A successful result needs no action. When the
 * check fails with RESOLUTION_REQUIRED, the system resolution dialog is launched from the
 * presenter's fragment activity with request code 4. Every other failure ends silently.
 */
package me.melnedor.base.presenters;

import android.content.IntentSender;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import me.melnedor.base.fragments.proposal.ProposalDetailFragment;

/** A callback invoked when a location check completes. */
public class LocationResolutionListener2 implements OnCompleteListener<LocationSettingsResponse> {

    public final LocationPresenter presenter;

    public LocationResolutionListener2(LocationPresenter proposalDetailPresenter) {
        this.presenter = proposalDetailPresenter;
    }

    @Override
    public void onComplete(Task<LocationSettingsResponse> task) {
        // getResult(ApiException.class) rethrows a failed task's ApiException as a checked
        // exception, so every failure lands in the catch below; the response is not used.
        try {
            // Successful location checking
            LocationSettingsResponse response = task.getResult(ApiException.class);
        } catch (ApiException e) {
            // RESOLUTION_REQUIRED is the only code handled here; other status codes fall out of
            // the switch.
            switch (e.getStatusCode()) {
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        // Location checking failed, but it CAN be resolved
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        // The outcome comes back to the activity's result handler under request
                        // code 4, so that handler must check for the same number.
                        resolvable.startResolutionForResult(((ProposalDetailFragment) presenter.view).getActivity(), 4);
                    } catch (IntentSender.SendIntentException | ClassCastException ignored) {
                        // Ignore, nothing we can do here
                    }
                    break;
            }
        }
    }
}
