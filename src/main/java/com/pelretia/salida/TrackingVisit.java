/*
 * Database model for one visit event, START or END, holding its time, the session id and name, and
 * the building id; toString prints them in a bracketed form.
 */
package com.pelretia.salida;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

public final class TrackingVisit extends BaseModel {

    public enum VisitEvent {
        START,
        END
    }

    public long id;
    public Date time;
    public VisitEvent eventType;
    public long sessionId;
    public String sessionName;
    public long buildingId;

    @Override
    public String toString() {
        // eventType.name() throws NullPointerException when eventType was never set.
        return ConcatUtil.newBuilder("TrackingVisit [").append(id).append("][").append(eventType.name())
            .append("][Session: ").append(sessionId).append(", ").append(sessionName)
            .append("][Building: ").append(buildingId).append("] <").append(time).append(">").toString();
    }
}
