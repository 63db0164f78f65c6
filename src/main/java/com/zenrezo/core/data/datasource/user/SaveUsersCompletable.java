/*
 * Persists a User in two places. It writes the entity form to preferences storage, then deletes
 * every stored UserTypeModel row. When withRelatives is set, it saves one row per user type;
 * otherwise the type table is left empty after the delete.
 */
package com.zenrezo.core.data.datasource.user;

import com.zenrezo.core.data.db.model.UserTypeModel;
import com.zenrezo.core.data.db.query.QueryHolder;
import com.zenrezo.core.data.mapper.domain.SpareMapper;
import com.zenrezo.core.data.rest.entity.query.UserPreferencesStorage;
import com.zenrezo.core.domain.model.User;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.functions.Action;

import java.util.List;

public class SaveUsersCompletable implements Action {

    public final boolean withRelatives;
    public final User user;
    public final UserLocalDataSource dataSource;

    public SaveUsersCompletable(UserLocalDataSource dataSource, User user, boolean withRelatives)  {
        this.dataSource = dataSource;
        this.user = user;
        this.withRelatives = withRelatives;
    }

    @Override
    public void run() {
        final UserLocalDataSource dataSource = this.dataSource;

        final User user = this.user;

        UserPreferencesStorage storage = dataSource.queryService;
        // Preferences are written before the database, so a failure later in run leaves the new
        // user model saved while the type rows may already be deleted.
        storage.saveUserModel(dataSource.entityMapper.toEntity(user));

        QueryHolder db = dataSource.dbQuery;

        if (db == null) {
            throw null;
        }

        // This deletes all rows, not just this user's, so types from any earlier save are dropped.
        SQLite.delete(UserTypeModel.class).execute();

        if (withRelatives) {
            List<User.UserType> userTypes = user.userTypes;
            if (userTypes != null) {
                for (User.UserType userType: userTypes) {
                    SpareMapper domainMapper = dataSource.domainMapper;
                    if (domainMapper == null) {
                        throw null;
                    } else {
                        UserTypeModel userTypeModel = new UserTypeModel();
                        userTypeModel.id = userType.id;
                        userTypeModel.code = userType.code;
                        userTypeModel.name = userType.name;
                        // isDefault true is stored as visibility 1, which LoadUsersCallable reads
                        // back as the default flag; the description is stored in imageUrl.
                        userTypeModel.visibility = userType.isDefault ? 1 : 0;
                        userTypeModel.imageUrl = userType.description;

                        userTypeModel.save();
                    }
                }
            }
        }
    }
}
