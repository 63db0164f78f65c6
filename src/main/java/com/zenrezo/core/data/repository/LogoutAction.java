/*
 * Wipes the signed-in user's state when run. It clears the rest client's cached user, empties the
 * app settings preferences, and then deletes every row of the listed database tables.
 */
package com.zenrezo.core.data.repository;

import com.zenrezo.core.data.datasource.user.UserLocalDataSource;
import com.zenrezo.core.data.db.model.StoreEvent;
import com.zenrezo.core.data.db.model.CategoryTable;
import com.zenrezo.core.data.db.model.FeedbackEntity;
import com.zenrezo.core.data.db.model.ProposalUserTypeModel;
import com.zenrezo.core.data.db.model.ProposalExtraModel;
import com.zenrezo.core.data.db.model.StoreExtraModel;
import com.zenrezo.core.data.db.model.ProposalEntity;
import com.zenrezo.core.data.db.model.StoreModel;
import com.zenrezo.core.data.db.model.SyncRecordModel;
import com.zenrezo.core.data.db.model.UserTypeModel;

import com.raizlabs.android.dbflow.sql.language.Delete;

import io.reactivex.functions.Action;

/**
 * Action that clears the cached user, the stored preferences and the local tables.
 *
 */
public class LogoutAction implements Action {

    public final UserRepository userRepository;

    public LogoutAction(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    public void run() {

        userRepository.userRemoteSource.remoteService.cachedUser = null;

        UserLocalDataSource localSource = userRepository.userLocalSource;
        // commit writes synchronously, so the preferences are already empty before the table
        // deletes begin.
        localSource.appSettings.preferences.edit().clear().commit();

        // Delete.tables removes all rows of each listed model table through DBFlow; a model table
        // is wiped only if it appears in this list.
        Delete.tables(StoreEvent.class, CategoryTable.class,
                FeedbackEntity.class, ProposalUserTypeModel.class,
                ProposalExtraModel.class, StoreExtraModel.class,
                ProposalEntity.class, StoreModel.class,
                SyncRecordModel.class, UserTypeModel.class);

    }
}
