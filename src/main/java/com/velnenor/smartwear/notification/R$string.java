/*
 * Holds compile-time int ids of string resources, listed alphabetically by name rather than by
 * value. Three of them share names with the ids PersistedNotificationSettings passes to
 * Context.getString, and the text each one resolves to becomes the storage key for a notification
 * preference.
 */
package com.velnenor.smartwear.notification;

public final class R$string {
    /**
     * These sixteen abc_ entries are consecutive, 2131230721 through 2131230736.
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
     * app_name holds 2131230720, below every abc_ value above it, which shows that the order
     * follows names, not values.
     */
    public static final int app_name = 2131230720;
    /**
     * This value is also out of numeric sequence: 2131231140 lies between the uc_ block and the
     * n_preference_key block.
     */
    public static final int error_executing_debug = 2131231140;
    public static final int n_ab_notifications_select_app_title = 2131230934;
    public static final int n_access_required_dialog_continue_button = 2131230935;
    public static final int n_access_required_dialog_text = 2131230936;
    public static final int n_access_required_dialog_title = 2131230937;
    public static final int n_notifications_apps_title_available = 2131230938;
    public static final int n_notifications_apps_title_selected = 2131230939;
    /**
     * Changing the text behind these three keys moves where the settings are stored, and values
     * saved under the old text would no longer be read. Enabled and initialized would then default
     * to false and the selection to empty.
     */
    public static final int n_preference_key_android_notifications = 2131231242;
    public static final int n_preference_key_android_notifications_pkgs = 2131231243;
    public static final int n_preference_key_android_notifications_selected_apps_initialized = 2131231244;
    public static final int n_preference_notifications_title = 2131230940;
    public static final int n_preferences_get_notifications_from_title = 2131230941;
    public static final int open_source_attrib_sdk = 2131231260;
    public static final int open_source_attrib_sdk_title = 2131231261;
    public static final int open_source_attrib_support_libs = 2131231266;
    public static final int open_source_attrib_support_libs_title = 2131231267;
    /**
     * The uc_ entries run from 2131231094 upward, one apart, except uc_time_interval_format below.
     */
    public static final int uc_action_about = 2131231094;
    public static final int uc_action_settings = 2131231095;
    public static final int uc_action_user_guide = 2131231096;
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
     * 2131231284 breaks the uc_ run; uc_today resumes at 2131231118, right after
     * uc_status_connected's 2131231117.
     */
    public static final int uc_time_interval_format = 2131231284;
    public static final int uc_today = 2131231118;
    public static final int uc_tomorrow = 2131231119;
    public static final int uc_toolbar_switch_off = 2131231120;
    public static final int uc_toolbar_switch_on = 2131231121;
    public static final int uc_weekdays = 2131231122;
    public static final int uc_weekends = 2131231123;
}
