/*
 * Loads the stored user types that are still relevant. It takes the type ids from the user model
 * in preferences and queries the database for types with those ids that are linked to at least one
 * ProposalEntity whose end date is after now. Each row becomes a User.UserType after its id, name
 * and code are checked. An empty list is returned when the model has no types.
 */
package com.zenrezo.core.data.datasource.user;

import com.zenrezo.core.data.utils.CoreUtils;
import com.zenrezo.core.data.db.model.ProposalEntity;
import com.zenrezo.core.data.db.model.ProposalEntity_Table;
import com.zenrezo.core.data.db.model.ProposalUserTypeModel;
import com.zenrezo.core.data.db.model.ProposalUserTypeModel_Table;
import com.zenrezo.core.data.db.model.UserTypeModel;
import com.zenrezo.core.data.db.model.UserTypeModelAdapter;
import com.zenrezo.core.data.db.query.QueryHolder;
import com.zenrezo.core.data.mapper.domain.SpareMapper;
import com.zenrezo.core.data.rest.entity.UserType;
import com.zenrezo.core.domain.model.User;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class LoadUsersCallable implements Callable {

    public final UserLocalDataSource dataSource;

    public LoadUsersCallable(UserLocalDataSource dataSource)  {
        this.dataSource = dataSource;
    }

    @Override
    public Object call() throws Exception {
        // The ids come from the preferences copy of the user, so types saved in the database but
        // absent there are never returned.
        List<UserType> userTypes = dataSource.queryService.getUserModel().userTypes;

        // The ids are copied into a long array for CoreUtils.toLongCollection; for example, types
        // with ids 3 and 7 give {3, 7}.
        final long[] ids = new long[userTypes.size()];
        int i = 0;
        for (UserType userType : userTypes) {
            ids[i++] = userType.id;
        }

        SpareMapper domainMapper = dataSource.domainMapper;
        QueryHolder db = dataSource.dbQuery;
        ArrayList<User.UserType> result = null;
        if (db == null) {
            throw null;
        }

        List<UserTypeModel> models;
        // The query is skipped when there are no ids, which gives an empty list instead of an IN
        // clause with nothing in it.
        if (ids.length == 0) {
            models = new ArrayList<>();
        } else {
            Collection<Long> idCollection = CoreUtils.toLongCollection(ids);
            // stored user types that are linked to at least one entry which has not expired yet
            models = SQLite.select().from(UserTypeModel.class)
                    .where(UserTypeModelAdapter.ID.in(SQLite.select(ProposalUserTypeModel_Table.userType_id.distinct())
                            .from(ProposalUserTypeModel.class)
                            .innerJoin(ProposalEntity.class)
                            .on(ProposalUserTypeModel_Table.proposal_id.eq(ProposalEntity_Table.id.withTable()))
                            .where(ProposalUserTypeModel_Table.userType_id.in(idCollection))
                            .and(ProposalEntity_Table.endDate.greaterThan(new Date())), new BaseModelQueriable[0]))
                    .queryList();
        }

        if (domainMapper == null) {
            throw null;
        }

        // result stays null only if queryList returns null; an empty list gives an empty result.
        if (models != null) {
            result = new ArrayList<>(models.size());
            for (UserTypeModel model : models) {
                User.UserType domainType = new User.UserType();
                domainType.id = model.id;
                domainType.name = model.name;
                domainType.code = model.code;
                // Only visibility 1 marks the default type, and any other value gives false. A
                // null visibility throws NullPointerException.
                domainType.isDefault = model.visibility.intValue() == 1;
                // A row with an id of 0 or below, or with a null or empty name or code, aborts the
                // whole load with IllegalStateException instead of being skipped.
                if (domainType.id <= 0L) {
                    throw new IllegalStateException("Invalid message ID: " + domainType.id);
                }
                String name = domainType.name;
                if (name == null || name.isEmpty()) {
                    throw new IllegalStateException("Type name must not be empty nor null");
                }
                String code = domainType.code;
                if (code == null || code.isEmpty()) {
                    throw new IllegalStateException("Type code must not be empty nor null");
                }
                result.add(domainType);
            }
        }

        return result;
    }

}
