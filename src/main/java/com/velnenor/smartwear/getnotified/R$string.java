/*
 * Holds int identifiers for string resources, which Context.getString and Resources.getString turn
 * into text for the current locale. Each field is a compile-time constant copied by javac into the
 * classes that read it, and the class holds no methods or state. Most values sit between
 * 2131230720 and 2131231123. A later set, largely preference_key and open_source_attrib names,
 * runs from 2131231129 up to 2131231284.
 */
package com.velnenor.smartwear.getnotified;

/**
 * Fields are in alphabetical order, yet app_name, placed after the abc_ entries, holds 2131230720,
 * lower than all of them. Strings are looked up by field name, so declaration order carries no
 * meaning.
 */
public final class R$string {

    /**
     * The abc_ strings occupy 2131230721 to 2131230736 without a break, 16 values for the 16
     * fields.
     */
    public static final int abc_action_bar_home_description = 2131230721;

    public static final int abc_action_bar_home_description_format = 2131230722;

    public static final int abc_action_bar_home_subtitle_description_format = 2131230723;

    public static final int abc_action_bar_up_description = 2131230724;

    public static final int abc_action_menu_overflow_description = 2131230725;

    public static final int abc_action_mode_done = 2131230726;

    public static final int abc_activity_chooser_view_see_all = 2131230727;

    public static final int abc_activitychooserview_choose_application = 2131230728;

    public static final int abc_searchview_description_clear = 2131230729;

    public static final int abc_searchview_description_query = 2131230730;

    public static final int abc_searchview_description_search = 2131230731;

    public static final int abc_searchview_description_submit = 2131230732;

    public static final int abc_searchview_description_voice = 2131230733;

    public static final int abc_shareactionprovider_share_with = 2131230734;

    public static final int abc_shareactionprovider_share_with_application = 2131230735;

    public static final int abc_toolbar_collapse_description = 2131230736;

    public static final int app_name = 2131230720;

    /**
     * c_call_preference_key_calls and c_incoming_call_description are adjacent in the upper range
     * (2131231129 and 2131231130), but c_incoming_call_title is 2131230815, so strings that share
     * a prefix do not necessarily share a range.
     */
    public static final int c_call_preference_key_calls = 2131231129;

    public static final int c_incoming_call_description = 2131231130;

    public static final int c_incoming_call_title = 2131230815;

    public static final int dnd_description = 2131230825;

    public static final int dnd_description_disconnected = 2131230826;

    public static final int dnd_settings_end_time = 2131230827;

    public static final int dnd_settings_end_time_dialog_title = 2131230828;

    public static final int dnd_settings_start_time = 2131230829;

    public static final int dnd_settings_start_time_dialog_title = 2131230830;

    public static final int dnd_summary_off = 2131230831;

    public static final int dnd_time_conflict = 2131230832;

    /**
     * dnd_time_interval, at 2131231132, sits in the upper range, while the other dnd_ strings,
     * 2131230825 to 2131230833, are in the lower one.
     */
    public static final int dnd_time_interval = 2131231132;

    public static final int dnd_title = 2131230833;

    /**
     * The seven do_not_disturb_preference_key_ fields are consecutive, 2131231133 to 2131231139,
     * in alphabetical order. The end and start entries each come as hour, minute and time.
     */
    public static final int do_not_disturb_preference_key_do_not_disturb = 2131231133;

    public static final int do_not_disturb_preference_key_end_hour = 2131231134;

    public static final int do_not_disturb_preference_key_end_minute = 2131231135;

    public static final int do_not_disturb_preference_key_end_time = 2131231136;

    public static final int do_not_disturb_preference_key_start_hour = 2131231137;

    public static final int do_not_disturb_preference_key_start_minute = 2131231138;

    public static final int do_not_disturb_preference_key_start_time = 2131231139;

    public static final int error_executing_debug = 2131231140;

    /**
     * The four get_notified_preference_key_ fields take 2131231188 to 2131231191, and
     * get_notified_settings_title follows at 2131231192.
     */
    public static final int get_notified_preference_key_get_notified = 2131231188;

    public static final int get_notified_preference_key_get_notified_low_vibration = 2131231189;

    public static final int get_notified_preference_key_get_notified_show_card = 2131231190;

    public static final int get_notified_preference_key_get_notified_show_soft_setup_card = 2131231191;

    public static final int get_notified_settings_title = 2131231192;

    /**
     * The 16 gn_ strings take 2131230904 to 2131230919 with no gap.
     */
    public static final int gn_card_disconnected_message_txt = 2131230904;

    public static final int gn_card_do_not_disturb_active = 2131230905;

    public static final int gn_description = 2131230906;

