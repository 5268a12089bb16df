/*
 * Creates a ServiceDetailFrag carrying one ServiceDetail in its arguments Bundle under the key
 * "detail", and inject passes that object back to the fragment's setDetail. The object is stored
 * with putSerializable.
 */
package lxtx.im.design.ui.frag;

import android.os.Bundle;
import android.support.annotation.NonNull;

import lxtx.im.model.ServiceDetail;

/**
 * 服务详情页面
 */
public final class ServiceDetailFragCreator {
  private ServiceDetail detail;

  private ServiceDetailFragCreator() {
  }

  public static ServiceDetailFragCreator create(@NonNull ServiceDetail detail) {
    ServiceDetailFragCreator creator = new ServiceDetailFragCreator();
    creator.detail = detail;
    return creator;
  }

  public ServiceDetailFrag get() {
    final Bundle args = new Bundle();
    if (detail != null) {
      args.putSerializable("detail", detail);
    }
    ServiceDetailFrag target = new ServiceDetailFrag();
    target.setArguments(args);
    return target;
  }

  /**
   * Injects the fragment arguments into the fragment.
   */
  public static void inject(ServiceDetailFrag targetHost) {
    final Bundle bundleExtra = targetHost.getArguments();
    if (null == bundleExtra) {
      return;
    }
    // get stores a ServiceDetail under this key, so the cast matches what was written.
    if (bundleExtra.containsKey("detail")) {
      targetHost.setDetail((ServiceDetail)bundleExtra.get("detail"));
    }
  }
}
