/*
 * Turns a Gson JsonObject into a tree of public, nullable fields. The top-level constructor reads
 * three flags, then hands the same object to the external location, synchronization, tracking
 * session, foreground location and location readers. Each reader looks up its own key, calls
 * getAsJsonObject on it and copies every present key with the matching Gson getter; the location
 * reader feeds its object to seven nested readers, and the state machine reader feeds its object
 * to four more. Every reader catches IllegalStateException on its own and logs it through
 * SldLogger, so a failure inside one reader does not stop its siblings. Readers share no state
 * beyond the JsonObject passed down, and toString renders the finished tree as indented text.
 */
package com.pelretia.salida;

import com.google.gson.JsonObject;

/**
 * Parses the remote configuration from a JsonObject with nested sections.
 * Each section reads its own key from the object it receives; missing sections and values are left as null.
 * The location and state machine sections fall back to the object they receive when their key is absent.
 */
public class RemoteConfig {
    /**
     * Used only by toString as the unit of indentation: one copy is appended per nesting level, so
     * a value of two spaces would turn a depth-three line's prefix into six spaces.
     */
    public String indent = "\t";
    /**
     * Appended by toString after every line it writes except the closing bracket, so the rendered
     * text ends with "]" and no trailing line break.
     */
    public String newline = "\n";

    // Flags
    public Boolean useZipCodeMode;
    /**
     * Boxed so that an absent key can be told apart from false; it stays null when "inside_logs"
     * is missing.
     */
    public Boolean insideLogsEnabled;
    /**
     * Unlike the other top-level values, this one gets a default when its key is absent. It is
     * null only if its own read, or one of the two flag reads before it in the constructor, throws
     * IllegalStateException.
     */
    public Integer maxCacheTimePerZipCode;

    // Sections
    public LocationConfig location;
    /**
     * This field, location above it and the three below are assigned only after all three flag
     * reads in the constructor succeed; if one of those reads throws, every section stays null.
     */
    public ExternalLocationConfig externalLocation;
    public ForegroundLocationConfig foregroundLocation;
    public SynchronizationConfig synchronization;
    public TrackingSessionConfig trackingSession;


    /**
     * Reads the flags first and then builds each section from the same top-level object. No
     * section reads another section's result, so the order of the section constructors carries no
     * dependency.
     */
    public RemoteConfig(JsonObject jsonRemote) {
        // Section constructors call has() on the object they receive, so a null input is swapped
        // for an empty object. That gives flags of null, the cache time default, and sections
        // whose fields are all null.
        if (jsonRemote == null)
            jsonRemote = new JsonObject();

        // Only IllegalStateException is caught here. Exceptions of any other type from the Gson
        // getters leave this constructor uncaught.
        try {

            // A key that is present is read with getAsBoolean whatever its JSON type. A value Gson
            // cannot turn into a boolean throws before the sections are built.
            this.insideLogsEnabled = jsonRemote.has("inside_logs") ? jsonRemote.get("inside_logs").getAsBoolean() : null;
            this.useZipCodeMode = jsonRemote.has("use_zip_code_mode") ? jsonRemote.get("use_zip_code_mode").getAsBoolean() : null;
            // The default is computed in int arithmetic: 24 * 60 * 60 * 1000 = 86,400,000, which
            // is well below Integer.MAX_VALUE, so it cannot overflow.
            this.maxCacheTimePerZipCode = jsonRemote.has("max_cache_time_per_zip_code") ? jsonRemote.get("max_cache_time_per_zip_code").getAsInt() : 24 * 60 * 60 * 1000;

            // Each section gets the whole top-level object, not a sub-object, because each section
            // constructor looks up its own key.
            this.externalLocation = new ExternalLocationConfig(jsonRemote);
            this.synchronization = new SynchronizationConfig(jsonRemote);
            this.trackingSession = new TrackingSessionConfig(jsonRemote);
            this.foregroundLocation = new ForegroundLocationConfig(jsonRemote);

            // When "location" is absent, LocationConfig passes this same top-level object on, so
            // keys such as "activity" or "proximity" are then looked up at the top level.
            this.location = new LocationConfig(jsonRemote);
        } catch (IllegalStateException ex) {
            // Values assigned before the failing read keep their values. Everything after it stays
            // at its initial null, and that includes every section when a flag read fails.
            SldLogger.warnWithThrowable("SLD-ConfigRmt", "Error parsing REMOTE config: ", ex);
        }
    }

    /**
     * Holds six integer settings taken from the "synchronization" object. All six stay null when
     * that key is absent.
     */
    public static class SynchronizationConfig {
        public Integer cronInterval;
        public Integer downloadBuildingsInterval;
        public Integer downloadInoutModelInterval;
        public Integer downloadProtocolInfoInterval;
        public Integer nightStartHour;
        public Integer nightEndHour;

