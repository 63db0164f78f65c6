/*
 * Emits every ended tracking session that has at least one stored record, optionally only those
 * closed longer ago than a threshold, and then completes. Before each session is emitted, its
 * records dated after the session end are deleted and its samples are counted. A session whose
 * count exceeds Integer.MAX_VALUE is emitted once plus as many clones as extra slices are needed.
 */
package com.pelretia.salida;

import com.raizlabs.android.dbflow.sql.language.Join;
import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class OutdatedSessionsOnSubscribe implements Observable.OnSubscribe<TrackingSession> {

  public final DiskTrackingStore sessionSource;
  public final int closedAfterMillis;

  public OutdatedSessionsOnSubscribe(
      DiskTrackingStore sessionSource, int closedAfterMs) {
    this.sessionSource = sessionSource;
    this.closedAfterMillis = closedAfterMs;
  }

  @Override
  public void call(Subscriber<? super TrackingSession> subscriber) {

    NameAlias table = NameAlias.builder("t").build();
    // Rewrites the static shared ALL_PROPERTIES array in place so each column is qualified with
    // alias "t". The change is visible to every later user of that array.
    for (int i = 0; i < TrackingSessionModelAdapter.ALL_PROPERTIES.length; i++) {
      TrackingSessionModelAdapter.ALL_PROPERTIES[i] =
          TrackingSessionModelAdapter.ALL_PROPERTIES[i].withTable(table);
    }

    // The left outer join combined with the not-null sessionId filter keeps only sessions that
    // have records. groupBy then collapses the joined rows back to one row per session.
    List<TrackingSession> sessions = SQLite.select(TrackingSessionModelAdapter.ALL_PROPERTIES)
        .from(TrackingSession.class)
        .as(table.nameRaw())
        .join(TrackingRecord.class, Join.JoinType.LEFT_OUTER)
        .on(TrackingSessionModelAdapter.ID_PROPERTY.withTable(table)
            .eq(TrackingSampleWifiModelAdapter.sessionIdColumn))
        .where(TrackingSessionModelAdapter.END_DATE_PROPERTY.isNotNull()) // ended
        .and(TrackingSampleWifiModelAdapter.sessionIdColumn.isNotNull()) // with data
        .groupBy(TrackingSessionModelAdapter.ID_PROPERTY.withTable(table))
        .queryList();

    List<TrackingSession> toUpload = new ArrayList<>(sessions.size());
    // A threshold of 0 turns off the age filter and keeps every queried session.
    if (closedAfterMillis != 0) {
      SldLogger.verbose("SLD-TrackingDisk", "Filtering sessions which has been closed more than "
          + closedAfterMillis / 60000
          + " mins ago"
      );

      for (TrackingSession session : sessions) {
        // Example: with closedAfterMillis 600000 (10 min), a session ended 15 minutes ago gives
        // 900000, which is greater, so it is uploaded. Integer division by 60000 reports whole
        // minutes in the log.
        long sessionClosedCriteria = System.currentTimeMillis() - session.endTime.getTime();
        if (sessionClosedCriteria > closedAfterMillis) {
          SldLogger.verbose("SLD-TrackingDisk",
              "Session [" + session + "] has been closed " + sessionClosedCriteria / 60000
                  + "mins ago. So is uploadeable");
          toUpload.add(session);
        } else {
          SldLogger.verbose("SLD-TrackingDisk",
              "Session [" + session + "] has been closed " + sessionClosedCriteria / 60000
                  + "mins ago. So is NOT uploadeable");
        }
      }

      sessions = toUpload;
    }

    SldLogger.debug("SLD-TrackingDisk", "Getting "
        + sessions.size()
        + " tracking sessions");
    SldLogger.debug("SLD-TrackingDisk", "Sessions: " + sessions);

    for (TrackingSession s : sessions) {

      SldLogger.debug("SLD-TrackingDisk", "Deleted outdated samples before sending session " + s);

      // This runs before counting, so records dated after the session end are excluded from the
      // count and the emitted session.
      SQLite.delete()
          .from(TrackingRecord.class)
          .where(TrackingSampleWifiModelAdapter.sessionIdColumn.eq(s.id))
          .and(TrackingSampleWifiModelAdapter.dateColumn.greaterThan(s.endTime))
          .execute();

      long count = s.countSamples(null);

      SldLogger.debug("SLD-TrackingDisk", "Session ["
          + s.id
          + "] count: "
          + count
      );

      if (count > Integer.MAX_VALUE) {

        SldLogger.debug("SLD-TrackingDisk", "Session ["
            + s.id
            + "] too long, split sessions in "
            + Integer.MAX_VALUE
            + " samples"
        );

        s.sampleOffset = 0;
        subscriber.onNext(s); // Load the first slice of the session but not clone

        // Example: count = 2 × Integer.MAX_VALUE + 1 gives ceil of just over 2, which is 3.
        // Subtracting one emits 2 clones, for 3 emissions in total.
        int callbackTimes = (int)Math.ceil(count / (double)Integer.MAX_VALUE) - 1;
        for (int i = 0; i < callbackTimes; i++) {
          TrackingSession clon = s.clone();
          // Set the offset of the cloned session
          clon.sampleOffset = 0;
          subscriber.onNext(clon);
        }
      } else {
        subscriber.onNext(s);
      }
    }

    subscriber.onCompleted();
  }
}
