// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): not served by any registry.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public interface Model {
    boolean save();

    boolean save(DatabaseWrapper wrapper);

    boolean delete();

    boolean delete(DatabaseWrapper wrapper);

    boolean update();

    boolean update(DatabaseWrapper wrapper);

    long insert();

    long insert(DatabaseWrapper wrapper);

    boolean exists();

    boolean exists(DatabaseWrapper wrapper);
}
