/*
 * Opens the location publishing screen through the router and expects a result back under request
 * code 1016.
 */
package lxtx.im.design.ui.activity.chat

import inject.annotation.route.Router

internal class LocationPublishAction(private val activity: BaseChatActivity) {

    fun publishLocation() {
        Router.create("/publish/location")
                .putInt("locationType", 1)
                .startForResult(activity, 1016)
    }
}
