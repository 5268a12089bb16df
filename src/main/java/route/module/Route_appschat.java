/*
 * Registers this module's screens and services with the shared router registry, pairing each path
 * string with a fully qualified class name.
 */
package route.module;

import inject.annotation.route.RouteInfo;
import inject.annotation.route.Router;

public final class Route_appschat {
    /**
     * Each call adds one RouteInfo built from a path, the same second argument 0, and a class name
     * given only as a string, so these classes are never referenced directly here; the registry
     * gains these entries only once init is called.
     */
    public static void init() {
        Router.registry.register(new RouteInfo("/exchange_chat/activity_id", 0, "lxtx.im.design.ui.activity.chat.ExchangeChatActivity"));
        Router.registry.register(new RouteInfo("/chat/web_view", 0, "lxtx.im.design.ui.activity.CommonWebViewActivity"));
        Router.registry.register(new RouteInfo("/login/activity", 0, "lxtx.im.design.ui.activity.login.LoginActivity"));
        Router.registry.register(new RouteInfo("/choice_photo", 0, "lxtx.im.design.ui.activity.PhotosActivity"));
        Router.registry.register(new RouteInfo("/make_media", 0, "lxtx.im.design.ui.activity.MakeMediaActivity"));
        Router.registry.register(new RouteInfo("/authenticate/activity_id", 0, "lxtx.im.design.ui.activity.setting.IdAuthenticateActivity"));
        Router.registry.register(new RouteInfo("/chat/activity_set_pwd", 0, "lxtx.im.design.ui.activity.wallet.ChangePwdActivity"));
        // Service implementations are registered the same way as activities, by path and class
        // name.
        Router.registry.register(new RouteInfo("/common/service/api", 0, "lxtx.im.service.CommonServiceImpl"));
        Router.registry.register(new RouteInfo("/exchange/service", 0, "lxtx.im.service.ExchangeServiceImpl"));
        Router.registry.register(new RouteInfo("/login/service", 0, "lxtx.im.service.LoginServiceImpl"));
        // This path does not mirror the class's package name.
        Router.registry.register(new RouteInfo("/chat/language_chinese", 0, "lxtx.im.util.ChatServiceImpl"));
    }
}
