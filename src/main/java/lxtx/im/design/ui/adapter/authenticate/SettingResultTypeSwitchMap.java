/*
 * Holds two arrays that map each ResultType ordinal to the same case numbers: STATE 1, INFO 2,
 * DIVIDER 3, HINT 4. Any constant that is not listed reads as 0.
 */
package lxtx.im.design.ui.adapter.authenticate;

import lxtx.im.model.setting.ResultType;

/**
 * Ordinal mappings for switches on {@link ResultType}.
 */
public final class SettingResultTypeSwitchMap {
  public static final int[] $SwitchMap$lxtx$im$model$setting$ResultType = new int[ResultType.values().length];
  public static final int[] $SwitchMap$lxtx$im$model$setting$ResultType$;

  static {
    $SwitchMap$lxtx$im$model$setting$ResultType[ResultType.STATE.ordinal()] = 1;
    $SwitchMap$lxtx$im$model$setting$ResultType[ResultType.INFO.ordinal()] = 2;
    $SwitchMap$lxtx$im$model$setting$ResultType[ResultType.DIVIDER.ordinal()] = 3;
    $SwitchMap$lxtx$im$model$setting$ResultType[ResultType.HINT.ordinal()] = 4;
    // This array is final but not initialized at its declaration, so the static block must create
    // it before filling it.
    $SwitchMap$lxtx$im$model$setting$ResultType$ = new int[ResultType.values().length];
    $SwitchMap$lxtx$im$model$setting$ResultType$[ResultType.STATE.ordinal()] = 1;
    $SwitchMap$lxtx$im$model$setting$ResultType$[ResultType.INFO.ordinal()] = 2;
    $SwitchMap$lxtx$im$model$setting$ResultType$[ResultType.DIVIDER.ordinal()] = 3;
    $SwitchMap$lxtx$im$model$setting$ResultType$[ResultType.HINT.ordinal()] = 4;
  }
}
