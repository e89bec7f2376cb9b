/*
 * Holds one int constant per drawable resource, letting code name a drawable by a field rather
 * than by number when it hands the ID to Android resource lookups or view setters. Every value has
 * high byte 0x7f and type byte 0x06. The low 16 bits run without gaps from 0x0000 to 0x00e2,
 * giving 227 IDs ordered by the character codes of their names. The class keeps no state, and
 * apart from the fields it declares only an empty constructor.
 */
package com.tv.shipinjiasu;

/**
 * Final and made only of static constants; its IDs share the 0x7f high byte with R$dimen but have
 * a different second byte, 0x06 versus 0x05, so no ID in this table equals one in that table.
 */
public final class R$drawable {
    /**
     * Numbering starts at entry 0 with a_0. These names sort ahead of every abc_ name because the
     * underscore, code 0x5F, is lower than b, code 0x62, so a_0 to a_6 take entries 0 to 6 and
     * abc_ab_share_pack_mtrl_alpha follows at 7.
     */
    public static final int a_0 = 0x7f060000;
    public static final int a_1 = 0x7f060001;
    public static final int a_2 = 0x7f060002;
    public static final int a_3 = 0x7f060003;
    public static final int a_4 = 0x7f060004;
    public static final int a_5 = 0x7f060005;
    public static final int a_6 = 0x7f060006;
    /**
     * Each constant is inlined at compile time into any class that reads it, so a class compiled
     * against an older copy of this table keeps the old number until it is rebuilt.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f060007;
    public static final int abc_action_bar_item_background_material = 0x7f060008;
    public static final int abc_btn_borderless_material = 0x7f060009;
    public static final int abc_btn_check_material = 0x7f06000a;
    /**
     * Suffixes such as _000 and _015 compare character by character, not as numbers; the zero
     * padding keeps them in numeric order, giving 0x0b and 0x0c.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f06000b;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f06000c;
    public static final int abc_btn_colored_material = 0x7f06000d;
    public static final int abc_btn_default_mtrl_shape = 0x7f06000e;
    public static final int abc_btn_radio_material = 0x7f06000f;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f060010;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f060011;
    /**
     * Longer suffixes follow the same rule: _00001 precedes _00012, at 0x12 and 0x13. Without
     * padding, a name ending _12 would sort before one ending _2.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f060012;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f060013;
    public static final int abc_cab_background_internal_bg = 0x7f060014;
    public static final int abc_cab_background_top_material = 0x7f060015;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f060016;
    public static final int abc_control_background_material = 0x7f060017;
    public static final int abc_dialog_material_background = 0x7f060018;
    public static final int abc_edit_text_material = 0x7f060019;
    public static final int abc_ic_ab_back_material = 0x7f06001a;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f06001b;
    public static final int abc_ic_clear_material = 0x7f06001c;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f06001d;
    public static final int abc_ic_go_search_api_material = 0x7f06001e;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f06001f;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f060020;
    public static final int abc_ic_menu_overflow_material = 0x7f060021;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f060022;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f060023;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f060024;
    public static final int abc_ic_search_api_material = 0x7f060025;
    /**
     * The 16dp, 36dp and 48dp forms are distinct resources with their own IDs, 0x26 to 0x28; the
     * half forms follow at 0x29 to 0x2b, since star_black sorts before star_half.
     */
    public static final int abc_ic_star_black_16dp = 0x7f060026;
    public static final int abc_ic_star_black_36dp = 0x7f060027;
    public static final int abc_ic_star_black_48dp = 0x7f060028;
    public static final int abc_ic_star_half_black_16dp = 0x7f060029;
    public static final int abc_ic_star_half_black_36dp = 0x7f06002a;
    public static final int abc_ic_star_half_black_48dp = 0x7f06002b;
    public static final int abc_ic_voice_search_api_material = 0x7f06002c;
    public static final int abc_item_background_holo_dark = 0x7f06002d;
    public static final int abc_item_background_holo_light = 0x7f06002e;
    public static final int abc_list_divider_mtrl_alpha = 0x7f06002f;
    public static final int abc_list_focused_holo = 0x7f060030;
    public static final int abc_list_longpressed_holo = 0x7f060031;
    public static final int abc_list_pressed_holo_dark = 0x7f060032;
    public static final int abc_list_pressed_holo_light = 0x7f060033;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f060034;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f060035;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f060036;
    public static final int abc_list_selector_disabled_holo_light = 0x7f060037;
    public static final int abc_list_selector_holo_dark = 0x7f060038;
    public static final int abc_list_selector_holo_light = 0x7f060039;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f06003a;
    public static final int abc_popup_background_mtrl_mult = 0x7f06003b;
    public static final int abc_ratingbar_indicator_material = 0x7f06003c;
    public static final int abc_ratingbar_material = 0x7f06003d;
    public static final int abc_ratingbar_small_material = 0x7f06003e;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f06003f;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f060040;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f060041;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f060042;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f060043;
    public static final int abc_seekbar_thumb_material = 0x7f060044;
    public static final int abc_seekbar_tick_mark_material = 0x7f060045;
    public static final int abc_seekbar_track_material = 0x7f060046;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f060047;
    public static final int abc_spinner_textfield_background_material = 0x7f060048;
    public static final int abc_switch_thumb_material = 0x7f060049;
    public static final int abc_switch_track_mtrl_alpha = 0x7f06004a;
    public static final int abc_tab_indicator_material = 0x7f06004b;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f06004c;
    public static final int abc_text_cursor_material = 0x7f06004d;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f06004e;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f06004f;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f060050;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f060051;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f060052;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f060053;
    /**
     * The underscore rule shows again here: abc_text_ sorts before abc_textfield because 0x5F is
     * below f (0x66), so the select_handle IDs end at 0x53 and this field takes 0x54.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f060054;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f060055;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f060056;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f060057;
    public static final int abc_textfield_search_material = 0x7f060058;
    public static final int abc_vector_test = 0x7f060059;
    /**
     * The abc_ group ends at abc_vector_test, 0x59, and acc_bg continues at 0x5a; a new prefix
     * never opens a new numeric range, so nothing in an ID shows which group its name belongs to.
     */
    public static final int acc_bg = 0x7f06005a;
    public static final int acc_check_icon = 0x7f06005b;
    public static final int acc_guanbi = 0x7f06005c;
    public static final int acc_kaiqi = 0x7f06005d;
    public static final int acc_light = 0x7f06005e;
    public static final int acc_list_text = 0x7f06005f;
    /**
     * This name precedes acc_settings_bg because the underscore after set sorts below t, which
     * gives 0x60 and 0x61.
     */
    public static final int acc_set_app_list_bg = 0x7f060060;
    public static final int acc_settings_bg = 0x7f060061;
    public static final int acc_shipinjiasu = 0x7f060062;
    public static final int acc_title = 0x7f060063;
    public static final int acc_wenzi_1 = 0x7f060064;
    public static final int agt_check_foc = 0x7f060065;
    public static final int agt_check_nor = 0x7f060066;
    public static final int agt_icon_agremment_check_tip = 0x7f060067;
    public static final int agt_icon_setting_right = 0x7f060068;
    public static final int agt_icon_setting_right_unfocus = 0x7f060069;
    public static final int agt_uncheck_foc = 0x7f06006a;
    public static final int agt_uncheck_nor = 0x7f06006b;
    /**
     * animation1 to animation3 carry single-digit suffixes, so string order matches numeric order
     * only while the suffixes stay below 10; they take 0x6c to 0x6e.
     */
    public static final int animation1 = 0x7f06006c;
    public static final int animation2 = 0x7f06006d;
    public static final int animation3 = 0x7f06006e;
    public static final int bg_update_top = 0x7f06006f;
    public static final int btn_bg_focused = 0x7f060070;
    public static final int btn_bg_unfocused = 0x7f060071;
    /**
     * button_selector and button_start_selector come after btn_bg_unfocused because the third
     * character u follows t; the two selectors sit at 0x72 and 0x73.
     */
    public static final int button_selector = 0x7f060072;
    public static final int button_start_selector = 0x7f060073;
    public static final int db_update_app_list_focus = 0x7f060074;
    public static final int db_update_app_popup_bt = 0x7f060075;
    public static final int db_update_app_popup_bt_focus = 0x7f060076;
    public static final int db_update_app_progress1 = 0x7f060077;
    public static final int db_update_app_progress2 = 0x7f060078;
    public static final int db_update_app_pulldown_1 = 0x7f060079;
    public static final int db_update_app_pulldown_2 = 0x7f06007a;
    public static final int db_update_app_pulldown_3 = 0x7f06007b;
    public static final int db_update_app_skip_bt = 0x7f06007c;
    public static final int db_update_app_skip_bt_focus = 0x7f06007d;
    public static final int db_update_scrollbar = 0x7f06007e;
    public static final int db_update_scrollbar_pull = 0x7f06007f;
    public static final int fla_arrow_left = 0x7f060080;
    public static final int fla_arrow_right = 0x7f060081;
    public static final int fla_down_button_foc = 0x7f060082;
    public static final int fla_focus_btn = 0x7f060083;
    public static final int fla_guanli_dot = 0x7f060084;
    public static final int fla_icon_message = 0x7f060085;
    public static final int fla_icon_message_empty = 0x7f060086;
    public static final int fla_item_default = 0x7f060087;
    public static final int fla_logo_default = 0x7f060088;
    public static final int fla_message_bg_foc = 0x7f060089;
    public static final int fla_message_bg_nor = 0x7f06008a;
    public static final int fla_message_item_foc = 0x7f06008b;
    public static final int fla_shape_dialog_message_button = 0x7f06008c;
    public static final int fla_skin = 0x7f06008d;
    public static final int fla_toast_shap = 0x7f06008e;
    public static final int focus_shezhi_switch = 0x7f06008f;
    public static final int focus_shezhiliebiao = 0x7f060090;
    /**
     * ic_launcher_n comes before icon_default because, after ic, the underscore is lower than o,
     * which gives 0x91 and 0x92.
     */
    public static final int ic_launcher_n = 0x7f060091;
    public static final int icon_default = 0x7f060092;
    public static final int icon_skip = 0x7f060093;
    public static final int icon_skip_selected = 0x7f060094;
    public static final int icon_unskip = 0x7f060095;
    public static final int message_bg_foc = 0x7f060096;
    public static final int message_bg_nor = 0x7f060097;
    public static final int mibox_watermark = 0x7f060098;
    public static final int notification_action_background = 0x7f060099;
    /**
     * A name that is a prefix of another sorts first: notification_bg at 0x9a, then
     * notification_bg_low at 0x9b, then its _normal and _pressed forms, and only then
     * notification_bg_normal at 0x9e.
     */
    public static final int notification_bg = 0x7f06009a;
    public static final int notification_bg_low = 0x7f06009b;
    public static final int notification_bg_low_normal = 0x7f06009c;
    public static final int notification_bg_low_pressed = 0x7f06009d;
    public static final int notification_bg_normal = 0x7f06009e;
    public static final int notification_bg_normal_pressed = 0x7f06009f;
    public static final int notification_icon_background = 0x7f0600a0;
    public static final int notification_template_icon_bg = 0x7f0600a1;
    public static final int notification_template_icon_low_bg = 0x7f0600a2;
    public static final int notification_tile_bg = 0x7f0600a3;
    /**
     * This name follows every notification_ name because its sixth character, y, is higher than i.
     */
    public static final int notify_panel_notification_icon_bg = 0x7f0600a4;
    public static final int progress_style = 0x7f0600a5;
    public static final int recommend_app_installed = 0x7f0600a6;
    public static final int recommend_app_view_bg = 0x7f0600a7;
    public static final int recommend_bg = 0x7f0600a8;
    public static final int recommend_focused = 0x7f0600a9;
    public static final int recommend_item_bg = 0x7f0600aa;
    public static final int recommend_item_bg_focus = 0x7f0600ab;
    public static final int recommend_item_bg_normal = 0x7f0600ac;
    public static final int recommend_item_bg_pause = 0x7f0600ad;
    public static final int recommend_item_bg_text = 0x7f0600ae;
    /**
     * recommend_item_bg_text, 0xae, precedes this name, 0xaf, because g is lower than i when bg is
     * compared with big.
     */
    public static final int recommend_item_big_bg_focus = 0x7f0600af;
    public static final int recommend_item_big_bg_permanent_focus = 0x7f0600b0;
    public static final int recommend_item_big_corner = 0x7f0600b1;
    public static final int recommend_item_big_normal = 0x7f0600b2;
    public static final int recommend_item_big_permanent_bg = 0x7f0600b3;
    public static final int recommend_item_corner = 0x7f0600b4;
    public static final int recommend_item_corner_bg = 0x7f0600b5;
    public static final int recommend_progress_color_horizontal = 0x7f0600b6;
    public static final int selector_recommend_bg = 0x7f0600b7;
    public static final int selector_recommend_big_bg = 0x7f0600b8;
    public static final int selector_recommend_big_item_bg = 0x7f0600b9;
    public static final int shape_button = 0x7f0600ba;
    public static final int shape_button_focused = 0x7f0600bb;
    public static final int shape_progress_background = 0x7f0600bc;
    public static final int shape_progress_front = 0x7f0600bd;
    public static final int shezhiliebiao_choosed = 0x7f0600be;
    public static final int shezhiliebiao_unchoosed = 0x7f0600bf;
    /**
     * start takes 0xc0 and each start_ name follows it; stop, 0xc4, comes only after start_normal
     * because its third letter o is higher than a.
     */
    public static final int start = 0x7f0600c0;
    public static final int start_focus = 0x7f0600c1;
    public static final int start_info = 0x7f0600c2;
    public static final int start_normal = 0x7f0600c3;
    public static final int stop = 0x7f0600c4;
    public static final int stop_info = 0x7f0600c5;
    public static final int tb_munion_icon = 0x7f0600c6;
    public static final int tb_munion_item_selector = 0x7f0600c7;
    public static final int toast_rocket_0 = 0x7f0600c8;
    public static final int toast_rocket_1 = 0x7f0600c9;
    /**
     * toastbg, 0xca, follows toast_rocket_0 and toast_rocket_1 because the underscore sorts below
     * b.
     */
    public static final int toastbg = 0x7f0600ca;
    /**
     * Names in this last group share a long prefix and differ deep inside it, yet keep the same
     * character-code order, so off precedes on and btn precedes button.
     */
    public static final int umeng_common_gradient_green = 0x7f0600cb;
    public static final int umeng_common_gradient_orange = 0x7f0600cc;
    public static final int umeng_common_gradient_red = 0x7f0600cd;
    public static final int umeng_update_btn_check_off_focused_holo_light = 0x7f0600ce;
    public static final int umeng_update_btn_check_off_holo_light = 0x7f0600cf;
    public static final int umeng_update_btn_check_off_pressed_holo_light = 0x7f0600d0;
    public static final int umeng_update_btn_check_on_focused_holo_light = 0x7f0600d1;
    public static final int umeng_update_btn_check_on_holo_light = 0x7f0600d2;
    public static final int umeng_update_btn_check_on_pressed_holo_light = 0x7f0600d3;
    public static final int umeng_update_button_cancel_bg_focused = 0x7f0600d4;
    public static final int umeng_update_button_cancel_bg_normal = 0x7f0600d5;
    public static final int umeng_update_button_cancel_bg_selector = 0x7f0600d6;
    public static final int umeng_update_button_cancel_bg_tap = 0x7f0600d7;
    public static final int umeng_update_button_check_selector = 0x7f0600d8;
    public static final int umeng_update_button_close_bg_selector = 0x7f0600d9;
    public static final int umeng_update_button_ok_bg_focused = 0x7f0600da;
    public static final int umeng_update_button_ok_bg_normal = 0x7f0600db;
    public static final int umeng_update_button_ok_bg_selector = 0x7f0600dc;
    public static final int umeng_update_button_ok_bg_tap = 0x7f0600dd;
    public static final int umeng_update_close_bg_normal = 0x7f0600de;
    public static final int umeng_update_close_bg_tap = 0x7f0600df;
    public static final int umeng_update_dialog_bg = 0x7f0600e0;
    public static final int umeng_update_title_bg = 0x7f0600e1;
    /**
     * Last entry: 0xe2 equals 226, so entries 0 through 226 give 227 fields, one for each
     * declaration above, and no ID in this table exceeds 0x7f0600e2.
     */
    public static final int umeng_update_wifi_disable = 0x7f0600e2;

    /**
     * Empty public constructor; every field is static and is read through the class name, so an
     * instance adds nothing.
     */
    public R$drawable() {
    }
}
