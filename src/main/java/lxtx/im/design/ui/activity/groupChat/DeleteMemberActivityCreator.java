/*
 * Launches DeleteMemberActivity with a group ID, an Integer type and an optional owner ID, and
 * writes those extras back into the activity through inject. create takes the two required values,
 * and ownerId can be chained after it before calling get, as in create(id,
 * 1).ownerId(owner).get(context). The static newIntent instead takes all three values at once.
 */
package lxtx.im.design.ui.activity.groupChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class DeleteMemberActivityCreator {
  private  String groupID;

  /**
   * Boxed so it can be null; a null type writes no "type" extra.
   */
  private  Integer type;

  private String ownerId;

  private DeleteMemberActivityCreator() {
  }

  public static DeleteMemberActivityCreator create(@NonNull String groupID,
      @NonNull Integer type) {
    DeleteMemberActivityCreator creator = new DeleteMemberActivityCreator();
    creator.groupID = groupID;
    creator.type = type;
    return creator;
  }

  /**
   * An optional step between create and get that returns this for chaining. Passing null clears
   * the owner, so no "ownerId" extra is written.
   */
  public DeleteMemberActivityCreator ownerId(String ownerId){
    this.ownerId = ownerId;
    return this;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull String groupID,
      @NonNull Integer type, @NonNull String ownerId){
    Intent intent = new Intent(context, DeleteMemberActivity.class);
    if (groupID != null) {
      intent.putExtra("groupID", groupID);
    }
    if (type != null) {
      intent.putExtra("type", type);
    }
    if (ownerId != null) {
      intent.putExtra("ownerId", ownerId);
    }
    return intent;
  }

  public void get(@NonNull Context context) {
    Intent intent = new Intent(context, DeleteMemberActivity.class);
    if (groupID != null) {
      intent.putExtra("groupID", groupID);
    }
    if (type != null) {
      intent.putExtra("type", type);
    }
    if (ownerId != null) {
      intent.putExtra("ownerId", ownerId);
    }
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public void get(Object objectHost,int requestCode) {
    Context context;
    boolean isActivityHost = objectHost instanceof Activity;
    if (isActivityHost) {
      context = (Context) objectHost;
    } else if (objectHost instanceof Fragment) {
      context = ((Fragment) objectHost).getContext();
    } else {
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    Intent intent = new Intent(context, DeleteMemberActivity.class);
    if (groupID != null) {
      intent.putExtra("groupID", groupID);
    }
    if (type != null) {
      intent.putExtra("type", type);
    }
    if (ownerId != null) {
      intent.putExtra("ownerId", ownerId);
    }
    if (isActivityHost) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  /**
   * Each key is checked separately, so an Intent built without an owner ID still sets the group ID
   * and the type.
   */
  public static void inject(DeleteMemberActivity activity, Intent intent) {
    Bundle data = intent.getExtras();
    if (data == null) {
      return;
    }
    if (data.containsKey("groupID")) {
      activity.setGroupID((String) data.get("groupID"));
    }
    // Bundle.get returns the Integer extra as an Object, and the (int) cast unboxes it before it
    // reaches setType.
    if (data.containsKey("type")) {
      activity.setType((int) data.get("type"));
    }
    if (data.containsKey("ownerId")) {
      activity.setOwnerId((String) data.get("ownerId"));
    }
  }
}
