/*
 * Starts NewExchangePublishLocationActivity with a MapLocationInfo and an integer type, and inject
 * restores both into the activity. Values are chained onto an instance from create and sent by
 * get, either from a Context or for a result from an Activity or support Fragment; newIntent
 * builds the same Intent from its arguments without starting it. The keys exLocationInfo and
 * locationType tie the writers to inject, and the activity named here differs from the creator's
 * own name, so a rename on either side must be checked against the other.
 */
package exchange.impl.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import im.map.model.map.MapLocationInfo;

/**
 * Builder-style launcher for the location page (NewExchangePublishLocationActivity); both the location and the location
 * type are optional.
 */
public final class ExchangePublishLocationActivityCreator {
  private MapLocationInfo exLocationInfo;

  /**
   * Boxed so that an unset type writes no extra instead of sending zero.
   */
  private Integer locationType;

  private ExchangePublishLocationActivityCreator() {
  }

  public static ExchangePublishLocationActivityCreator create() {
    return new ExchangePublishLocationActivityCreator();
  }

  public ExchangePublishLocationActivityCreator exLocationInfo(MapLocationInfo exLocationInfo) {
    this.exLocationInfo = exLocationInfo;
    return this;
  }

  /**
   * Returns this for chaining, so create().locationType(type).get(context) sends only the type.
   */
  public ExchangePublishLocationActivityCreator locationType(Integer locationType) {
    this.locationType = locationType;
    return this;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull MapLocationInfo exLocationInfo,
      @NonNull Integer locationType) {
    final Intent intent = new Intent(context, NewExchangePublishLocationActivity.class);
    if (exLocationInfo != null) {
      intent.putExtra("exLocationInfo", exLocationInfo);
    }
    if (locationType != null) {
      intent.putExtra("locationType", locationType);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    final Intent intent = new Intent(context, NewExchangePublishLocationActivity.class);
    if (exLocationInfo != null) {
      intent.putExtra("exLocationInfo", exLocationInfo);
    }
    if (locationType != null) {
      intent.putExtra("locationType", locationType);
    }
    // A non-Activity context has no task, so this flag is needed for Android to start the screen.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public void get(Object objectHost, int requestCode) {
    boolean isActivity = objectHost instanceof Activity;
    Context context;
    if (isActivity) {
      context = (Context) objectHost;
    } else if (objectHost instanceof Fragment) {
      // The fragment must be attached for this to give a usable context.
      context = ((Fragment) objectHost).getContext();
    } else {
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    final Intent intent = new Intent(context, NewExchangePublishLocationActivity.class);
    if (exLocationInfo != null) {
      intent.putExtra("exLocationInfo", exLocationInfo);
    }
    if (locationType != null) {
      intent.putExtra("locationType", locationType);
    }
    if (isActivity) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  public static void inject(NewExchangePublishLocationActivity target, Intent intent) {
    Bundle bundle = intent.getExtras();
    if (bundle == null) {
      return;
    }
    if (bundle.containsKey("exLocationInfo")) {
      // The cast must match the type that putExtra wrote under this key.
      target.setExLocationInfo((im.map.model.map.MapLocationInfo) bundle.get("exLocationInfo"));
    }
    if (bundle.containsKey("locationType")) {
      // Unboxes the stored Integer into the target's int setter.
      target.setLocationType((int) bundle.get("locationType"));
    }
  }
}
