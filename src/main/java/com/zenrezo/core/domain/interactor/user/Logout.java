/*
 * Logs the user out as a Completable that runs a LogoutAction on the user repository.
 */
package com.zenrezo.core.domain.interactor.user;

import com.zenrezo.core.data.repository.LogoutAction;
import com.zenrezo.core.data.repository.UserRepository;
import com.zenrezo.core.domain.interactor.CompletableInteractor;
import com.zenrezo.core.domain.repository.ScpRepository;

import io.reactivex.Completable;
import io.reactivex.Scheduler;

import me.melnedor.base.AppContext;

public class Logout extends CompletableInteractor
{
    public ScpRepository repository;

    public Logout(ScpRepository repository, Scheduler subscribeOnThread, AppContext appContext)
    {
        super(subscribeOnThread, appContext);
        this.repository = repository;
    }

    @Override
    public Completable build()
    {
        UserRepository userRepository = (UserRepository) repository;
        // fromAction runs the action on each subscription, not when build() is called, and any
        // exception the action throws becomes the Completable's error.
        return Completable.fromAction(new LogoutAction(userRepository));
    }
}
