/*
 * Launches NewExchangePublishLocationActivity with an optional map location, location type and
 * create flag, and unpacks them again on arrival. A builder from create collects values through
 * chained setters before a start method builds the Intent; newIntent builds the same Intent for
 * callers that launch it themselves. inject copies the received extras into the activity through
 * its setters. Each value travels under a string key that must match in all four places.
 */
package exchange.impl.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

import im.map.model.map.MapLocationInfo;

public final class NewExchangePublishLocationActivityCreator {
  private MapLocationInfo exLocationInfo;
  private Integer locationType;
  private Boolean needCreateLocation;

  private NewExchangePublishLocationActivityCreator() {
  }

  public static NewExchangePublishLocationActivityCreator create() {
    return new NewExchangePublishLocationActivityCreator();
  }

  /**
   * Values are applied key by key, so a field the launcher never set keeps the activity's own
   * value; a missing extras Bundle ends the method at once.
   */
  public static void inject(NewExchangePublishLocationActivity target, Intent source) {
    Bundle bundle = source.getExtras();
    if (bundle == null) {
      return;
    }

    if (bundle.containsKey("exLocationInfo")) {
      target.setExLocationInfo((im.map.model.map.MapLocationInfo)bundle.get("exLocationInfo"));
    }

    if (bundle.containsKey("locationType")) {
      // The stored Integer is unboxed to int here; a key written by this class always holds a
      // non-null value, since every launch path skips null fields.
      target.setLocationType((int)bundle.get("locationType"));
    }

    if (bundle.containsKey("needCreateLocation")) {
      // Same unboxing rule as locationType, here to boolean.
      target.setNeedCreateLocation((boolean)bundle.get("needCreateLocation"));
    }
  }

  /**
   * Boxed parameters let a caller pass null to omit an extra; for example newIntent(ctx, null, 2,
   * null) yields an Intent whose only extra is locationType = 2.
   */
  public static Intent newIntent(@NonNull Context context, @Nullable MapLocationInfo exLocationInfo,
      @Nullable Integer locationType, @Nullable Boolean needCreateLocation) {
    Intent intent = new Intent(context, NewExchangePublishLocationActivity.class);
    if (exLocationInfo != null) {
      intent.putExtra("exLocationInfo", exLocationInfo);
    }

    if (locationType != null) {
      intent.putExtra("locationType", locationType);
    }

    if (needCreateLocation != null) {
      intent.putExtra("needCreateLocation", needCreateLocation);
    }

    return intent;
  }

  public NewExchangePublishLocationActivityCreator exLocationInfo(MapLocationInfo exLocationInfo) {
    this.exLocationInfo = exLocationInfo;
    return this;
  }

  public NewExchangePublishLocationActivityCreator locationType(Integer locationType) {
    this.locationType = locationType;
    return this;
  }

  public NewExchangePublishLocationActivityCreator needCreateLocation(
      Boolean needCreateLocation) {
    this.needCreateLocation = needCreateLocation;
    return this;
  }

  /**
   * A null context makes this a no-op rather than an error.
   */
  public void start(@Nullable Context context) {
    if (context == null) {
      return;
    }
    Intent intent = new Intent(context, NewExchangePublishLocationActivity.class);
    if (exLocationInfo != null) {
      intent.putExtra("exLocationInfo", exLocationInfo);
    }
    if (locationType != null) {
      intent.putExtra("locationType", locationType);
    }
    if (needCreateLocation != null) {
      intent.putExtra("needCreateLocation", needCreateLocation);
    }

    // Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, because there is no
    // current task for the new activity to join.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public void start(Object objectHost, int requestCode) {
    Context context;
    if (objectHost instanceof Activity) {
      context = (Activity)objectHost;
    } else if (objectHost instanceof Fragment) {
      context = ((Fragment)objectHost).getContext();
    } else {
      // Rejects any host that is neither an Activity nor a support Fragment before an Intent is
      // created.
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    Intent intent = new Intent(context, NewExchangePublishLocationActivity.class);
    if (exLocationInfo != null) {
      intent.putExtra("exLocationInfo", exLocationInfo);
    }
    if (locationType != null) {
      intent.putExtra("locationType", locationType);
    }
    if (needCreateLocation != null) {
      intent.putExtra("needCreateLocation", needCreateLocation);
    }

    // The result with requestCode is delivered to whichever host started the launch.
    if (objectHost instanceof Activity) {
      ((Activity)objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment)objectHost).startActivityForResult(intent, requestCode);
    }
  }
}
