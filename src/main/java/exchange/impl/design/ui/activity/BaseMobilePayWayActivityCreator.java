/*
 * Carries launch arguments into BaseMobilePayWayActivity and back out. Values gathered on a
 * creator, or passed to newIntent, become Intent extras under the keys "editType",
 * "receiptManagement", "isSingleChoice", "finnishOnManage" and "coinId". The activity calls inject
 * with its Intent to push them into its setters. Each key is spelled separately in newIntent, both
 * start overloads and inject, so all four places must change together.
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
 * A creator from create() starts with every field null, and nothing is sent until a setter is
 * called. The setters may be chained in any order before start.
 */
public final class BaseMobilePayWayActivityCreator {
  private Integer editType;

  private ReceiptManagement receiptManagement;

  private Boolean isSingleChoice;

  private Boolean finnishOnManage;

  private String coinId;

  private BaseMobilePayWayActivityCreator() {
  }

  public static BaseMobilePayWayActivityCreator create() {
    return new BaseMobilePayWayActivityCreator();
  }

  /**
   * A null value under a present key is still passed to its setter, while an absent key skips the
   * setter. A value of a type other than the cast expects, for instance a String under "editType",
   * throws ClassCastException.
   */
  public static void inject(BaseMobilePayWayActivity target, Intent src) {
    Bundle arguments = src.getExtras();
    // With no extras there is no Bundle, and the target keeps whatever it already held.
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

  public static Intent newIntent(@NonNull Context context, @Nullable Integer editType,
      @Nullable ReceiptManagement receiptManagement, @Nullable Boolean isSingleChoice,
      @Nullable Boolean finnishOnManage, @Nullable String coinId) {
    // The context only resolves the component. No flags are set here, so adding
    // FLAG_ACTIVITY_NEW_TASK for a non-Activity context is left to the caller.
    Intent intent = new Intent(context, BaseMobilePayWayActivity.class);
    if (editType != null) intent.putExtra("editType",editType);
    if (receiptManagement != null) intent.putExtra("receiptManagement",receiptManagement);
    if (isSingleChoice != null) intent.putExtra("isSingleChoice",isSingleChoice);
    if (finnishOnManage != null) intent.putExtra("finnishOnManage",finnishOnManage);
    if (coinId != null) intent.putExtra("coinId",coinId);
    return intent;
  }

  public BaseMobilePayWayActivityCreator editType(Integer editType) {
    this.editType = editType;
    return this;
  }

  public BaseMobilePayWayActivityCreator receiptManagement(
      ReceiptManagement receiptManagement) {
    this.receiptManagement = receiptManagement;
    return this;
  }

  public BaseMobilePayWayActivityCreator isSingleChoice(Boolean isSingleChoice) {
    this.isSingleChoice = isSingleChoice;
    return this;
  }

  public BaseMobilePayWayActivityCreator finnishOnManage(Boolean finnishOnManage) {
    this.finnishOnManage = finnishOnManage;
    return this;
  }

  public BaseMobilePayWayActivityCreator coinId(String coinId) {
    this.coinId = coinId;
    return this;
  }

  public void start(@Nullable Context context) {
    // A null context is a silent no-op, so the caller gets no sign that the screen did not open.
    if (context == null) return;
    Intent intent = new Intent(context, BaseMobilePayWayActivity.class);
    if (editType != null) intent.putExtra("editType", editType);
    if (receiptManagement != null) intent.putExtra("receiptManagement", receiptManagement);
    if (isSingleChoice != null) intent.putExtra("isSingleChoice", isSingleChoice);
    if (finnishOnManage != null) intent.putExtra("finnishOnManage", finnishOnManage);
    if (coinId != null) intent.putExtra("coinId", coinId);
    // Android needs a new task when an activity is started outside an Activity context, so the
    // flag is added only in that case.
    if ( !(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * Result goes to the host's onActivityResult under requestCode. Only an Activity or an attached
   * support Fragment is accepted, and any other object throws IllegalStateException.
   */
  public void start(Object objectHost, int requestCode) {
    Context context;
    if (objectHost instanceof Activity) {
      context = (Context) objectHost;
    } else if (objectHost instanceof Fragment) {
      // A framework android.app.Fragment is not this support type, so it falls through to the
      // throw.
      context = ((Fragment) objectHost).getContext();
    } else {
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    Intent intent = new Intent(context, BaseMobilePayWayActivity.class);
    if (editType != null) intent.putExtra("editType", editType);
    if (receiptManagement != null) intent.putExtra("receiptManagement", receiptManagement);
    if (isSingleChoice != null) intent.putExtra("isSingleChoice", isSingleChoice);
    if (finnishOnManage != null) intent.putExtra("finnishOnManage", finnishOnManage);
    if (coinId != null) intent.putExtra("coinId", coinId);
    if (objectHost instanceof Activity) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }
}
