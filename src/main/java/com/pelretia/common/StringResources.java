/*
 * Holds fixed integer ids of string resources for use with Context.getString; Zenrezo.init reads
 * the notification channel name and description this way. Each id is looked up in the app's
 * compiled resource table, so an id with no matching string resource there makes getString throw
 * Resources.NotFoundException.
 */
package com.pelretia.common;

public final class StringResources {

    /**
     * These are compile-time constants, so javac copies each value into every class that reads it;
     * changing a value here takes effect in a caller only after that caller is recompiled.
     */
    public static final int SERVER_URL = 2131755009;
    public static final int app_name = 2131755062;
    /**
     * Used by Zenrezo.init for the notification channel on API 26 and later.
     */
    public static final int notifications_channel_description = 2131755443;
    /**
     * Used by Zenrezo.init as the visible name of the notification channel.
     */
    public static final int notifications_channel_name = 2131755444;
    public static final int notifications_text = 2131755445;

    /**
     * These two ids stand apart from the consecutive runs elsewhere in the file and are looked up
     * by name like the rest.
     */
    public static final int search_menu_title = 2131755574;
    public static final int status_bar_notification_info_overflow = 2131755600;
    /**
     * The ids from here through common_signin_button_text_long form one consecutive run,
     * 2131755145 to 2131755162, each constant being the previous one plus one in declaration
     * order.
     */
    public static final int common_google_play_services_enable_button = 2131755145;
    public static final int common_google_play_services_enable_text = 2131755146;
    public static final int common_google_play_services_enable_title = 2131755147;
    public static final int common_google_play_services_install_button = 2131755148;
    public static final int common_google_play_services_install_text = 2131755149;
    public static final int common_google_play_services_install_title = 2131755150;
    public static final int common_google_play_services_notification_channel_name = 2131755151;
    public static final int common_google_play_services_notification_ticker = 2131755152;
    public static final int common_google_play_services_unknown_issue = 2131755153;
    public static final int common_google_play_services_unsupported_text = 2131755154;
    public static final int common_google_play_services_update_button = 2131755155;
    public static final int common_google_play_services_update_text = 2131755156;
    public static final int common_google_play_services_update_title = 2131755157;
    public static final int common_google_play_services_updating_text = 2131755158;
    public static final int common_google_play_services_wear_update_text = 2131755159;
    public static final int common_open_on_phone = 2131755160;
    public static final int common_signin_button_text = 2131755161;
    public static final int common_signin_button_text_long = 2131755162;
    /**
     * This block is also consecutive, 2131755033 to 2131755059 in declaration order; the file as a
     * whole is not sorted by value, so find an id by its name, not by its position.
     */
    public static final int abc_action_bar_home_description = 2131755033;
    public static final int abc_action_bar_up_description = 2131755034;
    public static final int abc_action_menu_overflow_description = 2131755035;
    public static final int abc_action_mode_done = 2131755036;
    public static final int abc_activity_chooser_view_see_all = 2131755037;
    public static final int abc_activitychooserview_choose_application = 2131755038;
    public static final int abc_capital_off = 2131755039;
    public static final int abc_capital_on = 2131755040;
    public static final int abc_menu_alt_shortcut_label = 2131755041;
    public static final int abc_menu_ctrl_shortcut_label = 2131755042;
    public static final int abc_menu_delete_shortcut_label = 2131755043;
    public static final int abc_menu_enter_shortcut_label = 2131755044;
    public static final int abc_menu_function_shortcut_label = 2131755045;
    public static final int abc_menu_meta_shortcut_label = 2131755046;
    public static final int abc_menu_shift_shortcut_label = 2131755047;
    public static final int abc_menu_space_shortcut_label = 2131755048;
    public static final int abc_menu_sym_shortcut_label = 2131755049;
    public static final int abc_prepend_shortcut_label = 2131755050;
    public static final int abc_search_hint = 2131755051;
    public static final int abc_searchview_description_clear = 2131755052;
    public static final int abc_searchview_description_query = 2131755053;
    public static final int abc_searchview_description_search = 2131755054;
    public static final int abc_searchview_description_submit = 2131755055;
    public static final int abc_searchview_description_voice = 2131755056;
    public static final int abc_shareactionprovider_share_with = 2131755057;
    public static final int abc_shareactionprovider_share_with_application = 2131755058;
    public static final int abc_toolbar_collapse_description = 2131755059;
    public static final int androidx_startup = 2131755061;
}
