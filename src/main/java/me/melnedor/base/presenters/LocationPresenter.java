/*
 * Holds a proposal id and a view, answers whether location features may be used, and loads the
 * proposal's details so their extra attributes can be shown. loadExtraAttributes builds a
 * GetProposalDetails interactor from the shared ProposalModule and hands its results to the inner
 * subscriber. That subscriber maps the emitted list, stores it on the fragment's proposal and
 * redraws the attributes layout. Both the location check and the subscriber cast the view to
 * ProposalDetailFragment, so it must be that fragment.
 */
package me.melnedor.base.presenters;

import com.zenrezo.core.domain.interactor.proposal.GetProposalDetails;
import com.zenrezo.core.domain.module.ProposalModule;

import io.zenrezo.culleredo.R;

import java.util.List;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.fragments.proposal.ProposalDetailFragment;
import me.melnedor.base.interfaces.Lifecycle;
import me.melnedor.base.interfaces.RestartableView;
import me.melnedor.base.model.ExtraAttribute;
import me.melnedor.base.model.Proposal;
import me.melnedor.base.model.mapper.ExtraAttributeMapper;
import me.melnedor.base.subscribers.SingleSubscriber;

public class LocationPresenter {

    public long proposalId;
    public RestartableView view;

    public LocationPresenter(RestartableView view, long proposalId) {
        this.proposalId = proposalId;
        this.view = view;
    }

    public boolean isLocationEnabled() {
        // All four conditions must hold, and the order matters: the session and its location
        // object are null-checked before use, so short-circuiting stops a null dereference. The
        // last condition is the boolean resource modules_location.
        return ActivaPlayer.component.sessionHolder.getSession() != null &&
                ActivaPlayer.component.sessionHolder.getSession().location != null &&
                ActivaPlayer.component.sessionHolder.getSession().location.enabled &&
                ((ProposalDetailFragment) view).getActivity().getResources().getBoolean(R.bool.modules_location);
    }

    public void loadExtraAttributes() {
        ProposalModule proposalModule = ActivaPlayer.component.proposalModule;
        long id = proposalId;
        ExtraAttributesSubscriber subscriber = new ExtraAttributesSubscriber(view);
        // Nothing is returned here; the result arrives later through the subscriber's onNext.
        new GetProposalDetails(id, proposalModule.proposalRepository, proposalModule.scheduler,
                proposalModule.session).execute(subscriber);
    }

    public class ExtraAttributesSubscriber extends SingleSubscriber {

        public ExtraAttributesSubscriber(Lifecycle lifecycle) {
            super(lifecycle);
        }

        @Override
        public void onNext(Object o) {
            // The emission is expected to be a raw List; any other type throws ClassCastException.
            List data = (List) o;
            List<ExtraAttribute> extraAttributes = new ExtraAttributeMapper().toExtraAttributes(data);

            ProposalDetailFragment fragment = (ProposalDetailFragment) view;
            Proposal proposal = fragment.proposal;
            // The fragment's proposal object is changed in place, and setModel then redraws from
            // that same object.
            proposal.extraAttributes = extraAttributes;

            fragment.extraAttributesLayout.setModel(proposal);
        }

        @Override
        public void onError(final Throwable e) {
            super.onError(e);
        }
    }
}
