/*
 * Builds and reads the launch Intent for ChatRecordDetailActivity with three optional extras: a
 * record id and a title as strings and a list of MergeForwardItem, under the keys "chatRecordId",
 * "title" and "forwardMsgList". newIntent gives a ready Intent, create stores the values for
 * either start method, and inject on the receiving side copies each present extra into the target
 * through its setter.
 */
package lxtx.im.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

import lxtx.im.model.message.MergeForwardItem;

final public class ChatRecordDetailActivityCreator {

  public static ChatRecordDetailActivityCreator create(@Nullable String chatRecordId, @Nullable String title, @Nullable ArrayList<MergeForwardItem> forwardMsgList) {
    final ChatRecordDetailActivityCreator $creator = new ChatRecordDetailActivityCreator();
    $creator.chatRecordId = chatRecordId;
    $creator.title = title;
    $creator.forwardMsgList = forwardMsgList;

    return $creator;
  }

  /**
   * Each extra is copied only if its key is present, so the target keeps its own value for
   * anything left out; for example create("r1", null, list) puts two extras, and inject then calls
   * setChatRecordId and setForwardMsgList but not setTitle.
   */
  public static void inject(ChatRecordDetailActivity target, Intent $intent) {
    final Bundle $bundle = $intent.getExtras();

    if ($bundle == null) {
      return;
    }

    if ($bundle.containsKey("chatRecordId")) {
      target.setChatRecordId((String) $bundle.get("chatRecordId"));
    }
    if ($bundle.containsKey("title")) {
      target.setTitle((String) $bundle.get("title"));
    }
    if ($bundle.containsKey("forwardMsgList")) {
      target.setForwardMsgList((ArrayList<lxtx.im.model.message.MergeForwardItem>) $bundle.get("forwardMsgList"));
    }
  }

  /**
   * Null arguments are skipped rather than stored, which matches the containsKey checks in inject.
   */
  public static Intent newIntent(@NonNull Context $context, @Nullable String chatRecordId, @Nullable String title, @Nullable ArrayList<MergeForwardItem> forwardMsgList) {
    final Intent $intent = new Intent($context, ChatRecordDetailActivity.class);

    if (chatRecordId != null) {
      $intent.putExtra("chatRecordId", chatRecordId);
    }
    if (title != null) {
      $intent.putExtra("title", title);
    }
    if (forwardMsgList != null) {
      $intent.putExtra("forwardMsgList", forwardMsgList);
    }

    return $intent;
  }

  private String chatRecordId;
  private String title;
  private ArrayList<MergeForwardItem> forwardMsgList;

  private ChatRecordDetailActivityCreator() {
  }

  public void start(@Nullable Context $context) {
    if ($context == null) {
      return;
    }

    final Intent $intent = new Intent($context, ChatRecordDetailActivity.class);

    if (chatRecordId != null) {
      $intent.putExtra("chatRecordId", chatRecordId);
    }
    if (title != null) {
      $intent.putExtra("title", title);
    }
    if (forwardMsgList != null) {
      $intent.putExtra("forwardMsgList", forwardMsgList);
    }

    // Starting from a context that is not an Activity requires FLAG_ACTIVITY_NEW_TASK, because
    // there is no current task to place the activity in.
    if (!($context instanceof Activity)) {
      $intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    $context.startActivity($intent);
  }

  /**
   * Accepts only an Activity or a support Fragment as host and throws IllegalStateException
   * otherwise; the result returns to that host with requestCode.
   */
  public void start(Object $objectHost, int $requestCode) {
    final boolean $isActivity = $objectHost instanceof Activity;
    final Context $context;

    if ($isActivity) {
      $context = (Context) $objectHost;
    } else if ($objectHost instanceof Fragment) {
      $context = ((Fragment) $objectHost).getContext();
    } else throw new IllegalStateException("objectHost must be one of activity or fragment");

    final Intent $intent = new Intent($context, ChatRecordDetailActivity.class);

    if (chatRecordId != null) {
      $intent.putExtra("chatRecordId", chatRecordId);
    }
    if (title != null) {
      $intent.putExtra("title", title);
    }
    if (forwardMsgList != null) {
      $intent.putExtra("forwardMsgList", forwardMsgList);
    }

    if ($isActivity) {
      ((Activity) $objectHost).startActivityForResult($intent, $requestCode);
    } else if ($objectHost instanceof Fragment) {
      ((Fragment) $objectHost).startActivityForResult($intent, $requestCode);
    }
  }

}
