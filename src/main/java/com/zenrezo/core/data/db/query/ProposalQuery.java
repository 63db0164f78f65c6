/*
 * Reads proposals stored locally through DBFlow in a fixed display order, and offers a logged
 * current-time helper.
 */
package com.zenrezo.core.data.db.query;

import android.util.Log;

import com.zenrezo.core.data.db.model.ProposalEntity_Table;
import com.zenrezo.core.data.db.model.ProposalEntity;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Date;
import java.util.List;

/**
 * Consultas de propuestas almacenadas localmente con DBFlow.
 */
public class ProposalQuery {
    public static ProposalQuery instance;

    /**
     * Logs the millisecond clock at error level, then builds the Date from a second clock read, so
     * the two values can differ slightly.
     */
    public final Date currentTimestamp() {
        final StringBuilder timestampLog = new StringBuilder();
        timestampLog.append("");
        timestampLog.append(System.currentTimeMillis());
        Log.e("Timestamp: ", timestampLog.toString());
        return new Date(System.currentTimeMillis());
    }

    public List<ProposalEntity> queryOrderedProposals() {
        // Sorts pinned first, then by earliest deadline, then by newest createdDate. The query
        // runs on the calling thread.
        return SQLite.select().from(ProposalEntity.class).orderBy(ProposalEntity_Table.isPinned, false).orderBy(ProposalEntity_Table.deadline, true).orderBy(ProposalEntity_Table.createdDate, false).queryList();
    }
}
