package com.zenrezo.core.data.datasource.proposal;

import com.zenrezo.core.data.db.model.ProposalEntity;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Converts stored proposal entities to a domain list through ProposalMapper; the result is typed
 * only as Object.
 */
public class ProposalListMapper implements Function<List<ProposalEntity>, Object> {

  public final ProposalLocalDependencies dependencies;

  public ProposalListMapper(ProposalLocalDependencies dependencies) {
    this.dependencies = dependencies;
  }

  @Override
  public Object apply(List<ProposalEntity> entities) throws Exception {
    return dependencies.proposalMapper.toDomainList(entities);
  }
}
