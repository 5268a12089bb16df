package lxtx.im.design.ui.frag.wallet;

import android.os.Bundle;

import java.util.ArrayList;

import wallet.export.model.WalletCoins;

/**
 * Builds MyAssetListFrag with its coin list in the arguments bundle. inject() reads it back using
 * the same key.
 */
@SuppressWarnings({"unused"})
public final class MyAssetListFragCreator {

    private ArrayList<WalletCoins> coinList;

    /**
     * private constructor, please use MyAssetListFragCreator.create() instead.
     */
    private MyAssetListFragCreator() {

    }

    public static MyAssetListFragCreator create() {
        return new MyAssetListFragCreator();
    }

    /**
     * Inject the fields in target fragment object with values held by it.
     */
    public static void inject(MyAssetListFrag target) {
        Bundle arguments = target.getArguments();

        // A fragment made without get() may have no arguments. In that case its fields are left
        // untouched.
        if (arguments == null) {
            return;
        }
        if (arguments.containsKey("coinList")) {
            target.setCoinList((ArrayList) arguments.get("coinList"));
        }

    }

    public MyAssetListFragCreator coinList(ArrayList<WalletCoins> coinList) {
        this.coinList = coinList;
        return this;
    }

    /**
     * create a new instance of MyAssetListFrag and set the fields of it with values held in creator.
     */
    public MyAssetListFrag get() {
        Bundle arguments = new Bundle();

        // A null list is left out of the bundle, so inject() skips setCoinList and the fragment
        // keeps its own default.
        if (this.coinList != null) {
            arguments.putSerializable("coinList", this.coinList);
        }

        MyAssetListFrag targetFrag = new MyAssetListFrag();
        targetFrag.setArguments(arguments);

        return targetFrag;
    }

}
