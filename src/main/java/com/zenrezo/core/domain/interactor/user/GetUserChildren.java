/*
 * Lists the user's children as a stream of Contact values. build() calls readUserChildren on the
 * remote REST API and flat-maps each response through a RelativesListParser built on the same data
 * source.
 */
package com.zenrezo.core.domain.interactor.user;

import com.zenrezo.core.data.datasource.user.RelativesListParser;
import com.zenrezo.core.data.datasource.user.UserDataSourceContext;
import com.zenrezo.core.data.repository.UserRepository;
import com.zenrezo.core.domain.interactor.MaybeInteractor;
import com.zenrezo.core.domain.model.Contact;
import com.zenrezo.core.domain.repository.ScpRepository;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import me.melnedor.base.AppContext;

public class GetUserChildren extends MaybeInteractor<Contact>
{
    public ScpRepository repository;

    public GetUserChildren(ScpRepository repository, Scheduler subscribeOnThread, AppContext appContext)
    {
        super(subscribeOnThread, appContext);
        this.repository = repository;
    }

    @Override
    public Observable<Contact> build()
    {
        UserDataSourceContext dataSource = ((UserRepository) repository).userRemoteSource;
        // Because flatMap is used, each response can expand into several Contacts or into none, as
        // the parser decides.
        return dataSource.remoteService.getApi().readUserChildren().flatMap(new RelativesListParser(dataSource));
    }
}
