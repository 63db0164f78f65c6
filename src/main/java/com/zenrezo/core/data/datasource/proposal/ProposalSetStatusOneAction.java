/*
 * An RxJava Action that sets the status column of one proposal row to 1, matched by id. If no row
 * has that id, the update changes nothing and does not raise an error. Status 2 is written by a
 * sibling action.
 */
package com.zenrezo.core.data.datasource.proposal;

import com.zenrezo.core.data.db.model.ProposalEntity_Table;
import com.zenrezo.core.data.db.model.ProposalEntity;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.functions.Action;

/**
 * Running it again leaves the same value in place, so repeated runs have the same effect as one.
 */
public class ProposalSetStatusOneAction implements Action {

  public final ProposalLocalDependencies dependencies;
  public final long proposalId;

  public ProposalSetStatusOneAction(
      ProposalLocalDependencies dependencies,
      long proposalId
  ) {
    this.dependencies = dependencies;
    this.proposalId = proposalId;
  }

  @Override
  public void run() {
    SQLite.update(ProposalEntity.class)
        .set(ProposalEntity_Table.status.eq(Integer.valueOf(1)))
        .where(ProposalEntity_Table.id.eq(Long.valueOf(proposalId)))
        .execute();
  }
}
