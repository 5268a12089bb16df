/*
 * Builds the launch Intent for SelectBankCardActivity and copies its extras back into the
 * activity. The Integer type is fixed by create(), while the bank card list and the Integer close
 * are optional chained values; newIntent takes all three at once. get(Context) starts the screen
 * without a result, and get(Object, int) starts it for one from an Activity or support Fragment.
 * inject, given the activity's launch Intent, reads back the same "type", "bankCardList" and
 * "close" keys.
 */
package lxtx.im.design.ui.activity.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

import lxtx.im.model.wallet.BankCard;

public final class SelectBankCardActivityCreator {
    private Integer type;

    private ArrayList<BankCard> bankCardList;

    private Integer close;

    private SelectBankCardActivityCreator() {
    }

    /**
     * Return a instance of SelectBankCardActivityCreator.
     *
     * @param type java.lang.Integer type
     * @return SelectBankCardActivityCreator
     */
    public static SelectBankCardActivityCreator create(@NonNull Integer type) {
        // create() is the only way to set type on an instance. The other two extras stay unset
        // unless their setters are called.
        SelectBankCardActivityCreator creator = new SelectBankCardActivityCreator();
        creator.type = type;
        return creator;
    }

    /**
     * For example, create(1).bankCardList(cards).get(ctx) writes "type" and "bankCardList" but no
     * "close", so inject never calls setClose.
     */
    public SelectBankCardActivityCreator bankCardList(ArrayList<BankCard> bankCardList) {
        this.bankCardList = bankCardList;
        return this;
    }

    public SelectBankCardActivityCreator close(Integer close) {
        this.close = close;
        return this;
    }

    /**
     * Create an intent for the SelectBankCardActivity.
     *
     * @param type java.lang.Integer type
     * @param bankCardList java.util.ArrayList<lxtx.im.model.wallet.BankCard> type
     * @param close java.lang.Integer type
     * @param context android context
     * @return intent
     */
    public static Intent newIntent(@NonNull Context context, @NonNull Integer type,
            @NonNull ArrayList<BankCard> bankCardList, @NonNull Integer close) {
        Intent intent = new Intent(context, SelectBankCardActivity.class);
        // Null arguments are dropped instead of written, despite the @NonNull hints. A dropped key
        // later stops inject from calling the matching setter.
        if (type != null) {
            intent.putExtra("type", type);
        }
        if (bankCardList != null) {
            // ArrayList is Serializable, so Java picks the Serializable overload of putExtra for
            // the list.
            intent.putExtra("bankCardList", bankCardList);
        }
        if (close != null) {
            intent.putExtra("close", close);
        }
        return intent;
    }

    /**
     * Launch the SelectBankCardActivity by creator instance.
     *
     * @param context android context
     */
    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, SelectBankCardActivity.class);
        if (type != null) {
            intent.putExtra("type", type);
        }
        if (bankCardList != null) {
            intent.putExtra("bankCardList", bankCardList);
        }
        if (close != null) {
            intent.putExtra("close", close);
        }
        // A context that is not an Activity has no task of its own to join, so Android requires
        // FLAG_ACTIVITY_NEW_TASK here.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Launch the SelectBankCardActivity by creator instance.
     *
     * @param objectHost activity or fragment
     * @param requestCode request code.
     */
    public void get(Object objectHost, int requestCode) {
        Context context = null;

        boolean isActivity = objectHost instanceof Activity;

        if (isActivity) {
            context = (Context) objectHost;
        } else if (objectHost instanceof Fragment) {
            context = ((Fragment) objectHost).getContext();
        } else {
            // Any host other than an Activity or support Fragment ends here with an exception, and
            // nothing is launched.
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }

        Intent intent = new Intent(context, SelectBankCardActivity.class);
        if (type != null) {
            intent.putExtra("type", type);
        }
        if (bankCardList != null) {
            intent.putExtra("bankCardList", bankCardList);
        }
        if (close != null) {
            intent.putExtra("close", close);
        }

        // The host starts the activity itself, so the result arrives in the onActivityResult of
        // whichever of the two it was.
        if (isActivity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Inject the SelectBankCardActivity instance.
     *
     * @param instance SelectBankCardActivity instance.
     * @param intent the launcher intent.
     */
    public static void inject(SelectBankCardActivity instance, Intent intent) {
        Bundle bundle = intent.getExtras();

        // With no extras at all, the activity keeps its defaults for all three values.
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("type")) {
            // Integers are unboxed before being passed on, which suggests the setter takes a
            // primitive int.
            instance.setType(((java.lang.Integer) bundle.get("type")).intValue());
        }
        if (bundle.containsKey("bankCardList")) {
            // The cast is to the raw ArrayList, so the element type is not checked at this point.
            instance.setBankCardList((ArrayList) bundle.get("bankCardList"));
        }
        if (bundle.containsKey("close")) {
            instance.setClose(((java.lang.Integer) bundle.get("close")).intValue());
        }
    }
}
