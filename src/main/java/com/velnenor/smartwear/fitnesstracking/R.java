package com.velnenor.smartwear.fitnesstracking;

public final class R {

    public static final class string {
        public static final int error_executing_debug = 2131231140;
        public static final int fit_button_share_events_text = 2131231142;
        public static final int fit_color_white = 2131231143;
        public static final int fit_error_executing_debug = 2131231144;
        public static final int fit_feature_name = 2131231145;
        public static final int fit_feedback_email_address = 2131231146;
        public static final int fit_notAvailable = 2131231147;
        public static final int fit_timestamp_description = 2131231148;
        public static final int fit_title_all_steps = 2131231149;
        public static final int fit_title_enter_fitness_details = 2131231150;
        public static final int fit_title_fitness_data = 2131231151;
        public static final int fit_title_fitness_stats = 2131231152;
        public static final int fit_title_fitness_type = 2131231153;
        public static final int fit_title_heart_rate_events = 2131231154;
        public static final int fit_title_log_start = 2131231155;
        public static final int fit_title_num_messages = 2131231156;
        public static final int fit_title_num_resets = 2131231157;
        public static final int fit_title_other_steps = 2131231158;
        public static final int fit_title_run_steps = 2131231159;
        public static final int fit_title_sleeping_deep = 2131231160;
        public static final int fit_title_sleeping_light = 2131231161;
        public static final int fit_title_stairs_down = 2131231162;
        public static final int fit_title_stairs_up = 2131231163;
        public static final int fit_title_still = 2131231164;
        public static final int fit_title_stress_events = 2131231165;
        public static final int fit_title_timestamp = 2131231166;
        public static final int fit_title_walk_steps = 2131231167;
        public static final int fit_toast_lifelog_security_exception = 2131231168;
        public static final int fit_user_data_debug_accessory_values = 2131231169;
        public static final int fit_user_data_debug_age = 2131231170;
        public static final int fit_user_data_debug_button_read_from_accessory = 2131231171;
        public static final int fit_user_data_debug_button_save = 2131231172;
        public static final int fit_user_data_debug_gender = 2131231173;
        public static final int fit_user_data_debug_gender_female = 2131231174;
        public static final int fit_user_data_debug_gender_male = 2131231175;
        public static final int fit_user_data_debug_height = 2131231176;
        public static final int fit_user_data_debug_title = 2131231177;
        public static final int fit_user_data_debug_weight = 2131231178;
        public static final int fitness_stats_feedback_body = 2131231179;
        public static final int fitness_stats_feedback_subject = 2131231180;
        public static final int ft_unable_launch_lifelog = 2131231183;
        public static final int lifelog_preference_key_lifelog_user_registered = 2131231238;
        public static final int lifelog_preference_key_logging_enabled = 2131231239;
        public static final int lifelog_preference_key_sleep_logging_enabled = 2131231240;
        public static final int lifelog_preference_key_soft_setup_show_card = 2131231241;
        public static final int open_source_attrib_sdk = 2131231260;
        public static final int open_source_attrib_sdk_title = 2131231261;
        public static final int open_source_attrib_support_libs = 2131231266;
        public static final int open_source_attrib_support_libs_title = 2131231267;
    }

    public static final class integer {
        public static final int lifelog_minimal_compatible_version = 2131492869;
    }
}
