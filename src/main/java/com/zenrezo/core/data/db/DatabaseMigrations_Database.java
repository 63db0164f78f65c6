package com.zenrezo.core.data.db;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.zenrezo.core.data.db.model.CategoryTable_Table;
import com.zenrezo.core.data.db.model.FeedbackEntity;
import com.zenrezo.core.data.db.model.FeedbackEntity_Table;
import com.zenrezo.core.data.db.model.ProposalEntity_Table;
import com.zenrezo.core.data.db.model.ProposalExtraModel_Table;
import com.zenrezo.core.data.db.model.ProposalUserTypeModel_Table;
import com.zenrezo.core.data.db.model.StaffContactEntity_Table;
import com.zenrezo.core.data.db.model.StoreExtraModel_Table;
import com.zenrezo.core.data.db.model.StoreModel;
import com.zenrezo.core.data.db.model.StoreModelAdapter;
import com.zenrezo.core.data.db.model.SyncRecordModel_Table;
import com.zenrezo.core.data.db.model.UserTypeModelAdapter;
import com.zenrezo.core.data.db.model.VisitPointModelAdapter;

/**
 * The module's database, with the tables of the core layer and the two migrations of
 * DatabaseMigrations.
 */
public final class DatabaseMigrations_Database extends DatabaseDefinition {

  public DatabaseMigrations_Database(DatabaseHolder holder) {
    addMigration(2, new DatabaseMigrations.AddDescriptionColumnMigration(StoreModel.class));
    addMigration(3, new DatabaseMigrations.AddUuidColumnMigration(FeedbackEntity.class));
    addModelAdapter(new StoreModelAdapter(this), holder);
    addModelAdapter(new SyncRecordModel_Table(this), holder);
    addModelAdapter(new ProposalEntity_Table(this), holder);
    addModelAdapter(new CategoryTable_Table(this), holder);
    addModelAdapter(new StoreExtraModel_Table(this), holder);
    addModelAdapter(new ProposalExtraModel_Table(this), holder);
    addModelAdapter(new UserTypeModelAdapter(this), holder);
    addModelAdapter(new ProposalUserTypeModel_Table(this), holder);
    addModelAdapter(new FeedbackEntity_Table(this), holder);
    addModelAdapter(new StaffContactEntity_Table(this), holder);
    addModelAdapter(new VisitPointModelAdapter(holder, this), holder);
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return DatabaseMigrations.class;
  }

  @Override
  public final int getDatabaseVersion() {
    return 3;
  }

  @Override
  public final String getDatabaseName() {
    return "activadb";
  }

  @Override
  public final String getDatabaseExtensionName() {
    return "";
  }
}
