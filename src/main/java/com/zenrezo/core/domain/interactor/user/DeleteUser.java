package com.zenrezo.core.domain.interactor.user;

import com.zenrezo.core.data.repository.UserRepository;
import com.zenrezo.core.domain.interactor.CompletableInteractor;
import com.zenrezo.core.domain.repository.ScpRepository;

import io.reactivex.a;
import io.reactivex.s;

import me.melnedor.base.AppContext;

/**
 * Interactor that calls the deleteUser endpoint with no arguments. Nothing local is changed in
 * this class.
 */
public class DeleteUser extends CompletableInteractor
{
    public ScpRepository repository;

    public DeleteUser(ScpRepository repository, s subscribeOnThread, AppContext appContext)
    {
        super(subscribeOnThread, appContext);
        this.repository = repository;
    }

    @Override
    public a build()
    {
        return ((UserRepository) repository).userDataSource.restClient.getApi().deleteUser();
    }
}
