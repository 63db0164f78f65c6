package me.melnedor.base.fragments.proposal;

import android.content.DialogInterface;

import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;

import me.melnedor.base.presenters.LocationPresenter;
import me.melnedor.base.presenters.LocationSettingsListener;

public class LocationRequestDialogListener implements DialogInterface.OnClickListener {

    public final ProposalDetailFragment fragment;

    public LocationRequestDialogListener(ProposalDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs when the user accepts enabling GPS. It checks location settings for one
     * LocationRequest. LocationSettingsListener receives the outcome along with the presenter. The
     * application context is used.
     */
    @Override
    public void onClick(DialogInterface dialog, int i) {
        LocationPresenter presenter = fragment.presenter;
        LocationRequest request = new LocationRequest();
        request.g(100);
        request.f(30000L);
        request.e(5000L);
        ArrayList<LocationRequest> requests = new ArrayList<>();
        requests.add(request);
        com.google.android.gms.location.e.b(((ProposalDetailFragment) presenter.view).getActivity().getApplicationContext())
                .c(new com.google.android.gms.location.f(requests, true, false, null))
                .b(new LocationSettingsListener(presenter));
    }
}
