/*
 * Holds two arrays that both map each setting InfoType ordinal to the same case numbers, DIVIDER 1
 * up to SELECT 7 in the order listed, so switches can dispatch on small ints. A constant that is
 * not listed stays 0.
 */
package lxtx.im.design.ui.adapter.authenticate;

import lxtx.im.model.setting.InfoType;

/**
 * Ordinal mappings for switches on {@link InfoType}.
 */
public final class SettingInfoTypeSwitchMap {
  /**
   * The array is sized from values().length, so adding an InfoType constant enlarges it
   * automatically; the new constant maps to 0 until a line for it is added below.
   */
  public static final int[] $SwitchMap$lxtx$im$model$setting$InfoType = new int[InfoType.values().length];
  public static final int[] $SwitchMap$lxtx$im$model$setting$InfoType$;

  static {
    $SwitchMap$lxtx$im$model$setting$InfoType[InfoType.DIVIDER.ordinal()] = 1;
    $SwitchMap$lxtx$im$model$setting$InfoType[InfoType.INPUT.ordinal()] = 2;
    $SwitchMap$lxtx$im$model$setting$InfoType[InfoType.TEXT.ordinal()] = 3;
    $SwitchMap$lxtx$im$model$setting$InfoType[InfoType.IMAGE.ordinal()] = 4;
    $SwitchMap$lxtx$im$model$setting$InfoType[InfoType.SAMPLE.ordinal()] = 5;
    $SwitchMap$lxtx$im$model$setting$InfoType[InfoType.BUTTON.ordinal()] = 6;
    $SwitchMap$lxtx$im$model$setting$InfoType[InfoType.SELECT.ordinal()] = 7;
    // The second array is final but has no initializer, so it must be created here in the static
    // block before it is filled.
    $SwitchMap$lxtx$im$model$setting$InfoType$ = new int[InfoType.values().length];
    $SwitchMap$lxtx$im$model$setting$InfoType$[InfoType.DIVIDER.ordinal()] = 1;
    $SwitchMap$lxtx$im$model$setting$InfoType$[InfoType.INPUT.ordinal()] = 2;
    $SwitchMap$lxtx$im$model$setting$InfoType$[InfoType.TEXT.ordinal()] = 3;
    $SwitchMap$lxtx$im$model$setting$InfoType$[InfoType.IMAGE.ordinal()] = 4;
    $SwitchMap$lxtx$im$model$setting$InfoType$[InfoType.SAMPLE.ordinal()] = 5;
    $SwitchMap$lxtx$im$model$setting$InfoType$[InfoType.BUTTON.ordinal()] = 6;
    $SwitchMap$lxtx$im$model$setting$InfoType$[InfoType.SELECT.ordinal()] = 7;
  }
}