        public SynchronizationConfig(JsonObject jsonRemoteConfig) {

            // The has() guard is needed: get() on a missing key returns null, and calling
            // getAsJsonObject on that would throw NullPointerException, which the catch below does
            // not handle.
            if (jsonRemoteConfig.has("synchronization")) {
                try {
                    // getAsJsonObject throws IllegalStateException when the value is not a JSON
                    // object, such as "synchronization": 5. The catch then logs it and all six
                    // fields stay null.
                    JsonObject subObject = jsonRemoteConfig.get("synchronization").getAsJsonObject();
                    // Each field uses the same pattern: read with getAsInt when the key exists,
                    // otherwise assign null.
                    this.cronInterval = subObject.has("cron_interval") ? subObject.get("cron_interval").getAsInt() : null;
                    this.downloadBuildingsInterval = subObject.has("download_buildings_interval") ? subObject.get("download_buildings_interval").getAsInt() : null;
                    this.downloadInoutModelInterval = subObject.has("download_inout_model_interval") ? subObject.get("download_inout_model_interval").getAsInt() : null;
                    this.downloadProtocolInfoInterval = subObject.has("download_protocol_info_interval") ? subObject.get("download_protocol_info_interval").getAsInt() : null;
                    // Both hours are stored as the JSON holds them, with no range check here, so a
                    // value such as -1 or 30 passes through unchanged.
                    this.nightStartHour = subObject.has("night_start_hour") ? subObject.get("night_start_hour").getAsInt() : null;
                    this.nightEndHour = subObject.has("night_end_hour") ? subObject.get("night_end_hour").getAsInt() : null;
                } catch (IllegalStateException ex) {
                    // Reads run in source order, so fields assigned before a failing read keep
                    // their values and the ones after it stay null.
                    SldLogger.warnWithThrowable("SLD-ConfigRmt", "Error parsing SYNCHRONIZATION config: ", ex);
                }
            }
        }
    }

    /**
     * Holds three integer timing values from the "tracking_session" object. Each stays null when
     * its key, or the whole section, is absent.
     */
    public static class TrackingSessionConfig {
        public Integer joinLimitTime;
        public Integer sendStartMinTime;
        public Integer sendEndMinTime;

        public TrackingSessionConfig(JsonObject jsonRemoteConfig) {

            // The guard keeps get() from returning null and getAsJsonObject from being called on
            // it.
            if (jsonRemoteConfig.has("tracking_session")) {
                try {
                    // A non-object value here throws IllegalStateException before any field is
                    // assigned, so all three stay null.
                    JsonObject subObject = jsonRemoteConfig.get("tracking_session").getAsJsonObject();
                    this.joinLimitTime = subObject.has("join_limit_time") ? subObject.get("join_limit_time").getAsInt() : null;
                    this.sendStartMinTime = subObject.has("send_start_min_time") ? subObject.get("send_start_min_time").getAsInt() : null;
                    this.sendEndMinTime = subObject.has("send_end_min_time") ? subObject.get("send_end_min_time").getAsInt() : null;
                } catch (IllegalStateException ex) {
                    // Fields read before the failure keep their values; the rest stay null.
                    SldLogger.warnWithThrowable("SLD-ConfigRmt", "Error parsing TRACKING_SESSION config: ", ex);
                }
            }
        }
    }

    /**
     * Holds an on/off flag and two intervals from the "external_location" object. The flag is
     * boxed, so an absent key stays null rather than false.
     */
    public static class ExternalLocationConfig {
        public Boolean active;
        public Integer saveMinInterval;
        public Integer uploadMinInterval;

        public ExternalLocationConfig(JsonObject jsonRemoteConfig) {

            // Without this guard, get() would return null for a missing key and getAsJsonObject
            // would fail with an exception that is not caught.
            if (jsonRemoteConfig.has("external_location")) {
                try {
                    // Throws IllegalStateException, which is caught below, when
                    // "external_location" is present but is not an object.
                    JsonObject subObject = jsonRemoteConfig.get("external_location").getAsJsonObject();
                    // The "active" key name is shared with other sections, but it is looked up
                    // only inside this section's own sub-object.
                    this.active = subObject.has("active") ? subObject.get("active").getAsBoolean() : null;
                    this.saveMinInterval = subObject.has("save_min_interval") ? subObject.get("save_min_interval").getAsInt() : null;
                    this.uploadMinInterval = subObject.has("upload_min_interval") ? subObject.get("upload_min_interval").getAsInt() : null;
                } catch (IllegalStateException ex) {
                    SldLogger.warnWithThrowable("SLD-ConfigRmt", "Error parsing EXTERNAL_LOCATION config: ", ex);
                }
            }
        }
    }

    /**
     * Holds one flag read from the "foreground_location" object. The flag stays null when either
     * the section or its "active" key is absent.
     */
    public static class ForegroundLocationConfig {
        public Boolean active;

        public ForegroundLocationConfig(JsonObject jsonRemoteConfig) {

            if (jsonRemoteConfig.has("foreground_location")) {
                try {
                    // A non-object value throws IllegalStateException here, so active stays null.
                    JsonObject subObject = jsonRemoteConfig.get("foreground_location").getAsJsonObject();
                    this.active = subObject.has("active") ? subObject.get("active").getAsBoolean() : null;
                } catch (IllegalStateException ex) {
                    SldLogger.warnWithThrowable("SLD-ConfigRmt", "Error parsing EXTERNAL_LOCATION config: ", ex);
                }
            }
        }
    }

