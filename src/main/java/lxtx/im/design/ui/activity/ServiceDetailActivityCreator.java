/*
 * Passes a single ServiceDetail object to ServiceDetailActivity under the extra key "detail". The
 * builder path sets the value through detail() and then launches with a get overload. newIntent
 * builds the same Intent in one call. inject, run on the receiving side, reads the key back and
 * calls setDetail. A null detail writes no extra, so inject finds no key and leaves the activity
 * untouched.
 */
package lxtx.im.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import lxtx.im.model.ServiceDetail;

public final class ServiceDetailActivityCreator{
  /**
   * Stays null until detail() is called, and a null value means the Intent carries no "detail"
   * key.
   */
  private ServiceDetail detail;

  private ServiceDetailActivityCreator() {
  }

  public static ServiceDetailActivityCreator create() {
    ServiceDetailActivityCreator creator = new ServiceDetailActivityCreator();
    return creator;
  }

  public ServiceDetailActivityCreator detail(ServiceDetail detail) {
    this.detail = detail;
     return this;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull ServiceDetail detail) {
    Intent intent = new Intent(context, ServiceDetailActivity.class);
    if (detail != null) {
      // For this call to compile, ServiceDetail must be one of the object types Intent.putExtra
      // accepts, such as Parcelable or Serializable.
      intent.putExtra("detail", detail);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, ServiceDetailActivity.class);
    if (detail != null) {
      intent.putExtra("detail", detail);
    }
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * Only an Activity or a support Fragment is accepted as the host. The "detail" extra is written
   * the same way as in the Context overload.
   */
  public void get(Object objectHost, int requestCode) {
    boolean isActivity = objectHost instanceof Activity;
    Context context;
    if (isActivity) {
      context = (Context) objectHost;
    } else if (objectHost instanceof Fragment) {
      context = ((Fragment) objectHost).getContext();
    } else {
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    Intent intent = new Intent(context, ServiceDetailActivity.class);
    if (detail != null) {
      intent.putExtra("detail", detail);
    }
    if (isActivity) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  public static void inject(ServiceDetailActivity host, Intent source) {
    Bundle extras = source.getExtras();
    if (null == extras) {
      return;
    }
    if (extras.containsKey("detail")) {
      // The cast assumes the object stored by this class. A value of another type under "detail"
      // throws ClassCastException.
      final ServiceDetail detail = (ServiceDetail) extras.get("detail");
      host.setDetail(detail);
    }
  }
}
