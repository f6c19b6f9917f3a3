/*
 * Maps each layout name to an int identifier, so code can refer to a layout such as activity_main
 * by constant rather than by file name. The class holds only static final int fields and no other
 * state, so any field can be read at any time without setup. Every value shares the 0x7f03 upper
 * half, and only the lower 16 bits differ from one layout to the next.
 */
package com.velnenor.smartwear.uicomponents;

public final class R$layout {
    /**
     * Each field is a constant variable initialised with a literal, so Java copies its value into
     * every class that reads it; a changed value reaches those classes only after they are
     * recompiled too.
     */
    public static final int abc_action_bar_title_item = 0x7f030000;
    public static final int abc_action_bar_up_container = 0x7f030001;
    public static final int abc_action_bar_view_list_nav_layout = 0x7f030002;
    public static final int abc_action_menu_item_layout = 0x7f030003;
    public static final int abc_action_menu_layout = 0x7f030004;
    public static final int abc_action_mode_bar = 0x7f030005;
    public static final int abc_action_mode_close_item_material = 0x7f030006;
    public static final int abc_activity_chooser_view = 0x7f030007;
    public static final int abc_activity_chooser_view_list_item = 0x7f030008;
    public static final int abc_expanded_menu_layout = 0x7f030009;
    public static final int abc_list_menu_item_checkbox = 0x7f03000a;
    public static final int abc_list_menu_item_icon = 0x7f03000b;
    public static final int abc_list_menu_item_layout = 0x7f03000c;
    public static final int abc_list_menu_item_radio = 0x7f03000d;
    public static final int abc_popup_menu_item_layout = 0x7f03000e;
    public static final int abc_screen_content_include = 0x7f03000f;
    public static final int abc_screen_simple = 0x7f030010;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f030011;
    public static final int abc_screen_toolbar = 0x7f030012;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f030013;
    public static final int abc_search_view = 0x7f030014;
    public static final int abc_simple_dropdown_hint = 0x7f030015;
    /**
     * The values are not contiguous: abc_simple_dropdown_hint is 0x7f030015 and activity_main
     * jumps to 0x7f030019, so no code may derive one identifier from another by adding an offset.
     */
    public static final int activity_main = 0x7f030019;
    public static final int activity_settings = 0x7f03001e;
    public static final int button_image_card = 0x7f03002a;
    public static final int button_shifted_image_card = 0x7f03002b;
    public static final int buttons_card = 0x7f03002c;
    public static final int buttons_image_card = 0x7f03002d;
    public static final int disabled_view = 0x7f03002f;
    public static final int image_card = 0x7f030047;
    public static final int plus_minus_view = 0x7f03004d;
    public static final int preference_switch_layout = 0x7f03004e;
    public static final int progress_card = 0x7f03004f;
    public static final int settings_header = 0x7f030055;
    public static final int simple_card = 0x7f030057;
    public static final int small_buttons_card = 0x7f030058;
    public static final int support_simple_spinner_dropdown_item = 0x7f030061;
    public static final int switch_button_card = 0x7f030062;
    public static final int toolbar_actionbar = 0x7f030063;
    public static final int toolbar_switch = 0x7f030064;
    public static final int uc_activity_info = 0x7f030065;
    public static final int uc_activity_info_detail = 0x7f030066;
    public static final int uc_frag_info_detail = 0x7f030067;
    public static final int uc_single_row_text_list_entry = 0x7f030068;
    public static final int uc_subhead_list_entry = 0x7f030069;
    public static final int uc_two_row_text_with_switch_list_entry = 0x7f03006a;
    public static final int widget_checkbox = 0x7f03006b;
    public static final int widget_switch = 0x7f03006c;

    /**
     * The class has no instance fields, so an instance offers nothing beyond the static constants,
     * and the constructor does no work.
     */
    public R$layout() {
    }
}
