/*
 * Shows the proposals filed under one parent category. onCreateView copies the title and category
 * id from the fragment arguments into public fields, onActivityCreated shows that title, and
 * loadData passes the id to GetProposalsByParentId. The interactor also gets the repository,
 * scheduler and session from the app-wide ProposalModule. Until onCreateView runs, the fields hold
 * their defaults of null and 0.
 */
package me.melnedor.base.fragments.proposal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.subscribers.SingleSubscriber;
import com.zenrezo.core.domain.interactor.proposal.GetProposalsByParentId;
import com.zenrezo.core.domain.model.ProposalEntity;
import com.zenrezo.core.domain.module.ProposalModule;

public class CategoryProposalFragment extends ProposalFragment {

    public long categoryId;
    public String title;

    /**
     * Returns only a Bundle, not a fragment, so the caller must pass it to setArguments. Otherwise
     * getArguments() in onCreateView is null and the reads there throw a NullPointerException.
     */
    public static Bundle newInstance(String title, long categoryId) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putLong("category_id", categoryId);
        return args;
    }

    @Override
    public void loadData(SingleSubscriber<List<ProposalEntity>> subscriber) {
        ProposalModule module = ActivaPlayer.app.proposalModule;
        new GetProposalsByParentId(categoryId, module.proposalRepository, module.scheduler, module.session)
                .execute(subscriber);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        super.setTitle(title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // These keys must match the ones written by newInstance.
        title = getArguments().getString("title");
        categoryId = getArguments().getLong("category_id");

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
