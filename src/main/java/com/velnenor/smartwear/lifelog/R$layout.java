/*
 * Declares layout identifiers as public static final int fields that other classes read by name;
 * there are no methods and no state. The values are compile-time constants inlined into callers by
 * javac, so a caller sees a changed number only after it is recompiled. They span 2130903040 to
 * 2130903148, a range that none of the other tables shown overlaps.
 */
package com.velnenor.smartwear.lifelog;

public final class R$layout {
    /**
     * Fields aren't declared in value order. Read by value, though, the numbers rise with the
     * names in character order, for example fit_fragment_simple_list 2130903092, fit_layout_stats
     * 2130903093 and fit_list_item 2130903094. They are not always consecutive: activity_main is
     * 2130903065 and activity_settings is 2130903070.
     */
    public static final int abc_list_menu_item_radio = 2130903053;
    public static final int abc_activity_chooser_view_list_item = 2130903048;
    public static final int abc_activity_chooser_view = 2130903047;
    public static final int abc_list_menu_item_layout = 2130903052;
    public static final int abc_popup_menu_item_layout = 2130903054;
    public static final int abc_list_menu_item_icon = 2130903051;
    public static final int abc_expanded_menu_layout = 2130903049;
    public static final int abc_search_dropdown_item_icons_2line = 2130903059;
    public static final int abc_screen_simple = 2130903056;
    public static final int image_card = 2130903111;
    public static final int toolbar_switch = 2130903140;
    public static final int abc_list_menu_item_checkbox = 2130903050;
    public static final int abc_action_bar_up_container = 2130903041;
    public static final int abc_action_mode_bar = 2130903045;
    public static final int abc_screen_content_include = 2130903055;
    public static final int activity_main = 2130903065;
    public static final int abc_action_menu_item_layout = 2130903043;
    public static final int abc_action_menu_layout = 2130903044;
    public static final int fit_layout_stats = 2130903093;
    public static final int abc_search_view = 2130903060;
    public static final int small_buttons_card = 2130903128;
    public static final int abc_screen_toolbar = 2130903058;
    public static final int support_simple_spinner_dropdown_item = 2130903137;
    /**
     * An underscore sorts before a lowercase letter, so button_image_card 2130903082 and
     * button_shifted_image_card 2130903083 come before buttons_card 2130903084.
     */
    public static final int button_shifted_image_card = 2130903083;
    public static final int abc_action_bar_title_item = 2130903040;
    public static final int disabled_view = 2130903087;
    public static final int fit_enter_event_details = 2130903089;
    public static final int switch_button_card = 2130903138;
    public static final int simple_card = 2130903127;
    public static final int abc_screen_simple_overlay_action_mode = 2130903057;
    public static final int uc_activity_info_detail = 2130903142;
    public static final int activity_settings = 2130903070;
    public static final int progress_card = 2130903119;
    public static final int buttons_card = 2130903084;
    public static final int abc_action_bar_view_list_nav_layout = 2130903042;
    public static final int uc_subhead_list_entry = 2130903145;
    public static final int fit_fragment_debug_user_data = 2130903091;
    public static final int buttons_image_card = 2130903085;
    public static final int abc_action_mode_close_item_material = 2130903046;
    public static final int abc_simple_dropdown_hint = 2130903061;
    public static final int button_image_card = 2130903082;
    public static final int fit_event_list = 2130903090;
    public static final int fit_fragment_simple_list = 2130903092;
    public static final int fit_list_item = 2130903094;
    public static final int plus_minus_view = 2130903117;
    public static final int preference_switch_layout = 2130903118;
    public static final int settings_header = 2130903125;
    public static final int toolbar_actionbar = 2130903139;
    public static final int uc_activity_info = 2130903141;
    public static final int uc_frag_info_detail = 2130903143;
    public static final int uc_single_row_text_list_entry = 2130903144;
    public static final int uc_two_row_text_with_switch_list_entry = 2130903146;
    public static final int widget_checkbox = 2130903147;
    public static final int widget_switch = 2130903148;
}
