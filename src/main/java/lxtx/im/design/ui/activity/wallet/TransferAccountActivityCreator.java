/*
 * Passes the details of a transfer recipient, plus an optional coin, into TransferAccountActivity.
 * create fixes the receiver id, name and avatar URL together; coinData may then be chained on
 * before start or either get overload fires the Intent. Inside the activity, inject copies each
 * extra present in the launch Intent to its matching setter, so the four keys written here and
 * read there must stay identical. The static newIntent offers the same launch without an instance,
 * but it writes only the three receiver extras.
 */
package lxtx.im.design.ui.activity.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import wallet.export.model.WalletCoins;

public final class TransferAccountActivityCreator {
    /**
     * The three receiver fields are always assigned together by create; coinData is the only field
     * set afterwards.
     */
    private String receiverId;

    private String receiverName;

    private String receiverAvatarUrl;

    private WalletCoins coinData;

    private TransferAccountActivityCreator() {
    }

    public static TransferAccountActivityCreator create(@NonNull String receiverId, @NonNull String receiverName, @NonNull String receiverAvatarUrl) {
        TransferAccountActivityCreator creator = new TransferAccountActivityCreator();
        creator.receiverId = receiverId;
        creator.receiverName = receiverName;
        creator.receiverAvatarUrl = receiverAvatarUrl;
        return creator;
    }

    /**
     * Optional coin to preselect; without it the user picks one.
     */
    public TransferAccountActivityCreator coinData(WalletCoins coinData) {
        this.coinData = coinData;
        return this;
    }

    /**
     * Alias for get(Context): same extras, same new-task rule, no result returned.
     */
    public void start(@NonNull Context objectHost) {
        get(objectHost);
    }

    public static Intent newIntent(@NonNull Context objectHost, @NonNull String receiverId, @NonNull String receiverName, @NonNull String receiverAvatarUrl){
        Intent intent = new Intent(objectHost, TransferAccountActivity.class);
        if(receiverId!=null)intent.putExtra("receiverId", receiverId);
        if(receiverName!=null)intent.putExtra("receiverName", receiverName);
        if(receiverAvatarUrl!=null)intent.putExtra("receiverAvatarUrl", receiverAvatarUrl);
        return intent;
    }

    public void get(@NonNull Context objectHost) {
        Intent intent = new Intent(objectHost, TransferAccountActivity.class);
        if(receiverId!=null)intent.putExtra("receiverId", receiverId);
        if(receiverName!=null)intent.putExtra("receiverName", receiverName);
        if(receiverAvatarUrl!=null)intent.putExtra("receiverAvatarUrl", receiverAvatarUrl);
        // Left out when coinData was never called; inject then skips setCoinData and the activity
        // keeps its own value.
        if(coinData!=null)intent.putExtra("coinData", coinData);
        // A context that is not an Activity must add FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(objectHost instanceof Activity))intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        objectHost.startActivity(intent);
    }

    /**
     * Same extras as get(Context), but started for a result. The host must be an Activity or a
     * support Fragment, otherwise IllegalStateException is thrown, and reqCode returns with the
     * result to that host.
     */
    public void get(Object objectHost, int reqCode) {
        Context context;
        boolean isActivity;
        if(objectHost instanceof Activity) {
            context = (Activity) objectHost;
            isActivity = true;
        }else if(objectHost instanceof Fragment) {
            context = ((Fragment) objectHost).getContext();
            isActivity = false;
        }else{
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(context, TransferAccountActivity.class);
        if(receiverId!=null)intent.putExtra("receiverId", receiverId);
        if(receiverName!=null)intent.putExtra("receiverName", receiverName);
        if(receiverAvatarUrl!=null)intent.putExtra("receiverAvatarUrl", receiverAvatarUrl);
        if(coinData!=null)intent.putExtra("coinData", coinData);
        if(isActivity)((Activity) objectHost).startActivityForResult(intent, reqCode);
        else if(objectHost instanceof Fragment)((Fragment) objectHost).startActivityForResult(intent, reqCode);
    }

    public static void inject(TransferAccountActivity presenter, Intent intent) {
        Bundle extras = intent.getExtras();
        // No extras means nothing to copy, so the activity's fields stay as they were.
        if(extras==null)return;
        // Each key is checked on its own, so an Intent built by newIntent still sets the three
        // receiver fields while coinData stays unset.
        if(extras.containsKey("receiverId"))presenter.setReceiverId((String) extras.get("receiverId"));
        if(extras.containsKey("receiverName"))presenter.setReceiverName((String) extras.get("receiverName"));
        if(extras.containsKey("receiverAvatarUrl"))presenter.setReceiverAvatarUrl((String) extras.get("receiverAvatarUrl"));
        if(extras.containsKey("coinData"))presenter.setCoinData((WalletCoins) extras.get("coinData"));
    }
}
