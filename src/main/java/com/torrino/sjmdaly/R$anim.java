/*
 * Maps animation resource names to integer IDs that code passes where an anim resource ID is
 * expected. Every value has the form 0x7f01EEEE. In the Android resource ID layout, the top byte
 * 0x7f is the app package, the next byte 0x01 is the type shared by every entry here, and the low
 * 16 bits are the entry index. The class holds only static fields and a private constructor, so it
 * is used purely through static reads and needs no setup or call order.
 */
package com.torrino.sjmdaly;

/**
 * The fields are static but not final, so they are not compile-time constants. Callers read the
 * current value at runtime, a switch case label cannot use them, and any assignment to one changes
 * the ID every later reader gets.
 */
public final class R$anim {
  /**
   * Entry index 0x0000, the lowest in this type; indexes then rise by one per line, in name order,
   * until the first jump.
   */
  public static int abc_fade_in = 0x7f010000;
  public static int abc_fade_out = 0x7f010001;
  public static int abc_grow_fade_in_from_bottom = 0x7f010002;
  public static int abc_popup_enter = 0x7f010003;
  public static int abc_popup_exit = 0x7f010004;
  public static int abc_shrink_fade_out_from_bottom = 0x7f010005;
  public static int abc_slide_in_bottom = 0x7f010006;
  public static int abc_slide_in_top = 0x7f010007;
  public static int abc_slide_out_bottom = 0x7f010008;
  public static int abc_slide_out_top = 0x7f010009;
  public static int abc_tooltip_enter = 0x7f01000a;
  public static int abc_tooltip_exit = 0x7f01000b;
  public static int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f01000c;
  public static int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f01000d;
  public static int btn_checkbox_to_checked_icon_null_animation = 0x7f01000e;
  public static int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f01000f;
  public static int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010010;
  public static int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010011;
  public static int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010012;
  public static int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010013;
  public static int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010014;
  public static int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010015;
  public static int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f010016;
  public static int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010017;
  public static int bullet_bottom_dialog_enter = 0x7f010018;
  public static int bullet_bottom_dialog_exit = 0x7f010019;
  public static int cj_pay_activity_add_in_animation = 0x7f01001a;
  public static int cj_pay_activity_fade_in_animation = 0x7f01001b;
  public static int cj_pay_activity_fade_out_animation = 0x7f01001c;
  public static int cj_pay_activity_remove_out_animation = 0x7f01001d;
  /**
   * Interpolator entries share the same type byte and index sequence as the animations around
   * them, so the ID alone does not tell which kind of resource it names.
   */
  public static int cj_pay_expo_easeout_interpolator = 0x7f01001e;
  public static int cj_pay_fragment_down_out_animation = 0x7f01001f;
  public static int cj_pay_fragment_up_in_animation = 0x7f010020;
  public static int cj_pay_quadratic_easein_interpolator = 0x7f010021;
  public static int cj_pay_slide_in_from_bottom_with_bezier = 0x7f010022;
  public static int cj_pay_slide_out_to_bottom_with_bezier = 0x7f010023;
  public static int cj_pay_slide_right_in = 0x7f010024;
  public static int design_bottom_sheet_slide_in = 0x7f010025;
  public static int design_bottom_sheet_slide_out = 0x7f010026;
  public static int design_snackbar_in = 0x7f010027;
  public static int design_snackbar_out = 0x7f010028;
  public static int download_confirm_dialog_slide_right_in = 0x7f010029;
  public static int download_confirm_dialog_slide_up = 0x7f01002a;
  public static int ec_alpha_in = 0x7f01002b;
  public static int ec_alpha_out = 0x7f01002c;
  public static int ec_base_enter = 0x7f01002d;
  public static int ec_base_exit = 0x7f01002e;
  public static int ec_bottom_in = 0x7f01002f;
  public static int ec_bottom_out = 0x7f010030;
  public static int ec_commerce_activity_in = 0x7f010031;
  public static int ec_commerce_activity_out = 0x7f010032;
  public static int ec_commerce_pre_out = 0x7f010033;
  public static int ec_pop_bottom_in = 0x7f010034;
  public static int ec_pop_bottom_out = 0x7f010035;
  public static int ec_pop_slide_in = 0x7f010036;
  public static int ec_pop_slide_out = 0x7f010037;
  public static int ec_slide_in = 0x7f010038;
  public static int ec_slide_out = 0x7f010039;
  public static int ec_zoom_in = 0x7f01003a;
  public static int ec_zoom_out = 0x7f01003b;
  public static int fragment_fast_out_extra_slow_in = 0x7f01003c;
  /**
   * Numbering jumps here from index 0x003c on the line above to 0x0055. Adjacent fields are
   * therefore not adjacent IDs, and no ID should be derived by adding an offset to another.
   */
  public static int mbridge_anim_bottom_dialog_in = 0x7f010055;
  public static int mbridge_anim_bottom_dialog_out = 0x7f010056;
  public static int mbridge_reward_activity_open = 0x7f010057;
  public static int mbridge_reward_activity_stay = 0x7f010058;
  public static int mtrl_bottom_sheet_slide_in = 0x7f010059;
  public static int mtrl_bottom_sheet_slide_out = 0x7f01005a;
  public static int mtrl_card_lowers_interpolator = 0x7f01005b;
  /**
   * Another jump, from 0x005b to 0x0060.
   */
  public static int shopping_popup_fade_in = 0x7f010060;
  public static int shopping_popup_fade_out = 0x7f010061;
  public static int sig_dialog_slide_in_bottom = 0x7f010062;
  public static int sig_dialog_slide_out_bottom = 0x7f010063;
  public static int sjm_confirm_dialog_slide_right_in = 0x7f010064;
  public static int sjm_confirm_dialog_slide_up = 0x7f010065;
  public static int slide_right_in = 0x7f010066;
  public static int slide_up = 0x7f010067;
  public static int tobid_dialog_slide_in_bottom = 0x7f010068;
  public static int tobid_dialog_slide_out_bottom = 0x7f010069;
  public static int ttlive_alpha_in = 0x7f01006a;
  public static int ttlive_alpha_out = 0x7f01006b;
  public static int ttlive_dialog_popup_enter = 0x7f01006c;
  public static int ttlive_dialog_popup_exit = 0x7f01006d;
  public static int ttlive_popup_enter = 0x7f01006e;
  public static int ttlive_popup_exit = 0x7f01006f;
  public static int ttlive_slide_in_bottom = 0x7f010070;
  public static int ttlive_slide_in_bottom_fast = 0x7f010071;
  public static int ttlive_slide_in_bottom_normal = 0x7f010072;
  public static int ttlive_slide_in_left = 0x7f010073;
  public static int ttlive_slide_in_right = 0x7f010074;
  public static int ttlive_slide_in_top = 0x7f010075;
  public static int ttlive_slide_out_bottom = 0x7f010076;
  public static int ttlive_slide_out_bottom_fast = 0x7f010077;
  public static int ttlive_slide_out_bottom_normal = 0x7f010078;
  public static int ttlive_slide_out_left = 0x7f010079;
  public static int ttlive_slide_out_right = 0x7f01007a;
  /**
   * Highest index in this class, 0x007b.
   */
  public static int ttlive_slide_out_top = 0x7f01007b;
  
  /**
   * Private constructor blocks instances; the class is only a holder of static fields.
   */
  private R$anim() {}
}
