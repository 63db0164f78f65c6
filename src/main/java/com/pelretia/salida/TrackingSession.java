package com.pelretia.salida;

import com.raizlabs.android.dbflow.sql.language.BaseQueriable;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.Date;
import java.util.List;

public final class TrackingSession extends BaseModel {

    public long id;

    /**
     * -1 means no offset. Any value of 0 or more skips that many samples when they are loaded.
     */
    public int sampleOffset = -1;

    public Date startTime;
    public Date endTime;
    public BuildingModel building;
    public long loadedAt;
    public List<TrackingRecord> samples;
    public String label;

    public TrackingSession() {
    }

    public long getBuildingId() {
        // -1 marks a session with no building.
        return (building == null) ? -1 : building.id;
    }

    @Override
    public String toString() {
        // A loadedAt of 0 leaves out the load time. When samples is null, "not loaded" is printed
        // instead of a count.
        return ConcatUtil.newBuilder("TrackingSession [").append(id).append("][")
            .append((building != null) ? getBuildingId() : "building null!!").append("][").append(label).append("] <")
            .append(startTime).append(", ").append(endTime).append("> ").append((loadedAt != 0) ?
            ConcatUtil.newBuilder("(").append(new Date(loadedAt)).append(") ").toString() : "")
            .append((samples == null) ? "not loaded" : samples.size()).append(" samples").toString();
    }

    @Override
    public TrackingSession clone() {
        // Copies only id, both times and building. samples, label, loadedAt and sampleOffset keep
        // their defaults, and the building object is shared.
        final TrackingSession clone = new TrackingSession();
        clone.id = this.id;
        clone.startTime = this.startTime;
        clone.endTime = this.endTime;
        clone.building = this.building;
        return clone;
    }

    /** Counts the number of samples stored in the database associated to this session.
     * @return The number of samples in the current session */
    public long countSamples(DatabaseWrapper databaseWrapper) {
        final BaseQueriable<TrackingRecord> query = SQLite.selectCountOf(TrackingSampleWifiModelAdapter.idColumn).from(TrackingRecord.class)
            .where(TrackingSampleWifiModelAdapter.sessionIdColumn.eq(id));
        // A null wrapper counts through the default database.
        return (databaseWrapper == null) ? query.count() : query.count(databaseWrapper);
    }

    /** Returns the list of samples associated to this Session. The database is queried while the list is not loaded or empty.
     * @return List object which contains each of the samples associated to this Session, ordered ascending.
     */
    public List<TrackingRecord> getSamples() {
        // An empty cached list is treated as not loaded, so a session with no samples queries
        // again on every call.
        if (samples == null || samples.isEmpty()) {
            // Samples are ordered ascending by date. SQLite accepts OFFSET only together with
            // LIMIT, so a limit of Integer.MAX_VALUE is added when an offset applies.
            final Where<TrackingRecord> query = SQLite.select().from(TrackingRecord.class)
                .where(TrackingSampleWifiModelAdapter.sessionIdColumn.eq(id))
                .orderBy(TrackingSampleWifiModelAdapter.dateColumn, true);
            //We must check for an offset
            if (sampleOffset >= 0) {
                //And apply
                query.limit(Integer.MAX_VALUE).offset(sampleOffset);
            }
            samples = query.queryList();
        }
        return samples;
    }
}
