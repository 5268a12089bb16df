/*
 * Builds and decodes the launch Intent for AddPayWayByPalActivity, with up to five optional extras
 * named editType, receiptManagement, isSingleChoice, finnishOnManage and coinId. Values arrive
 * either all at once through newIntent, or through the create() builder, its chained setters and a
 * start call. A value left null is simply not written. The receiving activity calls inject with
 * its Intent to copy each present extra back through its setters, so the writers and inject must
 * share the exact key strings.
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

public final class AddPayWayByPalActivityCreator {
    private ReceiptManagement receiptManagement;
    private Boolean isSingleChoice;
    private Boolean finnishOnManage;
    private Integer editType;
    private String coinId;

    private AddPayWayByPalActivityCreator() {
    }

    public static AddPayWayByPalActivityCreator create() {
        return new AddPayWayByPalActivityCreator();
    }

    /**
     * Only keys found in the bundle trigger a setter call, so a value that was never sent keeps
     * the target's own default. If the Intent has no extras, getExtras gives null and nothing
     * happens.
     */
    public static void inject(AddPayWayByPalActivity target, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("editType")) {
            // This relies on editType being stored as an Integer, which holds for every writer
            // here; another stored type would throw ClassCastException.
            target.setEditType(((Integer) bundle.get("editType")));
        }
        if (bundle.containsKey("receiptManagement")) {
            target.setReceiptManagement((ReceiptManagement) bundle.get("receiptManagement"));
        }
        if (bundle.containsKey("isSingleChoice")) {
            target.setSingleChoice(((Boolean) bundle.get("isSingleChoice")));
        }
        if (bundle.containsKey("finnishOnManage")) {
            target.setFinnishOnManage(((Boolean) bundle.get("finnishOnManage")));
        }
        if (bundle.containsKey("coinId")) {
            target.setCoinId(((String) bundle.get("coinId")));
        }
    }

    /**
     * Same keys and null filtering as the builder, but the Intent is returned for the caller to
     * adjust or start rather than launched here.
     */
    public static Intent newIntent(@NonNull Context context, @Nullable Integer editType, @Nullable
            ReceiptManagement receiptManagement, @Nullable Boolean
            isSingleChoice, @Nullable Boolean finnishOnManage, @Nullable String coinId) {
        Intent intent = new Intent(context, AddPayWayByPalActivity.class);
        if (editType != null) {
            intent.putExtra("editType", editType);
        }
        if (receiptManagement != null) {
            intent.putExtra("receiptManagement", receiptManagement);
        }
        if (isSingleChoice != null) {
            intent.putExtra("isSingleChoice", isSingleChoice);
        }
        if (finnishOnManage != null) {
            intent.putExtra("finnishOnManage", finnishOnManage);
        }
        if (coinId != null) {
            intent.putExtra("coinId", coinId);
        }
        return intent;
    }

    /**
     * Each chained setter stores its argument and returns this. Order does not matter, the latest
     * call wins, and null omits the extra.
     */
    public AddPayWayByPalActivityCreator coinId(String coinId) {
        this.coinId = coinId;
        return this;
    }

    public AddPayWayByPalActivityCreator editType(Integer editType) {
        this.editType = editType;
        return this;
    }

    public AddPayWayByPalActivityCreator finnishOnManage(Boolean finnishOnManage) {
        this.finnishOnManage = finnishOnManage;
        return this;
    }

    public AddPayWayByPalActivityCreator isSingleChoice(Boolean isSingleChoice) {
        this.isSingleChoice = isSingleChoice;
        return this;
    }

    public AddPayWayByPalActivityCreator receiptManagement(ReceiptManagement receiptManagement) {
        this.receiptManagement = receiptManagement;
        return this;
    }

    /**
     * Nothing is launched if context is null. For example,
     * create().finnishOnManage(false).start(activity) puts only finnishOnManage, and inject then
     * calls only setFinnishOnManage(false).
     */
    public void start(@Nullable Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AddPayWayByPalActivity.class);
        if (editType != null) {
            intent.putExtra("editType", editType);
        }
        if (receiptManagement != null) {
            intent.putExtra("receiptManagement", receiptManagement);
        }
        if (isSingleChoice != null) {
            intent.putExtra("isSingleChoice", isSingleChoice);
        }
        if (finnishOnManage != null) {
            intent.putExtra("finnishOnManage", finnishOnManage);
        }
        if (coinId != null) {
            intent.putExtra("coinId", coinId);
        }
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK on Android.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The result comes back with requestCode to the host's onActivityResult. The host must be an
     * Activity or a support Fragment; otherwise IllegalStateException is thrown before the Intent
     * is created.
     */
    public void start(Object objectHost, int requestCode) {
        Context context;
        final boolean objectHostIsActivity;
        if (objectHostIsActivity = objectHost instanceof Activity) {
            context = (Context) objectHost;
        } else if (objectHost instanceof Fragment) {
            context = ((Fragment) objectHost).getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(context, AddPayWayByPalActivity.class);
        if (editType != null) {
            intent.putExtra("editType", editType);
        }
        if (receiptManagement != null) {
            intent.putExtra("receiptManagement", receiptManagement);
        }
        if (isSingleChoice != null) {
            intent.putExtra("isSingleChoice", isSingleChoice);
        }
        if (finnishOnManage != null) {
            intent.putExtra("finnishOnManage", finnishOnManage);
        }
        if (coinId != null) {
            intent.putExtra("coinId", coinId);
        }
        if (objectHostIsActivity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }
}
