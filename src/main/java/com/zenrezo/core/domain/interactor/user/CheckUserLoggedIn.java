/*
 * Reports as a Boolean whether the user repository holds a saved user, by returning its
 * hasSavedUser() result directly.
 */
package com.zenrezo.core.domain.interactor.user;

import com.zenrezo.core.data.repository.UserRepository;
import com.zenrezo.core.domain.interactor.SingleInteractor;
import com.zenrezo.core.domain.repository.ScpRepository;

import io.reactivex.Scheduler;
import io.reactivex.Single;

import me.melnedor.base.AppContext;

public class CheckUserLoggedIn extends SingleInteractor<Boolean>
{
    public ScpRepository repository;

    public CheckUserLoggedIn(ScpRepository repository, Scheduler subscribeOnThread, AppContext appContext)
    {
        super(subscribeOnThread, appContext);
        this.repository = repository;
    }

    @Override
    public Single<Boolean> build()
    {
        // Any ScpRepository that is not a UserRepository makes this cast throw.
        return ((UserRepository) repository).hasSavedUser();
    }
}
