package com.zenrezo.core.data.repository;

import com.zenrezo.core.data.datasource.proposal.ProposalLocalDependencies;
import com.zenrezo.core.data.datasource.proposal.ProposalRemoteDependencies;

public class ProposalRepository {

    public ProposalLocalDependencies proposalRemoteSource;
    public ProposalRemoteDependencies proposalLocalSource;


    public ProposalRepository(ProposalLocalDependencies proposalLocal, ProposalRemoteDependencies proposalRemote) {
        proposalRemoteSource = proposalLocal;
        proposalLocalSource = proposalRemote;
    }

}
