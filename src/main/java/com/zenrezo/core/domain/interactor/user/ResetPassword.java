/*
 * Sends a new password to the resetPassword endpoint together with the client's authorization
 * value, completing when the call does.
 */
package com.zenrezo.core.domain.interactor.user;

import com.zenrezo.core.data.repository.UserRepository;
import com.zenrezo.core.data.rest.RestClient;
import com.zenrezo.core.domain.interactor.CompletableInteractor;
import com.zenrezo.core.domain.repository.ScpRepository;

import io.reactivex.Completable;
import io.reactivex.Scheduler;

import me.melnedor.base.AppContext;

public class ResetPassword extends CompletableInteractor
{
    public ScpRepository repository;
    public String password;

    public ResetPassword(String password, ScpRepository repository, Scheduler subscribeOnThread, AppContext appContext)
    {
        super(subscribeOnThread, appContext);
        this.repository = repository;
        this.password = password;
    }

    @Override
    public Completable build()
    {
        RestClient restClient = ((UserRepository) repository).userRemoteSource.remoteService;
        // Unlike ChangePassword, this passes getAuthorization() explicitly and runs no success
        // consumer or cleanup afterwards; the cast needs a UserRepository.
        return restClient.getApi().resetPassword(restClient.getAuthorization(), password);
    }
}
