/*
 * Declares drawable identifiers as public static final int fields that other classes read by name;
 * there are no methods and no state. Each value is a compile-time constant that javac inlines into
 * callers, so a changed number reaches a caller only when that caller is recompiled against it.
 * Values span 2130837504 to 2130837760, a range that none of the other tables shown overlaps.
 */
package com.velnenor.smartwear.lifelog;

public final class R$drawable {
    /**
     * Declaration order is unrelated to value order. The smallest value, 2130837504, belongs to
     * abc_ab_share_pack_mtrl_alpha, and the largest, 2130837760, belongs to
     * white_color_pressed_button_material_shape.
     */
    public static final int abc_textfield_search_material = 2130837558;
    public static final int abc_popup_background_mtrl_mult = 2130837546;
    public static final int abc_ic_clear_mtrl_alpha = 2130837521;
    public static final int abc_cab_background_top_mtrl_alpha = 2130837518;
    public static final int abc_spinner_mtrl_am_alpha = 2130837548;
    public static final int abc_ic_ab_back_mtrl_am_alpha = 2130837520;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2130837511;
    public static final int abc_tab_indicator_mtrl_alpha = 2130837553;
    public static final int circular_progress_bar = 2130837584;
    public static final int abc_cab_background_top_material = 2130837517;
    public static final int abc_edit_text_material = 2130837519;
    /**
     * Within the abc_ block, name order sets neighbouring values: abc_btn_check_material
     * 2130837505, abc_btn_check_to_on_mtrl_000 2130837506, abc_btn_check_to_on_mtrl_015
     * 2130837507, then abc_btn_default_mtrl_shape 2130837508.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2130837506;
    public static final int abc_btn_check_material = 2130837505;
    public static final int abc_textfield_search_default_mtrl_alpha = 2130837557;
    /**
     * The primary_* entries take the consecutive values 2130837746 through 2130837752 in name
     * order, ending with primary_pressed_button_material_shape. The white_color_* entries likewise
     * run from 2130837758 to 2130837760.
     */
    public static final int primary_button_background = 2130837746;
    public static final int abc_list_selector_holo_dark = 2130837543;
    /**
     * Digits in names are compared as characters, so _00001 gets 2130837514 and _00012 gets
     * 2130837515.
     */
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837515;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837514;
    public static final int abc_item_background_holo_dark = 2130837532;
    public static final int abc_cab_background_internal_bg = 2130837516;
    public static final int abc_list_focused_holo = 2130837535;
    public static final int ic_cancel = 2130837620;
    public static final int abc_tab_indicator_material = 2130837552;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837528;
    public static final int abc_ic_go_search_api_mtrl_alpha = 2130837523;
    public static final int abc_list_pressed_holo_dark = 2130837537;
    public static final int card_background = 2130837582;
    public static final int abc_btn_rating_star_off_mtrl_alpha = 2130837512;
    public static final int abc_list_longpressed_holo = 2130837536;
    public static final int abc_switch_track_mtrl_alpha = 2130837551;
    public static final int abc_list_selector_background_transition_holo_light = 2130837540;
    public static final int abc_spinner_textfield_background_material = 2130837549;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837545;
    public static final int abc_list_divider_mtrl_alpha = 2130837534;
    public static final int abc_list_selector_disabled_holo_light = 2130837542;
    public static final int ic_list_remove = 2130837629;
    public static final int abc_btn_default_mtrl_shape = 2130837508;
    public static final int abc_list_selector_holo_light = 2130837544;
    public static final int primary_pressed_button_material_shape = 2130837752;
    public static final int abc_ratingbar_full_material = 2130837547;
    public static final int abc_btn_radio_material = 2130837509;
    /**
     * Outside the abc_ block, values aren't always consecutive. ic_list_add 2130837628 and
     * ic_list_remove 2130837629 are adjacent, but img_card_large_lifelog 2130837679 and
     * img_card_small_lifelog 2130837682 are three apart, so a value can't be worked out from a
     * neighbour's.
     */
    public static final int img_card_large_lifelog = 2130837679;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837527;
    public static final int primary_color_button_background = 2130837748;
    public static final int primary_disabled_button_material_shape = 2130837751;
    public static final int abc_textfield_default_mtrl_alpha = 2130837555;
    public static final int abc_btn_check_to_on_mtrl_015 = 2130837507;
    public static final int abc_item_background_holo_light = 2130837533;
    public static final int abc_list_pressed_holo_light = 2130837538;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837522;
    public static final int ic_fab_add = 2130837625;
    public static final int abc_ab_share_pack_mtrl_alpha = 2130837504;
    public static final int white_color_pressed_button_material_shape = 2130837760;
    public static final int ic_list_add = 2130837628;
    public static final int abc_ic_voice_search_api_mtrl_alpha = 2130837531;
    public static final int primary_color_button_material_shape = 2130837749;
    public static final int primary_color_pressed_button_material_shape = 2130837750;
    public static final int white_color_button_background = 2130837758;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2130837525;
    public static final int img_card_small_lifelog = 2130837682;
    public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837526;
    public static final int primary_button_material_shape = 2130837747;
    public static final int abc_ic_search_api_mtrl_alpha = 2130837530;
    public static final int abc_switch_thumb_material = 2130837550;
    public static final int white_color_button_material_shape = 2130837759;
    public static final int abc_list_selector_disabled_holo_dark = 2130837541;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837524;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2130837510;
    public static final int abc_textfield_activated_mtrl_alpha = 2130837554;
    public static final int abc_ic_menu_share_mtrl_alpha = 2130837529;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2130837556;
    public static final int abc_list_selector_background_transition_holo_dark = 2130837539;
    public static final int abc_btn_rating_star_on_mtrl_alpha = 2130837513;
}
