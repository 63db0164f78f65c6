/*
 * On subscription, produces the current tracking session's building id and its samples dated
 * within the last windowMillis milliseconds, oldest first. It fails with a not-inside-building
 * error when no session is open, and with a non-calibrated error when the session's building is
 * not calibrated. Otherwise the payload is emitted once and the stream completes.
 */
package com.pelretia.salida;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class TrackingSessionOnSubscribe implements Observable.OnSubscribe<TrackingDataStore.SessionPayload> {

    public final int windowMillis;

    public TrackingSessionOnSubscribe( int windowMillis ) {
        this.windowMillis = windowMillis;
    }

    @Override
    public void call( Subscriber<? super TrackingDataStore.SessionPayload> subscriber ) {
        List<TrackingRecord> samples = null;
        TrackingSession currentSession = TrackingManager.getCurrentTrackingSession();
        Throwable measureError = null;

        if ( currentSession == null ) {
            measureError = new SalidaNotInsideAnyBuildingException( "There is no opened tracking sessions" );
        } else if ( !currentSession.building.calibrated ) {
            measureError = new SalidaNonCalibratedBuildingException( "This building is not calibrated" );
        }

        if ( measureError != null ) {
            SldLogger.debug( "SLD-TrackingDisk", measureError.getMessage() );
            subscriber.onError( measureError );
            return;
        }

        TrackingDataStore.SessionPayload payload = new TrackingDataStore.SessionPayload();
        payload.buildingId = currentSession.getBuildingId();

        // With windowMillis 60000 at time 1000000, samples dated 940000 or later are selected.
        Date sinceDate = new Date( System.currentTimeMillis() - windowMillis );

        // The session is read a second time; if it has closed since the checks, samples stays
        // null, and the payload is still emitted with the building id read earlier.
        currentSession = TrackingManager.getCurrentTrackingSession();
        if ( currentSession != null ) {
            // Filters by the session id and the window start, and sorts by date ascending.
            samples = SQLite.select()
                    .from( TrackingRecord.class )
                    .where( TrackingSampleWifiModelAdapter.dateColumn.greaterThanOrEq( sinceDate ) )
                    .and( TrackingSampleWifiModelAdapter.sessionIdColumn.eq( Long.valueOf( currentSession.id ) ) )
                    .orderBy( TrackingSampleWifiModelAdapter.dateColumn, true )
                    .queryList();
        }

        payload.samples = samples;

        subscriber.onNext( payload );
        subscriber.onCompleted();
    }
}
