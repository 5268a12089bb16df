/*
 * Maps each ServiceResult ordinal to a switch case number: SUCCESS 1, ERROR 2, and any other
 * constant the array default 0.
 */
package lxtx.im.design.ui.frag;

import lxtx.im.service.ServiceResult;

/**
 * Ordinal mapping for switches on {@link ServiceResult}.
 */
public final class ServiceResultSwitchMap {
  public static final int[] $SwitchMap$lxtx$im$service$ServiceResult = new int[ServiceResult.values().length];

  static {
    $SwitchMap$lxtx$im$service$ServiceResult[ServiceResult.SUCCESS.ordinal()] = 1;
    $SwitchMap$lxtx$im$service$ServiceResult[ServiceResult.ERROR.ordinal()] = 2;
  }
}
