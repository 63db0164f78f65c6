/*
 * A database transaction that removes a tracking session's samples and, once none remain, the
 * session itself. A sampleOffset of -1 takes the direct path: delete every TrackingRecord with the
 * session id, then delete the session. Any other value deletes the session's records through an id
 * subquery ordered by date and capped at Integer.MAX_VALUE. It then recounts what is left and
 * deletes the session only when the count is zero.
 */
package com.pelretia.salida;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

public class SessionDeleteTransaction implements ITransaction
{
    public final TrackingSession session;

    public SessionDeleteTransaction(TrackingSession session)
    {
        this.session = session;
    }

    @Override
    public void execute(DatabaseWrapper databaseWrapper)
    {
        if (session.sampleOffset == -1)
        {
            // Delete samples of this session
            SQLite.delete()
                    .from(TrackingRecord.class)
                    .where(TrackingSampleWifiModelAdapter.sessionIdColumn.eq(session.id))
                    .execute(databaseWrapper);
            session.delete(databaseWrapper);
            SldLogger.debug("SLD-TrackingQuery", "Deleted session and samples");
        } else
        {
            // The inner select takes the ids of this session's records in ascending date order
            // with a LIMIT of Integer.MAX_VALUE; the outer delete removes the rows whose id is
            // among them.
            SQLite.delete().from(TrackingRecord.class)
                .where(TrackingSampleWifiModelAdapter.idColumn.in(SQLite.select(TrackingSampleWifiModelAdapter.idColumn)
                    .from(TrackingRecord.class)
                    .where(TrackingSampleWifiModelAdapter.sessionIdColumn.eq(session.id))
                    .orderBy(TrackingSampleWifiModelAdapter.dateColumn, true)
                    .limit(Integer.MAX_VALUE)
                )).execute(databaseWrapper);

            SldLogger.debug("SLD-TrackingQuery", "Deleted " + Integer.MAX_VALUE + " samples");

            long pendingSamples = session.countSamples(databaseWrapper);
            SldLogger.debug("SLD-TrackingQuery", "Pending sessions for session [" + session.id + "]: " + pendingSamples);

            if (pendingSamples == 0)
            {
                // The id is read before the delete and logged after it.
                long id = session.id;
                session.delete(databaseWrapper);
                SldLogger.debug("SLD-TrackingQuery", "Deleted session [" + id + "]");
            }
        }
    }
}
