/*
 * Declares string identifiers as public static final int fields that other classes read by name;
 * there are no methods and no state. As compile-time constants the values are inlined into callers
 * by javac, so a caller sees a renumbered field only after it is recompiled. Values span
 * 2131230720 to 2131231284, a range that none of the other tables shown overlaps.
 */
package com.velnenor.smartwear.lifelog;

public final class R$string {
    /**
     * Declaration order is unrelated to value order. The abc_ fields run from 2131230721 to
     * 2131230736 in name order, with abc_activity_chooser_view_see_all 2131230727 before
     * abc_activitychooserview_choose_application 2131230728 because an underscore sorts before a
     * lowercase letter.
     */
    public static final int abc_action_bar_up_description = 2131230724;
    /**
     * error_executing_debug (2131231140) and fit_error_executing_debug (2131231144) are separate
     * fields with different values, so code that reads one does not pick up the other.
     */
    public static final int error_executing_debug = 2131231140;
    public static final int abc_shareactionprovider_share_with = 2131230734;
    public static final int abc_action_bar_home_description_format = 2131230722;
    public static final int abc_searchview_description_search = 2131230731;
    public static final int abc_toolbar_collapse_description = 2131230736;
    public static final int abc_activity_chooser_view_see_all = 2131230727;
    public static final int abc_searchview_description_voice = 2131230733;
    public static final int abc_action_bar_home_description = 2131230721;
    public static final int abc_shareactionprovider_share_with_application = 2131230735;
    public static final int abc_action_menu_overflow_description = 2131230725;
    public static final int abc_searchview_description_submit = 2131230732;
    public static final int abc_searchview_description_clear = 2131230729;
    public static final int abc_activitychooserview_choose_application = 2131230728;
    public static final int abc_action_mode_done = 2131230726;
    public static final int abc_action_bar_home_subtitle_description_format = 2131230723;
    public static final int abc_searchview_description_query = 2131230730;
    /**
     * app_name holds 2131230720, the lowest value in the class, one below
     * abc_action_bar_home_description, even though abc_ names sort before it.
     */
    public static final int app_name = 2131230720;
    public static final int ft_unable_launch_lifelog = 2131231183;
    /**
     * The four lifelog_preference_key_* fields hold consecutive values in name order:
     * lifelog_user_registered 2131231238, logging_enabled 2131231239, sleep_logging_enabled
     * 2131231240 and soft_setup_show_card 2131231241.
     */
    public static final int lifelog_preference_key_soft_setup_show_card = 2131231241;
    public static final int lifelog_preference_key_sleep_logging_enabled = 2131231240;
    public static final int lifelog_preference_key_logging_enabled = 2131231239;
    public static final int lifelog_preference_key_lifelog_user_registered = 2131231238;
    /**
     * ll_card_title sits at 2131231125, just after the uc_ block. The other ll_card_* fields,
     * including ll_card_title_update, hold 2131230925 through 2131230931.
     */
    public static final int ll_card_title = 2131231125;
    public static final int ll_card_sign_up_message_txt = 2131230930;
    public static final int ll_card_open_button = 2131230929;
    public static final int ll_card_message_update_txt = 2131230928;
    public static final int ll_card_message_txt = 2131230927;
    public static final int ll_card_get_button = 2131230926;
    public static final int ll_card_details_button = 2131230925;
    public static final int ll_card_title_update = 2131230931;
    public static final int open_source_attrib_support_libs_title = 2131231267;
    public static final int open_source_attrib_support_libs = 2131231266;
    public static final int open_source_attrib_sdk_title = 2131231261;
    public static final int open_source_attrib_sdk = 2131231260;
    public static final int uc_toolbar_switch_off = 2131231120;
    public static final int uc_toolbar_switch_on = 2131231121;
    public static final int uc_single_button_settings = 2131231110;
    public static final int uc_soft_setup_pager_button_done = 2131231113;
    public static final int uc_soft_setup_pager_button_next = 2131231114;
    public static final int uc_status_connected = 2131231117;
    public static final int uc_got_it = 2131231106;
    public static final int uc_soft_setup_pager_step = 2131231115;
    public static final int uc_powered_by = 2131231107;
    public static final int uc_every_day = 2131231097;
    public static final int uc_tomorrow = 2131231119;
    public static final int uc_weekdays = 2131231122;
    public static final int uc_action_user_guide = 2131231096;
    public static final int uc_repeat = 2131231108;
    public static final int uc_weekends = 2131231123;
    /**
     * The uc_formatted_time_value_* fields follow character order, not unit order: hour
     * 2131231098, hour_minute 2131231099, hour_minutes 2131231100, hours 2131231101, hours_minute
     * 2131231102, hours_minutes 2131231103, minute 2131231104, minutes 2131231105.
     */
    public static final int uc_formatted_time_value_hour_minute = 2131231099;
    public static final int uc_action_settings = 2131231095;
    public static final int uc_formatted_time_value_hours = 2131231101;
    public static final int uc_formatted_time_value_hours_minutes = 2131231103;
    /**
     * Lies outside the uc_ run of 2131231094 to 2131231123 at 2131231284, the highest value in the
     * class, so this uc_ name does not fall among its neighbours by value.
     */
    public static final int uc_time_interval_format = 2131231284;
    public static final int uc_settings_description = 2131231109;
    public static final int uc_formatted_time_value_hours_minute = 2131231102;
    public static final int uc_formatted_time_value_hour = 2131231098;
    public static final int uc_action_about = 2131231094;
    public static final int uc_soft_setup_card_negative_button = 2131231111;
    public static final int uc_formatted_time_value_minute = 2131231104;
    public static final int uc_formatted_time_value_minutes = 2131231105;
    public static final int uc_soft_setup_card_positive_button = 2131231112;
    public static final int uc_formatted_time_value_hour_minutes = 2131231100;
    public static final int uc_soft_setup_try_again = 2131231116;
    public static final int fit_user_data_debug_height = 2131231176;
    public static final int fit_user_data_debug_button_save = 2131231172;
    public static final int fit_title_still = 2131231164;
    public static final int fit_title_walk_steps = 2131231167;
    public static final int fit_title_fitness_type = 2131231153;
    public static final int fit_title_other_steps = 2131231158;
    public static final int fitness_stats_feedback_subject = 2131231180;
    public static final int fit_user_data_debug_age = 2131231170;
    public static final int fit_title_fitness_stats = 2131231152;
    public static final int fit_title_num_resets = 2131231157;
    public static final int fit_title_stairs_down = 2131231162;
    public static final int fit_user_data_debug_weight = 2131231178;
    public static final int fit_user_data_debug_accessory_values = 2131231169;
    public static final int fit_title_run_steps = 2131231159;
    public static final int fit_title_stairs_up = 2131231163;
    /**
     * The fit_ fields run in name order from fit_button_share_events_text 2131231142 through the
     * fit_title_* and fit_user_data_debug_* names to fitness_stats_feedback_subject 2131231180.
     * ft_unable_launch_lifelog follows later at 2131231183.
     */
    public static final int fit_button_share_events_text = 2131231142;
    public static final int fit_title_all_steps = 2131231149;
    public static final int fit_timestamp_description = 2131231148;
    public static final int fit_title_sleeping_light = 2131231161;
    public static final int fit_user_data_debug_button_read_from_accessory = 2131231171;
    public static final int fit_title_num_messages = 2131231156;
    public static final int fit_feature_name = 2131231145;
    public static final int fit_toast_lifelog_security_exception = 2131231168;
    public static final int fit_feedback_email_address = 2131231146;
    public static final int fit_title_log_start = 2131231155;
    public static final int fit_user_data_debug_gender_female = 2131231174;
    public static final int fit_title_heart_rate_events = 2131231154;
    public static final int fit_user_data_debug_title = 2131231177;
    public static final int fit_title_stress_events = 2131231165;
    public static final int fit_color_white = 2131231143;
    public static final int fit_title_enter_fitness_details = 2131231150;
    public static final int fit_notAvailable = 2131231147;
    public static final int fit_title_timestamp = 2131231166;
    public static final int fitness_stats_feedback_body = 2131231179;
    public static final int fit_title_sleeping_deep = 2131231160;
    public static final int fit_title_fitness_data = 2131231151;
    public static final int fit_error_executing_debug = 2131231144;
    public static final int fit_user_data_debug_gender = 2131231173;
    public static final int fit_user_data_debug_gender_male = 2131231175;
    public static final int uc_today = 2131231118;
}
