/*
 * Named int constants that all share the 0x7f05 prefix, with values rising in name order from
 * abc_action_bar_embed_tabs (0x7f050000) to workmanager_test_configuration (0x7f05004a).
 */
package com.zenrezo.core.data;

public final class BoolRes {
    public static final int abc_action_bar_embed_tabs=0x7f050000;
    public static final int abc_config_actionMenuItemAllCaps=0x7f050001;
    public static final int enable_system_alarm_service_default=0x7f050005;
    public static final int enable_system_foreground_service_default=0x7f050006;
    public static final int enable_system_job_service_default=0x7f050007;
    public static final int postal_code_selector_enabled =0x7f050042;
    public static final int request_logs_activated =0x7f050044;
    public static final int workmanager_test_configuration=0x7f05004a;
}
