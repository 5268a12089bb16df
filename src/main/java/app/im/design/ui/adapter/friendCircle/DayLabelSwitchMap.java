/*
 * Translates each DayLabel constant's ordinal into a case number for switch statements: TODAY
 * gives 1, YESTERDAY gives 2, and any other constant 0.
 */
package app.im.design.ui.adapter.friendCircle;

import app.im.util.DayLabel;

/**
 * Ordinal mapping for switches on {@link DayLabel}.
 */
public final class DayLabelSwitchMap {
  public static final int[] $SwitchMap$lxtx$im$util$DayLabel = new int[DayLabel.values().length];

  static {
    $SwitchMap$lxtx$im$util$DayLabel[DayLabel.TODAY.ordinal()] = 1;
    $SwitchMap$lxtx$im$util$DayLabel[DayLabel.YESTERDAY.ordinal()] = 2;
  }
}
