/*
 * Registers the bank card module's service and screens with the shared router registry, each as a
 * path string paired with a class name string.
 */
package route.module;

import inject.annotation.route.RouteInfo;
import inject.annotation.route.Router;

public final class Route_bankcardimpl {
    public static void init() {
        // The service entry uses the same RouteInfo shape as the activity entries that follow.
        Router.registry.register(new RouteInfo("/bank_card/service", 0, "bankcard.impl.BankCardServiceImpl"));
        Router.registry.register(new RouteInfo("/bank_card/activity_apply", 0, "bankcard.impl.design.ui.activity.ApplyActivity"));
        Router.registry.register(new RouteInfo("/bank_card/activity_apply_history", 0, "bankcard.impl.design.ui.activity.ApplyHistoryActivity"));
        Router.registry.register(new RouteInfo("/bank_card/activity_service", 0, "bankcard.impl.design.ui.activity.BankServiceActivity"));
        Router.registry.register(new RouteInfo("/bank_card/recharge/withdraw", 0, "bankcard.impl.design.ui.activity.RechargeOrWithdrawActivity"));
        // Unlike the other paths here, this one uses mixed case.
        Router.registry.register(new RouteInfo("/bank_card/activity_service_PIN", 0, "bankcard.impl.design.ui.activity.SetPinActivity"));
    }
}
