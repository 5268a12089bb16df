/*
 * Gives each ActionLive.State a fixed case number by ordinal: LOADING 1, ERROR 2, SUCCESS 3. A
 * switch can then branch on stable numbers rather than raw ordinals, and the two identical tables
 * serve separate switches.
 */
package lxtx.im.design.ui.activity.chat;

import app.live.ActionLive;

/**
 * LoadState 在 when 分支中使用的序号映射表
 */
public final class LoadStateSwitchMap {
  /**
   * Sized to every state, so any state not set below keeps 0, which matches no case.
   */
  public static final int[] $EnumSwitchMapping$0 = new int[ActionLive.State.values().length];
  public static final int[] $EnumSwitchMapping$1;

  static {
    $EnumSwitchMapping$0[ActionLive.State.LOADING.ordinal()] = 1;
    $EnumSwitchMapping$0[ActionLive.State.ERROR.ordinal()] = 2;
    $EnumSwitchMapping$0[ActionLive.State.SUCCESS.ordinal()] = 3;
    $EnumSwitchMapping$1 = new int[ActionLive.State.values().length];
    $EnumSwitchMapping$1[ActionLive.State.LOADING.ordinal()] = 1;
    $EnumSwitchMapping$1[ActionLive.State.ERROR.ordinal()] = 2;
    $EnumSwitchMapping$1[ActionLive.State.SUCCESS.ordinal()] = 3;
  }
}
