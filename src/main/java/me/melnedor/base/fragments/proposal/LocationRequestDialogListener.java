/*
 * Runs when the user confirms the enable-GPS dialog. It builds a single location request and asks
 * the Play services settings client whether the device settings meet it. The outcome goes to
 * LocationResolutionListener2 together with the fragment's presenter.
 */
package me.melnedor.base.fragments.proposal;

import android.content.DialogInterface;

import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;

import me.melnedor.base.presenters.LocationPresenter;
import me.melnedor.base.presenters.LocationResolutionListener2;

public class LocationRequestDialogListener implements DialogInterface.OnClickListener {

    public final ProposalDetailFragment fragment;

    public LocationRequestDialogListener(ProposalDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        LocationPresenter presenter = fragment.presenter;
        LocationRequest request = new LocationRequest();
        request.setPriority(100);
        // Intervals are in milliseconds: updates every 30 s, and never more often than every 5 s.
        request.setInterval(30000L);
        request.setFastestInterval(5000L);
        ArrayList<LocationRequest> requests = new ArrayList<>();
        requests.add(request);
        // The settings client is built from the application context of the fragment that the
        // presenter holds as its view.
        com.google.android.gms.location.LocationServices.getSettingsClient(((ProposalDetailFragment) presenter.view).getActivity().getApplicationContext())
                .checkLocationSettings(new com.google.android.gms.location.LocationSettingsRequest.Builder().addAllLocationRequests(requests).setAlwaysShow(true).build())
                .addOnCompleteListener(new LocationResolutionListener2(presenter));
    }
}
