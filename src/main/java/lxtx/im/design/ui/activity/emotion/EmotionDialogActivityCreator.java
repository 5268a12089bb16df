/*
 * Builds and starts the Intent for EmotionDialogActivity, passing a sticker id under "stickerId"
 * and an optional chat id under "uniqueChatId". The flow is create with the sticker id, an
 * optional uniqueChatId call, then one of the get methods; newIntent returns the same Intent
 * unstarted. The activity calls inject to copy whichever keys are present into its setters, so the
 * key names must agree on both sides.
 */
package lxtx.im.design.ui.activity.emotion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * activity的入口
 */
public final class EmotionDialogActivityCreator {
  /**
   * Set only by create; null leaves "stickerId" out of the Intent.
   */
  private String stickerId;
  /**
   * Optional; when null, inject never calls setUniqueChatId.
   */
  private String uniqueChatId;

  /**
   * Private so that instances come only from create.
   */
  private EmotionDialogActivityCreator() {
  }

  /**
   * @param stickerId 表情的id
   */
  public static EmotionDialogActivityCreator create(@NonNull String stickerId) {
    EmotionDialogActivityCreator creator = new EmotionDialogActivityCreator();
    creator.stickerId = stickerId;
    return creator;
  }

  /**
   * @param uniqueChatId 聊天的id
   */
  public EmotionDialogActivityCreator uniqueChatId(String uniqueChatId) {
    this.uniqueChatId = uniqueChatId;
    return this;
  }


  /**
   * create a intent for this Activity
   */
  public static Intent newIntent(@NonNull Context context, @NonNull String stickerId, @NonNull String uniqueChatId) {
    Intent intent = new Intent(context, EmotionDialogActivity.class);
    // Each null value is skipped, so its key is absent rather than holding null.
    if (stickerId != null) {
      intent.putExtra("stickerId", stickerId);
    }
    if (uniqueChatId != null) {
      intent.putExtra("uniqueChatId", uniqueChatId);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, EmotionDialogActivity.class);
    if (stickerId != null) {
      intent.putExtra("stickerId", stickerId);
    }
    if (uniqueChatId != null) {
      intent.putExtra("uniqueChatId", uniqueChatId);
    }
    // A non-Activity context has no task of its own, so the activity must start in a new task.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public void get(Object objectHost, int requestCode) {
    Context context;
    // The host must be an Activity or a support Fragment; otherwise it throws before any Intent
    // exists.
    if (objectHost instanceof Activity) {
      context = (Context) objectHost;
    } else if (objectHost instanceof Fragment) {
      context = ((Fragment) objectHost).getContext();
    } else {
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    Intent intent = new Intent(context, EmotionDialogActivity.class);
    if (stickerId != null) {
      intent.putExtra("stickerId", stickerId);
    }
    if (uniqueChatId != null) {
      intent.putExtra("uniqueChatId", uniqueChatId);
    }
    // Starting through the host routes the result to that same Activity or Fragment.
    if (objectHost instanceof Activity) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  /**
   * bind intent data to the activity
   */
  public static void inject(EmotionDialogActivity activity, Intent intent) {
    // Without extras nothing is copied, and the activity keeps its defaults.
    Bundle extras = intent.getExtras();
    if (extras == null) {
      return;
    }
    // Each key is checked separately, so one can be present without the other.
    if (extras.containsKey("stickerId")) {
      activity.setStickerId((String) extras.get("stickerId"));
    }
    if (extras.containsKey("uniqueChatId")) {
      activity.setUniqueChatId((String) extras.get("uniqueChatId"));
    }
  }

}
