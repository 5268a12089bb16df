/*
 * Registers the exchange module's screens with the shared router registry, each as a path string
 * paired with a class name string and 0.
 */
package route.module;

import inject.annotation.route.RouteInfo;
import inject.annotation.route.Router;

public final class Route_exchangeimpl {
    /**
     * Every entry here is an activity class; unlike the other route modules shown, no service is
     * registered.
     */
    public static void init() {
        Router.registry.register(new RouteInfo("/exchange/deposit", 0, "exchange.impl.design.ui.activity.DepositActivity"));
        Router.registry.register(new RouteInfo("/exchange/home", 0, "exchange.impl.design.ui.activity.ExchangeHomeActivity"));
        Router.registry.register(new RouteInfo("/exchange/merchant/management", 0, "exchange.impl.design.ui.activity.ExchangeMerchantManagementActivity"));
        Router.registry.register(new RouteInfo("/exchange/merchant/map", 0, "exchange.impl.design.ui.activity.ExchangeMerchantMapModeActivity"));
        Router.registry.register(new RouteInfo("/exchange/order/detail", 0, "exchange.impl.design.ui.activity.ExchangeOrderDetailActivity"));
        // This path sits outside the /exchange prefix used by the rest of this module.
        Router.registry.register(new RouteInfo("/publish/location", 0, "exchange.impl.design.ui.activity.NewExchangePublishLocationActivity"));
        Router.registry.register(new RouteInfo("/exchange/transaction/management", 0, "exchange.impl.design.ui.activity.ExchangeTransactionManagementActivity"));
    }
}
