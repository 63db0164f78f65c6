/*
 * Bundles the collaborators shared by the local proposal classes. ProposalByIdCallable reads query
 * and proposalMapper, ProposalListMapper reads proposalMapper, and ProposalCalendarEventAction
 * reads contentResolver. The fields are public and can be reassigned, so any change is seen by
 * every holder of this instance.
 */
package com.zenrezo.core.data.datasource.proposal;

import com.zenrezo.core.data.datasource.content_resolver.ContentResolverHolder;
import com.zenrezo.core.data.db.query.ProposalQuery;
import com.zenrezo.core.data.mapper.domain.ExtraAttributeListMapper;
import com.zenrezo.core.data.mapper.domain.ProposalMapper;

public class ProposalLocalDependencies {

  public ProposalQuery query;
  public ContentResolverHolder contentResolver;
  public ProposalMapper proposalMapper;
  public ExtraAttributeListMapper summaryMapper;

  public ProposalLocalDependencies(
      ProposalQuery query,
      ContentResolverHolder contentResolver,
      ProposalMapper proposalMapper,
      ExtraAttributeListMapper summaryMapper
  ) {
    this.query = query;
    this.contentResolver = contentResolver;
    this.proposalMapper = proposalMapper;
    this.summaryMapper = summaryMapper;
  }
}
