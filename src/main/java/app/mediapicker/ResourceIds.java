/*
 * Maps names to fixed int ids as public static final constants, one per name, with no methods and
 * no state. Callers read a constant by name. Each one is a compile-time constant, so javac copies
 * its value into the class that reads it, and a changed value only reaches classes that are
 * recompiled.
 */
package app.mediapicker;

/**
 * Being final, the class cannot be extended. It declares no constructor, so Java supplies a public
 * no-argument one, and an instance would hold nothing because every member is static.
 */
public final class ResourceIds {

	/**
	 * Values rise in declaration order through the whole class. Within this abc_ run each field is
	 * exactly one above the field before it, from here down to abc_vector_test.
	 */
	public final static int abc_ab_share_pack_mtrl_alpha = 2131165190;

	public final static int abc_action_bar_item_background_material = 2131165191;

	public final static int abc_btn_borderless_material = 2131165192;

	public final static int abc_btn_check_material = 2131165193;

	public final static int abc_btn_check_material_anim = 2131165194;

	/**
	 * This field and the next differ only in their numeric suffix and take consecutive values.
	 * Each value appears once in the class, so a caller comparing an id against these constants
	 * matches at most one name.
	 */
	public final static int abc_btn_check_to_on_mtrl_000 = 2131165195;

	public final static int abc_btn_check_to_on_mtrl_015 = 2131165196;

	public final static int abc_btn_colored_material = 2131165197;

	public final static int abc_btn_default_mtrl_shape = 2131165198;

	public final static int abc_btn_radio_material = 2131165199;

	public final static int abc_btn_radio_material_anim = 2131165200;

	public final static int abc_btn_radio_to_on_mtrl_000 = 2131165201;

	public final static int abc_btn_radio_to_on_mtrl_015 = 2131165202;

	public final static int abc_btn_switch_to_on_mtrl_00001 = 2131165203;

	public final static int abc_btn_switch_to_on_mtrl_00012 = 2131165204;

	public final static int abc_cab_background_internal_bg = 2131165205;

	public final static int abc_cab_background_top_material = 2131165206;

	public final static int abc_cab_background_top_mtrl_alpha = 2131165207;

	public final static int abc_control_background_material = 2131165208;

	public final static int abc_dialog_material_background = 2131165209;

	public final static int abc_edit_text_material = 2131165210;

	public final static int abc_ic_ab_back_material = 2131165211;

	public final static int abc_ic_arrow_drop_right_black_24dp = 2131165212;

	public final static int abc_ic_clear_material = 2131165213;

	public final static int abc_ic_commit_search_api_mtrl_alpha = 2131165214;

	public final static int abc_ic_go_search_api_material = 2131165215;

	public final static int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;

	public final static int abc_ic_menu_cut_mtrl_alpha = 2131165217;

	public final static int abc_ic_menu_overflow_material = 2131165218;

	public final static int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;

	public final static int abc_ic_menu_selectall_mtrl_alpha = 2131165220;

	public final static int abc_ic_menu_share_mtrl_alpha = 2131165221;

	public final static int abc_ic_search_api_material = 2131165222;

	public final static int abc_ic_star_black_16dp = 2131165223;

	public final static int abc_ic_star_black_36dp = 2131165224;

	public final static int abc_ic_star_black_48dp = 2131165225;

	public final static int abc_ic_star_half_black_16dp = 2131165226;

	public final static int abc_ic_star_half_black_36dp = 2131165227;

	public final static int abc_ic_star_half_black_48dp = 2131165228;

	public final static int abc_ic_voice_search_api_material = 2131165229;

	public final static int abc_item_background_holo_dark = 2131165230;

	public final static int abc_item_background_holo_light = 2131165231;

	public final static int abc_list_divider_material = 2131165232;

	public final static int abc_list_divider_mtrl_alpha = 2131165233;

	public final static int abc_list_focused_holo = 2131165234;

	public final static int abc_list_longpressed_holo = 2131165235;

	public final static int abc_list_pressed_holo_dark = 2131165236;

	public final static int abc_list_pressed_holo_light = 2131165237;

	public final static int abc_list_selector_background_transition_holo_dark = 2131165238;

	public final static int abc_list_selector_background_transition_holo_light = 2131165239;

	public final static int abc_list_selector_disabled_holo_dark = 2131165240;

	public final static int abc_list_selector_disabled_holo_light = 2131165241;

	public final static int abc_list_selector_holo_dark = 2131165242;

	public final static int abc_list_selector_holo_light = 2131165243;

	public final static int abc_menu_hardkey_panel_mtrl_mult = 2131165244;

	public final static int abc_popup_background_mtrl_mult = 2131165245;

	public final static int abc_ratingbar_indicator_material = 2131165246;

