/*
 * Creates an EarningsDetailsFrag with its type and coinId stored in the fragment's arguments
 * Bundle, and inject copies them back into the fragment through its setters. Because the values
 * are held in arguments, they survive the framework recreating the fragment.
 */
package lxtx.im.design.ui.frag;

import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * 收益明细页面
 */
public final class EarningsDetailsFragCreator {
  private Integer type;
  private String coinId;

  private EarningsDetailsFragCreator() {
  }

  public static EarningsDetailsFragCreator create(@NonNull Integer type,
      @NonNull String coinId) {
    EarningsDetailsFragCreator creator = new EarningsDetailsFragCreator();
    creator.type = type;
    creator.coinId = coinId;
    return creator;
  }

  /**
   * Each call builds a new Bundle and a new fragment, so one creator can produce several
   * fragments.
   */
  public EarningsDetailsFrag get() {
    final Bundle args = new Bundle();
    if (type != null) {
      args.putInt("type", type);
    }
    if (coinId != null) {
      args.putString("coinId", coinId);
    }
    EarningsDetailsFrag target = new EarningsDetailsFrag();
    target.setArguments(args);
    return target;
  }

  /**
   * Injects the fragment arguments into the fragment.
   */
  public static void inject(EarningsDetailsFrag targetHost) {
    final Bundle bundleExtra = targetHost.getArguments();
    if (null == bundleExtra) {
      return;
    }
    if (bundleExtra.containsKey("type")) {
      targetHost.setType((int)bundleExtra.get("type"));
    }
    if (bundleExtra.containsKey("coinId")) {
      targetHost.setCoinId((String)bundleExtra.get("coinId"));
    }
  }
}
