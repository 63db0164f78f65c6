package com.pelretia.salida;

import java.util.List;

/**
 * What an inside log was asked with: whether the user says they are inside, the location
 * permission and the time. Every line of the log starts with its header.
 */
public class InsideLogQuery {
    public final boolean userSaysInside;
    public final boolean enabled;
    public final long timestamp;

    public InsideLogQuery(boolean userSaysInside, boolean enabled, long timestamp) {
        this.userSaysInside = userSaysInside;
        this.enabled = enabled;
        this.timestamp = timestamp;
    }

    public static String buildLogHeader(InsideLogQuery query) {
        return "[" + LocationProviders.formatUtcTimestamp(query.timestamp) + "][" + (query.userSaysInside ? "INSIDE" : "OUTSIDE") + "] ";
    }

    /**
     * Buildings as "id name (cp)" separated by commas, or "none".
     */
    public static String formatBuildings(InsideLogQuery query, List buildings) {
        if (buildings == null || buildings.isEmpty()) {
            return "none";
        }
        StringBuilder builder = new StringBuilder();
        for (Object item : buildings) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            if (item instanceof BuildingModel) {
                BuildingModel building = (BuildingModel) item;
                builder.append(building.id).append(' ').append(building.name).append(" (").append(building.cp).append(')');
            } else {
                builder.append(item);
            }
        }
        return builder.toString();
    }
}
