/*
 * Named int constants that all share the 0x7f10 prefix, so none equals a value in BoolRes,
 * ColorRes or IdRes. Across the whole class the values rise with the names in text order, but only
 * the first block is listed that way; the entries at the end fall by value among the others. Being
 * static final ints, they are inlined into callers, so changing one needs those callers
 * recompiled.
 */
package com.zenrezo.core.data;

public final class StringRes {
    /**
     * The 27 entries from here run 0x7f100019 to 0x7f100033 with no gaps.
     */
    public static final int abc_action_bar_home_description=0x7f100019;
    public static final int abc_action_bar_up_description=0x7f10001a;
    public static final int abc_action_menu_overflow_description=0x7f10001b;
    public static final int abc_action_mode_done=0x7f10001c;
    public static final int abc_activity_chooser_view_see_all=0x7f10001d;
    public static final int abc_activitychooserview_choose_application=0x7f10001e;
    public static final int abc_capital_off=0x7f10001f;
    public static final int abc_capital_on=0x7f100020;
    public static final int abc_menu_alt_shortcut_label=0x7f100021;
    public static final int abc_menu_ctrl_shortcut_label=0x7f100022;
    public static final int abc_menu_delete_shortcut_label=0x7f100023;
    public static final int abc_menu_enter_shortcut_label=0x7f100024;
    public static final int abc_menu_function_shortcut_label=0x7f100025;
    public static final int abc_menu_meta_shortcut_label=0x7f100026;
    public static final int abc_menu_shift_shortcut_label=0x7f100027;
    public static final int abc_menu_space_shortcut_label=0x7f100028;
    public static final int abc_menu_sym_shortcut_label=0x7f100029;
    public static final int abc_prepend_shortcut_label=0x7f10002a;
    public static final int abc_search_hint=0x7f10002b;
    public static final int abc_searchview_description_clear=0x7f10002c;
    public static final int abc_searchview_description_query=0x7f10002d;
    public static final int abc_searchview_description_search=0x7f10002e;
    public static final int abc_searchview_description_submit=0x7f10002f;
    public static final int abc_searchview_description_voice=0x7f100030;
    public static final int abc_shareactionprovider_share_with=0x7f100031;
    public static final int abc_shareactionprovider_share_with_application=0x7f100032;
    public static final int abc_toolbar_collapse_description=0x7f100033;
    /**
     * 0x7f100034 is skipped: androidx_startup takes 0x7f100035 and app_name 0x7f100036.
     */
    public static final int androidx_startup=0x7f100035;
    public static final int app_name=0x7f100036;
    /**
     * Twenty-three consecutive values, 0x7f10006e to 0x7f100084, after a jump from 0x7f100036.
     */
    public static final int com_facebook_device_auth_instructions=0x7f10006e;
    public static final int com_facebook_image_download_unknown_error=0x7f10006f;
    public static final int com_facebook_internet_permission_error_message=0x7f100070;
    public static final int com_facebook_internet_permission_error_title=0x7f100071;
    public static final int com_facebook_like_button_liked=0x7f100072;
    public static final int com_facebook_like_button_not_liked=0x7f100073;
    public static final int com_facebook_loading=0x7f100074;
    public static final int com_facebook_loginview_cancel_action=0x7f100075;
    public static final int com_facebook_loginview_log_in_button=0x7f100076;
    public static final int com_facebook_loginview_log_in_button_continue=0x7f100077;
    public static final int com_facebook_loginview_log_in_button_long=0x7f100078;
    public static final int com_facebook_loginview_log_out_action=0x7f100079;
    public static final int com_facebook_loginview_log_out_button=0x7f10007a;
    public static final int com_facebook_loginview_logged_in_as=0x7f10007b;
    public static final int com_facebook_loginview_logged_in_using_facebook=0x7f10007c;
    public static final int com_facebook_send_button_text=0x7f10007d;
    public static final int com_facebook_share_button_text=0x7f10007e;
    public static final int com_facebook_smart_device_instructions=0x7f10007f;
    public static final int com_facebook_smart_device_instructions_or=0x7f100080;
    public static final int com_facebook_smart_login_confirmation_cancel=0x7f100081;
    public static final int com_facebook_smart_login_confirmation_continue_as=0x7f100082;
    public static final int com_facebook_smart_login_confirmation_title=0x7f100083;
    public static final int com_facebook_tooltip_default=0x7f100084;
    /**
     * Fifteen consecutive values, 0x7f100089 to 0x7f100097, then common_open_on_phone and the two
     * signin entries continue at 0x7f100098 to 0x7f10009a.
     */
    public static final int common_google_play_services_enable_button=0x7f100089;
    public static final int common_google_play_services_enable_text=0x7f10008a;
    public static final int common_google_play_services_enable_title=0x7f10008b;
    public static final int common_google_play_services_install_button=0x7f10008c;
    public static final int common_google_play_services_install_text=0x7f10008d;
    public static final int common_google_play_services_install_title=0x7f10008e;
    public static final int common_google_play_services_notification_channel_name=0x7f10008f;
    public static final int common_google_play_services_notification_ticker=0x7f100090;
    public static final int common_google_play_services_unknown_issue=0x7f100091;
    public static final int common_google_play_services_unsupported_text=0x7f100092;
    public static final int common_google_play_services_update_button=0x7f100093;
    public static final int common_google_play_services_update_text=0x7f100094;
    public static final int common_google_play_services_update_title=0x7f100095;
    public static final int common_google_play_services_updating_text=0x7f100096;
    public static final int common_google_play_services_wear_update_text=0x7f100097;
    public static final int common_open_on_phone=0x7f100098;
    public static final int common_signin_button_text=0x7f100099;
    public static final int common_signin_button_text_long=0x7f10009a;
    /**
     * Values jump from 0x7f10009a to 0x7f1000dc, and dont_protect_app and
     * dont_protect_app_dont_remind, listed near the end, take 0x7f1000b4 and 0x7f1000b5 in
     * between, matching where their names sort.
     */
    public static final int fb_id=0x7f1000dc;
    public static final int generic_ok=0x7f1000f8;
    public static final int notifications_channel_description=0x7f1001b3;
    public static final int notifications_channel_name=0x7f1001b4;
    public static final int notifications_text=0x7f1001b5;
    /**
     * proposal_notification_title (0x7f1001f6) is one below protect_app_go (0x7f1001f7), since
     * 'prop' sorts before 'prot'.
     */
    public static final int proposal_notification_title=0x7f1001f6;
    public static final int search_menu_title=0x7f100236;
    public static final int status_bar_notification_info_overflow=0x7f100250;
    /**
     * Uppercase letters sort before lowercase ones, and PORT_NUMBER, SERVER_URL and URL_BASE hold
     * the lowest values, 0x7f100000 to 0x7f100002, below abc_action_bar_home_description at
     * 0x7f100019.
     */
    public static final int PORT_NUMBER=0x7f100000;
    public static final int SERVER_URL=0x7f100001;
    public static final int URL_BASE=0x7f100002;
    /**
     * URL_SCHEME is 0x7f100011, so no name here uses 0x7f100004 to 0x7f100010, which lie between
     * URL_BASE_V2 and it.
     */
    public static final int URL_SCHEME=0x7f100011;
    /**
     * hash_tag (0x7f1000fd) falls by value between generic_ok (0x7f1000f8) and
     * notifications_channel_description (0x7f1001b3), as its name does in text order.
     */
    public static final int hash_tag=0x7f1000fd;
    public static final int dont_protect_app=0x7f1000b4;
    public static final int dont_protect_app_dont_remind=0x7f1000b5;
    /**
     * Its value 0x7f100003 directly follows URL_BASE's 0x7f100002, matching text order, where
     * URL_BASE_V2 comes after URL_BASE and before URL_SCHEME.
     */
    public static final int URL_BASE_V2=0x7f100003;
    /**
     * The five protect_app_ entries take consecutive values, 0x7f1001f7 to 0x7f1001fb; the three
     * message variants differ only in their last suffix and sit at 0x7f1001f8 to 0x7f1001fa.
     */
    public static final int protect_app_go=0x7f1001f7;
    public static final int protect_app_message_huawei=0x7f1001f8;
    public static final int protect_app_message_samsung=0x7f1001f9;
    public static final int protect_app_message_xiaomi=0x7f1001fa;
    public static final int protect_app_title=0x7f1001fb;
}
