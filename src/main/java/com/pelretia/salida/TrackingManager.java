package com.pelretia.salida;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Keeps the tracking session of the building the user is in: opens or joins it, stores its Wi-Fi
 * samples, closes it, writes the START and END visits and tells the listeners about IN and OUT.
 */
public class TrackingManager {
    public static TrackingManager instance;
    public static boolean sendingVisits;

    public Context context;
    public BuildingModel lastLocatedBuilding;
    public Handler mainHandler;

    public TrackingManager(Context context) {
        this.context = context;
        TrackingSession session = getCurrentTrackingSession();
        if (session != null) {
            lastLocatedBuilding = session.building;
        }
    }

    public static TrackingManager getInstance(Context context) {
        if (instance == null) {
            instance = new TrackingManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * The open session (no end date), or null.
     */
    public static TrackingSession getCurrentTrackingSession() {
        return SQLite.select()
                .from(TrackingSession.class)
                .where(TrackingSessionModelAdapter.END_DATE_PROPERTY.isNull())
                .orderBy(TrackingSessionModelAdapter.ID_PROPERTY, false)
                .querySingle();
    }

    public boolean isTracking() {
        return getCurrentTrackingSession() != null;
    }

    /**
     * Keeps the open session when it is this building's. Otherwise the open one is closed, and a
     * session of this building closed less than trackingSession.joinLimitTime ago (5 minutes by
     * default) is opened again, or a new one is started.
     */
    public void resolveSession(BuildingModel building) {
        TrackingSession current = getCurrentTrackingSession();
        lastLocatedBuilding = building;
        if (current != null && current.getBuildingId() == building.id) {
            return;
        }
        if (current != null) {
            closeSession(current);
        }

        Integer joinLimit = SalidaConfig.getInstance(context).getRemoteConfig().trackingSession.joinLimitTime;
        long joinLimitTime = joinLimit != null ? joinLimit : 5 * 60 * 1000L;
        TrackingSession last = SQLite.select()
                .from(TrackingSession.class)
                .where(TrackingSessionModelAdapter.BUILDING_ID_PROPERTY.eq(building.id))
                .and(TrackingSessionModelAdapter.END_DATE_PROPERTY.isNotNull())
                .orderBy(TrackingSessionModelAdapter.END_DATE_PROPERTY, false)
                .querySingle();
        if (last != null && System.currentTimeMillis() - last.endTime.getTime() < joinLimitTime) {
            last.endTime = null;
            last.building = building;
            last.update();
            SldLogger.debug("SLD-TrackingMgr", "Joined tracking session " + last);
            return;
        }

        TrackingSession session = new TrackingSession();
        session.startTime = new Date();
        session.building = building;
        session.label = UUID.randomUUID().toString();
        session.save();
        saveVisit(session, TrackingVisit.VisitEvent.START, session.startTime);
        SldLogger.debug("SLD-TrackingMgr", "Opened tracking session " + session);
    }

    public final void closeSession(TrackingSession session) {
        session.endTime = new Date();
        session.update();
        saveVisit(session, TrackingVisit.VisitEvent.END, session.endTime);
        SldLogger.debug("SLD-TrackingMgr", "Closed tracking session " + session);
    }

    public final void saveVisit(TrackingSession session, TrackingVisit.VisitEvent event, Date time) {
        TrackingVisit visit = new TrackingVisit();
        visit.time = time;
        visit.eventType = event;
        visit.sessionId = session.id;
        visit.sessionName = session.label;
        visit.buildingId = session.getBuildingId();
        visit.save();
    }

    /**
     * Stores one sample per access point of the scan in the open session; nothing without one.
     */
    public void saveSamples(List<ScanResult> scans) {
        TrackingSession session = getCurrentTrackingSession();
        if (session == null || scans == null || scans.isEmpty()) {
            return;
        }
        long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        List<TrackingRecord> records = new ArrayList<>(scans.size());
        for (ScanResult scan : scans) {
            TrackingRecord record = new TrackingRecord();
            record.session = session;
            record.rssi = scan.level;
            record.bssid = scan.BSSID;
            // ScanResult.timestamp is in microseconds since boot.
            record.date = scan.timestamp > 0 ? new Date(bootTime + scan.timestamp / 1000L) : new Date();
            records.add(record);
        }
        com.raizlabs.android.dbflow.config.FlowManager.getModelAdapter(TrackingRecord.class).saveAll(records);
        SldLogger.debug("SLD-TrackingMgr", "Saved " + records.size() + " samples in session " + session.id);
    }

    /**
     * Sends the pending visits unless a send is running; force sends anyway.
     */
    public void sendVisits(boolean force) {
        if (sendingVisits && !force) {
            return;
        }
        sendingVisits = true;
        new VisitSender(StoreProvider.getInstance(context)).execute(new ApiSubscriber<Object>() {
            @Override
            public void onCompleted() {
                sendingVisits = false;
            }

            @Override
            public void onError(Throwable e) {
                sendingVisits = false;
            }
        });
    }

    /**
     * The IN notification: broadcast, listeners (on the main thread) and the last inside building.
     */
    public void notifyListeners(Context context, BuildingModel building) {
        Building inside = new Building(building);
        InOutNotifier notifier = InOutNotifier.getInstance();
        notifier.sendInOutBroadcast(context, 0, inside);
        LocationProviders.saveInsideBuilding(context, inside);
        for (InOutListener listener : notifier.inOutListeners) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(new BuildingReceivedRunnable(listener, inside));
        }
    }

    /**
     * Leaves the building: closes the open session, reports OUT and sends the visits.
     */
    public void reset() {
        TrackingSession session = getCurrentTrackingSession();
        BuildingModel building = lastLocatedBuilding;
        if (session != null) {
            closeSession(session);
            if (building == null) {
                building = session.building;
            }
        }
        lastLocatedBuilding = null;
        InOutNotifier.getInstance().notifyInOut(context, building);
        sendVisits(false);
    }
}
