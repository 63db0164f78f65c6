/*
 * Loads one proposal by id from the local DBFlow database and maps it to a domain object with the
 * shared ProposalMapper. The row counts only if its endDate is later than the current timestamp
 * returned by the ProposalQuery. An expired or missing proposal makes call() throw.
 */
package com.zenrezo.core.data.datasource.proposal;

import com.zenrezo.core.data.db.model.ProposalEntity_Table;
import com.zenrezo.core.data.db.model.ProposalEntity;
import com.zenrezo.core.data.db.query.ProposalQuery;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.concurrent.Callable;

public class ProposalByIdCallable implements Callable<Object> {

  public final ProposalLocalDependencies dependencies;
  public final long proposalId;

  public ProposalByIdCallable(
      ProposalLocalDependencies dependencies,
      long proposalId
  ) {
    this.dependencies = dependencies;
    this.proposalId = proposalId;
  }

  @Override
  public Object call() throws Exception {
    ProposalQuery query = dependencies.query;
    // The endDate filter treats a proposal that has ended as not found, even if its row still
    // exists.
    ProposalEntity proposal = SQLite.select().from(ProposalEntity.class)
        .where(ProposalEntity_Table.id.eq(Long.valueOf(proposalId)))
        .and(ProposalEntity_Table.endDate.greaterThan(query.currentTimestamp()))
        .querySingle();
    if (proposal == null) {
      throw new RuntimeException("proposal with id " + proposalId + " not found");
    }

    return dependencies.proposalMapper.toDomain(proposal);
  }
}
