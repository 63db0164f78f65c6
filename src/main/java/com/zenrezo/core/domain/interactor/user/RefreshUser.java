/*
 * Fetches the current user through the user repository, passing forceRefresh straight on to
 * fetchUser.
 */
package com.zenrezo.core.domain.interactor.user;

import com.zenrezo.core.data.repository.UserRepository;
import com.zenrezo.core.domain.interactor.SingleInteractor;
import com.zenrezo.core.domain.model.User;
import com.zenrezo.core.domain.repository.ScpRepository;

import io.reactivex.Scheduler;
import io.reactivex.Single;

import me.melnedor.base.AppContext;

public class RefreshUser extends SingleInteractor<User>
{
    public ScpRepository repository;
    /**
     * This value goes to fetchUser unchanged, whereas the login and registration flows in this
     * package always pass true.
     */
    public boolean forceRefresh;

    public RefreshUser(boolean forceRefresh, ScpRepository repository, Scheduler subscribeOnThread, AppContext appContext)
    {
        super(subscribeOnThread, appContext);
        this.repository = repository;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public Single<User> build()
    {
        return ((UserRepository) repository).fetchUser(forceRefresh);
    }
}
