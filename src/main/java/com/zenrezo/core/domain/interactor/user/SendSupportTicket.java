/*
 * Sends a support message with the given subject and body through the user remote REST API,
 * completing when the request does.
 */
package com.zenrezo.core.domain.interactor.user;

import com.zenrezo.core.data.repository.UserRepository;
import com.zenrezo.core.domain.interactor.CompletableInteractor;
import com.zenrezo.core.domain.repository.ScpRepository;

import io.reactivex.Completable;
import io.reactivex.Scheduler;

import me.melnedor.base.AppContext;

public class SendSupportTicket extends CompletableInteractor
{
    public ScpRepository repository;
    public String subject;
    public String message;

    public SendSupportTicket(String subject, String message, ScpRepository repository, Scheduler subscribeOnThread, AppContext appContext)
    {
        super(subscribeOnThread, appContext);
        this.repository = repository;
        this.subject = subject;
        this.message = message;
    }

    @Override
    public Completable build()
    {
        // Subject and message are passed exactly as given; nothing here checks them for null or
        // emptiness, and the cast needs a UserRepository.
        return ((UserRepository) repository).userRemoteSource.remoteService.getApi().sendSupportTicket(subject, message);
    }
}
