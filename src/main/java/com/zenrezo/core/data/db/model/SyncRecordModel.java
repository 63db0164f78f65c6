/*
 * A DBFlow model with numeric timestamps, position and deleted fields plus a name and description.
 * BaseModel supplies its save, update and delete operations.
 */
package com.zenrezo.core.data.db.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class SyncRecordModel extends BaseModel {
    public long id;

    public long lastSyncedAt;

    public long createdAt;

    public long updatedAt;

    public String name;

    public String description;

    public long position;

    public long deleted;
}
