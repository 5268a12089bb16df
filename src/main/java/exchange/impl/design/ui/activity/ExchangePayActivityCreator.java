/*
 * Moves the arguments of ExchangePayActivity through an Intent: wantChangeNumber, the two currency
 * ids, payWayId, payWayAccount, payWayName, type, title and arrivalWay. Callers set any subset on
 * a creator and call start, or pass all nine to newIntent with nulls for the unused ones. The
 * activity later passes its Intent to inject, which calls a setter for each key it finds. The keys
 * are literal strings repeated in four methods, and a mismatch on either side drops that value
 * without any error.
 */
package exchange.impl.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * These fields mirror the nine extras. Each stays null until its setter is called, and null fields
 * are left out of the Intent.
 */
public final class ExchangePayActivityCreator {
  private Double wantChangeNumber;

  private String choiceWantCurrencyId;

  private String choiceToPayCurrencyId;

  private Integer payWayId;

  private String payWayAccount;

  private String payWayName;

  private Integer type;

  private String title;

  private Integer arrivalWay;

  private ExchangePayActivityCreator() {
  }

  public static ExchangePayActivityCreator create() {
    return new ExchangePayActivityCreator();
  }

  /**
   * Each cast matches the type the writers store: Double for wantChangeNumber, Integer for
   * payWayId, type and arrivalWay, and String for the rest. Another type under one of these keys
   * throws ClassCastException. For example, putting the int 5 under "payWayId" stores an Integer
   * and works, but the long 5L fails the cast.
   */
  public static void inject(ExchangePayActivity target, Intent src) {
    Bundle arguments = src.getExtras();
    if (arguments == null) return;
    if (arguments.containsKey("wantChangeNumber")) {
       target.setWantChangeNumber((Double)arguments.get("wantChangeNumber"));
    }
    if (arguments.containsKey("choiceWantCurrencyId")) {
       target.setChoiceWantCurrencyId((String)arguments.get("choiceWantCurrencyId"));
    }
    if (arguments.containsKey("choiceToPayCurrencyId")) {
       target.setChoiceToPayCurrencyId((String)arguments.get("choiceToPayCurrencyId"));
    }
    if (arguments.containsKey("payWayId")) {
       target.setPayWayId((Integer)arguments.get("payWayId"));
    }
    if (arguments.containsKey("payWayAccount")) {
       target.setPayWayAccount((String)arguments.get("payWayAccount"));
    }
    if (arguments.containsKey("payWayName")) {
       target.setPayWayName((String)arguments.get("payWayName"));
    }
    if (arguments.containsKey("type")) {
       target.setType((Integer)arguments.get("type"));
    }
    if (arguments.containsKey("title")) {
       target.setTitle((String)arguments.get("title"));
    }
    if (arguments.containsKey("arrivalWay")) {
       target.setArrivalWay((Integer)arguments.get("arrivalWay"));
    }
  }

  /**
   * Each nullable argument is written only when it is non-null. For example, newIntent(ctx, 10.5,
   * null, null, null, null, null, null, null, null) yields an Intent whose only extra is
   * "wantChangeNumber" = 10.5.
   */
  public static Intent newIntent(@NonNull Context context, @Nullable Double wantChangeNumber,
      @Nullable String choiceWantCurrencyId, @Nullable String choiceToPayCurrencyId,
      @Nullable Integer payWayId, @Nullable String payWayAccount, @Nullable String payWayName,
      @Nullable Integer type, @Nullable String title, @Nullable Integer arrivalWay) {
    Intent intent = new Intent(context, ExchangePayActivity.class);
    if (wantChangeNumber != null) intent.putExtra("wantChangeNumber",wantChangeNumber);
    if (choiceWantCurrencyId != null) intent.putExtra("choiceWantCurrencyId",choiceWantCurrencyId);
    if (choiceToPayCurrencyId != null) intent.putExtra("choiceToPayCurrencyId",choiceToPayCurrencyId);
    if (payWayId != null) intent.putExtra("payWayId",payWayId);
    if (payWayAccount != null) intent.putExtra("payWayAccount",payWayAccount);
    if (payWayName != null) intent.putExtra("payWayName",payWayName);
    if (type != null) intent.putExtra("type",type);
    if (title != null) intent.putExtra("title",title);
    if (arrivalWay != null) intent.putExtra("arrivalWay",arrivalWay);
    return intent;
  }

