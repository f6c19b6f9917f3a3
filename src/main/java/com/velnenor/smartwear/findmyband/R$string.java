/*
 * Maps string resource names to fixed int identifiers, with one public static final field each and
 * nothing more. Text lookups take these numbers, so each value must agree with the packaged
 * strings. The compiler inlines each constant into the classes that read it, so a changed number
 * reaches them only after they are recompiled. Values lie between 2131230720 and 2131231284 and do
 * not follow the alphabetical listing.
 */
package com.velnenor.smartwear.findmyband;

public final class R$string {
    /**
     * The abc_ strings fill 2131230721 to 2131230736 as one contiguous block, in the same order as
     * they are listed.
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
    /**
     * app_name has the lowest string value, 2131230720, one below the first abc_ entry, even
     * though alphabetical order places it after all of them.
     */
    public static final int app_name = 2131230720;
    /**
     * The common_ strings continue from 2131230737 to 2131230766, directly after the abc_ block,
     * and commono_google_play_services_api_unavailable_text follows at 2131230767.
     */
    public static final int common_android_wear_notification_needs_update_text = 2131230737;
    public static final int common_android_wear_update_text = 2131230738;
    public static final int common_android_wear_update_title = 2131230739;
    public static final int common_google_play_services_enable_button = 2131230740;
    public static final int common_google_play_services_enable_text = 2131230741;
    public static final int common_google_play_services_enable_title = 2131230742;
    public static final int common_google_play_services_error_notification_requested_by_msg = 2131230743;
    public static final int common_google_play_services_install_button = 2131230744;
    public static final int common_google_play_services_install_text_phone = 2131230745;
    public static final int common_google_play_services_install_text_tablet = 2131230746;
    public static final int common_google_play_services_install_title = 2131230747;
    public static final int common_google_play_services_invalid_account_text = 2131230748;
    public static final int common_google_play_services_invalid_account_title = 2131230749;
    public static final int common_google_play_services_needs_enabling_title = 2131230750;
    public static final int common_google_play_services_network_error_text = 2131230751;
    public static final int common_google_play_services_network_error_title = 2131230752;
    public static final int common_google_play_services_notification_needs_installation_title = 2131230753;
    public static final int common_google_play_services_notification_needs_update_title = 2131230754;
    public static final int common_google_play_services_notification_ticker = 2131230755;
    public static final int common_google_play_services_sign_in_failed_text = 2131230756;
    public static final int common_google_play_services_sign_in_failed_title = 2131230757;
    public static final int common_google_play_services_unknown_issue = 2131230758;
    public static final int common_google_play_services_unsupported_text = 2131230759;
    public static final int common_google_play_services_unsupported_title = 2131230760;
    public static final int common_google_play_services_update_button = 2131230761;
    public static final int common_google_play_services_update_text = 2131230762;
    public static final int common_google_play_services_update_title = 2131230763;
    public static final int common_open_on_phone = 2131230764;
    public static final int common_signin_button_text = 2131230765;
    public static final int common_signin_button_text_long = 2131230766;
    public static final int commono_google_play_services_api_unavailable_text = 2131230767;
    /**
     * error_executing_debug (2131231140) is far from its alphabetical neighbours: the next field,
     * fmb_activity_title, is exactly 300 lower at 2131230840.
     */
    public static final int error_executing_debug = 2131231140;
    /**
     * The fmb_ strings form two separate pairs. fmb_activity_title and
     * fmb_last_known_location_text are 2131230840 and 2131230841, while the two fmb_debug_ strings
     * are 2131231181 and 2131231182, so names with the same prefix need not be near each other in
     * value.
     */
    public static final int fmb_activity_title = 2131230840;
    public static final int fmb_debug_find_my_band_frag_title = 2131231181;
    public static final int fmb_debug_find_my_band_simulate_timeout = 2131231182;
    public static final int fmb_last_known_location_text = 2131230841;
    /**
     * open_source_attrib_sdk and its title are 2131231260 and 2131231261, and the support_libs
     * pair is 2131231266 and 2131231267. No field in this class uses the values between them.
     */
    public static final int open_source_attrib_sdk = 2131231260;
    public static final int open_source_attrib_sdk_title = 2131231261;
    public static final int open_source_attrib_support_libs = 2131231266;
    public static final int open_source_attrib_support_libs_title = 2131231267;
    public static final int uc_action_about = 2131231094;
    public static final int uc_action_settings = 2131231095;
    public static final int uc_action_user_guide = 2131231096;
    public static final int uc_every_day = 2131231097;
    /**
     * The eight uc_formatted_time_value_ strings cover every singular and plural combination of
     * hour and minute, with ids 2131231098 to 2131231105. No plural rule is encoded here, so the
     * wording for a count is chosen by picking the matching field.
     */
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
     * uc_time_interval_format, 2131231284, is the highest string value. It stands apart from the
     * other uc_ strings, which run unbroken from 2131231094 to 2131231123 in listing order.
     */
    public static final int uc_time_interval_format = 2131231284;
    public static final int uc_today = 2131231118;
    public static final int uc_tomorrow = 2131231119;
    public static final int uc_toolbar_switch_off = 2131231120;
    public static final int uc_toolbar_switch_on = 2131231121;
    public static final int uc_weekdays = 2131231122;
    public static final int uc_weekends = 2131231123;
}
