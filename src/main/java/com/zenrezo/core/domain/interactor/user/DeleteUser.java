/*
 * Deletes the user account on the server by returning the REST client's deleteUser Completable as
 * it is; no local data is changed here.
 */
package com.zenrezo.core.domain.interactor.user;

import com.zenrezo.core.data.repository.UserRepository;
import com.zenrezo.core.domain.interactor.CompletableInteractor;
import com.zenrezo.core.domain.repository.ScpRepository;

import io.reactivex.Completable;
import io.reactivex.Scheduler;

import me.melnedor.base.AppContext;

public class DeleteUser extends CompletableInteractor
{
    public ScpRepository repository;

    public DeleteUser(ScpRepository repository, Scheduler subscribeOnThread, AppContext appContext)
    {
        super(subscribeOnThread, appContext);
        this.repository = repository;
    }

    @Override
    public Completable build()
    {
        // The cast requires a UserRepository, and any other ScpRepository throws
        // ClassCastException.
        return ((UserRepository) repository).userRemoteSource.remoteService.getApi().deleteUser();
    }
}
