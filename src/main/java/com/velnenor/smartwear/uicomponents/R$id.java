/*
 * Binds view and option names to fixed integer identifiers through public static final int fields
 * set from literals; nothing else is declared. As compile-time constants the values are copied
 * into any class that reads them, and that class must be recompiled after a change. Fields are
 * sorted by name while the values come in blocks; for instance, the parts of one ui_ card share a
 * short consecutive range.
 */
package com.velnenor.smartwear.uicomponents;

/**
 * No instance fields; values are reached statically, for example R$id.card_view gives 2131689626.
 */
public final class R$id {
    /**
     * action_ fields are scattered in value: action_bar is 2131689565, while
     * action_bar_activity_content, listed next, is 2131689472, the smallest value in the class.
     */
    public static final int action_bar = 2131689565;
    public static final int action_bar_activity_content = 2131689472;
    public static final int action_bar_container = 2131689564;
    public static final int action_bar_root = 2131689560;
    public static final int action_bar_spinner = 2131689473;
    public static final int action_bar_subtitle = 2131689547;
    public static final int action_bar_title = 2131689546;
    public static final int action_context_bar = 2131689566;
    public static final int action_menu_divider = 2131689474;
    public static final int action_menu_presenter = 2131689475;
    public static final int action_mode_bar = 2131689562;
    public static final int action_mode_bar_stub = 2131689561;
    public static final int action_mode_close_button = 2131689548;
    public static final int activity_chooser_view_content = 2131689549;
    public static final int activity_main = 2131689579;
    public static final int activity_main_list = 2131689581;
    /**
     * always (2131689538), collapseActionView (2131689539), ifRoom (2131689540), never
     * (2131689541) and withText (2131689542) form one consecutive run despite lying far apart by
     * name.
     */
    public static final int always = 2131689538;
    /**
     * beginning, end and middle take 2131689530 to 2131689532.
     */
    public static final int beginning = 2131689530;
    public static final int card_view = 2131689626;
    public static final int checkbox = 2131689557;
    public static final int collapseActionView = 2131689539;
    public static final int content = 2131689486;
    public static final int decor_content_parent = 2131689563;
    public static final int default_activity_button = 2131689552;
    public static final int dialog = 2131689543;
    /**
     * disableHome, homeAsUp, none, showCustom, showHome, showTitle and useLogo take 2131689522 to
     * 2131689528 in that order; listMode, normal and tabMode take 2131689519 to 2131689521.
     */
    public static final int disableHome = 2131689522;
    public static final int dropdown = 2131689544;
    public static final int edit_query = 2131689567;
    public static final int end = 2131689531;
    public static final int expand_activities_button = 2131689550;
    public static final int expanded_menu = 2131689556;
    public static final int header_list = 2131689582;
    /**
     * header_setting (2131689800) and header_list (2131689582) share a prefix but lie far apart in
     * value.
     */
    public static final int header_setting = 2131689800;
    public static final int home = 2131689504;
    public static final int homeAsUp = 2131689523;
    public static final int icon = 2131689554;
    public static final int ifRoom = 2131689540;
    public static final int image = 2131689551;
    public static final int listMode = 2131689519;
    public static final int list_item = 2131689553;
    public static final int middle = 2131689532;
    /**
     * minus_button (2131689781) and plus_button (2131689782) are adjacent in value though
     * separated by name.
     */
    public static final int minus_button = 2131689781;
    public static final int never = 2131689541;
    public static final int none = 2131689524;
    public static final int normal = 2131689520;
    public static final int plus_button = 2131689782;
    public static final int progress_circular = 2131689509;
    public static final int progress_horizontal = 2131689510;
    public static final int radio = 2131689559;
    public static final int search_badge = 2131689569;
    public static final int search_bar = 2131689568;
    public static final int search_button = 2131689570;
    public static final int search_close_btn = 2131689575;
    public static final int search_edit_frame = 2131689571;
    public static final int search_go_btn = 2131689577;
    public static final int search_mag_icon = 2131689572;
    public static final int search_plate = 2131689573;
    public static final int search_src_text = 2131689574;
    public static final int search_voice_btn = 2131689578;
    public static final int settings_header_image = 2131689808;
    public static final int settings_header_text = 2131689809;
    public static final int shortcut = 2131689558;
    public static final int showCustom = 2131689525;
    public static final int showHome = 2131689526;
    public static final int showTitle = 2131689527;
    public static final int split_action_bar = 2131689516;
    /**
     * stateWidget (2131689865), switchWidget (2131689864), text (2131689863) and toolbar_switch
     * (2131689862) count down as the names count up, and ui_switch_button_card_switch continues at
     * 2131689861.
     */
    public static final int stateWidget = 2131689865;
    public static final int submit_area = 2131689576;
    public static final int switchWidget = 2131689864;
    public static final int tabMode = 2131689521;
    public static final int text = 2131689863;
    public static final int title = 2131689555;
    public static final int toolbar_actionbar = 2131689583;
    public static final int toolbar_switch = 2131689862;
    /**
     * The two uc_ fields, 2131689517 and 2131689666, are unrelated in value.
     */
    public static final int uc_card_id_first_page_header = 2131689517;
    public static final int uc_disabled_view_mask = 2131689666;
    /**
     * The ui_button_image_card_ parts take 2131689636 to 2131689640; image (2131689637) is listed
     * after header (2131689638) because order follows the name.
     */
    public static final int ui_button_image_card_background_view = 2131689636;
    public static final int ui_button_image_card_header = 2131689638;
    public static final int ui_button_image_card_image = 2131689637;
    public static final int ui_button_image_card_positive_button = 2131689640;
    public static final int ui_button_image_card_text = 2131689639;
    public static final int ui_button_shifted_image_card_background_view = 2131689641;
    public static final int ui_button_shifted_image_card_header = 2131689643;
    public static final int ui_button_shifted_image_card_image = 2131689642;
    public static final int ui_button_shifted_image_card_positive_button = 2131689645;
    public static final int ui_button_shifted_image_card_text = 2131689644;
    /**
     * The ui_buttons_card_ parts take 2131689646 to 2131689651, with positive_button at 2131689650
     * just below negative_button at 2131689651.
     */
    public static final int ui_buttons_card_background_view = 2131689646;
    public static final int ui_buttons_card_header = 2131689648;
    public static final int ui_buttons_card_header_image = 2131689647;
    public static final int ui_buttons_card_negative_button = 2131689651;
    public static final int ui_buttons_card_positive_button = 2131689650;
    public static final int ui_buttons_card_text = 2131689649;
    /**
     * The eight ui_buttons_image_card_ parts fill 2131689652 to 2131689659 with one value each.
     */
    public static final int ui_buttons_image_card_background_view = 2131689652;
    public static final int ui_buttons_image_card_buttons = 2131689655;
    public static final int ui_buttons_image_card_header = 2131689656;
    public static final int ui_buttons_image_card_image = 2131689653;
    public static final int ui_buttons_image_card_image_base = 2131689654;
    public static final int ui_buttons_image_card_negative_button = 2131689659;
    public static final int ui_buttons_image_card_positive_button = 2131689658;
    public static final int ui_buttons_image_card_text = 2131689657;
    /**
     * ui_card_touchable_area (2131689816) sits between the ui_simple_card_ block (2131689812 to
     * 2131689815) and the ui_small_buttons_ block (2131689817 to 2131689821).
     */
    public static final int ui_card_touchable_area = 2131689816;
    public static final int ui_image_card_background_view = 2131689768;
    public static final int ui_image_card_header = 2131689770;
    public static final int ui_image_card_image = 2131689769;
    public static final int ui_image_card_text = 2131689771;
    /**
     * In value order the progress card parts run header, icon, title, bar_layout, progress_text,
     * bar and text, taking 2131689783 to 2131689789.
     */
    public static final int ui_progress_card_bar = 2131689788;
    public static final int ui_progress_card_bar_layout = 2131689786;
    public static final int ui_progress_card_header = 2131689783;
    public static final int ui_progress_card_icon = 2131689784;
    public static final int ui_progress_card_progress_text = 2131689787;
    public static final int ui_progress_card_text = 2131689789;
    public static final int ui_progress_card_title = 2131689785;
    public static final int ui_simple_card_icon = 2131689812;
    public static final int ui_simple_card_text_row1 = 2131689813;
    public static final int ui_simple_card_text_row2 = 2131689814;
    public static final int ui_simple_card_text_row3 = 2131689815;
    public static final int ui_small_buttons_card_negative_button = 2131689821;
    public static final int ui_small_buttons_card_positive_button = 2131689820;
    public static final int ui_small_buttons_card_text = 2131689819;
    public static final int ui_small_buttons_card_title = 2131689818;
    public static final int ui_small_buttons_side_image = 2131689817;
    /**
     * The ui_switch_button_ parts take 2131689854 to 2131689861, from side_image_layout up to
     * card_switch.
     */
    public static final int ui_switch_button_card_switch = 2131689861;
    public static final int ui_switch_button_card_switch_layout = 2131689858;
    public static final int ui_switch_button_card_text = 2131689860;
    public static final int ui_switch_button_card_title = 2131689859;
    public static final int ui_switch_button_side_image = 2131689856;
    public static final int ui_switch_button_side_image_background = 2131689855;
    public static final int ui_switch_button_side_image_base = 2131689857;
    public static final int ui_switch_button_side_image_layout = 2131689854;
    public static final int up = 2131689518;
    public static final int useLogo = 2131689528;
    public static final int withText = 2131689542;
    public static final int wrap_content = 2131689545;
}