    /**
     * Groups seven nested readers. Unlike the simple sections, it falls back to the object it was
     * given when its own key is missing or unusable, so its readers always run.
     */
    public static class LocationConfig {
        public ActivityConfig activity;
        public IndoorConfig indoor;
        public ProximityConfig proximity;
        public InoutLocumConfig inoutLocum;
        public VelocityConfig velocity;

        public StateMachineConfig stateMachine;
        public AppForegroundConfig appForeground;

        /**
         * The seven child readers are not wrapped in a try block; each one catches and logs its
         * own IllegalStateException.
         */
        public LocationConfig(JsonObject jsonRemoteConfig) {

            // Starts from the received object so the child readers always have something to
            // search. With no "location" key, {"activity": {"min_confidence": 70}} still sets
            // activity.minConfidence to 70.
            JsonObject subObject = jsonRemoteConfig;
            if (jsonRemoteConfig.has("location")) {
                try {
                    // If "location" exists but is not an object, the exception is thrown before
                    // this assignment. subObject then stays the received object, and the children
                    // read from it instead.
                    subObject = jsonRemoteConfig.get("location").getAsJsonObject();
                } catch (IllegalStateException ex) {
                    SldLogger.warnWithThrowable("SLD-ConfigRmt", "Error parsing LOCATION config: ", ex);
                }
            }

            // All seven readers get the same subObject; each looks up a different key in it.
            this.activity = new ActivityConfig(subObject);
            this.indoor = new IndoorConfig(subObject);
            this.proximity = new ProximityConfig(subObject);
            this.stateMachine = new StateMachineConfig(subObject);
            this.inoutLocum = new InoutLocumConfig(subObject);
            this.velocity = new VelocityConfig(subObject);
            this.appForeground = new AppForegroundConfig(subObject);
        }

        /**
         * Reads two scan values directly from the "state_machine" object, then builds four
         * per-state readers. Like LocationConfig, it falls back to the object it was given.
         */
        public static class StateMachineConfig {
            public Integer scanMaxTime;
            public Integer scanMaxAge;
            public AroundConfig around;
            public NearConfig near;
            public TrackingConfig tracking;
            public TrackingForegroundConfig trackingForeground;

            /**
             * When "state_machine" is absent, scanMaxTime and scanMaxAge stay null, and the four
             * per-state readers search the location object instead.
             */
            public StateMachineConfig(JsonObject jsonRemoteConfig) {

                // The state sub-sections are read from the state machine object when present
                JsonObject subObject = jsonRemoteConfig;
                if (jsonRemoteConfig.has("state_machine")) {
                    try {
                        // The assignment comes before the two reads. If "scan_max_time" then
                        // fails, subObject already points at the state machine object, so the
                        // per-state readers still read from it.
                        subObject = jsonRemoteConfig.get("state_machine").getAsJsonObject();
                        // A failure here skips scanMaxAge as well, since both reads share one try
                        // block.
                        this.scanMaxTime = subObject.has("scan_max_time") ? subObject.get("scan_max_time").getAsInt() : null;
                        this.scanMaxAge = subObject.has("scan_max_age") ? subObject.get("scan_max_age").getAsInt() : null;
                    } catch (IllegalStateException ex) {
                        // Only the two scan values are affected by this failure. The per-state
                        // readers below are still built.
                        SldLogger.warnWithThrowable("SLD-ConfigRmt", "Error parsing LOCATION > STATE_MACHINE config: ", ex);
                    }
                }

                // Each per-state reader checks its own key ("around", "near", "tracking",
                // "tracking_foreground") in the chosen object, and leaves its fields null when
                // that key is missing.
                this.around = new AroundConfig(subObject);
                this.near = new NearConfig(subObject);
                this.tracking = new TrackingConfig(subObject);
                this.trackingForeground = new TrackingForegroundConfig(subObject);
            }

            /**
             * Two integer settings taken from the "around" object. Both stay null when the key is
             * absent or is not an object.
             */
            public static class AroundConfig {
                public Integer scanInterval;
                public Integer minTimeToGetOut;

                public AroundConfig(JsonObject jsonRemoteConfig) {

                    // Without the guard, get() would return null and the NullPointerException from
                    // getAsJsonObject would not be caught.
                    if (jsonRemoteConfig.has("around")) {
                        try {
                            JsonObject subObject = jsonRemoteConfig.get("around").getAsJsonObject();
                            this.scanInterval = subObject.has("scan_interval") ? subObject.get("scan_interval").getAsInt() : null;
                            // A failure while reading "scan_interval" skips this read too, because
                            // both reads share one try block.
                            this.minTimeToGetOut = subObject.has("min_time_to_get_out") ? subObject.get("min_time_to_get_out").getAsInt() : null;
                        } catch (IllegalStateException ex) {
                            SldLogger.warnWithThrowable("SLD-ConfigRmt", "Error parsing LOCATION > STATE_MACHINE > AROUND config: ", ex);
                        }
                    }
                }
            }

