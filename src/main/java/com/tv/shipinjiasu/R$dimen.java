/*
 * Holds one int constant per dimension resource, so other code can name a resource by a field
 * instead of a raw number when it passes it to Android's resource lookups, which return the value
 * for the device's current configuration. Every value has high byte 0x7f and second byte 0x05. The
 * low 16 bits count up by one from 0x0000 to 0x0066, giving 103 consecutive IDs in the
 * character-code order of their names. There is no state and no behaviour beyond the fields and an
 * empty constructor.
 */
package com.tv.shipinjiasu;

/**
 * Declared final, so no subclass can add or hide fields; the $ is an ordinary identifier character
 * here, so source refers to this type literally as R$dimen.
 */
public final class R$dimen {
    /**
     * Each field is a compile-time constant, so any class that reads it has the number copied into
     * its own bytecode; changing a value here does not reach such a class until it is recompiled.
     * The same property lets these fields serve as switch case labels.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f050000;
    public static final int abc_action_bar_content_inset_with_nav = 0x7f050001;
    public static final int abc_action_bar_default_height_material = 0x7f050002;
    public static final int abc_action_bar_default_padding_end_material = 0x7f050003;
    public static final int abc_action_bar_default_padding_start_material = 0x7f050004;
    /**
     * The field holds only an identifier, and the number carries no size; the size, with its unit
     * applied, comes from passing this ID to a lookup such as Resources.getDimensionPixelSize, so
     * one ID can yield different pixel values on different screens.
     */
    public static final int abc_action_bar_elevation_material = 0x7f050005;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f050006;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f050007;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f050008;
    public static final int abc_action_bar_progress_bar_size = 0x7f050009;
    /**
     * Worked example of the layout: 0x7f05000a splits into 0x7f, type byte 0x05 and entry 0x000a,
     * which is 10, the eleventh name when this file's first field is entry 0.
     */
    public static final int abc_action_bar_stacked_max_height = 0x7f05000a;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f05000b;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f05000c;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f05000d;
    public static final int abc_action_button_min_height_material = 0x7f05000e;
    public static final int abc_action_button_min_width_material = 0x7f05000f;
    public static final int abc_action_button_min_width_overflow_material = 0x7f050010;
    public static final int abc_alert_dialog_button_bar_height = 0x7f050011;
    public static final int abc_button_inset_horizontal_material = 0x7f050012;
    public static final int abc_button_inset_vertical_material = 0x7f050013;
    public static final int abc_button_padding_horizontal_material = 0x7f050014;
    public static final int abc_button_padding_vertical_material = 0x7f050015;
    public static final int abc_cascading_menus_min_smallest_width = 0x7f050016;
    /**
     * This ID, 0x17, sits just before abc_control_corner_material at 0x18 because the two names
     * first differ at f versus t; the uppercase letters later in this name never affect its place.
     */
    public static final int abc_config_prefDialogWidth = 0x7f050017;
    public static final int abc_control_corner_material = 0x7f050018;
    public static final int abc_control_inset_material = 0x7f050019;
    public static final int abc_control_padding_material = 0x7f05001a;
    public static final int abc_dialog_fixed_height_major = 0x7f05001b;
    public static final int abc_dialog_fixed_height_minor = 0x7f05001c;
    public static final int abc_dialog_fixed_width_major = 0x7f05001d;
    public static final int abc_dialog_fixed_width_minor = 0x7f05001e;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f05001f;
    public static final int abc_dialog_list_padding_top_no_title = 0x7f050020;
    public static final int abc_dialog_min_width_major = 0x7f050021;
    public static final int abc_dialog_min_width_minor = 0x7f050022;
    public static final int abc_dialog_padding_material = 0x7f050023;
    public static final int abc_dialog_padding_top_material = 0x7f050024;
    public static final int abc_dialog_title_divider_material = 0x7f050025;
    /**
     * The _dark and _light forms are two separate resources with adjacent IDs, 0x26 and 0x27,
     * because dark sorts before light; nothing here derives one ID from the other, so each must be
     * named directly.
     */
    public static final int abc_disabled_alpha_material_dark = 0x7f050026;
    public static final int abc_disabled_alpha_material_light = 0x7f050027;
    public static final int abc_dropdownitem_icon_width = 0x7f050028;
    public static final int abc_dropdownitem_text_padding_left = 0x7f050029;
    public static final int abc_dropdownitem_text_padding_right = 0x7f05002a;
    public static final int abc_edit_text_inset_bottom_material = 0x7f05002b;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f05002c;
    public static final int abc_edit_text_inset_top_material = 0x7f05002d;
    public static final int abc_floating_window_z = 0x7f05002e;
    public static final int abc_list_item_padding_horizontal_material = 0x7f05002f;
    public static final int abc_panel_menu_list_width = 0x7f050030;
    public static final int abc_progress_bar_height_material = 0x7f050031;
    public static final int abc_search_view_preferred_height = 0x7f050032;
    public static final int abc_search_view_preferred_width = 0x7f050033;
    public static final int abc_seekbar_track_background_height_material = 0x7f050034;
    public static final int abc_seekbar_track_progress_height_material = 0x7f050035;
    public static final int abc_select_dialog_padding_start_material = 0x7f050036;
    public static final int abc_switch_padding = 0x7f050037;
    /**
     * The abc_text_size entries run from 0x38 to 0x49; where one name is a prefix of another, as
     * with abc_text_size_title_material and abc_text_size_title_material_toolbar, the shorter
     * sorts first, so the toolbar form takes 0x49.
     */
    public static final int abc_text_size_body_1_material = 0x7f050038;
    public static final int abc_text_size_body_2_material = 0x7f050039;
    public static final int abc_text_size_button_material = 0x7f05003a;
    public static final int abc_text_size_caption_material = 0x7f05003b;
    public static final int abc_text_size_display_1_material = 0x7f05003c;
    public static final int abc_text_size_display_2_material = 0x7f05003d;
    public static final int abc_text_size_display_3_material = 0x7f05003e;
    public static final int abc_text_size_display_4_material = 0x7f05003f;
    public static final int abc_text_size_headline_material = 0x7f050040;
    public static final int abc_text_size_large_material = 0x7f050041;
    public static final int abc_text_size_medium_material = 0x7f050042;
    public static final int abc_text_size_menu_header_material = 0x7f050043;
    public static final int abc_text_size_menu_material = 0x7f050044;
    public static final int abc_text_size_small_material = 0x7f050045;
    public static final int abc_text_size_subhead_material = 0x7f050046;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f050047;
    public static final int abc_text_size_title_material = 0x7f050048;
    public static final int abc_text_size_title_material_toolbar = 0x7f050049;
    /**
     * The move from abc_ to activity_ names does not restart the numbering; the file uses one
     * sequence for every name, continuing from 0x49 to 0x4a.
     */
    public static final int activity_horizontal_margin = 0x7f05004a;
    public static final int activity_vertical_margin = 0x7f05004b;
    public static final int disabled_alpha_material_dark = 0x7f05004c;
    public static final int disabled_alpha_material_light = 0x7f05004d;
    public static final int highlight_alpha_material_colored = 0x7f05004e;
    public static final int highlight_alpha_material_dark = 0x7f05004f;
    public static final int highlight_alpha_material_light = 0x7f050050;
    public static final int hint_alpha_material_dark = 0x7f050051;
    public static final int hint_alpha_material_light = 0x7f050052;
    public static final int hint_pressed_alpha_material_dark = 0x7f050053;
    public static final int hint_pressed_alpha_material_light = 0x7f050054;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f050055;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f050056;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f050057;
    /**
     * Because the sequence is dense and ordered by name, a literal such as 0x7f050058 written
     * elsewhere matches this field only through its position; comparing against the named constant
     * keeps that code correct whatever the entry number is.
     */
    public static final int notification_action_icon_size = 0x7f050058;
    public static final int notification_action_text_size = 0x7f050059;
    public static final int notification_big_circle_margin = 0x7f05005a;
    public static final int notification_content_margin_start = 0x7f05005b;
    public static final int notification_large_icon_height = 0x7f05005c;
    public static final int notification_large_icon_width = 0x7f05005d;
    public static final int notification_main_column_padding_top = 0x7f05005e;
    public static final int notification_media_narrow_margin = 0x7f05005f;
    public static final int notification_right_icon_size = 0x7f050060;
    public static final int notification_right_side_padding_top = 0x7f050061;
    public static final int notification_small_icon_background_padding = 0x7f050062;
    public static final int notification_small_icon_size_as_large = 0x7f050063;
    public static final int notification_subtext_size = 0x7f050064;
    public static final int notification_top_pad = 0x7f050065;
    /**
     * Last entry: 0x66 is 102, so entries 0 through 102 give 103 fields, one for each declaration
     * above.
     */
    public static final int notification_top_pad_large_text = 0x7f050066;

    /**
     * Empty public constructor; every field is static and is read through the class name, so an
     * instance adds nothing.
     */
    public R$dimen() {
    }
}
