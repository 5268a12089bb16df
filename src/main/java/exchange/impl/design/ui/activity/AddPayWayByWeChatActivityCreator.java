/*
 * Builds and reads the launch Intent for AddPayWayByWeChatActivity. A caller sets optional values
 * on a creator from create() and calls a start overload, or calls newIntent directly. The launched
 * activity then hands its Intent to inject, which copies each extra it finds into the activity
 * through setters. The writers and inject use the same five string keys, so renaming a key on only
 * one side makes that value silently vanish. Null values are never written.
 */
package exchange.impl.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

import exchange.impl.model.ReceiptManagement;

/**
 * The fluent setters store values here and return this. start reads them without clearing them, so
 * one creator can launch the screen repeatedly with the same extras.
 */
public final class AddPayWayByWeChatActivityCreator {
  private Integer editType;

  private ReceiptManagement receiptManagement;

  private Boolean isSingleChoice;

  private Boolean finnishOnManage;

  private String coinId;

  private AddPayWayByWeChatActivityCreator() {
  }

  public static AddPayWayByWeChatActivityCreator create() {
    return new AddPayWayByWeChatActivityCreator();
  }

  /**
   * Only keys present in the Intent trigger a setter. Each cast assumes the type the writers use,
   * so a different type under one of these keys throws ClassCastException. For example,
   * create().editType(2).start(activity) yields only "editType", so only setEditType(2) runs.
   */
  public static void inject(AddPayWayByWeChatActivity target, Intent src) {
    Bundle arguments = src.getExtras();
    // getExtras() is null when the Intent carries no extras, so nothing is set.
    if (arguments == null) return;
    if (arguments.containsKey("editType")) {
       target.setEditType((Integer)arguments.get("editType"));
    }
    if (arguments.containsKey("receiptManagement")) {
       target.setReceiptManagement((ReceiptManagement)arguments.get("receiptManagement"));
    }
    if (arguments.containsKey("isSingleChoice")) {
       target.setSingleChoice((Boolean)arguments.get("isSingleChoice"));
    }
    if (arguments.containsKey("finnishOnManage")) {
       target.setFinnishOnManage((Boolean)arguments.get("finnishOnManage"));
    }
    if (arguments.containsKey("coinId")) {
       target.setCoinId((String)arguments.get("coinId"));
    }
  }

  /**
   * Writes the same extras as start but returns the Intent without launching it, so a caller can
   * add flags or launch it another way.
   */
  public static Intent newIntent(@NonNull Context context, @Nullable Integer editType,
      @Nullable ReceiptManagement receiptManagement, @Nullable Boolean isSingleChoice,
      @Nullable Boolean finnishOnManage, @Nullable String coinId) {
    Intent intent = new Intent(context, AddPayWayByWeChatActivity.class);
    if (editType != null) intent.putExtra("editType",editType);
    if (receiptManagement != null) intent.putExtra("receiptManagement",receiptManagement);
    if (isSingleChoice != null) intent.putExtra("isSingleChoice",isSingleChoice);
    if (finnishOnManage != null) intent.putExtra("finnishOnManage",finnishOnManage);
    if (coinId != null) intent.putExtra("coinId",coinId);
    return intent;
  }

  public AddPayWayByWeChatActivityCreator editType(Integer editType) {
    this.editType = editType;
    return this;
  }

  public AddPayWayByWeChatActivityCreator receiptManagement(
      ReceiptManagement receiptManagement) {
    this.receiptManagement = receiptManagement;
    return this;
  }

  public AddPayWayByWeChatActivityCreator isSingleChoice(Boolean isSingleChoice) {
    this.isSingleChoice = isSingleChoice;
    return this;
  }

  public AddPayWayByWeChatActivityCreator finnishOnManage(Boolean finnishOnManage) {
    this.finnishOnManage = finnishOnManage;
    return this;
  }

  public AddPayWayByWeChatActivityCreator coinId(String coinId) {
    this.coinId = coinId;
    return this;
  }

  public void start(@Nullable Context context) {
    if (context == null) return;
    Intent intent = new Intent(context, AddPayWayByWeChatActivity.class);
    if (editType != null) intent.putExtra("editType", editType);
    if (receiptManagement != null) intent.putExtra("receiptManagement", receiptManagement);
    if (isSingleChoice != null) intent.putExtra("isSingleChoice", isSingleChoice);
    if (finnishOnManage != null) intent.putExtra("finnishOnManage", finnishOnManage);
    if (coinId != null) intent.putExtra("coinId", coinId);
    // Launching from a non-Activity context such as an Application needs a new task, so the flag
    // is added only then. An Activity context keeps the new screen in its own task.
    if ( !(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * The result returns to the host's onActivityResult with requestCode. Hosts other than an
   * Activity or support Fragment throw, and a Fragment must be attached, since its getContext()
   * is null otherwise.
   */
  public void start(Object objectHost, int requestCode) {
    Context context;
    if (objectHost instanceof Activity) {
      context = (Context) objectHost;
    } else if (objectHost instanceof Fragment) {
      context = ((Fragment) objectHost).getContext();
    } else {
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    Intent intent = new Intent(context, AddPayWayByWeChatActivity.class);
    if (editType != null) intent.putExtra("editType", editType);
    if (receiptManagement != null) intent.putExtra("receiptManagement", receiptManagement);
    if (isSingleChoice != null) intent.putExtra("isSingleChoice", isSingleChoice);
    if (finnishOnManage != null) intent.putExtra("finnishOnManage", finnishOnManage);
    if (coinId != null) intent.putExtra("coinId", coinId);
    // The launch goes through the host itself so that the result returns to it. The throw above
    // leaves only these two cases.
    if (objectHost instanceof Activity) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }
}
