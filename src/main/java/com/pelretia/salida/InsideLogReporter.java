/*
 * Assembles a multi-line diagnostic report once the recent in/out result strings arrive, and hands
 * it to the monitor's downstream subscriber. Each line starts with the header from
 * InsideLogQuery.buildLogHeader. Its values come from the BuildingLocationSubscriber passed in,
 * plus the location and the two building lists given at construction. After the fixed lines, one
 * line per log string is added. The report then goes to the verbose log and to monitor.downstream,
 * which is completed.
 */
package com.pelretia.salida;

import android.location.Location;

import com.pelretia.common.Zenrezo;

import java.util.Date;
import java.util.List;

public class InsideLogReporter extends ApiSubscriber<List<String>> {
    /**
     * Must be non-null, because its coordinates, accuracy, provider and time are read unguarded in
     * onNext.
     */
    public final Location location;
    /**
     * Raw lists passed to InsideLogQuery.formatBuildings; the stored and activated sets are
     * reported on separate lines.
     */
    public final List storedBuildings;
    public final List activatedBuildings;

    public final BuildingLocationSubscriber monitor;

    public InsideLogReporter(BuildingLocationSubscriber monitor, Location location, List storedBuildings, List activatedBuildings) {
        this.monitor = monitor;
        this.location = location;
        this.storedBuildings = storedBuildings;
        this.activatedBuildings = activatedBuildings;
    }

    @Override public void onNext(List<String> logs) {
        final StringBuilder builder = new StringBuilder();

        // buildLogHeader is called afresh before every line, so each line gets its own prefix.
        builder.append(InsideLogQuery.buildLogHeader(monitor.logQuery));
        builder.append("Salida Version: ").append(Salida.getSdkVersion())
                .append(". Common Version: ").append(Zenrezo.getSdkVersion())
                .append(". Timestamp: ").append(new Date())
                .append(". User: ").append(monitor.userId);
        builder.append("\n");

        builder.append(InsideLogQuery.buildLogHeader(monitor.logQuery));
        builder.append(ConcatUtil.newBuilder("Air Plane mode ON: ").append(monitor.airplaneMode).toString());
        builder.append("\n");

        builder.append(InsideLogQuery.buildLogHeader(monitor.logQuery));
        builder.append(ConcatUtil.newBuilder("Location permission granted: ").append(monitor.logQuery.enabled).toString());
        builder.append("\n");

        builder.append(InsideLogQuery.buildLogHeader(monitor.logQuery));
        builder.append(ConcatUtil.newBuilder("Last location: ")
                .append(location.getLatitude()).append(", ")
                .append(location.getLongitude()).append(" - ")
                .append(location.getAccuracy()).append(" [")
                .append(location.getProvider()).append("] at ")
                .append(new Date(location.getTime())).toString());
        builder.append("\n");

        builder.append(InsideLogQuery.buildLogHeader(monitor.logQuery));
        // monitor.accuracy must be non-null, since name() is called on it.
        builder.append(ConcatUtil.newBuilder("Enabled providers: ")
                .append(monitor.enabledProviders).append(" - ")
                .append(monitor.accuracy.name()).toString());
        builder.append("\n");

        builder.append(InsideLogQuery.buildLogHeader(monitor.logQuery));
        builder.append(ConcatUtil.newBuilder("Locum active: ").append(monitor.locumActive).toString());
        builder.append("\n");

        builder.append(InsideLogQuery.buildLogHeader(monitor.logQuery));
        builder.append(ConcatUtil.newBuilder("Can this device use locum: ").append(monitor.hasWifi).toString());
        builder.append("\n");

        builder.append(InsideLogQuery.buildLogHeader(monitor.logQuery));
        builder.append(ConcatUtil.newBuilder("Current StateMachine Status: ").append(monitor.stateMachine).toString());
        builder.append("\n");

        builder.append(InsideLogQuery.buildLogHeader(monitor.logQuery));
        builder.append(ConcatUtil.newBuilder("Stored buildings: ").append(InsideLogQuery.formatBuildings(monitor.logQuery, storedBuildings)).toString());
        builder.append("\n");

        builder.append(InsideLogQuery.buildLogHeader(monitor.logQuery));
        builder.append(ConcatUtil.newBuilder("Activated buildings: ").append(InsideLogQuery.formatBuildings(monitor.logQuery, activatedBuildings)).toString());
        builder.append("\n");

        builder.append(InsideLogQuery.buildLogHeader(monitor.logQuery));
        builder.append(ConcatUtil.newBuilder("Stored InOuts: ").append(monitor.inOutModelDirs).toString());
        builder.append("\n");

        // Numbering starts at 1, so three log strings become results 1, 2 and 3 in list order. An
        // empty list adds no lines.
        int count = 1;
        for (final String locationLog : logs) {
            builder.append(InsideLogQuery.buildLogHeader(monitor.logQuery));
            builder.append("Last InOut result ").append(count).append(": ").append(locationLog);
            builder.append("\n");
            count++;
        }

        SldLogger.verbose("SLD-InsideLog", builder.toString());
        // The StringBuilder itself is emitted rather than its String, followed by completion, so
        // the downstream sees exactly one item.
        monitor.downstream.onNext(builder);
        monitor.downstream.onCompleted();
    }
}