            /**
             * Three integer settings taken from the "near" object, read in declaration order, so a
             * failing read leaves the later fields null.
             */
            public static class NearConfig {
                public Integer scanInterval;
                public Integer minTimeToGetIn;
                public Integer minTimeToGetOut;

                public NearConfig(JsonObject jsonRemoteConfig) {

                    if (jsonRemoteConfig.has("near")) {
                        try {
                            JsonObject subObject = jsonRemoteConfig.get("near").getAsJsonObject();
                            this.scanInterval = subObject.has("scan_interval") ? subObject.get("scan_interval").getAsInt() : null;
                            this.minTimeToGetIn = subObject.has("min_time_to_get_in") ? subObject.get("min_time_to_get_in").getAsInt() : null;
                            this.minTimeToGetOut = subObject.has("min_time_to_get_out") ? subObject.get("min_time_to_get_out").getAsInt() : null;
                        } catch (IllegalStateException ex) {
                            SldLogger.warnWithThrowable("SLD-ConfigRmt", "Error parsing LOCATION > STATE_MACHINE > NEAR config: ", ex);
                        }
                    }
                }
            }

            /**
             * Three integer settings taken from the "tracking" object.
             */
            public static class TrackingConfig {
                public Integer scanInterval;
                public Integer minTimeToGetAround;
                public Integer minTimeToGetOut;

                /**
                 * Same guard-then-read pattern as the other per-state readers. A non-object
                 * "tracking" value is logged, and all three fields stay null.
                 */
                public TrackingConfig(JsonObject jsonRemoteConfig) {
                    if (jsonRemoteConfig.has("tracking")) {
                        try {
                            JsonObject subObject = jsonRemoteConfig.get("tracking").getAsJsonObject();
                            this.scanInterval = subObject.has("scan_interval") ? subObject.get("scan_interval").getAsInt() : null;
                            this.minTimeToGetAround = subObject.has("min_time_to_get_around") ? subObject.get("min_time_to_get_around").getAsInt() : null;
                            this.minTimeToGetOut = subObject.has("min_time_to_get_out") ? subObject.get("min_time_to_get_out").getAsInt() : null;
                        } catch (IllegalStateException ex) {
                            SldLogger.warnWithThrowable("SLD-ConfigRmt", "Error parsing LOCATION > STATE_MACHINE > TRACKING config: ", ex);
                        }
                    }
                }
            }

            /**
             * Uses the same three key names as TrackingConfig but looks them up under
             * "tracking_foreground", so the two sets of values are independent.
             */
            public static class TrackingForegroundConfig {
                public Integer scanInterval;
                public Integer minTimeToGetAround;
                public Integer minTimeToGetOut;

                public TrackingForegroundConfig(JsonObject jsonRemoteConfig) {
                    // A missing "tracking_foreground" key leaves all three fields null even when
                    // "tracking" is present; nothing is copied across.
                    if (jsonRemoteConfig.has("tracking_foreground")) {
                        try {
                            JsonObject subObject = jsonRemoteConfig.get("tracking_foreground").getAsJsonObject();
                            this.scanInterval = subObject.has("scan_interval") ? subObject.get("scan_interval").getAsInt() : null;
                            this.minTimeToGetAround = subObject.has("min_time_to_get_around") ? subObject.get("min_time_to_get_around").getAsInt() : null;
                            this.minTimeToGetOut = subObject.has("min_time_to_get_out") ? subObject.get("min_time_to_get_out").getAsInt() : null;
                        } catch (IllegalStateException ex) {
                            SldLogger.warnWithThrowable("SLD-ConfigRmt", "Error parsing LOCATION > STATE_MACHINE > TRACKING_FOREGROUND config: ", ex);
                        }
                    }
                }
            }
        }

        /**
         * One flag taken from the "inout_locum" object. It stays null when the section or its
         * "active" key is absent.
         */
        public static class InoutLocumConfig {
            public Boolean active;

            public InoutLocumConfig(JsonObject jsonRemoteConfig) {

                if (jsonRemoteConfig.has("inout_locum")) {
                    try {
                        JsonObject subObject = jsonRemoteConfig.get("inout_locum").getAsJsonObject();
                        this.active = subObject.has("active") ? subObject.get("active").getAsBoolean() : null;
                    } catch (IllegalStateException ex) {
                        SldLogger.warnWithThrowable("SLD-ConfigRmt", "Error parsing LOCATION > INOUT_LOCUM config: ", ex);
                    }
                }
            }
        }

        /**
         * One integer taken from the "indoor" object.
         */
        public static class IndoorConfig {
            public Integer lastSamplesWindow;

            public IndoorConfig(JsonObject jsonRemoteConfig) {

                if (jsonRemoteConfig.has("indoor")) {
                    try {
                        JsonObject subObject = jsonRemoteConfig.get("indoor").getAsJsonObject();
                        // Stored as given, with no bounds check, so zero or a negative value
                        // reaches callers unchanged.
                        this.lastSamplesWindow = subObject.has("last_samples_window") ? subObject.get("last_samples_window").getAsInt() : null;
                    } catch (IllegalStateException ex) {
                        SldLogger.warnWithThrowable("SLD-ConfigRmt", "Error parsing LOCATION > INDOOR config: ", ex);
                    }
                }
            }
        }

