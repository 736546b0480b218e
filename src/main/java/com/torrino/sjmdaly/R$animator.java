/*
 * Maps animator resource names to integer IDs of the form 0x7f02EEEE, with type byte 0x02, read as
 * non-final static fields that any assignment would change for every later reader.
 */
package com.torrino.sjmdaly;

public final class R$animator {
  /**
   * Index 0x0000; entries rise by one in name order up to the jump below.
   */
  public static int design_appbar_state_list_animator = 0x7f020000;
  public static int design_fab_hide_motion_spec = 0x7f020001;
  public static int design_fab_show_motion_spec = 0x7f020002;
  public static int fragment_close_enter = 0x7f020003;
  public static int fragment_close_exit = 0x7f020004;
  public static int fragment_fade_enter = 0x7f020005;
  public static int fragment_fade_exit = 0x7f020006;
  public static int fragment_open_enter = 0x7f020007;
  public static int fragment_open_exit = 0x7f020008;
  public static int ksad_design_appbar_state_list_animator = 0x7f020009;
  /**
   * Index jumps from 0x0009 above to 0x0016, so IDs cannot be computed by counting fields.
   */
  public static int mtrl_btn_state_list_anim = 0x7f020016;
  public static int mtrl_btn_unelevated_state_list_anim = 0x7f020017;
  public static int mtrl_card_state_list_anim = 0x7f020018;
  public static int mtrl_chip_state_list_anim = 0x7f020019;
  public static int mtrl_extended_fab_change_size_collapse_motion_spec = 0x7f02001a;
  public static int mtrl_extended_fab_change_size_expand_motion_spec = 0x7f02001b;
  public static int mtrl_extended_fab_hide_motion_spec = 0x7f02001c;
  public static int mtrl_extended_fab_show_motion_spec = 0x7f02001d;
  public static int mtrl_extended_fab_state_list_animator = 0x7f02001e;
  public static int mtrl_fab_hide_motion_spec = 0x7f02001f;
  public static int mtrl_fab_show_motion_spec = 0x7f020020;
  public static int mtrl_fab_transformation_sheet_collapse_spec = 0x7f020021;
  public static int mtrl_fab_transformation_sheet_expand_spec = 0x7f020022;
  
  /**
   * Private constructor keeps the class from being instantiated.
   */
  private R$animator() {}
}
