/*
 * Holds fixed integer resource ids for configuration values. CronGetScpWorker passes
 * license_interval_refresh to Resources.getInteger to get the interval it hands to
 * ScpDownloadTask.
 */
package com.pelretia.common;

public final class ConfigIntegers {

    public static final int cancel_button_image_alpha = 0x7f0a0005;
    public static final int google_play_services_version = 0x7f0a000b;
    public static final int status_bar_notification_info_maxnum = 0x7f0a0050;
    public static final int abc_config_activityDefaultDur = 0x7f0a0000;
    public static final int abc_config_activityShortDur = 0x7f0a0001;
    public static final int config_tooltipAnimTime = 0x7f0a0007;
    public static final int license_interval_cron = 0x7f0a000f;

    public static final int license_interval_refresh = 0x7f0a0010;
}
