/*
 * Maps groupChat InfoType ordinals to switch case numbers: ADD 1, DELETE 2, and NORMAL or any
 * other constant 0.
 */
package lxtx.im.design.ui.adapter.groupChat;

import lxtx.im.model.groupChat.InfoType;

/**
 * Ordinal mapping for switches on {@link InfoType}.
 */
public final class GroupInfoTypeSwitchMap {
  public static final int[] $SwitchMap$lxtx$im$model$groupChat$InfoType = new int[InfoType.values().length];

  static {
    $SwitchMap$lxtx$im$model$groupChat$InfoType[InfoType.ADD.ordinal()] = 1;
    $SwitchMap$lxtx$im$model$groupChat$InfoType[InfoType.DELETE.ordinal()] = 2;
  }
}
