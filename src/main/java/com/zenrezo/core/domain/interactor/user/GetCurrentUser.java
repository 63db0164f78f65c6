/*
 * Returns the user held by the local user source; it makes no REST call, unlike RefreshUser, which
 * goes through fetchUser.
 */
package com.zenrezo.core.domain.interactor.user;

import com.zenrezo.core.data.repository.UserRepository;
import com.zenrezo.core.domain.interactor.SingleInteractor;
import com.zenrezo.core.domain.model.User;
import com.zenrezo.core.domain.repository.ScpRepository;

import io.reactivex.Scheduler;
import io.reactivex.Single;

import me.melnedor.base.AppContext;

public class GetCurrentUser extends SingleInteractor<User>
{
    public ScpRepository repository;

    public GetCurrentUser(ScpRepository repository, Scheduler subscribeOnThread, AppContext appContext)
    {
        super(subscribeOnThread, appContext);
        this.repository = repository;
    }

    @Override
    public Single<User> build()
    {
        // The cast fails with ClassCastException for any ScpRepository that is not a
        // UserRepository.
        return ((UserRepository) repository).userLocalSource.getUser();
    }
}
