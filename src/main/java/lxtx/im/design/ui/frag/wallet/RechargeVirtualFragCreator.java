package lxtx.im.design.ui.frag.wallet;

import android.os.Bundle;

import androidx.annotation.Nullable;

import wallet.export.model.WalletCoins;

@SuppressWarnings({"unused"})
public final class RechargeVirtualFragCreator {

    // Boolean fields are boxed so that null means "not given". get() leaves those keys out, and
    // inject() then skips their setters.
    private Boolean formRecharge;
    private WalletCoins coinData;
    private Boolean placeholder;

    /**
     * create RechargeVirtualFragCreator with required fields, please use
     * RechargeVirtualFragCreator.create(@Nullable Boolean formRecharge) instead the default constructor.
     */
    public static RechargeVirtualFragCreator create(@Nullable Boolean formRecharge) {
        RechargeVirtualFragCreator creator = new RechargeVirtualFragCreator();
        creator.formRecharge = formRecharge;
        return creator;
    }

    /**
     * private constructor, please use RechargeVirtualFragCreator.create(...) instead.
     */
    private RechargeVirtualFragCreator() {

    }

    /**
     * Inject the fields in target fragment object with values held by it.
     */
    public static void inject(RechargeVirtualFrag target) {
        Bundle arguments = target.getArguments();

        if (arguments == null) {
            return;
        }
        if (arguments.containsKey("formRecharge")) {
            // putBoolean stores a primitive, and the untyped get() boxes it back to Boolean, so
            // this cast holds.
            target.setFormRecharge((Boolean) arguments.get("formRecharge"));
        }
        if (arguments.containsKey("coinData")) {
            // putSerializable in get() compiles only because WalletCoins is Serializable. The
            // object is read back through the same interface.
            target.setCoinData((WalletCoins) arguments.get("coinData"));
        }
        if (arguments.containsKey("placeholder")) {
            target.setPlaceholder((Boolean) arguments.get("placeholder"));
        }

    }

    public RechargeVirtualFragCreator coinData(WalletCoins coinData) {
        this.coinData = coinData;
        return this;
    }

    public RechargeVirtualFragCreator placeholder(Boolean placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    /**
     * create a new instance of RechargeVirtualFrag and set the fields of it with values held in creator.
     */
    public RechargeVirtualFrag get() {
        Bundle arguments = new Bundle();

        if (this.formRecharge != null) {
            // Unboxing here is safe only because of the null check above.
            arguments.putBoolean("formRecharge", this.formRecharge);
        }
        if (this.coinData != null) {
            arguments.putSerializable("coinData", this.coinData);
        }
        if (this.placeholder != null) {
            arguments.putBoolean("placeholder", this.placeholder);
        }

        RechargeVirtualFrag targetFrag = new RechargeVirtualFrag();
        targetFrag.setArguments(arguments);

        return targetFrag;
    }

}
