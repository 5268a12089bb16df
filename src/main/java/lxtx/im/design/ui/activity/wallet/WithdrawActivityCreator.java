/*
 * Passes three optional values to WithdrawActivity as extras under the keys "type",
 * "onlyLegalCurrency" and "defaultCoinId": an Integer type, a Boolean flag and a String coin id.
 * newIntent takes all three at once. create() takes only the first two, and the coin id is set
 * afterwards through the chained defaultCoinId method, which must be called before start for the
 * id to be included. On the receiving side, inject calls each setter only for keys that are
 * present. A null is never written as an extra.
 */
package lxtx.im.design.ui.activity.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * WithdrawActivity Intent 创建器
 */
public final class WithdrawActivityCreator {

    /**
     * 类型
     */
    private Integer type;
    /**
     * 是否仅限法币
     */
    private Boolean onlyLegalCurrency;
    /**
     * 默认货币 id
     */
    private String defaultCoinId;

    /**
     * Private, so instances come from create() and are then optionally extended through
     * defaultCoinId.
     */
    private WithdrawActivityCreator() {
    }

    /**
     * 创建构造器实例
     *
     * @param type              类型
     * @param onlyLegalCurrency 是否仅限法币
     * @return 构造器实例
     */
    public static WithdrawActivityCreator create(@Nullable Integer type,
                                                 @Nullable Boolean onlyLegalCurrency) {
        // defaultCoinId starts out null here, so start omits it unless defaultCoinId was called
        // first, as in create(type, true).defaultCoinId(id).start(context).
        WithdrawActivityCreator creator = new WithdrawActivityCreator();
        creator.type = type;
        creator.onlyLegalCurrency = onlyLegalCurrency;
        return creator;
    }

    /**
     * activity 传值绑定方法
     *
     * @param activity Activity
     * @param intent   Intent
     */
    public static void inject(WithdrawActivity activity, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            // With no extras, none of the three setters runs.
            return;
        }

        // Keys are checked independently. An intent carrying only "type" calls setType and leaves
        // the other two fields as the activity had them.
        if (bundle.containsKey("type")) {
            activity.setType((Integer) bundle.get("type"));
        }

        if (bundle.containsKey("onlyLegalCurrency")) {
            activity.setOnlyLegalCurrency((Boolean) bundle.get("onlyLegalCurrency"));
        }

        if (bundle.containsKey("defaultCoinId")) {
            activity.setDefaultCoinId((String) bundle.get("defaultCoinId"));
        }

    }


    /**
     * 创建跳转的Intent
     *
     * @param context           Context
     * @param type              类型
     * @param onlyLegalCurrency 是否仅限法币
     * @param defaultCoinId     默认货币 id
     * @return Intent
     */
    public static Intent newIntent(@NonNull Context context,
                                   @Nullable Integer type,
                                   @Nullable Boolean onlyLegalCurrency,
                                   @Nullable String defaultCoinId) {
        Intent intent = new Intent(context, WithdrawActivity.class);

        // Each value is added only when non-null, so inject can use containsKey to tell set from
        // unset.
        if (type != null) {
            intent.putExtra("type", type);
        }
        if (onlyLegalCurrency != null) {
            intent.putExtra("onlyLegalCurrency", onlyLegalCurrency);
        }
        if (defaultCoinId != null) {
            intent.putExtra("defaultCoinId", defaultCoinId);
        }

        return intent;
    }


    /**
     * 默认货币 id
     *
     * @param defaultCoinId 默认货币 id
     */
    public WithdrawActivityCreator defaultCoinId(String defaultCoinId) {
        // Returns this so the call can be chained after create(). A later call replaces the id,
        // and passing null drops it from subsequent launches.
        this.defaultCoinId = defaultCoinId;
        return this;
    }


    /**
     * 跳转到 WithdrawActivity
     *
     * @param context Context
     */
    public void start(@Nullable Context context) {
        // A null context makes start a no-op.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WithdrawActivity.class);

        if (this.type != null) {
            intent.putExtra("type", this.type);
        }
        if (this.onlyLegalCurrency != null) {
            intent.putExtra("onlyLegalCurrency", this.onlyLegalCurrency);
        }
        // This picks up the id from defaultCoinId, not from create.
        if (this.defaultCoinId != null) {
            intent.putExtra("defaultCoinId", this.defaultCoinId);
        }

        // A non-Activity context requires FLAG_ACTIVITY_NEW_TASK to launch an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    /**
     * 跳转到 WithdrawActivity
     *
     * @param objectHost  activity or fragment 上下文
     * @param requestCode 请求码
     */
    public void start(Object objectHost, int requestCode) {
        Context context;
        boolean isActivity = objectHost instanceof Activity;
        // The host check runs before any extra is written. An unsupported host throws
        // IllegalStateException.
        if (isActivity) {
            context = (Activity) objectHost;
        } else if (objectHost instanceof Fragment) {
            Fragment fragment = (Fragment) objectHost;
            context = fragment.getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(context, WithdrawActivity.class);

        // Extras match the Context overload exactly, including the optional coin id.
        if (this.type != null) {
            intent.putExtra("type", this.type);
        }
        if (this.onlyLegalCurrency != null) {
            intent.putExtra("onlyLegalCurrency", this.onlyLegalCurrency);
        }
        if (this.defaultCoinId != null) {
            intent.putExtra("defaultCoinId", this.defaultCoinId);
        }

        if (isActivity) {
            Activity activity = (Activity) objectHost;
            activity.startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            Fragment fragment = (Fragment) objectHost;
            // The result goes to the fragment's onActivityResult with requestCode.
            fragment.startActivityForResult(intent, requestCode);
        }
    }

}