        /**
         * Four integer settings taken from the "activity" object.
         */
        public static class ActivityConfig {
            public Integer minConfidence;
            public Integer minUpdateInterval;
            public Integer updateInterval;
            public Integer minSameActivities;

            public ActivityConfig(JsonObject jsonRemoteConfig) {

                if (jsonRemoteConfig.has("activity")) {
                    try {
                        JsonObject subObject = jsonRemoteConfig.get("activity").getAsJsonObject();
                        // The read order here (minConfidence, minSameActivities,
                        // minUpdateInterval, updateInterval) differs from the declaration order. A
                        // failing read therefore leaves the fields after it in this order null,
                        // whatever their order above.
                        this.minConfidence = subObject.has("min_confidence") ? subObject.get("min_confidence").getAsInt() : null;
                        this.minSameActivities = subObject.has("min_same_activities") ? subObject.get("min_same_activities").getAsInt() : null;
                        this.minUpdateInterval = subObject.has("min_update_interval") ? subObject.get("min_update_interval").getAsInt() : null;
                        this.updateInterval = subObject.has("update_interval") ? subObject.get("update_interval").getAsInt() : null;
                    } catch (IllegalStateException ex) {
                        SldLogger.warnWithThrowable("SLD-ConfigRmt", "Error parsing LOCATION > ACTIVITY config: ", ex);
                    }
                }
            }
        }

        /**
         * Four float limits taken from the "velocity" object.
         */
        public static class VelocityConfig {
            public Float userMaxStillVelocity;
            public Float userMaxWalkingVelocity;
            public Float userMaxRunningVelocity;
            public Float userMaxCyclingVelocity;

            public VelocityConfig(JsonObject jsonRemoteConfig) {

                if (jsonRemoteConfig.has("velocity")) {
                    try {
                        JsonObject subObject = jsonRemoteConfig.get("velocity").getAsJsonObject();
                        // getAsFloat narrows the JSON number to float, so values with more digits
                        // than a float holds are rounded.
                        this.userMaxStillVelocity = subObject.has("user_max_still_velocity") ? subObject.get("user_max_still_velocity").getAsFloat() : null;
                        this.userMaxWalkingVelocity = subObject.has("user_max_walking_velocity") ? subObject.get("user_max_walking_velocity").getAsFloat() : null;
                        this.userMaxRunningVelocity = subObject.has("user_max_running_velocity") ? subObject.get("user_max_running_velocity").getAsFloat() : null;
                        this.userMaxCyclingVelocity = subObject.has("user_max_cycling_velocity") ? subObject.get("user_max_cycling_velocity").getAsFloat() : null;
                    } catch (IllegalStateException ex) {
                        SldLogger.warnWithThrowable("SLD-ConfigRmt", "Error parsing LOCATION > VELOCITY config: ", ex);
                    }
                }
            }
        }

        /**
         * Two integer scan intervals taken from the "app_foreground" object.
         */
        public static class AppForegroundConfig {
            public Integer foregroundScanInterval;
            public Integer backgroundScanInterval;

            public AppForegroundConfig(JsonObject jsonRemoteConfig) {
                // Without this guard, get() returns null for a missing key, and the exception from
                // calling getAsJsonObject on it would not be caught.
                if (jsonRemoteConfig.has("app_foreground")) {
                    try {
                        JsonObject subObject = jsonRemoteConfig.get("app_foreground").getAsJsonObject();
                        this.foregroundScanInterval = subObject.has("foreground_scan_interval") ? subObject.get("foreground_scan_interval").getAsInt() : null;
                        this.backgroundScanInterval = subObject.has("background_scan_interval") ? subObject.get("background_scan_interval").getAsInt() : null;
                    } catch (IllegalStateException ex) {
                        SldLogger.warnWithThrowable("SLD-ConfigRmt", "Error parsing APP_FOREGROUND > STATE_MACHINE > TRACKING config: ", ex);
                    }
                }
            }
        }

        /**
         * Holds interval, radius and threshold settings from the "proximity" object. Every field
         * is boxed and stays null when its key is absent.
         */
        public static class ProximityConfig {
            public Integer minProcessInterval;

            public Integer stillUpdateInterval;
            public Integer vehicleUpdateInterval;
            public Integer bicycleUpdateInterval;
            public Integer walkingUpdateInterval;
            public Integer stateAroundUpdateInterval;
            public Integer stateNearUpdateInterval;
            public Integer stateOtherUpdateInterval;
            public Integer stateTrackingUpdateInterval;

            public Integer nearRadius;
            public Float radiusMultiplierBigBuilding;
            public Float radiusMultiplierNormalBuilding;
            public Float radiusMultiplierSmallBuilding;
            public Integer maxRadiusNormalBuilding;
            public Integer maxRadiusSmallBuilding;

            public Integer minIntersectionPercent;

            /**
             * The only Long in the tree. It is read with getAsLong, so values beyond the int range
             * are kept.
             */
            public Long maxLocationCacheTime;

