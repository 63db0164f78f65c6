/*
 * Changes the user's password as a Completable. build() sends the new password to the REST API and
 * runs a ChangePasswordSuccessConsumer on the client when that call succeeds. It then parses the
 * response with ParseJsonObject and finishes with the Completable that UserCleanupFunction returns
 * for the parsed value.
 */
package com.zenrezo.core.domain.interactor.user;

import com.zenrezo.core.data.datasource.user.ParseJsonObject;
import com.zenrezo.core.data.datasource.user.UserDataSourceContext;
import com.zenrezo.core.data.repository.UserCleanupFunction;
import com.zenrezo.core.data.repository.UserRepository;
import com.zenrezo.core.data.rest.ChangePasswordSuccessConsumer;
import com.zenrezo.core.data.rest.RestClient;
import com.zenrezo.core.domain.interactor.CompletableInteractor;
import com.zenrezo.core.domain.repository.ScpRepository;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.Single;

import me.melnedor.base.AppContext;

public class ChangePassword extends CompletableInteractor
{
    public ScpRepository repository;
    public String password;

    public ChangePassword(String password, ScpRepository repository, Scheduler subscribeOnThread, AppContext appContext)
    {
        super(subscribeOnThread, appContext);
        this.repository = repository;
        this.password = password;
    }

    @Override
    public Completable build()
    {
        // The repository must really be a UserRepository; any other ScpRepository makes this cast
        // throw ClassCastException when build() runs.
        UserRepository userRepository = (UserRepository) repository;
        UserDataSourceContext dataSource = userRepository.userRemoteSource;
        RestClient restClient = dataSource.remoteService;
        Single request = restClient.getApi().changePassword(password);
        ChangePasswordSuccessConsumer onSuccess = new ChangePasswordSuccessConsumer(restClient);
        // The consumer runs before the map step and only on success, so a failed request skips it
        // and goes straight to the error. The explicit requireNonNull fails right away with that
        // message if the consumer is null.
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(onSuccess, "onSuccess is null");
        // Runs the consumer once the password change succeeds
        return new io.reactivex.internal.operators.single.SingleDoOnSuccess<>(request, onSuccess)
                .map(new ParseJsonObject(dataSource)).flatMapCompletable(new UserCleanupFunction(userRepository));
    }
}
