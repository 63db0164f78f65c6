/*
 * Proposal list limited to one user type. createForUserType stores the type's name and id in the
 * fragment arguments, and onCreateView copies them into fields before building the base view.
 * onActivityCreated uses the name as the screen title. loadData asks the proposal interactor for
 * proposals in a one-element category list holding the id. loadData and the title read the fields
 * rather than the arguments, so they depend on onCreateView having run first.
 */
package me.melnedor.base.fragments.proposal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrezo.core.domain.interactor.proposal.GetProposalsByCategoryIds;
import com.zenrezo.core.domain.model.User;
import com.zenrezo.core.domain.model.ProposalEntity;

import java.util.List;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.subscribers.SingleSubscriber;

public class ProposalByUserTypeFragment extends ProposalFragment {

    public String userTypeName;
    public long userTypeId;

    /**
     * Values go into the arguments rather than straight into fields because Android restores
     * arguments when it re-creates the fragment. The keys here must match the ones read in
     * onCreateView.
     */
    public static ProposalByUserTypeFragment createForUserType(User.UserType userType) {
        Bundle args = new Bundle();
        args.putString("user_type_name", userType.name);
        args.putLong("user_type_id", userType.id);
        ProposalByUserTypeFragment fragment = new ProposalByUserTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData(SingleSubscriber<List<ProposalEntity>> listSingleSubscriber) {
        // The user type id becomes the only entry of the category id array. The repository,
        // scheduler and session all come from the application instance's proposal module.
        new GetProposalsByCategoryIds(new long[]{userTypeId},
                ActivaPlayer.instance.proposalModule.proposalRepository,
                ActivaPlayer.instance.proposalModule.scheduler,
                ActivaPlayer.instance.proposalModule.session).execute(listSingleSubscriber);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleText(userTypeName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userTypeName = getArguments().getString("user_type_name");
        userTypeId = getArguments().getLong("user_type_id");
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
