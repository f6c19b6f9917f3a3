/*
 * Binds size, margin, padding and text-size names to fixed integer identifiers; the class has no
 * logic, only public static final int fields set from literals. Every field is a compile-time
 * constant that the Java compiler copies into each reading class, so those classes need
 * recompiling after a value here changes. Fields are ordered alphabetically by name while their
 * values jump around.
 */
package com.velnenor.smartwear.uicomponents;

/**
 * No instance fields; values are reached statically, for example R$dimen.card_padding gives
 * 2131361872.
 */
public final class R$dimen {
    /**
     * abc_ values do not follow name order. The ranges 2131361794 to 2131361798 and 2131361813
     * onward are interleaved: abc_action_bar_icon_vertical_padding_material holds 2131361813, and
     * the next field drops back to 2131361796.
     */
    public static final int abc_action_bar_default_height_material = 2131361794;
    public static final int abc_action_bar_default_padding_material = 2131361795;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131361813;
    public static final int abc_action_bar_progress_bar_size = 2131361796;
    public static final int abc_action_bar_stacked_max_height = 2131361814;
    public static final int abc_action_bar_stacked_tab_max_width = 2131361815;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131361816;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131361817;
    public static final int abc_action_button_min_height_material = 2131361818;
    public static final int abc_action_button_min_width_material = 2131361819;
    public static final int abc_action_button_min_width_overflow_material = 2131361820;
    public static final int abc_button_inset_horizontal_material = 2131361821;
    public static final int abc_button_inset_vertical_material = 2131361822;
    public static final int abc_button_padding_horizontal_material = 2131361823;
    public static final int abc_button_padding_vertical_material = 2131361824;
    /**
     * A low block of values, 2131361799 to 2131361811, is spread over abc_config_prefDialogWidth,
     * abc_search_view_text_min_width, the dialog_fixed_ fields, the cards_ fields and
     * status_bar_height; no field in this class holds 2131361805 to 2131361807 or 2131361812.
     */
    public static final int abc_config_prefDialogWidth = 2131361799;
    public static final int abc_control_corner_material = 2131361825;
    public static final int abc_control_inset_material = 2131361826;
    public static final int abc_control_padding_material = 2131361827;
    public static final int abc_dropdownitem_icon_width = 2131361828;
    public static final int abc_dropdownitem_text_padding_left = 2131361829;
    public static final int abc_dropdownitem_text_padding_right = 2131361830;
    public static final int abc_panel_menu_list_width = 2131361831;
    public static final int abc_search_view_preferred_width = 2131361832;
    public static final int abc_search_view_text_min_width = 2131361800;
    public static final int abc_text_size_body_1_material = 2131361833;
    public static final int abc_text_size_body_2_material = 2131361834;
    public static final int abc_text_size_button_material = 2131361835;
    public static final int abc_text_size_caption_material = 2131361836;
    public static final int abc_text_size_display_1_material = 2131361837;
    public static final int abc_text_size_display_2_material = 2131361838;
    public static final int abc_text_size_display_3_material = 2131361839;
    public static final int abc_text_size_display_4_material = 2131361840;
    public static final int abc_text_size_headline_material = 2131361841;
    public static final int abc_text_size_large_material = 2131361842;
    public static final int abc_text_size_medium_material = 2131361843;
    public static final int abc_text_size_menu_material = 2131361844;
    public static final int abc_text_size_small_material = 2131361845;
    public static final int abc_text_size_subhead_material = 2131361846;
    /**
     * The two toolbar text sizes hold 2131361797 and 2131361798, low values between neighbours at
     * 2131361846 and 2131361847.
     */
    public static final int abc_text_size_subtitle_material_toolbar = 2131361797;
    public static final int abc_text_size_title_material = 2131361847;
    public static final int abc_text_size_title_material_toolbar = 2131361798;
    /**
     * Although these are named as alphas, they are identifiers like the rest: reading the field as
     * a number yields 2131361859 or 2131361860, not an opacity, and the same holds for
     * disabled_alpha_material_dark and _light.
     */
    public static final int button_disabled_alpha = 2131361859;
    public static final int button_enabled_alpha = 2131361860;
    public static final int button_height = 2131361861;
    public static final int button_image_card_text_header_height = 2131361862;
    public static final int button_side_padding = 2131361863;
    public static final int card_button_internal_side_margin = 2131361864;
    public static final int card_button_internal_side_padding = 2131361865;
    public static final int card_button_padding = 2131361866;
    public static final int card_content_padding = 2131361867;
    public static final int card_corner_radius = 2131361868;
    public static final int card_header_height = 2131361869;
    public static final int card_icon_padding = 2131361870;
    public static final int card_image_padding_top = 2131361871;
    public static final int card_padding = 2131361872;
    public static final int card_single_button_margin = 2131361873;
    public static final int card_spinner_height = 2131361874;
    public static final int card_text_padding = 2131361875;
    public static final int card_top_bottom_margin = 2131361876;
    /**
     * The cards_ and card_ prefixes name different constants: cards_side_margin is 2131361809
     * while card_padding is 2131361872. A one-letter slip between them compiles and silently picks
     * the other value.
     */
    public static final int cards_list_bottom_padding = 2131361808;
    public static final int cards_side_margin = 2131361809;
    public static final int cards_top_bottom_margin = 2131361810;
    public static final int cardview_compat_inset_shadow = 2131361877;
    public static final int cardview_default_elevation = 2131361878;
    public static final int cardview_default_radius = 2131361879;
    /**
     * Values skip from 2131361879 to 2131361884 here, so fields that are neighbours by name need
     * not be neighbours by value.
     */
    public static final int description_image_height = 2131361884;
    public static final int description_text_size = 2131361885;
    public static final int device_name_padding = 2131361886;
    public static final int dialog_fixed_height_major = 2131361801;
    public static final int dialog_fixed_height_minor = 2131361802;
    public static final int dialog_fixed_width_major = 2131361803;
    public static final int dialog_fixed_width_minor = 2131361804;
    public static final int disabled_alpha_material_dark = 2131361887;
    public static final int disabled_alpha_material_light = 2131361888;
    public static final int fab_button_list_item_height = 2131361889;
    public static final int fab_button_padding = 2131361890;
    public static final int fake_list_separator_size = 2131361896;
    public static final int fake_list_separator_start_padding = 2131361897;
    public static final int feature_settings_layout_height = 2131361898;
    public static final int feature_settings_margin_end = 2131361899;
    public static final int feature_settings_margin_start = 2131361900;
    /**
     * half_margin (2131361924) and single_margin (2131361963) are independent identifiers; halving
     * or doubling one does not give the other.
     */
    public static final int half_button_margin = 2131361923;
    public static final int half_margin = 2131361924;
    public static final int icon_padding = 2131361925;
    public static final int image_card_text_header_height = 2131361926;
    public static final int info_end_margin = 2131361927;
    public static final int info_start_margin = 2131361928;
    public static final int info_top_margin = 2131361929;
    public static final int intro_image_top_margin = 2131361930;
    public static final int large_title_textsize = 2131361931;
    public static final int list_icon_width = 2131361932;
    public static final int list_item_height = 2131361933;
    public static final int list_padding_side = 2131361934;
    public static final int list_padding_top = 2131361935;
    public static final int list_right_icon_padding = 2131361936;
    public static final int list_separator_height = 2131361937;
    public static final int list_text_padding_bottom = 2131361938;
    public static final int list_text_padding_left = 2131361939;
    public static final int list_text_padding_top = 2131361940;
    public static final int medium_title_textsize = 2131361941;
    public static final int min_list_item_height = 2131361942;
    public static final int normal_pref_header_min_height = 2131361945;
    public static final int preference_icon_standard_size = 2131361954;
    public static final int progress_bar_height = 2131361955;
    public static final int progress_bar_top_margin = 2131361956;
    public static final int simple_card_min_height = 2131361962;
    public static final int single_margin = 2131361963;
    /**
     * Keeps 2131361811 from the low block, although the fields around it hold values from
     * 2131361962 to 2131361982.
     */
    public static final int status_bar_height = 2131361811;
    public static final int status_icon_side_padding = 2131361977;
    public static final int switch_height = 2131361978;
    public static final int textview_side_margin = 2131361979;
    public static final int toolbar_switch_height = 2131361980;
    public static final int toolbar_switch_padding_end = 2131361981;
    public static final int toolbar_switch_padding_start = 2131361982;
    /**
     * Last field, holding 2131361983, the highest value in the class.
     */
    public static final int uc_expandable_list_item_height = 2131361983;
}
