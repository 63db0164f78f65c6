package com.pelretia.salida;

/**
 * Counts how many times in a row the same activity type has been seen.
 */
public class ActivityCounter {
    /**
     * Last activity type notified and when, shown by toString.
     */
    public static int lastNotified = -1;
    public static long lastNotifiedTime;

    public int activity;
    public int repeats;

    public ActivityCounter(int activity) {
        this(activity, 1);
    }

    public ActivityCounter(int activity, int repeats) {
        this.activity = activity;
        this.repeats = repeats;
    }

    public static void recordNotified(int activityType) {
        lastNotified = activityType;
        lastNotifiedTime = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "[activity: " + activity + ", repeats: " + repeats + "]"
                + (lastNotified == activity ? " notified at " + new java.util.Date(lastNotifiedTime) : "");
    }
}
