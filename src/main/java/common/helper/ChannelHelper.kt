/*
 * Groups manifest meta-data lookups under Info; an absent key gives null.
 */
package common.helper

import vector.util.AppInfo

object ChannelHelper {

    /**
     * The app's manifest meta-data, read by key, e.g. Info["channel"].
     */
    object Info {
        operator fun get(key: String): String? = AppInfo.getMeta(key)
    }
}
