/*
 * Holds int identifiers for drawable resources, which Android calls such as Resources.getDrawable,
 * ImageView.setImageResource or View.setBackgroundResource accept in place of the image itself.
 * The class has no methods or state. Each field is a compile-time constant that javac inlines into
 * the classes that read it, so those classes must be rebuilt if a value here changes.
 */
package com.velnenor.smartwear.getnotified;

/**
 * Values here start at 2130837504, a different range from the color ids, which start at
 * 2131623936. Both are plain int, so passing a drawable id where a color id is expected compiles
 * without complaint and shows up only at run time.
 */
public final class R$drawable {

    /**
     * The abc_ entries from here to abc_textfield_search_material take 55 consecutive values,
     * 2130837504 to 2130837558, one per field in alphabetical order.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2130837504;

    public static final int abc_btn_check_material = 2130837505;

    public static final int abc_btn_check_to_on_mtrl_000 = 2130837506;

    public static final int abc_btn_check_to_on_mtrl_015 = 2130837507;

    public static final int abc_btn_default_mtrl_shape = 2130837508;

    public static final int abc_btn_radio_material = 2130837509;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2130837510;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2130837511;

    public static final int abc_btn_rating_star_off_mtrl_alpha = 2130837512;

    public static final int abc_btn_rating_star_on_mtrl_alpha = 2130837513;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837514;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837515;

    public static final int abc_cab_background_internal_bg = 2130837516;

    public static final int abc_cab_background_top_material = 2130837517;

    public static final int abc_cab_background_top_mtrl_alpha = 2130837518;

    public static final int abc_edit_text_material = 2130837519;

    public static final int abc_ic_ab_back_mtrl_am_alpha = 2130837520;

    public static final int abc_ic_clear_mtrl_alpha = 2130837521;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837522;

    public static final int abc_ic_go_search_api_mtrl_alpha = 2130837523;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837524;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2130837525;

    public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837526;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837527;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837528;

    public static final int abc_ic_menu_share_mtrl_alpha = 2130837529;

    public static final int abc_ic_search_api_mtrl_alpha = 2130837530;

    public static final int abc_ic_voice_search_api_mtrl_alpha = 2130837531;

    public static final int abc_item_background_holo_dark = 2130837532;

    public static final int abc_item_background_holo_light = 2130837533;

    public static final int abc_list_divider_mtrl_alpha = 2130837534;

    public static final int abc_list_focused_holo = 2130837535;

    public static final int abc_list_longpressed_holo = 2130837536;

    public static final int abc_list_pressed_holo_dark = 2130837537;

    public static final int abc_list_pressed_holo_light = 2130837538;

    public static final int abc_list_selector_background_transition_holo_dark = 2130837539;

    public static final int abc_list_selector_background_transition_holo_light = 2130837540;

    public static final int abc_list_selector_disabled_holo_dark = 2130837541;

    public static final int abc_list_selector_disabled_holo_light = 2130837542;

    public static final int abc_list_selector_holo_dark = 2130837543;

    public static final int abc_list_selector_holo_light = 2130837544;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837545;

    public static final int abc_popup_background_mtrl_mult = 2130837546;

    public static final int abc_ratingbar_full_material = 2130837547;

    public static final int abc_spinner_mtrl_am_alpha = 2130837548;

    public static final int abc_spinner_textfield_background_material = 2130837549;

    public static final int abc_switch_thumb_material = 2130837550;

    public static final int abc_switch_track_mtrl_alpha = 2130837551;

    public static final int abc_tab_indicator_material = 2130837552;

    public static final int abc_tab_indicator_mtrl_alpha = 2130837553;

    public static final int abc_textfield_activated_mtrl_alpha = 2130837554;

    public static final int abc_textfield_default_mtrl_alpha = 2130837555;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2130837556;

    public static final int abc_textfield_search_default_mtrl_alpha = 2130837557;

    public static final int abc_textfield_search_material = 2130837558;

    /**
     * After abc_textfield_search_material the sequence jumps from 2130837558 to 2130837582 for
     * card_background, and later entries also skip values, so adjacent fields here need not differ
     * by one.
     */
    public static final int card_background = 2130837582;

    public static final int circular_progress_bar = 2130837584;

    public static final int ic_cancel = 2130837620;

    public static final int ic_fab_add = 2130837625;

    /**
     * ic_list_add and ic_list_remove are adjacent at 2130837628 and 2130837629, while ic_fab_add,
     * declared just before them, is three below at 2130837625.
     */
    public static final int ic_list_add = 2130837628;

    public static final int ic_list_remove = 2130837629;

    public static final int img_noti_card_l_get_notified = 2130837701;

    public static final int img_noti_card_s_do_not_disturb = 2130837702;

    public static final int img_noti_card_wood_pattern_horizontal = 2130837703;

    public static final int img_noti_card_wood_pattern_vertical = 2130837704;

    public static final int img_top_header_do_not_disturb = 2130837723;

    public static final int img_top_header_get_notified = 2130837725;

    public static final int incoming_call_icon = 2130837733;

    public static final int out_of_range_alert_icon = 2130837743;

    /**
     * The seven entries from primary_button_background to primary_pressed_button_material_shape
     * are consecutive, 2130837746 to 2130837752. The background and shape entries interleave by
     * alphabetical order, not grouped by kind.
     */
    public static final int primary_button_background = 2130837746;

    public static final int primary_button_material_shape = 2130837747;

    public static final int primary_color_button_background = 2130837748;

    public static final int primary_color_button_material_shape = 2130837749;

    public static final int primary_color_pressed_button_material_shape = 2130837750;

    public static final int primary_disabled_button_material_shape = 2130837751;

    public static final int primary_pressed_button_material_shape = 2130837752;

    /**
     * The three white_color_ entries close the class with 2130837758 to 2130837760, the highest
     * values in it.
     */
    public static final int white_color_button_background = 2130837758;

    public static final int white_color_button_material_shape = 2130837759;

    public static final int white_color_pressed_button_material_shape = 2130837760;

}
