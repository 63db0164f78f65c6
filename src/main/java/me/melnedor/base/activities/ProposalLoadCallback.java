/*
 * Callback for loading a single proposal. On success it maps the ProposalEntity to the view model
 * and shows it in a ProposalDetailFragment on the MainActivity. On error it only records the
 * message in Crashlytics.
 */
package me.melnedor.base.activities;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.zenrezo.core.domain.interactor.UseCaseCallback;
import com.zenrezo.core.domain.model.ProposalEntity;
import me.melnedor.base.fragments.proposal.ProposalDetailFragment;
import me.melnedor.base.model.mapper.ProposalMapper;

public class ProposalLoadCallback extends UseCaseCallback {

    public final MainActivity activity;

    public ProposalLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        // The result object is cast directly, so any other type would throw a ClassCastException
        // here.
        ProposalEntity proposal = (ProposalEntity) o;
        ProposalDetailFragment fragment = ProposalDetailFragment.newInstance(new ProposalMapper().toProposal(proposal));
        activity.replaceFragment(fragment, true, false, 0);
    }

    @Override
    public void onError(Throwable e) {
        // Errors show nothing to the user; the message is stored as the Crashlytics custom key
        // "ProposalNotFound".
        FirebaseCrashlytics.getInstance().setCustomKey("ProposalNotFound",e.getMessage());
    }
}
