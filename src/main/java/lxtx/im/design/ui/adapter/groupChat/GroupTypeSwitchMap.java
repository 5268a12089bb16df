/*
 * Maps ordinals of the groupChat Type and InfoType enums to switch case numbers: MANAGER_TYPE 1
 * and MEMBER_TYPE 2; NORMAL 1, ADD 2, DELETE 3.
 */
package lxtx.im.design.ui.adapter.groupChat;

import lxtx.im.model.groupChat.InfoType;
import lxtx.im.model.groupChat.Type;

/**
 * Ordinal mappings for switches on {@link Type} and {@link InfoType}.
 */
public final class GroupTypeSwitchMap {
  public static final int[] $SwitchMap$lxtx$im$model$groupChat$Type = new int[Type.values().length];
  public static final int[] $SwitchMap$lxtx$im$model$groupChat$InfoType;

  static {
    $SwitchMap$lxtx$im$model$groupChat$Type[Type.MANAGER_TYPE.ordinal()] = 1;
    $SwitchMap$lxtx$im$model$groupChat$Type[Type.MEMBER_TYPE.ordinal()] = 2;
    // These numbers differ from GroupInfoTypeSwitchMap, where ADD is 1, so a switch must read the
    // table it was written against.
    $SwitchMap$lxtx$im$model$groupChat$InfoType = new int[InfoType.values().length];
    $SwitchMap$lxtx$im$model$groupChat$InfoType[InfoType.NORMAL.ordinal()] = 1;
    $SwitchMap$lxtx$im$model$groupChat$InfoType[InfoType.ADD.ordinal()] = 2;
    $SwitchMap$lxtx$im$model$groupChat$InfoType[InfoType.DELETE.ordinal()] = 3;
  }
}
