/*
 * Holds the proposal local and remote dependencies in public fields, set once by the constructor;
 * it defines no operations of its own.
 */
package com.zenrezo.core.data.repository;

import com.zenrezo.core.data.datasource.proposal.ProposalLocalDependencies;
import com.zenrezo.core.data.datasource.proposal.ProposalRemoteDependencies;

public class ProposalRepository {

    public ProposalLocalDependencies proposalLocalSource;
    public ProposalRemoteDependencies proposalRemoteSource;


    public ProposalRepository(ProposalLocalDependencies proposalLocal, ProposalRemoteDependencies proposalRemote) {
        proposalLocalSource = proposalLocal;
        proposalRemoteSource = proposalRemote;
    }

}
