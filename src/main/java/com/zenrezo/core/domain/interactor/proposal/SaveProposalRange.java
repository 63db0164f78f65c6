/*
 * Saves a dated range with a title, body and category by running ProposalCalendarEventAction on
 * the local proposal source, exposed as a Completable.
 */
package com.zenrezo.core.domain.interactor.proposal;

import com.zenrezo.core.data.datasource.proposal.ProposalCalendarEventAction;
import com.zenrezo.core.data.repository.ProposalRepository;
import com.zenrezo.core.domain.interactor.CompletableInteractor;

import io.reactivex.Completable;
import io.reactivex.Scheduler;

import java.util.Date;

import me.melnedor.base.AppContext;

public class SaveProposalRange extends CompletableInteractor {

    public Date startDate;
    public Date endDate;
    public String title;
    public String body;
    public String category;
    public ProposalRepository proposalRepository;

    public SaveProposalRange(Date startDate, Date endDate, String title,
                             String body, String category, ProposalRepository proposalRepository,
                             Scheduler subscribeScheduler,
                             AppContext appContext) {
        super(subscribeScheduler, appContext);
        this.startDate = startDate;
        this.endDate = endDate;
        this.title = title;
        this.body = body;
        this.category = category;
        this.proposalRepository = proposalRepository;
    }

    @Override
    public Completable build() {
        // The fields are read when build() creates the action, so later changes to them do not
        // reach it. fromAction defers the work to subscription and runs it again on each one, so
        // subscribing twice passes the same range to the action twice. An exception thrown by the
        // action reaches the subscriber as onError.
        return Completable.fromAction(new ProposalCalendarEventAction(proposalRepository.proposalLocalSource, startDate, endDate, title, body, category));
    }
}
