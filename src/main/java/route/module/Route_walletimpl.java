package route.module;

import router.core.registry.RouteCenter;
import router.core.registry.RouteEntry;

public final class Route_walletimpl {
    /**
     * Targets are class names given as strings, so renaming a class breaks its route without a
     * compile error.
     */
    public static void init() {
        RouteCenter.registry.add(new RouteEntry("wallet/activity/FingerPayActivity", 0, "wallet.impl.design.ui.FingerPayVerifyActivity"));
        RouteCenter.registry.add(new RouteEntry("/wallet/service", 0, "wallet.impl.pay.WalletServiceImpl"));
    }
}
