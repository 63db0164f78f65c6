/*
 * Finds the UserStatus for a user id and email. build() calls isUserRegisteredV2 and emits
 * REGISTERED when that Completable finishes. When the call fails, the error goes to
 * UserStatusFallback, whose returned Single supplies the status instead.
 */
package com.zenrezo.core.domain.interactor.user;

import com.zenrezo.core.data.repository.UserRepository;
import com.zenrezo.core.data.repository.UserStatusFallback;
import com.zenrezo.core.domain.interactor.SingleInteractor;
import com.zenrezo.core.domain.model.UserStatus;
import com.zenrezo.core.domain.repository.ScpRepository;

import io.reactivex.internal.operators.single.SingleResumeNext;
import io.reactivex.Scheduler;
import io.reactivex.Single;

import me.melnedor.base.AppContext;

public class GetUserStatus extends SingleInteractor<UserStatus>
{
    public long userId;
    public String email;
    public ScpRepository repository;

    public GetUserStatus(long userId, String email, ScpRepository repository, Scheduler subscribeOnThread, AppContext appContext)
    {
        super(subscribeOnThread, appContext);
        this.userId = userId;
        this.email = email;
        this.repository = repository;
    }

    @Override
    public Single<UserStatus> build()
    {
        UserRepository userRepository = (UserRepository) repository;
        // andThen subscribes to Single.just only after the Completable finishes without error, so
        // REGISTERED is never emitted for a failed call.
        Single request = userRepository.userRemoteSource.remoteService.getApi().isUserRegisteredV2(userId, email)
                .andThen(Single.just(UserStatus.REGISTERED));
        UserStatusFallback fallback = new UserStatusFallback(userRepository);
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(fallback, "resumeFunctionInCaseOfError is null");
        // SingleResumeNext is the operator behind Single.onErrorResumeNext. The explicit
        // requireNonNull makes a null fallback fail right away with that message.
        return new SingleResumeNext<>(request, fallback);
    }
}
