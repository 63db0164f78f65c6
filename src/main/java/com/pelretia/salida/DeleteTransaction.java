/*
 * DBFlow transaction body that deletes, one record at a time, each InOutRecord in the
 * LocationDeleteTask's locations list.
 */
package com.pelretia.salida;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.List;

public class DeleteTransaction implements ITransaction {

    public final LocationDeleteTask holder;

    public DeleteTransaction(LocationDeleteTask holder) {
        this.holder = holder;
    }

    @Override
    public void execute(DatabaseWrapper databaseWrapper) {
        // The list is cast unchecked, so an element of another type fails with ClassCastException
        // while iterating.
        for (InOutRecord l : (List<InOutRecord>) holder.locations) {
            l.delete();
        }
    }
}