            public ProximityConfig(JsonObject jsonRemoteConfig) {

                if (jsonRemoteConfig.has("proximity")) {
                    try {
                        // A non-object "proximity" value throws IllegalStateException here, before
                        // any field is assigned, so all seventeen fields stay null.
                        JsonObject subObject = jsonRemoteConfig.get("proximity").getAsJsonObject();


                        // The reads run top to bottom in one try block, so a single malformed key
                        // leaves it and every field after it null.
                        this.minProcessInterval = subObject.has("min_process_interval") ? subObject.get("min_process_interval").getAsInt() : null;

                        this.stillUpdateInterval = subObject.has("still_update_interval") ? subObject.get("still_update_interval").getAsInt() : null;
                        this.vehicleUpdateInterval = subObject.has("vehicle_update_interval") ? subObject.get("vehicle_update_interval").getAsInt() : null;
                        this.bicycleUpdateInterval = subObject.has("bicycle_update_interval") ? subObject.get("bicycle_update_interval").getAsInt() : null;
                        this.walkingUpdateInterval = subObject.has("walking_update_interval") ? subObject.get("walking_update_interval").getAsInt() : null;
                        this.stateAroundUpdateInterval = subObject.has("state_around_update_interval") ? subObject.get("state_around_update_interval").getAsInt() : null;
                        this.stateNearUpdateInterval = subObject.has("state_near_update_interval") ? subObject.get("state_near_update_interval").getAsInt() : null;
                        this.stateOtherUpdateInterval = subObject.has("state_other_update_interval") ? subObject.get("state_other_update_interval").getAsInt() : null;
                        this.stateTrackingUpdateInterval = subObject.has("state_tracking_update_interval") ? subObject.get("state_tracking_update_interval").getAsInt() : null;

                        this.nearRadius = subObject.has("near_radius") ? subObject.get("near_radius").getAsInt() : null;
                        // These three keys are spelled "multiplyer" in the JSON, unlike the field
                        // names. A key must match exactly for has() to find it, so renaming either
                        // side alone drops the value to null.
                        this.radiusMultiplierBigBuilding = subObject.has("radius_multiplyer_big_building") ? subObject.get("radius_multiplyer_big_building").getAsFloat() : null;
                        this.radiusMultiplierNormalBuilding = subObject.has("radius_multiplyer_normal_building") ? subObject.get("radius_multiplyer_normal_building").getAsFloat() : null;
                        this.radiusMultiplierSmallBuilding = subObject.has("radius_multiplyer_small_building") ? subObject.get("radius_multiplyer_small_building").getAsFloat() : null;
                        // The two maximum radii are integers, while the three multipliers above
                        // are floats.
                        this.maxRadiusNormalBuilding = subObject.has("max_radius_normal_building") ? subObject.get("max_radius_normal_building").getAsInt(): null;
                        this.maxRadiusSmallBuilding = subObject.has("max_radius_small_building") ? subObject.get("max_radius_small_building").getAsInt(): null;

                        // Read as a plain int, with no check that it lies between 0 and 100.
                        this.minIntersectionPercent = subObject.has("min_intersection_percent") ? subObject.get("min_intersection_percent").getAsInt() : null;

                        // getAsLong keeps values up to Long.MAX_VALUE, where getAsInt would not.
                        this.maxLocationCacheTime = subObject.has("max_location_cache_time") ? subObject.get("max_location_cache_time").getAsLong() : null;
                    } catch (IllegalStateException ex) {
                        // Fields read before the failing key keep their values; the rest stay
                        // null.
                        SldLogger.warnWithThrowable("SLD-ConfigRmt", "Error parsing LOCATION > PROXIMITY config: ", ex);
                    }
                }
            }
        }
    }

