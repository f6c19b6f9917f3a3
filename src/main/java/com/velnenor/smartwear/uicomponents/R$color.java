/*
 * Maps color-related names to fixed integer identifiers and does nothing else. The class holds
 * only public static final int fields, and each is set from an int literal, so no code runs when
 * the class loads. Every field is a compile-time constant, so the Java compiler copies the number
 * into each class that reads it. After a value here changes, every reading class must be
 * recompiled, or it keeps the old number. Fields are sorted by name and not by value, so a field's
 * position says nothing about its number.
 */
package com.velnenor.smartwear.uicomponents;

/**
 * Final and with no instance fields, so its values are reached through static access; for example,
 * R$color.colorPrimary yields 2131623980.
 */
public final class R$color {
    /**
     * Every _dark name in this class has a _light twin whose value is one higher, for example
     * 2131624067 and 2131624068 here, but each field should still be looked up by name rather than
     * by adding one to a dark value.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131624067;
    public static final int abc_background_cache_hint_selector_material_light = 2131624068;
    /**
     * Listed here by name, yet its value 2131623936 is the smallest in the class. Values span
     * 2131623936 to 2131624078 with gaps, such as the jump from 2131623941 to 2131623953 between
     * the accent and background_floating fields, so the range cannot be walked by counting.
     */
    public static final int abc_input_method_navigation_guard = 2131623936;
    public static final int abc_primary_text_disable_only_material_dark = 2131624069;
    public static final int abc_primary_text_disable_only_material_light = 2131624070;
    public static final int abc_primary_text_material_dark = 2131624071;
    public static final int abc_primary_text_material_light = 2131624072;
    public static final int abc_search_url_text = 2131624073;
    public static final int abc_search_url_text_normal = 2131623937;
    public static final int abc_search_url_text_pressed = 2131623938;
    public static final int abc_search_url_text_selected = 2131623939;
    public static final int abc_secondary_text_material_dark = 2131624074;
    public static final int abc_secondary_text_material_light = 2131624075;
    public static final int accent_material_dark = 2131623940;
    public static final int accent_material_light = 2131623941;
    public static final int background_floating_material_dark = 2131623953;
    public static final int background_floating_material_light = 2131623954;
    public static final int background_material_dark = 2131623955;
    public static final int background_material_light = 2131623956;
    public static final int bright_foreground_disabled_material_dark = 2131623959;
    public static final int bright_foreground_disabled_material_light = 2131623960;
    public static final int bright_foreground_inverse_material_dark = 2131623961;
    public static final int bright_foreground_inverse_material_light = 2131623962;
    public static final int bright_foreground_material_dark = 2131623963;
    public static final int bright_foreground_material_light = 2131623964;
    public static final int button_material_dark = 2131623965;
    public static final int button_material_light = 2131623966;
    /**
     * The camelCase card names run on consecutive values 2131623967 to 2131623973, and the
     * cardview_ entries continue at 2131623974. Similar names such as cardBackground and
     * cardview_dark_background are separate constants with different numbers.
     */
    public static final int cardBackground = 2131623967;
    public static final int cardBackgroundPressed = 2131623968;
    public static final int cardHeader = 2131623969;
    public static final int cardItemBackground = 2131623970;
    public static final int cardNegativeButtonTextColor = 2131623971;
    public static final int cardSeparatorColor = 2131623972;
    public static final int cardTextColor = 2131623973;
    public static final int cardview_dark_background = 2131623974;
    public static final int cardview_light_background = 2131623975;
    public static final int cardview_shadow_end_color = 2131623976;
    public static final int cardview_shadow_start_color = 2131623977;
    /**
     * Each pressed or disabled variant is its own constant next to its base, for example
     * colorAccent 2131623978 and colorAccentPressed 2131623979. Both are plain int, so passing one
     * where the other is wanted compiles without complaint.
     */
    public static final int colorAccent = 2131623978;
    public static final int colorAccentPressed = 2131623979;
    public static final int colorPrimary = 2131623980;
    public static final int colorPrimaryButtonDisabled = 2131623981;
    public static final int colorPrimaryDark = 2131623982;
    public static final int colorPrimaryPressed = 2131623983;
    public static final int colorRipple = 2131623984;
    public static final int dim_foreground_disabled_material_dark = 2131623995;
    public static final int dim_foreground_disabled_material_light = 2131623996;
    public static final int dim_foreground_material_dark = 2131623997;
    public static final int dim_foreground_material_light = 2131623998;
    public static final int disabled_view_mask_color = 2131623999;
    public static final int highlighted_text_material_dark = 2131624010;
    public static final int highlighted_text_material_light = 2131624011;
    public static final int hint_foreground_material_dark = 2131624012;
    public static final int hint_foreground_material_light = 2131624013;
    public static final int link_text_material_dark = 2131624016;
    public static final int link_text_material_light = 2131624017;
    public static final int material_blue_grey_800 = 2131624021;
    public static final int material_blue_grey_900 = 2131624022;
    public static final int material_blue_grey_950 = 2131624023;
    public static final int material_deep_teal_200 = 2131624024;
    public static final int material_deep_teal_500 = 2131624025;
    public static final int pager_background_color = 2131624039;
    /**
     * Holds 2131624078, the largest value in the class, although it is listed among fields near
     * 2131624040. It sits in the high block 2131624067 to 2131624078 with the abc_ text and
     * selector entries.
     */
    public static final int primary_button_text = 2131624078;
    public static final int primary_dark_material_dark = 2131624040;
    public static final int primary_dark_material_light = 2131624041;
    public static final int primary_material_dark = 2131624042;
    public static final int primary_material_light = 2131624043;
    public static final int primary_text_default_material_dark = 2131624044;
    public static final int primary_text_default_material_light = 2131624045;
    public static final int primary_text_disabled_material_dark = 2131624046;
    public static final int primary_text_disabled_material_light = 2131624047;
    public static final int ripple_material_dark = 2131624049;
    public static final int ripple_material_light = 2131624050;
    public static final int secondary_text_default_material_dark = 2131624055;
    public static final int secondary_text_default_material_light = 2131624056;
    public static final int secondary_text_disabled_material_dark = 2131624057;
    public static final int secondary_text_disabled_material_light = 2131624058;
    public static final int settingsListSeparatorColor = 2131624059;
    public static final int switch_thumb_normal_material_dark = 2131624062;
    public static final int switch_thumb_normal_material_light = 2131624063;
    /**
     * textColorPrimaryButtonDisabled (2131624064) and colorPrimaryButtonDisabled (2131623981)
     * differ only in their prefix but hold unrelated numbers, so one cannot stand in for the
     * other.
     */
    public static final int textColorPrimaryButtonDisabled = 2131624064;
    public static final int whitePressed = 2131624066;
}
