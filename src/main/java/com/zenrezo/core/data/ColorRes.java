/*
 * Compile-time int constants that all share the upper half 0x7f06, so none equals a value in
 * BoolRes (0x7f05), IdRes (0x7f0a) or StringRes (0x7f10). Read top to bottom, the values rise
 * strictly with the names in text order, which makes a duplicate or misplaced entry easy to spot.
 * Because they are static final primitives, javac copies each value into the code that reads it,
 * so a changed value reaches callers only once they are recompiled. The values are not contiguous,
 * so an id cannot be worked out from a neighbour's.
 */
package com.zenrezo.core.data;

public final class ColorRes {
    /**
     * The 25 entries from here run 0x7f060001 to 0x7f060019 with no gaps, and in this block each
     * _dark name sits exactly one below its _light twin, e.g. abc_hint_foreground_material_dark
     * 0x7f060008 and its light twin 0x7f060009.
     */
    public static final int abc_background_cache_hint_selector_material_dark=0x7f060001;
    public static final int abc_background_cache_hint_selector_material_light=0x7f060002;
    public static final int abc_btn_colored_borderless_text_material=0x7f060003;
    public static final int abc_btn_colored_text_material=0x7f060004;
    public static final int abc_color_highlight_material=0x7f060005;
    public static final int abc_decor_view_status_guard=0x7f060006;
    public static final int abc_decor_view_status_guard_light=0x7f060007;
    public static final int abc_hint_foreground_material_dark=0x7f060008;
    public static final int abc_hint_foreground_material_light=0x7f060009;
    public static final int abc_primary_text_disable_only_material_dark=0x7f06000a;
    public static final int abc_primary_text_disable_only_material_light=0x7f06000b;
    public static final int abc_primary_text_material_dark=0x7f06000c;
    public static final int abc_primary_text_material_light=0x7f06000d;
    public static final int abc_search_url_text=0x7f06000e;
    public static final int abc_search_url_text_normal=0x7f06000f;
    public static final int abc_search_url_text_pressed=0x7f060010;
    public static final int abc_search_url_text_selected=0x7f060011;
    public static final int abc_secondary_text_material_dark=0x7f060012;
    public static final int abc_secondary_text_material_light=0x7f060013;
    public static final int abc_tint_btn_checkable=0x7f060014;
    public static final int abc_tint_default=0x7f060015;
    public static final int abc_tint_edittext=0x7f060016;
    public static final int abc_tint_seek_thumb=0x7f060017;
    public static final int abc_tint_spinner=0x7f060018;
    public static final int abc_tint_switch_track=0x7f060019;
    public static final int accent_material_dark=0x7f06001a;
    public static final int accent_material_light=0x7f06001b;
    public static final int androidx_core_ripple_material_light=0x7f06001c;
    public static final int androidx_core_secondary_text_default_material_light=0x7f06001d;
    /**
     * Values jump here from 0x7f06001d to 0x7f060023, and the two dark/light pairs that follow
     * take 0x7f060023 to 0x7f060026.
     */
    public static final int background_floating_material_dark=0x7f060023;
    public static final int background_floating_material_light=0x7f060024;
    public static final int background_material_dark=0x7f060025;
    public static final int background_material_light=0x7f060026;
    /**
     * Another jump, from 0x7f060026 to 0x7f06003c; the three dark/light pairs that follow fill
     * 0x7f06003c to 0x7f060041.
     */
    public static final int bright_foreground_disabled_material_dark=0x7f06003c;
    public static final int bright_foreground_disabled_material_light=0x7f06003d;
    public static final int bright_foreground_inverse_material_dark=0x7f06003e;
    public static final int bright_foreground_inverse_material_light=0x7f06003f;
    public static final int bright_foreground_material_dark=0x7f060040;
    public static final int bright_foreground_material_light=0x7f060041;
    public static final int browser_actions_bg_grey=0x7f060042;
    public static final int browser_actions_divider_color=0x7f060043;
    public static final int browser_actions_text_color=0x7f060044;
    public static final int browser_actions_title_color=0x7f060045;
    public static final int button_material_dark=0x7f060071;
    public static final int button_material_light=0x7f060072;
    /**
     * Dark and light sit mid-name here, yet the same order holds: cardview_dark_background
     * 0x7f06007b is one below cardview_light_background 0x7f06007c, since 'd' sorts before 'l'.
     */
    public static final int cardview_dark_background=0x7f06007b;
    public static final int cardview_light_background=0x7f06007c;
    public static final int cardview_shadow_end_color=0x7f06007d;
    public static final int cardview_shadow_start_color=0x7f06007e;
    /**
     * Twelve consecutive values, 0x7f06008e to 0x7f060099, continued directly by
     * com_smart_login_code at 0x7f06009a, whose name still sorts after this group.
     */
    public static final int com_facebook_blue=0x7f06008e;
    public static final int com_facebook_button_background_color=0x7f06008f;
    public static final int com_facebook_button_background_color_disabled=0x7f060090;
    public static final int com_facebook_button_background_color_pressed=0x7f060091;
    public static final int com_facebook_button_text_color=0x7f060092;
    public static final int com_facebook_device_auth_text=0x7f060093;
    public static final int com_facebook_likeboxcountview_border_color=0x7f060094;
    public static final int com_facebook_likeboxcountview_text_color=0x7f060095;
    public static final int com_facebook_likeview_text_color=0x7f060096;
    public static final int com_facebook_primary_button_disabled_text_color=0x7f060097;
    public static final int com_facebook_primary_button_pressed_text_color=0x7f060098;
    public static final int com_facebook_primary_button_text_color=0x7f060099;
    public static final int com_smart_login_code=0x7f06009a;
    /**
     * Eleven consecutive values, 0x7f06009b to 0x7f0600a5: the five text_dark variants come before
     * the five text_light ones and the tint entry is last, since text_dark sorts before
     * text_light, which sorts before tint.
     */
    public static final int common_google_signin_btn_text_dark=0x7f06009b;
    public static final int common_google_signin_btn_text_dark_default=0x7f06009c;
    public static final int common_google_signin_btn_text_dark_disabled=0x7f06009d;
    public static final int common_google_signin_btn_text_dark_focused=0x7f06009e;
    public static final int common_google_signin_btn_text_dark_pressed=0x7f06009f;
    public static final int common_google_signin_btn_text_light=0x7f0600a0;
    public static final int common_google_signin_btn_text_light_default=0x7f0600a1;
    public static final int common_google_signin_btn_text_light_disabled=0x7f0600a2;
    public static final int common_google_signin_btn_text_light_focused=0x7f0600a3;
    public static final int common_google_signin_btn_text_light_pressed=0x7f0600a4;
    public static final int common_google_signin_btn_tint=0x7f0600a5;
    /**
     * Unlike its neighbours this entry has no dark/light twin, and its value 0x7f0600a6 directly
     * follows 0x7f0600a5.
     */
    public static final int corporative = 0x7f0600a6;
    public static final int dim_foreground_disabled_material_dark=0x7f0600ce;
    public static final int dim_foreground_disabled_material_light=0x7f0600cf;
    public static final int dim_foreground_material_dark=0x7f0600d0;
    public static final int dim_foreground_material_light=0x7f0600d1;
    public static final int error_color_material_dark=0x7f0600ee;
    public static final int error_color_material_light=0x7f0600ef;
    public static final int foreground_material_dark=0x7f060112;
    public static final int foreground_material_light=0x7f060113;
    public static final int highlighted_text_material_dark=0x7f060114;
    public static final int highlighted_text_material_light=0x7f060115;
    public static final int imageview_primary=0x7f060120;
    /**
     * Values leap from 0x7f060120 to 0x7f060281, the largest gap between neighbouring entries in
     * this table.
     */
    public static final int material_blue_grey_800=0x7f060281;
    public static final int material_blue_grey_900=0x7f060282;
    public static final int material_blue_grey_950=0x7f060283;
    public static final int material_deep_teal_200=0x7f060285;
    public static final int material_deep_teal_500=0x7f060286;
    /**
     * Names sort as text, not as numbers: material_grey_50 (0x7f0602cb) comes after
     * material_grey_300 (0x7f0602ca) and before material_grey_600 (0x7f0602cc), because '5' sorts
     * between '3' and '6'.
     */
    public static final int material_grey_100=0x7f0602c9;
    public static final int material_grey_300=0x7f0602ca;
    public static final int material_grey_50=0x7f0602cb;
    public static final int material_grey_600=0x7f0602cc;
    public static final int material_grey_800=0x7f0602cd;
    public static final int material_grey_850=0x7f0602ce;
    public static final int material_grey_900=0x7f0602cf;
    /**
     * Three consecutive values, 0x7f060318 to 0x7f06031a, after a jump from 0x7f0602cf.
     */
    public static final int notification_action_color_filter=0x7f060318;
    public static final int notification_icon_bg_color=0x7f060319;
    public static final int notification_material_background_media_default_color=0x7f06031a;
    /**
     * Eight values in four dark/light pairs, 0x7f060320 to 0x7f060327, where each dark entry takes
     * the even value and its light twin the next odd one.
     */
    public static final int primary_dark_material_dark=0x7f060320;
    public static final int primary_dark_material_light=0x7f060321;
    public static final int primary_material_dark=0x7f060322;
    public static final int primary_material_light=0x7f060323;
    public static final int primary_text_default_material_dark=0x7f060324;
    public static final int primary_text_default_material_light=0x7f060325;
    public static final int primary_text_disabled_material_dark=0x7f060326;
    public static final int primary_text_disabled_material_light=0x7f060327;
    /**
     * The ripple, secondary and switch pairs keep dark one below light: 0x7f06032e and 0x7f06032f,
     * then 0x7f060330 to 0x7f060333, then 0x7f060340 to 0x7f060345.
     */
    public static final int ripple_material_dark=0x7f06032e;
    public static final int ripple_material_light=0x7f06032f;
    public static final int secondary_text_default_material_dark=0x7f060330;
    public static final int secondary_text_default_material_light=0x7f060331;
    public static final int secondary_text_disabled_material_dark=0x7f060332;
    public static final int secondary_text_disabled_material_light=0x7f060333;
    public static final int switch_thumb_disabled_material_dark=0x7f060340;
    public static final int switch_thumb_disabled_material_light=0x7f060341;
    public static final int switch_thumb_material_dark=0x7f060342;
    public static final int switch_thumb_material_light=0x7f060343;
    public static final int switch_thumb_normal_material_dark=0x7f060344;
    public static final int switch_thumb_normal_material_light=0x7f060345;
    /**
     * This final pair, 0x7f06034e and 0x7f06034f, holds the largest values in ColorRes.
     */
    public static final int tooltip_background_dark=0x7f06034e;
    public static final int tooltip_background_light=0x7f06034f;
}