  public ExchangePayActivityCreator wantChangeNumber(Double wantChangeNumber) {
    this.wantChangeNumber = wantChangeNumber;
    return this;
  }

  public ExchangePayActivityCreator choiceWantCurrencyId(String choiceWantCurrencyId) {
    this.choiceWantCurrencyId = choiceWantCurrencyId;
    return this;
  }

  public ExchangePayActivityCreator choiceToPayCurrencyId(String choiceToPayCurrencyId) {
    this.choiceToPayCurrencyId = choiceToPayCurrencyId;
    return this;
  }

  public ExchangePayActivityCreator payWayId(Integer payWayId) {
    this.payWayId = payWayId;
    return this;
  }

  public ExchangePayActivityCreator payWayAccount(String payWayAccount) {
    this.payWayAccount = payWayAccount;
    return this;
  }

  public ExchangePayActivityCreator payWayName(String payWayName) {
    this.payWayName = payWayName;
    return this;
  }

  public ExchangePayActivityCreator type(Integer type) {
    this.type = type;
    return this;
  }

  public ExchangePayActivityCreator title(String title) {
    this.title = title;
    return this;
  }

  public ExchangePayActivityCreator arrivalWay(Integer arrivalWay) {
    this.arrivalWay = arrivalWay;
    return this;
  }

  /**
   * Returns without launching when context is null. Otherwise it builds the same extras as
   * newIntent.
   */
  public void start(@Nullable Context context) {
    if (context == null) return;
    Intent intent = new Intent(context, ExchangePayActivity.class);
    if (wantChangeNumber != null) intent.putExtra("wantChangeNumber",wantChangeNumber);
    if (choiceWantCurrencyId != null) intent.putExtra("choiceWantCurrencyId",choiceWantCurrencyId);
    if (choiceToPayCurrencyId != null) intent.putExtra("choiceToPayCurrencyId",choiceToPayCurrencyId);
    if (payWayId != null) intent.putExtra("payWayId",payWayId);
    if (payWayAccount != null) intent.putExtra("payWayAccount",payWayAccount);
    if (payWayName != null) intent.putExtra("payWayName",payWayName);
    if (type != null) intent.putExtra("type",type);
    if (title != null) intent.putExtra("title",title);
    if (arrivalWay != null) intent.putExtra("arrivalWay",arrivalWay);
    // Only a non-Activity context gets the new-task flag, which Android requires when there is no
    // calling activity's task to join.
    if ( !(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * Delivers the result to the host's onActivityResult with requestCode. Hosts other than an
   * Activity or support Fragment throw IllegalStateException. A Fragment must be attached so
   * getContext() is not null.
   */
  public void start(Object objectHost, int requestCode) {
    // The context resolves the target class only. The launch itself goes through the host so that
    // the result returns to it.
    Context context;
    if (objectHost instanceof Activity) {
      context = (Context) objectHost;
    } else if (objectHost instanceof Fragment) {
      context = ((Fragment) objectHost).getContext();
    } else {
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    // These are the same nine conditional writes as in newIntent and start. A new extra must be
    // added to all three and to inject.
    Intent intent = new Intent(context, ExchangePayActivity.class);
    if (wantChangeNumber != null) intent.putExtra("wantChangeNumber",wantChangeNumber);
    if (choiceWantCurrencyId != null) intent.putExtra("choiceWantCurrencyId",choiceWantCurrencyId);
    if (choiceToPayCurrencyId != null) intent.putExtra("choiceToPayCurrencyId",choiceToPayCurrencyId);
    if (payWayId != null) intent.putExtra("payWayId",payWayId);
    if (payWayAccount != null) intent.putExtra("payWayAccount",payWayAccount);
    if (payWayName != null) intent.putExtra("payWayName",payWayName);
    if (type != null) intent.putExtra("type",type);
    if (title != null) intent.putExtra("title",title);
    if (arrivalWay != null) intent.putExtra("arrivalWay",arrivalWay);
    // The throw above already rejected other hosts, so exactly one of these branches runs.
    if (objectHost instanceof Activity) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if (objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }
}