    /**
     * Builds a nested text dump of the tree by repeating indent once per depth level. Every
     * section and the velocity, activity, indoor, inout locum, proximity and state machine readers
     * are dereferenced with no null check, so the constructor must have got past its flag reads.
     */
    @Override
    public String toString() {
        // A single StringBuilder collects every line, and toString is called on it once at the
        // end.
        StringBuilder s = new StringBuilder();
        // Depth 0 holds only this header and the closing bracket.
        s.append("RemoteConfig: [").append(this.newline);

        // Null values come out as the text "null", because StringBuilder.append(Object) writes
        // that for a null reference.
        s.append(this.indent).append("InsideLogsEnabled: ").append(this.insideLogsEnabled).append(this.newline);

        // Location is printed at depth 1; its readers follow at depth 2 and their fields at depth
        // 3.
        s.append(this.indent).append("Location: ").append(this.newline);

        // userMaxStillVelocity is parsed but not printed here.
        s.append(this.indent).append(this.indent).append("Velocity: ").append(this.newline);
        s.append(this.indent).append(this.indent).append(this.indent).append("UserMaxWalking: ").append(this.location.velocity.userMaxWalkingVelocity).append(this.newline);
        s.append(this.indent).append(this.indent).append(this.indent).append("UserMaxRunning: ").append(this.location.velocity.userMaxRunningVelocity).append(this.newline);
        s.append(this.indent).append(this.indent).append(this.indent).append("UserMaxCycling: ").append(this.location.velocity.userMaxCyclingVelocity).append(this.newline);

        s.append(this.indent).append(this.indent).append("Activity: ").append(this.newline);
        s.append(this.indent).append(this.indent).append(this.indent).append("MinConfidence: ").append(this.location.activity.minConfidence).append(this.newline);
        s.append(this.indent).append(this.indent).append(this.indent).append("MinSameActivities: ").append(this.location.activity.minSameActivities).append(this.newline);
        s.append(this.indent).append(this.indent).append(this.indent).append("MinUpdateInterval: ").append(this.location.activity.minUpdateInterval).append(this.newline);
        s.append(this.indent).append(this.indent).append(this.indent).append("UpdateInterval: ").append(this.location.activity.updateInterval).append(this.newline);
        s.append(this.indent).append(this.indent).append("Indoor: ").append(this.newline);
        s.append(this.indent).append(this.indent).append(this.indent).append("LastSamplesWindow: ").append(this.location.indoor.lastSamplesWindow).append(this.newline);

        s.append(this.indent).append(this.indent).append("InOutLocum: ").append(this.newline);
        s.append(this.indent).append(this.indent).append(this.indent).append("Active: ").append(this.location.inoutLocum.active).append(this.newline);

        // The proximity block prints the intervals, radii and intersection percent;
        // maxLocationCacheTime is not included.
        s.append(this.indent).append(this.indent).append("Proximity: ").append(this.newline);
        s.append(this.indent).append(this.indent).append(this.indent).append("MinProcessInterval: ").append(this.location.proximity.minProcessInterval).append(this.newline);

        s.append(this.indent).append(this.indent).append(this.indent).append("StillUpdateInterval: ").append(this.location.proximity.stillUpdateInterval).append(this.newline);
        s.append(this.indent).append(this.indent).append(this.indent).append("VehicleUpdateInterval: ").append(this.location.proximity.vehicleUpdateInterval).append(this.newline);
        s.append(this.indent).append(this.indent).append(this.indent).append("BicycleUpdateInterval: ").append(this.location.proximity.bicycleUpdateInterval).append(this.newline);
        s.append(this.indent).append(this.indent).append(this.indent).append("WalkingUpdateInterval: ").append(this.location.proximity.walkingUpdateInterval).append(this.newline);
        s.append(this.indent).append(this.indent).append(this.indent).append("StateAroundUpdateInterval: ").append(this.location.proximity.stateAroundUpdateInterval).append(this.newline);
        s.append(this.indent).append(this.indent).append(this.indent).append("StateNearUpdateInterval: ").append(this.location.proximity.stateNearUpdateInterval).append(this.newline);
        s.append(this.indent).append(this.indent).append(this.indent).append("StateOtherUpdateInterval: ").append(this.location.proximity.stateOtherUpdateInterval).append(this.newline);
        s.append(this.indent).append(this.indent).append(this.indent).append("StateTrackingInterval: ").append(this.location.proximity.stateTrackingUpdateInterval).append(this.newline);

        s.append(this.indent).append(this.indent).append(this.indent).append("NearRadius: ").append(this.location.proximity.nearRadius).append(this.newline);
        s.append(this.indent).append(this.indent).append(this.indent).append("RadiusMultiplyerBigBuilding: ").append(this.location.proximity.radiusMultiplierBigBuilding).append(this.newline);
        s.append(this.indent).append(this.indent).append(this.indent).append("RadiusMultiplyerNormalBuilding: ").append(this.location.proximity.radiusMultiplierNormalBuilding).append(this.newline);
        s.append(this.indent).append(this.indent).append(this.indent).append("RadiusMultiplyerSmallBuilding: ").append(this.location.proximity.radiusMultiplierSmallBuilding).append(this.newline);

        s.append(this.indent).append(this.indent).append(this.indent).append("MaxRadiusNormalBuilding: ").append(this.location.proximity.maxRadiusNormalBuilding).append(this.newline);
        s.append(this.indent).append(this.indent).append(this.indent).append("MaxRadiusSmallBuilding: ").append(this.location.proximity.maxRadiusSmallBuilding).append(this.newline);

        s.append(this.indent).append(this.indent).append(this.indent).append("MinIntersectionPercent: ").append(this.location.proximity.minIntersectionPercent).append(this.newline);

        // The state machine's own two values sit at depth 3. Its per-state blocks reuse depth 3
        // for their headers and depth 4 for their fields, one level deeper than any other block.
        s.append(this.indent).append(this.indent).append("StateMachine: ").append(this.newline);
        s.append(this.indent).append(this.indent).append(this.indent).append("ScanMaxTime: ").append(this.location.stateMachine.scanMaxTime).append(this.newline);
        s.append(this.indent).append(this.indent).append(this.indent).append("ScanMaxAge: ").append(this.location.stateMachine.scanMaxAge).append(this.newline);

        s.append(this.indent).append(this.indent).append(this.indent).append("Around: ").append(this.newline);
        // With the default tab indent, this line starts with four tabs, for example
        // "\t\t\t\tScanInterval: null" when "around" is absent.
        s.append(this.indent).append(this.indent).append(this.indent).append(this.indent).append("ScanInterval: ").append(this.location.stateMachine.around.scanInterval).append(this.newline);
        s.append(this.indent).append(this.indent).append(this.indent).append(this.indent).append("MinTimeToGetOut: ").append(this.location.stateMachine.around.minTimeToGetOut).append(this.newline);

        s.append(this.indent).append(this.indent).append(this.indent).append("Near: ").append(this.newline);
        s.append(this.indent).append(this.indent).append(this.indent).append(this.indent).append("ScanInterval: ").append(this.location.stateMachine.near.scanInterval).append(this.newline);
        s.append(this.indent).append(this.indent).append(this.indent).append(this.indent).append("MinTimeToGetIn: ").append(this.location.stateMachine.near.minTimeToGetIn).append(this.newline);
        s.append(this.indent).append(this.indent).append(this.indent).append(this.indent).append("MinTimeToGetOut: ").append(this.location.stateMachine.near.minTimeToGetOut).append(this.newline);

        s.append(this.indent).append(this.indent).append(this.indent).append("Tracking: ").append(this.newline);
        s.append(this.indent).append(this.indent).append(this.indent).append(this.indent).append("ScanInterval: ").append(this.location.stateMachine.tracking.scanInterval).append(this.newline);
        s.append(this.indent).append(this.indent).append(this.indent).append(this.indent).append("minTimeToGetAround: ").append(this.location.stateMachine.tracking.minTimeToGetAround).append(this.newline);
        s.append(this.indent).append(this.indent).append(this.indent).append(this.indent).append("MinTimeToGetOut: ").append(this.location.stateMachine.tracking.minTimeToGetOut).append(this.newline);

        // Prints the tracking_foreground values under the shorter label "TrackingFg".
        s.append(this.indent).append(this.indent).append(this.indent).append("TrackingFg: ").append(this.newline);
        s.append(this.indent).append(this.indent).append(this.indent).append(this.indent).append("ScanInterval: ").append(this.location.stateMachine.trackingForeground.scanInterval).append(this.newline);
        s.append(this.indent).append(this.indent).append(this.indent).append(this.indent).append("minTimeToGetAround: ").append(this.location.stateMachine.trackingForeground.minTimeToGetAround).append(this.newline);
        s.append(this.indent).append(this.indent).append(this.indent).append(this.indent).append("MinTimeToGetOut: ").append(this.location.stateMachine.trackingForeground.minTimeToGetOut).append(this.newline);


        // The remaining sections go back to depth 1, with their fields at depth 2.
        s.append(this.indent).append("ExternalLocation: ").append(this.newline);
        s.append(this.indent).append(this.indent).append("Active: ").append(this.externalLocation.active).append(this.newline);
        s.append(this.indent).append(this.indent).append("SaveMinInterval: ").append(this.externalLocation.saveMinInterval).append(this.newline);
        s.append(this.indent).append(this.indent).append("UploadMinInterval: ").append(this.externalLocation.uploadMinInterval).append(this.newline);

        // All six synchronization values are printed, in declaration order.
        s.append(this.indent).append("Synchronization: ").append(this.newline);
        s.append(this.indent).append(this.indent).append("CronInterval: ").append(this.synchronization.cronInterval).append(this.newline);
        s.append(this.indent).append(this.indent).append("DownloadBuildingsInterval: ").append(this.synchronization.downloadBuildingsInterval).append(this.newline);
        s.append(this.indent).append(this.indent).append("DownloadInOutModelInterval: ").append(this.synchronization.downloadInoutModelInterval).append(this.newline);
        s.append(this.indent).append(this.indent).append("DownloadProtocolinfoInterval: ").append(this.synchronization.downloadProtocolInfoInterval).append(this.newline);
        s.append(this.indent).append(this.indent).append("NightStartHour: ").append(this.synchronization.nightStartHour).append(this.newline);
        s.append(this.indent).append(this.indent).append("NightEndHour: ").append(this.synchronization.nightEndHour).append(this.newline);

        s.append(this.indent).append("TrackingSession: ").append(this.newline);
        s.append(this.indent).append(this.indent).append("JoinLimitTime: ").append(this.trackingSession.joinLimitTime).append(this.newline);
        s.append(this.indent).append(this.indent).append("SendStartMinTime: ").append(this.trackingSession.sendStartMinTime).append(this.newline);
        s.append(this.indent).append(this.indent).append("SendEndMinTime: ").append(this.trackingSession.sendEndMinTime).append(this.newline);

        // The top-level flags useZipCodeMode and maxCacheTimePerZipCode do not appear in this
        // output.
        s.append(this.indent).append("ForegroundLocation: ").append(this.newline);
        s.append(this.indent).append(this.indent).append("Active: ").append(this.foregroundLocation.active).append(this.newline);

        // No newline is appended after the bracket, so callers that join several dumps must add
        // their own separator.
        s.append("]");
        return s.toString();
    }
}
