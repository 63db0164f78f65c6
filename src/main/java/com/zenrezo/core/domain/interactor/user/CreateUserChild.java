/*
 * Adds a family member to the user's account. build() converts the Contact into a FamilyMember,
 * then sends its name, last name, birth date, sex and relationship to createUserChild, completing
 * when that call does.
 */
package com.zenrezo.core.domain.interactor.user;

import com.zenrezo.core.data.repository.UserRepository;
import com.zenrezo.core.data.rest.RestClient;
import com.zenrezo.core.data.rest.entity.FamilyMember;
import com.zenrezo.core.domain.interactor.CompletableInteractor;
import com.zenrezo.core.domain.model.Contact;
import com.zenrezo.core.domain.repository.ScpRepository;

import io.reactivex.Completable;
import io.reactivex.Scheduler;

import me.melnedor.base.AppContext;

public class CreateUserChild extends CompletableInteractor
{
    public Contact userChildren;

    public ScpRepository repository;

    public CreateUserChild(Contact userChildren, ScpRepository repository, Scheduler subscribeOnThread, AppContext appContext)
    {
        super(subscribeOnThread, appContext);

        this.userChildren = userChildren;

        this.repository = repository;
    }

    @Override
    public Completable build()
    {
        RestClient restClient = ((UserRepository) repository).userRemoteSource.remoteService;
        // FamilyMember converts the Contact's fields, and only these five of its values reach the
        // request, in the order the API method takes them.
        FamilyMember member = new FamilyMember(userChildren);
        return restClient.getApi().createUserChild(member.name, member.lastName, member.birthDate, member.sex,
                member.relationship);
    }
}
