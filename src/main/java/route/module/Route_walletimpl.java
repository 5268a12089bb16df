/*
 * Adds two routes to the shared Router.registry when init runs, each pairing a path string with a
 * class name given as text.
 */
package route.module;

import inject.annotation.route.Router;
import inject.annotation.route.RouteInfo;

public final class Route_walletimpl {
    public static void init() {
        Router.registry.register(new RouteInfo("wallet/activity/FingerPayActivity", 0, "wallet.impl.design.ui.FingerPayVerifyActivity"));
        Router.registry.register(new RouteInfo("/wallet/service", 0, "wallet.impl.pay.WalletServiceImpl"));
    }
}