    public static final int gn_feature_off_card_message_txt = 2131230907;

    public static final int gn_general_title = 2131230908;

    public static final int gn_incoming_call_and_notifications_on_card_message_txt = 2131230909;

    public static final int gn_incoming_call_off_notifications_off_card_message_txt_out_of_range_off = 2131230910;

    public static final int gn_incoming_call_off_notifications_off_card_message_txt_out_of_range_on = 2131230911;

    public static final int gn_incoming_call_off_notifications_on_card_message_txt = 2131230912;

    public static final int gn_incoming_call_on_notifications_off_card_message_txt = 2131230913;

    public static final int gn_low_vibration = 2131230914;

    public static final int gn_open_soft_setup = 2131230915;

    public static final int gn_show_card = 2131230916;

    public static final int gn_soft_setup_card_header = 2131230917;

    public static final int gn_soft_setup_card_message_txt = 2131230918;

    public static final int gn_title = 2131230919;

    public static final int n_ab_notifications_select_app_title = 2131230934;

    public static final int n_access_required_dialog_continue_button = 2131230935;

    public static final int n_access_required_dialog_text = 2131230936;

    public static final int n_access_required_dialog_title = 2131230937;

    public static final int n_notifications_apps_title_available = 2131230938;

    public static final int n_notifications_apps_title_selected = 2131230939;

    /**
     * The three n_preference_key_ fields sit high at 2131231242 to 2131231244, while the other n_
     * strings declared around them run 2131230934 to 2131230941.
     */
    public static final int n_preference_key_android_notifications = 2131231242;

    public static final int n_preference_key_android_notifications_pkgs = 2131231243;

    public static final int n_preference_key_android_notifications_selected_apps_initialized = 2131231244;

    public static final int n_preference_notifications_title = 2131230940;

    public static final int n_preferences_get_notifications_from_title = 2131230941;

    public static final int oor_preference_key_out_of_range_alert = 2131231249;

    public static final int oor_preference_title = 2131230950;

    public static final int open_source_attrib_recycler_view_flexible_divider = 2131231258;

    public static final int open_source_attrib_recycler_view_flexible_divider_title = 2131231259;

    public static final int open_source_attrib_sdk = 2131231260;

    public static final int open_source_attrib_sdk_title = 2131231261;

    public static final int open_source_attrib_support_libs = 2131231266;

    public static final int open_source_attrib_support_libs_title = 2131231267;

    public static final int uc_action_about = 2131231094;

    public static final int uc_action_settings = 2131231095;

    public static final int uc_action_user_guide = 2131231096;

    /**
     * uc_every_day is 2131231097, and the eight uc_formatted_time_value_ fields follow at
     * 2131231098 to 2131231105. Each variant is a separate resource, so code must pick the
     * matching field by name.
     */
    public static final int uc_every_day = 2131231097;

    public static final int uc_formatted_time_value_hour = 2131231098;

    public static final int uc_formatted_time_value_hour_minute = 2131231099;

    public static final int uc_formatted_time_value_hour_minutes = 2131231100;

    public static final int uc_formatted_time_value_hours = 2131231101;

    public static final int uc_formatted_time_value_hours_minute = 2131231102;

    public static final int uc_formatted_time_value_hours_minutes = 2131231103;

    public static final int uc_formatted_time_value_minute = 2131231104;

    public static final int uc_formatted_time_value_minutes = 2131231105;

    public static final int uc_got_it = 2131231106;

    public static final int uc_powered_by = 2131231107;

    public static final int uc_repeat = 2131231108;

    public static final int uc_settings_description = 2131231109;

    public static final int uc_single_button_settings = 2131231110;

    public static final int uc_soft_setup_card_negative_button = 2131231111;

    public static final int uc_soft_setup_card_positive_button = 2131231112;

    public static final int uc_soft_setup_pager_button_done = 2131231113;

    public static final int uc_soft_setup_pager_button_next = 2131231114;

    public static final int uc_soft_setup_pager_step = 2131231115;

    public static final int uc_soft_setup_try_again = 2131231116;

    public static final int uc_status_connected = 2131231117;

    /**
     * uc_time_interval_format, at 2131231284, is the largest value in the class and the only uc_
     * string outside 2131231094 to 2131231123.
     */
    public static final int uc_time_interval_format = 2131231284;

    public static final int uc_today = 2131231118;

    public static final int uc_tomorrow = 2131231119;

    public static final int uc_toolbar_switch_off = 2131231120;

    public static final int uc_toolbar_switch_on = 2131231121;

    public static final int uc_weekdays = 2131231122;

    public static final int uc_weekends = 2131231123;

}