	public final static int abc_ratingbar_material = 2131165247;

	public final static int abc_ratingbar_small_material = 2131165248;

	public final static int abc_scrubber_control_off_mtrl_alpha = 2131165249;

	public final static int abc_scrubber_control_to_pressed_mtrl_000 = 2131165250;

	public final static int abc_scrubber_control_to_pressed_mtrl_005 = 2131165251;

	public final static int abc_scrubber_primary_mtrl_alpha = 2131165252;

	public final static int abc_scrubber_track_mtrl_alpha = 2131165253;

	public final static int abc_seekbar_thumb_material = 2131165254;

	public final static int abc_seekbar_tick_mark_material = 2131165255;

	public final static int abc_seekbar_track_material = 2131165256;

	public final static int abc_spinner_mtrl_am_alpha = 2131165257;

	public final static int abc_spinner_textfield_background_material = 2131165258;

	public final static int abc_switch_thumb_material = 2131165259;

	public final static int abc_switch_track_mtrl_alpha = 2131165260;

	public final static int abc_tab_indicator_material = 2131165261;

	public final static int abc_tab_indicator_mtrl_alpha = 2131165262;

	public final static int abc_text_cursor_material = 2131165263;

	public final static int abc_text_select_handle_left_mtrl_dark = 2131165264;

	public final static int abc_text_select_handle_left_mtrl_light = 2131165265;

	public final static int abc_text_select_handle_middle_mtrl_dark = 2131165266;

	public final static int abc_text_select_handle_middle_mtrl_light = 2131165267;

	public final static int abc_text_select_handle_right_mtrl_dark = 2131165268;

	public final static int abc_text_select_handle_right_mtrl_light = 2131165269;

	public final static int abc_textfield_activated_mtrl_alpha = 2131165270;

	public final static int abc_textfield_default_mtrl_alpha = 2131165271;

	public final static int abc_textfield_search_activated_mtrl_alpha = 2131165272;

	public final static int abc_textfield_search_default_mtrl_alpha = 2131165273;

	public final static int abc_textfield_search_material = 2131165274;

	/**
	 * abc_vector_test closes the consecutive abc_ run. The next value declared below is fifteen
	 * higher, and no field in this class takes the numbers in between.
	 */
	public final static int abc_vector_test = 2131165275;

	/**
	 * The btn_ run of eight fields is consecutive again, from this value up to
	 * btn_radio_on_to_off_mtrl_animation.
	 */
	public final static int btn_checkbox_checked_mtrl = 2131165290;

	public final static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165291;

	public final static int btn_checkbox_unchecked_mtrl = 2131165292;

	public final static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165293;

	public final static int btn_radio_off_mtrl = 2131165294;

	public final static int btn_radio_off_to_on_mtrl_animation = 2131165295;

	public final static int btn_radio_on_mtrl = 2131165296;

	public final static int btn_radio_on_to_off_mtrl_animation = 2131165297;

	/**
	 * From check to menu the values stand apart, with uneven gaps unlike the runs above and below.
	 * For example, check to delete skips eleven numbers.
	 */
	public final static int check = 2131165310;

	public final static int delete = 2131165322;

	/**
	 * image1 and img_error are adjacent values, and loading follows three numbers after img_error.
	 */
	public final static int image1 = 2131165374;

	public final static int img_error = 2131165375;

	public final static int loading = 2131165378;

	public final static int menu = 2131165387;

	/**
	 * The twelve notification fields form one consecutive run, ending at
	 * notify_panel_notification_icon_bg.
	 */
	public final static int notification_action_background = 2131165399;

	public final static int notification_bg = 2131165400;

	public final static int notification_bg_low = 2131165401;

	public final static int notification_bg_low_normal = 2131165402;

	public final static int notification_bg_low_pressed = 2131165403;

	public final static int notification_bg_normal = 2131165404;

	public final static int notification_bg_normal_pressed = 2131165405;

	public final static int notification_icon_background = 2131165406;

	public final static int notification_template_icon_bg = 2131165407;

	public final static int notification_template_icon_low_bg = 2131165408;

	public final static int notification_tile_bg = 2131165409;

	public final static int notify_panel_notification_icon_bg = 2131165410;

	/**
	 * overlay and selected_background sit fifteen numbers apart.
	 */
	public final static int overlay = 2131165415;

	public final static int selected_background = 2131165430;

	/**
	 * The two tooltip_frame fields take adjacent values.
	 */
	public final static int tooltip_frame_dark = 2131165441;

	public final static int tooltip_frame_light = 2131165442;

	/**
	 * uncheck holds the highest value, so the ascending order holds from the first field to the
	 * last.
	 */
	public final static int uncheck = 2131165448;
}
