/*
 * Gives each MeType a switch case number by ordinal: BUTTON 1, MARGIN_DIVIDER 2, LARGE_DIVIDER 3;
 * any other constant reads as the array default 0.
 */
package lxtx.im.design.ui.adapter;

import lxtx.im.model.setting.MeType;

/**
 * Ordinal mapping for switches on {@link MeType}.
 */
public final class MeTypeSwitchMap {
  public static final int[] $SwitchMap$lxtx$im$model$setting$MeType = new int[MeType.values().length];

  static {
    $SwitchMap$lxtx$im$model$setting$MeType[MeType.BUTTON.ordinal()] = 1;
    $SwitchMap$lxtx$im$model$setting$MeType[MeType.MARGIN_DIVIDER.ordinal()] = 2;
    $SwitchMap$lxtx$im$model$setting$MeType[MeType.LARGE_DIVIDER.ordinal()] = 3;
  }
}
