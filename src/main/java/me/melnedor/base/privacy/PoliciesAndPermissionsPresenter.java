/*
 * Keeps a reference to the view and provides two inner subscribers that carry asynchronous results
 * back into the acceptance activity. LoadUserSubscriber stores the loaded User on the activity and
 * copies its three consent flags into the checkboxes. AcceptPoliciesSubscriber hides the progress
 * dialog and, on completion, closes the screen one second later. Both cast view to the acceptance
 * activity, so that activity is the only view this presenter supports.
 */
package me.melnedor.base.privacy;

import android.os.Handler;

import com.zenrezo.core.domain.model.User;

import me.melnedor.base.data.DialogHelper;
import me.melnedor.base.interfaces.Lifecycle;
import me.melnedor.base.subscribers.ResponseSubscriber;
import me.melnedor.base.subscribers.ObservableSubscriber;

public class PoliciesAndPermissionsPresenter {

	public PoliciesAndPermissionsView view;

	public PoliciesAndPermissionsPresenter(PoliciesAndPermissionsView aView) {
		this.view = aView;
	}

	public class LoadUserSubscriber extends ObservableSubscriber {

		public LoadUserSubscriber(Lifecycle pLifecycle) {
			super(pLifecycle);
		}

		@Override
		public void onSuccess(Object result) {
			// The cast assumes the load yields a User; any other result type throws
			// ClassCastException.
			User aUser = (User) result;
			PoliciesAndPermissionsAcceptanceActivity activity = (PoliciesAndPermissionsAcceptanceActivity) view;
			activity.user = aUser;
			activity.commercialCommunicationsCheck.setChecked(aUser.acceptedEmailCommunications);
			activity.locationForOffersCheck.setChecked(activity.user.acceptedLocationForOffers);
			activity.locationForAnalysisCheck.setChecked(activity.user.acceptedLocationForAnalysis);
		}

	}

	public class AcceptPoliciesSubscriber extends ResponseSubscriber {

		public AcceptPoliciesSubscriber(Lifecycle pLifecycle) {
			super(pLifecycle);
		}

		@Override
		public void onComplete() {
			DialogHelper.hideProgressDialog();
			// Close the screen shortly after the update succeeds
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					((PoliciesAndPermissionsAcceptanceActivity) view).onBackPressed();
				}
			}, 1000L);
		}

		@Override
		public void onError(Throwable aException) {
			// The superclass handles the error first, then the progress dialog opened by save is
			// hidden; unlike onComplete, this leaves the screen open.
			super.onError(aException);
			DialogHelper.hideProgressDialog();
		}
	}

}
