/*
 * Maps boolean resource names to non-final integer IDs with type byte 0x05.
 */
package com.torrino.sjmdaly;

public final class R$bool {
  public static int abc_action_bar_embed_tabs = 0x7f050000;
  public static int abc_config_actionMenuItemAllCaps = 0x7f050001;
  public static int mtrl_btn_textappearance_all_caps = 0x7f05000b;
  
  private R$bool() {}
}
