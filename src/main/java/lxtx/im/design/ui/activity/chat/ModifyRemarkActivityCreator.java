/*
 * Passes a friend account, a remark (rename) and an optional name to ModifyRemarkActivity as
 * string extras and restores them in inject. create requires the account and the remark; name is
 * added with a chained setter that returns the same builder. Either get overload then builds and
 * starts the intent, while newIntent takes all three values at once and only returns the intent.
 */
package lxtx.im.design.ui.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class ModifyRemarkActivityCreator {
  private String friendAccount;
  private String rename;
  private String name;

  private ModifyRemarkActivityCreator() {
  }

  public static ModifyRemarkActivityCreator create(@NonNull String friendAccount, @NonNull String rename) {
    final ModifyRemarkActivityCreator builder = new ModifyRemarkActivityCreator();
    builder.friendAccount = friendAccount;
    builder.rename = rename;
    return builder;
  }

  /**
   * Optional: if this is never called, name stays null, the "name" key is absent from the intent,
   * and inject does not call setName.
   */
  public ModifyRemarkActivityCreator name(String name) {
    this.name = name;
    return this;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull String friendAccount,
      @NonNull String rename, @NonNull String name) {
    Intent intent = new Intent(context, ModifyRemarkActivity.class);
    if (friendAccount != null) {
      intent.putExtra("friendAccount", friendAccount);
    }
    if (rename != null) {
      intent.putExtra("rename", rename);
    }
    if (name != null) {
      intent.putExtra("name", name);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, ModifyRemarkActivity.class);
    if (friendAccount != null) {
      intent.putExtra("friendAccount", friendAccount);
    }
    if (rename != null) {
      intent.putExtra("rename", rename);
    }
    if (name != null) {
      intent.putExtra("name", name);
    }
    // Needed because Android starts an activity from a non-Activity context only with
    // FLAG_ACTIVITY_NEW_TASK.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public void get(Object objectHost, int requestCode) {
    // Only an Activity or a support Fragment can receive the result; anything else throws before
    // the intent is built, and a Fragment must be attached for getContext to supply a context.
    boolean isActivity = objectHost instanceof Activity;
    Context context;
    if (isActivity) {
      context = (Activity) objectHost;
    } else if (objectHost instanceof Fragment) {
      context = ((Fragment) objectHost).getContext();
    } else {
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }

    Intent intent = new Intent(context, ModifyRemarkActivity.class);
    if (friendAccount != null) {
      intent.putExtra("friendAccount", friendAccount);
    }
    if (rename != null) {
      intent.putExtra("rename", rename);
    }
    if (name != null) {
      intent.putExtra("name", name);
    }

    // The host starts the activity itself, so the result for requestCode is delivered back to this
    // host.
    if (isActivity) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  public static void inject(ModifyRemarkActivity instance, Intent intent) {
    // With no extras, none of the three setters runs.
    Bundle bundle = intent.getExtras();
    if (bundle == null) {
      return;
    }

    if (bundle.containsKey("friendAccount")) {
      String friendAccount = (String) bundle.get("friendAccount");
      instance.setFriendAccount(friendAccount);
    }
    if (bundle.containsKey("rename")) {
      String rename = (String) bundle.get("rename");
      instance.setRename(rename);
    }
    if (bundle.containsKey("name")) {
      String name = (String) bundle.get("name");
      instance.setName(name);
    }
  }
}
